/*
 * Holds one terminal row as plain fields, filled either all at once by the full constructor or one
 * by one through setters after the empty constructor.
 */
package link.elink.shoptag.database.model;

/**
 * Row model for the "notes" table: the terminal (mobile and dandia key) this phone works for.
 */
public class Note {
    private int id;
    private String mobile;
    private String terminalkey;
    private String terminaladmin;
    /**
     * ManotiActivity inserts the row as "Unverified" and treats "Live", compared without regard to
     * case, as verified.
     */
    private String terminalstatus;
    /**
     * RegisterActivity reads the column of this name and loads it as the reports page URL.
     */
    private String customer_reg_url;
    /**
     * ManotiActivity fills this from the phone's Settings.Secure.ANDROID_ID when it inserts the
     * row.
     */
    private String device_id;
    /**
     * Held as text, as every other field except id is.
     */
    private String timestamp;

    /**
     * With this constructor, id starts at 0 and every String starts at null until a setter fills
     * it.
     */
    public Note() {
    }

    public Note(int id, String mobile, String terminalkey, String terminaladmin, String terminalstatus,
                String customer_reg_url, String device_id, String timestamp) {
        this.id = id;
        this.mobile = mobile;
        this.terminalkey = terminalkey;
        this.terminaladmin = terminaladmin;
        this.terminalstatus = terminalstatus;
        this.customer_reg_url = customer_reg_url;
        this.device_id = device_id;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTerminalkey() {
        return terminalkey;
    }

    public String getTerminaladmin() {
        return terminaladmin;
    }

    public String getTerminalstatus() {
        return terminalstatus;
    }

    public String getCustomer_reg_url() {
        return customer_reg_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTerminalkey(String terminalkey) {
        this.terminalkey = terminalkey;
    }

    public void setTerminaladmin(String terminaladmin) {
        this.terminaladmin = terminaladmin;
    }

    public void setTerminalstatus(String terminalstatus) {
        this.terminalstatus = terminalstatus;
    }

    public void setCustomer_reg_url(String customer_reg_url) {
        this.customer_reg_url = customer_reg_url;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
