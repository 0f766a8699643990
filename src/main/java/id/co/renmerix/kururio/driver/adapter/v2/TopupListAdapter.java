/*
 * Shows a pageable list of top-up records in a RecyclerView, either as shimmer placeholders or as
 * filled detail cards. The caller replaces rows with doshimmer or addAll and appends pages with
 * addItemMore. showLoading asks the OnLoadMoreListener for the next page, then stays silent until
 * setMore(true) re-arms it. Two adapter-wide flags, set through showuploadbtn and
 * showbuktitransfer, apply to every bound row rather than to single records. Taps on a row or its
 * two file buttons reach the ClickListener with the row's Topup, the tapped view's id and the
 * position.
 */
package id.co.renmerix.kururio.driver.adapter.v2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.Topup;
import id.co.renmerix.kururio.driver.model.v2.TopupStatus;

import java.util.ArrayList;
import java.util.List;

public class TopupListAdapter extends RecyclerView.Adapter<TopupListAdapter.ItemViewholder> {

    private static final String TAG = "TopupListAdapter";

    private List<Topup> topups;
    private ClickListener clickListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Paging gate: true means one more onLoadMore may be requested. showLoading clears it, and
     * only setMore turns it back on.
     */
    private boolean isMoreLoading = true;
    private Activity thisActi;
    /**
     * While true, onBindViewHolder shows only the shimmer card and reads no fields from the row's
     * Topup. doshimmer sets it; addAll and addItemMore clear it.
     */
    private boolean doShimmer;
    /**
     * This flag and the next are read on each bind, so a change shows only on rows bound
     * afterwards, since neither setter calls a notify method.
     */
    private boolean isshowuploadbtn = false;
    private boolean isshowbuktitransfer = false;

    public TopupListAdapter(OnLoadMoreListener onLoadMoreListener, Activity thisActi) {
        this.thisActi = thisActi;
        this.onLoadMoreListener = onLoadMoreListener;
        this.topups = new ArrayList<>();
    }

    public void showuploadbtn(boolean uploadbtn) {
        isshowuploadbtn = uploadbtn;
    }

    public void showbuktitransfer(boolean showbuktitransfer) {
        isshowbuktitransfer = showbuktitransfer;
    }

