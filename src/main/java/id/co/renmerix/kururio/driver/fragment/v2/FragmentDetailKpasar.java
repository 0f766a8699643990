/*
 * Shows one delivery order to the driver as a full-height bottom sheet. Route and customer details
 * come straight from the TransaksiRide it is given. The price breakdown and product rows come from
 * a detail request sent when the view is built. The TransaksiRide is the shared state: it arrives
 * through the constructor or, after re-creation, from the saved bundle, and onCreateView,
 * get_orderdet and the reject request all read its transaction id. onCreateView binds every view
 * first and then calls get_orderdet, whose asynchronous reply later fills the price views, the
 * adapter and the merchant name and phone used by the call button. The sheet also lets the driver
 * reject the order with a required note, or phone the merchant after a confirm dialog.
 */
package id.co.renmerix.kururio.driver.fragment.v2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.droidbond.loadingbutton.LoadingButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v2.ProdukFragmentAdapter;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderRejectResponseJson;
import id.co.renmerix.kururio.driver.model.v2.MitraOrderDetailJson;
import id.co.renmerix.kururio.driver.model.v2.MitraOrderJson;
import id.co.renmerix.kururio.driver.model.v2.MitraOrderListJson;
import id.co.renmerix.kururio.driver.model.v2.OrderFoodStatus;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.view.v2.ActivityMain;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As a BottomSheetDialogFragment, getDialog() returns the sheet's own dialog, and it is already
 * built by the time onCreateView runs.
 */
public class FragmentDetailKpasar extends BottomSheetDialogFragment {
    /**
     * Host activity that all toasts, intents and permission requests go through; onCreateView
     * replaces the constructor's value with getActivity().
     */
    private Activity thisActi;
    private static final String TAG = "FragmentDetailKpasar";
    private MainApp thisApp;
    /**
     * All of these views are bound in onCreateView; the route and name views are filled there
     * directly from transaksiRide.
     */
    private TextView fitur,lokasiJemput,lokasiAntar,idpesan,penumpang,namaToko,catatan,namapel,lokasijemputDesc,lokasiAntarDesc,customerKeterangan;
    /**
     * Set only in get_orderdet's success branch; until that reply arrives both are null, and the
     * call dialog and tel: URI are built from whatever they hold at tap time.
     */
    private String namaMerchant,noMerchant;
    private ImageView fiturIcon;
    private MaterialButton tolak;
    private LinearLayout layout_pelanggan,callMerchant;
    /**
     * Handed to the adapter when the adapter is created; no code here assigns it, so product rows
     * arrive only through orderAdapter.Updatelist.
     */
    private List<MitraOrderListJson> OrderLists;
    private ProdukFragmentAdapter orderAdapter;
    /**
     * Customer-side price views, filled only by a successful get_orderdet reply and blank until
     * then.
     */
    private TextView belanjaVal,belanjadiskonVal,ongkirVal,ongkirdiskonVal,bialayVal,parkirVal,totalbayarVal,tunaiVal,dompetVal;
    /**
     * Driver-side amount views, filled in the same reply as the customer-side ones.
     */
    private TextView driverongkirVal,driverbialayVal,driverparkirVal,driverpotonganVal,driverpendapatanVal,driverKeterangan;
    /**
     * Order being shown; its transaction id keys both network requests, and its status decides
     * whether the reject button appears.
     */
    private TransaksiRide transaksiRide;
    /**
     * Request code passed with every CALL_PHONE request; the requests go through the activity, so
     * the result reaches the activity's callback and not this fragment.
     */
    static final int REQUEST_PERMISSION_CALL = 992;
    /**
     * Rebuilt on each reject tap and kept as a field so the network callback can dismiss it.
     */
    private Dialog rejectorderDialog;
    /**
     * First order entry of the last successful get_orderdet reply.
     */
    private MitraOrderDetailJson mitraOrderDetailJson;

    /**
     * Used when the app opens the sheet itself; the activity passed here is overwritten by
     * getActivity() in onCreateView.
     */
    public FragmentDetailKpasar(Activity thisActi, TransaksiRide transaksiRide) {
        this.transaksiRide = transaksiRide;
        this.thisActi = thisActi;
    }

