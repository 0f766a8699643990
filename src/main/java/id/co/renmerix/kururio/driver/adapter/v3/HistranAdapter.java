/*
 * Shows a paged list of Histran transaction rows, with a shimmer placeholder mode for loading.
 * doshimmer fills the list with blank items and sets doShimmer, so each row shows only its shimmer
 * card. addAll or addItemMore then replaces or extends the list with real data and turns the flag
 * off. Paging is driven from outside: the caller calls showLoading when more rows are wanted, and
 * that fires OnLoadMoreListener at most once until setMore(true) re-arms it. Taps on a real row's
 * detail card go to ClickListener with that row.
 */
package id.co.renmerix.kururio.driver.adapter.v3;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v3.Histran;

import java.util.ArrayList;
import java.util.List;

public class HistranAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HistranAdapter";
    private List<Histran> histrans;
    private Activity thisActi;
    private HistranAdapter.ClickListener clickListener;
    /**
     * Gate for showLoading: true means a further page may be requested. It starts true and each
     * request resets it to false, so the caller must call setMore(true) after a page arrives, or
     * setMore(false) when no pages remain.
     */
    private boolean isMoreLoading = true;
    private HistranAdapter.OnLoadMoreListener onLoadMoreListener;
    /**
     * Set by doshimmer and cleared by addAll and addItemMore; clear leaves it as it is. While it
     * is true, onBindViewHolder never reads histrans, so the placeholder items are never shown as
     * data.
     */
    private boolean doShimmer;

    public HistranAdapter(Activity thisActi) {
        this.thisActi = thisActi;
        histrans = new ArrayList<>();
    }

    public void setMoreLoading(HistranAdapter.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setClickListener(HistranAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new HistranAdapter.ViewHolderHistran(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_histran_withshimmer_v3, parent, false));
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final RecyclerView.ViewHolder holder, final int position) {
        HistranAdapter.ViewHolderHistran viewHolder = (HistranAdapter.ViewHolderHistran) holder;

        if (doShimmer) {
            viewHolder.histran_item_detail.setVisibility(View.GONE);
            viewHolder.histran_item_shimmer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.histran_item_detail.setVisibility(View.VISIBLE);
            viewHolder.histran_item_shimmer.setVisibility(View.GONE);

            final Histran histran = histrans.get(position);

            if (histran.getHistran_id() != null && !histran.getHistran_id().equals("")) {
                viewHolder.histran_id.setText(histran.getHistran_id());
                viewHolder.histran_date.setText(histran.getHistran_date());
                viewHolder.histran_desc.setText(histran.getHistran_desc());
                viewHolder.histran_rupiah.setText(histran.getHistran_rupiah());
                viewHolder.histran_saldo.setText(histran.getHistran_saldo());

                // The colours apply only when both the text colour and the background colour are
                // non-empty. Each must be a string that Color.parseColor accepts, such as
                // "#RRGGBB", or binding throws IllegalArgumentException.
                if (histran.getHistran_bgwar() != null && !histran.getHistran_bgwar().equals("") &&  histran.getHistran_tewar() != null && !histran.getHistran_tewar().equals("")) {
                    viewHolder.histran_rupiah.setTextColor(Color.parseColor(histran.getHistran_tewar()));
                    // SRC_ATOP tints the existing background drawable in place, keeping its shape
                    // while replacing its colour.
                    viewHolder.histran_rupiah.getBackground().setColorFilter(Color.parseColor(histran.getHistran_bgwar()), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    /**
     * For example, doshimmer(5) yields five empty Histran objects, so getItemCount returns 5 and
     * five shimmer cards are drawn. Any real rows held before are discarded.
     */
    public void doshimmer (int size) {
        doShimmer = true;
        List<Histran> histrans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Histran histran = new Histran();
            histrans.add(histran);
        }
        this.histrans.clear();
        this.histrans.addAll(histrans);
        notifyDataSetChanged();
    }

    public void addAll(List<Histran> histrans) {
        doShimmer = false;
        this.histrans.clear();
        this.histrans.addAll(histrans);
        notifyDataSetChanged();
    }

    public void clear() {
        histrans.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the current items and reports the new rows as inserted.
     */
    public void addItemMore(List<Histran> list) {
        doShimmer = false;
        // The range starts at the old size. With 10 rows held and a page of 4, rows 10 to 13 are
        // reported as inserted, so only those rows are bound instead of the whole list being
        // redrawn.
        int sizeInit = histrans.size();
        histrans.addAll(list);
        notifyItemRangeInserted(sizeInit, list.size());
    }

    public void setMore(boolean more) {
        isMoreLoading = more;
    }

    public void showLoading() {
        // isMoreLoading is set to false before posting, so repeated calls, such as from several
        // scroll events, request only one page. new Handler() uses the calling thread's looper, so
        // onLoadMore runs later on that thread, after the current call returns.
        if (isMoreLoading && histrans != null && onLoadMoreListener != null) {
            isMoreLoading = false;
            new Handler().post(new Runnable() {
                @Override public void run() {
                    onLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (histrans == null) return 0;
        return histrans.size();
    }

    public class ViewHolderHistran extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView histran_item_detail, histran_item_shimmer;
        TextView histran_id, histran_date, histran_desc, histran_rupiah, histran_saldo;

        public ViewHolderHistran(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            histran_item_detail = itemView.findViewById(R.id.histran_item_detail);
            histran_item_shimmer = itemView.findViewById(R.id.histran_item_shimmer);
            histran_id = itemView.findViewById(R.id.histran_id);
            histran_date = itemView.findViewById(R.id.histran_date);
            histran_desc = itemView.findViewById(R.id.histran_desc);
            histran_rupiah = itemView.findViewById(R.id.histran_rupiah);
            histran_saldo = itemView.findViewById(R.id.histran_saldo);

            histran_item_detail.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the detail card is clickable. Clicks need a listener already set; a tap while
            // the binding position is -1 (the row being removed or rebound) is dropped.
            if (histrans != null && histrans.size() > 0 && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                Histran histran = histrans.get(getBindingAdapterPosition());
                clickListener.click(histran);
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface ClickListener {
        void click(Histran histran);
    }
}
