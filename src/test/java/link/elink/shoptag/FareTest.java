/*
 * Covers the fare screens in three tests. The first opens fare collection for a Ready vehicle,
 * adds a trip and cash and M-pesa payments, edits and deletes them, and posts. The second builds
 * trips in the database and checks the per-trip summary screen, then adds a trip and payment from
 * that screen. The third shows that every work screen opened on an Expired vehicle closes at once
 * and marks that vehicle for payment.
 */
package link.elink.shoptag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import link.elink.shoptag.database.model.Tags;
import link.elink.shoptag.view.Credit_Activity;
import link.elink.shoptag.view.Expenses_Activity;
import link.elink.shoptag.view.Lipa_confirm_Activity;
import link.elink.shoptag.view.LipalogActivity;
import link.elink.shoptag.view.TaggingActivity;
import link.elink.shoptag.view.TagsTripSum;

public class FareTest extends AppTest {

    @Test
    public void fareCollectionAddsTripsAndPaymentsAndPostsPendingRows() throws Exception {
        seedLiveTerminal();
        seedReadyVehicle("Baraka", "MAT1", "RT1");
        seedReadyVehicle("Neema", "MAT2", "RT2");
        // A third vehicle with Unpaid status; the list count asserted below does not include it.
        db.createBiz(MOBILE, KEY, "Zawadi", "Van", "MAT3", "Unpaid", "Self", "CBD - Ngong", "RT3");

        ListView vehicles = Robolectric.buildActivity(LipalogActivity.class).setup().get().findViewById(android.R.id.list);
        assertEquals(2, vehicles.getAdapter().getCount());
        assertEquals("Baraka (Bus)", vehicles.getAdapter().getItem(1));
        shadowOf(vehicles).performItemClick(1);
        assertEquals(TaggingActivity.class.getName(), nextStarted().getComponent().getClassName());

        TaggingActivity fares = Robolectric.buildActivity(TaggingActivity.class).setup().get();
        // Before a trip exists, the screen prompts for one.
        assertEquals(" Please add a trip", ShadowToast.getTextOfLatestToast());
        assertEquals("Baraka", text(fares, R.id.textViewLable));
        // Adds a trip with fare 100. Its start time then shows in the label as hh:mm AM/PM.
        fares.findViewById(R.id.fab3).performClick();
        saveAmountDialog(-1, "");
        assertEquals("Enter Fare Amount", ShadowToast.getTextOfLatestToast());
        saveAmountDialog(-1, "100");
        assertTrue(text(fares, R.id.textViewLable6), text(fares, R.id.textViewLable6).matches(
                "Current Trip Start: \\d\\d:\\d\\d [AP]M    Fare: 100"));

        fares.findViewById(R.id.fab).performClick();
        Spinner types = latestDialog().findViewById(R.id.spinner);
        // Only two payment types exist, with Cash as the default; position 1 saves an M-pesa
        // payment.
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("Cash Payment", types.getSelectedItem());
        saveAmountDialog(-1, "");
        assertEquals("Enter Amount!", ShadowToast.getTextOfLatestToast());
        saveAmountDialog(-1, "100");
        fares.findViewById(R.id.fab).performClick();
        saveAmountDialog(1, "200");
        // 100 cash + 200 M-pesa = 300.
        assertEquals("TODAY COLLECTION: 300", text(fares, R.id.textViewLable4));
        assertEquals("MPESA: 200  CASH: 100", text(fares, R.id.textViewLable5));

        RecyclerView rows = fares.findViewById(R.id.recycler_view);
        longPress(rows, rowOf(rows, "M-pesa Payment"));
        chooseDialogItem(0);
        // The M-pesa payment is edited from 200 to 250, and only the M-pesa figure changes.
        saveAmountDialog(-1, "250");
        assertEquals("MPESA: 250  CASH: 100", text(fares, R.id.textViewLable5));
        longPress(rows, rowOf(rows, "Cash Payment"));
        chooseDialogItem(1);
        // Deleting the cash row finishes the screen, and the database keeps only the 250 payment.
        assertTrue(fares.isFinishing());
        List<Tags> left = db.get_biz_income("RT1");
        assertEquals(1, left.size());
        assertEquals("250", left.get(0).getSaleamount());

        // A new screen is opened to post, because the previous one has finished.
        TaggingActivity again = Robolectric.buildActivity(TaggingActivity.class).setup().get();
        shadowOf(again).clickMenuItem(R.id.post_now);
        assertEquals("Posted", db.get_biz_income("RT1").get(0).getTagstatus());
        shadowOf(Robolectric.buildActivity(TaggingActivity.class).setup().get()).clickMenuItem(R.id.post_now);
        assertEquals("No Records To Post!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tripSummaryListsEachTripWithItsTotals() {
        seedLiveTerminal();
        seedReadyVehicle("Baraka", "MAT1", "RT1");
        // Marks the first vehicle created, the only one seeded, as the one the fare screens work
        // on.
        workOn(1);
        db.insertTrip("100", "RT1", "trip-1");
        db.insertTrip("100", "RT1", "trip-2");
        db.insertTag(MOBILE, KEY, "MAT1", "Cash Payment", "100", "Pending", "", "Income", "a", "RT1", "1", "2026-12-17 07:00:00");
        db.insertTag(MOBILE, KEY, "MAT1", "M-pesa Payment", "200", "Pending", "", "Income", "b", "RT1", "1", "2026-12-17 07:00:00");
        // Trip 2's only payment is Posted, yet it still counts in the summary and today's
        // collection.
        db.insertTag(MOBILE, KEY, "MAT1", "Cash Payment", "50", "Posted", "", "Income", "c", "RT1", "2", "2026-12-17 09:00:00");

        TaggingActivity fares = Robolectric.buildActivity(TaggingActivity.class).setup().get();
        fares.findViewById(R.id.textViewLable5).performClick();
        assertEquals(TagsTripSum.class.getName(), nextStarted().getComponent().getClassName());
        TagsTripSum summary = Robolectric.buildActivity(TagsTripSum.class).setup().get();
        RecyclerView trips = summary.findViewById(R.id.recycler_view);
        assertEquals(2, trips.getAdapter().getItemCount());
        // Trips are listed newest first. Trip 1 collected 100 + 200 = 300 from 2 payments, and
        // trip 2 collected 50 from 1.
        String[][] shown = {{"Trip: 2.  Total Collected: 50", "Payments: Cash:50   Mpesa: 0", "Total Passangers: 1"},
                {"Trip: 1.  Total Collected: 300", "Payments: Cash:100   Mpesa: 200", "Total Passangers: 2"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(shown[i][0], ((TextView) row(trips, i).findViewById(R.id.tag)).getText().toString());
            assertEquals(shown[i][1], ((TextView) row(trips, i).findViewById(R.id.remark)).getText().toString());
            assertEquals(shown[i][2], ((TextView) row(trips, i).findViewById(R.id.status)).getText().toString());
        }

        // a new trip, then a payment on it, from this screen
        summary.findViewById(R.id.fab3).performClick();
        saveAmountDialog(-1, "60");
        summary.findViewById(R.id.fab).performClick();
        saveAmountDialog(-1, "60");
        assertEquals("Trip: 3.  Total Collected: 60",
                ((TextView) row(trips, rowOf(trips, "Trip: 3.")).findViewById(R.id.tag)).getText().toString());
        // Today's collection is 100 + 200 + 50 + 60 = 410.
        assertEquals("TODAY COLLECTION: 410", text(summary, R.id.textViewLable4));
    }

    @Test
    public void screensOfAnExpiredVehicleOpenPayment() {
        seedLiveTerminal();
        seedReadyVehicle("Neema", "MAT2", "RT2");
        // An Expired vehicle; each screen below is opened with it selected.
        long expired = db.createBiz(MOBILE, KEY, "Baraka", "Bus", "MAT1", "Expired", "Self", "Town - Rongai", "RT1");
        for (Class<? extends Activity> screen : List.of(TaggingActivity.class, Expenses_Activity.class, TagsTripSum.class,
                Credit_Activity.class)) {
            workOn(expired);
            // Clears the payment marks, so each screen's own mark is counted as exactly one row.
            db.clear_pay_Biz();
            // Each screen finishes during setup and opens Lipa_confirm_Activity, leaving MAT1 as
            // the vehicle to renew.
            assertTrue(screen.getName(), Robolectric.buildActivity(screen).setup().get().isFinishing());
            assertEquals(Lipa_confirm_Activity.class.getName(), nextStarted().getComponent().getClassName());
            Cursor toRenew = db.getBiz_pay();
            assertEquals(1, toRenew.getCount());
            assertTrue(toRenew.moveToFirst());
            assertEquals("MAT1", toRenew.getString(toRenew.getColumnIndex("tag_code")));
            toRenew.close();
        }
        // The payment screen stays open with the vehicle marked.
        assertFalse(Robolectric.buildActivity(Lipa_confirm_Activity.class).setup().get().isFinishing());
    }
}
