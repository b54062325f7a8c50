/*
 * Defines the local tags table. The COLUMN_ constants name its columns, CREATE_TABLE_TAGS
 * assembles the CREATE TABLE statement from them, and the fields hold one row with a getter and
 * setter for each. The table gives id an autoincrementing integer key, makes uui unique, fills
 * timestamp with the local time when an insert leaves it out, and stores every other value as
 * TEXT.
 */
package link.elink.shoptag.database.model;

public class Tags {

    public static final String TABLE_TAGS = "tags";

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_TRIP_ID = "trip_id";
    public static final String COLUMN_ROUTE_ID = "route_id";
    public static final String COLUMN_TRIP_START = "trip_start";
    /**
     * The token field's column is spelled "toke", not "token", so SQL that writes the column name
     * by hand instead of using this constant will not find it.
     */
    public static final String COLUMN_TOKEN = "toke";
    public static final String COLUMN_USER = "usermobile";
    public static final String COLUMN_KEY = "terminalkey";
    public static final String COLUMN_TAG = "tagcode";
    /**
     * Sale amounts are stored as TEXT, so SQLite compares and orders them as strings: under ORDER
     * BY on this column, "100" sorts before "20".
     */
    public static final String COLUMN_SALE = "saleamount";
    public static final String COLUMN_STATUS = "tagstatus";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_REMARK = "remark";
    public static final String COLUMN_LABLE = "lable";
    public static final String COLUMN_UUI = "uui";



    // Create table SQL query
    public static final String CREATE_TABLE_TAGS =
            "CREATE TABLE " + TABLE_TAGS
                    + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_TOKEN + " TEXT,"
                    + COLUMN_USER + " TEXT,"
                    + COLUMN_KEY + " TEXT,"
                    + COLUMN_TAG + " TEXT,"
                    + COLUMN_SALE + " TEXT,"
                    + COLUMN_STATUS + " TEXT,"
                    + COLUMN_REMARK + " TEXT,"
                    + COLUMN_LABLE + " TEXT,"
                    + COLUMN_UUI + " TEXT UNIQUE,"
                    + COLUMN_ROUTE_ID + " TEXT,"
                    + COLUMN_TRIP_ID + " TEXT,"
                    + COLUMN_TRIP_START + " TEXT,"
                    + COLUMN_TIMESTAMP + " DATETIME DEFAULT (datetime('now','localtime'))"
                    + ")";

    /**
     * Filled from the AUTOINCREMENT primary key when a row is read. getTagId and setTagId read and
     * write this field under a different name.
     */
    private int id;
    private String token;
    private String usermobile;
    private String terminalkey;
    private String tagcode;
    private String saleamount;
    private String tagstatus;
    /**
     * The column defaults to SQLite's datetime('now','localtime'), so an insert that omits it
     * records the device's local time as YYYY-MM-DD HH:MM:SS text. This field then holds that
     * value as a plain String.
     */
    private String timestamp;
    private String remark;
    private String lable;
    /**
     * The uui column is declared UNIQUE, so inserting a second row with the same uui raises a
     * constraint error unless the insert names a conflict rule. Several rows may still have a null
     * uui, since SQLite treats nulls as distinct.
     */
    private String uui;
    private String route_id;
    private String trip_id;
    private String trip_start;



    /**
     * The parameter order differs from the column order in CREATE_TABLE_TAGS. All arguments but id
     * are Strings, so a swapped pair compiles and is stored in the wrong fields.
     */
    public Tags(int id, String token, String usermobile, String terminalkey,
                String tagcode, String saleamount, String tagstatus,
                String timestamp, String remark, String lable,
                String uui, String route_id, String trip_id, String trip_start) {
        this.id = id;
        this.token = token;
        this.usermobile = usermobile;
        this.terminalkey = terminalkey;
        this.tagcode = tagcode;
        this.saleamount = saleamount;
        this.tagstatus = tagstatus;
        this.timestamp = timestamp;
        this.remark = remark;
        this.lable = lable;
        this.uui = uui;
        this.route_id = route_id;
        this.trip_id = trip_id;
        this.trip_start = trip_start;
    }

    public Tags() {
    }

    public int getTagId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getUsermobile() {
        return usermobile;
    }

    public String getTerminalkey() {
        return terminalkey;
    }

    public String getTagcode() {
        return tagcode;
    }

    public String getSaleamount() {
        return saleamount;
    }

    public String getTagstatus() {
        return tagstatus;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getRemark() {
        return remark;
    }

    public String getLable() {
        return lable;
    }
    public String getUui() {
        return uui;
    }
    public String getRoute_id() {
        return route_id;
    }
    public String getTrip_id() {
        return trip_id;
    }
    public String getTrip_start() {
        return trip_start;
    }
    public void setUsermobile(String usermobile) {
        this.usermobile = usermobile;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setTerminalkey(String terminalkey) {
        this.terminalkey = terminalkey;
    }
    public void setTagcode(String tagcode) {
        this.tagcode = tagcode;
    }
    public void setSaleamount(String saleamount) {
        this.saleamount = saleamount;
    }
    public void setTagstatus(String tagstatus) {
        this.tagstatus = tagstatus;
    }
    public void setTagId(int id) {
        this.id = id;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setLable(String lable) {
        this.lable = lable;
    }
    public void setUui(String uui) {
        this.uui = uui;
    }
    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }
    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }
    public void setTrip_start(String trip_start) {
        this.trip_start = trip_start;
    }
}
