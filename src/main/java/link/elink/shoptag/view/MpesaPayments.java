/*
 * Shows the locally stored payment reports in a searchable list, and sends the user elsewhere when
 * setup is incomplete. onCreate first checks the database for a live terminal, and goes to
 * ManotiActivity if there is none. It then checks for any stored business name, and goes to
 * business registration if there is none. Otherwise it loads all pay reports into
 * Pay_reportsAdapter. Search text narrows the adapter's visible rows and is kept in
 * currentSearchQuery, so onResume can reload the reports from the database and apply the same
 * filter again.
 */
package link.elink.shoptag.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import link.elink.shoptag.R;
import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.database.model.Pay_reports;
import link.elink.shoptag.utils.MyDividerItemDecoration;
import link.elink.shoptag.utils.RecyclerTouchListener;

public class MpesaPayments extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private String user_mobile;
    private String terminal_key;
    private String this_user;
    private String this_key;
    private String biz_name;
    private String biz_type;
    private int biz_status;

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the rows read from the database. The adapter copies them into its own lists, so later
     * changes here reach the screen only through setReports.
     */
    private List<Pay_reports> mpesa_messagesList = new ArrayList<>();
    private Pay_reportsAdapter mpesa_Adapter;
    private SearchView searchPayments;
    private TextView noNotesView;

    private DatabaseHelper db;
    private Button reload_Biz;
    private int biz_id;
    private Object id;

    private int totalreports;
    /**
     * Last search text, kept so a reload can apply it again. Empty means no filtering, and
     * filterPayments turns a null query into empty.
     */
    private String currentSearchQuery = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        db = new DatabaseHelper(this);
        db.deletePending_Biz();

        // populate namelist object and keys from offline database

        Cursor cursoro = db.getLiveTerminal();
        Cursor biz_list = db.getNames();

        // No live terminal row: show no_terminal and leave for ManotiActivity.
        if(!cursoro.moveToFirst()){
            Toast.makeText(this, R.string.no_terminal, Toast.LENGTH_LONG).show();
            notverified();
            cursoro.close();
            db.close();
        } else {

            // Mobile and key are read from the first live terminal row only.
            user_mobile = cursoro.getString(cursoro.getColumnIndex("mobile"));
            terminal_key = cursoro.getString(cursoro.getColumnIndex("terminalkey"));

            // A terminal exists but no business names are stored, so the user is sent to business
            // registration instead.
            if (!biz_list.moveToFirst()){
                go_to_business();
                biz_list.close();
                db.close();
            }

            totalreports = db.getReports_Count_valid();

        }

        cursoro.close();
        biz_list.close();
        db.close();

        setContentView(R.layout.activity_mpesa_payments);

        // Set a toolbar to replace the action bar.

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; without it the default action bar stays.
        if(toolbar != null){
        setSupportActionBar(toolbar);

        }

        // Fills the list once before the adapter is built. onResume also runs right after
        // onCreate, so the list is loaded again there.
        mpesa_messagesList.addAll(db.getAllPayReports());


        // FLOATING ACTION BUTTON
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go_back(view);
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        searchPayments = findViewById(R.id.search_payments);
        noNotesView = findViewById(R.id.txt_empty_notes_view);

        // Wired before the adapter exists. filterPayments checks for a null adapter, so an early
        // query event does no harm.
        setupSearchView();

        mpesa_Adapter = new Pay_reportsAdapter(this, mpesa_messagesList);

        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16));

        recyclerView.setAdapter(mpesa_Adapter);

        // Sets the empty message from the initial item count.
        toggleEmptyTags();

        // item clicks are currently ignored
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }


    @Override
    public void onResume() {
        super.onResume();
        if (db == null) {
            db = new DatabaseHelper(this);
        }
        // Cleared first so the reload does not append rows to the earlier load.
        mpesa_messagesList.clear();
        mpesa_messagesList.addAll(db.getAllPayReports());
        // The adapter is normally built in onCreate; this branch covers only a resume before any
        // adapter exists.
        if (mpesa_Adapter == null) {

            mpesa_Adapter = new Pay_reportsAdapter(this, mpesa_messagesList);
            recyclerView.setAdapter(mpesa_Adapter);

        } else {
            // setReports resets the visible rows to the full set, so the saved query must be
            // applied again right after it.
            mpesa_Adapter.setReports(mpesa_messagesList);
            mpesa_Adapter.filter(currentSearchQuery);
        }
        // Puts the saved text back in the box without submitting it.
        if (searchPayments != null && !TextUtils.isEmpty(currentSearchQuery)) {
            searchPayments.setQuery(currentSearchQuery, false);
        }
        toggleEmptyTags();
    }

    private void setupSearchView() {
        if (searchPayments == null) {
            return;
        }

        searchPayments.setQueryHint(getString(R.string.search_payments));
        // Keeps the search field expanded instead of collapsed to an icon.
        searchPayments.setIconifiedByDefault(false);
        if (!TextUtils.isEmpty(currentSearchQuery)) {
            searchPayments.setQuery(currentSearchQuery, false);
        }

        // Both a submit and each keystroke filter at once; returning true marks the event as
        // handled.
        searchPayments.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterPayments(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                filterPayments(query);
                return true;
            }
        });
    }

    /**
     * Single path for search changes: save the query, narrow the adapter, then refresh the empty
     * message. Because of this, the message also appears when nothing matches.
     */
    private void filterPayments(String query) {
        currentSearchQuery = query != null ? query : "";
        if (mpesa_Adapter != null) {
            mpesa_Adapter.filter(currentSearchQuery);
        }
        toggleEmptyTags();
    }

    /**
     * finish() before starting the next screen drops this one from the back stack, so Back does
     * not return here. go_to_business and go_to_new_biz follow the same pattern.
     */
    public void notverified(){
        Intent sendtoterminal = new Intent(this, ManotiActivity.class);
        finish();
        startActivity(sendtoterminal);
    }

    public void go_to_business(){
        Intent new_biz = new Intent(this, Register_business_Activity.class);
        finish();
        startActivity(new_biz);
    }

    /**
     * Opens TaggingActivity without finishing this screen, so Back returns to the list.
     */
    public void go_to_income(final int position){
        Intent record_income = new Intent(this, TaggingActivity.class);

        startActivity(record_income);

    }

    public void go_to_new_biz(){
        Intent pay_panel = new Intent(this, Register_business_Activity.class);
        finish();
        startActivity(pay_panel);
    }

    public void go_back(View v){
        finish();
    }


    /**
     * Uses the adapter's filtered count, not the loaded list. Does nothing until both the view and
     * the adapter exist.
     */
    private void toggleEmptyTags() {
        if (noNotesView != null && mpesa_Adapter != null) {
            if (mpesa_Adapter.getItemCount() > 0) {
                noNotesView.setVisibility(View.GONE);
            } else {
                noNotesView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // An item was selected. You can retrieve the selected item using
        // parent.getItemAtPosition(pos)
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

}
