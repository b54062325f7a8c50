/*
 * Turns each Tags record into a row of the shared trip_tag_list_row layout. The row's title is
 * type and amount, the remark line gets a prefix chosen by the type, and the status, time and icon
 * follow. The list is held by reference, so the owning screen must notify the adapter after
 * changing it.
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
import link.elink.shoptag.database.model.Tags;

/**
 * Income, expense and credit rows: type and amount, remark, status and time, with the status icon.
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.MyViewHolder> {

    private final Context context;
    private final List<Tags> tagsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tag, remark, status, timestamp;
        public ImageView tika;

        public MyViewHolder(View view) {
            super(view);
            tag = view.findViewById(R.id.tag);
            remark = view.findViewById(R.id.remark);
            status = view.findViewById(R.id.status);
            timestamp = view.findViewById(R.id.timestamp);
            tika = view.findViewById(R.id.tika);
        }
    }

    public TagsAdapter(Context context, List<Tags> tagsList) {
        this.context = context;
        this.tagsList = tagsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.trip_tag_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Tags tags = tagsList.get(position);
        // The title looks like "Unpaid Fare: 300". The tests find rows by the start of this text,
        // so changing its form breaks their row lookups.
        holder.tag.setText(tags.getTagcode() + ": " + tags.getSaleamount());
        // an unpaid fare's remark is its customer, as TripTagsAdapter labels it
        holder.remark.setText(("Unpaid Fare".equalsIgnoreCase(tags.getTagcode()) ? "Customer: " : "Comment: ") + tags.getRemark());
        // The status is shown exactly as stored, without a label, unlike the status line in
        // Messages_Adapter.
        holder.status.setText(tags.getTagstatus());
        holder.timestamp.setText(tags.getTimestamp());
        // "Accepted" gets the success icon and "Rejected" gets the close icon, ignoring case.
        // Pending, Posted or null status gets the sync icon.
        holder.tika.setBackgroundResource("Accepted".equalsIgnoreCase(tags.getTagstatus()) ? R.drawable.success
                : "Rejected".equalsIgnoreCase(tags.getTagstatus()) ? R.drawable.close : R.drawable.sync);
    }

    @Override
    public int getItemCount() {
        return tagsList.size();
    }
}
