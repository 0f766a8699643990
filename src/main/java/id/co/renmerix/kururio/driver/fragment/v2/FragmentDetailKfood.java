/*
 * Shows one food order to a driver in a bottom sheet and lets them reject it or phone the
 * merchant. The TransaksiRide given at construction, or restored from saved state, fills the names
 * and addresses at once and gives the id for two server calls. get_orderdet fetches the order
 * detail and, when it arrives, fills the product list, the customer and driver money rows, and the
 * merchant name and number that the call button reads. The reject button is shown only in the
 * DriverAcc and MerchantAcc statuses and opens a note dialog that posts the rejection. thisApp and
 * thisActi are set in onCreateView before either request, and both requests' callbacks use them
 * for toasts and for restarting at the splash or main screen.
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
 * Bottom sheet for one order. Only transaksiRide survives re-creation; the other fields are
 * rebuilt or refetched each time the view is created.
 */
public class FragmentDetailKfood extends BottomSheetDialogFragment {

    /**
     * Request code for both CALL_PHONE requests. The requests go through the activity, so the
     * answer reaches the activity's onRequestPermissionsResult, not this fragment.
     */
    static final int REQUEST_PERMISSION_CALL = 992;
    private final static String TAG = "FragmentDetailKfood";

    private MainApp thisApp;
    /**
     * Source of the order id sent to both endpoints, of the status that decides whether reject is
     * shown, and of the header texts.
     */
    private TransaksiRide transaksiRide;
    /**
     * Also reset to getActivity() in onCreateView, so a sheet re-created through the no-argument
     * constructor still gets its host.
     */
    private Activity thisActi;
    private List<MitraOrderListJson> OrderLists;
    private ProdukFragmentAdapter orderAdapter;
    /**
     * First entry of the server's orderdetail list, set only on a "success" detail response.
     */
    private MitraOrderDetailJson mitraOrderDetailJson;
    /**
     * Built fresh on every tap of the reject button and dismissed by its cancel button or by a
     * successful rejection.
     */
    private Dialog rejectorderDialog;
    private TextView fitur, lokasiJemput, lokasiAntar, idpesan, namaToko, penumpang, namapel,
            catatan, belanjaVal, belanjadiskonVal, ongkirVal, ongkirdiskonVal, bialayVal, parkirVal,
            totalbayarVal, tunaiVal, dompetVal, driverongkirVal, driverbialayVal, driverparkirVal,
            driverKeterangan, customerKeterangan, lokasiAntarDesc, lokasijemputDesc, driverpendapatanVal, driverpotonganVal;
    private ImageView fiturIcon;
    private MaterialButton tolak;
    /**
     * Filled only when get_orderdet succeeds; the call confirmation and the tel: URI read them.
     */
    private String noMerchant, namaMerchant;
    private LinearLayout callMerchant, layout_pelanggan;

    /**
     * Used by the code that opens the sheet; the order given here is what onSaveInstanceState
     * later keeps.
     */
    public FragmentDetailKfood(Activity thisActi, TransaksiRide transaksiRide) {
        this.transaksiRide = transaksiRide;
        this.thisActi = thisActi;
    }

    /**
     * For the system, which re-creates the sheet after a rotation or a restart of the process;
     * onCreate then takes back what onSaveInstanceState kept.
     */
    public FragmentDetailKfood() {
    }

