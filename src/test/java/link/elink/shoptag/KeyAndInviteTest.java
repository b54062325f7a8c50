/*
 * Drives the key screen and the invite dialog through Robolectric against the local HTTP backend,
 * then checks both the app's database and what the backend recorded. A confirmed key must leave a
 * live terminal row whose mobile, key, admin and report URL match what was sent and returned, and
 * must mark the terminal Live on the backend. An empty mobile or key must stop at a toast before
 * anything is stored or posted. The invite needs a live terminal seeded first, because the posted
 * referral carries that terminal's mobile and key.
 */
package link.elink.shoptag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import link.elink.shoptag.view.ManotiActivity;
import link.elink.shoptag.view.Register_business_Activity;

public class KeyAndInviteTest extends AppTest {

    @Test
    public void confirmedKeyMakesTheTerminalLive() throws Exception {
        ManotiActivity key = Robolectric.buildActivity(ManotiActivity.class).setup().get();
        ((EditText) key.findViewById(R.id.friend_mobile)).setText(MOBILE);
        ((EditText) key.findViewById(R.id.editTextCode)).setText(KEY);
        key.findViewById(R.id.buttonConfirm).performClick();
        // Waits for the key screen to finish before reading the database, so the checks below see
        // what the confirm step stored rather than racing it.
        waitFor("the key screen to close", key::isFinishing);

        Cursor live = db.getLiveTerminal();
        assertTrue(live.moveToFirst());
        assertEquals(MOBILE, live.getString(live.getColumnIndex("mobile")));
        assertEquals(KEY, live.getString(live.getColumnIndex("terminalkey")));
        assertEquals(MOBILE, live.getString(live.getColumnIndex("terminaladmin")));
        // confirmKey builds this URL from the request's Host header, so it matches the backend's
        // own base URL followed by the reports path and the key.
        assertEquals(backend.url() + "android/reports.php?terminal_key=" + KEY,
                live.getString(live.getColumnIndex("customer_reg_url")));
        live.close();
        assertEquals("Live", backend.terminals.get(KEY).get("business_status"));
        // With a live terminal stored, the vehicle screen opens and stays open instead of
        // finishing at once.
        assertFalse(Robolectric.buildActivity(Register_business_Activity.class).setup().get().isFinishing());
    }

    @Test
    public void emptyMobileOrKeyPostsNothing() {
        ManotiActivity key = Robolectric.buildActivity(ManotiActivity.class).setup().get();
        key.findViewById(R.id.buttonConfirm).performClick();
        // The mobile is checked first and the key second, each empty field stopping at its own
        // toast.
        assertEquals("Enter Mobile Number!", ShadowToast.getTextOfLatestToast());
        ((EditText) key.findViewById(R.id.friend_mobile)).setText(MOBILE);
        key.findViewById(R.id.buttonConfirm).performClick();
        assertEquals("Enter dandia Key!", ShadowToast.getTextOfLatestToast());
        // Neither the notes table nor the backend's terminal map may hold anything after the
        // refused clicks.
        assertEquals(0, db.getNotesCount());
        assertTrue(backend.terminals.isEmpty());
    }

    @Test
    public void inviteIsPostedWithTheLiveTerminal() throws Exception {
        seedLiveTerminal();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bmb).getParent()).getChildAt(2).performClick();
        AlertDialog invite = latestDialog();

        invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Enter Mobile Number!", ShadowToast.getTextOfLatestToast());
        // An empty mobile leaves the dialog open so the user can still type one.
        assertTrue(invite.isShowing());

        ((EditText) invite.findViewById(R.id.friend_mobile)).setText("0722333444");
        invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The 'Enter Mobile Number!' toast from the first click stays the latest until the answer
        // arrives, so the wait needs both a stored referral and a toast view whose text starts
        // with 'Invitation'.
        waitFor("the invitation", () -> !backend.referrals.isEmpty() && ShadowToast.getLatestToast().getView() != null
                && ((TextView) ShadowToast.getLatestToast().getView()).getText().toString().startsWith("Invitation"));
        assertEquals("Invitation sent to 0722333444. Thank you!",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // refer stores the posted form as it came, so these fields show what the app sent.
        assertEquals(MOBILE, backend.referrals.get(0).get("user_mobile"));
        assertEquals(KEY, backend.referrals.get(0).get("terminal_key"));
    }
}
