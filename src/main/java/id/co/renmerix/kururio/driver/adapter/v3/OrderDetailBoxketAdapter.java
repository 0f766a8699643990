/*
 * Shows a list of Boxket entries in a RecyclerView, one inflated row per entry with a Glide-loaded
 * photo, up to three text lines and the nohp and whatsapp image buttons. The adapter keeps its own
 * copy of the entries: addAll replaces them and clear empties them, and each then redraws every
 * row. Because holders are recycled, onBindViewHolder sets or resets each optional view for every
 * row. Taps on the two buttons go to the listener given to setClickListener, together with the
 * tapped view's id.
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
import id.co.renmerix.kururio.driver.model.v3.Boxket;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailBoxketAdapter extends RecyclerView.Adapter<OrderDetailBoxketAdapter.ViewHolder> {

    private static final String TAG = "OrderDetailBoxketAdapter";

    /**
     * The action argument is the id of the tapped view, R.id.boxket_nohp or R.id.boxket_whatsapp,
     * so one callback serves both buttons.
     */
    public interface ClickListener {
        void click(Boxket boxket, int action);
    }

    /**
     * Rows are read from this list by adapter position, so its order is the on-screen order.
     */
    private List<Boxket> boxkets;
    /**
     * Used as the Glide context, which ties each image request to this activity's lifecycle.
     */
    private Activity thisActi;
    private ClickListener clickListener;

    public OrderDetailBoxketAdapter(Activity activity) {
        this.thisActi = activity;
        boxkets = new ArrayList<Boxket>();
    }

    public void setClickListener(ClickListener clicked) {
        this.clickListener = clicked;
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list are
     * not shown until addAll runs again. The argument must not be null, since ArrayList.addAll
     * throws on null.
     */
    public void addAll(List<Boxket> boxkets) {
        this.boxkets.clear();
        this.boxkets.addAll(boxkets);
        // notifyDataSetChanged rebinds every visible row at once, with no per-item animations.
        this.notifyDataSetChanged();
    }

    public void clear() {
        boxkets.clear();
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderDetailBoxketAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderdetail_content_boxket_v3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailBoxketAdapter.ViewHolder holder, int position) {
        final Boxket boxket = boxkets.get(position);

        // With no photo the view is cleared, so a recycled holder does not keep the image of an
        // earlier row.
        if (boxket.getBoxket_photo() != null && !boxket.getBoxket_photo().equals("")) {
            Glide.with(thisActi).load(boxket.getBoxket_photo()).into(holder.boxket_photo);
        } else {
            Glide.with(thisActi).clear(holder.boxket_photo);
        }

        if (boxket.getBoxket_line1() != null) {
            holder.boxket_line1.setText(boxket.getBoxket_line1());
        }

        if (boxket.getBoxket_line2() != null) {
            holder.boxket_line2.setText(boxket.getBoxket_line2());
        }

        // The else branch hides line 3 and shrinks the photo; a row with a third line shows it
        // again and gives the photo back its square size, so a recycled holder keeps neither.
        if (boxket.getBoxket_line3() != null && !boxket.getBoxket_line3().equals("")) {
            holder.boxket_line3.setText(boxket.getBoxket_line3());
            holder.boxket_line3.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.boxket_photo.getLayoutParams();
            // The height copies the width value as it is: for a fixed 120 px width the photo
            // becomes 120 by 120 px.
            params.height = params.width;
            holder.boxket_photo.setLayoutParams(params);
        } else {
            // No third line: hide it and shrink the photo to match
            holder.boxket_line3.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.boxket_photo.getLayoutParams();
            // LayoutParams take raw pixels, so this is 90 px whatever the screen density.
            params.height = 90;
            holder.boxket_photo.setLayoutParams(params);
        }

        if (boxket.getBoxket_nohp() != null && !boxket.getBoxket_nohp().equals("")) {
            holder.boxket_nohp.setVisibility(View.VISIBLE);
            holder.boxket_whatsapp.setVisibility(View.VISIBLE);
            // The clicked view's id tells the listener which action was chosen
            holder.boxket_nohp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.click(boxket, view.getId());
                }
            });

            holder.boxket_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.click(boxket, view.getId());
                }
            });
        } else {
            // Like line 3, the buttons are hidden here and shown again for a row with a number.
            holder.boxket_nohp.setVisibility(View.GONE);
            holder.boxket_whatsapp.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return (boxkets == null) ? 0 : boxkets.size();
    }

    /**
     * Each child view is looked up once when the holder is created, so binding only copies values
     * into fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView boxket_line1;
        private final TextView boxket_line2;
        private final TextView boxket_line3;
        private final ImageView boxket_photo;
        private final ImageView boxket_nohp;
        private final ImageView boxket_whatsapp;

        public ViewHolder(@NonNull View view) {
            super(view);
            boxket_line1 = view.findViewById(R.id.boxket_line1);
            boxket_line2 = view.findViewById(R.id.boxket_line2);
            boxket_line3 = view.findViewById(R.id.boxket_line3);
            boxket_photo = view.findViewById(R.id.boxket_photo);
            boxket_nohp = view.findViewById(R.id.boxket_nohp);
            boxket_whatsapp = view.findViewById(R.id.boxket_whatsapp);
        }
    }
}
