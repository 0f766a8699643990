/*
 * Lists Produk entries as rows with an image, two text lines, a third line split into left and
 * right parts, and an optional fourth line, and passes a tapped entry to the listener given to
 * setClickListener. Like the other adapters here, it keeps its own copy of the entries, replaced
 * whole by addAll and emptied by clear, each followed by a redraw of every row. Taps land on the
 * holder's layoutcontent view and are resolved to an entry by binding position at the moment of
 * the tap.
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
import id.co.renmerix.kururio.driver.model.v3.Produk;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailProdukAdapter extends RecyclerView.Adapter<OrderDetailProdukAdapter.ViewHolder> {

    private static final String TAG = "OrderHistoryProdukAdapter";

    /**
     * Receives the tapped Produk itself; the position is worked out by the holder.
     */
    public interface ClickListener {
        void click(Produk produk);
    }

    /**
     * Rows and taps both index this list, so it must match what is on screen; only addAll and
     * clear change it, and both redraw.
     */
    private List<Produk> produks;
    private Activity thisActi;
    private ClickListener clickListener;

    public OrderDetailProdukAdapter(Activity activity) {
        this.thisActi = activity;
        produks = new ArrayList<Produk>();
    }

    public void setClickListener(ClickListener clicked) {
        this.clickListener = clicked;
    }

    /**
     * Entries are copied, so the caller's list can change later without affecting the rows until
     * addAll is called again.
     */
    public void addAll(List<Produk> produks) {
        this.produks.clear();
        this.produks.addAll(produks);
        this.notifyDataSetChanged();
    }

    public void clear() {
        produks.clear();
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderDetailProdukAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderdetail_content_produk_v3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailProdukAdapter.ViewHolder holder, int position) {
        final Produk produk = produks.get(position);

        if (produk.getProduk_img() != null) {
            // Glide ties the load to the activity's lifecycle and replaces any earlier request on
            // the same ImageView.
            Glide.with(thisActi).load(produk.getProduk_img()).into(holder.produk_img);
        }

        if (produk.getProduk_line1() != null) {
            holder.produk_line1.setText(produk.getProduk_line1());
        }

        if (produk.getProduk_line2() != null) {
            holder.produk_line2.setText(produk.getProduk_line2());
        }

        if (produk.getProduk_line3_left() != null) {
            holder.produk_line3_left.setText(produk.getProduk_line3_left());
        }

        if (produk.getProduk_line3_right() != null) {
            holder.produk_line3_right.setText(produk.getProduk_line3_right());
        }

        // An empty string counts as no fourth line: "" hides the view, while "2 pcs" shows it with
        // that text. Visibility is set in both branches so a recycled holder follows this entry.
        if (produk.getProduk_line4() != null && !produk.getProduk_line4().equals("")) {
            holder.produk_line4.setVisibility(View.VISIBLE);
            holder.produk_line4.setText(produk.getProduk_line4());
        } else {
            holder.produk_line4.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return (produks == null) ? 0 : produks.size();
    }

    /**
     * One listener per holder, set in its constructor, serves every entry the holder is bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView produk_img;
        private TextView produk_line1;
        private TextView produk_line2;
        private TextView produk_line3_left;
        private TextView produk_line3_right;
        private TextView produk_line4;
        /**
         * The view whose taps are reported, looked up by R.id.layoutcontent.
         */
        private ConstraintLayout layoutContent;

        public ViewHolder(@NonNull View view) {
            super(view);
            produk_img = view.findViewById(R.id.produk_img);
            produk_line1 = view.findViewById(R.id.produk_line1);
            produk_line2 = view.findViewById(R.id.produk_line2);
            produk_line3_left = view.findViewById(R.id.produk_line3_left);
            produk_line3_right = view.findViewById(R.id.produk_line3_right);
            produk_line4 = view.findViewById(R.id.produk_line4);

            layoutContent = view.findViewById(R.id.layoutcontent);
            // Attached once per holder rather than on each bind; the entry is found when the tap
            // happens.
            layoutContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap while getBindingAdapterPosition is -1 (the row being removed or rebound) is
            // dropped, and clickListener must already be set.
            if (produks != null && produks.size() > 0 && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                // A tap on the first entry gives position 0, so produks.get(0) goes to the
                // listener.
                Produk produk = produks.get(getBindingAdapterPosition());
                clickListener.click(produk);
            }
        }
    }
}
