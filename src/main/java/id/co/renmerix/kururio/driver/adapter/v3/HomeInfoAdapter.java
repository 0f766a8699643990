/*
 * Shows home-screen info cards, each with an icon loaded by Glide, a title and a description. When
 * the item has a URL, a tap on the card passes the Info to ClickListener. addAll copies a new set
 * into the adapter's own list and clear empties it; both redraw all rows. The click handler is set
 * on each bind and captures that row's Info, so it reports the item currently shown.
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
import id.co.renmerix.kururio.driver.model.v3.Info;

import java.util.ArrayList;
import java.util.List;

public class HomeInfoAdapter extends RecyclerView.Adapter<HomeInfoAdapter.ViewHolder> {

    private static final String TAG = "HomeInfoAdapter";
    /**
     * Adapter-owned list: addAll copies the given items in, so the caller's list can change
     * without affecting the rows.
     */
    private List<Info> infos;
    private Activity thisActi;
    private HomeInfoAdapter.ClickListener clickListener;

    public HomeInfoAdapter(Activity thisActi) {
        this.thisActi = thisActi;
        infos = new ArrayList<>();
    }

    public void setClickListener(HomeInfoAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addAll(List<Info> infos) {
        this.infos.clear();
        this.infos.addAll(infos);
        notifyDataSetChanged();
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_info_status_home_v3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,  final int position) {

        final Info info = infos.get(position);

        // Glide is bound to the activity, so the load is tied to that activity's lifecycle; a null
        // icon skips the load.
        if (info.getIcon() != null) {
            Glide.with(thisActi).load(info.getIcon()).into(holder.info_icon);
        }

        if (info.getText() != null) {
            holder.info_title.setText(info.getText());
        }

        if (info.getDesc() != null) {
            holder.info_desc.setText(info.getDesc());
        }

        // getUrl must not be null. A row without a URL drops the click listener that a recycled
        // holder may still carry from a row with one.
        if (!info.getUrl().equals("")) {
            holder.info_content_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.click(info);
                }
            });
        } else {
            holder.info_content_layout.setOnClickListener(null);
            // Rows without a URL get a background without a ripple, so they give no touch
            // feedback.
            holder.info_content_layout.setBackgroundResource(R.drawable.bg_ripple_none_green);
        }
    }

    @Override
    public int getItemCount() {
        if (infos == null) return 0;
        return infos.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; all click wiring happens in
     * onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView info_title, info_desc;
        ImageView info_icon;
        ConstraintLayout info_content_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            info_title = itemView.findViewById(R.id.info_title);
            info_desc = itemView.findViewById(R.id.info_desc);
            info_icon = itemView.findViewById(R.id.info_icon);
            info_content_layout = itemView.findViewById(R.id.info_content_layout);
        }
    }

    public interface ClickListener {
        void click(Info info);
    }
}
