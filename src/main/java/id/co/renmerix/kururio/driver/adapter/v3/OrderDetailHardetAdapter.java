/*
 * Lists Hardet entries, each row a Glide-loaded icon, a title, a value and a divider view that is
 * shown or removed per entry. OrderDetailHargroAdapter creates one of these for each group row it
 * binds and fills it through addAll. The adapter keeps its own copy of the entries, replaced whole
 * by addAll and emptied by clear, each followed by a redraw of every row.
 */
package id.co.renmerix.kururio.driver.adapter.v3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v3.Hardet;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailHardetAdapter extends RecyclerView.Adapter<OrderDetailHardetAdapter.ViewHolder> {

    private static final String TAG = "OrderDetailHardetAdapter";

    /**
     * Rows are read from this list by position; it is created empty in the constructor and only
     * its contents change.
     */
    private List<Hardet> hardets;
    private Activity thisActi;

    public OrderDetailHardetAdapter(Activity activity) {
        this.thisActi = activity;
        hardets = new ArrayList<Hardet>();
    }

    /**
     * OrderDetailHargroAdapter calls this right after attaching the adapter, so the notify below
     * lays out the new nested list.
     */
    public void addAll(List<Hardet> hardets) {
        this.hardets.clear();
        this.hardets.addAll(hardets);
        this.notifyDataSetChanged();
    }

    public void clear() {
        hardets.clear();
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderDetailHardetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderdetail_content_hardet_v3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailHardetAdapter.ViewHolder holder, int position) {
        final Hardet hardet = hardets.get(position);

        if (hardet.getHardet_icon() != null) {
            // Glide ties the load to the activity's lifecycle, and loading into the same ImageView
            // replaces any earlier request for that view.
            Glide.with(thisActi).load(hardet.getHardet_icon()).into(holder.hardet_icon);
        }

        if (hardet.getHardet_title() != null) {
            holder.hardet_title.setText(hardet.getHardet_title());
        }

        if (hardet.getHardet_value() != null) {
            holder.hardet_value.setText(hardet.getHardet_value());
        }

        // Both branches set the visibility so a recycled holder always matches this entry's flag;
        // GONE also frees the divider's space.
        if (hardet.isHardet_line()) {
            holder.hardet_line.setVisibility(View.VISIBLE);
        } else {
            holder.hardet_line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return (hardets == null) ? 0 : hardets.size();
    }

    /**
     * Child views are found once per holder and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View hardet_line;
        private final ImageView hardet_icon;
        private final TextView hardet_title;
        private final TextView hardet_value;

        public ViewHolder(@NonNull View view) {
            super(view);
            hardet_line = view.findViewById(R.id.hardet_line);
            hardet_icon = view.findViewById(R.id.hardet_icon);
            hardet_title = view.findViewById(R.id.hardet_title);
            hardet_value = view.findViewById(R.id.hardet_value);
        }
    }
}
