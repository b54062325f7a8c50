/*
 * Keeps the app's local SQLite store and gives the rest of the program typed read and write calls
 * over the six tables it creates: notes for terminal details, tags for recorded payments, expenses
 * and credit, trips for trip starts, names for businesses, and lipa and pay_reports for payment
 * records. onCreate builds the tables when the file is new. onUpgrade drops and rebuilds them, so
 * local rows do not survive a version bump. Most write methods open the database, run one insert,
 * update or delete, and close it again. Methods that return a Cursor leave it open for the caller
 * to read and close. Rows move through text status columns: tags go from Pending to Posted and are
 * then handed out ten at a time, while names, lipa and pay_reports use values such as pending,
 * Ready, Pending, read and deleted to pick what to sync or show.
 */
package link.elink.shoptag.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import link.elink.shoptag.database.model.Name;
import link.elink.shoptag.database.model.Note;
import link.elink.shoptag.database.model.Pay_reports;
import link.elink.shoptag.database.model.Tags;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared instance handed out by getInstance; it stays null until the first call and is then
     * reused for as long as the class stays loaded.
     */
    private static DatabaseHelper mInstance = null;

    /**
     * Builds the helper lazily on the first call and returns that same object on every later call,
     * ignoring the ctx passed then.
     */
    public static DatabaseHelper getInstance(Context ctx) {

        // Use the application context, which will ensure that you 
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }
    // Database Version
    private static final int DATABASE_VERSION = 8;
    // Database Name
    private static final String DATABASE_NAME = "notes_db";

    // Table Name
    public static final String TABLE_NAME = "names";
    /**
     * These and TABLE_NAME are the only table names kept as constants; notes, tags and trips are
     * spelled as literals inside the SQL strings, so renaming one of those means editing every
     * query that uses it.
     */
    public static final String TABLE_PAY_REPORT = "pay_reports";
	public static final String TABLE_LIPA = "lipa";

    // Table columns
    public static final String COLUMN_USER_MOBILE = "user_mobile";
    /**
     * Column names of the names table, used by createBiz, syncBiz and the other business methods;
     * the lipa DDL and addLipa reuse several of them for lipa's matching columns.
     */
    public static final String COLUMN_TERMINAL_KEY = "terminal_key";
    public static final String COLUMN_CUSTOMER_MOBILE = "customer_mobile";
    public static final String COLUMN_CUSTOMER_KEY = "customer_key";
    public static final String COLUMN_CUSTOMER_TYPE = "customer_type";
    public static final String COLUMN_BIZ_CLERK = "biz_clerk";
    public static final String COLUMN_ROUTE_NAME = "route_name";
    public static final String COLUMN_ROUTE_ID = "route_id";
    public static final String COLUMN_VEHICLE_SIZE = "vehicle_size";
    public static final String COLUMN_TAG_CODE = "tag_code";
    /**
     * COLUMN_ID and COLUMN_STATUS also serve as the id and status columns of lipa, and of
     * pay_reports in getAllPayReports and deleteReport; that works only because the strings equal
     * LIPA_ID, LIPA_STATUS, PAY_REPORT_ID and PAY_REPORT_STATUS.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_STATUS = "status";

    // Lipa table columns
    public static final String LIPA_ID = "id";
    /**
     * LIPA_TAG_CODE, LIPA_TERMINAL_KEY, LIPA_USER_MOBILE and LIPA_CUSTOMER_MOBILE hold the same
     * strings as the COLUMN_ constants that onCreate and addLipa actually use, so the two sets
     * must stay identical.
     */
    public static final String LIPA_TAG_CODE = "tag_code";
    public static final String LIPA_TERMINAL_KEY = "terminal_key";
    public static final String LIPA_USER_MOBILE = "user_mobile";
    public static final String LIPA_CUSTOMER_MOBILE = "customer_mobile";
    /**
     * The columns specific to lipa: addLipa fills pay_code, pay_type and amount, and
     * updateLipaStatus fills pay_status.
     */
    public static final String LIPA_PAY_CODE = "pay_code";
    public static final String LIPA_PAY_TYPE = "pay_type";
    public static final String LIPA_PAY_STATUS = "pay_status";
    public static final String LIPA_AMOUNT = "amount";
    public static final String LIPA_PAY_MESSAGE = "pay_message";
    public static final String LIPA_STATUS = "status";

    // Pay report table columns
    public static final String PAY_REPORT_ID = "id";
    public static final String PAY_REPORT_STATUS = "status";
    public static final String PAY_REPORT_CUSTOMER_NAME = "customer_name";
    public static final String PAY_REPORT_CONFIRM = "confirm";
    public static final String PAY_REPORT_AMOUNT = "amount";
    public static final String PAY_REPORT_PAY_TYPE = "pay_type";
    /**
     * onCreate and getAllPayReports spell this column as the literal "dated" instead of using this
     * constant, so a rename must touch both places.
     */
    public static final String PAY_REPORT_DATED = "dated";

    /**
     * Hands the argument to SQLiteOpenHelper after a cast to Context, so the object passed must be
     * a Context as well as a Runnable, or the cast throws ClassCastException.
     */
    public DatabaseHelper(Runnable context) {
        super((Context) context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper opens, creates or upgrades notes_db only on the first getReadableDatabase
     * or getWritableDatabase call, not here.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when notes_db does not exist yet, and again from onUpgrade after every table has been
     * dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // notes holds terminal registration details. Its timestamp defaults to CURRENT_TIMESTAMP,
        // which SQLite records in UTC, while tags, trips and pay_reports default to local time.
        db.execSQL("CREATE TABLE notes"
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "mobile TEXT,"
                + "terminalkey TEXT,"
                + "terminaladmin "
                + "TEXT,"+ "terminalstatus TEXT,"+ "customer_reg_url TEXT,"
                + "device_id TEXT,"
                + "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)");
        // tags holds each recorded payment, expense or credit line. uui is UNIQUE, so an insertTag
        // call whose confirm value is already present fails and returns -1. The local-time
        // timestamp default is what the DATE(timestamp) = DATE('now','localtime') filters in the
        // daily sums compare against.
        db.execSQL("CREATE TABLE tags("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "toke TEXT,"
                + "usermobile TEXT,"
                + "terminalkey TEXT,"
                + "tagcode "
                + "TEXT,"+ "saleamount TEXT," + "tagstatus TEXT," + "remark TEXT," + "lable TEXT,"
                + "uui TEXT UNIQUE,"
                + "route_id TEXT,"
                + "trip_id TEXT,"
                + "trip_start TEXT,"
                + "timestamp DATETIME DEFAULT (datetime('now','localtime')))");
        // trips records each trip start per route. trip_id is UNIQUE, so insertTrip with a
        // repeated trip_id returns -1, and trip_start defaults to the local time of the insert.
        db.execSQL("CREATE TABLE trips("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "route_id TEXT,"
                + "trip_id TEXT UNIQUE,"
                + "trip_rate TEXT,"
                + "trip_start DATETIME DEFAULT (datetime('now','localtime')))");
        // Business table. post_state has no constant and is reached only through the literal in
        // clear_post_Biz, readypost_Biz and getBiz_post. status is declared TINYINT, but the code
        // stores words such as pending, Ready and deleted in it; under SQLite's numeric affinity
        // such non-numeric text is kept as text.
        String sql = "CREATE TABLE "+ TABLE_NAME +"(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_TAG_CODE + " VARCHAR, " +
                COLUMN_TERMINAL_KEY + " VARCHAR, " +
                COLUMN_USER_MOBILE + " VARCHAR, " +
                COLUMN_CUSTOMER_MOBILE + " VARCHAR, " +
                COLUMN_CUSTOMER_KEY + " VARCHAR, " +
                COLUMN_CUSTOMER_TYPE + " VARCHAR, " +
                COLUMN_BIZ_CLERK + " VARCHAR, " +
                "post_state VARCHAR, "+

                COLUMN_ROUTE_NAME + " VARCHAR, " +
                COLUMN_ROUTE_ID + " VARCHAR, " +
                COLUMN_VEHICLE_SIZE + " VARCHAR, " +

                COLUMN_STATUS + " TINYINT);";
        db.execSQL(sql);


        // Built from the names-table constants, so lipa's id, tag_code, terminal_key, user_mobile,
        // customer_mobile and status columns carry the same names as in names.
        String sql_lipa = "CREATE TABLE " + TABLE_LIPA + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_TAG_CODE + " VARCHAR, " +
                COLUMN_TERMINAL_KEY + " VARCHAR, " +
                COLUMN_USER_MOBILE + " VARCHAR, " +
                COLUMN_CUSTOMER_MOBILE + " VARCHAR, "+
                LIPA_PAY_CODE + " VARCHAR, " +
                LIPA_PAY_TYPE + " VARCHAR, " +
                LIPA_PAY_STATUS + " VARCHAR, "+
                LIPA_AMOUNT + " VARCHAR, "+
                LIPA_PAY_MESSAGE + " VARCHAR, "+

                COLUMN_STATUS + " TINYINT);";
        db.execSQL(sql_lipa);


        // In pay_reports, confirm is UNIQUE, so addReport with a repeated confirm returns -1.
        // amount has INTEGER affinity, so a numeric string such as "1500" is stored as the integer
        // 1500, and getMessage_last therefore sorts numerically.
        String sql_pay_report = "CREATE TABLE "+ TABLE_PAY_REPORT +"(" +
                PAY_REPORT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PAY_REPORT_STATUS + " VARCHAR, " +
                PAY_REPORT_CUSTOMER_NAME + " VARCHAR, " +
                PAY_REPORT_CONFIRM + " VARCHAR UNIQUE, " +
                PAY_REPORT_AMOUNT + " INTEGER, " +
                PAY_REPORT_PAY_TYPE + " VARCHAR, " +
                "dated DATETIME DEFAULT " +
                "(datetime('now','localtime')))";
        db.execSQL(sql_pay_report);

    }

    /**
     * Called when the stored version is lower than DATABASE_VERSION. Nothing is migrated: every
     * table is dropped and onCreate rebuilds them empty, so terminal details, tags, trips,
     * businesses and reports kept on the device are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS notes");
        db.execSQL("DROP TABLE IF EXISTS tags");
        db.execSQL("DROP TABLE IF EXISTS trips");
        db.execSQL("DROP TABLE IF EXISTS lipa");
        db.execSQL("DROP TABLE IF EXISTS names");
        db.execSQL("DROP TABLE IF EXISTS pay_reports");
        // Persons is dropped too although onCreate never creates it; IF EXISTS makes the statement
        // do nothing when the table is absent.
        String sql = "DROP TABLE IF EXISTS Persons";
        db.execSQL(sql);

        // Create tables again
        onCreate(db);
    }

    /********* tags table methods */
    public long insertTag(String user_mobile, String terminal_key, String biz_tag, String income_type, 
                          String amount, String tagstatus, String remark, String lable, String confirm,
                          String route_id, String trip_id, String trip_start) {
        // Parameter names differ from the columns they fill: biz_tag goes to toke, income_type to
        // tagcode, amount to saleamount and confirm to uui. Other methods filter on toke for
        // credit, on route_id and lable for income and expense, and on tagcode for the payment
        // kind, so the values passed here decide which of those queries see the row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("usermobile", user_mobile);
        values.put("terminalkey", terminal_key);
        values.put("toke", biz_tag);
        values.put("tagcode", income_type);
        values.put("saleamount", amount);
        values.put("tagstatus", tagstatus);
        values.put("remark", remark);
        values.put("lable", lable);
        values.put("uui", confirm);
        values.put("route_id", route_id);
        values.put("trip_id", trip_id);
        values.put("trip_start", trip_start);

        // Returns the new row id, or -1 when the insert fails, for example when confirm repeats an
        // existing uui.
        long id = db.insert("tags", null, values);
        db.close();

        return id;
    }

    /**
     * Reads every tag row, newest first, and copies only id, usermobile, terminalkey, tagcode,
     * saleamount, tagstatus and timestamp; remark, lable, uui and the trip fields stay unset on
     * the returned objects. An empty table gives an empty list.
     */
    public List<Tags> getAllTags() {
        List<Tags> tags = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tags ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, which skips the do-while so no row is read
        // from an empty cursor.
        if (cursor.moveToFirst()) {
            do {
                Tags tagg = new Tags();
                tagg.setTagId(cursor.getInt(cursor.getColumnIndex("id")));
                tagg.setUsermobile(cursor.getString(cursor.getColumnIndex("usermobile")));
                tagg.setTerminalkey(cursor.getString(cursor.getColumnIndex("terminalkey")));
                tagg.setTagcode(cursor.getString(cursor.getColumnIndex("tagcode")));
                tagg.setSaleamount(cursor.getString(cursor.getColumnIndex("saleamount")));
                tagg.setTagstatus(cursor.getString(cursor.getColumnIndex("tagstatus")));
                tagg.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));

                tags.add(tagg);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return tags;
    }

    /**
     * Income rows of one route in every status, because tagstatus is not filtered, newest first;
     * unlike getAllTags this also copies remark.
     */
    public List<Tags> get_biz_income(String  route_id) {
        List<Tags> tags = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tags WHERE route_id=? AND lable='Income' ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{route_id});

        if (cursor.moveToFirst()) {
            do {
                Tags tagg = new Tags();
                tagg.setTagId(cursor.getInt(cursor.getColumnIndex("id")));
                tagg.setUsermobile(cursor.getString(cursor.getColumnIndex("usermobile")));
                tagg.setTerminalkey(cursor.getString(cursor.getColumnIndex("terminalkey")));
                tagg.setTagcode(cursor.getString(cursor.getColumnIndex("tagcode")));
                tagg.setSaleamount(cursor.getString(cursor.getColumnIndex("saleamount")));
                tagg.setTagstatus(cursor.getString(cursor.getColumnIndex("tagstatus")));
                tagg.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                tagg.setRemark(cursor.getString(cursor.getColumnIndex("remark")));

                tags.add(tagg);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return tags;
    }


    /**
     * Latest trip of the route, chosen by highest id rather than by trip_start. The cursor holds
     * zero or one row and stays open, so the caller must close it.
     */
    public Cursor get_current_trip(String  route_id) {
        String get_trip = "SELECT  * FROM trips WHERE  route_id  =?  ORDER BY  id  DESC LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c= db.rawQuery(get_trip, new String[]{route_id});

        return c;
    }

    /**
     * Same as get_current_trip across all routes; WHERE 1 matches every row, so the result is the
     * most recently inserted trip of any route.
     */
    public Cursor get_current_trip_mpesa() {
        String get_trip = "SELECT  * FROM trips WHERE 1 " +
                "ORDER BY id DESC LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c= db.rawQuery(get_trip, null);

        return c;
    }

    /**
     * Sums today's M-pesa amounts for one route. SUM always yields exactly one row, so moveToFirst
     * succeeds. saleamount is TEXT, so SQLite converts each value to a number while summing, and
     * getInt drops any fraction: "150" and "99.5" sum to 249.5 and the method returns 249. Only
     * rows whose local date is today count, and rows whose tagstatus is exactly deleted are
     * excluded.
     */
    public int getTodaySumMpesa(String route_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT SUM(saleamount) FROM tags WHERE " +
                "DATE(timestamp) = DATE('now', 'localtime') " +
                "AND tagstatus != 'deleted' " +
                "AND tagcode = 'M-pesa Payment' AND route_id  =? ";
        Cursor cursor = db.rawQuery(query, new String[]{route_id});
        int total = 0;
        if (cursor.moveToFirst()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }

    /**
     * Same calculation as getTodaySumMpesa, restricted to tagcode 'Cash Payment' for the route.
     */
    public int getTodaySumCash(String route_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT SUM(saleamount) FROM tags WHERE " +
                "DATE(timestamp) = DATE('now', 'localtime') " +
                "AND tagstatus != 'deleted' " +
                "AND tagcode = 'Cash Payment' AND " +
                "route_id =? ";
        Cursor cursor = db.rawQuery(query, new String[]{route_id});
        int total = 0;
        if (cursor.moveToFirst()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }

    /**
     * Filters on lable = 'Expense' rather than on tagcode, so every expense recorded today for the
     * route is added whatever its payment kind.
     */
    public int getTodayExpense(String route_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT SUM(saleamount) FROM tags WHERE " +
                "DATE(timestamp) = DATE('now', 'localtime') " +
                "AND tagstatus != 'deleted' AND lable = 'Expense' AND " +
                "route_id =? ";
        Cursor cursor = db.rawQuery(query, new String[]{route_id});
        int total = 0;
        if (cursor.moveToFirst()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }

    /**
     * Credit rows of one business tag held in toke, newest first, limited to rows passing
     * saleamount>0. This is the only list method here that also copies uui.
     */
    public List<Tags> get_biz_credit(String biz_tag) {
        List<Tags> tags = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tags WHERE toke=? AND lable='Credit' AND saleamount>0 ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{biz_tag});

        if (cursor.moveToFirst()) {
            do {
                Tags tagg = new Tags();
                tagg.setTagId(cursor.getInt(cursor.getColumnIndex("id")));
                tagg.setUsermobile(cursor.getString(cursor.getColumnIndex("usermobile")));
                tagg.setTerminalkey(cursor.getString(cursor.getColumnIndex("terminalkey")));
                tagg.setTagcode(cursor.getString(cursor.getColumnIndex("tagcode")));
                tagg.setSaleamount(cursor.getString(cursor.getColumnIndex("saleamount")));
                tagg.setTagstatus(cursor.getString(cursor.getColumnIndex("tagstatus")));
                tagg.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                tagg.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                tagg.setUui(cursor.getString(cursor.getColumnIndex("uui")));

                tags.add(tagg);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return tags;
    }
    
    /**
     * Removes credit rows that reached Accepted, across every business; Pending and Posted credit
     * rows stay.
     */
    public void deleteCredit_All() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tags", "tagstatus = 'Accepted' AND lable='Credit'", null);
        db.close();
    }

    // Retrieve cash and M-pesa totals per trip of a route
    public List<Tags> get_trip_tags(String route_id) {
        List<Tags> tripList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Produces one row per trip_id among the route's Income rows whose status is not Deleted.
        // Each CASE adds the cast amount to its own total only for its tagcode. COUNT counts
        // non-null values and the CASE never yields null, so passangers equals the number of rows
        // in the group. Example: trip T1 with Cash "100", M-pesa "50" and Cash "30" gives
        // cash_total 130, mpesa_total 50 and passangers 3. trip_start is taken from one row of the
        // group, as SQLite allows for a bare column in a grouped query.
        String query = "SELECT trip_id, " +
                "       trip_start, " +
                "       SUM(CASE WHEN tagcode= 'Cash Payment'  THEN CAST(saleamount AS REAL) ELSE 0 END) AS cash_total, " +
                "       SUM(CASE WHEN tagcode = 'M-pesa Payment' THEN CAST(saleamount AS REAL) ELSE 0 END) AS mpesa_total, "+
                "       COUNT(CASE WHEN lable = 'Income' THEN CAST(lable AS REAL) ELSE 0 END) AS passangers " +
                "FROM tags " +
                "WHERE route_id=? AND tagstatus!=? AND lable=?" +
                "GROUP BY trip_id " +
                "ORDER BY trip_start DESC";
        // Bound in order to the three placeholders: the route, the status to exclude and the lable
        // to keep.
        Cursor cursor = db.rawQuery(query, new String[]{route_id, "Deleted", "Income"});
        if (cursor.moveToFirst()) {
            do {
                String tripId = cursor.getString(cursor.getColumnIndexOrThrow("trip_id"));
                String tripStart = cursor.getString(cursor.getColumnIndexOrThrow("trip_start"));
                // getInt truncates the REAL totals, so cash of 130.75 becomes 130 before the two
                // totals are added.
                int cashSale = cursor.getInt(cursor.getColumnIndexOrThrow("cash_total"));
                int mpesaSale = cursor.getInt(cursor.getColumnIndexOrThrow("mpesa_total"));
                String passangers = cursor.getString(cursor.getColumnIndexOrThrow("passangers"));

                int totalSale = cashSale + mpesaSale;

                // Packs each trip summary into Tags fields for display: tagcode gets "Trip: " plus
                // the id, saleamount the total, remark the split, timestamp the trip start or an
                // empty string, and token the row count. The T1 example yields saleamount "180"
                // and remark "Cash:130   Mpesa: 50".
                Tags trip = new Tags();
                trip.setTagcode("Trip: " + tripId);
                trip.setSaleamount(String.format(Locale.getDefault(), "%d", totalSale));
                trip.setRemark(String.format(Locale.getDefault(), "Cash:%d   Mpesa: %d", cashSale, mpesaSale));
                trip.setTimestamp(tripStart != null ? tripStart : "");
                trip.setTagstatus("Accepted");
                trip.setToken(passangers);
                tripList.add(trip);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return tripList;
    }


    /**
     * Expense counterpart of get_biz_income: every Expense row of the route in any status, newest
     * first, with remark.
     */
    public List<Tags> get_biz_expense(String route_id) {
        List<Tags> tags = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tags WHERE route_id=? AND lable='Expense' ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{route_id});

        if (cursor.moveToFirst()) {
            do {
                Tags tagg = new Tags();
                tagg.setTagId(cursor.getInt(cursor.getColumnIndex("id")));
                tagg.setUsermobile(cursor.getString(cursor.getColumnIndex("usermobile")));
                tagg.setTerminalkey(cursor.getString(cursor.getColumnIndex("terminalkey")));
                tagg.setTagcode(cursor.getString(cursor.getColumnIndex("tagcode")));
                tagg.setSaleamount(cursor.getString(cursor.getColumnIndex("saleamount")));
                tagg.setTagstatus(cursor.getString(cursor.getColumnIndex("tagstatus")));
                tagg.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                tagg.setRemark(cursor.getString(cursor.getColumnIndex("remark")));

                tags.add(tagg);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return tags;
    }

    /**
     * Counts all Income rows of the route whatever their status, taken from the size of the result
     * set.
     */
    public int getIncomeCount(String route_id) {
        String countQuery = "SELECT  * FROM tags WHERE route_id=? AND lable='Income'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{route_id});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts only Income rows still Pending, which are the rows post_income_tags would move to
     * Posted for this route.
     */
    public int getIncomeCount_post(String route_id) {
        String countQuery = "SELECT  * FROM tags WHERE route_id=? AND lable='Income' AND tagstatus='Pending'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{route_id});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Credit rows are keyed by business tag in toke, not by route_id.
     */
    public int getCreditCount(String biz_tag) {
        String countQuery = "SELECT  * FROM tags WHERE toke=? AND lable='Credit'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{biz_tag});
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Returns the sum as a string. When no credit row matches, SUM gives NULL and the isNull check
     * keeps the default "0". Otherwise the text is whatever SQLite produces, for example "350" for
     * whole amounts or "350.5" when any amount has a fraction.
     */
    public String getCreditSum(String biz_tag) {
        String sumQuery = "SELECT SUM(saleamount) AS TOTAL_CREDIT FROM tags WHERE toke=? AND lable='Credit'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sumQuery, new String[]{biz_tag});
        String total = "0";
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            total = cursor.getString(0);
        }
        cursor.close();
        return total;
    }

    /**
     * Pending credit rows of the tag, which are the set post_credit_tags would mark Posted.
     */
    public int getCreditCount_post(String biz_tag) {
        String countQuery = "SELECT  * FROM tags WHERE toke=? AND lable='Credit' AND tagstatus='Pending'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{biz_tag});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getExpenseCount(String route_id){
        String countQuery = "SELECT  * FROM tags WHERE route_id=? AND lable='Expense'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{route_id});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Pending expense rows of the route, which are the set post_expenses_tags would mark Posted.
     */
    public int getExpenseCount_post(String route_id) {
    String countQuery = "SELECT  * FROM tags WHERE route_id=? AND lable='Expense' AND tagstatus='Pending'";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(countQuery, new String[]{route_id});
    int count = cursor.getCount();
    cursor.close();
    return count;
}

    /**
     * Deletes by id only while the row is still Pending; for a row in any other state the delete
     * matches nothing, and the void return gives the caller no sign of that.
     */
    public void deleteTag(Tags tags) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tags", "id = ? AND tagstatus='Pending'", new String[]{String.valueOf(tags.getTagId())});
        db.close();
    }

    /**
     * Same condition as deleteTag: the id alone picks the row, and only a Pending row is removed.
     */
    public void deleteTagCredit(Tags tags) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tags", "id = ? AND tagstatus='Pending'",
                new String[]{String.valueOf(tags.getTagId())});
        db.close();
    }


    /**
     * Empties tags regardless of status, including Pending rows that were never posted.
     */
    public void deleteAllTags() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tags", null, null);
        db.close();
    }

    /**
     * Keeps Pending rows and removes the rest, including Posted rows still waiting in
     * getUnsyncedTags. A row with NULL tagstatus is also kept, because the comparison is NULL for
     * it.
     */
    public void deleteProcessedTags() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tags", "tagstatus != 'Pending'", null);
        db.close();
    }

    /**
     * Hands out at most ten Posted rows, oldest id first. A row stays Posted until updateTagStatus
     * changes it, so repeated calls return the same rows until then. The caller closes the cursor.
     */
    public Cursor getUnsyncedTags() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM tags WHERE tagstatus = 'Posted' ORDER BY  id ASC LIMIT 10;";
        Cursor c = db.rawQuery(sql , null);
        return c;
    }


    /**
     * Moves the route's Pending Income rows to Posted so getUnsyncedTags can pick them up. Returns
     * true whatever the number of rows changed.
     */
    public boolean post_income_tags(String route_id ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tagstatus", "Posted");
        db.update("tags", contentValues, "route_id=? AND lable='Income' AND tagstatus='Pending'", new String[]{route_id});
        db.close();
        return true;

    }

    /**
     * Credit counterpart of post_income_tags, keyed by business tag in toke instead of route.
     */
    public boolean post_credit_tags(String biz_tag ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tagstatus", "Posted");

        db.update("tags", contentValues, "toke=? AND lable='Credit' AND tagstatus='Pending'", new String[]{biz_tag});
        db.close();
        return true;

    }
    /**
     * Expense counterpart of post_income_tags for one route.
     */
    public boolean post_expenses_tags(String route_id ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tagstatus", "Posted");

        db.update("tags", contentValues, "route_id=? AND lable='Expense' AND tagstatus='Pending'", new String[]{route_id});
        db.close();
        return true;
    }

    /**
     * Sets the status of one row by id with no condition on its current status; returns true even
     * when no row has that id.
     */
    public boolean updateTagStatus(int id, String tagstatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tagstatus", tagstatus);
        db.update("tags", contentValues, "id=" + id, null);
        db.close();
        return true;
    }

    /**
     * Edits amount, kind and remark of a row only while it is Pending. Returns the number of rows
     * changed: 0 when the row is missing or no longer Pending. Unlike most writers here it leaves
     * the database open.
     */
    public int update_income(Tags tags) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("saleamount", tags.getSaleamount());
        values.put("tagcode", tags.getTagcode());
        values.put("remark", tags.getRemark());
        return db.update("tags", values, "id = ? AND tagstatus='Pending'",
                new String[]{String.valueOf(tags.getTagId())});
    }

    /**
     * Changes only saleamount, by id, in any status. Returns 0 or 1, because id is the primary
     * key.
     */
    public int update_collect(Tags tags) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("saleamount", tags.getSaleamount());

        return db.update("tags", values, "id = ?",
                new String[]{String.valueOf(tags.getTagId())});
    }

    /********* notes table methods */
    public long insertNote(String mobile, String terminalkey, String terminaladmin, String terminalstatus,
			String device_id) {
        // Creates a terminal record. customer_reg_url stays NULL until updateNote or
        // updateNameStatus writes it. Returns the row id, or -1 on failure.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("mobile", mobile);
        values.put("terminalkey", terminalkey);
        values.put("terminaladmin", terminaladmin);
        values.put("terminalstatus", terminalstatus);
		values.put("device_id", device_id);
        long id = db.insert("notes", null, values);
        db.close();
        return id;
    }

    /**
     * Reads one notes row by id into a Note through its constructor, passing the columns in the
     * order id, mobile, terminalkey, terminaladmin, terminalstatus, customer_reg_url, device_id,
     * timestamp.
     */
    public Note getNote(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("notes",
                new String[]{"id", "mobile", "terminalkey", "terminaladmin", "terminalstatus",
                        "customer_reg_url", "device_id", "timestamp"}, "id=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        Note note = new Note(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("mobile")),
                cursor.getString(cursor.getColumnIndex("terminalkey")),
                cursor.getString(cursor.getColumnIndex("terminaladmin")),
                cursor.getString(cursor.getColumnIndex("terminalstatus")),
                cursor.getString(cursor.getColumnIndex("customer_reg_url")),
                cursor.getString(cursor.getColumnIndex("device_id")),
                cursor.getString(cursor.getColumnIndex("timestamp")));
        cursor.close();
        return note;
    }

    /**
     * All terminal records, newest first by their UTC timestamp.
     */
    public List<Note> getAllNotes() {
        List<Note> notes = new ArrayList<>();
        String selectQuery = "SELECT  * FROM notes ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Note note = new Note();
                note.setId(cursor.getInt(cursor.getColumnIndex("id")));
                note.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                note.setTerminalkey(cursor.getString(cursor.getColumnIndex("terminalkey")));
                note.setTerminaladmin(cursor.getString(cursor.getColumnIndex("terminaladmin")));
                note.setTerminalstatus(cursor.getString(cursor.getColumnIndex("terminalstatus")));
                note.setCustomer_reg_url(cursor.getString(cursor.getColumnIndex("customer_reg_url")));
                note.setDevice_id(cursor.getString(cursor.getColumnIndex("device_id")));
                note.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                notes.add(note);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return notes;
    }

    /**
     * Row count of notes, 0 when no terminal has been stored yet.
     */
    public int getNotesCount() {
        String countQuery = "SELECT  * FROM notes";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Rewrites five fields of the row with the note's id; device_id and timestamp are untouched.
     * Returns the number of rows changed and leaves the database open.
     */
    public int updateNote(Note note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mobile", note.getMobile());
        values.put("terminalkey", note.getTerminalkey());
        values.put("terminaladmin", note.getTerminaladmin());
        values.put("terminalstatus", note.getTerminalstatus());
        values.put("customer_reg_url", note.getCustomer_reg_url());
        return db.update("notes", values, "id = ?", new String[]{String.valueOf(note.getId())});
    }

    public void deleteNote(Note note) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("notes", "id = ?", new String[]{String.valueOf(note.getId())});
        db.close();
    }

    /**
     * Removes every terminal record.
     */
    public void deleteAllNotes() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("notes", null, null);
        db.close();
    }

    /**
     * Reads notes rows that are still Unverified; the query is the same as in
     * getUnverifiedTerminal. The caller closes the cursor.
     */
    public Cursor getUnsyncedNames() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM notes WHERE terminalstatus = 'Unverified';";
        Cursor c = db.rawQuery(sql , null);
        return c;
    }

    /**
     * Returns the notes rows whose terminalstatus compares greater than 0, in an open cursor the
     * caller must close.
     */
    public Cursor getLogTerminalState() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM notes WHERE terminalstatus > 0;";
        Cursor clog = db.rawQuery(sql , null);
        return clog;
    }

    /**
     * Cursor of notes rows whose terminalstatus is Live, left open for the caller.
     */
    public Cursor getLiveTerminal() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM notes WHERE terminalstatus = 'Live';";
        Cursor live = db.rawQuery(sql , null);
        return live;
    }

    public Cursor getUnverifiedTerminal() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM notes WHERE terminalstatus = 'Unverified';";
        Cursor live = db.rawQuery(sql , null);
        return live;
    }
    /**
     * Notes rows in any of three states: Pending, Rejected or Unverified.
     */
    public Cursor getPendingTerminal() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM notes WHERE terminalstatus = 'Pending' OR terminalstatus = 'Rejected' OR terminalstatus = 'Unverified' ;";
        Cursor live = db.rawQuery(sql , null);
        return live;
    }

    /**
     * Every notes row, unfiltered.
     */
    public Cursor getAnyTerminal() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM notes";
        Cursor cursor = db.rawQuery(sql , null);
        return cursor;
    }

    /**
     * Writes to notes. The null where clause updates every notes row, so each stored terminal gets
     * the same admin, status and registration URL.
     */
    public boolean updateNameStatus (String terminaladmin, String terminalstatus, String home_url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("terminaladmin", terminaladmin);
        contentValues.put("terminalstatus", terminalstatus);
        contentValues.put("customer_reg_url", home_url);
        db.update("notes", contentValues, null, null);
        db.close();
        return true;
    }

    /**
     * Every notes row receives the key, admin and status, and the remark argument is stored in
     * device_id.
     */
    public boolean update_key_details(String terminalkey, String terminaladmin, String terminalstatus, String remark ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("terminalkey", terminalkey);
        contentValues.put("terminaladmin", terminaladmin);
        contentValues.put("terminalstatus", terminalstatus);
		contentValues.put("device_id", remark);

        db.update("notes", contentValues, null, null);
        db.close();
        return true;
    }

    /**
     * Sets status, and device_id from remark, on every notes row.
     */
    public boolean update_terminal_sync(String terminalstatus, String remark) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("terminalstatus", terminalstatus);
        contentValues.put("device_id", remark);
        db.update("notes", contentValues, null, null);
        db.close();
        return true;
    }

    /**
     * Sets terminalstatus on every notes row.
     */
    public boolean update_valid_key(String key_status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("terminalstatus", key_status);

        db.update("notes", contentValues, null, null);
        db.close();
        return true;
    }

	/**
	 * Like updateNameStatus but leaves customer_reg_url unchanged.
	 */
	public boolean updateNameStatus_pap(String terminaladmin, String terminalstatus ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("terminaladmin", terminaladmin);
        contentValues.put("terminalstatus", terminalstatus);
        db.update("notes", contentValues, null, null);
        db.close();
        return true;
    }


    /********* names table methods */

    public long addName(String user_mobile, String terminal_key, String customer_mobile,
			String customer_key, String status) {
        // Inserts a business with only the mobiles, key and status set. tag_code, clerk and route
        // stay NULL, so the row is never matched by syncBiz_Clerk, syncBiz_Back or renewBiz, which
        // select by tag_code = ?.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_STATUS, status);
        contentValues.put(COLUMN_USER_MOBILE, user_mobile);
        contentValues.put(COLUMN_TERMINAL_KEY, terminal_key);
        contentValues.put(COLUMN_CUSTOMER_MOBILE, customer_mobile);
        contentValues.put(COLUMN_CUSTOMER_KEY, customer_key);

        long id = db.insert(TABLE_NAME, null, contentValues);
        db.close();
        return id;
    }

    /**
     * Lists businesses newest id first, leaving out deleted, pending and Rejected. A row with NULL
     * status is left out too, since each != comparison is NULL for it. route_id, vehicle_size,
     * post_state and the user columns are not copied.
     */
    public List<Name> getAllBiz() {
        List<Name> names = new ArrayList<>();
        String selectQuery = "SELECT  * FROM names WHERE status != 'deleted' AND " +
                "status != 'pending' AND "+
                "status != 'Rejected' " +
                "ORDER BY id DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Name name = new Name();
                name.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                name.setCustomer_mobile(cursor.getString(cursor.getColumnIndex(COLUMN_CUSTOMER_MOBILE)));
                name.setCustomer_key(cursor.getString(cursor.getColumnIndex(COLUMN_CUSTOMER_KEY)));
                name.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                name.setTag_code(cursor.getString(cursor.getColumnIndex(COLUMN_TAG_CODE)));
                name.setBiz_clerk(cursor.getString(cursor.getColumnIndex(COLUMN_BIZ_CLERK)));
                name.setRoute_name(cursor.getString(cursor.getColumnIndex(COLUMN_ROUTE_NAME)));

                names.add(name);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return names;
    }

    /**
     * Only Ready businesses, ordered by customer_mobile descending as text; copies just id,
     * customer_mobile, customer_key and status.
     */
    public List<Name> get_ready_biz() {
        List<Name> names = new ArrayList<>();
        String selectQuery = "SELECT  * FROM names WHERE status = 'Ready' ORDER BY customer_mobile DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Name name = new Name();
                name.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                name.setCustomer_mobile(cursor.getString(cursor.getColumnIndex(COLUMN_CUSTOMER_MOBILE)));
                name.setCustomer_key(cursor.getString(cursor.getColumnIndex(COLUMN_CUSTOMER_KEY)));
                name.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));

                names.add(name);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return names;
    }

    /**
     * Every tag whose remark is exactly this_biz gets remark 'Clear this_biz'; tags with any other
     * remark are untouched.
     */
    public void clear_income_Biz() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("remark", "Clear this_biz");
        db.update("tags", contentValues, "remark = ?",
                new String[]{"this_biz"});
        db.close();
    }

    /**
     * Writes the business's tag code into remark on every tag whose toke equals that code.
     */
    public void ready_income_Biz(Name names) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("remark", String.valueOf(names.getTag_code()));
        db.update("tags", contentValues, "toke = ?",
                new String[]{String.valueOf(names.getTag_code())});
        db.close();
    }


    /**
     * No where clause: every names row gets this customer_key, the error message in customer_type
     * and the status.
     */
    public boolean updateRegStatus(String customer_key, String error_mess, String status ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_CUSTOMER_KEY, customer_key);
        contentValues.put(COLUMN_CUSTOMER_TYPE, error_mess);
        contentValues.put(COLUMN_STATUS, status);
        db.update(TABLE_NAME, contentValues, null, null);
        db.close();
        return true;
    }


    /**
     * All names rows, including soft-deleted ones; the caller closes the cursor.
     */
    public Cursor getNames() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM names";
        Cursor c = db.rawQuery(sql , null);
        return c;
    }

    /**
     * At most one row: the newest business whose status is pending or Unpaid.
     */
    public Cursor getUnsyncedBiz() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM names WHERE status = 'pending' OR status = 'Unpaid' ORDER BY id DESC LIMIT 1";
        Cursor c = db.rawQuery(sql , null);
        return c;
    }

    public void deleteAllNames() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

    /**
     * Hard-deletes every business that is not Ready, including soft-deleted, pending and Rejected
     * ones. Rows with NULL status survive, because the comparison is NULL for them.
     */
    public void delete_Bad_Biz() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_STATUS + " != ?", new String[]{"Ready"});
        db.close();
    }

    /**
     * Hard-deletes only pending rows, whereas deleteMessage only marks a row deleted.
     */
    public void deletePending_Biz() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_STATUS + " = 'pending'",null);
        db.close();
    }

    //Number of names that are neither rejected nor pending
    public int getMessage_Count_valid() {
        // Soft-deleted rows are still counted, since only Rejected and pending are excluded; rows
        // with NULL status are not counted.
        String countQuery = "SELECT  * FROM names WHERE status != 'Rejected'  AND status != 'pending'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }


    /**
     * Soft delete: the row stays in names with status deleted, so getAllBiz hides it while
     * getNames, getMessage_Count_valid and getBiz_last still see it.
     */
    public void deleteMessage(Name names) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_STATUS, "deleted");
        db.update(TABLE_NAME, contentValues, "id = ?", new String[]{String.valueOf(names.getId())});
        db.close();
    }

    //Biz Renewal START
    public void clear_pay_Biz() {
        // Resets the renewal flag in customer_type on every business. customer_type also holds
        // what updateRegStatus and syncBiz store, so those values are overwritten too. Afterwards
        // getBiz_pay returns nothing until readypay_Biz or readypay_Biz_Tag marks rows again.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_CUSTOMER_TYPE, "Clear Ready To Renew");
        db.update(TABLE_NAME, contentValues, null, null);
        db.close();
    }

    /**
     * Resets post_state on every business, so getBiz_post returns nothing until readypost_Biz
     * marks rows again.
     */
    public void clear_post_Biz() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("post_state", "Clear Ready To Post");
        db.update(TABLE_NAME, contentValues, null, null);
        db.close();
    }


    /**
     * Marks one business by id as Ready To Renew, which makes it visible to getBiz_pay.
     */
    public void readypay_Biz(Name names) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_CUSTOMER_TYPE, "Ready To Renew");
        db.update(TABLE_NAME, contentValues, "id = ?",
                new String[]{String.valueOf(names.getId())});
        db.close();
    }

    /**
     * Marks one business by id as Ready To Post, which makes it visible to getBiz_post.
     */
    public void readypost_Biz(Name names) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("post_state", "Ready To Post");
        db.update(TABLE_NAME, contentValues, "id = ?",
                new String[]{String.valueOf(names.getId())});
        db.close();
    }

    /**
     * Creating a new business
     */
    public long createBiz(String user_mobile, String terminal_key, String biz_name,
			String biz_type, String biz_tag, String biz_status, String biz_clerk,
			String route_name, String route_id) {
        // Parameters map to differently named columns: biz_name goes to customer_mobile, biz_type
        // to customer_key and biz_tag to tag_code. customer_type and post_state start NULL, so
        // getBiz_pay and getBiz_post return the new row only after something writes those columns.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_MOBILE, user_mobile);
        values.put(COLUMN_TERMINAL_KEY, terminal_key);
        values.put(COLUMN_CUSTOMER_MOBILE, biz_name);
        values.put(COLUMN_CUSTOMER_KEY, biz_type);
        values.put(COLUMN_TAG_CODE, biz_tag);
        values.put(COLUMN_STATUS, biz_status);
        values.put(COLUMN_BIZ_CLERK, biz_clerk);
        values.put(COLUMN_ROUTE_NAME, route_name);
        values.put(COLUMN_ROUTE_ID, route_id);

        long id = db.insert(TABLE_NAME, null, values);
        db.close();

        return id;
    }

    /**
     * Edits the name and type columns of one business by id. Returns the number of rows changed
     * and leaves the database open.
     */
    public int updateBiz(Name names) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CUSTOMER_MOBILE, names.getCustomer_mobile());
        values.put(COLUMN_CUSTOMER_KEY, names.getCustomer_key());

        return db.update(TABLE_NAME, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(names.getId())});
    }

    /**
     * For the row with this id, overwrites status, tag, name, type, clerk and route; biz_remark
     * goes to customer_type. post_state and the user and terminal columns are untouched. Returns
     * true whether or not a row matched.
     */
    public boolean syncBiz(int id, String biz_tag, String biz_name, String biz_type, String biz_status,
                           String biz_remark, String biz_clerk, String route_name, String route_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, biz_status);
        values.put(COLUMN_TAG_CODE, biz_tag);
        values.put(COLUMN_CUSTOMER_MOBILE, biz_name);
        values.put(COLUMN_CUSTOMER_KEY, biz_type);
        values.put(COLUMN_CUSTOMER_TYPE, biz_remark);
        values.put(COLUMN_BIZ_CLERK, biz_clerk);
        values.put(COLUMN_ROUTE_NAME, route_name);
        values.put(COLUMN_ROUTE_ID, route_id);
        db.update(TABLE_NAME, values, "id=" + id, null);
        db.close();
        return true;
    }

    /**
     * Sets the clerk on every row with this tag code; the schema does not make tag_code unique, so
     * several rows may change.
     */
    public boolean syncBiz_Clerk(String biz_tag, String biz_clerk) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_BIZ_CLERK, biz_clerk);
        db.update(TABLE_NAME, values, COLUMN_TAG_CODE + "=?", new String[]{String.valueOf(biz_tag)});
        db.close();
        return true;
    }

    /**
     * Selects by route_id, so every business on the route is marked Ready To Renew.
     */
    public boolean readypay_Biz_Tag(String route_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CUSTOMER_TYPE, "Ready To Renew");
        db.update(TABLE_NAME, values, COLUMN_ROUTE_ID + "=?", new String[]{String.valueOf(route_id)});
        db.close();
        return true;
    }

    /**
     * Updates by tag code instead of id and leaves status and route untouched, unlike syncBiz.
     */
    public boolean syncBiz_Back(String biz_tag, String biz_name, String biz_type, String biz_status,
                                String biz_remark, String biz_clerk ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CUSTOMER_MOBILE, biz_name);
        values.put(COLUMN_CUSTOMER_KEY, biz_type);
        values.put(COLUMN_CUSTOMER_TYPE, biz_remark);
        values.put(COLUMN_BIZ_CLERK, biz_clerk);
        db.update(TABLE_NAME, values, COLUMN_TAG_CODE + "=?", new String[]{String.valueOf(biz_tag)});
        db.close();
        return true;
    }

    /**
     * Writes the same value into status and customer_type for rows with this tag code, which also
     * replaces any Ready To Renew flag set by readypay_Biz.
     */
    public boolean renewBiz(String biz_tag, String biz_status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, biz_status);
        values.put(COLUMN_CUSTOMER_TYPE, biz_status);
        db.update(TABLE_NAME, values, COLUMN_TAG_CODE + " = ?", new String[]{String.valueOf(biz_tag)});
        db.close();
        return true;
    }

    //Biz Info
    public Cursor getBiz_last() {
        // Newest business by id, zero or one row; soft-deleted rows are included.
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT  * FROM names ORDER BY id DESC LIMIT 1";

        Cursor c = db.rawQuery(sql , null);

        return c;
    }
    //Biz Renewal Info
    public Cursor getBiz_pay() {
        // Businesses whose customer_type is anything but the cleared flag. Rows with NULL
        // customer_type are not returned, because the comparison is NULL for them.
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT  * FROM names WHERE customer_type !='Clear Ready To Renew' ";

        Cursor c = db.rawQuery(sql , null);

        return c;
    }
    //Biz post Info
    public Cursor getBiz_post(String route_id) {
        // Every business marked Ready To Post by readypost_Biz, across all routes.
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT  * FROM names WHERE post_state ='Ready To Post' ";

        Cursor c = db.rawQuery(sql , null);

        return c;
    }

    /********* lipa table methods */

	public long addLipa (String tag_code, String status, String user_mobile, String terminal_key, String amount, String pay_type,
			String pay_code) {
		// Starts a payment record. customer_mobile, pay_status and pay_message stay NULL;
		// updateLipaStatus later fills the first two.
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TAG_CODE, tag_code);
        contentValues.put(COLUMN_STATUS, status);
        contentValues.put(COLUMN_USER_MOBILE, user_mobile);
        contentValues.put(COLUMN_TERMINAL_KEY, terminal_key);
        contentValues.put(LIPA_AMOUNT, amount);
        contentValues.put(LIPA_PAY_TYPE, pay_type);
        contentValues.put(LIPA_PAY_CODE, pay_code);

        long id = db.insert(TABLE_LIPA, null, contentValues);
        db.close();
        return id;
	}
	
	/**
	 * No where clause: when lipa holds several rows, all of them get the same customer, pay code,
	 * pay status and status.
	 */
	public boolean updateLipaStatus(String customer, String pay_code, String pay_status, String status ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_CUSTOMER_MOBILE, customer);
        contentValues.put(LIPA_PAY_CODE, pay_code);
        contentValues.put(LIPA_PAY_STATUS, pay_status);
        contentValues.put(COLUMN_STATUS, status);
        db.update(TABLE_LIPA, contentValues, null, null);
        db.close();
        return true;
    }

    public Cursor getLipa() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM lipa";
        Cursor c = db.rawQuery(sql , null);
        return c;
	}
    
    /**
     * Lipa rows whose status is Pending, in an open cursor the caller closes.
     */
    public Cursor getUnsyncedLipa() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM lipa WHERE status = 'Pending';";
        Cursor c = db.rawQuery(sql, null);
        return c;
    }

	/**
	 * Empties lipa entirely.
	 */
	public void deleteAll_Lipa() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIPA, null, null);
        db.close();
    }

    /********* pay_reports table methods */

	public long addReport (String customer_name, String status, String confirm, String amount, String pay_type, String pay_time ) {

		// Stores a payment report, and the column default fills dated with the local insert time.
		// A confirm value already in the table violates UNIQUE, and insert then returns -1 instead
		// of adding a second row.
		SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(PAY_REPORT_CUSTOMER_NAME, customer_name);
        contentValues.put(PAY_REPORT_STATUS, status);
        contentValues.put(PAY_REPORT_CONFIRM, confirm);
        contentValues.put(PAY_REPORT_AMOUNT, amount);
        contentValues.put(PAY_REPORT_PAY_TYPE, pay_type);

        long id = db.insert(TABLE_PAY_REPORT, null, contentValues);
        db.close();
        return id;

	}
	/**
	 * All reports, including those marked deleted.
	 */
	public Cursor getReport() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM pay_reports";
        Cursor c = db.rawQuery(sql , null);
        return c;
    }
	/**
	 * Soft delete of every report: the rows remain, so getReports_Count still counts them and
	 * their confirm values still cause addReport to fail for the same confirm.
	 */
	public void deleteAllReports() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PAY_REPORT_STATUS, "deleted");
        db.update(TABLE_PAY_REPORT, contentValues, null, null);
        db.close();
    }
	/**
	 * Counts reports not marked deleted; read reports are included.
	 */
	public int getReports_Count_valid() {
        String countQuery = "SELECT  * FROM pay_reports WHERE status != 'deleted'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
	/**
	 * Counts every report row, deleted or not.
	 */
	public int getReports_Count() {
        String countQuery = "SELECT  * FROM pay_reports";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    //Report with the highest amount
    public Cursor getMessage_last() {
        // Highest amount across all rows, deleted ones included; the numeric order comes from the
        // INTEGER affinity of amount.
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT  * FROM pay_reports ORDER BY amount DESC LIMIT 1";

        Cursor c = db.rawQuery(sql , null);

        return c;
    }

    /**
     * Visible reports newest first, capped at 10000 rows. status is read through COLUMN_STATUS,
     * which is the same string as PAY_REPORT_STATUS.
     */
    public List<Pay_reports> getAllPayReports() {
        List<Pay_reports> reports = new ArrayList<>();
        String selectQuery = "SELECT  * FROM pay_reports WHERE status != 'deleted' ORDER BY id DESC LIMIT 10000";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Pay_reports payReports = new Pay_reports();
                payReports.setId(cursor.getInt(cursor.getColumnIndex(PAY_REPORT_ID)));
                payReports.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                payReports.setCustomer_name(cursor.getString(cursor.getColumnIndex(PAY_REPORT_CUSTOMER_NAME)));
                payReports.setConfirm(cursor.getString(cursor.getColumnIndex(PAY_REPORT_CONFIRM)));
                payReports.setAmount(cursor.getString(cursor.getColumnIndex(PAY_REPORT_AMOUNT)));
                payReports.setPay_type(cursor.getString(cursor.getColumnIndex(PAY_REPORT_PAY_TYPE)));
                payReports.setDated(cursor.getString(cursor.getColumnIndex("dated")));
                reports.add(payReports);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return reports;
    }

    /**
     * Soft delete of one report by id, which hides it from getAllPayReports and
     * getReports_Count_valid.
     */
    public void deleteReport(Pay_reports reports) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_STATUS, "deleted");

        db.update(TABLE_PAY_REPORT, contentValues, "id = ?", new String[]{String.valueOf(reports.getId())});
        db.close();
    }

    /**
     * Marks a report as read; it still appears in getAllPayReports and in the valid count.
     */
    public void readReport(Pay_reports reports) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_STATUS, "read");

        db.update(TABLE_PAY_REPORT, contentValues, "id = ?", new String[]{String.valueOf(reports.getId())});
        db.close();
    }

    /**
     * Starts a trip for a route, with trip_start set to the local insert time. get_current_trip
     * then returns this row, since it has the route's highest id. A repeated trip_id makes insert
     * return -1.
     */
    public long insertTrip(String  amount, String route_id, String trip_id ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("trip_rate", amount );
        values.put("route_id", route_id);
        values.put("trip_id", trip_id);

        long id = db.insert("trips", null, values);
        db.close();
        return id;
    }

}
