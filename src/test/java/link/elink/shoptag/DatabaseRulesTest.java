/*
 * Calls DatabaseHelper's queries directly on rows written by the tag helper. It checks today's
 * per-route totals, the per-trip income summary, that only Pending rows can be changed or posted,
 * the credit sum, and the report URL stored for a terminal. Each test starts from the fresh
 * database the base class builds.
 */
package link.elink.shoptag;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import link.elink.shoptag.database.model.Tags;

/** The rules the fare and expense screens rest on. */
public class DatabaseRulesTest extends AppTest {

    /**
     * Writes a row for vehicle MAT1 with the test terminal's mobile and key and an empty remark,
     * and returns its id. Here uui serves only as a handle for later lookups.
     */
    private long tag(String type, String amount, String status, String label, String uui, String route, String trip,
                     String tripStart) {
        return db.insertTag(MOBILE, KEY, "MAT1", type, amount, status, "", label, uui, route, trip, tripStart);
    }

    private String status(String uui) {
        return column("SELECT tagstatus FROM tags WHERE uui=?", uui);
    }

    @Test
    public void todaysTotalsCountTodaysUndeletedRowsOfTheRouteByKind() {
        tag("Cash Payment", "100", "Pending", "Income", "a", "RT1", "1", "");
        tag("Cash Payment", "40", "Accepted", "Income", "b", "RT1", "1", "");
        tag("M-pesa Payment", "200", "Posted", "Income", "c", "RT1", "1", "");
        tag("Cash Payment", "30", "deleted", "Income", "d", "RT1", "1", "");
        tag("Cash Payment", "500", "Pending", "Income", "e", "RT2", "2", "");
        tag("Cash Payment", "70", "Pending", "Income", "f", "RT1", "1", "");
        tag("Fuel", "300", "Pending", "Expense", "g", "RT1", "1", "");
        tag("Repairs", "90", "Pending", "Expense", "h", "RT1", "1", "");
        // Moves rows f and h to yesterday, so only today's rows are counted.
        db.getWritableDatabase().execSQL("UPDATE tags SET timestamp = datetime('now', 'localtime', '-1 day') "
                + "WHERE uui IN (?, ?)", new Object[]{"f", "h"});

        // RT1 cash is 100 Pending + 40 Accepted = 140. The deleted 30 and yesterday's 70 are left
        // out. M-pesa counts the Posted 200, and the expense total leaves out yesterday's 90. A
        // route with no rows gives 0.
        assertEquals(140, db.getTodaySumCash("RT1"));
        assertEquals(200, db.getTodaySumMpesa("RT1"));
        assertEquals(300, db.getTodayExpense("RT1"));
        assertEquals(500, db.getTodaySumCash("RT2"));
        assertEquals(0, db.getTodaySumMpesa("RT3"));
    }

    @Test
    public void tripSummaryGroupsIncomeOfTheRouteByTripNewestFirst() {
        tag("Cash Payment", "50", "Pending", "Income", "a", "RT1", "1", "2026-12-17 07:00:00");
        tag("Cash Payment", "50", "Accepted", "Income", "b", "RT1", "1", "2026-12-17 07:00:00");
        tag("M-pesa Payment", "100", "Posted", "Income", "c", "RT1", "1", "2026-12-17 07:00:00");
        tag("M-pesa Payment", "100", "Deleted", "Income", "d", "RT1", "1", "2026-12-17 07:00:00");
        tag("Fuel", "300", "Pending", "Expense", "e", "RT1", "1", "2026-12-17 07:00:00");
        tag("Cash Payment", "80", "Pending", "Income", "f", "RT1", "2", "2026-12-17 11:00:00");
        tag("Cash Payment", "999", "Pending", "Income", "g", "RT2", "3", "2026-12-17 12:00:00");

        // Only income of RT1 is summed. For trip 1, that is 50 + 50 + 100 = 200 in three rows; the
        // Deleted 100 and the 300 expense are skipped. The token holds that row count and the
        // timestamp holds the trip start. Trip 2 comes first.
        List<Tags> trips = db.get_trip_tags("RT1");
        assertEquals(2, trips.size());
        assertEquals("Trip: 2", trips.get(0).getTagcode());
        assertEquals("80", trips.get(0).getSaleamount());
        assertEquals("Trip: 1", trips.get(1).getTagcode());
        assertEquals("200", trips.get(1).getSaleamount());
        assertEquals("Cash:100   Mpesa: 100", trips.get(1).getRemark());
        assertEquals("3", trips.get(1).getToken());
        assertEquals("2026-12-17 07:00:00", trips.get(1).getTimestamp());
    }

    @Test
    public void onlyPendingRowsAreUpdatedDeletedOrPosted() {
        long posted = tag("Cash Payment", "100", "Posted", "Income", "a", "RT1", "1", "");
        tag("Cash Payment", "60", "Pending", "Income", "b", "RT1", "1", "");
        tag("Fuel", "300", "Pending", "Expense", "c", "RT1", "1", "");
        tag("Cash Payment", "500", "Pending", "Income", "d", "RT2", "2", "");
        Tags sent = new Tags();
        sent.setTagId((int) posted);
        sent.setSaleamount("1");
        sent.setTagcode("Cash Payment");

        // The Posted row is untouched: the update reports 0 changed rows and the delete leaves its
        // amount at 100.
        assertEquals(0, db.update_income(sent));
        db.deleteTag(sent);
        assertEquals("100", column("SELECT saleamount FROM tags WHERE uui=?", "a"));

        // Posting income for RT1 flips only RT1's Pending income rows. The expense row waits for
        // post_expenses_tags, and RT2's row stays Pending throughout.
        db.post_income_tags("RT1");
        assertEquals("Posted", status("b"));
        assertEquals("Pending", status("c"));
        assertEquals("Pending", status("d"));
        db.post_expenses_tags("RT1");
        assertEquals("Posted", status("c"));
        assertEquals("Pending", status("d"));
    }

    @Test
    public void creditSumAndTerminalListReadTheirOwnColumns() {
        // With no rows the sum comes back as the string "0". Pending and Accepted credit are both
        // counted: 250 + 150 = 400.
        assertEquals("0", db.getCreditSum("MAT1"));
        tag("Credit Sale", "250", "Pending", "Credit", "a", "RT1", "1", "");
        tag("Credit Sale", "150", "Accepted", "Credit", "b", "RT1", "1", "");
        assertEquals("400", db.getCreditSum("MAT1"));
        seedLiveTerminal();
        assertEquals(backend.url() + "android/reports.php?terminal_key=" + KEY, db.getAllNotes().get(0).getCustomer_reg_url());
    }
}
