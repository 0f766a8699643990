/*
 * Shows a pageable list of withdrawal records in a RecyclerView. Rows come in through addAll,
 * addItemMore or Updatelist. showLoading asks OnLoadMoreListener for the next page once, until
 * setMore(true) re-arms it. Tapping a row's layout passes its record and position to the
 * ClickListener.
 */
package id.co.renmerix.kururio.driver.adapter.v2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.WithdrawList;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListAdapter extends RecyclerView.Adapter<WithdrawListAdapter.ViewHolder> {

    private static final String TAG = "WithdrawListAdapter";

    private List<WithdrawList> withdrawLists;
    private ClickListener clickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isMoreLoading = true;
    private Activity thisActi;

    public WithdrawListAdapter(OnLoadMoreListener onLoadMoreListener, Activity thisActi) {
        this.thisActi = thisActi;
        this.onLoadMoreListener = onLoadMoreListener;
        this.withdrawLists = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself rather than a copy. Later clear, addAll and
     * addItemMore calls change that same list, and changes the caller makes show on the next bind.
     * A null list gives zero rows through getItemCount's check.
     */
    public void Updatelist(List<WithdrawList> withdrawList) {
        this.withdrawLists = withdrawList;
        notifyDataSetChanged();
    }

    public void clear() {
        this.withdrawLists.clear();
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The request is posted to a Handler so it runs after the current call returns. isMoreLoading
     * stays false until setMore(true), so calls made in between do nothing.
     */
    public void showLoading() {
        if (isMoreLoading && withdrawLists != null && onLoadMoreListener != null) {
            isMoreLoading = false;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    public void setMore(boolean more) {
        isMoreLoading = more;
    }

    public void addAll(List<WithdrawList> getWithdrawList) {
        withdrawLists.clear();
        withdrawLists.addAll(getWithdrawList);
        notifyDataSetChanged();
    }

    /**
     * Appends without rebinding existing rows. With 15 rows and 5 new ones, positions 15 to 19 are
     * reported as inserted.
     */
    public void addItemMore(List<WithdrawList> getWithdrawList) {
        int sizeInit = withdrawLists.size();
        withdrawLists.addAll(getWithdrawList);
        notifyItemRangeInserted(sizeInit, getWithdrawList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_withdraw_list, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        WithdrawList withdrawList = this.withdrawLists.get(position);

        viewHolder.tglwithdraw.setText(withdrawList.getWaktu());
        viewHolder.status.setText(withdrawList.getStatus_topup());

        // A color is applied only when its string is non-null and non-empty; otherwise the view
        // keeps the color it already had. A non-empty string must still be in a Color.parseColor
        // format such as #RRGGBB.
        if(withdrawList.getStatop_bgcolor()!=null && !withdrawList.getStatop_bgcolor().equals("")) {
            viewHolder.status.getBackground().setColorFilter(Color.parseColor(withdrawList.getStatop_bgcolor()), PorterDuff.Mode.SRC_ATOP);
        }

        if(withdrawList.getStatop_tecolor()!=null && !withdrawList.getStatop_tecolor().equals("")) {
            viewHolder.status.setTextColor(Color.parseColor(withdrawList.getStatop_tecolor()));
        }

        viewHolder.jumlah.setText(withdrawList.getJumlah());
        viewHolder.namaBank.setText(withdrawList.getKe_bank());
        viewHolder.atasNama.setText(withdrawList.getKe_atas_nama());
        viewHolder.noRek.setText(withdrawList.getKe_no_rekening());
    }

    @Override
    public int getItemCount() {
        return (withdrawLists == null) ? 0 : withdrawLists.size();
    }

    public interface ClickListener {
        void click(WithdrawList withdrawList, int vID, View view, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Only layout_withdraw is wired to onClick, so the view passed to the listener is that layout,
     * the same as v.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tglwithdraw;
        TextView status;
        TextView jumlah;
        TextView namaBank;
        TextView atasNama;
        TextView noRek;
        LinearLayout layout_withdraw;


        public ViewHolder(View itemView) {
            super(itemView);

            tglwithdraw = itemView.findViewById(R.id.tgl_withdraw);
            status = itemView.findViewById(R.id.status);

            jumlah = itemView.findViewById(R.id.jumlah);

            atasNama = itemView.findViewById(R.id.userNama);
            namaBank = itemView.findViewById(R.id.userBank);
            noRek = itemView.findViewById(R.id.userNorek);

            layout_withdraw = itemView.findViewById(R.id.layout_withdraw);
            layout_withdraw.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // A tap made while the position is NO_POSITION, during removal or rebinding, is
            // ignored. The ClickListener must be set before any tap arrives.
            if (withdrawLists != null && withdrawLists.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                WithdrawList dataWithdraw = withdrawLists.get(getAdapterPosition());
                clickListener.click(dataWithdraw, v.getId(), layout_withdraw, getAdapterPosition());
            }
        }
    }
}
