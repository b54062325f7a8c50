/*
 * Shows the stored terminal row whatever its status. confirm_terminal replaces that row with the
 * typed mobile and key as "Unverified" before asking the server. The server's reply then fills in
 * the admin, status and home URL. The screen closes only when the returned status is Live;
 * otherwise it stays and shows the new status.
 */
package link.elink.shoptag.view;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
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
 * dandia Key: shows this phone's terminal, and confirms a mobile number and key with the server.
 * The terminal row becomes what the server answers; a Live terminal returns to the main screen.
 */
public class ManotiActivity extends AppCompatActivity {
    private DatabaseHelper db;
    private EditText inputMobile, inputKey;
    private TextView textViewStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manoti);
        db = DatabaseHelper.getInstance(this);
        inputMobile = findViewById(R.id.friend_mobile);
        inputKey = findViewById(R.id.editTextCode);
        textViewStatus = findViewById(R.id.textViewStatus);
        show_terminal();
    }

    private void show_terminal() {
        // Reads the row whatever its status, so an Unverified or refused terminal still shows
        // here.
        Cursor cursor = db.getAnyTerminal();
        if (cursor.moveToFirst()) {
            textViewStatus.setText("Mobile: " + cursor.getString(cursor.getColumnIndex("mobile"))
                    + "\nStatus: " + cursor.getString(cursor.getColumnIndex("terminalstatus")));
        } else {
            textViewStatus.setText("No dandia Key on this phone yet");
        }
        cursor.close();
    }

    public void confirm_terminal(View v) {
        final String user_mobile = inputMobile.getText().toString();
        final String terminal_key = inputKey.getText().toString();
        // Both fields must be filled; an empty one shows a toast and nothing is stored or sent.
        if (TextUtils.isEmpty(user_mobile)) {
            Toast.makeText(this, "Enter Mobile Number!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(terminal_key)) {
            Toast.makeText(this, "Enter dandia Key!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The old terminal is removed before the server answers. If the request fails or is
        // refused, the new Unverified row is what remains.
        db.deleteAllNotes();
        db.insertNote(user_mobile, terminal_key, "", "Unverified",
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // Refreshes the status line at once, so Unverified shows while the request runs.
        show_terminal();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Confirming Key...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MainActivity.confirm_key,
                response -> {
                    progressDialog.dismiss();
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A refused key shows the server's message and leaves the row Unverified.
                        if (obj.getBoolean("error")) {
                            Toast.makeText(this, obj.getString("message"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Stores the admin, status and home_url the server returned;
                        // RegisterActivity later loads that URL.
                        db.updateNameStatus(obj.getString("terminaladmin"), obj.getString("terminalstatus"),
                                obj.getString("home_url"));
                        show_terminal();
                        // Live, in any letter case, closes this screen. Any other status keeps it
                        // open with that status shown.
                        if (obj.getString("terminalstatus").equalsIgnoreCase("Live")) {
                            finish();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks a key is only logged, and the row
                        // keeps whatever was written before the failure.
                        e.printStackTrace();
                    }
                },
                error -> {
                    progressDialog.dismiss();
                    // A network or HTTP failure leaves the Unverified row in place.
                    Toast.makeText(this, "Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Only the mobile and key are sent; the device id stays on the phone.
                Map<String, String> params = new HashMap<>();
                params.put("user_mobile", user_mobile);
                params.put("terminal_key", terminal_key);
                return params;
            }
        };
        // A timeout of 0, which HttpURLConnection treats as no time limit, with at most one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
