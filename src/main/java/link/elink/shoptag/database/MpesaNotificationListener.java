/*
 * Watches notifications posted by a fixed set of messaging apps and turns M-Pesa "received"
 * messages into recorded income. onNotificationPosted filters by package, then by an MPESA title
 * and a body containing "received", and passes the body to handleMpesaMessage. That method fills
 * the shared instance fields from the first terminal row, the current trip and the route's
 * business tag. It then parses the text with MpesaParser, speaks a summary through SpeechHelper,
 * and calls createTag to write tag and report rows through db. The fields are overwritten on every
 * message, so they hold only the latest message's context.
 */
package link.elink.shoptag.database;

import android.app.Notification;
import android.database.Cursor;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import link.elink.shoptag.database.model.MpesaParser;

public class MpesaNotificationListener extends NotificationListenerService {
    private static final String TAG = MpesaNotificationListener.class.getSimpleName();
    /**
     * Only notifications whose package name is in this set are examined; any other app, including
     * a messaging app not listed here, is dropped before its extras are read.
     */
    private static final Set<String> SMS_APP_PACKAGES = new HashSet<>();

    static {
        SMS_APP_PACKAGES.add("com.google.android.apps.messaging");
        SMS_APP_PACKAGES.add("com.android.mms");
        SMS_APP_PACKAGES.add("com.samsung.android.messaging");
        SMS_APP_PACKAGES.add("com.android.messaging");
    }

    private static final String SMS_TITLE = "MPESA";
    private String terminal_key,
            user_mobile,
            user_device;
    private String trip_start,
            trip_id,
            route_id;
    public String biz_tag,
            uuid;
    private DatabaseHelper db;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        if (sbn == null) return;
        String packageName = sbn.getPackageName();
        if (!SMS_APP_PACKAGES.contains(packageName)) return;

        Notification notification = sbn.getNotification();
        if (notification == null || notification.extras == null) return;

        Bundle extras = notification.extras;
        CharSequence titleCs = extras.getCharSequence(Notification.EXTRA_TITLE);
        // The expanded big text is preferred because it can carry the whole message; EXTRA_TEXT is
        // the fallback only when big text is absent or empty.
        CharSequence bodyCs = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        if (bodyCs == null || bodyCs.length() == 0) {
            bodyCs = extras.getCharSequence(Notification.EXTRA_TEXT);
        }
        if (titleCs == null || bodyCs == null) return;

        String title = titleCs.toString();
        String sms_body = bodyCs.toString() + "\n";
        if (!title.equalsIgnoreCase(SMS_TITLE)) return;

        // The match is case-sensitive, and find() succeeds on "received" anywhere in the body, so
        // a body that only says "Received" is dropped.
        Pattern pattern = Pattern.compile(".*received.*");
        Matcher matcher = pattern.matcher(sms_body);
        if (!matcher.find()) return;

        handleMpesaMessage(sms_body);
    }

    private void handleMpesaMessage(String sms_body) {
        uuid = UUID.randomUUID().toString();
        db = DatabaseHelper.getInstance(getApplicationContext());
        Cursor terminal = db.getAnyTerminal();
        // With no terminal row, the three terminal fields become "unknown" rather than keeping
        // values from an earlier message, so createTag still gets non-null text.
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
        // Without a current trip, both trip fields read "NO TRIP" and route_id is null, and that
        // null is passed to getBiz_post; biz_tag is set to null when that query finds no row.
        if (!trip.moveToFirst()) {
            trip_start = "NO TRIP";
            trip_id = "NO TRIP";
            route_id = null;
        } else {
            trip_start = trip.getString(trip.getColumnIndex("trip_start"));
            trip_id = trip.getString(trip.getColumnIndex("id"));
            route_id = trip.getString(trip.getColumnIndex("route_id"));
        }
        Cursor business = db.getBiz_post(route_id);
        if (business.moveToFirst()) {
            biz_tag = business.getString(business.getColumnIndex("tag_code"));
        } else {
            biz_tag = null;
        }
        terminal.close();
        trip.close();
        business.close();
        db.close();

        MpesaParser.MpesaTransaction txn = MpesaParser.parseSms(sms_body);
        Log.d("MPESA", txn.toString());
        String code = txn.getConfirmationCode();
        String this_amount = txn.getAmount();

        // Only the part before the first dot is kept, so an amount of 1500.00 becomes 1500; an
        // amount with no dot is kept whole.
        String[] tokens = this_amount.split("\\.");
        this_amount = tokens[0];

        String sender = txn.getSenderName();

        String sname = MpesaParser.toTitleCase(sender);
        // The full sender name, passed through toTitleCase, is spoken after the amount;
        // SMSReceiver speaks only the first word of the name.
        String speechText = this_amount + " received from " + sname;

        SpeechHelper.speak(getApplicationContext(), speechText);
        /* Insert tag activity */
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

    /**
     * Writes the payment twice through db: a tag row carrying route and trip context, and a report
     * row in which remark stands as the customer name, income_type as the pay type and trip_start
     * as the payment time, following addReport's order as used by TagSyncService.createReport.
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
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }
}
