/*
 * Runs the expense screen end to end for the first Ready vehicle. It checks that the add dialog
 * rejects an empty amount and then a missing type, and saves one expense of each of the thirteen
 * kinds. It then re-opens the screen to check the day's total, edits one expense, deletes another,
 * and posts the rest.
 */
package link.elink.shoptag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import link.elink.shoptag.database.model.Tags;
import link.elink.shoptag.view.Expenses_Activity;
import link.elink.shoptag.view.Expenses_Menu_Activity;

public class ExpenseTest extends AppTest {

    /**
     * The list order must match the spinner order, because the loop below picks each kind by its
     * index here.
     */
    private static final List<String> KINDS = List.of("Fuel", "Charging", "Repairs", "Kanju", "Karao", "Stage",
            "Salary", "Allowances", "Telephone", "Loan repayment", "Licenses", "Insurance", "Other expenses");

    @Test
    public void expensesOfEachKindAreAddedTotalledUpdatedDeletedAndPosted() {
        seedLiveTerminal();
        seedReadyVehicle("Baraka", "MAT1", "RT1");
        seedReadyVehicle("Neema", "MAT2", "RT2");
        ListView vehicles = Robolectric.buildActivity(Expenses_Menu_Activity.class).setup().get()
                .findViewById(android.R.id.list);
        shadowOf(vehicles).performItemClick(1);
        assertEquals(Expenses_Activity.class.getName(), nextStarted().getComponent().getClassName());

        Expenses_Activity expenses = Robolectric.buildActivity(Expenses_Activity.class).setup().get();
        assertEquals("Baraka", text(expenses, R.id.textViewLable));
        assertEquals("TODAY EXPENSES: 0", text(expenses, R.id.textViewLable5));
        expenses.findViewById(R.id.fab).performClick();
        Spinner kinds = latestDialog().findViewById(R.id.spinner);
        // The default selection is a blank entry, so saving without picking a kind is refused.
        assertEquals(13, kinds.getAdapter().getCount());
        assertEquals(13, kinds.getSelectedItemPosition());
        assertEquals("", kinds.getSelectedItem());
        // The amount is checked before the kind: with both missing, only "Enter Amount!" appears.
        saveAmountDialog(-1, "");
        assertEquals("Enter Amount!", ShadowToast.getTextOfLatestToast());
        saveAmountDialog(-1, "10");
        assertEquals("Select Expense Type!", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < KINDS.size(); i++) {
            if (i > 0) {
                expenses.findViewById(R.id.fab).performClick();
            }
            // Kind i is saved with amount 10 × (i + 1), that is 10 through 130, totalling 910.
            saveAmountDialog(i, String.valueOf(10 * (i + 1)));
        }
        List<String> saved = new ArrayList<>();
        for (Tags tag : db.get_biz_expense("RT1")) {
            saved.add(tag.getTagcode());
        }
        // Both lists are sorted because the test does not rely on the order in which rows come
        // back.
        saved.sort(null);
        List<String> expected = new ArrayList<>(KINDS);
        expected.sort(null);
        assertEquals(expected, saved);

        // A fresh screen is built so the total is read again from the database.
        expenses = Robolectric.buildActivity(Expenses_Activity.class).setup().get();
        assertEquals("TODAY EXPENSES: 910", text(expenses, R.id.textViewLable5));
        RecyclerView rows = expenses.findViewById(R.id.recycler_view);
        longPress(rows, rowOf(rows, "Stage"));
        chooseDialogItem(0);
        // Stage, index 5, goes from 60 to 15, and Karao, index 4, worth 50, is deleted: 910 − 60 +
        // 15 − 50 = 815.
        saveAmountDialog(-1, "15");
        assertEquals("Stage", column("SELECT tagcode FROM tags WHERE saleamount=?", "15"));
        longPress(rows, rowOf(rows, "Karao"));
        chooseDialogItem(1);
        assertEquals("TODAY EXPENSES: 815",
                text(Robolectric.buildActivity(Expenses_Activity.class).setup().get(), R.id.textViewLable5));

        shadowOf(Robolectric.buildActivity(Expenses_Activity.class).setup().get()).clickMenuItem(R.id.post_now);
        assertEquals(0, db.getExpenseCount_post("RT1"));
        // Twelve expenses remain after the delete, and posting leaves none of them waiting.
        assertEquals(12, db.getExpenseCount("RT1"));
        shadowOf(Robolectric.buildActivity(Expenses_Activity.class).setup().get()).clickMenuItem(R.id.post_now);
        assertEquals("No Records To Post!", ShadowToast.getTextOfLatestToast());
    }
}
