/*
 * Shows a ride order's details in a bottom sheet and lets the driver reject the order with a note
 * while it is in SUCCEED status. The order arrives through the constructor, or from the saved
 * bundle after the system re-creates the sheet, and onCreateView copies its fields into the views.
 * The reject button opens a modal dialog whose confirm button sends the order id and note to the
 * cancel endpoint through Retrofit. The reply then decides what happens next: a success restarts
 * ActivityMain and closes the other activities, "loginexpired" sends the driver to ActivitySplash,
 * and any other reply only shows a toast.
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

import androidx.annotation.Nullable;

import com.droidbond.loadingbutton.LoadingButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.Fiturs;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderDetailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderRejectResponseJson;
import id.co.renmerix.kururio.driver.model.v2.OrderRideStatus;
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

/**
 * The dialog window, its animation and the sheet behaviour are all set up in onCreateView, so that
 * method must run with the fragment attached and shown as a dialog.
 */
public class FragmentDetailOrder extends BottomSheetDialogFragment {
    private static final String TAG = "FragmentDetailOrder";
    /**
     * Bound in onCreateView; until then every one of these is null.
     */
    private TextView lokasiJemput, lokasiAntar, fitur,  lokasijemputDesc, lokasiAntarDesc, biayaDompet, biayaCash, penumpang, totalHarga, idpesan,namapel;

    private TransaksiRide transaksiRide;
    private ImageView fiturIcon;
    private MainApp thisApp;
    private Activity thisActi;
    private MaterialButton tolak;
    /**
     * Rebuilt on each tap of the reject button; the response callback dismisses whatever dialog
     * this field holds when the reply arrives.
     */
    private Dialog rejectorderDialog;
    private GetAppOrderDetailResponseJson orderDet;

    /**
     * thisActi set here is only used until onCreateView, which replaces it with getActivity().
     */
    public FragmentDetailOrder(Activity thisActi, TransaksiRide transaksiRide) {
        this.transaksiRide = transaksiRide;
        this.thisActi   = thisActi;
    }

