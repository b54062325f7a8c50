/*
 * Defines the local trips table, with an autoincrementing integer id, a unique text trip_id and a
 * trip_start that defaults to the local time. It also holds one row of that table, with a getter
 * and setter for each field.
 */
package link.elink.shoptag.database.model;

public class Trips {
    public static final String TABLE_TRIPS = "trips";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ROUTE_ID = "route_id";
    public static final String COLUMN_TRIP_ID = "trip_id";
    public static final String COLUMN_TRIP_START = "trip_start";
    public static final String COLUMN_TRIP_RATE = "trip_rate";


    // Create table SQL query
    public static final String CREATE_TABLE_TRIPS =
            "CREATE TABLE " + TABLE_TRIPS
                    + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_ROUTE_ID + " TEXT,"
                    + COLUMN_TRIP_ID + " TEXT UNIQUE,"
                    + COLUMN_TRIP_RATE + " TEXT,"
                    + COLUMN_TRIP_START + " DATETIME DEFAULT (datetime('now','localtime'))"
                    + ")";

    private int id;
    private String route_id;
    private String trip_id;
    private String trip_start;
    private String trip_rate;




    /**
     * Only id, route_id and trip_start come from the arguments. The trip_id string and trip_rate
     * are set afterwards through setTrip_uuid and setTrip_rate.
     */
    public Trips(int id, String route_id, String trip_start) {
        this.id = id;
        this.route_id = route_id;
        this.trip_start = trip_start;
        this.trip_id = trip_id;
        this.trip_rate = trip_rate;
    }
    public Trips() {
    }
    /**
     * Returns the integer row id, not the trip_id column; that unique string comes from
     * getTrip_uuid. setTrip_id and setTrip_uuid follow the same split.
     */
    public int getTrip_id() {
        return id;
    }
    public String getRoute_id() {
        return route_id;
    }
    public String getTrip_start() {
        return trip_start;
    }
    public String getTrip_uuid() {
        return trip_id;
    }
    /**
     * trip_rate is stored as TEXT, so it must be converted before any arithmetic.
     */
    public String getTrip_rate() {
        return trip_rate;
    }
    public void setTrip_id(int id) {
        this.id = id;
    }
    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }
    public void setTrip_start(String trip_start) {
        this.trip_start = trip_start;
    }
    public void setTrip_uuid(String trip_id) {
        this.trip_id = trip_id;
    }
    public void setTrip_rate(String trip_rate) {
        this.trip_rate = trip_rate;
    }
}
