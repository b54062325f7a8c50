/*
 * Exercises the vehicle screens against the local backend: registering a vehicle and reading back
 * the server's status and remark, retrying a vehicle whose first push failed, downloading or
 * reloading the terminal's vehicles, changing route and conductor through the long-press menu, and
 * the renewal payment screen. Each test seeds a live terminal first, acts through Robolectric
 * clicks and dialogs, and waits for the answer before checking both the local rows in db and the
 * maps the backend keeps. Several tests idle the main looper a few seconds to let a delayed return
 * to the vehicle list run, then read the started intent.
 */
package link.elink.shoptag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import link.elink.shoptag.database.model.Name;
import link.elink.shoptag.view.Lipa_confirm_Activity;
import link.elink.shoptag.view.Outlet_register_confirm_Activity;
import link.elink.shoptag.view.Register_business_Activity;

public class VehicleTest extends AppTest {

    private Register_business_Activity myMathree() {
        return Robolectric.buildActivity(Register_business_Activity.class).setup().get();
    }

    @Test
    public void registeredVehicleShowsTheServersStatusAndRemark() throws Exception {
        seedLiveTerminal();
        Register_business_Activity my = myMathree();
        // The fab opens the new-vehicle dialog; name and route are checked in that order, each
        // empty one stopping at its own toast.
        my.findViewById(R.id.fab).performClick();
        AlertDialog dialog = latestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Enter Mathree Name!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.biz_name)).setText("Baraka");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Enter Mathree Route!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.route_name)).setText("Town - Rongai");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A filled form starts the confirm screen; by the time that screen shows a status, the
        // vehicle has reached the backend.
        assertEquals(Outlet_register_confirm_Activity.class.getName(), nextStarted().getComponent().getClassName());

        Outlet_register_confirm_Activity confirm = Robolectric.buildActivity(Outlet_register_confirm_Activity.class).setup().get();
        // newVehicle answers every new vehicle with biz_status Unpaid, so seeing that status means
        // the server's answer arrived.
        waitFor("the server's answer", () -> text(confirm, R.id.textViewStatus).equals("Status: Unpaid"));
        // The backend numbers vehicles from its own count, so the first one registered gets
        // biz_tag MAT1.
        assertEquals(backend.vehicles.get("MAT1").get("remark"), text(confirm, R.id.textViewBigerror));
        assertEquals("Name: Baraka\nRoute: Town - Rongai", text(confirm, R.id.textViewMobile));
        assertEquals("Town - Rongai", backend.vehicles.get("MAT1").get("route_name"));
        assertEquals(KEY, backend.vehicles.get("MAT1").get("terminal_key"));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.buttonBack).getVisibility());

        // Back finishes the confirm screen and starts the vehicle list again.
        confirm.findViewById(R.id.buttonBack).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals(Register_business_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void retrySendsAPendingVehicleAgain() throws Exception {
        seedLiveTerminal();
        // A vehicle stored locally with status pending, not yet known to the backend.
        db.createBiz(MOBILE, KEY, "Baraka", "Bus", "new_biz", "pending", "Self", "Town - Rongai", "route_id");
        String server = backend.url();
        // Port 1 on the local host points the app away from the backend so the push fails; the
        // real URL is kept to restore it before Retry.
        System.setProperty("shoptag.server", "http://127.0.0.1:1/");
        Outlet_register_confirm_Activity confirm = Robolectric.buildActivity(Outlet_register_confirm_Activity.class).setup().get();
        // The latest dialog being dismissed marks the end of the failed attempt.
        waitFor("the failed push", () -> shadowOf(latestDialog()).hasBeenDismissed());
        assertEquals("Status: pending", text(confirm, R.id.textViewStatus));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.buttonRetry).getVisibility());

        System.setProperty("shoptag.server", server);
        confirm.findViewById(R.id.buttonRetry).performClick();
        waitFor("the server's answer", () -> text(confirm, R.id.textViewStatus).equals("Status: Unpaid"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After Retry nothing else is started, even after three seconds, and the backend holds one
        // vehicle: the answer is shown on the same screen and the vehicle is not sent twice.
        assertNull("sent once, shown in place", nextStarted());
        assertEquals(1, backend.vehicles.size());
    }

    @Test
    public void syncReplacesTheLocalVehiclesWithTheServers() throws Exception {
        seedLiveTerminal();
        // A local vehicle the server does not have; the download must drop it.
        seedReadyVehicle("Old", "MAT9", "RT9");
        serverVehicle("MAT1", "Baraka", "RT1", "Ready");
        serverVehicle("MAT2", "Neema", "RT2", "Unpaid");
        Register_business_Activity my = myMathree();
        shadowOf(my).clickMenuItem(R.id.sync_now);
        waitFor("the download", () -> db.getAllBiz().size() == 2);
        assertEquals("Your Mathree are downloaded", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        List<Name> names = db.getAllBiz();
        // The local order is the reverse of the backend's insertion order: Neema (MAT2) first,
        // then Baraka (MAT1).
        assertEquals("Neema", names.get(0).getCustomer_mobile());
        assertEquals("Baraka", names.get(1).getCustomer_mobile());

        // After six seconds of looper time the list screen is started again, and a fresh one shows
        // both vehicles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Register_business_Activity.class.getName(), nextStarted().getComponent().getClassName());
        RecyclerView list = myMathree().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void reloadWithNoServerVehiclesSaysNoneFound() throws Exception {
        seedLiveTerminal();
        // The only server vehicle belongs to another key, so vehiclesOf answers with a single row
        // whose index is 'unknown'.
        serverVehicle("MAT5", "Other terminal's", "RT5", "Ready").put("terminal_key", "OTHER");
        Register_business_Activity my = myMathree();
        assertEquals(View.VISIBLE, my.findViewById(R.id.buttonReload).getVisibility());
        my.findViewById(R.id.buttonReload).performClick();
        waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("No Mathree Found", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The no-vehicles answer leaves the local table empty.
        assertEquals(0, db.getAllBiz().size());
    }

    /** A long press on the first vehicle, then the option chosen in the dialog. */
    private void longPressFirstVehicleAndChoose(Register_business_Activity my, int option) {
        longPress(my.findViewById(R.id.recycler_view), 0);
        chooseDialogItem(option);
    }

    @Test
    public void routeAndConductorChangesReachTheServerAndTheRow() throws Exception {
        seedLiveTerminal();
        seedReadyVehicle("Baraka", "MAT1", "RT1");
        serverVehicle("MAT1", "Baraka", "RT1", "Ready");

        Register_business_Activity my = myMathree();
        // Long-press options as used in these tests: 0 route, 1 renew, 2 add conductor, 3 remove
        // conductor.
        longPressFirstVehicleAndChoose(my, 0);
        ((EditText) latestDialog().findViewById(R.id.friend_mobile)).setText("CBD - Ngong");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits on the local row; the backend changes route_name of a known vehicle only through
        // an add_route request, so its new value shows that request was sent.
        waitFor("the new route", () -> "CBD - Ngong".equals(db.getAllBiz().get(0).getRoute_name()));
        assertEquals("CBD - Ngong", backend.vehicles.get("MAT1").get("route_name"));
        // Lets the delayed restart of the list run, then reads the row from a fresh screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        RecyclerView list = myMathree().findViewById(R.id.recycler_view);
        assertEquals("Route: CBD - Ngong", ((TextView) row(list, 0).findViewById(R.id.remark)).getText().toString());

        longPressFirstVehicleAndChoose(myMathree(), 2);
        ((EditText) latestDialog().findViewById(R.id.friend_mobile)).setText("0733555666");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the conductor", () -> "0733555666".equals(db.getAllBiz().get(0).getBiz_clerk()));
        assertEquals("0733555666", backend.vehicles.get("MAT1").get("biz_clerk"));

        longPressFirstVehicleAndChoose(myMathree(), 3);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removing sets the conductor back to Self, both locally and on the backend.
        waitFor("the conductor removed", () -> "Self".equals(db.getAllBiz().get(0).getBiz_clerk()));
        assertEquals("Self", backend.vehicles.get("MAT1").get("biz_clerk"));
    }

    @Test
    public void renewOpensPaymentAndARefusedPaymentChangesNothing() throws Exception {
        seedLiveTerminal();
        seedReadyVehicle("Neema", "MAT2", "RT2");
        seedReadyVehicle("Baraka", "MAT1", "RT1");
        // The first row is Baraka (MAT1), the vehicle seeded last, so renewal must pick it and not
        // Neema.
        longPressFirstVehicleAndChoose(myMathree(), 1);
        assertEquals(Lipa_confirm_Activity.class.getName(), nextStarted().getComponent().getClassName());
        Cursor ready = db.getBiz_pay();
        assertTrue(ready.moveToFirst());
        assertEquals("MAT1", ready.getString(ready.getColumnIndex("tag_code")));
        // Only the chosen vehicle is ready for payment.
        assertEquals(1, ready.getCount());
        ready.close();

        Lipa_confirm_Activity pay = Robolectric.buildActivity(Lipa_confirm_Activity.class).setup().get();
        assertEquals("Mathree: Baraka  Route: Town - Rongai", text(pay, R.id.textViewMobile));
        pay.findViewById(R.id.buttonConfirm).performClick();
        assertEquals("Enter M-pesa Code!", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.editTextCode)).setText("QWE123RTY9");
        pay.findViewById(R.id.buttonConfirm).performClick();
        // The backend refuses every payment code, so the refusal shows and the vehicle's status
        // stays Ready.
        waitFor("the refusal", () -> !text(pay, R.id.textViewBigerror).isEmpty());
        assertEquals("Payment QWE123RTY9 not confirmed. Pay the renewal fee by M-pesa, then try again.",
                text(pay, R.id.textViewBigerror));
        assertEquals("Ready", db.getAllBiz().get(0).getStatus());
    }
}
