/*
 * Receives incoming SMS broadcasts, joins the parts of each delivery into one body, and records
 * M-Pesa "received" messages as pending income tags. onReceive first loads the terminal, current
 * trip and business tag into instance fields and closes its cursors, then decodes the PDUs from
 * the intent. Only when it reaches the last part does it check the sender, match the text, parse
 * it with MpesaParser, speak a summary and call createTag. createTag writes a tag row and a report
 * row through db.
 */
package link.elink.shoptag.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import link.elink.shoptag.database.model.MpesaParser;

public class SMSReceiver extends BroadcastReceiver {

    /**
     * Intent extra key under which the SMS broadcast carries its raw PDUs, as an Object array
     * whose items are byte arrays.
     */
    public final static String pdu_type = "pdus";
    private static final String TAG = SMSReceiver.class.getSimpleName();
    /**
     * Matched case-insensitively against the originating address of the last PDU.
     */
    private static final String SMS_SENDER = "MPESA";
    private String terminal_key,
            user_device,
            user_mobile;
    private String trip_start,
            trip_id,
            route_id;
    public String biz_tag,
            uuid;

    private DatabaseHelper db;
    private Context context;

    /**
     * Writes a tag row and a report row; in the report, remark serves as the customer name,
     * income_type as the pay type and trip_start as the payment time.
     */
    public void createTag(String user_mobile,
                          String terminal_key,
                          String biz_tag,
                          String income_type,
                          String amount,
                          String tagstatus,
                          String remark,
                          String lable,
                          String confirm,
                          String route_id,
                          String trip_id,
                          String trip_start) {
        db.insertTag(user_mobile, terminal_key, biz_tag, income_type, amount, tagstatus, remark, lable, confirm,
                route_id, trip_id, trip_start);
        db.addReport(remark, tagstatus, confirm, amount, income_type, trip_start);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        uuid = UUID.randomUUID().toString();
        db = DatabaseHelper.getInstance(context.getApplicationContext());
        Cursor terminal = db.getAnyTerminal();
        if (!terminal.moveToFirst()) {
            terminal_key = "unknown";
            user_mobile = "unknown";
            user_device = "unknown";
        } else {
            terminal_key = terminal.getString(terminal.getColumnIndex("terminalkey"));
            user_mobile = terminal.getString(terminal.getColumnIndex("mobile"));
            user_device = terminal.getString(terminal.getColumnIndex("device_id"));
        }
        Cursor trip = db.get_current_trip_mpesa();
        // Without a current trip, route_id is not assigned on this path, so getBiz_post receives
        // whatever route_id this receiver already holds; biz_tag likewise changes only when a
        // business row is found.
        if (!trip.moveToFirst()) {
            trip_start = "NO TRIP";
            trip_id = "NO TRIP";
        } else {
            trip_start = trip.getString(trip.getColumnIndex("trip_start"));
            trip_id = trip.getString(trip.getColumnIndex("id"));
            route_id = trip.getString(trip.getColumnIndex("route_id"));
        }
        Cursor business = db.getBiz_post(route_id);
        if (business.moveToFirst()) {
            biz_tag = business.getString(business.getColumnIndex("tag_code"));
        }
        terminal.close();
        trip.close();
        business.close();
        db.close();

        Bundle intentExtras = intent.getExtras();

        // format names the PDU encoding and is required by the two-argument createFromPdu used
        // from API 23 on.
        String format = intentExtras.getString("format");

        Object[] smsextras = (Object[]) intentExtras.get(pdu_type);

        if (smsextras != null) {

            final boolean isMarshmallowPlus =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

            SmsMessage[] smsMsgs = new SmsMessage[smsextras.length];
            // The parts of one long message come together; its text is read once all are joined.
            StringBuilder parts = new StringBuilder();
            for (int m = 0; m < smsMsgs.length; m++) {
                if (isMarshmallowPlus) {
                    smsMsgs[m] = SmsMessage.createFromPdu((byte[]) smsextras[m], format);
                } else {
                    smsMsgs[m] = SmsMessage.createFromPdu((byte[]) smsextras[m]);
                }
                parts.append(smsMsgs[m].getMessageBody());
                if (m < smsMsgs.length - 1) continue;
                // The sender is read from the last PDU only, once every part's text has been
                // appended.
                String sms_from = smsMsgs[m].getOriginatingAddress();

                String sms_body = parts + "\n";
                boolean found = false;

                if (sms_from.equalsIgnoreCase(SMS_SENDER)) {
                    // Case-sensitive: find() accepts "received" anywhere in the joined body, so a
                    // message saying only "Received" is not recorded.
                    Pattern pattern = Pattern.compile(".*received.*");
                    Matcher matcher = pattern.matcher(sms_body);
                    found = matcher.find();
                    if (found) {

                        MpesaParser.MpesaTransaction txn = MpesaParser.parseSms(sms_body);
                        Log.d("MPESA", txn.toString());
                        String code = txn.getConfirmationCode();
                        String this_amount = txn.getAmount();

                        // Drops everything from the first dot, so 250.00 becomes 250.
                        String[] tokens = this_amount.split("\\.");
                        this_amount = tokens[0];

                        String sender = txn.getSenderName();
                        // After trimming, the name is split on runs of whitespace into at most two
                        // pieces, so a three-word sender yields only its first word for the spoken
                        // text, while the full sender still goes to createTag as the remark.
                        tokens = sender.trim().split("\\s+", 2);
                        String first_name = tokens[0];

                        String sname = MpesaParser.toTitleCase(first_name);
                        // Spoken as, for example, "received 250 shillings from" followed by the
                        // title-cased first name.
                        String speechText = "received " + this_amount + " shillings from " + sname;

                        SpeechHelper.speak(context, speechText);

                        createTag(user_mobile,
                                terminal_key,
                                biz_tag,
                                "M-pesa Payment",
                                this_amount,
                                "Pending",
                                sender,
                                "Income",
                                code, route_id, trip_id, trip_start);
                    }
                }
            }
        }
    }

}
