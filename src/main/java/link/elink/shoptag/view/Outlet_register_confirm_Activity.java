/*
 * Shows the most recently stored business registration and drives its confirmation with the
 * server. toggleBigerror reads the last business row into fields, prints its name, route, type and
 * status, and switches buttons and messages by status: Unpaid, Rejected, Ready or pending, in any
 * case. For a pending record it posts the details to the backend the first time. A success reply
 * is written back with syncBiz, and toggleBigerror runs again to redraw from the updated row.
 * try_again posts again directly, while retry restarts the whole screen and go_back_now moves on
 * to business registration.
 */
package link.elink.shoptag.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.elink.shoptag.R;
import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.database.VolleySingleton;
import link.elink.shoptag.database.model.Name;

import org.json.JSONException;
import org.json.JSONObject;

public class Outlet_register_confirm_Activity extends AppCompatActivity {
    public static final String DATA_SAVED_BROADCAST = "datasaved";
    /**
     * Endpoint that push_Details_to_Server posts the business details to.
     */
    public static final String URL_CONFIRM_BUSINESS_ENTITY = "https://backend.example/android/business_entity_new_mat.php";


    private String user_mobile;
    private String user_mobile2;
    private String this_user;
    private String terminal_key;
    private String this_key;
    public String status;
    public String status2;
    private String biz_name;
    private String route_name;
    private String biz_type;
    private String biz_remark;
    private String user_key;
    private int biz_status;

  private String terminal_admin;
  private String terminal_admin2;

  private String tag_code;
    private String terminal_status;
    private String route_id;

    private TextView textViewmobile;
    private TextView textViewtype;
    private TextView textViewstatus;
    private TextView textViewready;


    private EditText editTextCode;


    private ListView listViewNames;
    private List<Name> names;
    private DatabaseHelper db;
    private Messages_Adapter nameAdapter;


    private TextView textViewBigerror;
    private Button buttonBack;
    private Button buttonRetry;
    private Button buttonWrongnumber;
    private Button buttonConfirm;

    public static final int NAME_SYNCED_WITH_SERVER = 1;
    public static final int NAME_NOT_SYNCED_WITH_SERVER = 0;
    //broadcast receiver to know the sync status
    private BroadcastReceiver broadcastReceiver;


