/*
 * Walks every entry of MainActivity's bmb menu and checks that each opens its own screen. It then
 * checks that the reports entry starts nothing when offline and that back asks before closing.
 * Screens are compared by the class name of the next started intent, so each click must start one
 * activity and no extra intents may be left in the queue.
 */
package link.elink.shoptag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import link.elink.shoptag.share.RegisterActivity;
import link.elink.shoptag.view.Credit_Menu_Activity;
import link.elink.shoptag.view.Expenses_Menu_Activity;
import link.elink.shoptag.view.LipalogActivity;
import link.elink.shoptag.view.ManotiActivity;
import link.elink.shoptag.view.MpesaPayments;
import link.elink.shoptag.view.Register_business_Activity;

public class MainActivityTest extends AppTest {

    @Test
    public void menuOpensEveryScreenAndBackAsksToClose() {
        seedLiveTerminal();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup starts a permission request; it must be taken off the queue first, or the menu
        // checks below would read it instead of their screens.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());

        main.findViewById(R.id.bmb).performClick();
        ListAdapter items = latestDialog().getListView().getAdapter();
        String[] texts = {"My Mathree", "Fare Collection", "Mathree Expenses", "Unpaid Credit",
                "Automatic M-pesa Payments", "Mathree Reports", "dandia Key"};
        Class<?>[] screens = {Register_business_Activity.class, LipalogActivity.class, Expenses_Menu_Activity.class,
                Credit_Menu_Activity.class, MpesaPayments.class, RegisterActivity.class, ManotiActivity.class};
        assertEquals(7, items.getCount());
        // Labels, target screens and the item chosen are all paired by the same index, so
        // reordering either array breaks the matching.
        for (int i = 0; i < 7; i++) {
            // latestDialog() here is the menu opened by the previous click, so its label is read
            // before the menu is reopened for the choice.
            assertEquals(texts[i], ((TextView) items.getView(i, null, latestDialog().getListView())).getText().toString());
            main.findViewById(R.id.bmb).performClick();
            chooseDialogItem(i);
            assertEquals(texts[i], screens[i].getName(), nextStarted().getComponent().getClassName());
        }

        goOffline();
        main.findViewById(R.id.bmb).performClick();
        chooseDialogItem(5);
        // Offline, choosing the reports entry (index 5) starts nothing and shows the connection
        // toast instead.
        assertNull(nextStarted());
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        // Runs the main looper's queued work so the close confirmation dialog exists before its
        // message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Do You Really Want To Close dandia?",
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
