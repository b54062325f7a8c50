/*
 * Checks how M-pesa payments reach the app by three routes: the payments list screen, an SMS
 * broadcast built here as raw 3GPP PDUs, and notifications handed straight to
 * MpesaNotificationListener. The SMS and notification tests first seed a live terminal, a ready
 * vehicle being worked and a current trip. They then assert through assertPaymentStored that one
 * income tag, one pay report and the day's M-pesa sum were stored for route RT1, and read what the
 * text-to-speech shadow last spoke. Messages from another sender or app, or saying money was sent,
 * must store nothing.
 */
package link.elink.shoptag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import link.elink.shoptag.database.MpesaNotificationListener;
import link.elink.shoptag.database.model.Pay_reports;
import link.elink.shoptag.database.model.Tags;
import link.elink.shoptag.view.ManotiActivity;
import link.elink.shoptag.view.MpesaPayments;

public class MpesaTest extends AppTest {
    /**
     * One received payment of 1250 from JOHN DOE 0712345678 with code QLK1ABCDEF; the assertions
     * below rely on these values.
     */
    private static final String RECEIVED = "QLK1ABCDEF Confirmed. You have received Ksh1,250.00 from JOHN DOE 0712345678"
            + " on 17/12/26 at 10:15 AM. New M-PESA balance is Ksh5,000.00.";

