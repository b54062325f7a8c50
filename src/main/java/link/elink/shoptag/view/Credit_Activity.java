/*
 * Needs a Live terminal; without one it closes and opens the key screen. onCreate then reads the
 * vehicle row being worked and that vehicle's current trip into fields. Every insert, list load
 * and post uses those fields. Each dialog goes through showAmountDialog, which runs its save step
 * and then reloads the list and total. onResume reloads them too. A vehicle whose status is
 * Expired is sent to the payment screen instead.
 */
package link.elink.shoptag.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import link.elink.shoptag.R;
import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.database.model.Tags;
import link.elink.shoptag.utils.MyDividerItemDecoration;
import link.elink.shoptag.utils.RecyclerTouchListener;

/**
 * Unpaid credit of the vehicle being worked (the row getBiz_post returns): its unpaid fares, keyed by
 * the vehicle's biz_tag, with their total. Fares are added, collected, deleted and posted here.
 */
public class Credit_Activity extends AppCompatActivity {
    private DatabaseHelper db;
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private final List<Tags> tagsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView noNotesView, view_credit_sum;
    /**
     * biz_tag, route_id and the trip fields keep their defaults when no vehicle row is found. In
     * that case the list is loaded and fares are saved with a null biz_tag.
     */
    private String user_mobile, terminal_key, biz_tag, route_id, trip_id, trip_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHelper.getInstance(this);
        Cursor terminal = db.getLiveTerminal();
        // Returning before setContentView leaves recyclerView null, and onResume checks for
        // exactly that.
        if (!terminal.moveToFirst()) {
            terminal.close();
            finish();
            startActivity(new Intent(this, ManotiActivity.class));
            return;
        }
        user_mobile = terminal.getString(terminal.getColumnIndex("mobile"));
        terminal_key = terminal.getString(terminal.getColumnIndex("terminalkey"));
        terminal.close();

