/*
 * Describes a row of the names table. TABLE_NAME and the COLUMN_ constants give the table and
 * column names, and the fields hold one row's values, one per column, each with a plain getter and
 * setter. The column constants use the same snake_case spelling as the fields, so a row read by
 * column name maps onto the fields one for one.
 */
package link.elink.shoptag.database.model;

public class Name {
    public static final String TABLE_NAME = "names";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_VEHICLE_SIZE = "vehicle_size";
    public static final String COLUMN_CUSTOMER_TYPE = "customer_type";
    public static final String COLUMN_CUSTOMER_KEY = "customer_key";
    public static final String COLUMN_TERMINAL_KEY = "terminal_key";
    public static final String COLUMN_USER_MOBILE = "user_mobile";
    public static final String COLUMN_TAG_CODE = "tag_code";
    public static final String COLUMN_CUSTOMER_MOBILE = "customer_mobile";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_BIZ_CLERK = "biz_clerk";
    public static final String COLUMN_POST_STATE = "post_state";
    public static final String COLUMN_ROUTE_ID = "route_id";
    public static final String COLUMN_ROUTE_NAME = "route_name";


    /**
     * This is the only numeric field; all other values are kept as text exactly as given.
     */
    private int id;
    private String vehicle_size;
    private String customer_type;
    private String customer_key;
    private String terminal_key;
    private String user_mobile;
    private String tag_code;
    private String customer_mobile;
    private String status;
    private String biz_clerk;
    private String post_state;
    private String route_name;
    private String route_id;


    /**
     * The parameter order differs from the field order: id, tag_code, terminal_key, user_mobile,
     * customer_mobile, customer_key, customer_type, status, biz_clerk, post_state, route_name,
     * route_id, vehicle_size. Twelve of the thirteen arguments are Strings, so a swapped pair
     * still compiles and lands in the wrong fields.
     */
    public Name(int id, String tag_code, String terminal_key, String user_mobile,
                String customer_mobile, String customer_key, String customer_type,
                String status, String biz_clerk, String post_state,
                String route_name, String route_id, String vehicle_size) {

        this.id = id;
        this.vehicle_size = vehicle_size;
        this.customer_type = customer_type;
        this.customer_key = customer_key;
        this.terminal_key = terminal_key;
        this.user_mobile = user_mobile;
        this.tag_code = tag_code;
        this.customer_mobile = customer_mobile;
        this.status = status;
        this.biz_clerk = biz_clerk;
        this.post_state = post_state;
        this.route_name = route_name;
        this.route_id = route_id;

    }

    /**
     * Leaves id at 0 and every String field null. An instance built this way must be filled
     * through the setters before its values are read or written out.
     */
    public Name() {
    }

    public int getId() {
        return id;
    }

    public String getTag_code() {
        return tag_code;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getTerminal_key() {
        return terminal_key;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public String getCustomer_key() {
        return customer_key;
    }

    public String getCustomer_type() {
        return customer_type;
    }

    public String getBiz_clerk() {
        return biz_clerk;
    }

    public String getPost_state() {
        return post_state;
    }

    public String getRoute_name() {
        return route_name;
    }

    /**
     * route_id is held as a String, so comparing two routes means comparing text, not numbers; for
     * example, "10" and "010" are different values.
     */
    public String getRoute_id() {
        return route_id;
    }

    public String getVehicle_size() {
        return vehicle_size;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag_code(String tag_code) {
        this.tag_code = tag_code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public void setTerminal_key(String terminal_key) {
        this.terminal_key = terminal_key;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public void setCustomer_key(String customer_key) {
        this.customer_key = customer_key;
    }

    public void setCustomer_type(String customer_type) {
        this.customer_type = customer_type;
    }

    public void setBiz_clerk(String biz_clerk) {
        this.biz_clerk = biz_clerk;
    }

    public void setPost_state(String post_state) {
        this.post_state = post_state;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public void setVehicle_size(String vehicle_size) {
        this.vehicle_size = vehicle_size;
    }
}
