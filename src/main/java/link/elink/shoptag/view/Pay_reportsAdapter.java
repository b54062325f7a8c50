/*
 * Binds payment report rows to a RecyclerView and supports text search over them. The adapter
 * keeps two lists of its own: the full set passed to setReports, and the visible subset that
 * filter rebuilds from it. Item counts and binding read only the visible list. A report matches a
 * query when the lowercased, trimmed query appears in any of six of its fields. Each row shows
 * time, confirmation, sender and amount, a bullet in a randomly picked colour, and a read or new
 * icon chosen from the status.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.elink.shoptag.R;
import link.elink.shoptag.database.model.Pay_reports;

public class Pay_reportsAdapter extends RecyclerView.Adapter<Pay_reportsAdapter.MyViewHolder> {
    private Context context;
    /**
     * Every report last passed to setReports; filter always starts from this list.
     */
    private final List<Pay_reports> reportsListFull = new ArrayList<>();
    /**
     * Rows currently shown; positions and getItemCount refer to this list.
     */
    private final List<Pay_reports> reportsList = new ArrayList<>();



    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView card, customer, pay_type, amount, confirm, dot, status;
        public ImageView read, unread;


        public MyViewHolder(View view) {
            super(view);
            dot = view.findViewById(R.id.dot);
            status = view.findViewById(R.id.status);
            pay_type = view.findViewById(R.id.pay_type);
            read = view.findViewById(R.id.read);
            unread = view.findViewById(R.id.unread);
            customer = view.findViewById(R.id.shopper);
            card = view.findViewById(R.id.card);

        }
    }


    public Pay_reportsAdapter(Context context, List<Pay_reports> reportsList) {
        this.context = context;
        setReports(reportsList);
    }

    /**
     * Copies the given reports instead of keeping the caller's list, and a null argument gives an
     * empty list. Any earlier filter is dropped, so callers must apply their query again
     * afterwards.
     */
    public void setReports(List<Pay_reports> reports) {
        reportsListFull.clear();
        if (reports != null) {
            reportsListFull.addAll(reports);
        }
        reportsList.clear();
        reportsList.addAll(reportsListFull);
        notifyDataSetChanged();
    }

    /**
     * A blank or whitespace-only query restores all rows. Example: the query " 500 " becomes "500"
     * and matches a report whose amount is "1500", since the match is a substring test.
     */
    public void filter(String query) {
        reportsList.clear();
        if (query == null || query.trim().isEmpty()) {
            reportsList.addAll(reportsListFull);
        } else {
            final String lower = query.toLowerCase().trim();
            for (Pay_reports report : reportsListFull) {
                if (matches(report, lower)) {
                    reportsList.add(report);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * One matching field is enough; the checks stop at the first field that contains the query.
     */
    private boolean matches(Pay_reports report, String lower) {
        return contains(report.getCustomer_name(), lower)
                || contains(report.getAmount(), lower)
                || contains(report.getConfirm(), lower)
                || contains(report.getPay_type(), lower)
                || contains(report.getDated(), lower)
                || contains(report.getStatus(), lower);
    }

    /**
     * A null field never matches, so it is skipped instead of throwing.
     */
    private boolean contains(String value, String lower) {
        return value != null && value.toLowerCase().contains(lower);
    }

    @Override
    public Pay_reportsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lipa_list_row, parent, false);

        return new Pay_reportsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Pay_reportsAdapter.MyViewHolder holder, final int position) {
        // Reads from the filtered list, so position counts visible rows only.
        final Pay_reports reports = reportsList.get(position);

        String unformattedDate = reports.getDated();

        String reporttime = formatDate(unformattedDate);

        String confirm = reports.getConfirm();

        String customer = reports.getCustomer_name();

        String amount = reports.getAmount();

        String pay_type = reports.getPay_type();

        final String card = confirm.substring(0, Math.min(confirm.length(), 65)) ;

        // displaying text view data

        holder.status.setText("Time: " + reporttime);
        holder.card.setText("Confirm: " + confirm);
        holder.customer.setText("Sender: " + customer);
        holder.pay_type.setText("Amount: " + amount);

        // displaying dot from HTML character code

        holder.dot.setText(Html.fromHtml("&#8226;"));

        // changing dot color to random color
        holder.dot.setTextColor(getRandomMaterialColor("400"));

        // if status is equals to 'READ', we need to set image
        if(reports.getStatus() .equalsIgnoreCase( "read")) {
            // Only "read" and "new", in any case, set the icons. Any other status leaves them as
            // this recycled holder last had them.
            holder.read.setVisibility(View.VISIBLE);
            holder.unread.setVisibility(View.GONE);
        }

        // if status is equals to 'NEW', we need to set image
        if(reports.getStatus() .equalsIgnoreCase( "New")) {
            holder.read.setVisibility(View.GONE);
            holder.unread.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Size of the filtered list, so the activity's empty message follows search results.
        return reportsList.size();
    }

    /**
     * chooses a random color from array.xml
     */
    private int getRandomMaterialColor(String typeColor) {
        // Gray is used when no colour array with the built name exists.
        int returnColor = Color.GRAY;
        int arrayId = context.getResources().getIdentifier("mdcolor_" + typeColor, "array", context.getPackageName());

        if (arrayId != 0) {
            TypedArray colors = context.getResources().obtainTypedArray(arrayId);
            // For "400" the name looked up is mdcolor_400. Math.random is below 1, so the index
            // runs from 0 to length minus 1.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // The TypedArray must be recycled after use to release it.
            colors.recycle();
        }
        return returnColor;
    }

    private String formatDate(String dateStr) {
        try {
            // The input and output patterns are the same, so a successful parse gives back the
            // same layout. A string that fails to parse leaves the Time line empty.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = fmt.parse(dateStr);
            SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return fmtOut.format(date);
        } catch (ParseException e) {

        }

        return "";
    }


}