    /**
     * For the system, which re-creates the sheet after a rotation or a restart of the process;
     * onCreate then takes back what onSaveInstanceState kept.
     */
    public FragmentDetailKpasar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created sheet gets a bundle; the order saved under dataorder then replaces the
        // null left by the no-argument constructor.
        if (savedInstanceState != null) {
            transaksiRide = (TransaksiRide) savedInstanceState.getSerializable("dataorder");
        }
        // Runs in onCreate so the frameless style and theme are set before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME,R.style.MyBottomSheetDialogTheme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for the system, which re-creates the sheet after a rotation or a restart of the
        // process.
        outState.putSerializable("dataorder", transaksiRide);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_fragment_kpasar, container, false);
        // The application, cast to MainApp, supplies the Retrofit service, the URL check, the
        // toast helper and the login flag used by both requests.
        thisApp =(MainApp) this.getActivity().getApplication();
        thisActi= getActivity();
        fitur=v.findViewById(R.id.fitur);
        lokasiJemput=v.findViewById(R.id.lokasiJemput);
        lokasijemputDesc=v.findViewById(R.id.lokasiJemputDesc);
        lokasiAntar=v.findViewById(R.id.lokasiAntar);
        lokasiAntarDesc=v.findViewById(R.id.lokasiAntarDesc);
        idpesan=v.findViewById(R.id.idpesanan);
        penumpang=v.findViewById(R.id.penumpang);
        namapel=v.findViewById(R.id.namapel);
        namaToko=v.findViewById(R.id.namaMerchant);
        catatan=v.findViewById(R.id.catatan);
        fiturIcon=v.findViewById(R.id.fiturIcon);
        tolak=v.findViewById(R.id.btn_reject);
        belanjaVal=v.findViewById(R.id.belanjaVal);
        belanjadiskonVal=v.findViewById(R.id.belanjadiskonVal);
        ongkirVal=v.findViewById(R.id.ongkirVal);
        ongkirdiskonVal=v.findViewById(R.id.ongkirdiskonVal);
        bialayVal=v.findViewById(R.id.bialayVal);
        parkirVal=v.findViewById(R.id.parkirVal);
        totalbayarVal=v.findViewById(R.id.totalbayarVal);
        tunaiVal=v.findViewById(R.id.tunaiVal);
        dompetVal=v.findViewById(R.id.dompetVal);
        customerKeterangan=v.findViewById(R.id.customerKeterangan);
        driverongkirVal=v.findViewById(R.id.driverongkirVal);
        driverbialayVal=v.findViewById(R.id.driverbialayVal);
        driverparkirVal=v.findViewById(R.id.driverparkirVal);
        driverpotonganVal=v.findViewById(R.id.driverpotonganVal);
        driverpendapatanVal=v.findViewById(R.id.driverpendapatanVal);
        driverKeterangan=v.findViewById(R.id.driverKeterangan);
        callMerchant=v.findViewById(R.id.callMerchant);
        layout_pelanggan = v.findViewById(R.id.layout_pelanggan);
        layout_pelanggan.setVisibility(View.VISIBLE);
        LinearLayout layoutDetail=v.findViewById(R.id.detailOrder);
        // The detail container is set to the full display height in pixels so the sheet covers the
        // whole screen; the params object is changed in place, and the new height applies at the
        // first layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layoutDetail.getLayoutParams();
        params.height = getScreenHeight();

        Dialog dialog = getDialog();
        // Open and close animations come from the DialogAnimation style; a touch outside the sheet
        // cancels it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCanceledOnTouchOutside(true);
        // The sheet view exists only once the dialog shows; expanding it, skipping the collapsed
        // state and using a zero peek height make it open fully and close in one drag instead of
        // stopping half way.
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(0);
            }
        });


        //setup produk list
        RecyclerView resultRV = v.findViewById(R.id.produkList);
        // A one-column grid lays the products out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(thisActi, 1);
        orderAdapter = new ProdukFragmentAdapter(OrderLists, thisActi);
        resultRV.setLayoutManager(gridLayoutManager);

        resultRV.setAdapter(orderAdapter);
        // Lets the product list scroll together with the sheet instead of trapping the gesture.
        resultRV.setNestedScrollingEnabled(true);

        // Starts the detail request now; the reply lands after this method returns, so prices and
        // products may still be blank when the sheet first shows.
        get_orderdet();

        tolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog on each tap; because it is not cancelable, back and outside
                // touches do nothing and only the two buttons close it.
                rejectorderDialog = new Dialog(thisActi);
                rejectorderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rejectorderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rejectorderDialog.setContentView(R.layout.ride_popup_reject);
                rejectorderDialog.setCancelable(false);
                // The window attributes are copied before show() and applied after it, so the
                // popup spans the full width and wraps its height.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(rejectorderDialog.getWindow().getAttributes());
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                LoadingButton doreject = rejectorderDialog.findViewById(R.id.btn_doreject);
                LoadingButton cancelpop = rejectorderDialog.findViewById(R.id.cancelpopup);
                // This local EditText hides the catatan TextView field inside the listener, and
                // the reject note is read from it.
                EditText catatan = rejectorderDialog.findViewById(R.id.catatan);
                rejectorderDialog.show();
                rejectorderDialog.getWindow().setAttributes(layoutParams);
                catatan.requestFocus();
                InputMethodManager imm=(InputMethodManager)thisActi.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm!=null) {
                    // Forces the keyboard open for the note field that just took focus, so the
                    // driver can type without tapping first.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                }
                doreject.setOnClickListener(view -> {
                    String catatanString = catatan.getText().toString();
                    // An empty note stops here with a toast, and no request is sent.
                    if (catatanString.length() >0) {
                        // If validUrl rejects the URL, the tap does nothing: no toast and no
                        // loading state.
                        if (thisApp.validUrl("https://driver.app.example/ipa/driver/kpasar_orderreject/")) {
                            if (imm!=null) {
                                imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);
                            }
                            doreject.showLoading();
                            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
                            // Sends the transaction id and the typed note to the reject endpoint;
                            // the reply arrives on the callback below.
                            Call<GetAppOrderRejectResponseJson> call = apiService.doorderCancel("https://driver.app.example/ipa/driver/kpasar_orderreject/",transaksiRide.getIdTransaksi(),catatanString);
                            call.enqueue(new Callback<GetAppOrderRejectResponseJson>() {
                                @Override
                                public void onResponse(Call<GetAppOrderRejectResponseJson> call, Response<GetAppOrderRejectResponseJson> response) {
                                    doreject.hideLoading();
                                    if (response.isSuccessful()) {
                                        if (response.body().getStatus()!=null) {
                                            // An expired session clears the login flag and
                                            // restarts at the splash screen; finishAffinity closes
                                            // this activity and those below it in the task, so
                                            // back can't return here.
                                            if (response.body().getStatus().equals("loginexpired")) {
                                                thisApp.showAToast(thisActi,response.body().getMsg(),AToast.warning);
                                                thisApp.isLoggedIn = false;
                                                Intent i=new Intent(thisActi, ActivitySplash.class);
                                                thisActi.startActivity(i);
                                                thisActi.finishAffinity();
                                            } else if (response.body().getStatus().equals("success")) {
                                                rejectorderDialog.dismiss();
                                                if (imm!=null) {
                                                    imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);
                                                }
                                                thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);
                                                Intent i=new Intent(thisActi, ActivityMain.class);
                                                thisActi.startActivity(i);
                                                thisActi.finishAffinity();
                                            } else {
                                                thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);
                                            }
                                        } else {
                                            // A reply without a status is reported as invalid
                                            // JSON, tagged Status.
                                            thisApp.showAToast(thisActi,thisActi.getString(R.string.msg_jsonnotvalid)+ " (Status)",AToast.error);
                                        }
                                    } else {
                                        // A non-2xx reply is only logged; the driver sees no
                                        // message, though the loading spinner has already stopped.
                                        Log.e(TAG,thisActi.getString(R.string.msg_jsonnotvalid));
                                    }
                                }

                                @Override
                                public void onFailure(Call<GetAppOrderRejectResponseJson> call, Throwable t) {
                                    // On a network or parse failure the spinner stops and a
                                    // generic toast tagged Failure appears; the popup stays open.
                                    doreject.hideLoading();
                                    Log.e(TAG,t.getMessage());
                                    thisApp.showAToast(thisActi,thisActi.getString(R.string.msg_jsonnotvalid)+ " (Failure)",AToast.error);
                                }
                            });

                        }
                    } else {
                        thisApp.showAToast(thisActi,getResources().getString(R.string.global_msg_catatanreject),AToast.error);
                    }
                });

                // Closing the popup only hides the keyboard and dismisses it; no request is made.
                cancelpop.setOnClickListener(view -> {
                    if (imm!=null) {
                        imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);
                    }
                    rejectorderDialog.dismiss();
                });
            }
        });

        Log.e(TAG,"status "+transaksiRide.status);

        // The reject button shows only while the order is in DriverAcc or MerchantAcc status;
        // every other status hides it.
        if (transaksiRide.status!=OrderFoodStatus.DriverAcc && transaksiRide.status!=OrderFoodStatus.MerchantAcc) {
            tolak.setVisibility(View.GONE);
        } else {
            tolak.setVisibility(View.VISIBLE);
        }


        callMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE a tap only asks for the permission; after granting it, the
                // driver must tap again to reach the confirm dialog.
                if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
                } else {
                    final MaterialAlertDialogBuilder dialogbackmenu = new MaterialAlertDialogBuilder(thisActi);
                    // The question names the merchant taken from get_orderdet; before that reply
                    // the name reads null.
                    dialogbackmenu.setMessage(thisActi.getResources().getString(R.string.order_callmerchant)+ " " +namaMerchant  + " ?");
                    dialogbackmenu.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:"+noMerchant));
                            // Checked again right before dialing, since ACTION_CALL needs
                            // CALL_PHONE at the moment it starts.
                            if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
                            } else {
                                // ACTION_CALL dials noMerchant at once, without the dialer's own
                                // confirm step.
                                startActivity(intent);
                            }
                        }
                    });
                    // The no button needs no code; the dialog dismisses itself when any of its
                    // buttons is pressed.
                    dialogbackmenu.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    });

                    dialogbackmenu.show();
                }
            }
        });

        // These fields come straight from the passed order, so they show at once, unlike the price
        // views that wait for get_orderdet.
        namapel.setText(transaksiRide.getNama_pelanggan());
        idpesan.setText(transaksiRide.getIdTransaksitext());
        fitur.setText(transaksiRide.getOrderFiturtext());
        namaToko.setText(transaksiRide.getAlamatnamaAsal());
        // The pickup line and its description both show getAlamatAsal, while the store name line
        // above shows getAlamatnamaAsal.
        lokasiJemput.setText(transaksiRide.getAlamatAsal());
        lokasijemputDesc.setText(transaksiRide.getAlamatAsal());
        lokasiAntar.setText(transaksiRide.getAlamatnamaTujuan());
        lokasiAntarDesc.setText(transaksiRide.getAlamatTujuan());

        return v;
    }

    /**
     * Reads the system resources, so it returns the display height in pixels, not a size measured
     * from this window.
     */
    private static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Fetches the order detail by transaction id and fills the adapter, the merchant fields and
     * sixteen price views; onCreateView is the only caller here, and nothing is sent unless the
     * URL passes validUrl.
     */
    public void get_orderdet() {
        if (thisApp.validUrl("https://driver.app.example/ipa/driver/kfood_detail_v20023/")) {
            ApiServices apiService = this.thisApp.getServiceGson(ApiServices.class);
            Call<MitraOrderJson> call = apiService.get_mitraorder("https://driver.app.example/ipa/driver/kfood_detail_v20023/",transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<MitraOrderJson>() {
                @Override
                public void onResponse(Call<MitraOrderJson> call, Response<MitraOrderJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // Same expired-session handling as the reject request: the flag is
                            // cleared, the splash screen starts and the task is finished.
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi,response.body().getMsg(),AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent i=new Intent(thisActi, ActivitySplash.class);
                                thisActi.startActivity(i);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                // Only the first entry of orderdetail is used; get(0) throws when
                                // the list is empty.
                                mitraOrderDetailJson = response.body().getOrderdetail().get(0);
                                List<MitraOrderListJson> orderList = mitraOrderDetailJson.getOrderlist();
                                // The product rows reach the adapter only through this call.
                                orderAdapter.Updatelist(orderList);
                                namaMerchant = mitraOrderDetailJson.getMerchant_nama();
                                noMerchant = mitraOrderDetailJson.getMerchant_tlp();

                                // API 24 and newer use the two-argument fromHtml in compact mode;
                                // older versions have only the one-argument form, so both branches
                                // fill the same sixteen views from the same getters.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // The server sends these values as HTML strings, which are
                                    // shown as styled text rather than with their tags.
                                    belanjaVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_belanja(), Html.FROM_HTML_MODE_COMPACT));
                                    belanjadiskonVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_beladis(), Html.FROM_HTML_MODE_COMPACT));
                                    ongkirVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_ongkir(), Html.FROM_HTML_MODE_COMPACT));
                                    ongkirdiskonVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_ongdis(), Html.FROM_HTML_MODE_COMPACT));
                                    bialayVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_bilay(), Html.FROM_HTML_MODE_COMPACT));
                                    parkirVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_parkir(), Html.FROM_HTML_MODE_COMPACT));
                                    totalbayarVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_total(), Html.FROM_HTML_MODE_COMPACT));
                                    tunaiVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_tunai(), Html.FROM_HTML_MODE_COMPACT));
                                    dompetVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_dompet(), Html.FROM_HTML_MODE_COMPACT));
                                    customerKeterangan.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_keterangan(), Html.FROM_HTML_MODE_COMPACT));
                                    // The last six views hold the driver-side values from the same
                                    // detail entry.
                                    driverongkirVal.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_ongkir(), Html.FROM_HTML_MODE_COMPACT));
                                    driverbialayVal.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_bilay(), Html.FROM_HTML_MODE_COMPACT));
                                    driverparkirVal.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_parkir(), Html.FROM_HTML_MODE_COMPACT));
                                    driverpotonganVal.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_potongan(), Html.FROM_HTML_MODE_COMPACT));
                                    driverpendapatanVal.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_pendapatan(), Html.FROM_HTML_MODE_COMPACT));
                                    driverKeterangan.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_keterangan(), Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    belanjaVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_belanja()));
                                    belanjadiskonVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_beladis()));
                                    ongkirVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_ongkir()));
                                    ongkirdiskonVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_ongdis()));
                                    bialayVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_bilay()));
                                    parkirVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_parkir()));
                                    totalbayarVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_total()));
                                    tunaiVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_tunai()));
                                    dompetVal.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_dompet()));
                                    customerKeterangan.setText(Html.fromHtml(mitraOrderDetailJson.getCustomer_keterangan()));
                                    driverongkirVal.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_ongkir()));
                                    driverbialayVal.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_bilay()));
                                    driverparkirVal.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_parkir()));
                                    driverpotonganVal.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_potongan()));
                                    driverpendapatanVal.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_pendapatan()));
                                    driverKeterangan.setText(Html.fromHtml(mitraOrderDetailJson.getDriver_keterangan()));
                                }
                            } else {
                                // Any other status shows the server message and leaves the price
                                // views blank.
                                thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi,thisActi.getString(R.string.msg_jsonnotvalid)+ " (Status)",AToast.error);
                        }
                    } else {
                        // A non-2xx reply is only logged; the views stay unfilled and the driver
                        // sees nothing.
                        Log.e(TAG,thisActi.getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<MitraOrderJson> call, Throwable t) {
                    // On failure the detail views stay unfilled, and a generic toast tagged
                    // Failure appears.
                    Log.e(TAG,t.getMessage());
                    thisApp.showAToast(thisActi,thisActi.getString(R.string.msg_jsonnotvalid)+ " (Failure)",AToast.error);
                }
            });
        }
    }
}
