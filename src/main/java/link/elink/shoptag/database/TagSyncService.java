/*
 * Background service that periodically pushes stored tags and terminal details to a sync server
 * and pulls business entries back. onStartCommand posts three repeating runnables on one Handler:
 * unsynced tags every minute, and terminal and business sync every six hours, all first running
 * one minute after start. Each runnable refreshes db from DatabaseHelper.getInstance and calls a
 * sync method, which checks isOnline, reads rows through cursors and queues one Volley POST per
 * row. The response listeners write server results back through db, and onDestroy removes every
 * pending runnable, ending the loops.
 */
package link.elink.shoptag.database;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagSyncService extends Service {
    /**
     * Handler() binds to the looper of the thread that constructs it, the main thread for a
     * Service, so every sync pass and its cursor reads run there.
     */
    Handler handler = new Handler();
    private Context context;
    private DatabaseHelper db;
    public int totalmessages;

    public String user_mobile;
    public String terminal_key;

    private int mess_index;

    private String last_message;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * getActiveNetworkInfo is checked for null first; a network that is still connecting counts as
     * online, so requests may be queued before the link is usable.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting();
        /* return true if we are connected or connecting, otherwise return false */
    }

    /**
     * Pushes tags only when online and at least one live terminal row exists; that cursor is just
     * a presence check and is closed at once. Each unsynced tag row is read column by column and
     * handed to saveTag, which queues its own request, so this loop returns before any response
     * arrives.
     */
    public void syncTagsNow() {
        if (isOnline()) {
            Cursor cu = db.getLiveTerminal();
            if (!cu.moveToFirst()) {
                cu.close();
                db.close();
            } else {
                cu.close();
                Cursor allWaitingTags = db.getUnsyncedTags();
                if (allWaitingTags.moveToFirst()) {
                    do {
                        int id = allWaitingTags.getInt(allWaitingTags.getColumnIndex("id"));
                        String terminaluser = allWaitingTags.getString(allWaitingTags.getColumnIndex("usermobile"));
                        String terminalkey = allWaitingTags.getString(allWaitingTags.getColumnIndex("terminalkey"));
                        String tagcode = allWaitingTags.getString(allWaitingTags.getColumnIndex("tagcode"));
                        String saleamount = allWaitingTags.getString(allWaitingTags.getColumnIndex("saleamount"));
                        String toke = allWaitingTags.getString(allWaitingTags.getColumnIndex("toke"));
                        String tag_lable = allWaitingTags.getString(allWaitingTags.getColumnIndex("lable"));
                        String tag_uui = allWaitingTags.getString(allWaitingTags.getColumnIndex("uui"));
                        String remark = allWaitingTags.getString(allWaitingTags.getColumnIndex("remark"));
                        String route_id = allWaitingTags.getString(allWaitingTags.getColumnIndex("route_id"));
                        String trip_id = allWaitingTags.getString(allWaitingTags.getColumnIndex("trip_id"));
                        String trip_start = allWaitingTags.getString(allWaitingTags.getColumnIndex("trip_start"));
                        String timestamp = allWaitingTags.getString(allWaitingTags.getColumnIndex("timestamp"));

                        saveTag(id, terminaluser, terminalkey, tagcode,
                                saleamount, toke, tag_lable, tag_uui, remark, route_id, trip_id, trip_start, timestamp);
                    } while (allWaitingTags.moveToNext());
                    db.close();
                }
                allWaitingTags.close();
            }
        }
    }

    public void createReport(String customer_name,
                             String status,
                             String confirm,
                             String amount,
                             String pay_type,
                             String pay_time) {
        db.addReport(customer_name, status, confirm, amount, pay_type, pay_time);
    }

    /**
     * Queues one POST for a single tag; the row id is not sent but is captured for the response
     * listener, which stores the server's tagstatus on that row. Column names map to other server
     * keys: tagcode goes as tag_type, toke as biz_tag, uui as tag_uui and timestamp as tag_time.
     */
    private void saveTag(final int id,
                         final String terminaluser,
                         final String terminalkey,
                         final String tagcode,
                         final String saleamount,
                         final String toke,
                         final String tag_lable,
                         final String tag_uui,
                         final String remark,
                         final String route_id,
                         final String trip_id,
                         final String trip_start,
                         final String timestamp) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://sync.server.example/android/tag_sync_mat.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);

                            //if no error in response
                            if (!obj.getBoolean("error")) {
                                // Reached only when the reply's error flag is false; the server's
                                // tagstatus replaces the local status of row id. A reply with
                                // error true changes nothing, and a missing key or non-JSON body
                                // raises a JSONException that is only printed.
                                db.updateTagStatus(id, obj.getString("tagstatus"));
                                db.close();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Network and server errors are ignored, so the local tag row keeps its
                    // status.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            // Volley calls this when building the form-encoded body; the values are the final
            // parameters captured when the request was created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put("user_mobile", terminaluser);
                params.put("terminal_key", terminalkey);
                params.put("tag_type", tagcode);
                params.put("tag_amount", saleamount);
                params.put("biz_tag", toke);
                params.put("tag_lable", tag_lable);
                params.put("tag_uui", tag_uui);
                params.put("tag_time", timestamp);
                params.put("route_id", route_id);
                params.put("trip_id", trip_id);
                params.put("trip_start", trip_start);
                params.put("tag_remark", remark);
                //returning parameters
                return params;
            }
        };

        // DefaultRetryPolicy takes the initial timeout in milliseconds (0), the maximum number of
        // retries (1) and the backoff multiplier; all three request types use the same settings.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding the string request to the queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Queues one business request per live terminal row; after the pass, the public user_mobile
     * and terminal_key fields hold the first row's values, while each request uses its own row's
     * values.
     */
    public void syncBizNow() {

        if (isOnline()) {
            Cursor terminal = db.getLiveTerminal();

            if (terminal.moveToFirst()) {

                user_mobile = terminal.getString(terminal.getColumnIndex("mobile"));
                terminal_key = terminal.getString(terminal.getColumnIndex("terminalkey"));

                do {
                    String terminaluser = terminal.getString(terminal.getColumnIndex("mobile"));
                    String terminalkey = terminal.getString(terminal.getColumnIndex("terminalkey"));

                    saveBiz(terminaluser, terminalkey);
                } while (terminal.moveToNext());

                db.close();

            }
            terminal.close();

        }
    }

    /**
     * The body holds only the mobile, the terminal key and a fixed app_version of 1.1; the reply
     * is read as a JSON array of business objects.
     */
    private void saveBiz(final String mobile,
                         final String terminalkey) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://sync.server.example/android/business_entity_sync_details_mat.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            //converting response to json object
                            JSONArray jObj = new JSONArray(response);

                            for (int i = 0; i < jObj.length(); i++) {
                                JSONObject c = jObj.getJSONObject(i);

                                // Entries whose index equals unknown in any letter case are
                                // skipped, and every other entry goes to syncBiz_Back; a
                                // JSONException on any entry, such as a missing field, aborts the
                                // rest of the array.
                                boolean is_unknown = c.getString("index").equalsIgnoreCase("unknown");

                                /** Save synced server business entries */
                                if (!is_unknown) {
                                    db.syncBiz_Back(c.getString("biz_tag"),
                                            c.getString("biz_name"),
                                            c.getString("biz_type"),
                                            c.getString("biz_status"),
                                            c.getString("remark"),
                                            c.getString("biz_clerk"));
                                }
                                db.close();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put("user_mobile", mobile);
                params.put("terminal_key", terminalkey);
                params.put("app_version", "1.1");

                //returning parameters
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding the string request to the queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Queues one terminal request per live terminal row, passing the id, admin, status and
     * device_id read here to saveTerminal.
     */
    public void syncTerminalNow() {
        if (isOnline()) {
            Cursor cu = db.getLiveTerminal();

            if (cu.moveToFirst()) {
                do {
                    int id = cu.getInt(cu.getColumnIndex("id"));
                    String terminaluser = cu.getString(cu.getColumnIndex("mobile"));
                    String terminalkey = cu.getString(cu.getColumnIndex("terminalkey"));
                    String terminaladmin = cu.getString(cu.getColumnIndex("terminaladmin"));
                    String terminalstatus = cu.getString(cu.getColumnIndex("terminalstatus"));
                    String device_id = cu.getString(cu.getColumnIndex("device_id"));
                    saveTerminal(id, terminaluser, terminalkey, terminaladmin, terminalstatus, device_id);
                } while (cu.moveToNext());
                db.close();

            }
            cu.close();
        }
    }

    /**
     * The request body holds only the mobile, the terminal key and app_version 1.1; id,
     * terminaladmin, terminalstatus and device_id are accepted as parameters but are not put into
     * it.
     */
    private void saveTerminal(final int id,
                              final String mobile,
                              final String terminalkey,
                              final String terminaladmin,
                              final String terminalstatus,
                              final String device_id) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://sync.server.example/android/business_terminal_sync_mat.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            //if no error in response
                            if (!obj.getBoolean("error")) {
                                // When error is false, business_status and remark from the reply
                                // go to update_terminal_sync, which is given no terminal id; a
                                // reply with error true is ignored.
                                db.update_terminal_sync(obj.getString("business_status"), obj.getString("remark"));
                                db.close();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put("user_mobile", mobile);
                params.put("terminal_key", terminalkey);
                params.put("app_version", "1.1");

                //returning parameters
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding the string request to the queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Each call posts its own three loops on the shared Handler, so a repeated start command adds
     * another set alongside those already running. Delays are in milliseconds: 1 * 60 * 1000 =
     * 60,000 (one minute) and 6 * 60 * 60 * 1000 = 21,600,000 (six hours).
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                db = DatabaseHelper.getInstance(getApplicationContext());
                syncTagsNow();
                // Re-posting this same runnable from inside run() is what makes the tag pass
                // repeat every minute; db is fetched again before each pass.
                handler.postDelayed(this, 1 * 60 * 1000);
            }
        }, 1 * 60 * 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                db = DatabaseHelper.getInstance(getApplicationContext());
                syncTerminalNow();
                // After its first run at one minute, terminal sync repeats every six hours; the
                // business loop below uses the same timing.
                handler.postDelayed(this, 6 * 60 * 60 * 1000);
            }
        }, 1 * 60 * 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                db = DatabaseHelper.getInstance(getApplicationContext());
                syncBizNow();
                handler.postDelayed(this, 6 * 60 * 60 * 1000);
            }
        }, 1 * 60 * 1000);

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        // Passing null removes every pending runnable and message on this Handler, ending all
        // three loops; requests already queued in Volley are not cancelled here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