    private int biz_id;
    // The pending record is pushed once when the screen opens; later redraws do not push again.
    private boolean pushed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_register_confirm);

        db = new DatabaseHelper(this);
        names = new ArrayList<>();

        // populate namelist object and keys from offline database

        Cursor cursoro = db.getLiveTerminal();

        // Mobile and key are set only when a live terminal row exists; otherwise they stay null.
        if(cursoro.moveToFirst()){

            user_mobile= cursoro.getString(cursoro.getColumnIndex("mobile"));
            terminal_key= cursoro.getString(cursoro.getColumnIndex("terminalkey"));

        }

        cursoro.close();
        db.close();


        buttonRetry = findViewById(R.id.buttonRetry);
        buttonConfirm = findViewById(R.id.buttonConfirm);
        buttonWrongnumber = findViewById(R.id.buttonWrongnumber);

        editTextCode = findViewById(R.id.editTextCode);

        textViewBigerror = findViewById(R.id.textViewBigerror);
        textViewready = findViewById(R.id.textViewready);
        textViewmobile = findViewById(R.id.textViewMobile);
        textViewstatus = findViewById(R.id.textViewStatus);
        textViewtype = findViewById(R.id.textViewType);
        buttonBack = findViewById(R.id.buttonBack);


        //initializing broadcast receiver
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        // Draws the screen from the stored record and, for a pending one, starts the first push.
        toggleBigerror();

    }

    /**
     * Reads the newest business row into the fields that getParams sends, so it must run before
     * any push. It is also the redraw step after a successful sync.
     */
    private void toggleBigerror() {
        //display errors if any occured

        Cursor cursoro = db.getBiz_last();

        if (cursoro.moveToFirst()) {

                // Only the first row returned by getBiz_last is read.
                status2 = cursoro.getString(cursoro.getColumnIndex("status"));

                biz_id = cursoro.getInt(cursoro.getColumnIndex("id"));
                this_user = cursoro.getString(cursoro.getColumnIndex("user_mobile"));
                this_key = cursoro.getString(cursoro.getColumnIndex("terminal_key"));
                // Fields take their values from columns with other names: biz_name from
                // customer_mobile, biz_type from customer_key, and the remark from customer_type.
                biz_name = cursoro.getString(cursoro.getColumnIndex("customer_mobile"));
                route_name = cursoro.getString(cursoro.getColumnIndex("route_name"));
                route_id = cursoro.getString(cursoro.getColumnIndex("route_id"));
                biz_type = cursoro.getString(cursoro.getColumnIndex("customer_key"));
                biz_remark = cursoro.getString(cursoro.getColumnIndex("customer_type"));

        }


        cursoro.close();
        db.close();

        // Name and route share one view, with the route on a second line.
        textViewmobile.setText("Name: "+biz_name);
        textViewmobile.append("\nRoute: "+route_name);
        textViewtype.setText("Type: "+biz_type);
        textViewstatus.setText("Status: "+status2);

        // The status checks are separate ifs using case-insensitive matches. A status outside
        // these four leaves the layout's own visibility in place. Unpaid and Rejected both show
        // the stored remark as an error, with only Back offered.
        if (status2.equalsIgnoreCase("Unpaid")){

            buttonRetry.setVisibility(View.GONE);
            textViewBigerror.setVisibility(View.VISIBLE);
            buttonWrongnumber.setVisibility(View.GONE);
            buttonConfirm.setVisibility(View.GONE);
            editTextCode.setVisibility(View.GONE);

            textViewBigerror.setText(biz_remark);
            textViewready.setVisibility(View.GONE);
            buttonBack.setVisibility(View.VISIBLE);

        }

        if (status2.equalsIgnoreCase("Rejected")){

            buttonRetry.setVisibility(View.GONE);
            textViewBigerror.setVisibility(View.VISIBLE);

            textViewBigerror.setText(biz_remark);
            buttonWrongnumber.setVisibility(View.GONE);
            buttonBack.setVisibility(View.VISIBLE);
            buttonConfirm.setVisibility(View.GONE);
            editTextCode.setVisibility(View.GONE);
            textViewready.setVisibility(View.GONE);

        }

        // Ready shows the remark in the ready text instead of the error view.
        if (status2.equalsIgnoreCase("Ready")){

            buttonRetry.setVisibility(View.GONE);
            textViewBigerror.setVisibility(View.GONE);
            buttonWrongnumber.setVisibility(View.GONE);
            buttonBack.setVisibility(View.VISIBLE);
            buttonConfirm.setVisibility(View.GONE);
            editTextCode.setVisibility(View.GONE);
            textViewready.setVisibility(View.VISIBLE);
            textViewready.setText(biz_remark);
        }

        // Pending offers only retry and wrong-number and hides Back, then starts a push straight
        // away the first time.
        if (status2.equalsIgnoreCase("pending")){

            buttonRetry.setVisibility(View.VISIBLE);
            textViewBigerror.setVisibility(View.VISIBLE);
            buttonWrongnumber.setVisibility(View.VISIBLE);
            buttonConfirm.setVisibility(View.GONE);
            editTextCode.setVisibility(View.GONE);
            textViewready.setVisibility(View.GONE);
            buttonBack.setVisibility(View.GONE);

            // A successful reply runs toggleBigerror again. Without this flag, a reply that still
            // says pending would push again and repeat.
            if (!pushed) {
                pushed = true;
                push_Details_to_Server();
            }


        }
    }


    /**
     * Restarts this screen by finishing it and launching a new copy. The new copy rereads the
     * record and may push again, because its pushed flag starts false.
     */
    public void refreshterminal() {
        Intent refreshterminal = new Intent(this, Outlet_register_confirm_Activity.class);
        finish();
        startActivity(refreshterminal);
    }

    /*
    * When user presses on the retry button
    * Push to server; its reply redraws the screen
    * */

    public void try_again(View view) {

        // Ignores the pushed flag, so each tap sends a new request.
        push_Details_to_Server();

    }

    /**
     * Restarts the screen after 3000 ms, posted to the calling thread's looper.
     */
    public void refreshterminal_delayed() {
        Handler h = new Handler();

        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshterminal();
            }
        }, 3000); // Milliseconds
    }

    public void validate_terminal() {
        //mark the terminal live and open business registration
        db.update_valid_key("Live");
        Intent validate_terminal = new Intent(this, Register_business_Activity.class);
        finish();
        startActivity(validate_terminal);
    }


    //creating a method to update the list once the tag was synced
    private void refreshList() {

        nameAdapter.notifyDataSetChanged();

    }

    /*
    * pushes the latest business details to the server and syncs the reply locally
    * */
    private void push_Details_to_Server() {

        // The dialog stays up until the response listener or the error listener dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Confirming Details...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CONFIRM_BUSINESS_ENTITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();

                        // The reply must be JSON with a boolean error flag. A true flag changes
                        // nothing. If any expected field is missing, getString throws before
                        // syncBiz runs, so nothing is stored and the exception is only printed.
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);

                            //if there is a success
                            //storing the business to sqlite
                            if (!obj.getBoolean("error")) {
                                // Updates the row found by biz_id, which toggleBigerror read, with
                                // the server's tag, name, type, status, remark, clerk and route
                                // values.
                                db.syncBiz(biz_id,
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

                                // Redraws from the updated row. pushed is already true, so this
                                // cannot start another push.
                                toggleBigerror();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure only closes the dialog. The screen stays as
                        // drawn and the retry button remains available.
                        progressDialog.dismiss();


                    }
                })

        {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley builds the body when it sends the request, so these are the field values
                // current then, all set by the last toggleBigerror read.
                Map<String, String> params = new HashMap<>();
                params.put("user_mobile", this_user);
                params.put("terminal_key", this_key);
                params.put("biz_name", biz_name);
                params.put("route_name", route_name);
                params.put("biz_type", biz_type);


                return params;
            }
        };

        // Starting timeout of 0 ms, one retry allowed, and the default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        // Queued through VolleySingleton; Volley delivers both listeners on the main thread.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }


    /**
     * Passes straight through to addReport, with the arguments in the same order.
     */
    public void createReport(String customer_name, String status, String confirm, String amount, String pay_type, String pay_time){
        db.addReport(customer_name,status,confirm,amount,pay_type,pay_time);

    }

    /**
     * Unlike try_again, this restarts the whole screen instead of pushing directly.
     */
    public void retry(View view) {
        refreshterminal();
    }

    public void go_back_now(View v) {
        Intent refresh = new Intent(this, Register_business_Activity.class);
        finish();
        startActivity(refresh);
    }


}
