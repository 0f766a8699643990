/*
 * Shows a pageable history of balance transactions in a RecyclerView. addAll replaces the rows and
 * addItemMore appends a page. showLoading requests the next page through OnLoadMoreListener once,
 * until setMore(true) re-arms it. Each row has two detail buttons, and their taps reach the
 * ClickListener with the row's record, the button id and the position.
 */
package id.co.renmerix.kururio.driver.adapter.v2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.TransakisList;

import java.util.ArrayList;
import java.util.List;

public class TransaksiHistoryAdapter extends RecyclerView.Adapter<TransaksiHistoryAdapter.ViewHolder> {

    private static final String TAG = "TransaksiHistoryAdapter";

    private List<TransakisList> transakisList;
    private ClickListener clickListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Paging gate: showLoading clears it after asking for a page, and only setMore sets it again.
     */
    private boolean isMoreLoading = true;
    private Activity thisActi;

    public TransaksiHistoryAdapter(OnLoadMoreListener onLoadMoreListener, Activity thisActi) {
        this.thisActi = thisActi;
        this.onLoadMoreListener = onLoadMoreListener;
        this.transakisList = new ArrayList<>();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Posting through a Handler on the current thread's Looper delays onLoadMore until the current
     * call has returned. Because the gate is already cleared, repeated calls before setMore(true)
     * do nothing.
     */
    public void showLoading() {
        if (isMoreLoading && transakisList != null && onLoadMoreListener != null) {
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

    public void addAll(List<TransakisList> getTransakisList) {
        transakisList.clear();
        transakisList.addAll(getTransakisList);
        notifyDataSetChanged();
    }

    /**
     * Keeps existing rows and reports only the new range. For example, 20 rows plus a page of 10
     * inserts rows 20 to 29.
     */
    public void addItemMore(List<TransakisList> getTransakisList) {
        int sizeInit = transakisList.size();
        transakisList.addAll(getTransakisList);
        notifyItemRangeInserted(sizeInit, getTransakisList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_history_trans, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // This local variable shadows the list field, so the field is reached through this.
        TransakisList transakisList = this.transakisList.get(position);

        // Each detail button follows the record's ids: an id of "0" hides its button with
        // INVISIBLE, which keeps the space so the row layout does not shift. Both branches set
        // visibility because holders are reused.
        if(transakisList.getIdTopup().equals("0")){
            viewHolder.listTopup.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.listTopup.setVisibility(View.VISIBLE);
        }

        if(transakisList.getIdTransaksi().equals("0")){
            viewHolder.listTrans.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.listTrans.setVisibility(View.VISIBLE);
        }

        // A debit of "0" means the row is a credit and shows the credit text in green. A credit of
        // "0" means a debit, shown in red. If both amounts are non-zero, the text stays unchanged.
        if (transakisList.getDebit().equals("0")){
            viewHolder.total.setText(transakisList.getKredittext());
            viewHolder.total.setTextColor(thisActi.getResources().getColor(R.color.material_green_800));
        } else if (transakisList.getKredit().equals("0")){
            viewHolder.total.setText(transakisList.getDebittext());
            viewHolder.total.setTextColor(thisActi.getResources().getColor(R.color.red));
        }

        viewHolder.descTran.setText(transakisList.getTransaksiNama());
        // The label's text and background colors come from the record and must parse with
        // Color.parseColor, for example #FF0000. A malformed string throws
        // IllegalArgumentException.
        viewHolder.descTran.setTextColor(Color.parseColor(transakisList.getTransaksiTecolor()));
        viewHolder.descTran.getBackground().setColorFilter(Color.parseColor(transakisList.getTransaksiBg()), PorterDuff.Mode.SRC_ATOP);

        viewHolder.idtrans.setText(transakisList.getIdText());
        viewHolder.tgltrans.setText(transakisList.getWaktu());
        viewHolder.saldoAkhir.setText(transakisList.getSaldo());
    }

    @Override
    public int getItemCount() {
        return (transakisList == null) ? 0 : transakisList.size();
    }

    public interface ClickListener {
        void click(TransakisList transakisList, int vID, View view, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holds the row's views. Only the two detail buttons are wired to onClick, so v.getId() tells
     * the listener which one was tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView idtrans;
        TextView tgltrans;
        TextView descTran;
        TextView descTranindo;
        TextView saldoAkhir;
        TextView total;
        MaterialButton listTopup;
        MaterialButton listTrans;


        public ViewHolder(View itemView) {
            super(itemView);

            idtrans = itemView.findViewById(R.id.idtransaksi);
            tgltrans = itemView.findViewById(R.id.tanggalTransaksi);
            descTran = itemView.findViewById(R.id.descTransaksi);
            saldoAkhir = itemView.findViewById(R.id.saldoAkir);
            total = itemView.findViewById(R.id.total);
            listTopup = itemView.findViewById(R.id.detailTopup);
            listTrans = itemView.findViewById(R.id.detailTransaksi);

            listTopup.setOnClickListener(this);
            listTrans.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The click listener must be set before a click. A tap while getAdapterPosition is -1
            // (the row being removed or rebound) is dropped.
            if (transakisList != null && transakisList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                TransakisList transakisList1 = transakisList.get(getAdapterPosition());
                clickListener.click(transakisList1, v.getId(), v, getAdapterPosition());
            }
        }
    }
}
