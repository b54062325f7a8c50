/*
 * Runs the credit screen end to end. It seeds a live terminal and two Ready vehicles, reaches
 * Credit_Activity from the main screen's menu and the vehicle list, and adds unpaid fares. It then
 * collects one in full and one in part, deletes one and posts the rest, checking the shown total,
 * the stored rows and the toasts at each step. It finishes by checking that a posted row can no
 * longer be deleted.
 */
package link.elink.shoptag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import link.elink.shoptag.view.Credit_Activity;
import link.elink.shoptag.view.Credit_Menu_Activity;

public class CreditTest extends AppTest {

    /**
     * Opens the add dialog and writes the customer into the remark field. It saves with the
     * dialog's default type, so the row's title reads "Unpaid Fare".
     */
    private static void addCredit(Credit_Activity screen, String customer, String amount) {
        screen.findViewById(R.id.fab).performClick();
        ((EditText) latestDialog().findViewById(R.id.income_remark)).setText(customer);
        saveAmountDialog(-1, amount);
    }

    @Test
    public void unpaidFaresAreAddedCollectedTotalledAndPosted() {
        seedLiveTerminal();
        seedReadyVehicle("Baraka", "MAT1", "RT1");
        seedReadyVehicle("Neema", "MAT2", "RT2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the activity the main screen starts during setup, so the next read returns the
        // one the menu opens.
        nextStarted();
        main.findViewById(R.id.bmb).performClick();
        chooseDialogItem(3);
        Intent menu = nextStarted();
        ListView vehicles = Robolectric.buildActivity(Credit_Menu_Activity.class, menu).setup().get()
                .findViewById(android.R.id.list);
        shadowOf(vehicles).performItemClick(1);
        Intent chosen = nextStarted();
        assertEquals(Credit_Activity.class.getName(), chosen.getComponent().getClassName());

        Credit_Activity credit = Robolectric.buildActivity(Credit_Activity.class, chosen).setup().get();
        assertEquals("Baraka", text(credit, R.id.textViewLable));
        assertEquals("Town - Rongai", text(credit, R.id.textViewLable2));
        assertEquals(View.VISIBLE, credit.findViewById(R.id.txt_empty_notes_view).getVisibility());
        // An empty amount is refused with a toast and no row is stored, so the empty-list label
        // stays visible until the next add.
        addCredit(credit, "Wanjiru", "");
        assertEquals("Enter Amount!", ShadowToast.getTextOfLatestToast());
        addCredit(credit, "Wanjiru", "300");
        addCredit(credit, "Otieno", "200");
        // The total is 300 + 200 = 500.
        assertEquals("UNPAID CREDIT: 500", text(credit, R.id.textViewLable5));
        assertEquals(View.GONE, credit.findViewById(R.id.txt_empty_notes_view).getVisibility());
        // The stored row carries the label Credit, the vehicle tag MAT1, route RT1, "NO TRIP" as
        // its trip and Pending as its status.
        assertEquals("Credit MAT1 RT1 NO TRIP Pending",
                column("SELECT lable||' '||toke||' '||route_id||' '||trip_id||' '||tagstatus FROM tags WHERE remark=?", "Otieno"));

        RecyclerView rows = credit.findViewById(R.id.recycler_view);
        int wanjiru = rowOf(rows, "Unpaid Fare: 300");
        assertEquals("Customer: Wanjiru", ((TextView) row(rows, wanjiru).findViewById(R.id.remark)).getText().toString());
        // Option 0 collects a payment. Paying 300 against 300 removes that row, and paying 50
        // against 200 leaves 150, so one row and a total of 150 remain.
        longPress(rows, wanjiru);
        chooseDialogItem(0);
        saveAmountDialog(-1, "300");
        longPress(rows, rowOf(rows, "Unpaid Fare: 200"));
        chooseDialogItem(0);
        saveAmountDialog(-1, "50");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Unpaid Fare: 150", ((TextView) row(rows, 0).findViewById(R.id.tag)).getText().toString());
        assertEquals("UNPAID CREDIT: 150", text(credit, R.id.textViewLable5));

        addCredit(credit, "Kamau", "80");
        longPress(rows, rowOf(rows, "Unpaid Fare: 80"));
        // Option 1 deletes the pending 80 row, so the total is back to 150.
        chooseDialogItem(1);
        assertEquals("UNPAID CREDIT: 150", text(credit, R.id.textViewLable5));

        shadowOf(credit).clickMenuItem(R.id.post_now);
        assertEquals("Posted", column("SELECT tagstatus FROM tags WHERE remark=?", "Otieno"));
        // After posting, no row of MAT1 is left to post. A second post only shows a toast.
        assertEquals(0, db.getCreditCount_post("MAT1"));
        shadowOf(credit).clickMenuItem(R.id.post_now);
        assertEquals("No Records To Post!", ShadowToast.getTextOfLatestToast());
        // a posted row is no longer deleted
        longPress(rows, 0);
        chooseDialogItem(1);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
