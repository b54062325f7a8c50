/*
 * Binds trip tag rows to trip_tag_list_row items. For each position, onBindViewHolder takes the
 * Tags, shortens its tag code, formats its timestamp, shows the total, payments and passenger
 * count, and picks a status icon. The list passed to the constructor is used directly, so
 * getItemCount follows whatever that list holds. Each bind also colors the bullet with a random
 * color from the mdcolor_400 array when that resource exists.
 */
package link.elink.shoptag.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import link.elink.shoptag.R;
import link.elink.shoptag.database.model.Tags;

public class TripTagsAdapter extends RecyclerView.Adapter<TripTagsAdapter.MyViewHolder> {

    private Context context;
    private List<Tags> tagsList;
    public String comment;

    /**
     * Looks up each row's views once, so binding only sets text and images.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView dot, status, remark, tag, timestamp;
        public ImageView tika;
        public MyViewHolder(View view) {
            super(view);
             dot = view.findViewById(R.id.dot);
             status = view.findViewById(R.id.status);
             remark = view.findViewById(R.id.remark);
             tag = view.findViewById(R.id.tag);
             tika = view.findViewById(R.id.tika);
             timestamp = view.findViewById(R.id.timestamp);


        }
    }


    public TripTagsAdapter(Context context, List<Tags> tagsList) {
        this.context = context;
        this.tagsList = tagsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trip_tag_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Tags tags = tagsList.get(position);

       final String tagtime = formatDate(tags.getTimestamp());
       final String long_tag = tags.getTagcode();
       final String tagstatus = tags.getTagstatus();
        // Tag codes longer than 20 characters are cut; a 25-character code keeps its first 20,
        // while "credit collection" (17) stays whole. The checks below use the cut value.
        final String short_tag = long_tag.substring(0, Math.min(long_tag.length(), 20));

        // comment is one field shared by all rows, so it holds the label for the row bound last.
        if (short_tag.equalsIgnoreCase("credit collection")) {
            comment = "Customer: ";

        } else if (short_tag.equalsIgnoreCase("unpaid fare")) {
            comment = "Customer: ";

        } else{
            comment = "Comment: " ;

        }

        holder.tag.setText(short_tag + ".  Total Collected: " + tags.getSaleamount());
        holder.remark.setText("Payments: " + tags.getRemark());
        holder.timestamp.setText("Trip Dated: " + tagtime);


        // "Accepted" shows the success icon, "Rejected" shows the close icon, and any other status
        // shows sync; letter case is ignored.
        if (tagstatus.equalsIgnoreCase("Accepted")) {
            holder.tika.setBackgroundResource(R.drawable.success);

        } else if (tagstatus.equalsIgnoreCase("Rejected")) {
            holder.tika.setBackgroundResource(R.drawable.close);

        } else{
            holder.tika.setBackgroundResource(R.drawable.sync);

        }

        // The passenger count shown is the tag's token value.
        holder.status.setText("Total Passangers: " + tags.getToken());
        holder.dot.setText(Html.fromHtml("&#8226;"));
        holder.dot.setTextColor(getRandomMaterialColor("400"));

    }


    @Override
    public int getItemCount() {
        return tagsList.size();
    }


    /**
     * Gets a random Material color programmatically.
     *
     * @param typeColor Color type: 300, 400..
     * @return a random color from the matching array, or gray if the array is missing
     */
    private int getRandomMaterialColor(String typeColor) {
        int returnColor = Color.GRAY;
        int arrayId = context.getResources().getIdentifier("mdcolor_" + typeColor, "array", context.getPackageName());

        if (arrayId != 0) {
            TypedArray colors = context.getResources().obtainTypedArray(arrayId);
            // Math.random() is below 1, so the index stays within 0 to length-1; with 10 colors,
            // 0.97 gives index 9.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            colors.recycle();
        }
        return returnColor;
    }

    /**
     * Turns 24-hour "yyyy-MM-dd HH:mm:ss" text into the 12-hour form with the date kept, so a time
     * of "14:30:00" becomes "02:30 PM" in an English locale; text that fails to parse yields an
     * empty string.
     */
    private String formatDate(String dateStr) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = fmt.parse(dateStr);
            SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            return fmtOut.format(date);
        } catch (ParseException e) {

        }

        return "";
    }


}
