/*
 * Shows, adds, edits, deletes and posts expense records for one route, which is taken from a
 * database row rather than passed in. onCreate checks for a live terminal, builds the list, then
 * toggle_biz_name reads the route, its current trip and its expenses into fields, and sends an
 * "Expired" route to the payment screen. Every change goes through DatabaseHelper first. The list
 * is then refreshed either by calling onResume directly or by restarting the whole activity
 * through refreshtags. The fields tagsList, route_id, trip_id, trip_start, biz_tag, user_mobile
 * and terminal_key are shared by the dialogs, onResume and posting, and all of them depend on
 * toggle_biz_name having run first.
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import link.elink.shoptag.R;
import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.database.model.Tags;
import link.elink.shoptag.utils.MyDividerItemDecoration;
import link.elink.shoptag.utils.RecyclerTouchListener;

public class Expenses_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private TextView noNotesView,view_biz_name,view_route_name,view_route_id;
    /**
     * Backing list for the adapters. It is always cleared before a reload, because load_expense
     * only appends.
     */
    private List<Tags> tagsList = new ArrayList<>();
    private TagsAdapter income_Adapter;
    private DatabaseHelper db;
    /**
     * biz_name is filled from the customer_mobile column. status2 holds the route status that
     * decides the redirect to payment.
     */
    private String user_mobile,terminal_key,biz_name,route_name,status2;
    public String biz_tag;
    private String route_id;
    /**
     * Both are set together in toggle_biz_name and fall back to "NO TRIP". They are stored with
     * every new expense.
     */
    private String trip_id,trip_start;
    /**
     * Result of db.getTodayExpense for the route, shown in the "TODAY EXPENSES" label.
     */
    public int totaltags;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        db = new DatabaseHelper(this );
        // The first row of this cursor supplies the mobile and terminal key that insert_income
        // stamps on each new expense.
        Cursor c = db.getLiveTerminal();
        if (c.moveToFirst()) {
            user_mobile = c.getString(c.getColumnIndex("mobile"));
            terminal_key = c.getString(c.getColumnIndex("terminalkey"));
            c.close();
        }
        else
        {
            // onCreate keeps going after this branch, because finish() only takes effect once
            // onCreate returns.
            notverified();
            c.close();
            db.close();

        }
        setContentView(R.layout.activity_expenses);
        Toolbar toolbar = findViewById(R.id.toolbar);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.edit2));

        recyclerView = findViewById(R.id.recycler_view);
        noNotesView = findViewById(R.id.txt_empty_notes_view);
        view_biz_name = findViewById(R.id.textViewLable);
        view_route_name = findViewById(R.id.textViewLable2);
        view_route_id = findViewById(R.id.textViewLable5);


        // The helper is closed and a new one is opened. Every later call in the activity uses this
        // second instance.
        db.close();
        db = new DatabaseHelper(this);
        // The list adapter starts here, but onResume swaps in a new TagsAdapter over the same
        // tagsList each time it runs.
        income_Adapter = new TagsAdapter(this, tagsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16));
        recyclerView.setAdapter(income_Adapter);
        // Runs only after the views and the adapter exist, because it writes the labels and fills
        // tagsList.
        toggle_biz_name();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
                // position is the index into tagsList of the row that was long-pressed.
                showActionsDialog(position);
            }
        }));

        FloatingActionButton fab = findViewById(R.id.fab);
        FloatingActionButton fab2 = findViewById(R.id.fab2);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false, null and -1 put the dialog in create mode, so no existing tag is
                // prefilled.
                showIncomeDialog(false, null, -1);
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                go_back(v);

            }
        });


    }

    public void load_expense(String route_id)
    {
        // Appends to tagsList without clearing it, so callers clear first to avoid duplicate rows.
        tagsList.addAll(db.get_biz_expense(route_id));
    }

    public void post_expenses(String route_id)
    {

        // Only posts when getExpenseCount_post reports at least one record for the route;
        // otherwise it just shows a short toast.
        if  (db.getExpenseCount_post(route_id) > 0) {

            db.post_expenses_tags(route_id);
            // The custom toast is re-shown every 500 ms until the 2000 ms timer ends.
            makeLongToast (Expenses_Activity.this,"Records Posted. We Will Sync In a Minute. Make Sure Your Phone Is Connected To Internet",2000);
            // Restarts the activity so the list and labels are reread after posting.
            refreshtags();
        }
        else
        {
            Toast.makeText(this, "No Records To Post!", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate, so route_id is the value toggle_biz_name read.
        // insert_income and update_incomes also call it directly just to reload the list.
        tagsList.clear();
        tagsList.addAll(db.get_biz_expense(route_id));
        // A fresh adapter is attached instead of notifying income_Adapter.
        recyclerView.setAdapter(new TagsAdapter(this, tagsList));
        toggleEmptyTags(route_id);
    }

    public void notverified()
    {
        Intent sendtoterminal = new Intent(Expenses_Activity.this, ManotiActivity.class);
        finish();
        startActivity(sendtoterminal);
    }




    private void deleteTag(int position) {

        db.deleteTag(tagsList.get(position));
        refreshtags();

    }
    public void refreshtags()
    {
        // Restarting reruns onCreate, which reads the terminal, route, trip and expense list again
        // from the database.
        Intent refreshtags = new Intent(Expenses_Activity.this, Expenses_Activity.class);
        finish();
        startActivity(refreshtags);
    }
    /**
     * Unlike go_to_pay(String), this version opens the payment screen without calling
     * clear_pay_Biz or readypay_Biz_Tag.
     */
    public void go_to_pay()
    {

        Intent go_to_pay = new Intent(Expenses_Activity.this, Lipa_confirm_Activity.class);
        finish();
        startActivity(go_to_pay);
    }

    private void deleteAllTags() {

        db.deleteAllTags();
        refreshtags();

    }

    private void deleteProcessedTags() {

        // No refresh follows, so the list on screen keeps its rows until the next reload.
        db.deleteProcessedTags();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Posts the records for the route_id that toggle_biz_name loaded.
        if (item.getItemId() == R.id.post_now) {
            post_expenses(route_id);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens dialog with Edit - Delete options
     * Edit - 0
     * Delete - 1
     */
    private void showActionsDialog(final int position) {
        CharSequence options[] = new CharSequence[]{"Update", "Delete"};


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 opens the edit dialog; any other index deletes the row at that position.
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
     * Inserting new note in db
     * and refreshing the list
     */

    public void insert_income(String user_mobile,String terminal_key,String biz_tag,String income_type, String amount,String tagstatus,String remark,String lable,String uui,String route_id,String trip_id,String trip_start) {
        // Arguments are passed straight through in the same order. The status and label values are
        // chosen by the caller.
        db.insertTag( user_mobile,  terminal_key,  biz_tag,income_type,  amount,  tagstatus,  remark,lable,uui,route_id,trip_id,trip_start);

        // Reloads tagsList from the database, so the new row appears with its stored values.
        onResume();
    }

    /**
     * Updating a note in db and updating
     * item in the list by its position
     */
    private void update_incomes(int position, String income_type, String amount,String remark) {

        // The Tags object is changed in place. The chosen expense type is stored as its tag code.
        Tags n = tagsList.get(position);
        // updating note text
        n.setSaleamount(amount);
        n.setRemark(remark);
        n.setTagcode(income_type);

        // updating note in db
        db.update_income(n);

        // refreshing the list
        tagsList.set(position, n);
        income_Adapter.notifyItemChanged(position);

        // onResume reloads the whole list afterwards, so the database values win over the
        // in-memory edit.
        onResume();

    }


    /**
     * Inflates note_dialog and shows it with no buttons or listeners, and none of its three
     * parameters are read.
     */
    private void showTagDialog(final boolean shouldUpdate, final Tags note, final int position) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        View view = layoutInflaterAndroid.inflate(R.layout.note_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);

        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();

    }
    public void toggle_biz_name() {
        // On the call from onCreate, route_id has not been assigned yet, so the lookup runs with
        // null. The row it returns then sets route_id for every later use.
        try (Cursor c = db.getBiz_post(route_id)) {
            if (c.moveToFirst()) {


                biz_name = c.getString(c.getColumnIndex("customer_mobile"));
                route_name = c.getString(c.getColumnIndex("route_name"));
                route_id = c.getString(c.getColumnIndex("route_id"));
                biz_tag = c.getString(c.getColumnIndex("tag_code"));
                status2 = c.getString(c.getColumnIndex("status"));


                view_biz_name.setText(biz_name);
                view_route_name.setText(route_name);

                    // Cleared before loading, because load_expense appends.
                    tagsList.clear();
                    load_expense(route_id);
                    toggleEmptyTags(route_id);
                    totaltags = db.getTodayExpense(route_id);


                    // read the current trip's start and id for this route
                    try (Cursor c2 = db.get_current_trip(route_id)) {
                        if (c2.moveToFirst()) {
                            // getColumnIndex returns -1 for a column the cursor lacks. In that
                            // case the value falls back to "NO TRIP" instead of reading a missing
                            // column.
                            boolean hasTripStart = c2.getColumnIndex("trip_start") != -1;
                            boolean hasId = c2.getColumnIndex("id") != -1;

                            // For example, a trip row without a trip_start column gives trip_start
                            // "NO TRIP" while trip_id still takes the row's id.
                            trip_start = (hasTripStart) ? c2.getString(c2.getColumnIndex("trip_start")) : "NO TRIP";
                            trip_id = (hasId) ? c2.getString(c2.getColumnIndex("id")) : "NO TRIP";

                        } else {
                            trip_start = "NO TRIP";
                            trip_id = "NO TRIP";
                        }

                        c2.close();
                        view_route_id.setText("TODAY EXPENSES: "+totaltags);

                    }


                // A route whose status is "Expired" in any letter case leaves this screen for
                // payment.
                if (status2.equalsIgnoreCase("Expired")) {
                    go_to_pay(route_id);
                }


            }

        }
    }

    public void go_to_pay(String route_id)
    {
        // The payment records are cleared first, then only this route's tag is made ready, before
        // the payment screen opens.
        db.clear_pay_Biz();
        db.readypay_Biz_Tag(route_id);
        Intent go_to_pay = new Intent(Expenses_Activity.this, Lipa_confirm_Activity.class);
        finish();
        startActivity(go_to_pay);
    }

    private void showIncomeDialog(final boolean shouldUpdate, final Tags tag, final int position) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        View view = layoutInflaterAndroid.inflate(R.layout.expense_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(view);
        // One id is created per dialog opening and is used only if the dialog saves a new expense.
        final String uui = UUID.randomUUID().toString();


        List<String> categories = new ArrayList<String>();
        categories.add("Fuel");
        categories.add("Charging");
        categories.add("Repairs");
        categories.add("Kanju");
        categories.add("Karao");
        categories.add("Stage");
        categories.add("Salary");
        categories.add("Allowances");
        categories.add("Telephone");
        categories.add("Loan repayment");
        categories.add("Licenses");
        categories.add("Insurance");
        categories.add("Other expenses");
        // This empty entry is the hidden hint slot, since the adapter drops the last item. Left
        // selected, it fails the type check below. Removing it would hide "Other expenses" instead.
        categories.add("");
        final  Spinner spinner = view.findViewById(R.id.spinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.my_spiner,categories) {


            @Override
            public int getCount() {
                return super.getCount()-1; // you dont display last item. It is used as hint.
            }

        };




        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // set the hint the the select item layout
        spinner.setSelection(dataAdapter.getCount());






        final EditText inputIncome_amount = view.findViewById(R.id.income_amount);
        final EditText inputIncome_remark = view.findViewById(R.id.income_remark);
        // This is the same view as spinner, since both look up R.id.spinner.
        final Spinner inputIncome_type = view.findViewById(R.id.spinner);

        TextView dialogTitle = view.findViewById(R.id.biz_dialog_title);

        // In edit mode the amount, remark and type are prefilled from the tag.
        if (shouldUpdate && tag != null) {

            inputIncome_amount.setText(tag.getSaleamount());
            inputIncome_remark.setText(tag.getRemark());
            // indexOf gives -1 for a stored tag code that is not one of the listed categories.
            inputIncome_type.setSelection(categories.indexOf(tag.getTagcode()));

        }

            // The positive button gets an empty listener here. Its real handler is attached after
            // show(), which keeps the dialog open when validation fails.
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

        // Opens the soft keyboard together with the dialog so the amount can be typed straight
        // away.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        alertDialog.show();

        // getButton only returns the button once the dialog is shown, so this must come after
        // show(). Replacing its click listener stops the automatic dismiss.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Show toast message when no text is entered
                if (TextUtils.isEmpty(inputIncome_amount.getText().toString())) {
                    Toast.makeText(Expenses_Activity.this, "Enter Amount!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Show toast message when no expense type is selected
                else if (TextUtils.isEmpty(inputIncome_type.getSelectedItem().toString())) {
                    Toast.makeText(Expenses_Activity.this, "Select Expense Type!", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    // The dialog closes only after both the amount check and the type check pass.
                    alertDialog.dismiss();
                }


                // check if user updating note
                if (shouldUpdate && tag != null)
                {
                    // update the expense at this position
                    update_incomes(position, inputIncome_type.getSelectedItem().toString(), inputIncome_amount.getText().toString(),inputIncome_remark.getText().toString());

                    Toast.makeText(Expenses_Activity.this, "Expense Details Updated", Toast.LENGTH_LONG).show();

                    } else

                    {

                    // create new note
                    insert_income(user_mobile, terminal_key, biz_tag,inputIncome_type.getSelectedItem().toString(), inputIncome_amount.getText().toString(),"Pending",inputIncome_remark.getText().toString(),"Expense",uui,route_id,trip_id,trip_start);


                }

            }
        });
    }

    /**
     * Toggling empty notes view
     */
    private void toggleEmptyTags(String route_id) {

            // Uses getExpenseCount, not the getExpenseCount_post count that post_expenses checks.
            if (db.getExpenseCount(route_id) > 0) {
                noNotesView.setVisibility(View.GONE);


            } else {
                noNotesView.setVisibility(View.VISIBLE);
            }

    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    public void refresh(View view) {

    }
    public void go_back(View v) {
        finish();
    }
    private void LongToast() {

    }
    /**
     * Builds a toast whose view is a padded, centred light-text TextView on the my_toaster
     * background, and shows it for timeout milliseconds.
     */
    static void makeLongToast (final Context context,String message, final long timeout) {
        final Toast toastMessage = new Toast (context);



        TextView textView = new TextView(context);

        textView.setTextColor(Color.parseColor("#fafafa"));
        textView.setTextSize(17);
        textView.setText(message);
        textView.setPadding(20, 20, 20, 23);
        textView.setGravity(Gravity.CENTER);
        toastMessage.setView(textView);


        toastMessage.getView().setBackgroundResource(R.drawable.my_toaster);


        // The timer ticks every 500 ms. The first tick fires at start, so a 2000 ms timeout calls
        // show() about four times before onFinish runs.
        new CountDownTimer(timeout, 500)
        {

            //Call show () in onTick
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Calling show() on each tick keeps the toast visible for longer than a single
                // toast would stay.
                toastMessage.show();
            }
            //Call cancel () in onFinish
            @Override
            public void onFinish()
            {
                // Removes the toast when the timeout ends.
                toastMessage.cancel();
            }
        }.start();

    }

}