    public void clear() {
        this.topups.clear();
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Calls onLoadMore at most once per setMore(true): two scroll events in a row produce one
     * request, because the first sets isMoreLoading to false. The call is posted to a Handler on
     * the current thread's Looper, so it runs after the current call returns instead of inside it.
     */
    public void showLoading() {
        if (isMoreLoading && topups != null && onLoadMoreListener != null) {
            isMoreLoading = false;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    /**
     * Removing shifts later rows up by one, so the rows from position onward are marked changed
     * and rebind at their new indices.
     */
    public void removeAt(int position) {
        topups.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, topups.size());
    }

    public void setMore(boolean more) {
        isMoreLoading = more;
    }

    /**
     * Fills the list with total empty Topup objects so the RecyclerView shows that many shimmer
     * rows. For example, doshimmer(3) yields three placeholder rows and drops any loaded records;
     * addAll later replaces them.
     */
    public void doshimmer(int total) {
        doShimmer = true;
        List<Topup> getTopups = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            getTopups.add(new Topup());
        }
        topups.clear();
        topups.addAll(getTopups);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows, placeholders included, and leaves shimmer mode.
     */
    public void addAll(List<Topup> getTopups) {
        doShimmer = false;
        topups.clear();
        topups.addAll(getTopups);
        notifyDataSetChanged();
    }

    /**
     * Appends one page and keeps the rows already shown. For example, with 10 rows present and 5
     * added, rows 10 to 14 are reported as inserted.
     */
    public void addItemMore(List<Topup> getTopups) {
        doShimmer = false;
        int sizeInit = topups.size();
        topups.addAll(getTopups);
        notifyItemRangeInserted(sizeInit, getTopups.size());
    }

    /**
     * Every row uses one layout that holds both the shimmer card and the detail card.
     * onBindViewHolder toggles which card is visible, so no view types are needed.
     */
    @Override
    public ItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_topup_withshimmer_v3, parent, false);

        return new ItemViewholder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewholder viewHolder, int position) {
        Topup dataTopup = topups.get(position);
        // Each visibility below is set in both branches because holders are reused and would
        // otherwise keep the state of an earlier row.
        if (doShimmer) {
            viewHolder.topup_item_detail.setVisibility(View.GONE);
            viewHolder.topup_item_shimmer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topup_item_detail.setVisibility(View.VISIBLE);
            viewHolder.topup_item_shimmer.setVisibility(View.GONE);

            viewHolder.id_topuptext.setText(dataTopup.getId_topuptext());
            viewHolder.topup_waktu.setText(dataTopup.getWaktu());

            viewHolder.status_topup.setText(dataTopup.getStatus_topup());
            // Both color strings must be in a format Color.parseColor accepts, such as #RRGGBB;
            // otherwise it throws IllegalArgumentException and the bind fails. The filter tints
            // the status label's background drawable.
            viewHolder.status_topup.setTextColor(Color.parseColor(dataTopup.getStatop_tecolor()));
            viewHolder.status_topup.getBackground().setColorFilter(Color.parseColor(dataTopup.getStatop_bgcolor()), PorterDuff.Mode.SRC_ATOP);

            viewHolder.namaBank.setText(dataTopup.getKeBank());
            viewHolder.atasNama.setText(dataTopup.getAtasNama());
            viewHolder.noRek.setText(dataTopup.getNoRek());
            // A bialay of "0" puts the kode transaksi in the kodeTransaksi view. Any other value,
            // for example "2500", is shown there instead.
            if (dataTopup.getBialay().equals("0")) {
                viewHolder.kodeTransaksi.setText(dataTopup.getKode_transaksi());
            }  else  {
                viewHolder.kodeTransaksi.setText(dataTopup.getBialay());

            }
            viewHolder.nominal.setText(dataTopup.getJumlahtext());
            viewHolder.totalTransferManual.setText(dataTopup.getTotaltransfermanual());

            // The bank logo is loaded only for a non-empty image address.
            if (!dataTopup.getMetpem_gambar().equals("")) {
                Glide.with(thisActi).load(dataTopup.getMetpem_gambar()).into(viewHolder.logoBank);
            }

            // The status icon shows whether the record has a bukti: the cancel icon for an empty
            // value, the checked icon otherwise.
            if (dataTopup.getBukti().equals("")) {
                viewHolder.buktitransfer_status.setImageResource(R.drawable.ic_cancel);
            } else {
                viewHolder.buktitransfer_status.setImageResource(R.drawable.ic_checked);
            }

            if (isshowuploadbtn) {
                viewHolder.buktitransfer_upload.setVisibility(View.VISIBLE);
            } else {
                viewHolder.buktitransfer_upload.setVisibility(View.GONE);
            }

            // The bukti image appears only when the adapter flag is on and the record has a value.
            // With the flag on and an empty bukti, for example, the image view is hidden.
            if (isshowbuktitransfer && !dataTopup.getBukti().equals("")) {
                Glide.with(thisActi).load(dataTopup.getBukti()).into(viewHolder.buktitransfer_img);
                viewHolder.buktitransfer_img.setVisibility(View.VISIBLE);
            } else {
                viewHolder.buktitransfer_img.setVisibility(View.GONE);
            }

            // Metode id "2" swaps the bukti section for the qris section, which shows the nominal,
            // bialay and total texts. Every other id shows the bukti section.
            if (dataTopup.getId_topupmetode().equals("2")) {
                viewHolder.layout_bukti.setVisibility(View.GONE);
                viewHolder.layout_qris.setVisibility(View.VISIBLE);

                viewHolder.topup_text_nominal.setText(dataTopup.getJumlahtext());
                viewHolder.topup_text_bialay.setText(dataTopup.getBialaytext());
                viewHolder.topup_text_total.setText(dataTopup.getTotaltext());

                // The qris image stays visible only when the record has one and its status equals
                // TopupStatus.unverified; in every other case it is hidden.
                if (!dataTopup.getQris().equals("")) {
                    Glide.with(thisActi).load(dataTopup.getQris()).into(viewHolder.qris_img);
                    viewHolder.qris_img.setVisibility(View.VISIBLE);

                    if (!dataTopup.getStatus().equals(TopupStatus.unverified)) {
                        viewHolder.qris_img.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.qris_img.setVisibility(View.GONE);
                }
            } else {
                viewHolder.layout_bukti.setVisibility(View.VISIBLE);
                viewHolder.layout_qris.setVisibility(View.GONE);
            }

            viewHolder.topup_notedesc.setText(dataTopup.getNote());
        }

    }

    @Override
    public int getItemCount() {
        return (topups == null) ? 0 : topups.size();
    }

    public interface ClickListener {
        void click(Topup topup, int vID, View view, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Looks up the row's views once per holder so that binds avoid repeated findViewById. The
     * constructor makes this holder the click handler of pickfile, uploadfile and topup_layout.
     */
    public class ItemViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView topup_item_shimmer;
        CardView topup_item_detail;

        LinearLayout topup_layout;
        TextView id_topuptext;
        TextView topup_waktu;
        TextView status_topup;

        TextView namaBank;
        TextView atasNama;
        TextView noRek;
        TextView kodeTransaksi;
        TextView nominal;
        TextView totalTransferManual;
        ImageView logoBank;

        ImageView buktitransfer_status;
        ImageView buktitransfer_img;
        TextView topup_notedesc;

        MaterialButton pickfile;
        MaterialButton uploadfile;
        LinearLayout buktitransfer_upload;

        ImageView qris_img;
        TextView topup_text_nominal;
        TextView topup_text_bialay;
        TextView topup_text_total;

        LinearLayout layout_qris;
        LinearLayout layout_bukti;


        public ItemViewholder(View itemView) {
            super(itemView);

            topup_item_detail = itemView.findViewById(R.id.topup_item_detail);
            topup_item_shimmer = itemView.findViewById(R.id.topup_item_shimmer);
            layout_qris = itemView.findViewById(R.id.layout_qris);

            topup_text_total = itemView.findViewById(R.id.topup_text_total);
            topup_text_bialay = itemView.findViewById(R.id.topup_text_bialay);
            topup_text_nominal = itemView.findViewById(R.id.topup_text_nominal);
            topup_notedesc = itemView.findViewById(R.id.topup_notedesc);
            totalTransferManual = itemView.findViewById(R.id.totalTransferManual);
            qris_img = itemView.findViewById(R.id.qris_img);
            layout_bukti = itemView.findViewById(R.id.layout_bukti);
            id_topuptext = itemView.findViewById(R.id.id_topuptext);
            topup_waktu = itemView.findViewById(R.id.topup_waktu);
            status_topup = itemView.findViewById(R.id.status_topup);

            namaBank = itemView.findViewById(R.id.namaBank);
            atasNama = itemView.findViewById(R.id.atasNama);
            noRek = itemView.findViewById(R.id.noRek);
            kodeTransaksi = itemView.findViewById(R.id.kodeTransaksi);
            nominal = itemView.findViewById(R.id.nominal);
            logoBank = itemView.findViewById(R.id.logoBank);

            buktitransfer_status = itemView.findViewById(R.id.buktitransfer_status);
            buktitransfer_img = itemView.findViewById(R.id.buktitransfer_img);
            buktitransfer_upload = itemView.findViewById(R.id.buktitransfer_upload);

            pickfile = itemView.findViewById(R.id.pickfile);
            pickfile.setOnClickListener(this);
            uploadfile = itemView.findViewById(R.id.uploadfile);
            uploadfile.setOnClickListener(this);
            topup_layout = itemView.findViewById(R.id.topup_layout);
            topup_layout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION (-1) while a row is being removed or rebound; such
            // a tap is dropped. The click listener must have been set before any click.
            if (topups != null && topups.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                Topup dataTopup = topups.get(getAdapterPosition());
                // Passing v.getId() lets one listener tell the three clickable views apart.
                clickListener.click(dataTopup, v.getId(), v, getAdapterPosition());
            }
        }
    }
}
