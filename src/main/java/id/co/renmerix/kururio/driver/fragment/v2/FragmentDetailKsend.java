/*
 * Shows a full-height bottom sheet with the details of one delivery order and lets the driver
 * reject that order with a required note. The order comes from the constructor, or from the saved
 * state after the system re-creates the sheet. onCreateView binds the views, sets up the reject
 * dialog and then calls get_orderdetail. Its callback replaces transaksiRide with the server's
 * copy and fills the views. Both network calls handle status "loginexpired" by clearing the login
 * flag and restarting from ActivitySplash, and treat only "success" as a positive result.
 */
package id.co.renmerix.kururio.driver.fragment.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.droidbond.loadingbutton.LoadingButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.Fiturs;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderDetailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderDetailJson;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderRejectJson;
import id.co.renmerix.kururio.driver.model.v2.OrderSendStatus;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.view.v2.ActivityMain;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDetailKsend extends BottomSheetDialogFragment {
    private static final String TAG = "FragmentDetailOrder";
    /**
     * Endpoint for rejecting an order; it is checked with validUrl and then passed whole to
     * do_orderCancel together with the transaction id and the note.
     */
    private static final String get_Ksendrejorder = "https://driver.app.example/ipa/driver/ksend.orderreject/";
    /**
     * Endpoint for the order detail; it is checked with validUrl and then passed whole to
     * get_ksenddetail with the transaction id.
     */
    private static final String get_Ksenddetail = "https://driver.app.example/ipa/driver/ksend.orderdet/";
    private MainApp thisApp;
    private MaterialButton tolak;
    private GetAppOrderDetailResponseJson orderDet;
    private TransaksiRide transaksiRide;
    /**
     * The constructor sets this, but onCreateView overwrites it with getActivity(), so every
     * callback and toast uses the activity currently hosting the sheet.
     */
    private Activity thisActi;

    /**
     * Each tap on the reject button builds a new dialog and stores it here; the success callback
     * dismisses whichever dialog is stored at that moment.
     */
    private Dialog rejectorderDialog;

    /**
     * These views are bound in onCreateView and filled only when get_orderdetail returns
     * "success"; until then they show the layout's defaults.
     */
    private TextView namaPenerima, nohpPenerima, alamatPenerima, catlokPenerima, namaPengirim, nohpPengirim, alamatPengirim, catlokPengirim, namabarang,
            totalHarga, biayaCash, biayaDompet, fitur, idpesan, penumpang, namapel;
    private ImageView  fiturIcon;

    /**
     * Only the transaction id and status of this order are read before the detail response arrives
     * and replaces it.
     */
    public  FragmentDetailKsend(Activity thisActi, TransaksiRide transaksiRide) {
        this.transaksiRide = transaksiRide;
        this.thisActi = thisActi;
    }

    /**
     * For the system, which re-creates the sheet after a rotation or a restart of the process;
     * onCreate then takes back what onSaveInstanceState kept.
     */
    public FragmentDetailKsend() {
    }
    /**
     * Without saved state the order from the constructor is kept; with saved state it comes back
     * from the "dataorder" key. setStyle runs here because it must be called before the fragment's
     * dialog is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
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

    /**
     * The order of the steps matters: views are bound first, then the reject listener is wired,
     * and the detail request runs last, so its callback finds every view already assigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // get the views and attach the listener
        View view = inflater.inflate(
                R.layout.bottomsheet_fragment_ksend, container, false);

        // The cast requires the app's Application class to be MainApp, and getActivity() must be
        // non-null, which holds while the view is being created.
        thisApp = (MainApp) getActivity().getApplication();
        thisActi = getActivity();

        fitur = view.findViewById(R.id.fitur);

        namaPenerima = view.findViewById(R.id.nama_penerima);
        nohpPenerima = view.findViewById(R.id.nohp_penerima);
        alamatPenerima = view.findViewById(R.id.alamat_penerima);
        catlokPenerima = view.findViewById(R.id.catlok_penerima);


        namaPengirim = view.findViewById(R.id.nama_pengirim);
        nohpPengirim = view.findViewById(R.id.nohp_pengirim);
        alamatPengirim = view.findViewById(R.id.alamat_pengirim);
        catlokPengirim = view.findViewById(R.id.catlok_pengirim);


        biayaCash = view.findViewById(R.id.biayaCash);
        biayaDompet = view.findViewById(R.id.biayaDompet);
        totalHarga = view.findViewById(R.id.totalBiaya);

        idpesan = view.findViewById(R.id.idpesanan);
        penumpang = view.findViewById(R.id.penumpang);

        namapel = view.findViewById(R.id.namapel);

        namabarang = view.findViewById(R.id.detail_barang);

        fiturIcon = view.findViewById(R.id.fiturIcon);

        tolak = view.findViewById(R.id.btn_reject);

        // The detail container is set to the full display height before its first layout, so the
        // sheet opens covering the screen.
        LinearLayout linearLayout = view.findViewById(R.id.detailOrder);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        params.height = getScreenHeight();

        // This is the dialog that wraps the sheet; its window animation and outside-touch cancel
        // are set before it is shown.
        Dialog modalBottomSheet = getDialog();
        modalBottomSheet.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        modalBottomSheet.setCanceledOnTouchOutside(true);

        // On show, the sheet opens fully expanded, skips the collapsed state and has a peek height
        // of 0, so dragging it down closes it rather than stopping halfway.
        modalBottomSheet.setOnShowListener(dialog -> {
            FrameLayout bottomSheet = modalBottomSheet.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(0);
            }
        });

        tolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from thisActi rather than the fragment's context, so it
                // belongs to the host activity's window.
                rejectorderDialog = new Dialog(thisActi);
                rejectorderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The window feature must be requested before setContentView, or Android throws.
                rejectorderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rejectorderDialog.setContentView(R.layout.ride_popup_reject);
                rejectorderDialog.setCancelable(false);
                // Copies the current window attributes and widens them to match the parent; they
                // are applied only after show(), so they replace the size the window gets when it
                // is shown.
                WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
                lParams.copyFrom(rejectorderDialog.getWindow().getAttributes());
                lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                LoadingButton btn_doreject = rejectorderDialog.findViewById(R.id.btn_doreject);
                LoadingButton btnCancel = rejectorderDialog.findViewById(R.id.cancelpopup);
                EditText catatan = rejectorderDialog.findViewById(R.id.catatan);

                rejectorderDialog.show();
                rejectorderDialog.getWindow().setAttributes(lParams);

                // open the keyboard for the reject note
                catatan.requestFocus();
                // The keyboard is forced open here; it is hidden again on a successful reject and
                // on cancel, but not when the dialog stays open after an error.
                InputMethodManager imm = (InputMethodManager) thisActi.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

                // An empty note shows global_msg_catatanreject and sends nothing. Whitespace
                // passes the check: a note of a single space has length 1 and is sent.
                btn_doreject.setOnClickListener(v12 -> {
                    String msg = catatan.getText().toString();
                    if (msg.length() > 0) {
                        // If validUrl rejects the endpoint, the tap does nothing and gives no
                        // feedback.
                        if (thisApp.validUrl(get_Ksendrejorder)) {
                            // The loading state is cleared in both onResponse and onFailure, so
                            // the button becomes usable again whatever the outcome.
                            btn_doreject.showLoading();
                            Call<KsendOrderRejectJson> call = thisApp.getServiceGson(ApiServices.class).do_orderCancel(get_Ksendrejorder, transaksiRide.getIdTransaksi(), msg);
                            call.enqueue(new Callback<KsendOrderRejectJson>() {
                                @Override
                                public void onResponse(Call<KsendOrderRejectJson> call, Response<KsendOrderRejectJson> response) {
                                    btn_doreject.hideLoading();
                                    // A non-2xx response is only logged; the dialog stays open and
                                    // the driver sees nothing.
                                    if (response.isSuccessful()) {
                                        if (!(response.body().getStatus() == null)) {
                                            // On an expired session the login flag is cleared,
                                            // ActivitySplash starts and finishAffinity closes
                                            // every activity in the task.
                                            if (response.body().getStatus().equals("loginexpired")) {
                                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                                thisApp.isLoggedIn = false;
                                                Intent login = new Intent(thisActi, ActivitySplash.class);
                                                thisActi.startActivity(login);
                                                thisActi.finishAffinity();
                                            } else {
                                                // On success the dialog and keyboard close, the
                                                // server's message is toasted, and ActivityMain
                                                // starts fresh while finishAffinity clears the task
                                                // beneath it.
                                                if (response.body().getStatus().equals("success")) {
                                                    rejectorderDialog.dismiss();
                                                    if(imm!=null) {
                                                        imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);
                                                    }
                                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                                    Intent i = new Intent(thisActi, ActivityMain.class);
                                                    thisActi.startActivity(i);
                                                    thisActi.finishAffinity();
                                                } else {
                                                    // Any other status shows the server's message and
                                                    // leaves the dialog open, so the driver can edit the
                                                    // note and retry.
                                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                                }
                                            }
                                        } else {
                                            thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                                        }
                                    } else {
                                        Log.e(TAG, thisActi.getString(R.string.msg_jsonnotvalid));
                                    }
                                }

                                @Override
                                public void onFailure(Call<KsendOrderRejectJson> call, Throwable t) {
                                    btn_doreject.hideLoading();
                                    Log.e(TAG, t.getMessage());
                                    thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                                }
                            });
                        }
                    } else {

                        thisApp.showAToast(thisActi,getResources().getString(R.string.global_msg_catatanreject), AToast.error);
                    }


                });

                // Cancel hides the keyboard before dismissing; the window token is taken from the
                // note field, which is still attached at that point.
                btnCancel.setOnClickListener(v1 -> {
                    if(imm!=null) {
                        imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);
                    }
                    rejectorderDialog.dismiss();
                });
            }
        });
        // transaksiRide must already be non-null here, from the constructor or restored state, or
        // this line throws.
        Log.e(TAG,"status "+String.valueOf(transaksiRide.status));

        get_orderdetail();
        return view;

    }

    /**
     * The height in pixels comes from the system's display metrics, not from the activity's
     * window.
     */
    private static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Fetches the order by the current transaction id and, on "success", fills every detail view.
     * If validUrl fails, nothing is requested and the views keep their defaults.
     */
    private void get_orderdetail() {
        if (thisApp.validUrl(get_Ksenddetail)) {
            Call<KsendOrderDetailJson> call = thisApp.getServiceGson(ApiServices.class).get_ksenddetail(get_Ksenddetail, transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<KsendOrderDetailJson>() {
                @Override
                public void onResponse(Call<KsendOrderDetailJson> call, Response<KsendOrderDetailJson> response) {
                    if (response.isSuccessful()) {
                        if (!(response.body().getStatus() == null)) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent login = new Intent(thisActi, ActivitySplash.class);
                                thisActi.startActivity(login);
                                thisActi.finishAffinity();

                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    // The server's copy replaces the local order, so a later
                                    // reject and onSaveInstanceState both use the fresh data.
                                    transaksiRide = response.body().getTransaksiRide();
                                    // Any feature other than FiturKSEND is shown as pickup. The
                                    // fitur label is set only in the pickup branch, so a KSEND
                                    // order keeps the layout's text.
                                    if (transaksiRide.getOrderFitur().equals(Fiturs.FiturKSEND)) {
                                        fiturIcon.setImageResource(R.drawable.fitur_k_send);
                                        penumpang.setText(thisActi.getString(R.string.app_ksend));
                                    }
                                    else {
                                        fiturIcon.setImageResource(R.drawable.fitur_k_pickup);
                                        penumpang.setText(thisActi.getString(R.string.app_kpickup));
                                        fitur.setText(thisActi.getString(R.string.fitur_kpickup));
                                    }

                                    // A finished order closes the host activity, but the views
                                    // below are still filled because execution continues.
                                    if (transaksiRide.getStatus() == OrderSendStatus.FINISH){
                                        thisActi.finish();
                                    }
                                    namapel.setText(transaksiRide.getNama_pelanggan());
                                    idpesan.setText(transaksiRide.getIdTransaksitext());

                                    namaPenerima.setText(transaksiRide.getNama_penerima());
                                    alamatPenerima.setText(transaksiRide.getAlamatTujuan());
                                    nohpPenerima.setText(transaksiRide.getNotelp_penerima());
                                    catlokPenerima.setText(transaksiRide.getCatlok_penerima());


                                    namaPengirim.setText(transaksiRide.getNama_pengirim());
                                    alamatPengirim.setText(transaksiRide.getAlamatAsal());
                                    nohpPengirim.setText(transaksiRide.getNotelp_pengirim());
                                    catlokPengirim.setText(transaksiRide.getCatlok_pengirim());

                                    namabarang.setText(transaksiRide.getDetail_barang());

                                    // Rejecting is offered only when the order's status is
                                    // SUCCEED; in every other state the button is removed from the
                                    // layout.
                                    if (transaksiRide.status == OrderSendStatus.SUCCEED){
                                        tolak.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        tolak.setVisibility(View.GONE);
                                    }

                                    // For a wallet-paid order with promo credit, the wallet label
                                    // reads "A + B", where A is getHargatext() and B is
                                    // getKreditPromotext(); the cash label is left untouched. For
                                    // a cash order the price goes to the cash label, and the
                                    // wallet label shows the promo text only when the credit is
                                    // above 0.
                                    if (transaksiRide.isPakaiMpay()){
                                        String hargaDompet;
                                        if (transaksiRide.getKreditPromo() > 0){
                                            hargaDompet = transaksiRide.getHargatext() + " + " + transaksiRide.getKreditPromotext();
                                        }
                                        else{
                                            hargaDompet = transaksiRide.getHargatext();
                                        }
                                        Log.e(TAG, hargaDompet);
                                        biayaDompet.setText(hargaDompet);
                                    }
                                    else{
                                        biayaCash.setText(transaksiRide.getHargatext());
                                        if (transaksiRide.getKreditPromo() > 0){
                                            biayaDompet.setText(transaksiRide.getKreditPromotext());
                                        }
                                    }

                                    // The total always comes from the server's formatted final
                                    // cost, not from a sum computed here.
                                    totalHarga.setText(transaksiRide.getBiaya_akhirtext());

                                } else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        } else {
                            // A body without a status is reported as invalid JSON with the "
                            // (Status)" suffix.
                            thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        // A non-2xx detail response is only logged, so the sheet keeps its default
                        // texts.
                        Log.e(TAG, thisActi.getString(R.string.msg_jsonnotvalid));

                    }
                }

                @Override
                public void onFailure(Call<KsendOrderDetailJson> call, Throwable t) {
                    // On failure only a toast appears; the request is not retried and the views
                    // stay unfilled.
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);

                }
            });
        }
    }

}
