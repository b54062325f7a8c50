/*
 * Builds its list once in onCreate from get_ready_biz and does not reload it on return. A tap
 * marks the chosen vehicle and starts the screen workScreen names, while this list stays open
 * beneath it. Subclasses only change workScreen.
 */
package link.elink.shoptag.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import link.elink.shoptag.R;
import link.elink.shoptag.database.DatabaseHelper;
import link.elink.shoptag.database.model.Name;

/**
 * Fare collection: lists the Ready vehicles. A tap marks that vehicle as the one being worked
 * (the row getBiz_post returns) and opens its work screen.
 */
public class LipalogActivity extends AppCompatActivity {
    private DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lipalog);
        db = DatabaseHelper.getInstance(this);

        final List<Name> ready = db.get_ready_biz();
        List<String> labels = new ArrayList<>();
        for (Name name : ready) {
            // Each label is the mobile followed by the key in brackets; for example mobile "0700"
            // and key "K1" give "0700 (K1)".
            labels.add(name.getCustomer_mobile() + " (" + name.getCustomer_key() + ")");
        }
        ListView listView = findViewById(android.R.id.list);
        // The empty view shows when there are no Ready vehicles.
        listView.setEmptyView(findViewById(R.id.txt_empty_notes_view));
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.my_spiner, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The previous mark is cleared before the tapped vehicle is marked. ready and the list
            // labels share positions, so position picks the matching vehicle.
            db.clear_post_Biz();
            db.readypost_Biz(ready.get(position));
            startActivity(new Intent(this, workScreen()));
        });
    }

    /**
     * Subclasses override this to open a different screen for the same tap.
     */
    protected Class<?> workScreen() {
        return TaggingActivity.class;
    }
}
