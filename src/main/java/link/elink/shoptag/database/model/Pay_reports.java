/*
 * Holds one payment row as plain fields with getters and setters. It has only the implicit default
 * constructor, so id starts at 0 and every String at null until it is set.
 */
package link.elink.shoptag.database.model;

/**
 * Row model for the "pay_reports" table: one M-pesa payment as captured from its message.
 */
public class Pay_reports {
    private int id;
    private String status;
    private String customer_name;
    private String confirm;
    /**
     * The amount is kept as text, so any sum or comparison has to parse it first.
     */
    private String amount;
    private String pay_type;
    /**
     * The date is kept as text, so any ordering by it is by string value unless it is parsed.
     */
    private String dated;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getAmount() {
        return amount;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getDated() {
        return dated;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setDated(String dated) {
        this.dated = dated;
    }
}
