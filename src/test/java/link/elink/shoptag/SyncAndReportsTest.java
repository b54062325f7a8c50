/*
 * Covers the app's upload and report paths against the local HTTP backend. Starting MainActivity
 * must start TagSyncService, which is then run by hand; it must send the Posted tag but not the
 * Pending one, mark the sent tag Accepted, and pull the terminal's remark and the vehicle list
 * from the backend. The report test fills the backend's tag map directly, then checks that the
 * reports screen loads the terminal's URL and that the page served there totals cash, M-pesa and
 * expenses per vehicle for that key alone.
 */
package link.elink.shoptag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import link.elink.shoptag.database.TagSyncService;
import link.elink.shoptag.share.RegisterActivity;

public class SyncAndReportsTest extends AppTest {

    @Test
    public void serviceSendsPostedTagsAndRefreshesTerminalAndVehicles() throws Exception {
        seedLiveTerminal();
        Map<String, String> terminal = new HashMap<>();
        terminal.put("business_status", "Live");
        // The remark is what the refresh must copy into the notes row's device_id column.
        terminal.put("remark", "Fee paid to 2027");
        backend.terminals.put(KEY, terminal);
        seedReadyVehicle("Old name", "MAT1", "RT1");
        // The server's vehicle has a new name and a conductor, so a refresh shows up as both
        // changing locally.
        serverVehicle("MAT1", "Baraka", "RT1", "Ready").put("biz_clerk", "0733555666");
        db.insertTag(MOBILE, KEY, "MAT1", "Cash Payment", "100", "Posted", "", "Income", "uui-posted", "RT1", "1", "");
        db.insertTag(MOBILE, KEY, "MAT1", "Cash Payment", "50", "Pending", "", "Income", "uui-pending", "RT1", "1", "");

        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric does not run started services by itself, so the intent MainActivity started
        // is taken and the service is created and started with it by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TagSyncService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(TagSyncService.class, started).create().startCommand(0, 1);
        // Advances the main looper's clock a minute so any work the service scheduled there within
        // that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        String status = "SELECT tagstatus FROM tags WHERE uui=?";
        waitFor("the tag accepted", () -> "Accepted".equals(column(status, "uui-posted")));
        assertEquals("100", backend.tags.get("uui-posted").get("tag_amount"));
        // The Pending tag was never sent and keeps its status.
        assertFalse(backend.tags.containsKey("uui-pending"));
        assertEquals("Pending", column(status, "uui-pending"));
        waitFor("the terminal and vehicle refreshed",
                () -> "Fee paid to 2027".equals(column("SELECT device_id FROM notes WHERE terminalkey=?", KEY))
                        && "Baraka".equals(db.getAllBiz().get(0).getCustomer_mobile()));
        assertEquals("0733555666", db.getAllBiz().get(0).getBiz_clerk());
    }

    private void syncedTag(String key, String type, String label, String amount) {
        Map<String, String> tag = new HashMap<>();
        tag.put("terminal_key", key);
        tag.put("tag_type", type);
        tag.put("tag_lable", label);
        tag.put("tag_amount", amount);
        tag.put("route_id", "RT1");
        // Keys are numbered by the map's current size, so each call adds an entry rather than
        // replacing one.
        backend.tags.put("uui-" + backend.tags.size(), tag);
    }

    @Test
    public void reportsShowTheTerminalsPageWithItsSyncedTotals() throws Exception {
        seedLiveTerminal();
        serverVehicle("MAT1", "Baraka", "RT1", "Ready");
        syncedTag(KEY, "Cash Payment", "Income", "100");
        syncedTag(KEY, "Cash Payment", "Income", "50");
        syncedTag(KEY, "M-pesa Payment", "Income", "1250");
        syncedTag(KEY, "Fuel", "Expense", "300");
        // A tag of another terminal; its 999 must not reach this terminal's page.
        syncedTag("OTHER", "Cash Payment", "Income", "999");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the startup permission request off the queue so the next intent read is the
        // reports screen.
        nextStarted();
        main.findViewById(R.id.bmb).performClick();
        chooseDialogItem(5);
        Intent reports = nextStarted();
        assertEquals(RegisterActivity.class.getName(), reports.getComponent().getClassName());
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, reports).setup().get();
        // The WebView is the first child of the content view.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(backend.url() + "android/reports.php?terminal_key=" + KEY, url);

        String html;
        // Robolectric's WebView shadow records the URL but loads nothing, so the page is fetched
        // straight from the backend.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // All four of this key's tags map to Baraka through route RT1: cash 100 + 50 = 150, M-pesa
        // 1250, and the Fuel expense 300.
        assertTrue(html, html.contains("<tr><td>Baraka</td><td>150</td><td>1250</td><td>300</td></tr>"));
        assertFalse(html, html.contains("999"));
    }
}
