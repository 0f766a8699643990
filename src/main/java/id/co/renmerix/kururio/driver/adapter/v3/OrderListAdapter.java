/*
 * Feeds a RecyclerView with order cards, each showing an optional photo, corner icon, up to three
 * text lines and a nested two-column grid of status chips built by OrderLstaAdapter. One doShimmer
 * flag switches every bound row between placeholder and real content: shimmerStart fills the list
 * with blank OrderList entries and raises it, while addAll, removeAt and updateAt lower it. Paging
 * runs through isMoreLoading: showLoading fires onLoadMore once and blocks later calls until
 * setMore(true) re-arms it, and addItemMore appends the next page. Taps on a card or its menu
 * reach ClickListener with that row's OrderList and position.
 */
package id.co.renmerix.kururio.driver.adapter.v3;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v3.OrderList;
import id.co.renmerix.kururio.driver.model.v3.OrderLsta;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private static final String TAG = "OrderListAdapter ";
    /**
     * Must be set through setClickListener before a real row is tapped, because onClick calls it
     * without a null check.
     */
    public ClickListener clickListener;
    private final List<OrderList> orderLists;
    private final OnLoadMoreListener onLoadMoreListener;
    /**
     * Number of blank rows shimmerStart puts in the list, so six placeholder cards show while
     * loading.
     */
    private final int shimmer = 6;
    /**
     * Number of placeholder chips each shimmering card gets in its nested grid.
     */
    private final int shimmersub = 2;
    /**
     * Starts true so the first showLoading call triggers a load; showLoading lowers it and only
     * setMore(true) raises it again, so repeated scroll events request one page at a time.
     */
    private boolean isMoreLoading = true;
    private final Activity thisActi;
    /**
     * Applies to the whole adapter, not per row: every row bound while it is true shows a
     * placeholder, including rows that hold real data.
     */
    private boolean doShimmer;
    /**
     * Counts onCreateViewHolder calls; addAll resets it to zero.
     */
    private int iCVH = 0;

    public OrderListAdapter(OnLoadMoreListener onLoadMoreListener, Activity paramActi) {
        thisActi = paramActi;
        this.onLoadMoreListener = onLoadMoreListener;
        orderLists = new ArrayList<>();
    }

    public void clear() {
        orderLists.clear();
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showLoading() {
        if (isMoreLoading && onLoadMoreListener != null) {
            isMoreLoading = false;
            // Posting defers onLoadMore to a later message on this thread's Looper, so a listener
            // that changes the adapter runs after the current callback returns instead of inside
            // it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    public void removeAt(int position) {
        doShimmer = false;
        // Position must be an existing index, otherwise List.remove throws
        // IndexOutOfBoundsException before any notification.
        orderLists.remove(position);
        notifyItemRemoved(position);
    }

    public void updateAt(int position, OrderList orderList) {
        doShimmer = false;
        orderLists.set(position, orderList);
        notifyItemChanged(position);
    }

    public void setMore(boolean ismore) {
        isMoreLoading = ismore;
    }

    public void addAll(List<OrderList> lst) {
        // A null list is ignored and the current rows, placeholders included, stay; an empty list
        // clears everything.
        if (lst != null) {
            doShimmer = false;
            iCVH = 0;
            // Replacing rather than appending also drops any placeholder rows left by
            // shimmerStart.
            orderLists.clear();
            orderLists.addAll(lst);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without touching doShimmer. With 4 old and 3 new items, rows 4 to 6 are reported as
     * inserted.
     */
    public void addItemMore(List<OrderList> lst) {
        if (lst != null) {
            int i = orderLists.size();
            orderLists.addAll(lst);
            notifyItemRangeInserted(i, lst.size());
        }
    }

    public void shimmerStart() {
        doShimmer = true;
        orderLists.clear();
        // The entries are blank; onBindViewHolder does not read their fields while doShimmer is
        // true.
        for (int i = 0; i < shimmer; i++) {
            OrderList orderList = new OrderList();
            orderLists.add(orderList);
        }
        notifyDataSetChanged();
    }

    public void shimmeroneStart(int i) {
        // Raising the adapter-wide flag means any other row rebound before the flag is lowered
        // also shows a placeholder; i must be an existing index for set to succeed.
        doShimmer = true;
        OrderList orderList = new OrderList();
        orderLists.set(i, orderList);
        notifyItemChanged(i);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        iCVH += 1;
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_order_list, viewGroup, false);
        return new OrderListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderListAdapter.ViewHolder holder, int position) {

        // In shimmer mode this is a blank placeholder and only the shimmer branch below runs.
        OrderList orderList = orderLists.get(position);

        if (doShimmer) {
            holder.item_container_all.setVisibility(View.GONE);
            holder.shimmer_container.setVisibility(View.VISIBLE);
            holder.shimmer_view_container.startShimmer();
        } else {
            holder.item_container_all.setVisibility(View.VISIBLE);
            holder.shimmer_container.setVisibility(View.GONE);
            // The menu appears only when the popup list has at least one entry; null and empty
            // both hide it.
            if (orderList.getPopupm() != null && orderList.getPopupm().size() > 0) {
                holder.menu.setVisibility(View.VISIBLE);
            } else {
                holder.menu.setVisibility(View.GONE);
            }
            // Each optional field is set to GONE or VISIBLE on both paths because holders are
            // recycled, and a holder would otherwise keep the previous row's visibility.
            if (orderList.getPhoto() == null || orderList.getPhoto().equals("")) {
                holder.photo.setVisibility(View.GONE);
            } else {
                holder.photo.setVisibility(View.VISIBLE);
                Glide.with(thisActi)
                        .load(orderList.getPhoto())
                        .into(holder.photo);
            }
            if (orderList.getIcontopright() != null && !orderList.getIcontopright().equals("")) {
                holder.icontopright.setVisibility(View.VISIBLE);
                Glide.with(thisActi)
                        .load(orderList.getIcontopright())
                        .into(holder.icontopright);
            } else {
                holder.icontopright.setVisibility(View.GONE);
            }
            if (orderList.getLine1() == null || orderList.getLine1().equals("")) {
                holder.line1.setVisibility(View.GONE);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
                holder.line1.setText(String.valueOf(orderList.getLine1()));
            }
            if (orderList.getLine2() == null || orderList.getLine2().equals("")) {
                holder.line2.setVisibility(View.GONE);
            } else {
                holder.line2.setVisibility(View.VISIBLE);
                holder.line2.setText(String.valueOf(orderList.getLine2()));
            }
            // Plain line3 wins over line3html; the HTML text is rendered only when line3 is null
            // or empty, and with both empty the view is hidden.
            if (orderList.getLine3() != null && !orderList.getLine3().equals("")) {
                holder.line3.setVisibility(View.VISIBLE);
                holder.line3.setText(String.valueOf(orderList.getLine3()));
            } else if (orderList.getLine3html() != null && !orderList.getLine3html().equals("")) {
                holder.line3.setVisibility(View.VISIBLE);
                // API 24 and later take the flag overload; older releases only have the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.line3.setText(Html.fromHtml(orderList.getLine3html(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.line3.setText(Html.fromHtml(orderList.getLine3html()));
                }
            } else {
                holder.line3.setVisibility(View.GONE);
            }
        }

        List<OrderLsta> stalist = new ArrayList<>();

        // Placeholder rows get two blank chips; real rows use the order's own list, which may be
        // null and then shows no chips.
        if (doShimmer) {
            for (int i = 0; i < shimmersub; i++) {
                OrderLsta orderLsta = new OrderLsta();
                stalist.add(orderLsta);
            }
        } else {
            stalist = orderList.getStalist();
        }

        // A fresh child adapter and two-column grid are built on every bind, so 5 chips lay out as
        // 3 rows and no state carries over from the holder's previous row.
        OrderLstaAdapter sAdapter = new OrderLstaAdapter(thisActi,
                stalist, doShimmer);
        holder.stalist_recycleview.setLayoutManager(
                new GridLayoutManager(thisActi, 2, RecyclerView.VERTICAL, false));

        holder.stalist_recycleview.setAdapter(sAdapter);
        holder.stalist_recycleview.setNestedScrollingEnabled(true);

    }

    @Override
    public int getItemCount() {
        if (orderLists == null) {
            return 0;
        }
        return orderLists.size();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface ClickListener {
        void click(OrderList data, int id, View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final LinearLayout item_container_all;
        private final ConstraintLayout item_container;
        private final ConstraintLayout shimmer_container;
        private final ShimmerFrameLayout shimmer_view_container;
        private final ImageView photo;
        private final ImageView icontopright;
        private final TextView line1;
        private final TextView line2;
        private final TextView line3;
        private final RecyclerView stalist_recycleview;
        private final LinearLayout menu;
        private final CardView card_container;

        /**
         * Card and menu share one handler; onClick tells them apart only through the tapped view's
         * id.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            item_container = itemView.findViewById(R.id.item_container);
            shimmer_container = itemView.findViewById(R.id.shimmer_container);
            shimmer_view_container = itemView.findViewById(R.id.shimmer_view_container);
            photo = itemView.findViewById(R.id.photo);
            icontopright = itemView.findViewById(R.id.icontopright);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
            line3 = itemView.findViewById(R.id.line3);
            stalist_recycleview = itemView.findViewById(R.id.stalist_recycleview);
            menu = itemView.findViewById(R.id.menu);
            menu.setOnClickListener(this);
            item_container_all = itemView.findViewById(R.id.item_container_all);
            card_container = itemView.findViewById(R.id.card_container);
            card_container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (orderLists != null && orderLists.size() > 0) {
                // getAdapterPosition returns NO_POSITION (-1) for a holder that is being removed
                // or rebound; such a tap is dropped.
                if (!doShimmer && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    OrderList orderList = orderLists.get(getAdapterPosition());
                    // The menu view is passed as the View argument whichever view was tapped, and
                    // the position is read again rather than cached.
                    clickListener.click(orderList, v.getId(), menu, getAdapterPosition());
                }

            }

        }
    }

}
