/*
 * Shows OrdImg entries as tappable rows, each with a title and a Glide-loaded image, and passes a
 * tapped entry to the listener given to setClickListener. The adapter keeps its own copy of the
 * entries, replaced whole by addAll and emptied by clear, each followed by a redraw. The click
 * handler lives on the holder and looks the entry up by its binding position at tap time, not by
 * an entry captured during binding.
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
import id.co.renmerix.kururio.driver.model.v3.OrdImg;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailImageAdapter extends RecyclerView.Adapter<OrderDetailImageAdapter.ViewHolder> {

    private static final String TAG = "OrderDetailImageAdapter";

    /**
     * Receives the tapped OrdImg itself, not its position.
     */
    public interface ClickListener {
        void click(OrdImg img);
    }

    private List<OrdImg> orderImages;
    private Activity thisActi;
    private ClickListener clickListener;

    public OrderDetailImageAdapter(Activity activity) {
        this.thisActi = activity;
        orderImages = new ArrayList<OrdImg>();
    }

    public void setClickListener(ClickListener clicked) {
        this.clickListener = clicked;
    }

    /**
     * Copies the images into the adapter's own list and redraws every row; a null argument makes
     * ArrayList.addAll throw.
     */
    public void addAll(List<OrdImg> images) {
        this.orderImages.clear();
        this.orderImages.addAll(images);
        this.notifyDataSetChanged();
    }

    public void clear() {
        orderImages.clear();
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderDetailImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderdetail_content_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailImageAdapter.ViewHolder holder, int position) {
        final OrdImg ordImg = orderImages.get(position);

        if (ordImg.getTitle() != null) {
            holder.title_previmg.setText(ordImg.getTitle());
        }

        if (ordImg.getUimg() != null) {
            // Glide ties the load to the activity's lifecycle and replaces any earlier request on
            // the same ImageView.
            Glide.with(thisActi).load(ordImg.getUimg()).into(holder.prev_img);
        }
    }

    @Override
    public int getItemCount() {
        return (orderImages == null) ? 0 : orderImages.size();
    }

    /**
     * The holder is its own click listener, so one listener per holder serves every row it is
     * later bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title_previmg;
        ImageView prev_img;
        ConstraintLayout content_previmg;

        public ViewHolder(@NonNull View view) {
            super(view);

            title_previmg = view.findViewById(R.id.title_previmg);
            prev_img = view.findViewById(R.id.prev_img);

            content_previmg = view.findViewById(R.id.content_previmg);
            // Attached once when the holder is made; since the entry is found at tap time, it
            // stays right after the holder is recycled.
            content_previmg.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The size check avoids indexing an empty list, and a tap while
            // getBindingAdapterPosition is NO_POSITION (-1) during layout changes is dropped.
            if (orderImages != null && orderImages.size() > 0 && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                // A tap on the third visible entry gives position 2, so orderImages.get(2) is
                // passed on.
                OrdImg ordImg = orderImages.get(getBindingAdapterPosition());
                clickListener.click(ordImg);
            }
        }
    }
}
