/*
 * Binds the status chips of one order card. With the shimmer flag, fixed at construction, each row
 * shows a placeholder and hides its text; otherwise each chip shows its text with a background
 * tint and text colour parsed from colour strings, falling back to fixed defaults when a string is
 * null or empty. Updatelist swaps the whole list and rebinds.
 */
package id.co.renmerix.kururio.driver.adapter.v3;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v3.OrderLsta;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.util.List;

public class OrderLstaAdapter extends RecyclerView.Adapter<OrderLstaAdapter.ViewHolder> {

    private static final String TAG = "StaListAdapter";
    private final Activity thisActi;
    private List<OrderLsta> orderLstas;
    /**
     * Assigned on each holder creation by casting the application context to MainApp, which throws
     * ClassCastException if the application is another class.
     */
    private MainApp thisApp;
    private final boolean doShimmer;

    public OrderLstaAdapter(Activity paramActi, List<OrderLsta> paramOrderLstas, boolean paramDoShimmer) {
        thisActi = paramActi;
        orderLstas = paramOrderLstas;
        doShimmer = paramDoShimmer;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status_nama;
        LinearLayout shimmer_container;
        ShimmerFrameLayout shimmer_view_container;

        public ViewHolder(View itemView) {
            super(itemView);
            shimmer_view_container = itemView.findViewById(R.id.shimmer_view_container);
            shimmer_container = itemView.findViewById(R.id.shimmer_container);
            status_nama = itemView.findViewById(R.id.status_nama);
        }
    }

    /**
     * Stores the given reference and rebinds every chip; a null list shows nothing.
     */
    public void Updatelist(List<OrderLsta> orderLstas) {
        this.orderLstas = orderLstas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_order_lsta, viewGroup, false);
        thisApp = (MainApp) v.getContext().getApplicationContext();
        return new OrderLstaAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderLstaAdapter.ViewHolder holder, int position) {
        // The list content is not read here, so placeholder lists only need the right number of
        // entries.
        if (doShimmer) {
            holder.shimmer_view_container.setVisibility(View.VISIBLE);
            holder.shimmer_container.setVisibility(View.VISIBLE);
            holder.status_nama.setVisibility(View.GONE);
        } else {
            OrderLsta orderLsta = orderLstas.get(position);
            holder.shimmer_view_container.setVisibility(View.GONE);
            holder.shimmer_container.setVisibility(View.GONE);
            holder.status_nama.setVisibility(View.VISIBLE);
            holder.status_nama.setText(orderLsta.getText());
            // Defaults are written back into the model object, so the OrderLsta keeps them after
            // this bind and on later binds.
            if (orderLsta.getBgcolor() == null || orderLsta.getBgcolor().equals("")) {
                orderLsta.setBgcolor("#333333");
            }
            if (orderLsta.getTecolor() == null || orderLsta.getTecolor().equals("")) {
                orderLsta.setTecolor("#FFFFFF");
            }
            // Color.parseColor throws IllegalArgumentException on text it cannot parse, so any
            // non-empty colour must be a valid colour string such as the defaults above.
            holder.status_nama.setBackgroundTintList(
                    ColorStateList.valueOf(Color.parseColor(orderLsta.getBgcolor())));
            holder.status_nama.setTextColor(Color.parseColor(orderLsta.getTecolor()));
        }
    }


    @Override
    public int getItemCount() {
        // A null list, as when an order has no status list, yields zero chips instead of an
        // exception.
        if (orderLstas == null) {
            return 0;
        }
        return orderLstas.size();
    }


}
