/*
 * Shows one route's collections for the live terminal. onCreate checks that a live terminal row
 * exists, wires up the list and floating buttons, and calls toggle_biz_name, which refills the
 * whole screen. toggle_biz_name reads the route row, reloads its trip tags into the list, reads
 * the current trip and today's M-Pesa and cash sums, and fills the header labels. It closes db
 * when it finishes and sends the user to payment when the route's status is Expired. The income
 * and trip dialogs check their input and then write through insert_income, insert_trip or
 * update_incomes, and each of these calls toggle_biz_name again; some other actions reload by
 * finishing and restarting this activity.
 */
package link.elink.shoptag.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import link.elink.shoptag.R;
import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.database.model.Tags;
import link.elink.shoptag.utils.MyDividerItemDecoration;
import link.elink.shoptag.utils.RecyclerTouchListener;

public class TagsTripSum extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * route_id starts as null in every instance, because nothing reads it from the launching
     * intent. toggle_biz_name then replaces it with the route_id column of the row that
     * db.getBiz_post returns.
     */
    private String route_id;
    private String route_name;
    private String trip_start;
    /**
     * Holds trip_start reformatted to a 12-hour clock, or "NO TRIP"; if parsing fails, the
     * previous value stays.
     */
    private String trip_start_short;
    private String trip_id;
    private String biz_name;
    private String getRoute_id;
    private String biz_name_2;
    public String biz_tag;
    public String biz_tag_2;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    /**
     * This is the list handed to income_Adapter, and showActionsDialog, deleteTag and
     * update_incomes index it by position; toggle_biz_name clears it before each reload.
     */
    private List<Tags> tagsList = new ArrayList<>();
    private TripTagsAdapter income_Adapter;
    private TextView noNotesView;
    private TextView view_biz_name;
    private TextView view_route_name;
    private TextView view_route_id;
    private int trip_collected_amount;
    private int expected_collection;
    private int vehicle_capacity;
    private double trip_collected_amount_per;
    private int today_collected_amount;
    private int cash_collected;
    private int mpesa_collected;
    private TextView view_amount;
    private TextView view_type;
    /**
     * The one helper shared by the methods of this activity; onCreate replaces it once, after the
     * terminal check.
     */
    private DatabaseHelper db;
    private String status2, status2_2;
    private String user_mobile;
    private String terminal_key;
    private int trip_rate;

    public int totaltags;


    /**
     * Order matters here: the live-terminal check runs first, views are looked up after
     * setContentView, and the adapter is attached before toggle_biz_name fills the list and
     * labels.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        db = new DatabaseHelper(this);

        Cursor cursor2 = db.getLiveTerminal();
        // The first row of getLiveTerminal supplies the mobile number and terminal key that are
        // later passed to every insert_income call.
        if (cursor2.moveToFirst()) {
            user_mobile = cursor2.getString(cursor2.getColumnIndex("mobile"));
            terminal_key = cursor2.getString(cursor2.getColumnIndex("terminalkey"));
            cursor2.close();
        } else {
            // notverified finishes this activity and opens ManotiActivity, but finish() does not
            // return from onCreate, so the setup below still runs on the closing instance.
            notverified();
            cursor2.close();
            db.close();
        }
        setContentView(R.layout.activity_trips);

        Toolbar toolbar = findViewById(R.id.toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.income2));



        recyclerView = findViewById(R.id.recycler_view);
        noNotesView = findViewById(R.id.txt_empty_notes_view);

        view_biz_name = findViewById(R.id.textViewLable);
        view_route_name = findViewById(R.id.textViewLable2);
        view_route_id = findViewById(R.id.textViewLable6);
        view_amount = findViewById(R.id.textViewLable4);
        view_type = findViewById(R.id.textViewLable5);


        // The helper used for the terminal check is closed and a new one is assigned, so later
        // calls in this activity go through a fresh DatabaseHelper.
        db.close();
        db = new DatabaseHelper(this);

        // The adapter starts on tagsList, which is still empty here; toggle_biz_name below loads
        // the rows.
        income_Adapter = new TripTagsAdapter(this, tagsList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16));
        recyclerView.setAdapter(income_Adapter);

        // First fill of the screen; route_id is still null at this point and is passed to
        // db.getBiz_post unchanged.
        toggle_biz_name();


        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }

        }));


        // The three floating buttons open the income dialog, close this screen, and open the
        // new-trip dialog, in that order.
        FloatingActionButton fab = findViewById(R.id.fab);
        FloatingActionButton fab2 = findViewById(R.id.fab2);
        FloatingActionButton fab3 = findViewById(R.id.fab3);
        // These are the same three header labels as view_amount, view_type and view_route_id;
        // tapping any of them starts a new summary screen.
        TextView trip_sum =  findViewById(R.id.textViewLable4);
        TextView trip_sum2 =  findViewById(R.id.textViewLable5);
        TextView trip_sum3 =  findViewById(R.id.textViewLable6);



        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false, null and -1 mean a new record: there is no existing tag and no list
                // position.
                showIncomeDialog(false, null, -1);

            }
        });


        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    go_back(view);
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTripDialog(false, null, -1);
            }
        });

        trip_sum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go_to_trip_sum(route_id);
            }
        });

        trip_sum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go_to_trip_sum(route_id);
            }
        });

        trip_sum3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go_to_trip_sum(route_id);
            }
        });



    }




    /**
     * Starts another instance of this screen with an empty intent; like any fresh launch, the new
     * instance finds its route through toggle_biz_name.
     */
    public void go_to_trip_sum(final String route_id) {
        Intent record_income = new Intent(this, TagsTripSum.class);
        startActivity(record_income);

    }

    /**
     * Reads the route's trip tags through a separate DatabaseHelper and installs a new adapter
     * over that fresh list, replacing both the adapter and the layout manager on the RecyclerView;
     * tagsList and income_Adapter are left as they are.
     */
    public void load_incomes(String route_id) {

        DatabaseHelper db = new DatabaseHelper(this);
        List<Tags> trips = db.get_trip_tags(route_id);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TripTagsAdapter(this, trips));
    }

    /**
     * Posting happens only when getIncomeCount_post reports at least one record for the route.
     * After post_income_tags, a 2000 ms toast is shown and refreshtags restarts the screen so the
     * list and labels are read again.
     */
    public void post_incomes(String route_id) {


        if (db.getIncomeCount_post(route_id) > 0) {

            db.post_income_tags(route_id);
            makeLongToast(this,"Records Posted. We Will Sync In a Minute. Make Sure Your Phone Is Connected To Internet",2000);
            refreshtags();
        } else {
            Toast.makeText(this,"No Records To Post!" , Toast.LENGTH_SHORT).show();
        }


    }








    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * finish() comes before startActivity; both only queue work with the system, so ManotiActivity
     * still opens.
     */
    public void notverified() {
        Intent sendtoterminal = new Intent(this, ManotiActivity.class);
        finish();
        startActivity(sendtoterminal);
    }

    /**
     * position indexes tagsList and must be within that list; the screen is then rebuilt by
     * restarting the activity.
     */
    private void deleteTag(int position) {
        // deleting the note from db
        db.deleteTag(tagsList.get(position));

        // refreshing the list
        refreshtags();
    }

    /**
     * Reloads by finishing this instance and starting a new one, so onCreate runs again and every
     * label and the list are read fresh from the database.
     */
    public void refreshtags() {
        Intent refreshtags = new Intent(this, TagsTripSum.class);
        finish();
        startActivity(refreshtags);
    }

    /**
     * Opens the payment screen without preparing payment rows, unlike go_to_pay(String).
     */
    public void go_to_pay() {
        Intent go_to_pay = new Intent(this, Lipa_confirm_Activity.class);
        finish();
        startActivity(go_to_pay);
    }

    private void deleteAllTags() {
        // deleting all the notes from db
        db.deleteAllTags();
        // refreshing the list
        refreshtags();
    }

    /**
     * Unlike deleteTag and deleteAllTags, this does not call refreshtags; the displayed list
     * changes only on the next reload.
     */
    private void deleteProcessedTags() {
        // deleting processed tags from db
        db.deleteProcessedTags();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The post_now item posts pending records for the current route_id; any other item, including
     * the home arrow, goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
      if (item.getItemId() == R.id.post_now) {
            post_incomes(route_id);

      } else {
          return super.onOptionsItemSelected(item);
      }
        return true;
    }


    /**
     * Option 0 opens the income dialog in update mode for the tag at position in tagsList; option
     * 1 deletes that tag.
     */
    private void showActionsDialog(final int position) {
        CharSequence options[] = new CharSequence[]{"Update", "Delete"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    showIncomeDialog(true, tagsList.get(position), position);
                } else {
                    deleteTag(position);
                }
            }
        });
        builder.show();
    }


    /**
     * The parameters go to db.insertTag in the same order. showIncomeDialog passes tagstatus
     * "Pending" and lable "Income", plus the current trip_id and trip_start, which are "NO TRIP"
     * when no trip exists.
     */
    public void insert_income(String user_mobile, String terminal_key, String biz_tag, String income_type, String amount, String tagstatus, String remark, String lable, String uui, String route_id, String trip_id, String trip_start) {

        // inserting income in db
         db.insertTag(user_mobile, terminal_key, biz_tag, income_type, amount, tagstatus, remark,lable,  uui, route_id, trip_id, trip_start);

        // Re-reads the route, its current trip, the list and the totals.
        toggle_biz_name();
    }


    /**
     * trip_id is the fresh UUID made in showTripDialog, and amount is the fare text as typed. The
     * screen is then refilled, so the header shows whichever trip get_current_trip returns.
     */
    public void insert_trip(String amount,  String route_id, String trip_id) {


        // inserting trip in db
        db.insertTrip(amount, route_id, trip_id);




        toggle_biz_name();
    }






    /**
     * The chosen payment type replaces the tag code, and then the whole Tags object from tagsList
     * is written back with db.update_income.
     */
    private void update_incomes(int position, String income_type, String amount, String remark) {
        Tags n = tagsList.get(position);
        // updating income fields
        n.setSaleamount(amount);
        n.setRemark(remark);
        n.setTagcode(income_type);

        // updating income in db
        db.update_income(n);

        toggle_biz_name();
    }


    /**
     * Inflates note_dialog and shows it with no buttons or listeners, so the only way to close it
     * is to cancel it.
     */
    private void showTagDialog(final boolean shouldUpdate, final Tags tags, final int position) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        final View view = layoutInflaterAndroid.inflate(R.layout.note_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);


        AlertDialog alertDialog = alertDialogBuilderUserInput.create();

        alertDialog.show();


    }


    /**
     * Refill order: the route row sets route_id, biz_tag and status2; then the list and the empty
     * view are reloaded; then the current trip supplies trip_id, trip_start and trip_rate; last,
     * the day's sums fill the header. If getBiz_post returns no row, none of this runs and the
     * fields keep their previous values.
     */
    public void toggle_biz_name() {
        Cursor cursoro = db.getBiz_post(route_id);
        if (cursoro.moveToFirst()) {
            biz_name = cursoro.getString(cursoro.getColumnIndex("customer_mobile"));
            route_name = cursoro.getString(cursoro.getColumnIndex("route_name"));
            // From here on, later inserts and queries use the route_id read from this row.
            route_id = cursoro.getString(cursoro.getColumnIndex("route_id"));
            biz_tag = cursoro.getString(cursoro.getColumnIndex("tag_code"));
            status2 = cursoro.getString(cursoro.getColumnIndex("status"));
            view_biz_name.setText(biz_name);
            view_route_name.setText(route_name);

            tagsList.clear();
            load_incomes(route_id);
            toggleEmptyTags(route_id);

            // The current trip's id and start time are stamped on each new income that
            // showIncomeDialog saves.
            Cursor cursort = db.get_current_trip(route_id);
            if (cursort.moveToFirst()) {
                trip_start = cursort.getString(cursort.getColumnIndex("trip_start"));
                trip_id = cursort.getString(cursort.getColumnIndex("id"));
                trip_rate = cursort.getInt(cursort.getColumnIndex("trip_rate"));

                // Example: a trip_start whose time part is "14:30:00" in the yyyy-MM-dd HH:mm:ss
                // form becomes "02:30 PM"; the AM/PM text follows the default locale.
                SimpleDateFormat sdf_2 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                SimpleDateFormat sdf_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    Date date = sdf_1.parse(trip_start);
                    trip_start_short = sdf_2.format(date);
                } catch (ParseException e) {
                }

            } else {
                // With no trip, all three trip fields become "NO TRIP" and trip_rate keeps its
                // earlier value, which is 0 on a fresh launch.
                trip_start = "NO TRIP";
                trip_id = "NO TRIP";
                trip_start_short = "NO TRIP";
                Toast.makeText(this, " Please add a trip", Toast.LENGTH_SHORT).show();


            }
            cursort.close();

            // These locals hide the fields of the same name, which stay unchanged. Example: M-Pesa
            // 300 and cash 200 show "TODAY COLLECTION: 500" and "MPESA: 300  CASH: 200".
            int mpesa_collected = db.getTodaySumMpesa(route_id);
            int cash_collected = db.getTodaySumCash(route_id);
            today_collected_amount = cash_collected + mpesa_collected;
            view_amount.setText("TODAY COLLECTION: " + today_collected_amount);
            view_type.setText("MPESA: " + mpesa_collected + "  CASH: " + cash_collected);
            view_route_id.setText("Current Trip Start: " + trip_start_short + "    Fare: " + trip_rate);

        }
        cursoro.close();
        // db is closed after every refill, including when no route row was found.
        db.close();


        // status2 is set only when a route row exists. A value of "Expired", in any letter case,
        // sends the user to payment, which finishes this screen.
        if ("Expired".equalsIgnoreCase(status2)) {
            go_to_pay(route_id);
        }


    }


    /**
     * Calls db.clear_pay_Biz and then db.readypay_Biz_Tag for the route, and then replaces this
     * screen with Lipa_confirm_Activity.
     */
    public void go_to_pay(String route_id) {
        db.clear_pay_Biz();
        db.readypay_Biz_Tag(route_id);
        Intent go_to_pay = new Intent(this, Lipa_confirm_Activity.class);
        finish();
        startActivity(go_to_pay);
    }



    /**
     * Toggling list and empty notes view
     */
    private void toggleEmptyTags( String route_id) {

        // The empty-state text is shown when getIncomeCount is zero for this route and hidden
        // otherwise.
        if (db.getIncomeCount(route_id) > 0) {
            noNotesView.setVisibility(View.GONE);
        } else {
            noNotesView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Bound to fab2; it only closes this screen.
     */
    public void go_back(View v) {
                        finish();
    }

    public void refresh(View view) {


                }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Serves both new and update modes; when shouldUpdate is true and tag is non-null, the amount
     * and remark are pre-filled from that tag.
     */
    private void showIncomeDialog(final boolean shouldUpdate, final Tags tag, final int position) {


        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        final View view = layoutInflaterAndroid.inflate(R.layout.income_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);
        // One id per dialog opening; it becomes the new tag's uui when the user saves.
        final String uui = UUID.randomUUID().toString();


        // The third entry repeats the first and serves only as the hidden default.
        final List<String> categories = new ArrayList<>();
        categories.add("Cash Payment");
        categories.add("M-pesa Payment");
        categories.add("Cash Payment");
        Spinner spinner = view.findViewById(R.id.spinner);
        // Creating adapter for spinner; the last entry is hidden and used as the default selection
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.my_spiner, categories) {

            // Reporting one item fewer hides the last entry, so the drop-down lists two choices.
            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        // getCount() is 2 here, so the selection is index 2, the hidden third "Cash Payment"; the
        // spinner starts on Cash Payment without listing it twice.
        spinner.setSelection(dataAdapter.getCount());


        TextView dialogTitle = view.findViewById(R.id.biz_dialog_title);
        final EditText inputIncome_amount = view.findViewById(R.id.income_amount);
        final EditText inputIncome_remark = view.findViewById(R.id.income_remark);
        final Spinner inputIncome_type = view.findViewById(R.id.spinner);


        if (shouldUpdate && tag != null) {

            inputIncome_amount.setText(tag.getSaleamount());
            inputIncome_remark.setText(tag.getRemark());
            inputIncome_type.getSelectedItem();

        }

        // The builder's positive listener is empty; the real handler is attached after show()
        // below.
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

        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();


        // Setting the button's own listener after show() replaces the builder's automatic dismiss,
        // so a failed check leaves the dialog open with the typed values; only input that passes
        // both checks reaches dismiss().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show toast message when no text is entered

                if (TextUtils.isEmpty(inputIncome_amount.getText().toString())) {
                    Toast.makeText(TagsTripSum.this, "Enter Amount!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(inputIncome_type.getSelectedItem().toString())) {
                    Toast.makeText(TagsTripSum.this, "Select Payment Type!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    alertDialog.dismiss();
                }


                // check if user updating income
                if (shouldUpdate && tag != null) {
                    // update income by it's id
                    update_incomes(position, inputIncome_type.getSelectedItem().toString(), inputIncome_amount.getText().toString(), inputIncome_remark.getText().toString());
                    Toast.makeText(TagsTripSum.this, "Payment Details Updated", Toast.LENGTH_LONG).show();
                } else {
                    // create new income
                    insert_income(user_mobile, terminal_key, biz_tag, inputIncome_type.getSelectedItem().toString(), inputIncome_amount.getText().toString(), "Pending",inputIncome_remark.getText().toString(), "Income",uui, route_id, trip_id, trip_start);
                }
            }
        });

    }


    /**
     * fab3 always calls this in new-trip mode; update mode would only pre-fill the fare.
     */
    private void showTripDialog(final boolean shouldUpdate, final Tags tag, final int position) {


        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        final View view = layoutInflaterAndroid.inflate(R.layout.trip_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);
        final String uui = UUID.randomUUID().toString();


        TextView dialogTitle = view.findViewById(R.id.biz_dialog_title);
        final EditText inputIncome_amount = view.findViewById(R.id.income_amount);


        if (shouldUpdate && tag != null) {

            inputIncome_amount.setText(tag.getSaleamount());

        }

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

        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();


        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show toast message when no text is entered

                if (TextUtils.isEmpty(inputIncome_amount.getText().toString())) {
                    Toast.makeText(TagsTripSum.this, "Enter Fare Amount", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    alertDialog.dismiss();
                }



                // Each valid save makes a new random trip id, separate from uui above, and passes
                // it with the fare and the current route_id.
                String trip_uuid = UUID.randomUUID().toString();
                // create new trip
                insert_trip(inputIncome_amount.getText().toString(), route_id, trip_uuid);
            }
        });

    }


    private void LongToast() {

    }

    /**
     * Shows the text in a custom toast and shows it again each second, so it stays up for about
     * durationInMillis. With 2000, onTick fires at the start and near 1000 ms, and onFinish shows
     * it once more at 2000 ms.
     */
    static void makeLongToast(Context context,String text, long durationInMillis) {
        final Toast toastMessage = new Toast(context);
        final TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#fafafa"));
        textView.setTextSize(17);
        textView.setText(text);
        textView.setPadding(20, 20, 20, 23);
        textView.setGravity(Gravity.CENTER);

        toastMessage.setView(textView);
        // Applies the my_toaster drawable as the toast's background.
        toastMessage.getView().setBackgroundResource(R.drawable.my_toaster);
        // re-show the toast every second to keep it visible for the whole duration
        new CountDownTimer(durationInMillis, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                toastMessage.show();
            }

            @Override
            public void onFinish() {
                toastMessage.show();
            }
        }.start();
    }




}
