/*
 * Shows one past ride from the driver's history in a read-only bottom sheet, with the same
 * restore-from-bundle and full-expansion setup as the order detail sheet. onCreateView fills the
 * views from the TransaksiRide. Two coloured badges mark the payment method (wallet or cash) and
 * the outcome (finished or cancelled). Below them come the route, price split, distance and order
 * time; nothing here sends a network request.
 */
package id.co.renmerix.kururio.driver.fragment.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.OrderRideStatus;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

public class FragmentHistoryTrans extends BottomSheetDialogFragment {
    private static final String TAG = "FragmentDetailOrder";
    /**
     * Bound in onCreateView; null before it runs.
     */
    private TextView lokasiJemput, lokasiAntar, metode,  lokasijemputDesc, lokasiAntarDesc, biayaDompet, biayaCash,tanggalTrans,totalHarga, idpesan,jarak,status;

    private TransaksiRide transaksiRide;
    private MainApp thisApp;
    private Activity thisActi;

    /**
     * thisActi passed here is replaced by getActivity() in onCreateView.
     */
    public FragmentHistoryTrans(Activity thisActi, TransaksiRide transaksiRide) {
        this.transaksiRide = transaksiRide;
        this.thisActi   = thisActi;
    }

    /**
     * For the system, which re-creates the sheet after a rotation or a restart of the process;
     * onCreate then takes back what onSaveInstanceState kept.
     */
    public FragmentHistoryTrans() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Without a saved bundle, the order from the constructor is kept; the key matches
            // onSaveInstanceState.
            transaksiRide = (TransaksiRide) savedInstanceState.getSerializable("dataorder");
        }
        setStyle(STYLE_NO_FRAME, R.style.MyBottomSheetDialogTheme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for the system, which re-creates the sheet after a rotation or a restart of the
        // process.
        outState.putSerializable("dataorder", transaksiRide);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_fragmnet_histrans, container, false);
        thisApp = (MainApp)getActivity().getApplication();
        // Refreshed so a sheet rebuilt through the no-argument constructor still has an activity.
        thisActi = getActivity();

        lokasiJemput = view.findViewById(R.id.lokasiJemput);
        lokasijemputDesc = view.findViewById(R.id.lokasiJemputDesc);
        lokasiAntar = view.findViewById(R.id.lokasiAntar);
        lokasiAntarDesc = view.findViewById(R.id.lokasiAntarDesc);

        // detail order
        biayaCash = view.findViewById(R.id.biayaCash);
        biayaDompet= view.findViewById(R.id.biayaDompet);
        totalHarga= view.findViewById(R.id.totalBiaya);
        idpesan= view.findViewById(R.id.idTransaksi);
        metode= view.findViewById(R.id.totalPembayaran);
        jarak= view.findViewById(R.id.jarak);
        status= view.findViewById(R.id.statusTransaksi);
        tanggalTrans = view.findViewById(R.id.tanggalTransaksi);

        LinearLayout linearLayout = view.findViewById(R.id.detailTrans);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Sets the transaction block to the full display height in pixels, as in the detail sheet.
        layoutParams.height=getScreenHeight();

        // get the views and attach the listener
        final Dialog dialog = getDialog();

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setCanceledOnTouchOutside(true);
        // On each show the sheet opens fully; with collapse skipped and a zero peek height,
        // dragging down dismisses it.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(0);
            }
        });

        // setBackgroundTintList exists only from Lollipop (API 21), so older devices get a flat
        // background colour instead of a tint, and the badge loses its shape there.
        if (transaksiRide.isPakaiMpay()) {
            metode.setText(getString(R.string.dompet));
            metode.setVisibility(View.VISIBLE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                metode.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.btnreload));
            }else{
                metode.setBackgroundColor(getContext().getResources().getColor(R.color.btnreload));
            }
        } else {
            metode.setText(getString(R.string.tunai));
            metode.setVisibility(View.VISIBLE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                metode.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.material_red_400));
            }else{
                metode.setBackgroundColor(getContext().getResources().getColor(R.color.material_red_400));
            }
        }
        // Only FINISH counts as success; every other status, including ones still running, is
        // labelled cancelled in red.
        if (transaksiRide.getStatus() == OrderRideStatus.FINISH) {
            status.setText(getString(R.string.order_sukses));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                status.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.material_green_500));
            } else {
                status.setBackgroundColor(getContext().getResources().getColor(R.color.material_green_500));
            }
        } else {
            status.setText(getString(R.string.order_cancel));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                status.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.material_red_400));
            } else {
                status.setBackgroundColor(getContext().getResources().getColor(R.color.material_red_400));
            }
        }
        jarak.setText(transaksiRide.getJaraktext());
        idpesan.setText(transaksiRide.getIdTransaksitext());
        lokasiJemput.setText (transaksiRide.getAlamatnamaAsal());
        lokasijemputDesc.setText (transaksiRide.getAlamatAsal());
        lokasiAntar.setText (transaksiRide.getAlamatnamaTujuan());
        lokasiAntarDesc.setText (transaksiRide.getAlamatTujuan());

        // detail pembayarannyar
        if (transaksiRide.isPakaiMpay()) {
            String ewallet;
            if (transaksiRide.getKreditPromo() > 0) {
                ewallet =  transaksiRide.getHargatext() + " + " + transaksiRide.getKreditPromotext();
            } else {
                ewallet =  transaksiRide.getHargatext();
            }
            Log.e (TAG, ewallet);
            biayaDompet.setText(ewallet);
        } else {
            biayaCash.setText(transaksiRide.getHargatext());
            if (transaksiRide.getKreditPromo() > 0)
                biayaDompet.setText(transaksiRide.getKreditPromotext());
        }
        totalHarga.setText(transaksiRide.getBiaya_akhirtext());
        // Shown as the order returns it, with no date formatting here.
        tanggalTrans.setText( transaksiRide.getWaktuOrder());

        return view;
    }

    /**
     * Whole display height in pixels from system resources, not the window size.
     */
    private static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
