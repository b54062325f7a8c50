package link.elink.shoptag;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.database.SpeechHelper;
import link.elink.shoptag.database.VolleySingleton;
import link.elink.shoptag.database.model.Name;

/**
 * Shared set-up for the tests: fresh singletons, the stand-in backend on 127.0.0.1 with the
 * shoptag.server setting pointed at it, and the seeding the payment check stands in front of.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String MOBILE = "0712000111";
    protected static final String KEY = "KEY-42";

    protected Backend backend;
    protected Application app;
    protected DatabaseHelper db;

    @Before
    public void setUpApp() throws Exception {
        // the app's singletons outlive a test inside Robolectric's sandbox
        reset(DatabaseHelper.class, "mInstance");
        reset(VolleySingleton.class, "mInstance");
        reset(SpeechHelper.class, "tts");
        backend = Backend.start(0);
        System.setProperty("shoptag.server", backend.url());
        app = RuntimeEnvironment.getApplication();
        // the host's part: the device has a notification sound (My Mathree's download plays it)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        db = DatabaseHelper.getInstance(app);
    }

    private static void reset(Class<?> type, String singleton) throws Exception {
        Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void tearDownApp() {
        System.clearProperty("shoptag.server");
        backend.stop();
    }

    /** A terminal whose key the stand-in has confirmed Live. */
    protected void seedLiveTerminal() {
        db.insertNote(MOBILE, KEY, MOBILE, "Live", "device-1");
        db.updateNameStatus(MOBILE, "Live", backend.url() + "android/reports.php?terminal_key=" + KEY);
    }

    /** A vehicle that is paid for (Ready): this is behind the billing stand-in, which never confirms a payment. */
    protected void seedReadyVehicle(String name, String tag, String routeId) {
        db.createBiz(MOBILE, KEY, name, "Bus", tag, "Ready", "Self", "Town - Rongai", routeId);
    }

    /** The first column of the first row a query gives, or null. */
    protected String column(String sql, String arg) {
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, new String[]{arg});
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /** The vehicle the fare and expense screens work on, as the vehicle lists mark it. */
    protected void workOn(long vehicleId) {
        Name vehicle = new Name();
        vehicle.setId((int) vehicleId);
        db.clear_post_Biz();
        db.readypost_Biz(vehicle);
    }

    /** A vehicle of this terminal as the stand-in stores it. */
    protected Map<String, String> serverVehicle(String tag, String name, String routeId, String status) {
        Map<String, String> vehicle = new HashMap<>();
        String[] fields = {"biz_tag", tag, "terminal_key", KEY, "biz_name", name, "biz_type", "Bus",
                "route_name", "Town - Rongai", "route_id", routeId, "biz_clerk", "Self", "biz_status", status,
                "remark", "Registered"};
        for (int i = 0; i < fields.length; i += 2) {
            vehicle.put(fields[i], fields[i + 1]);
        }
        backend.vehicles.put(tag, vehicle);
        return vehicle;
    }

    protected void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Idles the main looper (where Volley delivers) until the condition holds, ten seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Row i of a list, scrolled into view as a user would. */
    protected static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A long press on row i of a list, as a user holding a finger on it. */
    protected static void longPress(RecyclerView list, int i) {
        View row = row(list, i);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Fills the latest amount dialog (type: a spinner position, or -1 for its default) and saves. */
    protected static void saveAmountDialog(int type, String amount) {
        AlertDialog dialog = latestDialog();
        if (type >= 0) {
            ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(type);
        }
        ((EditText) dialog.findViewById(R.id.income_amount)).setText(amount);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The position of the first row whose title starts with the prefix. */
    protected static int rowOf(RecyclerView list, String prefix) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((TextView) row(list, i).findViewById(R.id.tag)).getText().toString().startsWith(prefix)) {
                return i;
            }
        }
        throw new AssertionError("no row " + prefix);
    }

    /** Taps row i of the latest dialog's list, as a user choosing an option. */
    protected static void chooseDialogItem(int i) {
        ListView list = latestDialog().getListView();
        View row = list.getAdapter().getView(i, null, list);
        list.performItemClick(row, i, list.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