    @Test
    public void paymentsAreListedNewestFirstAndNarrowedBySearch() {
        seedLiveTerminal();
        seedReadyVehicle("Baraka", "MAT1", "RT1");
        // Reports are added oldest first, so the list must show the last one, PETER OTIENO, on
        // top.
        db.addReport("JOHN DOE 0712345678", "Pending", "QLK1ABCDEF", "1250", "M-pesa Payment", "");
        db.addReport("MARY WANJIKU 0722000000", "Pending", "QLK2BCDEFG", "300", "M-pesa Payment", "");
        db.addReport("PETER OTIENO 0733000000", "Pending", "QLK3CDEFGH", "2500", "M-pesa Payment", "");

        MpesaPayments payments = Robolectric.buildActivity(MpesaPayments.class).setup().get();
        RecyclerView list = payments.findViewById(R.id.recycler_view);
        SearchView search = payments.findViewById(R.id.search_payments);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Sender: PETER OTIENO 0733000000", ((TextView) row(list, 0).findViewById(R.id.shopper)).getText().toString());
        // The query is matched without regard to case: lowercase 'mary' finds MARY WANJIKU.
        search.setQuery("mary", false);
        assertEquals(1, list.getAdapter().getItemCount());
        // '250' matches two rows, JOHN's 1250 and PETER's 2500, so the search also looks inside
        // amounts.
        search.setQuery("250", false);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, payments.findViewById(R.id.txt_empty_notes_view).getVisibility());
        // A query with no match empties the list and shows the empty-list text, which stays GONE
        // while rows remain.
        search.setQuery("zzz", false);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, payments.findViewById(R.id.txt_empty_notes_view).getVisibility());
    }

    @Test
    public void paymentsWithoutALiveTerminalOpenTheKeyScreen() {
        // No live terminal is seeded, so the screen shows no_terminal and starts the key screen.
        Robolectric.buildActivity(MpesaPayments.class).setup();
        assertEquals(app.getString(R.string.no_terminal), ShadowToast.getTextOfLatestToast());
        assertEquals(ManotiActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The vehicle being worked, with its current trip. */
    private void seedCurrentTrip() {
        seedLiveTerminal();
        seedReadyVehicle("Baraka", "MAT1", "RT1");
        workOn(1);
        // The trip is stored for route RT1, the route every payment assertion looks up.
        db.insertTrip("100", "RT1", "trip-uuid");
    }

    private String spoken() {
        // Reads the last TextToSpeech instance the app created, so it must be called after the
        // payment was handled.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the host's speech engine is ready
        return shadowOf(tts).getLastSpokenText();
    }

    private void assertPaymentStored() {
        List<Tags> income = db.get_biz_income("RT1");
        assertEquals(1, income.size());
        assertEquals("M-pesa Payment", income.get(0).getTagcode());
        assertEquals("1250", income.get(0).getSaleamount());
        assertEquals("Pending", income.get(0).getTagstatus());
        assertEquals("JOHN DOE 0712345678", income.get(0).getRemark());
        assertEquals(1250, db.getTodaySumMpesa("RT1"));
        // The first trip tag's code, less its 'Trip: ' prefix, must be '1', which ties the payment
        // to that trip.
        assertEquals("1", db.get_trip_tags("RT1").get(0).getTagcode().replace("Trip: ", ""));
        List<Pay_reports> reports = db.getAllPayReports();
        assertEquals(1, reports.size());
        assertEquals("QLK1ABCDEF", reports.get(0).getConfirm());
        assertEquals("1250", reports.get(0).getAmount());
    }

    /** GSM 7-bit packing; the characters used here have the same codes as in ASCII. */
    private static byte[] septets(String text) {
        // Each character gives 7 bits, so n characters fill n*7 bits rounded up to whole bytes:
        // MPESA's 35 bits give (35+7)/8 = 5 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length() * 7; i++) {
            // Bit i of the stream is bit i%7 of character i/7 and lands at bit i%8 of byte i/8,
            // lowest bit first; for example, bit 7 is bit 0 of the second character and goes to
            // bit 7 of byte 0.
            if ((text.charAt(i / 7) >> (i % 7) & 1) != 0) {
                packed[i / 8] |= 1 << (i % 8);
            }
        }
        return packed;
    }

    /** An SMS as the radio hands it over: a 3GPP deliver PDU a part from an alphanumeric sender. */
    private static Intent sms(String sender, String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            pdu.write(0x00);
            pdu.write(0x04);
            // The sender's packed length counted in 4-bit units, rounded up: MPESA's 35 bits give
            // (35+3)/4 = 9.
            pdu.write((sender.length() * 7 + 3) / 4);
            pdu.write(0xD0);
            pdu.writeBytes(septets(sender));
            pdu.writeBytes(new byte[]{0x00, 0x00, 0x62, 0x21, 0x71, 0x01, 0x51, 0x00, 0x00});
            // The body length is written in characters, not bytes; the packed body that follows is
            // shorter at 7 bits per character.
            pdu.write(parts[i].length());
            pdu.writeBytes(septets(parts[i]));
            pdus[i] = pdu.toByteArray();
        }
        // Each part becomes its own PDU in the pdus extra, so a long message arrives as several
        // PDUs in one broadcast.
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus).putExtra("format", "3gpp");
    }

    @Test
    public void smsFromMpesaStoresThePaymentForTheCurrentTripAndSpeaksIt() {
        seedCurrentTrip();
        // The broadcast is delivered through the main looper, which is idled before the database
        // is checked.
        app.sendBroadcast(sms("MPESA", RECEIVED));
        shadowOf(Looper.getMainLooper()).idle();
        assertPaymentStored();
        // The SMS path speaks the amount without separators or decimals and only the sender's
        // first name in title case: JOHN becomes John.
        assertEquals("received 1250 shillings from John", spoken());
    }

    @Test
    public void aLongSmsIsReadOnceWithItsPartsJoined() {
        seedCurrentTrip();
        // The split falls just before 'from', so the amount and the sender sit in different parts;
        // assertPaymentStored demands one tag and one report, so the parts must be handled as one
        // message, not twice.
        int from = RECEIVED.indexOf("from");
        app.sendBroadcast(sms("MPESA", RECEIVED.substring(0, from), RECEIVED.substring(from)));
        shadowOf(Looper.getMainLooper()).idle();
        assertPaymentStored();
    }

    @Test
    public void otherSmsStoreNothing() {
        seedCurrentTrip();
        // One message comes from another sender and one from MPESA says 'sent' instead of
        // 'received'; neither may store income or a report.
        app.sendBroadcast(sms("SAFCOM", RECEIVED));
        app.sendBroadcast(sms("MPESA", RECEIVED.replace("received", "sent")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.get_biz_income("RT1").isEmpty());
        assertTrue(db.getAllPayReports().isEmpty());
    }

    private static StatusBarNotification notification(String app, String title, String text) {
        Notification notification = new Notification.Builder(
                org.robolectric.RuntimeEnvironment.getApplication(), "sms")
                .setContentTitle(title).setContentText(text).build();
        // The same package name fills both package arguments; only the notification's title and
        // text are set.
        return new StatusBarNotification(app, app, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    @Test
    public void mpesaNotificationStoresThePaymentAndOthersDoNot() {
        seedCurrentTrip();
        MpesaNotificationListener listener = Robolectric.buildService(MpesaNotificationListener.class).create().get();
        // The test expects an MPESA title from a non-messaging app, and the messaging app with
        // another title, to be ignored; only the messaging app with title MPESA stores the
        // payment.
        listener.onNotificationPosted(notification("com.whatsapp", "MPESA", RECEIVED));
        listener.onNotificationPosted(notification("com.google.android.apps.messaging", "Mum", RECEIVED));
        assertTrue(db.get_biz_income("RT1").isEmpty());
        listener.onNotificationPosted(notification("com.google.android.apps.messaging", "MPESA", RECEIVED));
        assertPaymentStored();
        // The notification path speaks in another form than the SMS path: the amount first, then
        // the sender's name and number in title case.
        assertEquals("1250 received from John Doe 0712345678", spoken());

        // later, with no trip and no vehicle being worked, a payment is no one's
        db.getWritableDatabase().delete("trips", null, null);
        db.clear_post_Biz();
        // A different confirmation code keeps this row apart from the first payment's when it is
        // looked up by uui below.
        listener.onNotificationPosted(notification("com.google.android.apps.messaging", "MPESA",
                RECEIVED.replace("QLK1ABCDEF", "QLK9ZZZZZZ")));
        // Null token and route count as empty, so the result is 'NO TRIP' when the row has neither
        // and trip_id 'NO TRIP'; a null trip_id would make the whole result null.
        assertEquals("NO TRIP", column("SELECT IFNULL(toke, '') || IFNULL(route_id, '') || trip_id FROM tags WHERE uui=?",
                "QLK9ZZZZZZ"));
    }
}