    /**
     * Restores the order under the same "dataorder" key that onSaveInstanceState writes. setStyle
     * runs here because DialogFragment only honours it before the dialog is built.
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
     * Order of steps matters: views are found first, then the adapter is attached, and only then
     * does get_orderdet start, because its callback writes to the adapter and the money TextViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Get the views
        View v = inflater.inflate(R.layout.bottomsheet_fragment_kfood, container, false);
        // thisApp must be set here, before get_orderdet and the reject click use validUrl and
        // getServiceGson.
        thisApp = (MainApp) getActivity().getApplication();
        thisActi = getActivity();

        //find views
        fitur = v.findViewById(R.id.fitur);
        lokasiJemput = v.findViewById(R.id.lokasiJemput);
        lokasijemputDesc = v.findViewById(R.id.lokasiJemputDesc);
        lokasiAntar = v.findViewById(R.id.lokasiAntar);
        lokasiAntarDesc = v.findViewById(R.id.lokasiAntarDesc);
        idpesan = v.findViewById(R.id.idpesanan);
        penumpang = v.findViewById(R.id.penumpang);
        namapel = v.findViewById(R.id.namapel);
        namaToko = v.findViewById(R.id.namaMerchant);
        catatan = v.findViewById(R.id.catatan);
        fiturIcon = v.findViewById(R.id.fiturIcon);
        tolak = v.findViewById(R.id.btn_reject);

        belanjaVal = v.findViewById(R.id.belanjaVal);
        belanjadiskonVal = v.findViewById(R.id.belanjadiskonVal);
        ongkirVal = v.findViewById(R.id.ongkirVal);
        ongkirdiskonVal = v.findViewById(R.id.ongkirdiskonVal);
        bialayVal = v.findViewById(R.id.bialayVal);
        parkirVal = v.findViewById(R.id.parkirVal);
        totalbayarVal = v.findViewById(R.id.totalbayarVal);
        tunaiVal = v.findViewById(R.id.tunaiVal);
        dompetVal = v.findViewById(R.id.dompetVal);
        customerKeterangan = v.findViewById(R.id.customerKeterangan);
        driverongkirVal = v.findViewById(R.id.driverongkirVal);
        driverbialayVal = v.findViewById(R.id.driverbialayVal);
        driverparkirVal = v.findViewById(R.id.driverparkirVal);
        driverpotonganVal = v.findViewById(R.id.driverpotonganVal);
        driverpendapatanVal = v.findViewById(R.id.driverpendapatanVal);
        driverKeterangan = v.findViewById(R.id.driverKeterangan);
        callMerchant = v.findViewById(R.id.callMerchant);

        layout_pelanggan = v.findViewById(R.id.layout_pelanggan);
        // Made visible every time the sheet is shown, whatever the order's status.
        layout_pelanggan.setVisibility(View.VISIBLE);

        LinearLayout l = v.findViewById(R.id.detailOrder);

        // The params object is changed in place before the view is laid out, so the first layout
        // uses it. It makes the detail section as tall as the display metrics height, e.g. 2000
        // pixels on a display reporting 2000.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) l.getLayoutParams();
        params.height = getScreenHeight();

        // DialogFragment builds its dialog before it inflates the view, so getDialog() has a
        // dialog to configure here.
        final Dialog dialog = getDialog();

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCanceledOnTouchOutside(true);
        // When the sheet shows, it is opened fully. Skipping the collapsed state with a peek
        // height of 0 means a downward drag dismisses it instead of stopping half open.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = ((Dialog) dialogInterface).findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(0);
            }
        });

        RecyclerView listview = v.findViewById(R.id.produkList);
        // A grid with a span count of 1 lays the products out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(thisActi, 1);
        orderAdapter = new ProdukFragmentAdapter(OrderLists, thisActi);
        listview.setLayoutManager(gridLayoutManager);
        listview.setAdapter(orderAdapter);

        listview.setNestedScrollingEnabled(true);

        // Starts the asynchronous detail request; the fields fill when the response arrives, after
        // this method has returned.
        get_orderdet();

        tolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) stops back presses and outside touches from closing it, so
                // only the cancel button or a successful rejection ends it.
                rejectorderDialog = new Dialog(thisActi);
                rejectorderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rejectorderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rejectorderDialog.setContentView(R.layout.ride_popup_reject);
                rejectorderDialog.setCancelable(false);

                // The default attributes are copied and widened to full width. They are applied
                // after show(), once the window is in place.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(rejectorderDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                final LoadingButton btn_doreject = rejectorderDialog.findViewById(R.id.btn_doreject);
                LoadingButton cancelpopup = rejectorderDialog.findViewById(R.id.cancelpopup);
                final EditText catatan = rejectorderDialog.findViewById(R.id.catatan);

                rejectorderDialog.show();
                rejectorderDialog.getWindow().setAttributes(lp);
                // The note field takes focus and the keyboard is forced open, so the driver can
                // type the reason at once.
                catatan.requestFocus();
                final InputMethodManager imm = (InputMethodManager) thisActi.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null)
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                btn_doreject.setOnClickListener(v1 -> {
                    final String catatannya;
                    catatannya = catatan.getText().toString();

                    // Any non-empty note is accepted, even one made only of spaces; an empty note
                    // only shows the reason-required toast.
                    if (catatannya.length() > 0) {
                        // When validUrl rejects the address nothing happens: no request, no
                        // loading state and no message.
                        if (thisApp.validUrl("https://driver.api.example/ipa/driver/kfood_orderreject/")) {
                            if (imm != null)
                                imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);

                            // The loading state stays until one of the two callbacks hides it.
                            btn_doreject.showLoading();

                            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
                            // Sends the order id and the typed note to the reject endpoint.
                            Call<GetAppOrderRejectResponseJson> call = apiService.doorderCancel("https://driver.api.example/ipa/driver/kfood_orderreject/", transaksiRide.getIdTransaksi(), catatannya);
                            call.enqueue(new Callback<GetAppOrderRejectResponseJson>() {
                                @Override
                                public void onResponse(Call<GetAppOrderRejectResponseJson> thecall, Response<GetAppOrderRejectResponseJson> response) {
                                    btn_doreject.hideLoading();
                                    if (response.isSuccessful()) {
                                        if (response.body().getStatus() != null) {
                                            // An expired session clears the logged-in flag, opens
                                            // the splash screen and finishes every activity of
                                            // this task through finishAffinity.
                                            if (response.body().getStatus().equals("loginexpired")) {
                                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                                thisApp.isLoggedIn = false;
                                                Intent launchNewIntent = new Intent(thisActi, ActivitySplash.class);
                                                thisActi.startActivity(launchNewIntent);
                                                thisActi.finishAffinity();
                                            } else if (response.body().getStatus().equals("success")) {
                                                rejectorderDialog.dismiss();
                                                if (imm != null)
                                                    imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);

                                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                                Intent launchNewIntent = new Intent(thisActi, ActivityMain.class);
                                                thisActi.startActivity(launchNewIntent);
                                                thisActi.finishAffinity();

                                            } else {
                                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                            }
                                        } else {
                                            thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                                        }
                                    } else {
                                        Log.e(TAG, thisActi.getString(R.string.msg_jsonnotvalid));
                                    }
                                }

                                @Override
                                public void onFailure(Call<GetAppOrderRejectResponseJson> thecall, Throwable t) {
                                    btn_doreject.hideLoading();
                                    Log.e(TAG, t.getMessage());
                                    thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                                }
                            });
                        }
                    } else {
                        thisApp.showAToast(thisActi, getResources().getString(R.string.global_msg_catatanreject), AToast.error);
                    }
                });

                // Closes the dialog without sending anything, hiding the keyboard first.
                cancelpopup.setOnClickListener(v12 -> {
                    if (imm != null)
                        imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);
                    rejectorderDialog.dismiss();
                });
            }
        });

        Log.e(TAG, "status " + String.valueOf(transaksiRide.status));
        // The reject button appears only for DriverAcc and MerchantAcc; every other status hides
        // it.
        if (transaksiRide.status == OrderFoodStatus.DriverAcc || transaksiRide.status == OrderFoodStatus.MerchantAcc) {
            tolak.setVisibility(View.VISIBLE);
        } else {
            tolak.setVisibility(View.GONE);
        }

        //---------------------------------------------- TELEPON ---------------------------------------//
        callMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CALL_PHONE the tap only asks for the permission and shows no dialog, so
                // the driver must tap again once it is granted.
                if (ActivityCompat.checkSelfPermission(thisActi, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);
                    // The merchant name comes from the detail response; the confirmation asks
                    // whether to call that merchant.
                    builder.setMessage(thisActi.getResources().getString(R.string.order_callmerchant) + " " + namaMerchant + " ?");
                    builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // ACTION_CALL places the call straight away without the dialer's
                            // confirmation, which is why it needs CALL_PHONE.
                            intent.setData(Uri.parse("tel:" + noMerchant));
                            // Checked again because the permission may be revoked while the
                            // confirmation is open.
                            if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
                            } else {
                                startActivity(intent);
                            }
                        }
                    });

                    // The builder dismisses the dialog on "Tidak" by itself, so the empty handler
                    // just closes it.
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();
                }
            }
        });

        // Header fields come straight from the passed order and show before the detail request
        // returns. The pickup name and description both use getAlamatAsal, while the drop-off uses
        // a separate name and address.
        namapel.setText(transaksiRide.getNama_pelanggan());
        idpesan.setText(transaksiRide.getIdTransaksitext());
        fitur.setText(transaksiRide.getOrderFiturtext());
        namaToko.setText(transaksiRide.getAlamatnamaAsal());
        lokasiJemput.setText(transaksiRide.getAlamatAsal());
        lokasijemputDesc.setText(transaksiRide.getAlamatAsal());
        lokasiAntar.setText(transaksiRide.getAlamatnamaTujuan());
        lokasiAntarDesc.setText(transaksiRide.getAlamatTujuan());

        return v;
    }

    /**
     * Reads the system display metrics, so it works without a fragment context.
     */
    private static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Fetches the order detail by transaction id. If validUrl rejects the address, no request is
     * made and the money rows keep their layout defaults.
     */
    public void get_orderdet() {
        if (thisApp.validUrl("https://driver.api.example/ipa/driver/kfood_detail_v20023/")) {
            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
            Call<MitraOrderJson> call = apiService.get_mitraorder("https://driver.api.example/ipa/driver/kfood_detail_v20023/", transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<MitraOrderJson>() {
                @Override
                public void onResponse(Call<MitraOrderJson> thecall, Response<MitraOrderJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // An expired session is handled as in the reject flow: logged-out
                            // flag, splash screen, and all activities finished.
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent launchNewIntent = new Intent(thisActi, ActivitySplash.class);
                                thisActi.startActivity(launchNewIntent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                // Only the first detail entry is used; any further entries in the
                                // list are ignored.
                                mitraOrderDetailJson = response.body().getOrderdetail().get(0);
                                List<MitraOrderListJson> orderlist = mitraOrderDetailJson.getOrderlist();
                                // Replaces the adapter's rows with this order's products.
                                orderAdapter.Updatelist(orderlist);

                                namaMerchant = mitraOrderDetailJson.getMerchant_nama();
                                noMerchant = mitraOrderDetailJson.getMerchant_tlp();
                                // From API 24 the two-argument fromHtml is used; compact mode puts
                                // single line breaks between block elements. Older devices use the
                                // one-argument form, and both branches fill the same sixteen
                                // fields.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
                                // Any other status shows the server's message and leaves the money
                                // rows unfilled.
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            // A body without a status gets the generic invalid-JSON toast tagged
                            // "(Status)".
                            thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        // A non-2xx answer is only logged, so the sheet stays on its initial texts
                        // with no message.
                        Log.e(TAG, thisActi.getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<MitraOrderJson> thecall, Throwable t) {
                    // Network or parsing failure: logs the cause and shows the toast tagged
                    // "(Failure)".
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

}
