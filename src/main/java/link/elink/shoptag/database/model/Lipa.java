/*
 * Holds one payment record as ten plain strings: amount, pay type, status, pay status, customer
 * and user mobiles, tag code, terminal key, pay code and pay message. The constructor sets each
 * one, and a getter and setter pair reads or replaces it with no checks or conversion.
 */
package link.elink.shoptag.database.model;

public class Lipa {
    private String amount;
    private String pay_type;
    private String status;
    private String pay_status;
    private String customer_mobile;
    private String tag_code;
    private String user_mobile;
    private String terminal_key;
    private String pay_code;
    private String pay_message;

    /**
     * Every argument is a String matched only by position, so passing two of them in swapped order
     * still compiles and stores each value in the wrong field. Keep the order amount, pay_type,
     * status, pay_status, customer_mobile, tag_code, user_mobile, terminal_key, pay_code,
     * pay_message.
     */
    public Lipa(String amount, String pay_type, String status, String pay_status, String customer_mobile, String tag_code, String user_mobile, String terminal_key, String pay_code, String pay_message) {
        this.amount = amount;
        this.pay_type = pay_type;
        this.status = status;
        this.pay_status = pay_status;
        this.customer_mobile = customer_mobile;
        this.tag_code = tag_code;
        this.user_mobile = user_mobile;
        this.terminal_key = terminal_key;
        this.pay_code = pay_code;
        this.pay_message = pay_message;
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

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_status() {
        return pay_status;
    }

    /**
     * Returns the amount exactly as stored, with no parsing. Callers that need a number must
     * convert it themselves and handle null or non-numeric text.
     */
    public String getAmount() {
        return amount;
    }

    public String getPay_message() {
        return pay_message;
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

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPay_message(String pay_message) {
        this.pay_message = pay_message;
    }
}
