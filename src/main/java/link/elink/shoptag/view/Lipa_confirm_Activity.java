/*
 * Needs a Live terminal for the mobile and key it sends. It shows the vehicle marked for payment.
 * confirm_payment sends the typed M-pesa code with that vehicle's tag and shows the server's
 * message. The vehicle is renewed only when the server reports no error.
 */
package link.elink.shoptag.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import link.elink.shoptag.MainActivity;
import link.elink.shoptag.R;
import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.database.VolleySingleton;

/**
 * Pay or renew the vehicle marked Ready To Renew: its M-pesa code goes to the server, whose answer
 * is shown; a confirmed payment renews the vehicle with the status the server gives.
 */
public class Lipa_confirm_Activity extends AppCompatActivity {
    private DatabaseHelper db;
    /**
     * biz_tag stays null when no vehicle is marked for payment.
     */
    private String user_mobile, terminal_key, biz_tag;
    private EditText editTextCode;
    private TextView textViewBigerror;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHelper.getInstance(this);
        Cursor terminal = db.getLiveTerminal();
        // Without a Live terminal the screen closes and opens the key screen, as the other work
        // screens do.
        if (!terminal.moveToFirst()) {
            terminal.close();
            finish();
            startActivity(new Intent(this, ManotiActivity.class));
            return;
        }
        user_mobile = terminal.getString(terminal.getColumnIndex("mobile"));
        terminal_key = terminal.getString(terminal.getColumnIndex("terminalkey"));
        terminal.close();

        setContentView(R.layout.activity_lipa_confirm);
        editTextCode = findViewById(R.id.editTextCode);
        textViewBigerror = findViewById(R.id.textViewBigerror);
        TextView textViewMobile = findViewById(R.id.textViewMobile);
        TextView textViewStatus = findViewById(R.id.textViewStatus);

        // Reads the vehicle marked for payment, for example by Credit_Activity through
        // readypay_Biz_Tag when it finds an Expired vehicle.
        Cursor biz = db.getBiz_pay();
        if (biz.moveToFirst()) {
            biz_tag = biz.getString(biz.getColumnIndex("tag_code"));
            textViewMobile.setText("Mathree: " + biz.getString(biz.getColumnIndex("customer_mobile"))
                    + "  Route: " + biz.getString(biz.getColumnIndex("route_name")));
            textViewStatus.setText("Status: " + biz.getString(biz.getColumnIndex("status")));
        } else {
            textViewMobile.setText("No Mathree To Renew");
        }
        biz.close();
    }

    public void confirm_payment(View v) {
        // The code is trimmed so that spaces around a pasted code are dropped. A blank code sends
        // nothing.
        final String pay_code = editTextCode.getText().toString().trim();
        if (TextUtils.isEmpty(pay_code)) {
            Toast.makeText(this, "Enter M-pesa Code!", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Confirming Payment...");
        progressDialog.show();
        // Posts to MainActivity.confirm_payment. VolleySingleton changes the host when the
        // shoptag.server property is set.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MainActivity.confirm_payment,
                response -> {
                    progressDialog.dismiss();
                    try {
                        JSONObject obj = new JSONObject(response);
                        // The server's message is shown whether or not it reports an error.
                        textViewBigerror.setText(obj.getString("message"));
                        if (!obj.getBoolean("error")) {
                            // Renews the vehicle with the status the server returns rather than a
                            // fixed value.
                            db.renewBiz(biz_tag, obj.getString("biz_status"));
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks a key is only logged. The message area
                        // then keeps whatever it showed before, unless "message" was already read.
                        e.printStackTrace();
                    }
                },
                error -> {
                    progressDialog.dismiss();
                    // Any network or HTTP failure shows the same text, and the vehicle is left as
                    // it was.
                    textViewBigerror.setText("Check Your Internet Connection");
                }) {
            @Override
            protected Map<String, String> getParams() {
                // These four fields are sent as the form-encoded POST body.
                Map<String, String> params = new HashMap<>();
                params.put("user_mobile", user_mobile);
                params.put("terminal_key", terminal_key);
                params.put("biz_tag", biz_tag);
                params.put("pay_code", pay_code);
                return params;
            }
        };
        // A timeout of 0, which HttpURLConnection treats as no time limit, with at most one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