    /**
     * For the system, which re-creates the sheet after a rotation or a restart of the process;
     * onCreate then takes back what onSaveInstanceState kept.
     */
    public FragmentDetailOrder() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // When there is no saved bundle, the value from the constructor is kept; the key must
            // match the one written in onSaveInstanceState.
            transaksiRide = (TransaksiRide) savedInstanceState.getSerializable("dataorder");
        }
        // setStyle has to run before the dialog is built, which is why it sits in onCreate and not
        // in onCreateView.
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
        View view = inflater.inflate(R.layout.bottomsheet_fragment_ride, container, false);
        // Requires the fragment to be attached and the application class to be MainApp, or the
        // cast fails.
        thisApp = (MainApp)getActivity().getApplication();
        // Refreshed so a sheet rebuilt through the no-argument constructor, where thisActi starts
        // null, still has an activity for toasts and intents.
        thisActi = getActivity();

        fitur = view.findViewById(R.id.fitur);
        lokasiJemput = view.findViewById(R.id.lokasiJemput);
        lokasijemputDesc = view.findViewById(R.id.lokasiJemputDesc);
        lokasiAntar = view.findViewById(R.id.lokasiAntar);
        lokasiAntarDesc = view.findViewById(R.id.lokasiAntarDesc);

        // detail order
        biayaCash = view.findViewById(R.id.biayaCash);
        biayaDompet= view.findViewById(R.id.biayaDompet);
        totalHarga= view.findViewById(R.id.totalBiaya);
        idpesan= view.findViewById(R.id.idpesanan);
        penumpang= view.findViewById(R.id.penumpang);
        namapel= view.findViewById(R.id.namapel);
        fiturIcon = view.findViewById(R.id.fiturIcon);

        tolak = view.findViewById(R.id.btn_reject);
        LinearLayout linearLayout = view.findViewById(R.id.detailOrder);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Makes the detail block as tall as the whole display in pixels, e.g. 2340 on a 1080×2340
        // screen, taken from system resources rather than this window.
        layoutParams.height=getScreenHeight();

        // get the views and attach the listener
        final Dialog dialog = getDialog();

        // getDialog() is already non-null here because the fragment is shown as a dialog, so the
        // window exists before the view is inflated.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setCanceledOnTouchOutside(true);
        // Runs on each show: it finds the Material sheet container by its id and opens it fully;
        // skipping the collapsed state with a peek height of 0 makes a downward drag hide the
        // sheet instead of stopping halfway.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(0);
            }
        });

        tolak.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Not cancelable, so only the confirm and close buttons can end it; back presses
                // and outside taps are ignored.
                rejectorderDialog = new Dialog(thisActi);
                rejectorderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rejectorderDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
                rejectorderDialog.setContentView(R.layout.ride_popup_reject);
                rejectorderDialog.setCancelable(false);
                // The width and height are copied into these params but only applied after show()
                // below, so that the full-width size is put on a window that already exists.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(rejectorderDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                final LoadingButton btn_doreject = rejectorderDialog.findViewById(R.id.btn_doreject);
                final LoadingButton tutup = rejectorderDialog.findViewById(R.id.cancelpopup);
                final EditText catatan = rejectorderDialog.findViewById(R.id.catatan);
                rejectorderDialog.show();
                rejectorderDialog.getWindow().setAttributes(lp);
                // Gives the note field focus and forces the keyboard open; both the close and
                // success paths hide it again through the same manager.
                catatan.requestFocus();
                final InputMethodManager imm = (InputMethodManager) thisActi.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

                btn_doreject.setOnClickListener(v1 -> {
                    String catatanText = catatan.getText().toString();
                    // An empty note shows a toast and sends nothing, and the dialog stays open.
                    if (catatanText.length() > 0) {
                        // If MainApp rejects the endpoint, the tap returns with no loading state
                        // and no message.
                        if (!(thisApp.validUrl ("https://driver.app.example/ipa/driver/rideordercancel/"))) return;
                        // The loading state is cleared in both onResponse and onFailure, so every
                        // path that sends a request ends it.
                        btn_doreject.showLoading();
                        thisApp.getServiceGson(ApiServices.class).doorderCancel( "https://driver.app.example/ipa/driver/rideordercancel/",
                                transaksiRide.getIdTransaksi(), catatanText).enqueue(new Callback<GetAppOrderRejectResponseJson>() {
                            @Override
                            public void onResponse(Call<GetAppOrderRejectResponseJson> call, Response<GetAppOrderRejectResponseJson> response) {
                                btn_doreject.hideLoading();
                                if (response.isSuccessful()) {
                                    // A reply with no status is treated as malformed JSON and
                                    // marked " (Status)" in the toast.
                                    if (response.body().getStatus() != null) {
                                        // An expired login clears the logged-in flag and restarts
                                        // at the splash screen; finishAffinity closes this
                                        // activity and those below it in the task, so Back cannot
                                        // return to the order.
                                        if (response.body().getStatus().equals("loginexpired")) {
                                            thisApp.showAToast(thisActi, response.body().getMsg(),AToast.warning); // show server msg
                                            thisApp.isLoggedIn = false;
                                            Intent i = new Intent(thisActi, ActivitySplash.class);
                                            thisActi.startActivity(i);
                                            thisActi.finishAffinity ();
                                            return;
                                        }

                                        // On success the dialog and keyboard close before the
                                        // activities are replaced, and the server message is shown
                                        // in the error style.
                                        if (response.body().getStatus().equals("success")) {
                                            rejectorderDialog.dismiss();
                                            if (imm != null) {
                                                imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);
                                            }
                                            thisApp.showAToast(thisActi, response.body().getMsg(),AToast.error); // show server message

                                            // balik ke menu utama
                                            Intent i = new Intent(thisActi, ActivityMain.class);
                                            thisActi.startActivity(i);
                                            thisActi.finishAffinity();
                                        } else {
                                            // query result ada error
                                            thisApp.showAToast(thisActi, response.body().getMsg(),AToast.error); // show server msg
                                        }

                                    } else {
                                        // jika ada masalah dengan jsonnya
                                        thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Status)",AToast.error);
                                    }

                                } else {
                                   // A non-2xx reply is only logged: the driver sees no toast and
                                   // the dialog stays open for another try.
                                   Log.e (TAG, thisActi.getString(R.string.msg_jsonnotvalid));
                                }
                            }
                            @Override
                            public void onFailure(Call<GetAppOrderRejectResponseJson> call, Throwable t) {
                                btn_doreject.hideLoading();
                                // Retrofit hands network or parsing errors to this method; the
                                // toast gets the " (Failure)" suffix so it can be told apart from
                                // the status case.
                                Log.e (TAG, t.getMessage());
                                thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Failure)",AToast.error);
                            }
                        });
                    } else {
                        thisApp.showAToast(thisActi, getResources().getString(R.string.global_msg_catatanreject),AToast.error);
                    }
                });

                // The keyboard is hidden first, while the note field's window token is still
                // attached.
                tutup.setOnClickListener(view -> {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);
                    }
                    rejectorderDialog.dismiss();
                });
            }
        });

        Log.e (TAG, "status "+ transaksiRide.status);
        // The reject button is shown only for SUCCEED; every other status hides it.
        if (transaksiRide.status == OrderRideStatus.SUCCEED) {
            tolak.setVisibility(View.VISIBLE);
        } else
            tolak.setVisibility(View.GONE);

        // Three feature constants choose the icon and label; any other feature value falls through
        // to the motorbike icon and label.
        if (transaksiRide.getOrderFitur().equals(Fiturs.FiturKMOBIL)) {
            fiturIcon.setImageResource (R.drawable.fitur_k_mobil);
            penumpang.setText(getString(R.string.app_kmobil));
        } else if (transaksiRide.getOrderFitur().equals(Fiturs.FiturKLMOBI)) {
            fiturIcon.setImageResource (R.drawable.fitur_k_lmobi);
            penumpang.setText(thisActi.getResources().getString(R.string.app_klmobi));
        } else if (transaksiRide.getOrderFitur().equals(Fiturs.FiturKWANITA)) {
            fiturIcon.setImageResource (R.drawable.fitur_k_syari);
            penumpang.setText(thisActi.getResources().getString(R.string.app_ksyari));
        } else {
            fiturIcon.setImageResource (R.drawable.fitur_k_motor);
            penumpang.setText(getString(R.string.app_kmotor));
        }

        namapel.setText(transaksiRide.getNama_pelanggan());
        idpesan.setText(transaksiRide.getIdTransaksitext());
        fitur.setText(transaksiRide.getOrderFiturtext());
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
            // With no promo credit, the wallet field keeps whatever text the layout gives it.
            if (transaksiRide.getKreditPromo() > 0)
                biayaDompet.setText(transaksiRide.getKreditPromotext());
        }
        // The total comes straight from the order's final-cost text and is not worked out from the
        // two fields above.
        totalHarga.setText(transaksiRide.getBiaya_akhirtext());

        return view;
    }

    /**
     * Height of the whole physical display in pixels from system resources, not the app window, so
     * bars and insets are included.
     */
    private static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
