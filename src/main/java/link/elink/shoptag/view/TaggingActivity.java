/*
 * Shows the payment records (tags) for one route and lets the user add or edit them and add trip
 * fares, all stored through DatabaseHelper. onCreate requires a live terminal row, otherwise it
 * hands off to ManotiActivity; it then binds the views and calls toggle_biz_name. toggle_biz_name
 * loads the business row, the current trip, today's M-Pesa and cash sums and the tag list, and
 * redirects to payment when the status is Expired. Inserts and updates reload the screen through
 * onResume, while deleting a tag and posting restart the whole activity through refreshtags. The
 * route_id field is the shared key: toggle_biz_name sets it, and every later load, count, insert
 * and post reads it.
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

public class TaggingActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * user_mobile and terminal_key come from the live terminal row in onCreate. route_id,
     * route_name, biz_name, biz_tag and status2 come from the business row, and trip_start,
     * trip_id and trip_start_short from the current trip; toggle_biz_name fills in all of these.
     */
    private String user_mobile, terminal_key, trip_start,route_id,route_name, trip_start_short, trip_id, biz_name, status2;
    private String biz_name_2, status2_2;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapters; it is cleared and refilled in place, and long-press positions
     * index straight into it, so its order must match the rows on screen.
     */
    private List<Tags> tagsList = new ArrayList<>();
    private TextView noNotesView, view_biz_name, view_amount, view_type, view_route_name, view_route_id;
    private DatabaseHelper db;
    private TagsAdapter income_Adapter;
    private int today_collected_amount, expected_collection, vehicle_capacity;
    /**
     * trip_rate holds the fare of the current trip shown in the trip label; it stays 0 until a
     * trip row has been read.
     */
    private int trip_collected_amount, cash_collected, mpesa_collected, trip_rate;
    private double trip_collected_amount_per;
    public String biz_tag, biz_tag_2;
    private String getRoute_id;
    private CoordinatorLayout coordinatorLayout;
    public int totaltags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = new DatabaseHelper(this);
        // Without a live terminal row the screen cannot work, so it sends the user to
        // ManotiActivity and returns before any layout is set.
        Cursor u_cursor = db.getLiveTerminal();
        if (!u_cursor.moveToFirst()){
            notverified();
            u_cursor.close();
            db.close();
            return;
        }
        user_mobile = u_cursor.getString(u_cursor.getColumnIndex("mobile"));
        terminal_key = u_cursor.getString(u_cursor.getColumnIndex("terminalkey"));
        u_cursor.close();

        setContentView(R.layout.activity_tags);

        Toolbar toolbar = findViewById(R.id.toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.income2));

        recyclerView = findViewById(R.id.recycler_view);
        noNotesView = findViewById(R.id.txt_empty_notes_view);
        view_biz_name =findViewById(R.id.textViewLable);
        view_route_name =findViewById(R.id.textViewLable2);
        view_route_id =findViewById(R.id.textViewLable6);
        view_amount = findViewById(R.id.textViewLable4);
        view_type = findViewById(R.id.textViewLable5);

        db.close();
        db = new DatabaseHelper(this);

        // income_Adapter wraps tagsList itself, so filling the list and notifying the adapter is
        // enough to redraw the rows.
        income_Adapter = new TagsAdapter(this, tagsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16));
        recyclerView.setAdapter(income_Adapter);

        // route_id is still null on this first call, so getBiz_post receives null; the call sets
        // route_id from the business row, and onResume later reloads with that value.
        toggle_biz_name();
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

        FloatingActionButton fab = findViewById(R.id.fab);
        FloatingActionButton fab2 = findViewById(R.id.fab2);
        FloatingActionButton fab3 = findViewById(R.id.fab3);
        // These are the same views as view_amount, view_type and view_route_id, so tapping any of
        // the three summary lines opens TagsTripSum.
        final TextView trip_sum = findViewById(R.id.textViewLable4);
        final TextView trip_sum2 = findViewById(R.id.textViewLable5);
        final TextView trip_sum3 = findViewById(R.id.textViewLable6);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Starts TagsTripSum without finishing this activity, so pressing back returns here.
     */
    public void go_to_trip_sum(String route_id){
        Intent record_income = new Intent(this, TagsTripSum.class);
        startActivity(record_income);
    }

    /**
     * Appends without clearing, so callers clear tagsList first to avoid duplicate rows.
     */
    public void load_incomes(String route_id){
        tagsList.addAll(db.get_biz_income(route_id));
    }

    /**
     * Posts only when getIncomeCount_post reports at least one record, then restarts the activity
     * so the list is re-read after posting.
     */
    public void post_incomes(String route_id){
        if (db.getIncomeCount_post(route_id) > 0) {
            db.post_income_tags(route_id);
            makeLongToast(this, "Records Posted. We Will Sync In a Minute. Make Sure Your Phone Is Connected To Internet", 2000);
            refreshtags();
        } else {
            Toast.makeText(this, "No Records To Post!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also runs directly after each insert or update. It rebuilds the list for route_id and then
     * calls toggle_biz_name, which clears and reloads it again and may redirect to payment.
     */
    @Override
    public void onResume(){
        super.onResume();
        tagsList.clear();
        tagsList.addAll(db.get_biz_income(route_id));
        recyclerView.setAdapter(new TagsAdapter(this, tagsList));
        income_Adapter.notifyDataSetChanged();
        toggleEmptyTags(route_id);
        toggle_biz_name();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db != null) {
            db.close();
        }
    }

    /**
     * finish only marks this activity to close, so the following startActivity still opens
     * ManotiActivity.
     */
    public void notverified(){
        Intent sendtoterminal = new Intent(this, ManotiActivity.class);
        finish();
        startActivity(sendtoterminal);
    }

    /**
     * position comes from the long press and must be a valid index into tagsList; the screen is
     * rebuilt by restarting rather than by removing one row.
     */
    private void deleteTag(int position) {
        db.deleteTag(tagsList.get(position));
        refreshtags();
    }

    /**
     * Finishes and relaunches this same activity, so onCreate runs again and every label and list
     * is reloaded from the database.
     */
    public void refreshtags(){
        Intent refreshtags = new Intent(this, TaggingActivity.class);
        finish();
        startActivity(refreshtags);
    }
    /**
     * Unlike the String overload, this one does not clear or prepare pay records before opening
     * Lipa_confirm_Activity.
     */
    public void go_to_pay(){
        Intent go_to_pay = new Intent(this, Lipa_confirm_Activity.class);
        finish();
        startActivity(go_to_pay);
    }
    private void deleteAllTags() {
        db.deleteAllTags();
        refreshtags();
    }

    /**
     * Unlike the other delete helpers, this one does not refresh the screen.
     */
    private void deleteProcessedTags() {
        db.deleteProcessedTags();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The post_now menu item posts the pending records for the current route_id.
        if (item.getItemId() == R.id.post_now){
            post_incomes(route_id);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Choosing index 0 opens the edit dialog for the pressed tag. Any other choice deletes it at
     * once, with no confirmation.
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

    public void insert_income(String user_mobile, String terminal_key, String biz_tag, String income_type,
                              String amount, String tagstatus, String remark, String lable, String uui, String route_id, String trip_id, String trip_start){

        db.insertTag(user_mobile, terminal_key, biz_tag, income_type, amount, tagstatus, remark, lable, uui, route_id, trip_id, trip_start);
        onResume();
    }

    public void insert_trip(String amount, String route_id, String trip_id){
        db.insertTrip(amount, route_id, trip_id);
        onResume();
    }

    /**
     * The Tags object in tagsList is changed in place before update_income writes it, and onResume
     * then reloads the list from the database.
     */
    private void update_incomes(int position, String income_type,String amount, String remark) {
        Tags n = tagsList.get(position);
        n.setSaleamount(amount);
        n.setRemark(remark);
        n.setTagcode(income_type);
        db.update_income(n);
        onResume();
    }

    private void showTagDialog(final boolean shouldUpdate, final Tags tags, final int position) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        View view = layoutInflaterAndroid.inflate(R.layout.note_dialog, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);
        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();

    }

    /**
     * If getBiz_post returns no row, the method returns early and leaves the labels, list, route
     * and trip fields as they were.
     */
    public void toggle_biz_name(){
        Cursor cursoro = db.getBiz_post(route_id);
        if (!cursoro.moveToFirst()){
            cursoro.close();
            return;
        }

        biz_name = cursoro.getString(cursoro.getColumnIndex("customer_mobile"));
        route_name = cursoro.getString(cursoro.getColumnIndex("route_name"));
        route_id = cursoro.getString(cursoro.getColumnIndex("route_id"));
        biz_tag = cursoro.getString(cursoro.getColumnIndex("tag_code"));
        status2 = cursoro.getString(cursoro.getColumnIndex("status"));
        view_biz_name.setText(biz_name);
        view_route_name.setText(route_name);

        // The list is reloaded here with the route_id just read, so it matches the business shown
        // in the labels.
        tagsList.clear();
        load_incomes(route_id);
        toggleEmptyTags(route_id);

        Cursor cursort = db.get_current_trip(route_id);
        try{
            // Without a current trip the trip fields become the text NO TRIP. New income records
            // saved afterwards store that text as their trip_id and trip_start.
            if (!cursort.moveToFirst()){
                trip_start = "NO TRIP";
                trip_id = "NO TRIP";
                trip_start_short = "NO TRIP";
                Toast.makeText(this, " Please add a trip", Toast.LENGTH_SHORT).show();
            }else{
                trip_start = cursort.getString(cursort.getColumnIndex("trip_start"));
                trip_id = cursort.getString(cursort.getColumnIndex("id"));
                // When there is no trip row, trip_rate keeps the value from an earlier call, which
                // is 0 on the first load.
                trip_rate = cursort.getInt(cursort.getColumnIndex("trip_rate"));
                // Converts the stored 24-hour start time to a 12-hour label; for example a stored
                // time of 14:05:00 becomes 02:05 PM under an English locale.
                SimpleDateFormat sdf_2 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                SimpleDateFormat sdf_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    Date date = sdf_1.parse(trip_start);
                    // On a ParseException trip_start_short keeps its earlier value, which is null
                    // on the first load, and string concatenation then shows it as null.
                    trip_start_short = sdf_2.format(date);
                } catch (ParseException ex) {
                }

            }
        }finally{
            cursort.close();
        }

        // The sums are held in locals named like the fields, and only their total is kept in
        // today_collected_amount. For example, 300 M-Pesa plus 200 cash shows TODAY COLLECTION:
        // 500.
        int mpesa_collected = db.getTodaySumMpesa(route_id);
        int cash_collected = db.getTodaySumCash(route_id);
        today_collected_amount = cash_collected + mpesa_collected;
        view_amount.setText("TODAY COLLECTION: " + today_collected_amount);
        view_type.setText("MPESA: " + mpesa_collected + "  CASH: " + cash_collected);
        view_route_id.setText("Current Trip Start: " + trip_start_short + "    Fare: " + trip_rate);

        // cursoro stays open until here, although its columns were read earlier.
        cursoro.close();
        // The comparison ignores case, so Expired and EXPIRED both redirect; the redirect finishes
        // this activity.
        if (status2 != null && status2.equalsIgnoreCase("Expired")){
            go_to_pay(route_id);
        }
    }
    /**
     * Clears the pay records, marks the record for this route ready for payment, and then replaces
     * this screen with Lipa_confirm_Activity.
     */
    public void go_to_pay(String route_id){
        db.clear_pay_Biz();
        db.readypay_Biz_Tag(route_id);
        Intent go_to_pay = new Intent(this, Lipa_confirm_Activity.class);
        finish();
        startActivity(go_to_pay);
    }

    private void showIncomeDialog(final boolean shouldUpdate, final Tags tag, final int position) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        View view = layoutInflaterAndroid.inflate(R.layout.income_dialog, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);
        // The UUID is created once each time the dialog opens; a successful save closes the
        // dialog, so each saved income gets its own UUID.
        String uui = UUID.randomUUID().toString();
        List<String> categories = new ArrayList<String>();
        categories.add("Cash Payment");
        categories.add("M-pesa Payment");
        categories.add("Cash Payment");

        final Spinner spinner = view.findViewById(R.id.spinner);

        // the last entry is hidden from the list and only used as the initial selection
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.my_spiner, categories) {
            @Override
            public int getCount() {
                return super.getCount()-1;
            }
        };

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // With three entries getCount reports 2, so the list offers Cash and M-pesa, and
        // setSelection(2) selects the hidden third item, the duplicate Cash Payment.
        spinner.setSelection(dataAdapter.getCount());


        final EditText inputIncome_amount = view.findViewById(R.id.income_amount);
        final EditText inputIncome_remark = view.findViewById(R.id.income_remark);
        // This is the same view as spinner, looked up a second time.
        final Spinner inputIncome_type = view.findViewById(R.id.spinner);

        final TextView view1 = view.findViewById(R.id.biz_dialog_title);
        if (shouldUpdate && tag != null) {
            inputIncome_amount.setText(tag.getSaleamount());
            inputIncome_remark.setText(tag.getRemark());
            // indexOf returns the first match, so Cash Payment gives 0, M-pesa Payment gives 1,
            // and a code matching neither gives -1.
            inputIncome_type.setSelection(categories.indexOf(tag.getTagcode()));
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
        // getButton returns the button only after the dialog has been shown, so the handler
        // override must come after this call.
        alertDialog.show();
        // replaces the default handler so the dialog stays open on invalid input
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failed check shows a toast and returns, and the dialog stays open for
                // correction.
                if (TextUtils.isEmpty(inputIncome_amount.getText().toString())) {
                    Toast.makeText(TaggingActivity.this, "Enter Amount!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(inputIncome_type.getSelectedItem().toString())) {
                    Toast.makeText(TaggingActivity.this, "Select Payment Type!", Toast.LENGTH_SHORT).show();
                    return;
                }

                alertDialog.dismiss();

                // The update path needs the existing tag. The insert path saves status Pending and
                // label Income, using the current route_id, trip_id and trip_start.
                if (shouldUpdate && tag != null){
                    update_incomes(position, inputIncome_type.getSelectedItem().toString(), inputIncome_amount.getText().toString(), inputIncome_remark.getText().toString());
                    Toast.makeText(TaggingActivity.this, "Payment Details Updated", Toast.LENGTH_LONG).show();
                }else {
                    insert_income(user_mobile, terminal_key, biz_tag, inputIncome_type.getSelectedItem().toString(), inputIncome_amount.getText().toString()
                        ,"Pending", inputIncome_remark.getText().toString(), "Income",uui, route_id, trip_id,trip_start);
                }
            }
        });
    }

    /**
     * Only fab3 opens this dialog, with shouldUpdate false, so its Save path adds a new trip for
     * the current route.
     */
    private void showTripDialog(final boolean shouldUpdate, final Tags tag, final int position) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        View view = layoutInflaterAndroid.inflate(R.layout.trip_dialog, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);
        String trip_uuid = UUID.randomUUID().toString();

        final EditText inputIncome_amount = view.findViewById(R.id.income_amount);

        final TextView view1 = view.findViewById(R.id.biz_dialog_title);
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
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputIncome_amount.getText().toString())) {
                    Toast.makeText(TaggingActivity.this, "Enter Fare Amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                alertDialog.dismiss();
                // The trip id is a fresh UUID created at the moment of the click.
                String trip_uuid = UUID.randomUUID().toString();
                // insert_trip calls onResume, and toggle_biz_name re-reads the current trip, so
                // the start time and fare label update at once.
                insert_trip(inputIncome_amount.getText().toString(), route_id, trip_uuid);
            }
        });
    }

    /**
     * Visibility depends on the database count for the route, not on the size of tagsList.
     */
    private void toggleEmptyTags(String route_id) {
        if (db.getIncomeCount(route_id) > 0) {
            noNotesView.setVisibility(View.GONE);
        } else {
            noNotesView.setVisibility(View.VISIBLE);
        }
    }
    public void refresh(View v){
    }
    /**
     * Bound to fab2; it closes the screen without saving anything.
     */
    public void go_back(View v){
        finish();
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void LongToast(){
    }

    /**
     * Builds a toast whose view is a styled TextView with light text, padding and the my_toaster
     * background.
     */
    static void makeLongToast(final Context context,  String text, long durationInMillis){
        final Toast toastMessage = new Toast(context);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#fafafa"));
        textView.setTextSize(17);
        textView.setText(text);
        textView.setPadding(20, 20, 20, 23);
        textView.setGravity(Gravity.CENTER);
        toastMessage.setView(textView);
        toastMessage.getView().setBackgroundResource(R.drawable.my_toaster);

        // The timer shows the same toast again about once per second and once more at the end. For
        // example, 2000 gives show calls near 0 s, 1 s and 2 s, which keeps it on screen past a
        // single toast length.
        new CountDownTimer(durationInMillis, 1000)
        {
            public void onTick(long millisUntilFinished) {toastMessage.show();}
            public void onFinish() {toastMessage.show();}

        }.start();
    }
}
