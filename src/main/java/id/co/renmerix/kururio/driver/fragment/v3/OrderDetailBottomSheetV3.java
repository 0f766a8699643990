/*
 * Shows one order's details in a full-height bottom sheet: a location header, then image, product,
 * contact, map-point and price lists, each filled only when the order has items for it. The host
 * builds the sheet from an Activity and an Order, may turn on the reorder and cancel buttons with
 * showBtnReOrder and showBtnCancel before it is shown, and registers a ClickListener to learn of a
 * confirmed reorder. The order and both flags go into the saved instance state and are read back
 * in onCreate, so a re-created sheet rebuilds the same view. Contact rows start a phone call or a
 * WhatsApp chat, and map rows open Google Maps. Cancelling sends a required note to the
 * order-cancel endpoint and closes the host activity when the server reports success.
 */
package id.co.renmerix.kururio.driver.fragment.v3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.droidbond.loadingbutton.LoadingButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailBoxgmapAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailBoxketAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailHargroAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailImageAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailProdukAdapter;
import id.co.renmerix.kururio.driver.model.v3.Boxgmap;
import id.co.renmerix.kururio.driver.model.v3.Boxket;
import id.co.renmerix.kururio.driver.model.v3.OrdImg;
import id.co.renmerix.kururio.driver.model.v3.Order;
import id.co.renmerix.kururio.driver.model.v3.OrderCancelResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.Produk;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;
import id.co.renmerix.kururio.driver.view.v3.ActivityZoomImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailBottomSheetV3 extends BottomSheetDialogFragment {
    /**
     * Host activity, used as the context for every dialog, adapter, toast and intent here; after
     * re-creation it comes from getActivity() in onCreate instead of from the constructor.
     */
    private Activity thisActi;
    private MainApp thisApp;
    /**
     * Called only from the reorder confirmation, with no null check, so setClickListener has to be
     * called before the user can confirm a reorder.
     */
    private ClickListener clickListener;
    private Order order;
    /**
     * Both start false and are read only in onCreateView, so the show methods must be called
     * before the view is created to have any effect.
     */
    private boolean order_btncancel_show,order_btnreorder_show;
    /**
     * The sheet's own dialog, kept in a field so nested click handlers can dismiss the sheet even
     * where a DialogInterface parameter named dialog hides it.
     */
    private Dialog dialog;
    private static final String TAG = "OrderDetailBottomSheetV3";

    /**
     * Takes the data directly; the flags are reset so both buttons stay hidden unless the host
     * asks for them.
     */
    public OrderDetailBottomSheetV3(Activity acti, Order orderx){
        thisActi = acti;
        order=orderx;
        order_btnreorder_show = false;
        order_btncancel_show = false;
    }

    /**
     * For the system, which re-creates the sheet after a rotation or a restart of the process;
     * onCreate then takes back what onSaveInstanceState kept.
     */
    public OrderDetailBottomSheetV3() {
    }
    /**
     * Only stores the flag; visibility is applied when onCreateView runs.
     */
    public void showBtnCancel(boolean show){
        order_btncancel_show = show;
    }
    public void showBtnReOrder(boolean show){
        order_btnreorder_show = show;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system re-created the fragment through the no-argument
        // constructor, so the fields are restored from the same keys onSaveInstanceState writes;
        // renaming a key on one side only leaves order null and the sheet closes itself.
        if (savedInstanceState != null) {
            thisActi = getActivity();
            order = (Order) savedInstanceState.getSerializable("order");
            order_btncancel_show = savedInstanceState.getBoolean("btncancel");
            order_btnreorder_show = savedInstanceState.getBoolean("btnreorder");
        }
        // The style has to be set here, before the dialog is built, or the frameless bottom-sheet
        // theme is not applied.
        setStyle(STYLE_NO_FRAME, R.style.MyBottomSheetDialogTheme);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for the system, which re-creates the sheet after a rotation or a restart of the
        // process.
        outState.putSerializable("order", order);
        outState.putBoolean("btncancel", order_btncancel_show);
        outState.putBoolean("btnreorder", order_btnreorder_show);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        final View v = inflater.inflate(R.layout.orderdetail_bottomsheet_v3, container, false);
        // The application object supplies the toasts, URL check, Retrofit service and login state
        // used by the handlers below.
        thisApp = ((MainApp) thisActi.getApplication());
        dialog=getDialog();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCanceledOnTouchOutside(true);
        // Once shown, the sheet is forced fully open, and with skipCollapsed and a zero peek
        // height a downward drag closes it instead of stopping at a half-open state.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(0);
            }
        });

        // With no order there is nothing to render, so the sheet closes and the bare layout is
        // returned.
        if (order==null){
            dialog.dismiss();
            return v;
        }
        LinearLayout order_layout_lokasi = v.findViewById(R.id.order_layout_lokasi);
        // The header appears only when the order id exists and the transaction id is non-empty;
        // each text below is set only when its value is present, so missing fields keep the
        // layout's default text.
        if (order.getOrder_id()!=null&&order.getId_transaksi()!=null&&!order.getId_transaksi().equals("")){
            order_layout_lokasi.setVisibility(LinearLayout.VISIBLE);
            TextView order_id = v.findViewById(R.id.order_id);TextView order_time = v.findViewById(R.id.order_time);
            TextView order_orig_title = v.findViewById(R.id.order_orig_title);TextView order_orig_desc = v.findViewById(R.id.order_orig_desc);
            TextView order_dest_title = v.findViewById(R.id.order_dest_title);TextView order_dest_desc = v.findViewById(R.id.order_dest_desc);
            TextView order_jarak = v.findViewById(R.id.order_jarak);
            TextView order_status_text = v.findViewById(R.id.order_status_text);
            if (order.getOrder_id()!=null){order_id.setText(order.getOrder_id());}
            if (order.getOrder_time()!=null){order_time.setText(order.getOrder_time());}
            if (order.getOrder_orig_title()!=null){order_orig_title.setText(order.getOrder_orig_title());}
            if (order.getOrder_orig_desc()!=null){order_orig_desc.setText(order.getOrder_orig_desc());}
            if (order.getOrder_dest_title()!=null){order_dest_title.setText(order.getOrder_dest_title());}
            if (order.getOrder_dest_desc()!=null){order_dest_desc.setText(order.getOrder_dest_desc());}
            if (order.getOrder_jarak()!=null){order_jarak.setText(order.getOrder_jarak());}
            if (order.getOrder_status_text()!=null){
                order_status_text.setText(order.getOrder_status_text());

                // Text and background colours arrive as strings that Color.parseColor reads, such
                // as "#RRGGBB"; SRC_ATOP tints the existing background drawable, keeping its shape
                // while replacing its colour.
                order_status_text.setTextColor(Color.parseColor(order.getOrder_status_tewar()));
                order_status_text.getBackground().setColorFilter(Color.parseColor(order.getOrder_status_bawar()), PorterDuff.Mode.SRC_ATOP);
            }

        } else {
            order_layout_lokasi.setVisibility(LinearLayout.GONE);
        }

        // Images show in a one-column grid, which acts as a vertical list; tapping one opens
        // ActivityZoomImage with its title and uimg extras.
        if (order.getOrdimgs()!=null&&order.getOrdimgs().size()>0){
            OrderDetailImageAdapter adapter = new OrderDetailImageAdapter(thisActi);
            RecyclerView rView = v.findViewById(R.id.previmgRecycleview);
            rView.setLayoutManager(new GridLayoutManager(thisActi, 1));
            rView.setAdapter(adapter);
            adapter.setClickListener(new OrderDetailImageAdapter.ClickListener() {
                @Override
                public void click(OrdImg img) {
                    Intent inten = new Intent(thisActi, ActivityZoomImage.class);
                    inten.putExtra("title", img.getTitle());
                    inten.putExtra("uimg", img.getUimg());
                    startActivity(inten);
                }
            });
            adapter.addAll(order.getOrdimgs());
        }
        LinearLayout order_produk_layout = v.findViewById(R.id.order_produk_layout);
        // Products are listed for display only; the click listener is left empty, and the whole
        // section is hidden when there are none.
        if (order.getProduks()!=null&&order.getProduks().size()>0){
            order_produk_layout.setVisibility(LinearLayout.VISIBLE);
            OrderDetailProdukAdapter adapter = new OrderDetailProdukAdapter(thisActi);
            RecyclerView rView = v.findViewById(R.id.produk_recyclerview);
            rView.setLayoutManager(new GridLayoutManager(thisActi, 1));
            rView.setAdapter(adapter);
            adapter.addAll(order.getProduks());
            adapter.setClickListener(new OrderDetailProdukAdapter.ClickListener() {
                @Override
                public void click(Produk produk) {

                }
            });
        } else {
            order_produk_layout.setVisibility(LinearLayout.GONE);
        }

        // Contact rows report which child view was tapped through actionId, so one listener
        // handles both the call and the WhatsApp actions.
        if (order.getBoxkets()!=null&&order.getBoxkets().size()>0){
            OrderDetailBoxketAdapter adapter = new OrderDetailBoxketAdapter(thisActi);
            RecyclerView rView = v.findViewById(R.id.boxket_recyclerview);
            rView.setLayoutManager(new GridLayoutManager(thisActi, 1));
            rView.setAdapter(adapter);
            adapter.addAll(order.getBoxkets());
            adapter.setClickListener(new OrderDetailBoxketAdapter.ClickListener() {
                @Override
                public void click(Boxket boxket, int actionId) {
                    // Without CALL_PHONE no call is placed: the user sees an explanation and a
                    // permission request with request code 2, whose result goes to the host
                    // activity because the request is made through it, and must tap again once the
                    // permission is granted.
                    if (actionId==R.id.boxket_nohp){
                        if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // If the permission is not granted
                            // Requesting for permission
                            new AlertDialog.Builder(thisActi)
                                    .setTitle(R.string.title_call_permission)
                                    .setMessage(R.string.msg_call_permission)
                                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            //Prompt the user once explanation has been shown
                                            ActivityCompat.requestPermissions(thisActi,
                                                    new String[]{Manifest.permission.CALL_PHONE},  2);
                                        }
                                    })
                                    .create()
                                    .show();
                            // This request runs straight away, so the system prompt opens together
                            // with the explanation dialog; the dialog's OK button sends the same
                            // request again.
                            ActivityCompat.requestPermissions(
                                    thisActi,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    2);
                        } else {
                            // With the permission held, a confirmation lists line1 and line2 of
                            // the contact; OK fires ACTION_CALL, which dials the number at once
                            // rather than opening the dialer.
                            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(thisActi);
                            String msg = getString(R.string.msg_callhpask)+"\n"+boxket.getBoxket_line1()+"\n"+boxket.getBoxket_line2();
                            alert.setTitle(getString(R.string.btn_call));
                            alert.setMessage(msg);
                            alert.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + boxket.getBoxket_nohp()));
                                startActivity(intent);
                            }});
                            alert.setNegativeButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { }});
                            alert.show();
                        }
                    } else if (actionId==R.id.boxket_whatsapp){
                        // Nothing happens for a null or empty number; otherwise the message text
                        // is "Hii, " followed by line1, passed with the number as query parameters
                        // of the WhatsApp send URL.
                        String phoneNumber = boxket.getBoxket_nohp();
                        String text = "Hii, "+boxket.getBoxket_line1();
                        if (phoneNumber !=null&&!phoneNumber.equals("")){
                            String uri_url = "https://api.whatsapp.com/send?phone="+phoneNumber +"&text="+text;
                            try {
                                // getPackageInfo serves only as an installed check: it throws
                                // NameNotFoundException when the package is absent, so the
                                // standard app is tried first, then WhatsApp Business, and a toast
                                // is shown when neither is installed.
                                thisActi.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                                Intent uri_whatsapp = new Intent(Intent.ACTION_VIEW);
                                uri_whatsapp.setData(Uri.parse(uri_url));
                                startActivity(uri_whatsapp);
                            } catch(PackageManager.NameNotFoundException e) {
                                // Fall back to WhatsApp Business
                                try {
                                    thisActi.getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                                    Intent uri_whatsapp = new Intent(Intent.ACTION_VIEW);
                                    uri_whatsapp.setData(Uri.parse(uri_url));
                                    startActivity(uri_whatsapp);
                                } catch(PackageManager.NameNotFoundException e2) {
                                    thisApp.showAToast(thisActi,"Whatsapp app not installed in your phone",AToast.error);
                                    e2.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        if (order.getBoxgmaps()!=null&&order.getBoxgmaps().size()>0){
            OrderDetailBoxgmapAdapter adapter = new OrderDetailBoxgmapAdapter(thisActi);
            RecyclerView rView = v.findViewById(R.id.boxgmap_recyclerview);
            rView.setLayoutManager(new GridLayoutManager(thisActi, 1));
            rView.setAdapter(adapter);
            adapter.addAll(order.getBoxgmaps());
            adapter.setClickListener(new OrderDetailBoxgmapAdapter.ClickListener() {
                @Override
                public void click(Boxgmap map, int actionId) {
                    // Rows with an empty latitude or longitude are ignored; otherwise, for
                    // example, lat "-6.2" and lng "106.8" give daddr=-6.2,106.8, a directions
                    // request to that point.
                    if (!map.getLat().equals("")&&!map.getLng().equals("")) {
                        String geo = "http://maps.google.com/maps?daddr="+map.getLat()+","+map.getLng();
                        Intent MapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
                        // setClassName pins the intent to the Google Maps app's activity, so the
                        // link goes there instead of to a browser chooser.
                        MapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(MapIntent);
                    }
                }
            });
        }

        // Price rows are display-only and get no click listener.
        if (order.getHargros()!=null&&order.getHargros().size()>0){
            OrderDetailHargroAdapter adapter = new OrderDetailHargroAdapter(thisActi);
            RecyclerView rView = v.findViewById(R.id.hargro_recyclerview);
            rView.setLayoutManager(new GridLayoutManager(thisActi, 1));
            rView.setAdapter(adapter);
            adapter.addAll(order.getHargros());
        }

        RelativeLayout order_btn_reorder = v.findViewById(R.id.order_btn_reorder);
        // Hidden first and shown only when the flag is set; the click listener is attached either
        // way but can only fire while the button is visible.
        order_btn_reorder.setVisibility(RelativeLayout.GONE);
        if (order_btnreorder_show){
            order_btn_reorder.setVisibility(RelativeLayout.VISIBLE);
        }
        order_btn_reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(thisActi);
                String msg = getString(R.string.msg_orderagainask);
                alert.setTitle(getString(R.string.order_detail));
                alert.setMessage(msg);
                alert.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {
                    // The host gets the reorder button id together with the order, and then the
                    // sheet closes; the qualified outer dialog is needed because the handler's own
                    // parameter is also named dialog.
                    clickListener.click(R.id.order_btn_reorder, order);
                    OrderDetailBottomSheetV3.this.dialog.dismiss();
                }});
                alert.setNegativeButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) {}});
                alert.show();
            }
        });
        RelativeLayout order_btn_cancel = v.findViewById(R.id.order_btn_cancel);
        order_btn_cancel.setVisibility(RelativeLayout.GONE);
        if (order_btncancel_show){
            order_btn_cancel.setVisibility(RelativeLayout.VISIBLE);
        }
        order_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note popup is a plain Dialog with a transparent background and no title;
                // since it cannot be cancelled, only its two buttons close it.
                final Dialog rejectorderDialog=new Dialog(thisActi);
                rejectorderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestWindowFeature has to come before setContentView, as the platform rejects
                // feature requests once content has been added.
                rejectorderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rejectorderDialog.setContentView(R.layout.ride_popup_reject);
                rejectorderDialog.setCancelable(false);
                // Layout parameters are copied from the popup window and widened to full screen
                // width, then applied after show().
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(rejectorderDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                LoadingButton rejectbtn = rejectorderDialog.findViewById(R.id.btn_doreject);
                LoadingButton btn_cancelpopup = rejectorderDialog.findViewById(R.id.cancelpopup);
                EditText catatan = rejectorderDialog.findViewById(R.id.catatan);
                rejectorderDialog.show();
                rejectorderDialog.getWindow().setAttributes(lp);

                // The note field takes focus and the keyboard is forced open; both exit paths hide
                // it again through the same InputMethodManager.
                catatan.requestFocus();
                InputMethodManager imm = (InputMethodManager) thisActi.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                rejectbtn.setOnClickListener(rejectbtnView -> {

                    MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(thisActi);
                    // The confirmation repeats the order id so the driver can check which order is
                    // being cancelled.
                    String msg = getString(R.string.msg_ordercancelask)+"\n"+order.getOrder_id();
                    alert.setTitle(getString(R.string.order_detail));
                    alert.setMessage(msg);
                    alert.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {
                        String catatanstring = catatan.getText().toString();
                        // An empty note only shows msg_catatanreject and leaves the popup open for
                        // typing; a non-empty note closes the popup and keyboard before any
                        // request is made.
                        if (catatanstring.length() > 0) {
                            rejectorderDialog.dismiss();
                            if (imm != null)imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);
                            // The request goes out only when validUrl accepts the endpoint;
                            // otherwise nothing more happens once the popup is closed.
                            if (thisApp.validUrl("https://driver.app.courier.example/ipa/driver/ordercancel/")) {
                                ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
                                // The transaction id and the note go to the endpoint; enqueue runs
                                // the call in the background, and Retrofit on Android delivers the
                                // callbacks on the main thread, so they can touch views and start
                                // activities.
                                Call<OrderCancelResponseV3Json> call = apiService.get_ordercancelv3(
                                        "https://driver.app.courier.example/ipa/driver/ordercancel/", order.getId_transaksi(), catatanstring
                                );
                                call.enqueue(new Callback<OrderCancelResponseV3Json>() {
                                    @Override
                                    public void onResponse(Call<OrderCancelResponseV3Json> call, Response<OrderCancelResponseV3Json> response) {
                                        // A non-2xx reply is only logged; a 2xx reply is sorted by
                                        // its status string against the app's logout-expired and
                                        // success values.
                                        if (response.isSuccessful()) {
                                            if (response.body().getStatus() != null) {
                                                // An expired session clears the login flag, opens
                                                // the splash screen and finishes every activity in
                                                // the task with finishAffinity, so the driver must
                                                // sign in again.
                                                if (response.body().getStatus().equals(thisApp.responseLogoutExpired)) {
                                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                                    thisApp.isLoggedIn = false;
                                                    Intent intent = new Intent(thisActi, ActivitySplash.class);
                                                    thisActi.startActivity(intent);
                                                    thisActi.finishAffinity();
                                                } else {
                                                    if (response.body().getStatus().equals(thisApp.responseSuccessString)) {
                                                        // On success the popup, the sheet and the host
                                                        // activity are all closed before the server's
                                                        // message is shown.
                                                        rejectorderDialog.dismiss();OrderDetailBottomSheetV3.this.dialog.dismiss();thisActi.finish();
                                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.success);
                                                    } else {
                                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                                    }
                                                }
                                            } else {
                                                // A reply body without a status is treated as
                                                // malformed JSON and the user is told so.
                                                thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                                            }
                                        } else {
                                            Log.e(TAG, thisActi.getString(R.string.msg_jsonnotvalid));
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<OrderCancelResponseV3Json> call, Throwable t) {
                                        // onFailure covers network errors and replies that could
                                        // not be turned into the response object; both are logged
                                        // and shown as a failure toast.
                                        Log.e(TAG, t.getMessage());
                                        thisApp.showAToast(thisActi, thisActi.getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                                    }
                                });
                            }
                        } else {
                            thisApp.showAToast(thisActi, getResources().getString(R.string.msg_catatanreject), AToast.error);
                        }

                    }});
                    // Closing the confirmation closes the whole note popup too, so the typed note
                    // is discarded.
                    alert.setNegativeButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) {
                        rejectorderDialog.dismiss();
                    }});
                    alert.show();

                });
                // Hides the keyboard before dismissing, since the popup's window token is used to
                // find it.
                btn_cancelpopup.setOnClickListener(btn_cancelpopupView -> {
                    if (imm != null)imm.hideSoftInputFromWindow(catatan.getWindowToken(), 0);
                    rejectorderDialog.dismiss();
                });
            }
        });
        return v;
    }

    /**
     * Must be called before a reorder can be confirmed; the listener is kept until it is replaced.
     */
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }
    /**
     * actionId is a view id; in this class only the reorder confirmation calls it, passing
     * R.id.order_btn_reorder and the displayed order.
     */
    public interface ClickListener {void click(int actionId, Order order);}
}
