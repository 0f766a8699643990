/*
 * Lists Hargro groups, each row a title and a nested RecyclerView that shows the group's Hardet
 * entries through an OrderDetailHardetAdapter. The outer adapter keeps its own copy of the groups,
 * replaced whole by addAll and emptied by clear. Each bind hands the group's Hardet list to a
 * newly built child adapter and layout manager, so the nested list is rebuilt every time a row is
 * bound, and a group with no entries gets no adapter at all.
 */
package id.co.renmerix.kururio.driver.adapter.v3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v3.Hardet;
import id.co.renmerix.kururio.driver.model.v3.Hargro;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailHargroAdapter extends RecyclerView.Adapter<OrderDetailHargroAdapter.ViewHolder> {

    private static final String TAG = "OrderDetailHargroAdapter";

    private List<Hargro> hargros;
    /**
     * Passed on to each child adapter and layout manager, so nested image loads share this
     * activity's lifecycle.
     */
    private Activity thisActi;

    public OrderDetailHargroAdapter(Activity activity) {
        this.thisActi = activity;
        hargros = new ArrayList<Hargro>();
    }

    public void addAll(List<Hargro> hargros) {
        this.hargros.clear();
        this.hargros.addAll(hargros);
        this.notifyDataSetChanged();
    }

    public void clear() {
        hargros.clear();
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderDetailHargroAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderdetail_content_hargro_v3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailHargroAdapter.ViewHolder holder, int position) {
        final Hargro hargro = hargros.get(position);

        // An empty title is treated like a missing one, so no blank line takes space.
        if (hargro.getTitle() != null && !hargro.getTitle().equals("")) {
            holder.hargro_title.setText(hargro.getTitle());
            holder.hargro_title.setVisibility(View.VISIBLE);
        } else {
            // A title hidden here is shown again when the holder is rebound to a group with one.
            holder.hargro_title.setVisibility(View.GONE);
        }

        // Each group shows its price details in a nested single-column list
        if (hargro.getHardets() != null && hargro.getHardets().size() > 0) {
            List<Hardet> hardets = hargro.getHardets();
            // A new child adapter and layout manager are built on every bind; for groups with no
            // hardets the nested list is emptied below, so it does not keep an earlier group's.
            OrderDetailHardetAdapter hardetAdpt = new OrderDetailHardetAdapter(thisActi);
            // A span count of 1 puts each Hardet on its own row, like a plain vertical list.
            holder.hargro_recyclerview.setLayoutManager(new GridLayoutManager(thisActi, 1));
            holder.hargro_recyclerview.setAdapter(hardetAdpt);
            // The child adapter copies the hardets into its own list, and its notifyDataSetChanged
            // reaches the nested list it was just attached to.
            hardetAdpt.addAll(hardets);
        } else {
            // A null adapter removes the earlier group's rows; the layout manager set on an
            // earlier bind stays on the view.
            holder.hargro_recyclerview.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return (hargros == null) ? 0 : hargros.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView hargro_title;
        /**
         * Holds the nested Hardet rows for the group bound to this holder.
         */
        private final RecyclerView hargro_recyclerview;

        public ViewHolder(@NonNull View view) {
            super(view);
            hargro_title = view.findViewById(R.id.hargro_title);
            hargro_recyclerview = view.findViewById(R.id.hargro_recyclerview);
        }
    }
}
