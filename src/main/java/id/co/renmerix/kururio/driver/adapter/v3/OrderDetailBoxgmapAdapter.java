/*
 * Lists Boxgmap entries as boxes on an order detail screen, each with a Glide-loaded icon and a
 * title. Taps are forwarded to a ClickListener along with the tapped Boxgmap. addAll copies a new
 * set into the adapter's own list and clear empties it, each redrawing all rows. A fresh click
 * handler is attached on every bind and captures that row's Boxgmap, so ClickListener must be set
 * before the first tap.
 */
package id.co.renmerix.kururio.driver.adapter.v3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v3.Boxgmap;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailBoxgmapAdapter extends RecyclerView.Adapter<OrderDetailBoxgmapAdapter.ViewHolder> {

    private static final String TAG = "OrderDetailBoxgmapAdapter";
    private List<Boxgmap> boxgmaps;
    private Activity thisActi;
    private OrderDetailBoxgmapAdapter.ClickListener clickListener;

    public OrderDetailBoxgmapAdapter(Activity thisActi) {
        this.thisActi = thisActi;
        boxgmaps = new ArrayList<>();
    }

    public void setClickListener(OrderDetailBoxgmapAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addAll(List<Boxgmap> boxgmaps) {
        this.boxgmaps.clear();
        this.boxgmaps.addAll(boxgmaps);
        notifyDataSetChanged();
    }

    public void clear() {
        boxgmaps.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.orderdetail_content_boxgmap_v3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final Boxgmap boxgmap = boxgmaps.get(position);

        // Both a null and an empty icon skip the Glide load. Glide is bound to the activity, so
        // loads follow that activity's lifecycle.
        if (boxgmap.getIcon() != null && !boxgmap.getIcon().equals("")) {
            Glide.with(thisActi).load(boxgmap.getIcon()).into(holder.icon);
        }

        if (boxgmap.getTitle() != null) {
            holder.title.setText(boxgmap.getTitle());
        }

        // Replacing the listener on each bind keeps a recycled holder from reporting the item it
        // showed before.
        holder.boxgmap_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is boxgmap_layout, so view_id is always R.id.boxgmap_layout; the listener
                // tells boxes apart by the Boxgmap, not by the id.
                clickListener.click(boxgmap, v.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (boxgmaps == null) return 0;
        return boxgmaps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView icon;
        private final androidx.constraintlayout.widget.ConstraintLayout boxgmap_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            boxgmap_layout = itemView.findViewById(R.id.boxgmap_layout);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    public interface ClickListener {
        void click(Boxgmap boxgmap, int view_id);
    }
}
