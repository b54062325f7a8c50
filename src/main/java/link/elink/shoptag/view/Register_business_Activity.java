/*
 * Lists the locally stored entries (called Mathree in the UI) from DatabaseHelper and drives their
 * registration, route, conductor and sync requests through dialogs and Volley POST calls. onCreate
 * copies the live terminal row's mobile and key into fields and loads db.getAllBiz() into bizList
 * for the adapter. A long press opens the action menu, whose dialogs pass through the process_
 * methods to the push_ requests. Replies are written to the database, not the list, and each
 * request path schedules a delayed finish-and-restart so the screen is rebuilt from the database.
 * The dialogs share inputMobile and this_name, which contactPicked fills from the contact picker.
 */
package link.elink.shoptag.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.elink.shoptag.R;
import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.database.VolleySingleton;
import link.elink.shoptag.database.model.Name;
import link.elink.shoptag.utils.MyDividerItemDecoration;
import link.elink.shoptag.utils.RecyclerTouchListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below carry state between onCreate, the dialogs and the Volley callbacks, which read
 * them when a reply arrives rather than when the request is made.
 */
public class Register_business_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Endpoint that push_Details_to_Server posts user_mobile, terminal_key, biz_name and biz_type
     * to; its reply is read as one JSON object with an error flag.
     */
    public static final String URL_CONFIRM_BUSINESS_ENTITY = "https://backend.example/android/business_entity_new_mat.php";
    /**
     * Endpoint that saveMessage posts a terminal's mobile and key to; its reply is parsed as a
     * JSON array with one object per entry.
     */
    public static final String URL_SYNC_BUSINESS_ENTITY = "https://backend.example/android/business_entity_sync_details_mat.php";
    /**
     * this_key and this_user hold the first unsynced row's terminal_key and user_mobile for
     * push_Details_to_Server's getParams. user_mobile and terminal_key come from the live terminal
     * row in onCreate and the process_ methods, and stay null when there is no such row.
     */
    private String this_key, user_mobile, terminal_key, this_biz, this_user;
    /**
     * Backing list for biz_Adapter. A RecyclerView position from the touch listener indexes
     * straight into it, so it must change only together with a matching adapter notify call.
     */
    private List<Name> bizList = new ArrayList<>();
    private DatabaseHelper db;
    private String biz_name, biz_type;
    /**
     * biz_id is the local row id that push_Details_to_Server sends for. The reply handler reads it
     * only when the reply arrives, so a second call before then would point that reply at the
     * newer row.
     */
    private int biz_id, biz_status;
    private Messages_Adapter biz_Adapter;
    private TextView noNotesView;
    private RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;
    private EditText inputThi_biz;
    /**
     * Each sharing dialog sets this to its friend_mobile_2 view, and contactPicked writes the
     * picked contact's display name into it.
     */
    private TextView this_name;

    /**
     * Same view as buttonReload; toggleEmptyTags shows it only together with the empty-list text.
     */
    private Button reload_Biz;
    // One restart waits at a time: a newer one replaces it.
    private final Handler restart_handler = new Handler();

    /**
     * Points at the friend_mobile field of whichever sharing dialog was opened last; that dialog's
     * handlers and contactPicked all read this field rather than a local.
     */
    private EditText inputMobile;
    /**
     * Request code passed to startActivityForResult by pickContact and matched again in
     * onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHelper(this);
        // Without a live terminal row, notverified finishes this activity and starts
        // ManotiActivity, but onCreate still runs on below because finish only takes effect after
        // it returns. With a row, mobile and terminalkey are kept for the create and sync calls.
        Cursor cursoro = db.getLiveTerminal();
        if (!cursoro.moveToFirst()) {
            Toast.makeText(this, R.string.no_terminal, Toast.LENGTH_LONG).show();
            notverified();


            cursoro.close();
            db.close();
        } else {
            user_mobile = cursoro.getString(cursoro.getColumnIndex("mobile"));
            terminal_key = cursoro.getString(cursoro.getColumnIndex("terminalkey"));
        }
        cursoro.close();
        db.close();
        setContentView(R.layout.activity_register_business);
        Toolbar toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up indicator shows the bus drawable in place of the default arrow.
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.bus));

        // The list is filled once here; after that it changes only through the local update and
        // delete methods, or when a restart builds a new activity.
        bizList.addAll(db.getAllBiz());

        FloatingActionButton fab = findViewById(R.id.fab);
        FloatingActionButton fab2 = findViewById(R.id.fab2);
        Button buttonReload = findViewById(R.id.buttonReload);
        // The add button opens showBizDialog in create mode (no Name, position -1) only when
        // isOnline reports a network; otherwise it only shows a toast.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                showBizDialog(false, null, -1);
                }else{
                    Toast.makeText(Register_business_Activity.this, "Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The second button only finishes this screen, returning to whatever started it.
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go_back(view);
            }
        });
        // Reload asks the server for the entries of each live terminal, with the same online check
        // and toast as the add button.
        buttonReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                    sync_all_Biz_Now();
                }else{
                    Toast.makeText(Register_business_Activity.this, "Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        noNotesView = findViewById(R.id.txt_empty_notes_view);
        reload_Biz = findViewById(R.id.buttonReload);
        // The adapter shares bizList rather than holding its own list.
        biz_Adapter = new Messages_Adapter(this, bizList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16));
        recyclerView.setAdapter(biz_Adapter);
        // Must run after noNotesView and reload_Biz are assigned, since it sets their visibility;
        // it also queries the database on each call.
        toggleEmptyTags();
        // Taps are ignored. A long press passes the row's position to showActionsDialog, which
        // indexes bizList with it.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
                showActionsDialog(position);
            }
        }));
    }

    /**
     * finish is called before startActivity, yet the start still happens because finish only marks
     * the activity for closing. The user cannot return here with Back.
     */
    public void notverified() {
        Intent sendtoterminal = new Intent(this, ManotiActivity.class);
        finish();
        startActivity(sendtoterminal);
    }

    /**
     * Restarts after 6000 ms through a Handler of its own, so the cancel in refresh_biz_after does
     * not remove it.
     */
    public void refresh_biz_delayed(View view){
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh_biz(view);
            }
        }, 6000);
    }

    /**
     * Replaces this screen with Outlet_register_confirm_Activity; showBizDialog calls it right
     * after writing a new pending entry.
     */
    public void refresh_biz_sync(View view){
        Intent refresh_biz = new Intent(this, Outlet_register_confirm_Activity.class);
        finish();
        startActivity(refresh_biz);
    }

    /**
     * Finishes and starts a new copy of this activity, so onCreate reloads bizList from the
     * database; refresh and refreshtags do the same.
     */
    public void refresh_biz(View view){
        Intent refresh_biz = new Intent(this, Register_business_Activity.class);
        finish();
        startActivity(refresh_biz);
    }

    /**
     * The database call reads bizList.get(position) before the list removal; swapping the two
     * would hand the helper the entry that moved into that slot. notifyItemRemoved follows the
     * removal, so the adapter sees the shared list already shortened.
     */
    private void deleteMessage(int position) {
        // deleting the note from db
        db.deleteMessage(bizList.get(position));
        // removing the note from the list
        bizList.remove(position);
        biz_Adapter.notifyItemRemoved(position);
        toggleEmptyTags();
    }

    /**
     * The name goes into the Name's customer_mobile field and the type into customer_key, the same
     * columns sync_biz_now later sends as biz_name and biz_type. The object is changed in place,
     * so set writes back the same reference.
     */
    private void updateBiz(String buz_name, String buz_type, int position) {
        Name n = bizList.get(position);
        // updating tag text
        n.setCustomer_mobile(buz_name);
        n.setCustomer_key(buz_type);
        // updating tag in db
        db.updateBiz(n);
        // refreshing the list
        bizList.set(position, n);
        biz_Adapter.notifyItemChanged(position);
        toggleEmptyTags();
    }

    /**
     * Same steps, in the same order, as deleteMessage.
     */
    private void deleteBiz(int position) {
        // deleting the note from db
        db.deleteMessage(bizList.get(position));
        // removing the note from the list
        bizList.remove(position);
        biz_Adapter.notifyItemRemoved(position);
        toggleEmptyTags();
    }

    /**
     * clear_pay_Biz is called before readypay_Biz with this entry, so nothing here clears what
     * readypay_Biz stores. Lipa_confirm_Activity then opens on top, and this screen stays on the
     * back stack.
     */
    private void pay_Biz(int position) {
        Name n = bizList.get(position);
        db.clear_pay_Biz();
        db.readypay_Biz(n);
        go_to_pay();

    }

    public void refreshtags() {
        Intent refreshtags = new Intent(this, Register_business_Activity.class);
        finish();
        startActivity(refreshtags);
    }

    /**
     * No finish here, so Back from the payment screen returns to this list.
     */
    public void go_to_pay() {
        Intent pay_panel = new Intent(this, Lipa_confirm_Activity.class);
        startActivity(pay_panel);
    }

    /**
     * Runs the helper's deletePending_Biz and then restarts this screen so the list is rebuilt
     * afterwards.
     */
    private void deletePending_Biz() {
        db.deletePending_Biz();
        refreshtags();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sync, menu);
        return true;
    }

    /**
     * The menu path calls sync_all_Biz_Now directly, so unlike the reload button it shows no
     * offline toast; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.sync_now) {
            sync_all_Biz_Now();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The option index picks the flow: 0 adds a route, 1 goes to payment for renewal, 2 adds a
     * conductor, and the else branch, reached only by index 3, removes one. The entry is looked up
     * in bizList when an option is tapped, using the position captured at long-press time.
     */
    private void showActionsDialog(final int position) {
        CharSequence options[] = new CharSequence[]{"Add Route", "Renew Mathree", "Add Conductor","Remove Conductor"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    new_route_dialog(true, bizList.get(position), position);

                } else if (which == 1) {
                    pay_Biz(position);

                } else if (which == 2) {
                    hire_clerk_dialog(true, bizList.get(position), position);
                } else {
                    remove_clerk_dialog(true, bizList.get(position), position);
                }
            }
        });
        builder.show();
    }

    /**
     * Passes straight through to the helper. After the user's mobile and terminal key, the
     * argument order is name, type, tag, status, clerk, route name and route id.
     */
    private void createBiz(String user_mobile, String terminal_key, String buz_name, String buz_type, String biz_tag, String buz_status, String biz_clerk, String route_name,
                           String route_id) {
        db.createBiz(user_mobile, terminal_key, buz_name, buz_type, biz_tag, buz_status, biz_clerk, route_name, route_id);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        String item = parent.getItemAtPosition(position).toString();
        // Showing selected spinner item
        Toast.makeText(parent.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Serves both create (shouldUpdate false, name null) and update. Update needs a non-null Name
     * and a valid bizList position and changes only the local row. Create writes a pending row and
     * leaves for the confirm screen.
     */
    private void showBizDialog(final boolean shouldUpdate, final Name name, final int position) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        View view = layoutInflaterAndroid.inflate(R.layout.biz_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add("Nganya");
        categories.add("Bus");
        categories.add("Van");
        categories.add("Nganya");
        Spinner spinner = view.findViewById(R.id.spinner);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.my_spiner, categories) {

            // Reports one fewer item than the list holds, so with four categories the drop-down
            // offers only indices 0 to 2.
            public int getCount() {
                return super.getCount() - 1; // you dont display last item. It is used as hint.
            }

        };
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        // getCount now returns 3, so this selects index 3, the hidden fourth entry, which the
        // closed spinner shows until the user picks one of the first three.
        spinner.setSelection(dataAdapter.getCount());


        final EditText inputBiz_name = view.findViewById(R.id.biz_name);
        final EditText inputRoute_name = view.findViewById(R.id.route_name);
        // Same view as spinner, looked up again under the name the validation and save code use.
        final Spinner inputBiz_type = view.findViewById(R.id.spinner);
        TextView view1 = view.findViewById(R.id.biz_dialog_title);

        if (shouldUpdate && name != null) {
            inputBiz_name.setText(name.getCustomer_mobile());
            inputBiz_type.getSelectedItem();
        }
        // The builder's positive listener does nothing, and the working handler is attached after
        // show(). A builder button dismisses the dialog on any click, which would close it even
        // when a field is missing.
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton(shouldUpdate ? "Update" : "Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });


        // With setCancelable(false), only Cancel or a passing save closes the dialog.
        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        // Opens the soft keyboard together with the dialog so the name can be typed at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
        // getButton returns the button only after show(), so this must follow it; dismissal now
        // happens only in the else branch below.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order name, route, type; the first empty one shows its
                // toast and returns with the dialog still open.
                if (TextUtils.isEmpty(inputBiz_name.getText().toString())) {
                    Toast.makeText(Register_business_Activity.this, "Enter Mathree Name!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(inputRoute_name.getText().toString())) {
                    Toast.makeText(Register_business_Activity.this, "Enter Mathree Route!", Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(inputBiz_type.getSelectedItem().toString())) {
                    Toast.makeText(Register_business_Activity.this, "Select Mathree Type!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    alertDialog.dismiss();
                }

                // check if user updating tag
                if (shouldUpdate && name != null) {
                    updateBiz(inputBiz_name.getText().toString(), inputBiz_type.getSelectedItem().toString(), position);
                    makeLongToast(Register_business_Activity.this, "Mathree Details Updated",
                            2000);

                } else {
                    deletePending_Biz();
                    // create new pending entry
                    createBiz(user_mobile, terminal_key, inputBiz_name.getText().toString(), inputBiz_type.getSelectedItem().toString(), "new_biz", "pending", "Self", inputRoute_name.getText().toString(), "route_id");
                    refresh_biz_sync(view);

                }
            }
        });
    }

    public void terminalDetails(){
        Cursor cursor = db.getLiveTerminal();
        if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex("terminalkey"));
            cursor.getString(cursor.getColumnIndex("mobile"));
        }
        cursor.close();
        db.close();

    }

    private void showTagDialog(final boolean shouldUpdate, final Name name, final int position) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        View view = layoutInflaterAndroid.inflate(R.layout.biz_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);


        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();
    }

    /**
     * Finishes without restarting, so the previous screen on the back stack shows.
     */
    public void go_back(View v) {
        finish();

    }

    public void refresh(View view) {
        Intent refresh = new Intent(this, Register_business_Activity.class);
        finish();
        startActivity(refresh);
    }

    /**
     * Redraws every row, for changes to bizList that single-item notify calls do not describe.
     */
    private void refreshList() {
        biz_Adapter.notifyDataSetChanged();
    }

    /**
     * Visibility is decided by the helper's getMessage_Count_valid, not by the size of bizList.
     * The helper's deletePending_Biz runs first on every call, including the one in onCreate.
     */
    private void toggleEmptyTags() {
        db.deletePending_Biz();
        if (db.getMessage_Count_valid() > 0) {
            noNotesView.setVisibility(View.GONE);
            reload_Biz.setVisibility(View.GONE);

        } else {
            noNotesView.setVisibility(View.VISIBLE);
            reload_Biz.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns false when there is no active network; a network that is still connecting already
     * counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager
                cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Offline it only shows a toast. Online with a live terminal row, it fires one save_Biz
     * request per row from getUnsyncedBiz. With no live terminal it sends nothing but still
     * schedules the restart.
     */
    public void sync_biz_now() {

        if (isOnline()) {
            Cursor cu = db.getLiveTerminal();
            if (!cu.moveToFirst()) {
                cu.close();
                db.close();
            } else {
                cu.close();
                Cursor cursor = db.getUnsyncedBiz();
                if (cursor.moveToFirst()) {
                    do {
                        cursor.getInt(cursor.getColumnIndex("id"));
                        save_Biz(cursor.getInt(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("tag_code")),
                                cursor.getString(cursor.getColumnIndex("terminal_key")),
                                cursor.getString(cursor.getColumnIndex("user_mobile")),
                                cursor.getString(cursor.getColumnIndex("customer_mobile")),
                                cursor.getString(cursor.getColumnIndex("customer_key")));


                    } while
                    (cursor.moveToNext());
                    db.close();
                }
                cursor.close();
            }

            // The 5000 ms restart is not tied to the replies and fires whether or not the save_Biz
            // requests have answered. It uses its own Handler, so refresh_biz_after cannot cancel
            // it.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent refresh_biz = new Intent(Register_business_Activity.this, Register_business_Activity.class);
                    finish();
                    startActivity(refresh_biz);
                }
            }, 5000);


        } else {
            Toast.makeText(this, "Check Your Internet Connection!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * With download_biz false, the local row that was sent (id) is updated from the
     * reply. With it true, the reply is stored as a new row under this activity's user_mobile and
     * terminal_key. Errors and malformed JSON are ignored apart from a stack trace.
     */
    private void save_Biz(final int id, final String biz_tag, final String terminaluser, final String terminalkey,
                          final String buz_name, final String buz_type) {


        // pushing data to server
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/android/tag_sync_mat.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);

                            // download new biz if not present in client

                            if (!obj.getBoolean("download_biz")) {
                                // getString throws JSONException on any missing key, so one absent
                                // field in the reply means the row is not updated at all.
                                db.syncBiz(
                                        id,
                                        obj.getString("biz_tag"),
                                        obj.getString("biz_name"),
                                        obj.getString("biz_type"),
                                        obj.getString("biz_status"),
                                        obj.getString("remark"),
                                        obj.getString("biz_clerk"),
                                        obj.getString("route_name"),
                                        obj.getString("route_id")
                                );
                                db.close();

                            } else {
                                // createBiz takes no remark, so the reply's remark is not stored
                                // for rows created here.
                                createBiz(user_mobile, terminal_key, obj.getString("biz_name"), obj.getString("biz_type"),
                                        obj.getString("biz_tag"), obj.getString("biz_status"), obj.getString("biz_clerk"), obj.getString("route_name"),
                                        obj.getString("route_id"));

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
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form keys differ from the column names: tag_code goes out as biz_tag,
                // customer_mobile as biz_name and customer_key as biz_type.
                Map<String, String> params = new HashMap<>();
                params.put("terminaluser", terminaluser);
                params.put("terminalkey", terminalkey);
                params.put("biz_tag", biz_tag);
                params.put("biz_name", buz_name);
                params.put("biz_type", buz_type);
                return params;

            }
        };
        // Volley retry policy with an initial timeout of 0 ms, at most one retry and the default
        // backoff multiplier; each request in this class uses the same values.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);


    }

    /**
     * Sends only the first row returned by getUnsyncedBiz; with no such row the request still goes
     * out with whatever the four fields hold, which is null on a fresh activity. The progress
     * dialog is not dismissed here, and show_this_notification replaces the screen 3000 ms after
     * queuing without waiting for the reply.
     */
    private void push_Details_to_Server() {

        Cursor cursoro = db.getUnsyncedBiz();
        if (cursoro.moveToFirst()) {
            biz_id = cursoro.getInt(cursoro.getColumnIndex("id"));
            this_user = cursoro.getString(cursoro.getColumnIndex("user_mobile"));
            this_key = cursoro.getString(cursoro.getColumnIndex("terminal_key"));
            biz_name = cursoro.getString(cursoro.getColumnIndex("customer_mobile"));
            biz_type = cursoro.getString(cursoro.getColumnIndex("customer_key"));

        }
        cursoro.close();
        db.close();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // pushing data to server
        progressDialog.setMessage("Confirming Details...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CONFIRM_BUSINESS_ENTITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            // On success the local row biz_id is overwritten with the server's
                            // values. On error the toast joins "Error" and biz_status with no
                            // space, so a status of "X" shows as "ErrorX".
                            if (!obj.getBoolean("error")) {
                                db.syncBiz(
                                        biz_id,
                                        obj.getString("biz_tag"),
                                        obj.getString("biz_name"),
                                        obj.getString("biz_type"),
                                        obj.getString("biz_status"),
                                        obj.getString("remark"),
                                        obj.getString("biz_clerk"),
                                        obj.getString("route_name"),
                                        obj.getString("route_id")
                                );
                                db.close();
                            } else {
                                Toast.makeText(Register_business_Activity.this, "Error" + obj.getString("biz_status"), Toast.LENGTH_LONG).show();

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
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Reads the fields at send time, so the values are those set by the most recent
                // call.
                Map<String, String> params = new HashMap<>();
                params.put("user_mobile", this_user);
                params.put("terminal_key", this_key);
                params.put("biz_name", biz_name);
                params.put("biz_type", biz_type);
                return params;

            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        show_this_notification();

    }

    /**
     * Posts no notification: after 3000 ms it finishes this screen and starts
     * Outlet_register_confirm_Activity, on a Handler of its own.
     */
    private void show_this_notification() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent refresh_biz = new Intent(Register_business_Activity.this, Outlet_register_confirm_Activity.class);
                finish();
                startActivity(refresh_biz);
            }
        }, 3000);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Sends one saveMessage for each live terminal row. Each call schedules the 6000 ms restart
     * anew, in place of one that waits.
     * When offline, it does nothing and shows no message.
     */
    public void sync_all_Biz_Now() {

        if (isOnline()) {
            // With two live rows, two progress dialogs open, and the restart scheduled by the
            // second saveMessage replaces the first one's.
            Cursor cursor = db.getLiveTerminal();
            if (cursor.moveToFirst()) {
                do {

                    saveMessage(cursor.getString(cursor.getColumnIndex("mobile")), cursor.getString(cursor.getColumnIndex("terminalkey")));


                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();


        }
    }

    /**
     * Same body as sync_all_Biz_Now, but it takes a View, the signature that an android:onClick
     * handler declared in a layout requires.
     */
    public void sync_all_Biz_Now_click(View v) {

        if (isOnline()) {
            Cursor cursor = db.getLiveTerminal();
            if (cursor.moveToFirst()) {
                do {

                    saveMessage(cursor.getString(cursor.getColumnIndex("mobile")), cursor.getString(cursor.getColumnIndex("terminalkey")));


                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();


        }
    }

    /**
     * Shows a progress dialog and posts the terminal's mobile and key. refresh_biz_after is
     * scheduled right after queuing, so the screen restarts 6000 ms later whether or not the reply
     * has been handled.
     */
    private void saveMessage(final String mobile, final String terminalkey) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // pushing data to server
        progressDialog.setMessage("Processing...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SYNC_BUSINESS_ENTITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the dialog closes even when the body is not
                        // valid JSON.
                        progressDialog.dismiss();

                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject messages = array.getJSONObject(i);
                                // The checks are two separate ifs. An element with index "0"
                                // clears the names, plays the default notification sound and shows
                                // ok_mess for 5000 ms, then still falls into the else below and is
                                // stored as an entry. For example,
                                // [{"index":"0",...},{"index":"1",...}] clears once and creates
                                // two rows, provided element 0 carries all the entry keys.
                                if (messages.getString("index").equalsIgnoreCase("0")) {
                                    db.deleteAllNames();
                                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                    r.play();
                                    makeLongToast(Register_business_Activity.this, messages.getString("ok_mess"), 5000);


                                }
                                // An element with index "unknown" clears the names and reports
                                // that nothing was found instead of creating a row.
                                if (messages.getString("index").equalsIgnoreCase("unknown")) {
                                    db.deleteAllNames();
                                    makeLongToast(Register_business_Activity.this, "No Mathree Found", 10000);

                                } else {

                                    // Rows are stored under the user_mobile and terminal_key
                                    // fields, not under the mobile and terminalkey this request
                                    // was sent for. A missing key throws JSONException, which ends
                                    // the loop; rows created before it stay.
                                    db.createBiz(user_mobile, terminal_key, messages.getString("biz_name"), messages.getString("biz_type"),
                                            messages.getString("biz_tag"), messages.getString("biz_status"), messages.getString("biz_clerk"), messages.getString("route_name"),
                                            messages.getString("route_id"));

                                }


                                // Closed after each element; the next createBiz call uses the same
                                // helper again.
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
                        // On any network failure the dialog closes and the offline toast shows;
                        // the restart already scheduled still runs.
                        progressDialog.dismiss();
                        Toast.makeText(Register_business_Activity.this, "Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_mobile", mobile);
                params.put("terminal_key", terminalkey);
                return params;

            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

        refresh_biz_after();

    }

    /**
     * removeCallbacksAndMessages(null) drops everything pending on restart_handler before the new
     * post. For example, saveMessage at 0 s and push_invite_friend at 2 s give one restart at 8 s,
     * not restarts at both 6 s and 8 s.
     */
    private void refresh_biz_after() {
        restart_handler.removeCallbacksAndMessages(null);
        restart_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent refresh_biz = new Intent(Register_business_Activity.this, Register_business_Activity.class);
                finish();
                startActivity(refresh_biz);
            }
        }, 6000);
    }

    private void LongToast() {
    }

    /**
     * A single Toast stays up only for the system's short or long length, so a CountDownTimer
     * calls show() on every 1000 ms tick and cancel() at the end. onTick also fires right at
     * start, so 5000 ms gives about five show calls, and the toast goes away at 5 s. The method is
     * static, so any Context works; the text is drawn in a plain TextView over the my_toaster
     * background.
     */
    static void makeLongToast(final Context context, String text, long durationInMillis) {

        // create toast
        final Toast toastMessage =
                new Toast(context);

        // create custom toast view
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#fafafa"));
        textView.setTextSize(17);
        textView.setText(text);
        textView.setPadding(20, 20, 20, 23);
        textView.setGravity(Gravity.CENTER);
        toastMessage.setView(textView);
        toastMessage.getView().setBackgroundResource(R.drawable.my_toaster);

        // show toast for given duration
        new CountDownTimer(durationInMillis, 1000 /* Tick duration */) {
            public void onTick(long millisUntilFinished) {
                toastMessage.show();
            }

            public void onFinish() {
                toastMessage.cancel();
            }
        }.start();
    }

    /**
     * Starts ManotiActivity on top without finishing this one.
     */
    public void get_key() {
        Intent go_to_key = new Intent(this, ManotiActivity.class);
        startActivity(go_to_key);
    }

    /**
     * Reloads user_mobile and terminal_key from the live terminal row before each send; with no
     * row it opens ManotiActivity and sends nothing. this_invite becomes request_type, and the
     * dialogs here pass share_report, add_clerk or remove_clerk.
     */
    public void process_invite_friend(String ref_mobile, final String this_biz, final String this_invite) {
        Cursor cursoro = db.getLiveTerminal();
        if (!cursoro.moveToFirst()) {
            get_key();
        } else {
            user_mobile = cursoro.getString(cursoro.getColumnIndex("mobile"));
            terminal_key = cursoro.getString(cursoro.getColumnIndex("terminalkey"));
            push_invite_friend(user_mobile, terminal_key, ref_mobile, this_biz, this_invite);
        }
        cursoro.close();
        db.close();
    }

    /**
     * Same lookup as process_invite_friend, but here ref_mobile holds the route name typed in
     * new_route_dialog, and this_invite is add_route.
     */
    public void process_new_route(String ref_mobile, final String this_biz, final String this_invite) {
        Cursor cursoro = db.getLiveTerminal();
        if (!cursoro.moveToFirst()) {
            get_key();
        } else {
            user_mobile = cursoro.getString(cursoro.getColumnIndex("mobile"));
            terminal_key = cursoro.getString(cursoro.getColumnIndex("terminalkey"));
            push_new_route(user_mobile, terminal_key, ref_mobile, this_biz, this_invite);
        }
        cursoro.close();
        db.close();
    }

    /**
     * Uses the same endpoint as push_invite_friend, told apart by request_type. On success it also
     * runs sync_all_Biz_Now, which schedules a restart of its own in place of the one below.
     */
    private void push_new_route(final String user_mobile, final String terminal_key, final String ref_mobile, final String biz_tag, final String invite_type) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // pushing data to server
        progressDialog.setMessage("Confirming Details...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/android/share_mat_report_process.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {

                                makeLongToast(Register_business_Activity.this, obj.getString("ok_mess"),
                                        6000);
                                // Runs only when the reply's error flag is false; a reply with
                                // error true shows nothing beyond closing the progress dialog.
                                sync_all_Biz_Now();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();


                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_mobile", user_mobile);

                params.put("terminal_key", terminal_key);
                // The route name arrives in the ref_mobile parameter and goes out as route_name,
                // whereas push_invite_friend sends the same parameter as ref_mobile.
                params.put("route_name", ref_mobile);
                params.put("biz_tag", biz_tag);
                params.put("request_type", invite_type);


                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        refresh_biz_after();
    }

    /**
     * On success it shows ok_mess and passes the reply's biz_tag and this_clerk to
     * db.syncBiz_Clerk; an error reply only closes the dialog. Either way, the restart from
     * refresh_biz_after follows 6000 ms after queuing.
     */
    private void push_invite_friend(final String user_mobile, final String terminal_key, final String ref_mobile, final String biz_tag, final String invite_type) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // pushing data to server
        progressDialog.setMessage("Confirming Details...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/android/share_mat_report_process.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {

                                makeLongToast(Register_business_Activity.this, obj.getString("ok_mess"),
                                        6000);

                                db.syncBiz_Clerk(obj.getString("biz_tag"), obj.getString("this_clerk"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();


                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_mobile", user_mobile);

                params.put("terminal_key", terminal_key);
                params.put("ref_mobile", ref_mobile);
                params.put("biz_tag", biz_tag);
                params.put("request_type", invite_type);


                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

        refresh_biz_after();
    }

    /**
     * Uses the phone-number content URI, so the picker returns a single phone row with a number
     * and a display name rather than a whole contact.
     */
    public void pickContact(View v)
    {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK with RESULT_PICK_CONTACT reaches contactPicked; a cancelled pick is only
        // logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_PICK_CONTACT:
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("SetupActivity", "Failed to pick contact");
        }
    }
    /**
     * Reads the first row behind the returned URI and copies DISPLAY_NAME into this_name and
     * NUMBER into inputMobile, so a sharing dialog must have set both fields first. Any exception,
     * such as a null URI or cursor, is printed, and the fields keep their text; the cursor is
     * closed in finally either way.
     */
    private void contactPicked(Intent data)
    {
        Cursor cursor = null;
        try {
            String phoneNo = null ;
            String name = null;
            Uri uri = data.getData();
            cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int  phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int  nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            name = cursor.getString(nameIndex);
            phoneNo = cursor.getString(phoneIndex);
            this_name.setText(name);
            inputMobile.setText(phoneNo);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Needs a non-null Name, since its tag code is copied into the hidden biz_tag field that
     * carries it to the request. Offline it only shows a toast.
     */
    public void show_share_dialog(final boolean shouldUpdate, final Name name, final int position) {
        if (!isOnline()) {
            makeLongToast(this, "Check Your Internet Connection", 2000);
        } else {

            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
            View view = layoutInflaterAndroid.inflate(R.layout.invite_friend_dialog, null);

            AlertDialog.Builder alertDialogBuilderUserInputShare = new AlertDialog.Builder(this);
            alertDialogBuilderUserInputShare.setView(view);

            // Repoints the shared fields at this dialog's views, which is where contactPicked will
            // write.
            inputMobile = view.findViewById(R.id.friend_mobile);
            this_name = view.findViewById(R.id.friend_mobile_2);
            final EditText  biz_tag = view.findViewById(R.id.biz_tag);

            biz_tag.setText(name.getTag_code());
            biz_tag.setVisibility(View.GONE);

            TextView view1 = view.findViewById(R.id.invite_dialog_title);


            alertDialogBuilderUserInputShare
                    .setCancelable(false)
                    .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogBox, int id) {

                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    dialogBox.cancel();
                                }
                            });


            final AlertDialog alertDialog = alertDialogBuilderUserInputShare.create();
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            alertDialog.show();

            // Tapping the number field opens the contact picker instead of relying on typing.
            inputMobile.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pickContact(view);

                }
            });
            // Fires on both gaining and losing focus, since hasFocus is not checked, so the picker
            // opens on each focus change.
            inputMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    pickContact(view);
                }
            });
            // Attached after show(), as in showBizDialog. An empty number keeps the dialog open;
            // otherwise the dialog closes and the number goes out with request type share_report.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(inputMobile.getText().toString())) {
                        Toast.makeText(Register_business_Activity.this, "Select Recipient!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        alertDialog.dismiss();
                    }

                    process_invite_friend(inputMobile.getText().toString(), biz_tag.getText().toString(), "share_report");

                }
            });


        }

    }
    /**
     * Same dialog pattern, but the friend_mobile field of add_route_dialog is typed rather than
     * picked, and its text is sent as the route name with request type add_route.
     */
    public void new_route_dialog(final boolean shouldUpdate, final Name name, final int position) {
        if (!isOnline()) {
            makeLongToast(this, "Check Your Internet Connection", 2000);
        } else {

            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
            View view = layoutInflaterAndroid.inflate(R.layout.add_route_dialog, null);

            AlertDialog.Builder alertDialogBuilderUserInputShare = new AlertDialog.Builder(this);
            alertDialogBuilderUserInputShare.setView(view);

            inputMobile = view.findViewById(R.id.friend_mobile);
            this_name = view.findViewById(R.id.friend_mobile_2);
            final EditText  biz_tag = view.findViewById(R.id.biz_tag);

            biz_tag.setText(name.getTag_code());
            biz_tag.setVisibility(View.GONE);

            TextView view1 = view.findViewById(R.id.invite_dialog_title);


            alertDialogBuilderUserInputShare
                    .setCancelable(false)
                    .setPositiveButton("Add Route", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogBox, int id) {

                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    dialogBox.cancel();
                                }
                            });


            final AlertDialog alertDialog = alertDialogBuilderUserInputShare.create();
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(inputMobile.getText().toString())) {
                        Toast.makeText(Register_business_Activity.this, "Add Route Name", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        alertDialog.dismiss();
                    }

                    process_new_route(inputMobile.getText().toString(), biz_tag.getText().toString(), "add_route");

                }
            });


        }

    }

    /**
     * Same as show_share_dialog apart from the layout, the button text and the request type
     * add_clerk; the conductor's number comes from the contact picker through contactPicked.
     */
    public void hire_clerk_dialog(final boolean shouldUpdate, final Name name, final int position) {
        if (!isOnline()) {
            makeLongToast(this, "Check Your Internet Connection", 2000);
        } else {

            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
            View view = layoutInflaterAndroid.inflate(R.layout.add_clerk_dialog, null);

            AlertDialog.Builder alertDialogBuilderUserInputShare = new AlertDialog.Builder(this);
            alertDialogBuilderUserInputShare.setView(view);

            inputMobile = view.findViewById(R.id.friend_mobile);
            this_name = view.findViewById(R.id.friend_mobile_2);
            final EditText  biz_tag = view.findViewById(R.id.biz_tag);

            biz_tag.setText(name.getTag_code());
            biz_tag.setVisibility(View.GONE);

            TextView view1 = view.findViewById(R.id.invite_dialog_title);


            alertDialogBuilderUserInputShare
                    .setCancelable(false)
                    .setPositiveButton("Add Conductor", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogBox, int id) {

                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    dialogBox.cancel();
                                }
                            });


            final AlertDialog alertDialog = alertDialogBuilderUserInputShare.create();
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            alertDialog.show();

            inputMobile.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pickContact(view);

                }
            });
            inputMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    pickContact(view);
                }
            });
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(inputMobile.getText().toString())) {
                        Toast.makeText(Register_business_Activity.this, "Select Conductor!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        alertDialog.dismiss();
                    }

                    process_invite_friend(inputMobile.getText().toString(), biz_tag.getText().toString(), "add_clerk");

                }
            });


        }

    }

    /**
     * The number field is hidden, so nothing is picked here. The submit handler always dismisses
     * and sends request type remove_clerk with the entry's biz_tag and the field's current text.
     */
    public void remove_clerk_dialog(final boolean shouldUpdate, final Name name, final int position) {
        if (!isOnline()) {
            makeLongToast(this, "Check Your Internet Connection", 2000);
        } else {

            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
            View view = layoutInflaterAndroid.inflate(R.layout.remove_clerk_dialog, null);

            AlertDialog.Builder alertDialogBuilderUserInputShare = new AlertDialog.Builder(this);
            alertDialogBuilderUserInputShare.setView(view);

            inputMobile = view.findViewById(R.id.friend_mobile);
            this_name = view.findViewById(R.id.friend_mobile_2);
            final EditText  biz_tag = view.findViewById(R.id.biz_tag);

            biz_tag.setText(name.getTag_code());
            biz_tag.setVisibility(View.GONE);
            inputMobile.setVisibility(View.GONE);
            inputMobile.setVisibility(View.GONE);

            TextView view1 = view.findViewById(R.id.invite_dialog_title);


            alertDialogBuilderUserInputShare
                    .setCancelable(false)
                    .setPositiveButton("Remove Conductor", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogBox, int id) {

                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    dialogBox.cancel();
                                }
                            });


            // No soft-input mode is set here, since the dialog shows no field to type into.
            final AlertDialog alertDialog = alertDialogBuilderUserInputShare.create();

            alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(inputMobile.getText().toString())) {
                        alertDialog.dismiss();
                        process_invite_friend(inputMobile.getText().toString(), biz_tag.getText().toString(), "remove_clerk");

                    } else {
                        alertDialog.dismiss();

                        process_invite_friend(inputMobile.getText().toString(), biz_tag.getText().toString(), "remove_clerk");

                    }

                }
            });


        }

    }

}
