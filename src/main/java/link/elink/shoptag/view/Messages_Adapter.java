/*
 * Turns each Name in the list into a row of the shared trip_tag_list_row layout, showing a vehicle
 * line, route, conductor and status, plus an icon chosen from the status. onCreateViewHolder
 * inflates a row, MyViewHolder keeps its views, and onBindViewHolder fills them by position. The
 * list is held by reference, so edits to it appear only after the owner notifies the adapter.
 */
package link.elink.shoptag.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import link.elink.shoptag.R;
import link.elink.shoptag.database.model.Name;

/**
 * Vehicle rows: name and type, route, conductor and status. The vehicle's name is kept in
 * customer_mobile and its type in customer_key.
 */
public class Messages_Adapter extends RecyclerView.Adapter<Messages_Adapter.MyViewHolder> {

    private final Context context;
    private final List<Name> namesList;

    /**
     * The row layout's ids are reused under other meanings: the route goes into the remark view
     * and the conductor into the timestamp view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, route, clerk, status;
        public ImageView tika;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tag);
            route = view.findViewById(R.id.remark);
            clerk = view.findViewById(R.id.timestamp);
            status = view.findViewById(R.id.status);
            tika = view.findViewById(R.id.tika);
        }
    }

    public Messages_Adapter(Context context, List<Name> namesList) {
        this.context = context;
        this.namesList = namesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.trip_tag_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Name name = namesList.get(position);
        // String concatenation prints a null field as "null", so a vehicle with no type shows as
        // "X (null)".
        holder.name.setText(name.getCustomer_mobile() + " (" + name.getCustomer_key() + ")");
        holder.route.setText("Route: " + name.getRoute_name());
        holder.clerk.setText("Conductor: " + name.getBiz_clerk());
        holder.status.setText("Status: " + name.getStatus());
        // The match ignores case, so "READY" also gets the success icon. Any other status,
        // including null, gets the sync icon.
        holder.tika.setBackgroundResource("Ready".equalsIgnoreCase(name.getStatus()) ? R.drawable.success
                : "Expired".equalsIgnoreCase(name.getStatus()) ? R.drawable.close : R.drawable.sync);
    }

    @Override
    public int getItemCount() {
        return namesList.size();
    }
}