        setContentView(R.layout.activity_expenses);
        noNotesView = findViewById(R.id.txt_empty_notes_view);
        // The layout is shared with the expenses screen, so its labels are replaced here.
        noNotesView.setText("No Unpaid Credit");
        view_credit_sum = findViewById(R.id.textViewLable5);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16));
        recyclerView.setAdapter(new TagsAdapter(this, tagsList));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                        // A long press opens the Collect/Delete choice for the row at that adapter
                        // position. A tap does nothing.
                        showActionsDialog(tagsList.get(position));
                    }
                }));
        findViewById(R.id.fab).setOnClickListener(v -> showCreditDialog());
        findViewById(R.id.fab2).setOnClickListener(v -> finish());

        // status stays empty unless a vehicle row is found, so the Expired check below cannot
        // match without one.
        String status = "";
        // new unpaid fares are stored with the current trip, as expenses are
        trip_id = trip_start = "NO TRIP";
        try (Cursor biz = db.getBiz_post(route_id)) {
            if (biz.moveToFirst()) {
                biz_tag = biz.getString(biz.getColumnIndex("tag_code"));
                route_id = biz.getString(biz.getColumnIndex("route_id"));
                status = biz.getString(biz.getColumnIndex("status"));
                ((TextView) findViewById(R.id.textViewLable)).setText(biz.getString(biz.getColumnIndex("customer_mobile")));
                ((TextView) findViewById(R.id.textViewLable2)).setText(biz.getString(biz.getColumnIndex("route_name")));
                // The trip is looked up by the route_id that was just read from the vehicle row.
                try (Cursor trip = db.get_current_trip(route_id)) {
                    if (trip.moveToFirst()) {
                        trip_start = trip.getString(trip.getColumnIndex("trip_start"));
                        trip_id = trip.getString(trip.getColumnIndex("id"));
                    }
                }
            }
        }
        // an expired vehicle goes to the payment screen, as on the fare and expense screens
        if ("Expired".equalsIgnoreCase(status)) {
            // The vehicle is marked for payment by its route, and Lipa_confirm_Activity reads it
            // back through getBiz_pay.
            db.clear_pay_Biz();
            db.readypay_Biz_Tag(route_id);
            finish();
            startActivity(new Intent(this, Lipa_confirm_Activity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            load_credit();
        }
    }

    /**
     * Reads the rows and the total again from the database on each call, so after an add, collect,
     * delete or post both match what is stored.
     */
    private void load_credit() {
        tagsList.clear();
        tagsList.addAll(db.get_biz_credit(biz_tag));
        recyclerView.getAdapter().notifyDataSetChanged();
        noNotesView.setVisibility(tagsList.isEmpty() ? View.VISIBLE : View.GONE);
        // The total comes from the database, not from summing tagsList.
        view_credit_sum.setText("UNPAID CREDIT: " + db.getCreditSum(biz_tag));
    }

    /** The expense dialog without its type: the amount and, as its remark, the customer. */
    private void showCreditDialog() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.expense_dialog, null);
        ((TextView) view.findViewById(R.id.biz_dialog_title)).setText("Add Unpaid Fare");
        view.findViewById(R.id.spinner).setVisibility(View.GONE);
        final EditText amount = view.findViewById(R.id.income_amount);
        final EditText customer = view.findViewById(R.id.income_remark);
        customer.setHint("Customer");
        // The id is generated once when the dialog opens, so the one saved row gets a single id.
        final String uui = UUID.randomUUID().toString();
        // The fare is saved as "Unpaid Fare" with status "Pending" and type "Credit", together
        // with the current route and trip.
        showAmountDialog(view, "Save", amount, () -> db.insertTag(user_mobile, terminal_key, biz_tag, "Unpaid Fare",
                amount.getText().toString(), "Pending", customer.getText().toString(), "Credit", uui,
                route_id, trip_id, trip_start));
    }

    private void showActionsDialog(final Tags tag) {
        new AlertDialog.Builder(this)
                .setTitle("Choose option")
                .setItems(new CharSequence[]{"Collect", "Delete"}, (dialog, which) -> {
                    // Index 0 is "Collect"; any other choice deletes.
                    if (which == 0) {
                        showCollectDialog(tag);
                    } else {
                        // The row is deleted at once, with no confirmation, and the list is
                        // reloaded.
                        db.deleteTagCredit(tag);
                        load_credit();
                    }
                })
                .show();
    }

    /** Takes the amount paid; what is still owed stays on the row, and a row paid in full leaves the list. */
    private void showCollectDialog(final Tags tag) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.trip_dialog, null);
        ((TextView) view.findViewById(R.id.biz_dialog_title)).setText("Collect");
        final EditText paid = view.findViewById(R.id.income_amount);
        paid.setHint("Amount Paid");
        showAmountDialog(view, "Collect", paid, () -> {
            // Worked example: 500 owed and 200 paid leaves 300; 500 owed and 600 paid gives max(0,
            // -100) = 0.
            tag.setSaleamount(String.valueOf(Math.max(0,
                    Integer.parseInt(tag.getSaleamount()) - Integer.parseInt(paid.getText().toString()))));
            db.update_collect(tag);
        });
    }

    /** Shows the dialog; its button saves only when an amount is entered, then reloads the list. */
    private void showAmountDialog(View view, String button, final EditText amount, final Runnable save) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(button, null)
                .setNegativeButton("Cancel", (dialogBox, id) -> dialogBox.cancel())
                .create();
        alertDialog.show();
        // getButton only returns the button once the dialog has been shown, so this line must
        // follow show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (TextUtils.isEmpty(amount.getText().toString())) {
                Toast.makeText(this, "Enter Amount!", Toast.LENGTH_SHORT).show();
                return;
            }
            alertDialog.dismiss();
            // The save step runs after the dialog closes, and load_credit then shows its effect.
            save.run();
            load_credit();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.post_now) {
            // Posting only happens when there are rows to post for this vehicle. After posting,
            // the list is reloaded from the database.
            if (db.getCreditCount_post(biz_tag) > 0) {
                db.post_credit_tags(biz_tag);
                Expenses_Activity.makeLongToast(this, "Records Posted. We Will Sync In a Minute. Make Sure Your Phone Is Connected To Internet", 2000);
                load_credit();
            } else {
                Toast.makeText(this, "No Records To Post!", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // Items other than post_now get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
