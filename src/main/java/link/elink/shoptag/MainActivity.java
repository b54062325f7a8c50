/*
 * Runs the app's main menu screen and a refer-a-friend flow. onCreate gets the shared
 * DatabaseHelper, restarts TagSyncService, asks for storage and phone-state permissions if any is
 * missing, and fills the boom menu with seven Ham buttons that each open another screen. The
 * invite flow runs show_invite_dialog, then pickContact, onActivityResult and contactPicked to
 * fill the dialog, then Send calls process_invite_friend, which reads the terminal row and hands
 * it to push_invite_friend for a Volley POST. The inputMobile and this_name fields are shared
 * state: show_invite_dialog sets them and contactPicked writes into them, so the dialog must exist
 * before a contact result arrives.
 */
package link.elink.shoptag;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;

import java.util.HashMap;
import java.util.Map;

import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.database.TagSyncService;
import link.elink.shoptag.database.VolleySingleton;
import link.elink.shoptag.share.HomeActivity;
import link.elink.shoptag.share.NolinkActivity;
import link.elink.shoptag.share.RegisterActivity;
import link.elink.shoptag.view.Credit_Menu_Activity;
import link.elink.shoptag.view.Expenses_Menu_Activity;
import link.elink.shoptag.view.LipalogActivity;
import link.elink.shoptag.view.ManotiActivity;
import link.elink.shoptag.view.MpesaPayments;
import link.elink.shoptag.view.Register_business_Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity{
	
	private BoomMenuButton bmb;
	private BroadcastReceiver broadcastReceiver;
    private DatabaseHelper db;
    /**
     * Request code matched in onActivityResult to route the picked contact to contactPicked.
     */
    private static final int RESULT_PICK_CONTACT = 1;
    private TextView this_name;
    private String home_url, user_mobile, terminal_key, ref_mobile;
    private Context context;
    private EditText inputMobile;
    /**
     * Every endpoint below is this base address plus an android/ script path; sync_biz_entity and
     * sync_business_details resolve to the same URL.
     */
    public final static String this_server = "https://api.fare-app.example/";
    public final static String this_host = "api.fare-app.example";
    public final static String confirm_payment = this_server+"android/karani_confirm_payment.php";
    public final static String refer_client = this_server+"android/client_refer_process.php";
    public final static String sync_business_details = this_server+"android/business_entity_sync_details_mat.php";
    public final static String new_business_entity = this_server+"android/business_entity_new_mat.php";
    public final static String confirm_key = this_server+"android/business_key_confirm_details_mat.php";
    public final static String sync_terminal = this_server+"android/business_terminal_sync_mat.php";
    public final static String share_biz_report = this_server+"android/share_mat_report_process.php";
    public final static String sync_biz_entity = this_server+"android/business_entity_sync_details_mat.php";
    public final static String sync_biz_credit = this_server+"android/business_entity_sync_credit.php";
    public final static String sync_tags = this_server+"android/tag_sync_mat.php";

    public final static String sync_message = this_server+"android/get_shopper_messages.php";

    public final static String tag_synced_broadcast = "shoptag.tag_synced";

    public final static String terminal_synced_broadcast = "shoptag.terminal_synced";


    int PERMISSION_ALL = 1;
    /**
     * All three permissions are checked together and, if any one is missing, requested together
     * under PERMISSION_ALL.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        db = DatabaseHelper.getInstance(this);

        // Stopping before starting makes sure any running instance of the sync service is stopped
        // before a new start is issued each time this activity is created.
        stopService(new Intent(this, TagSyncService.class));
        startService(new Intent(this, TagSyncService.class));
        getSupportActionBar().hide();

		bmb = findViewById(R.id.bmb);
		// Fails at once if the layout has no bmb view, rather than failing later at the first
		// builder call.
		if (bmb==null)	throw new AssertionError();
		bmb.setButtonEnum(ButtonEnum.Ham);

        // For example, if storage is granted but READ_PHONE_STATE is not, hasPermissions returns
        // false and all three permissions are requested again.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

		// Each builder is added in order, so the menu shows buttons in the order of these
		// addBuilder calls.
		HamButton.Builder register_shopper = new HamButton.Builder()
		.normalText("My Mathree")
		.normalImageRes(R.drawable.bus) 
		.listener(new OnBMClickListener() {
			@Override
			public void onBoomButtonClick(int index) {
				Intent tagIntent = new Intent(MainActivity.this, Register_business_Activity.class);
			    startActivity(tagIntent); 
			}  
		});
		bmb.addBuilder(register_shopper);


		HamButton.Builder post_income = new HamButton.Builder()
				.normalText("Fare Collection")
				.normalImageRes(R.drawable.income)
				.listener(new OnBMClickListener() {
					@Override
					public void onBoomButtonClick(int index) {
						Intent tagIntent = new Intent(MainActivity.this, LipalogActivity.class);
						startActivity(tagIntent);

					}
				});
		bmb.addBuilder(post_income);


        HamButton.Builder post_expense = new HamButton.Builder()
				.normalText("Mathree Expenses")
				.normalImageRes(R.drawable.edit) 
				.listener(new OnBMClickListener() {
					@Override
					public void onBoomButtonClick(int index) {
						Intent tagIntent = new Intent(MainActivity.this, Expenses_Menu_Activity.class);
					    startActivity(tagIntent);
					    
					}
				});
		bmb.addBuilder(post_expense);


        HamButton.Builder unpaid_credit = new HamButton.Builder()
				.normalText("Unpaid Credit")
				.normalImageRes(R.drawable.coins2)
				.listener(new OnBMClickListener() {
					@Override
					public void onBoomButtonClick(int index) {
						Intent tagIntent = new Intent(MainActivity.this, Credit_Menu_Activity.class);
					    startActivity(tagIntent);
					    
					}
				});
		bmb.addBuilder(unpaid_credit);


		HamButton.Builder mpesa_messages = new HamButton.Builder()
				.normalText("Automatic M-pesa Payments")
				.normalImageRes(R.drawable.sms)
				.listener(new OnBMClickListener() {
					@Override
					public void onBoomButtonClick(int index) {
						Intent tagIntent = new Intent(MainActivity.this, MpesaPayments.class);
					    startActivity(tagIntent);
					    
					}
				});
		bmb.addBuilder(mpesa_messages);

		HamButton.Builder business_reports = new HamButton.Builder()
				.normalText("Mathree Reports")
				.normalImageRes(R.drawable.reports) 
				.listener(new OnBMClickListener() {
					@Override
					public void onBoomButtonClick(int index) {
						// Only this menu entry checks connectivity first; when there is no network
						// it shows a toast and stays on this screen.
						if (!isOnline()) {
							Toast.makeText(MainActivity.this, "Check Internet Connection", Toast.LENGTH_LONG).show();
						} else {
							Intent tagIntent = new Intent(MainActivity.this, RegisterActivity.class);
							startActivity(tagIntent);
						}
					}
				});
		bmb.addBuilder(business_reports);


		HamButton.Builder terminal = new HamButton.Builder()
				.normalText("dandia Key")
				.normalImageRes(R.drawable.key)
				.listener(new OnBMClickListener() {
					@Override
					public void onBoomButtonClick(int index) {
						Intent tagIntent = new Intent(MainActivity.this, ManotiActivity.class);
					    startActivity(tagIntent);
					    
					}
				});
		bmb.addBuilder(terminal);
	}



    /**
     * Returns false at the first permission not granted. It returns true when every permission is
     * granted, and also when context or permissions is null or the array is empty, since the loop
     * is then skipped.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
	
	
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // True only when there is an active network and it is connected or connecting; with no
	    // active network, the null check stops before isConnectedOrConnecting is called.
	    return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}


    public void notverified(){
        final Intent sendtoterminal= new Intent(MainActivity.this,  ManotiActivity.class);
        startActivity(sendtoterminal);
    }
	
	public void go_home (View v)	{
		Intent go_home = new Intent(this,  HomeActivity.class);
    	startActivity(go_home);
	}
	
	/**
	 * Like show_invite_dialog, this opens its screen only when isOnline is true and otherwise
	 * shows a one-second custom toast.
	 */
	public void go_to_loan (View v)	{
		if (!isOnline())	{
			makeLongToast(MainActivity.this, "Check Your Internet Connection", 1000);	
	} else {
		Intent go_to_loan = new Intent(this, NolinkActivity.class);
    	startActivity(go_to_loan);
	}
	}
	
	public void get_key() {
		Intent go_to_key = new Intent(this, ManotiActivity.class);
    	startActivity(go_to_key);
	}
	
	@Override
	    public void onBackPressed() {
	        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	        alertDialogBuilder.setTitle("CLOSE DANDIA");
	        // Not cancelable, so back or an outside tap cannot dismiss the dialog; only Yes, which
	        // finishes this activity, or No closes it.
	        alertDialogBuilder
	                .setMessage("Do You Really Want To Close dandia?")
	                .setCancelable(false)
	                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {

	                        MainActivity.this.finish();
	                    }
	                }) 
	                .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                    }
	                });

	        AlertDialog alertDialog = alertDialogBuilder.create();

	        alertDialog.show();
	    }

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

    /**
     * The terminal row supplies the sender's mobile and key. If getLiveTerminal returns no rows,
     * the user is sent to the key screen and no request is made. If there are rows, only the first
     * row is read.
     */
    public void process_invite_friend(String ref_mobile)	{
		Cursor cursoro = db.getLiveTerminal();
		if (!cursoro.moveToFirst()){
			get_key();
		} else {
		user_mobile = cursoro.getString(cursoro.getColumnIndex("mobile"));
		terminal_key = cursoro.getString(cursoro.getColumnIndex("terminalkey"));  

		push_invite_friend(user_mobile, terminal_key, ref_mobile);
		}
		// The cursor is closed on both branches, after the request has been queued but before its
		// response arrives.
		cursoro.close();
        db.close();
		}
    
    
    private void push_invite_friend(final String user_mobile,
			final String terminal_key, final String ref_mobile) {

    	// The dialog is dismissed in both the success and the error listener, so every completed
    	// or failed request removes it.
    	final ProgressDialog progressDialog = new ProgressDialog(this);
 	    progressDialog.setMessage("Confirming Details...");
 	    progressDialog.show(); 
 	    
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
              refer_client,
              new Response.Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                      progressDialog.dismiss();
                      try {
                          JSONObject obj = new JSONObject(response);
                       // error == false shows ok_mess, a true error says the invite was not sent, and
                       // malformed JSON is only logged.
                       if (!obj.getBoolean("error")) {

                       	makeLongToast(MainActivity.this, obj.getString("ok_mess"), 1000);

                       } else {
                       	Toast.makeText(MainActivity.this, "Invite Not Sent", Toast.LENGTH_LONG).show();
                       }

                      } catch (JSONException e) {
                          e.printStackTrace();
                      }
                  }
              },
              new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                      // A network failure or timeout removes the progress dialog and says so.
                      progressDialog.dismiss();
                      Toast.makeText(MainActivity.this, "Check Internet Connection", Toast.LENGTH_LONG).show();
                       
                  }
              })

	{
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
          Map<String, String> params = new HashMap<String, String>();
          params.put("user_mobile", user_mobile);
          params.put("terminal_key", terminal_key);  
          params.put("ref_mobile", ref_mobile);    
         
          return params;
      } 
  };

  // Sets an initial timeout of 0 ms, at most one retry and Volley's default backoff multiplier.
  stringRequest.setRetryPolicy(new DefaultRetryPolicy(
          0,
          1,
          DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

  // Queued on the app-wide queue, so the response is delivered on the main thread after this
  // method has returned.
  VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
  
	}
    
    private void LongToast() {
	}

	// Shows a custom toast, re-showing it every second until the given duration has passed.
	static void makeLongToast (Context context, String text, long duration){

    	final Toast toastMessage = new Toast(context);
          TextView textView = new TextView(context);

          textView.setTextColor(Color.parseColor("#fafafa"));
          textView.setTextSize(17);
          textView.setText(text);
          textView.setPadding(20, 20, 20, 23);
          textView.setGravity(Gravity.CENTER);
          toastMessage.setView(textView);
       
          toastMessage.getView().setBackgroundResource(R.drawable.my_toaster);
         

         
      	// Each tick re-shows the same toast, keeping it on screen past one standard toast length.
      	// onFinish cancels it once duration milliseconds have passed.
      	new CountDownTimer(duration, 1000)
      	{
      		
      	     public void onTick(long millisUntilFinished)
      	     {                
      	            toastMessage.show();                
      	     }

      	     public void onFinish()
      	     {
      	    	 toastMessage.cancel();
      	     }

      	  }.start();        
     }

	
	/**
	 * With no connection, a toast is shown and no dialog is built.
	 */
	public void show_invite_dialog(View v) {
		if (!isOnline())	{
			makeLongToast(MainActivity.this, "Check Your Internet Connection", 1000);	
	} else {
		LayoutInflater li = LayoutInflater.from(getApplicationContext());
		// The dialog view is inflated with the application context and no parent, then passed to
		// the builder.
		final View view = li.inflate(R.layout.invite_friend_dialog, null);
		AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(MainActivity.this);
		alertDialogBuilderUserInput.setView(view);

		inputMobile = view.findViewById(R.id.friend_mobile);
		this_name = view.findViewById(R.id.friend_mobile_2);
		TextView view1 = view.findViewById(R.id.invite_dialog_title);
		

		alertDialogBuilderUserInput
		.setCancelable(false)
		.setPositiveButton("Send",
				new DialogInterface.OnClickListener() {
			// Left empty on purpose: the real handler is attached after show() below, because
			// getButton returns null before the dialog is shown.
			public void onClick(DialogInterface dialogBox, int id) {          
				
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogBox, int id) {
				dialogBox.cancel();
			}
		});

		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
       
        
		// Asks for the soft keyboard to be visible when the dialog opens.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();


		// A tap opens the picker even when the field already has focus, where the focus listener
		// would not fire again.
		inputMobile.setOnClickListener(new  View.OnClickListener()  {

			public void onClick(View v)  {
				pickContact(view);
			}
		}  );
		

		// The picker opens when the field gains focus, not when it loses it.
		inputMobile .setOnFocusChangeListener  (new  View.OnFocusChangeListener()  {

			 
			public void onFocusChange(View v, boolean hasFocus)  {
				if (hasFocus) {
					pickContact(view);
				}
			}

		}  );
		
		 
		// Because this listener replaces the default one, the dialog stays open when the field is
		// empty. It closes only when a number is present, and that text is then passed unchanged
		// as ref_mobile.
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

			public void onClick(View f) {
				if (TextUtils.isEmpty(inputMobile.getText().toString())) {
			        Toast.makeText(MainActivity.this, "Enter Mobile Number!", Toast.LENGTH_SHORT).show();
			        return;
			    } else {
               alertDialog.dismiss();
				process_invite_friend(inputMobile.getText().toString());
			    }
			}
		});

	}
	}
	  
	 
	public void pickContact(View v)
	{
	    // Picking from Phone.CONTENT_URI returns a URI for a single phone-number row, not a whole
	    // contact.
	    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
	    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
	    startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT); 
	 
	}
	
 
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
		    // Any result that is not RESULT_OK, such as the user backing out of the picker, is
		    // only logged. Among OK results, only RESULT_PICK_CONTACT is handled.
		    if (resultCode == Activity.RESULT_OK) {
		    switch (requestCode){
		    case RESULT_PICK_CONTACT:
		        contactPicked(data);
		    break;
		    }
		    } else {
		    Log.e("SetupActivity", "Failed to pick contact");
		    }
    }
    
    
    /**
     * Reads DISPLAY_NAME and NUMBER from the first row of the picked phone URI into the dialog's
     * two fields. Any exception is caught and printed, so the fields are left as they were; this
     * includes null data, an empty cursor, or the dialog views not yet being set. The finally
     * block closes the cursor whenever the query returned one.
     */
    private void contactPicked(Intent data) {
	Cursor cursor = null;
	   
	try {
	String phoneNo = null ;
	String name = null;
	Uri uri = data.getData();
	cursor = getContentResolver().query(uri, null, null, null, null);
	cursor.moveToFirst();
	int  phoneIndex =cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER); 
	int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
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

}
