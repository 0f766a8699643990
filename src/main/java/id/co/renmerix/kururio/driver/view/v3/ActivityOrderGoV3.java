/*
 * Shows one active delivery order to the driver on a map and lets the driver move it forward
 * through server-supplied action buttons. onCreate reads the transaction id from the intent, wires
 * the buttons and requests the map. Once location permission is granted, onMapReady starts
 * getOrderMap, which draws markers and route lines, and getOrderUpdate, which refreshes the order
 * details, camera bounds, driver marker position and the status, code and image-upload buttons.
 * getOrderUpdate runs again on start, on timer-service and order-reload broadcasts, and after
 * status or code submissions. The shared flags doupdate, noback, firstzoom and fb coordinate these
 * callbacks, which run on the main thread apart from the marker icon downloads.
 */
package id.co.renmerix.kururio.driver.view.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailBoxketAdapter;
import id.co.renmerix.kururio.driver.fragment.v3.OrderDetailBottomSheetV3;
import id.co.renmerix.kururio.driver.fragment.v3.ReloadBottomSheetV3;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.model.v3.Boxket;
import id.co.renmerix.kururio.driver.model.v3.Btn;
import id.co.renmerix.kururio.driver.model.v3.Driver;
import id.co.renmerix.kururio.driver.model.v3.Linemap;
import id.co.renmerix.kururio.driver.model.v3.Market;
import id.co.renmerix.kururio.driver.model.v3.Ordcust;
import id.co.renmerix.kururio.driver.model.v3.Order;
import id.co.renmerix.kururio.driver.model.v3.OrderBtnStatusResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderMapResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderMerchantKodeResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderUpdateResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.PointMarker;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.myres.ViewExtension;
import id.co.renmerix.kururio.driver.myres.gmap.Directions;
import id.co.renmerix.kururio.driver.myres.gmap.LatLngInterpolator;
import id.co.renmerix.kururio.driver.myres.gmap.MarkerAnimation;
import id.co.renmerix.kururio.driver.myres.gmap.Route;
import id.co.renmerix.kururio.driver.service.RestartServiceBroadcastReceiver;
import id.co.renmerix.kururio.driver.view.v2.ActivityChat;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * getMapAsync(this) in onCreate delivers the map to onMapReady, which is why the activity
 * implements the map callback itself.
 */
public class ActivityOrderGoV3 extends AppCompatActivity implements OnMapReadyCallback {

    private static final String TAG = "ActivityOrderGoV3";

    /**
     * Holds the same object as this, set in onCreate, so that the many anonymous listeners below
     * can reach the activity where this would mean the listener.
     */
    private Activity thisActi;
    /**
     * The application object cast to MainApp; it supplies the Retrofit service factory, URL check,
     * toast helper, global prefs and the status constants compared against in every response.
     */
    public MainApp thisApp;

    /**
     * Guards against double submission: each attempt increments the counter, a value above 1 means
     * a request is still pending and only shows a wait toast, and every response or failure resets
     * it to 0.
     */
    private int btn_status_submitted, btn_kode_submitted, btn_upimg_submitted = 0;
    /**
     * doupdate false pauses timer-driven polling and makes getOrderUpdate hide all three action
     * buttons; it is cleared while a confirmation dialog or submission is open. noback is true
     * from onCreate until the first getOrderUpdate answers or fails, and while true the back key
     * only shows a wait toast.
     */
    private boolean doupdate, noback = false;

    /**
     * Pending calls are kept so that the refresh button, the status button and onDestroy can
     * cancel them; each new request overwrites the field with the newer call.
     */
    private Call<OrderUpdateResponseV3Json> callOrderUpdate;
    private Call<OrderBtnStatusResponseV3Json> callOrderStartstop;
    private Call<OrderMerchantKodeResponseV3Json> callOrderMerchantKode;
    private Call<OrderMapResponseV3Json> callOrderMap;

    private CountDownTimer countDownTimer;

    /**
     * Starts as an empty Order carrying only the intent's transaction id and is replaced by the
     * first order of each successful update, so later requests use the server's id.
     */
    private Order order;
    /**
     * First customer of the current order; it stays null until an update returns one, and the chat
     * button does nothing while it is null.
     */
    private Ordcust ordcust;
    /**
     * Bounds of the last auto-fit; the recentre button animates back to them and does nothing
     * while they are still null.
     */
    private LatLngBounds mapBounds;

    private GoogleMap mMap;

    /**
     * Created by getOrderMap after its icon download and only moved, never created, by
     * getOrderUpdate.
     */
    private Marker driverMarker;
    /**
     * At most one route polyline is kept: each doLinemap result removes the previous one, so with
     * several line maps the response that arrives last stays drawn.
     */
    private Polyline directionLine;
    /**
     * Latest cancel-allowed flag from an update, passed to the detail sheet; it is false until the
     * first successful update.
     */
    private Boolean btncancelview;

    /**
     * Marker lists from the latest map response; globalmarkers also sets the driver marker's
     * z-index.
     */
    private List<PointMarker> globalmarkers;
    private List<PointMarker> drivermarkers;
    /**
     * Driver icon bitmap written by a worker thread and read by the UI runnable that follows it.
     */
    private Bitmap markerbmp;

    private CardView btn_status, btn_kode, btn_upimg, btn_mylocation;
    private ImageView btn_status_icon, btn_kode_icon, btn_upimg_icon;
    /**
     * Latest server description of each action button (icon, action URL, alert, message); each
     * stays null until an update shows that button.
     */
    private Btn btn_status_data, btn_kode_data, btn_upimg_data;
    private TextView order_driver_lastupdate;

    /**
     * Shows the order's feature icon and title, hiding each one whose string is empty. Both
     * getters must return non-null strings, because equals is called on them.
     */
    private void updateFitur(){
        if(this.order!=null){
            ImageView order_fiturimg = findViewById(R.id.order_fiturimg);
            TextView order_fiturtext = findViewById(R.id.order_fiturtext);
            if(order_fiturimg!=null && order_fiturtext!=null){
                if(!this.order.getOrder_fitur_icon().equals("")){
                    order_fiturimg.setVisibility(View.VISIBLE);
                    // Glide is given the application context, so the request follows the
                    // application lifecycle rather than this activity's.
                    Glide.with(getApplicationContext()).load(this.order.getOrder_fitur_icon()).into(order_fiturimg);
                } else {order_fiturimg.setVisibility(View.GONE);}
                if(!this.order.getOrder_fitur_title().equals("")){
                    order_fiturtext.setVisibility(View.VISIBLE);
                    order_fiturtext.setText(this.order.getOrder_fitur_title());
                } else {order_fiturtext.setVisibility(View.GONE);}
            }
        }
    }

    /**
     * Shows the first driver's last-update text; with an empty driver list the label keeps its
     * previous state, which is hidden from onCreate.
     */
    private void updateDriver(){
        if(this.order!=null){
            // Expects getDrivers to return a list; an empty one skips the label.
            if(this.order.getDrivers().size()>0){
                Driver driver = this.order.getDrivers().get(0);
                if(this.order_driver_lastupdate!=null) {
                    this.order_driver_lastupdate.setVisibility(View.VISIBLE);
                    this.order_driver_lastupdate.setText(driver.getDriver_updateat());
                }
            }
        }
    }

    /**
     * Shows the status label only when the text, text colour and background colour are all
     * non-empty; otherwise it is hidden. Uses the current order field, which must be non-null
     * here.
     */
    private void updateStatus(){
        TextView order_status = findViewById(R.id.order_status_text);
        if(order_status!=null){
            if(!order.getOrder_status_text().equals("") &&
                    !order.getOrder_status_tewar().equals("") &&
                    !order.getOrder_status_bawar().equals("")){
                order_status.setVisibility(View.VISIBLE);
                order_status.setText(this.order.getOrder_status_text());
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for anything else, so the server must send colours in
                // that form.
                order_status.setTextColor(Color.parseColor(order.getOrder_status_tewar()));
                // SRC_ATOP tints the existing background drawable while keeping its shape, so a
                // rounded badge stays rounded and only changes colour.
                order_status.getBackground().setColorFilter(Color.parseColor(order.getOrder_status_bawar()),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                order_status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Downloads a directions document from linemap_url as a raw string and draws the overview
     * polyline of its first route. A separate Retrofit instance with the scalars converter is
     * built because the body is parsed by Directions rather than mapped to a model by Gson; the
     * builder still requires a base URL, while the request itself is given linemap_url.
     */
    private void doLinemap(String linemap_url){
        if(thisApp.validUrl(linemap_url)){
            final Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl("https://driver.app.delivery.example/ipa/driver/").build();
            final ApiServices apiService = retrofit.create(ApiServices.class);
            final Call<String> req = apiService.getStringResponse(linemap_url);
            req.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Unsuccessful responses and network failures are ignored, so the previously
                    // drawn line stays on the map.
                    if(response.isSuccessful()){
                        String strResponse = response.body();
                        Directions routing = new Directions(thisActi);
                        try {
                            // Parsing happens before the old line is removed, so a parse exception
                            // leaves the existing route visible.
                            List<Route> routes = routing.parse(strResponse);
                            if(directionLine!=null){
                                directionLine.remove();
                            }
                            // A response with no routes removes the old line and draws nothing.
                            if(routes.size()>0){
                                // Uses mMap as set by onMapReady; the line is green, 15 px wide
                                // and made from the first route's overview points.
                                directionLine = mMap.addPolyline(new PolylineOptions()
                                        .addAll(routes.get(0).getOverviewPolyLine())
                                        .color(ContextCompat.getColor(thisActi, R.color.material_green_800))
                                        .width(15.0F));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Sends the current status button's action for this transaction. The button is hidden and
     * polling paused for the whole request. A first call raises the counter to 1 and sends;
     * another call before the answer raises it to 2 and only shows a wait toast. A response resets
     * the counter, asks for a fresh update and then re-enables polling; a failure resets the
     * counter and offers a retry sheet, with doupdate left false until the retry or the refresh
     * button sets it again.
     */
    private void do_btnstatus(){
        btn_status_submitted++;
        btn_status.setVisibility(View.GONE); doupdate = false;
        if(btn_status_submitted>1){
            thisApp.showAToast(thisActi, getString(R.string.msg_waitingprocess), AToast.error);
        } else {
            String urlaction = this.btn_status_data.getUrlaction();
            // With an invalid action URL nothing is sent and polling resumes, but the button stays
            // hidden until an update shows it again.
            if(thisApp.validUrl(urlaction)){
                ApiServices service = thisApp.getServiceGson(ApiServices.class);
                this.callOrderStartstop = service.do_btnstatus(urlaction, order.getId_transaksi());
                this.callOrderStartstop.enqueue(new Callback<OrderBtnStatusResponseV3Json>() {
                    @Override
                    public void onResponse(
                            Call<OrderBtnStatusResponseV3Json> call,
                            Response<OrderBtnStatusResponseV3Json> response) {
                        btn_status_submitted = 0;
                        if(response.isSuccessful()){
                            if(response.body().getStatus()!=null){
                                // An expired login clears isLoggedIn, opens the splash screen and
                                // calls finishAffinity, which closes this activity and every
                                // activity below it in the task.
                                if(response.body().getStatus().equals(thisApp.loginexpired)){
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                    thisApp.isLoggedIn = false;
                                    Intent intent = new Intent(thisActi, ActivitySplash.class);
                                    startActivity(intent);
                                    thisActi.finishAffinity();
                                } else if(response.body().getStatus().equals(thisApp.success)){
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.success);
                                } else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            } else {
                                // A body without a status is reported to the driver; a non-2xx
                                // response is only logged.
                                thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                            }
                        } else {
                            Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                        }
                        // Retrofit delivers callbacks on the main thread, so the update requested
                        // here cannot answer before doupdate becomes true on the same line; the
                        // refreshed response can therefore show the next button.
                        getOrderUpdate(); doupdate = true;
                    }
                    @Override
                    public void onFailure(Call<OrderBtnStatusResponseV3Json> call, Throwable t) {
                        btn_status_submitted = 0;
                        // The retry sheet is skipped once the fragment manager is destroyed, since
                        // the activity is already gone.
                        if(!getSupportFragmentManager().isDestroyed()){
                            ReloadBottomSheetV3 reloadBottomSheetV3 = new ReloadBottomSheetV3(thisActi);
                            reloadBottomSheetV3.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                                @Override
                                public void click() {
                                    // Retrying calls do_btnstatus again; the counter was already
                                    // reset above, so the retry is sent.
                                    do_btnstatus();
                                }
                            });
                            reloadBottomSheetV3.show(getSupportFragmentManager(), reloadBottomSheetV3.getTag());
                        }
                    }
                });
            } else {
                doupdate = true;
            }
        }
    }

    /**
     * Map objects for the server markers; each non-empty marker list from getOrderMap removes and
     * clears them before adding the new ones.
     */
    private final List<Marker> mapMarkers = new ArrayList<>();
    /**
     * True until the first auto-fit; the camera listeners ignore movement until then, so the
     * opening fit never shows the recentre button.
     */
    private Boolean firstzoom = true;
    /**
     * Set true just before a programmatic camera animation and cleared by the next camera idle; a
     * camera move while it is false counts as the driver panning.
     */
    private Boolean fb = true;
    /**
     * Polls the order-update endpoint for the current transaction and applies the answer to the
     * screen. Callers are onMapReady, onStart, the timer and reload broadcasts, the refresh
     * button, and the status and code submissions. Each call overwrites callOrderUpdate without
     * cancelling an earlier one, so overlapping responses can both be applied, in arrival order.
     */
    public void getOrderUpdate(){
        if(thisApp.validUrl("https://driver.app.delivery.example/ipa/driver/orderupdate/")){
            ApiServices service = thisApp.getServiceGson(ApiServices.class);
            this.callOrderUpdate = service.get_orderupdatev3("https://driver.app.delivery.example/ipa/driver/orderupdate/", order.getId_transaksi());
            this.callOrderUpdate.enqueue(new Callback<OrderUpdateResponseV3Json>() {
                @Override
                public void onResponse(Call<OrderUpdateResponseV3Json> call,
                                       Response<OrderUpdateResponseV3Json> response) {
                    // Badge colour shows the outcome: red is set first and on failure, green only
                    // on a successful non-closing update, and the timer sets grey while a request
                    // it started is pending.
                    TextView myCounter = findViewById(R.id.myCounter);
                    if(myCounter!=null){myCounter.setBackgroundResource(R.drawable.bg_round_red_light);}
                    if(response.isSuccessful()){
                        if(response.body().getStatus()!=null){
                            if(response.body().getStatus().equals(thisApp.loginexpired)){
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if(response.body().getStatus().equals(thisApp.success)){

                                // A close flag ends the activity and nothing else in the response
                                // is applied.
                                if(response.body().isClose()){finish();}
                                else {
                                    if(myCounter!=null){myCounter.setBackgroundResource(R.drawable.bg_round_green_light);}
                                    // The message line is hidden on every update and shown again
                                    // only by a button carrying a message; if several do, the
                                    // upload button's message wins because it is set last.
                                    TextView order_msg = findViewById(R.id.order_msg);
                                    order_msg.setVisibility(View.GONE);
                                    btncancelview = response.body().isBtncancel();

                                    // Auto-fit runs only while the my-location button is hidden,
                                    // meaning the user has not panned away. Once the user moves
                                    // the map, polling stops moving the camera until the button is
                                    // pressed. LatLngBounds.Builder.build() throws
                                    // IllegalStateException when no point was included, so an
                                    // empty zooms list leaves the camera where it is.
                                    if(btn_mylocation.getVisibility() == View.GONE && !response.body().getZooms().isEmpty()){
                                        List<PointMarker> zooms = response.body().getZooms();
                                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                                        for (PointMarker zoom : zooms) {
                                            // Zoom points must hold decimal strings;
                                            // Double.parseDouble throws NumberFormatException on
                                            // anything else, and this callback has no handler
                                            // around it.
                                            double lat = Double.parseDouble(zoom.getLatitude());
                                            double lng = Double.parseDouble(zoom.getLongitude());
                                            LatLng point = new LatLng(lat, lng);
                                            boundsBuilder.include(point);
                                        }
                                        // fb is raised before animating so the camera moves caused
                                        // by this fit are not taken as a driver pan. The 200 px
                                        // padding keeps edge points away from the map border.
                                        fb = true; mapBounds = boundsBuilder.build();
                                        CameraUpdate res = CameraUpdateFactory.newLatLngBounds(mapBounds, mapPadding);
                                        if(mMap!=null){mMap.animateCamera(res);}
                                        // From here on the camera listeners track movement, so a
                                        // later drag can show the recentre button.
                                        if(firstzoom){firstzoom = false;}
                                    }

                                    List<PointMarker> drvlls = response.body().getDrvlls();
                                    // The driver position is applied only once getOrderMap has
                                    // created the marker; before that, or with an empty list, it
                                    // is skipped.
                                    if(driverMarker!=null && drvlls.size()>0){
                                        PointMarker driver = drvlls.get(0);
                                        double sourcelatitude = Double.parseDouble(driver.getLatitude());
                                        double sourcelongitude = Double.parseDouble(driver.getLongitude());
                                        LatLng source = new LatLng(sourcelatitude, sourcelongitude);
                                        // The direction string is parsed as a float and used as
                                        // the marker's rotation in degrees.
                                        driverMarker.setRotation(Float.parseFloat(driver.getDirection()));
                                        LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
                                        MarkerAnimation.animateMarkerToGB(driverMarker, source, latLngInterpolator);
                                    }

                                    List<Order> orders = response.body().getOrders();
                                    if(orders.size()>0){
                                        // The server's first order replaces the current one; every
                                        // later request and button uses its transaction id.
                                        order = orders.get(0);
                                        if(order!=null && order.getOrdcusts().size()>0){
                                            // ordcust changes only when the new order has
                                            // customers; an order without any keeps the previous
                                            // customer.
                                            ordcust = order.getOrdcusts().get(0);
                                        }
                                        updateFitur();
                                        updateDriver();
                                        updateStatus();

                                        // The contact list is rebuilt on each update with a new
                                        // one-column adapter, so taps always act on the latest
                                        // entries.
                                        if(order.getBoxkmns() != null && order.getBoxkmns().size()>0){
                                            OrderDetailBoxketAdapter adapter = new OrderDetailBoxketAdapter(thisActi);
                                            RecyclerView recyclerView = findViewById(R.id.order_boxkmns_recyclerview);
                                            recyclerView.setLayoutManager(new GridLayoutManager(thisActi, 1));
                                            recyclerView.setAdapter(adapter);
                                            adapter.addAll(order.getBoxkmns());
                                            adapter.setClickListener(new OrderDetailBoxketAdapter.ClickListener() {
                                                @Override
                                                public void click(Boxket boxket, int action) {
                                                    // The phone action needs CALL_PHONE. It is requested
                                                    // directly with request code 2, and again from the
                                                    // call permission dialog shown with it, once the
                                                    // driver taps OK.
                                                    if(action==R.id.boxket_nohp) {
                                                        // Without CALL_PHONE no call is placed on this tap;
                                                        // once permission is granted the driver taps the
                                                        // number again.
                                                        if (ActivityCompat.checkSelfPermission(thisActi,
                                                                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                            new AlertDialog.Builder(thisActi)
                                                                    .setTitle(R.string.title_call_permission)
                                                                    .setMessage(R.string.msg_call_permission)
                                                                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            ActivityCompat.requestPermissions(
                                                                                    thisActi, new String[]
                                                                                            {android.Manifest.permission.CALL_PHONE}, 2);
                                                                        }
                                                                    }).create().show();
                                                            ActivityCompat.requestPermissions(thisActi,
                                                                    new String[]{android.Manifest.permission.CALL_PHONE}, 2);
                                                        } else {
                                                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);
                                                            // The confirmation shows the two text lines of the
                                                            // tapped entry under the question.
                                                            String msg = getString(R.string.msg_callhpask) + "\n" + boxket.getBoxket_line1() + "\n" + boxket.getBoxket_line2();
                                                            builder.setTitle(getString(R.string.btn_call));
                                                            builder.setMessage(msg);
                                                            builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // ACTION_CALL dials at once without the dialer's own
                                                                    // confirmation, which is why the permission check
                                                                    // above and this confirmation dialog come first.
                                                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                                                    intent.setData(Uri.parse("tel:" + boxket.getBoxket_nohp()));
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                            // Close only dismisses the dialog.
                                                            builder.setNegativeButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                            builder.show();
                                                        }
                                                    } else if (action==R.id.boxket_whatsapp) {
                                                        // The chat link is built from the entry's number and
                                                        // a greeting with its first line; nothing happens
                                                        // when the number is null or empty.
                                                        String number = boxket.getBoxket_nohp();
                                                        String msg = "Hii, " + boxket.getBoxket_line1();
                                                        if (number != null && !number.equals("")) {
                                                            String url = "https://api.whatsapp.com/send?phone="+number+"&text="+msg;
                                                            // Try WhatsApp first, then WhatsApp Business
                                                            try {
                                                                // getPackageInfo throws NameNotFoundException when
                                                                // the package is not installed, so it serves as the
                                                                // installed check; the main messaging package is
                                                                // tried first, then its business variant.
                                                                PackageManager pm = thisActi.getPackageManager();
                                                                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                                i.setData(Uri.parse(url));
                                                                // The link is opened with ACTION_VIEW, so the system
                                                                // chooses the handling app.
                                                                startActivity(i);
                                                            } catch (PackageManager.NameNotFoundException e) {
                                                                try {
                                                                    PackageManager pm = thisActi.getPackageManager();
                                                                    pm.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                                                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                                                    i.setData(Uri.parse(url));
                                                                    startActivity(i);
                                                                } catch (PackageManager.NameNotFoundException es){
                                                                    // Neither package is installed, so the driver gets
                                                                    // an error toast.
                                                                    thisApp.showAToast(thisActi, "Whatsapp app not installed in your phone", AToast.error);
                                                                    es.printStackTrace();
                                                                }
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                    }

                                    // Each of the three buttons shows only when polling is enabled
                                    // and the server lists it, taking the list's first entry;
                                    // otherwise it is hidden. This keeps a button hidden while its
                                    // own dialog or request holds doupdate false, even across
                                    // updates.
                                    List<Btn> btnstatuses = response.body().getBtnstatuses();
                                    if(doupdate && btnstatuses.size()>0){
                                        btn_status.setVisibility(View.VISIBLE);
                                        btn_status_data = btnstatuses.get(0);
                                        Glide.with(getApplicationContext())
                                                .load(btn_status_data.getIcon())
                                                .into(btn_status_icon);
                                        if(btn_status_data.getMsg()!=null && !btn_status_data.getMsg().equals("")){
                                            order_msg.setVisibility(View.VISIBLE);
                                            order_msg.setText(btn_status_data.getMsg());
                                        }
                                    } else {
                                        btn_status.setVisibility(View.GONE);
                                    }

                                    List<Btn> btnkodes = response.body().getBtnkodes();
                                    if(doupdate && btnkodes.size()>0){
                                        btn_kode.setVisibility(View.VISIBLE);
                                        btn_kode_data = btnkodes.get(0);
                                        Glide.with(getApplicationContext())
                                                .load(btn_kode_data.getIcon())
                                                .into(btn_kode_icon);
                                        if(btn_kode_data.getMsg()!=null && !btn_kode_data.getMsg().equals("")){
                                            order_msg.setVisibility(View.VISIBLE);
                                            order_msg.setText(btn_kode_data.getMsg());
                                        }
                                    } else {
                                        btn_kode.setVisibility(View.GONE);
                                    }

                                    List<Btn> btnupimgs = response.body().getBtnupimgs();
                                    if(doupdate && btnupimgs.size()>0){
                                        btn_upimg.setVisibility(View.VISIBLE);
                                        btn_upimg_data = btnupimgs.get(0);
                                        Glide.with(getApplicationContext())
                                                .load(btn_upimg_data.getIcon())
                                                .into(btn_upimg_icon);
                                        if(btn_upimg_data.getMsg()!=null && !btn_upimg_data.getMsg().equals("")){
                                            order_msg.setVisibility(View.VISIBLE);
                                            order_msg.setText(btn_upimg_data.getMsg());
                                        }
                                    } else {
                                        btn_upimg.setVisibility(View.GONE);
                                    }

                                    // A positive timer value is saved as a string under
                                    // thisApp.uploctimer in global prefs; zero or less keeps the
                                    // stored value.
                                    int orduptimer = response.body().getOrduptimer();
                                    if(orduptimer>0){
                                        thisApp.setPref_global(thisApp.uploctimer, String.valueOf(orduptimer));
                                    }

                                }
                            } else {
                                // Any status other than success or login-expired is only logged,
                                // and the screen keeps its previous state.
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid)+" getOrderUpdate (Not Success)");
                            }
                        } else {
                            Log.e(TAG, getString(R.string.msg_jsonnotvalid)+" getOrderUpdate (Status)");
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid)+" getOrderUpdate");
                    }
                    // Any answer, successful or not, re-enables the back key.
                    noback = false;
                }
                @Override
                public void onFailure(Call<OrderUpdateResponseV3Json> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    Log.e(TAG, getString(R.string.msg_jsonnotvalid)+" getOrderUpdate (Failure)");
                    // A failed or cancelled poll turns the badge red; a cancel from the status or
                    // refresh button also ends up here.
                    TextView myCounter = findViewById(R.id.myCounter);
                    if(myCounter!=null){myCounter.setBackgroundResource(R.drawable.bg_round_red_light);}
                    // A failure also re-enables back, so a network problem never leaves the driver
                    // stuck on this screen.
                    noback = false;
                }
            });
        }
    }

    /**
     * Loads the map layer for the current transaction: server markers, the driver marker and route
     * lines. It is called from onMapReady, the refresh button and its own retry sheet. An empty
     * marker list leaves the old markers in place, and an empty driver list leaves the old driver
     * marker.
     */
    public void getOrderMap(){
        if(thisApp.validUrl("https://driver.app.delivery.example/ipa/driver/ordermap/")){
            ApiServices service = thisApp.getServiceGson(ApiServices.class);
            this.callOrderMap = service.get_ordermapv3("https://driver.app.delivery.example/ipa/driver/ordermap/", order.getId_transaksi());
            this.callOrderMap.enqueue(new Callback<OrderMapResponseV3Json>() {
                @Override
                public void onResponse(Call<OrderMapResponseV3Json> call,
                                       Response<OrderMapResponseV3Json> response) {
                    if(response.isSuccessful()){
                        if(response.body().getStatus()!=null){
                            if(response.body().getStatus().equals(thisApp.loginexpired)){
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if(response.body().getStatus().equals(thisApp.success)){

                                //MARKERS
                                globalmarkers = response.body().getMarkers();
                                if(globalmarkers.size()>0){
                                    for (Marker mapMarker : mapMarkers) {mapMarker.remove();}
                                    mapMarkers.clear();

                                    // Markers with an empty icon string are skipped entirely, not
                                    // drawn with the default pin.
                                    for(PointMarker mark : globalmarkers){
                                        if(!mark.getIcon().equals("")) {
                                            // Each icon is downloaded on its own thread, since
                                            // network access on the main thread throws
                                            // NetworkOnMainThreadException, and the marker is then
                                            // added on the UI thread, where map objects must be
                                            // changed. Markers therefore appear in download order,
                                            // not list order.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    final PointMarker pointMarker = mark;
                                                    try {
                                                        URL url = new URL(pointMarker.getIcon());
                                                        Bitmap img = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                                        // A failed download leaves the bitmap unset, and the
                                                        // marker below falls back to the default pin.
                                                        pointMarker.setBitmap(img);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            double latitude = Double.parseDouble(pointMarker.getLatitude());
                                                            double longitude = Double.parseDouble(pointMarker.getLongitude());
                                                            // Direction and z-index must be whole-number
                                                            // strings; Integer.parseInt throws
                                                            // NumberFormatException on values such as "90.5".
                                                            int rotation = Integer.parseInt(pointMarker.getDirection());
                                                            int zindex = Integer.parseInt(pointMarker.getZindex());
                                                            LatLng latLng = new LatLng(latitude, longitude);
                                                            Marker mapMarker = mMap.addMarker(new MarkerOptions()
                                                                    .position(latLng)
                                                                    .rotation(rotation)
                                                                    .zIndex(zindex)
                                                                    .icon(pointMarker.getBitmap() == null ? BitmapDescriptorFactory.defaultMarker() : BitmapDescriptorFactory.fromBitmap(pointMarker.getBitmap()))
                                                            );
                                                            // Recording each marker lets the next map response
                                                            // remove it.
                                                            mapMarkers.add(mapMarker);
                                                            Log.e(TAG, "runOnUiThread " + pointMarker.getIcon());
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    }
                                }

                                //Driver Marker
                                drivermarkers = response.body().getMardrvs();
                                // The old driver marker is removed at once and the new one is
                                // added only after the icon download, so the driver is briefly
                                // missing from the map.
                                if(drivermarkers.size()>0){
                                    if(driverMarker!=null){driverMarker.remove();}
                                    PointMarker marker = drivermarkers.get(0);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                URL url = new URL(marker.getIcon());
                                                // markerbmp is reassigned only on a successful
                                                // download, so a failed download keeps the bitmap
                                                // from an earlier call, or the default pin if there
                                                // was none.
                                                markerbmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    double latitude = Double.parseDouble(marker.getLatitude());
                                                    double longitude = Double.parseDouble(marker.getLongitude());
                                                    int rotation = Integer.parseInt(marker.getDirection());
                                                    LatLng latLng = new LatLng(latitude, longitude);
                                                    // Placing the driver at z-index markers + 1 puts it
                                                    // above server markers numbered up to the list size:
                                                    // with 3 markers the driver gets 4.
                                                    driverMarker = mMap.addMarker(new MarkerOptions()
                                                            .position(latLng)
                                                            .rotation(rotation)
                                                            .zIndex(globalmarkers.size() +1)
                                                            .icon(markerbmp == null ? BitmapDescriptorFactory.defaultMarker() : BitmapDescriptorFactory.fromBitmap(markerbmp))
                                                    );
                                                }
                                            });

                                        }
                                    }).start();
                                }

                                //Line maps
                                final List<Linemap> linemaps = response.body().getLinemaps();
                                // Each line map is fetched separately; since doLinemap keeps one
                                // polyline, the last response to arrive is the route left on
                                // screen.
                                for(Linemap linemap : linemaps){
                                    doLinemap(linemap.getLinemap_url());
                                }
                            } else {
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid)+" getOrderMap (Not Success)");
                            }
                        } else {
                            Log.e(TAG, getString(R.string.msg_jsonnotvalid)+" getOrderMap (Status)");
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid)+" getOrderMap");
                    }
                }
                @Override
                public void onFailure(Call<OrderMapResponseV3Json> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    Log.e(TAG, getString(R.string.msg_jsonnotvalid)+" getOrderMap (Failure)");
                    // A failed map load offers a retry sheet that calls getOrderMap again, unless
                    // the fragment manager is already destroyed.
                    if(!getSupportFragmentManager().isDestroyed()){
                        ReloadBottomSheetV3 reloadBottomSheetV3 = new ReloadBottomSheetV3(thisActi);
                        reloadBottomSheetV3.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                            @Override
                            public void click() {
                                getOrderMap();
                            }
                        });
                        reloadBottomSheetV3.show(getSupportFragmentManager(), reloadBottomSheetV3.getTag());
                    }
                }
            });
        }
    }

    //MAPS
    private final int mapPadding = 200;

    // The location permission that onMapReady asked for: once granted, the map loads as it would
    // have then.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the location request in onMapReady, which assigns mMap before
        // asking, so calling it again here completes the map setup. Code 2, the call permission,
        // is not acted on here.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) onMapReady(mMap);
    }

    /**
     * Either fine or coarse location is enough to continue; with neither, only fine location is
     * requested and setup waits for onRequestPermissionsResult. setMyLocationEnabled throws
     * SecurityException without a location permission, which is why it runs only in the granted
     * branch.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(thisActi,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            getOrderMap();
            getOrderUpdate();
            mMap.setMyLocationEnabled(true);
            // The built-in location button is turned off; the activity's own recentre button
            // returns to the order bounds instead of the device location.
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            // A camera move after the first fit with fb false is a driver drag, so the recentre
            // button appears and auto-fit stops. During an auto-fit animation fb is still true, so
            // those moves are ignored.
            mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    if(!firstzoom){
                        if(btn_mylocation.getVisibility() == View.GONE && !fb){
                            btn_mylocation.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // When the camera settles after a programmatic fit, fb is cleared so the next movement
            // counts as the driver's own. For example: an update sets fb true and animates, idle
            // clears it, and a drag then shows the button.
            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if(!firstzoom){
                        if(btn_mylocation.getVisibility() == View.GONE && fb){
                            fb = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets noback and doupdate true and creates a placeholder order before any request can run. A
     * missing transaction id shows an error and calls finish(), which does not return early, so
     * the rest of onCreate still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_go_v3);
        ViewExtension.makeStatusBarTransparent(ActivityOrderGoV3.this);
        this.thisApp = (MainApp) getApplication();
        this.thisActi = this;
        this.btncancelview = false;
        this.noback = true; this.doupdate = true;
        this.order = new Order();

        //Get Order Data
        String order_id_transaksi = getIntent().getStringExtra("id_transaksi");
        if(order_id_transaksi==null){
            thisApp.showAToast(thisActi, getString(R.string.app_errextras), AToast.error);
            finish();
        } else {this.order.setId_transaksi(order_id_transaksi);}

        thisApp.setPref_global(thisApp.servicestart, "1");

        //Init Maps
        SupportMapFragment orderGoMap = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.order_map);
        // The map fragment comes from the layout; onMapReady is called back on the main thread
        // once the map is available.
        orderGoMap.getMapAsync(ActivityOrderGoV3.this);

        TextView tx = findViewById(R.id.app_vertext);
        // Shows the app name followed by the version text stored in global prefs.
        tx.setText(getString(R.string.app_name)+" "+thisApp.getvalPref_global(thisApp.appVertext));

        order_driver_lastupdate = findViewById(R.id.order_driver_lastupdate);
        order_driver_lastupdate.setVisibility(View.GONE);

        btn_upimg = findViewById(R.id.btn_upimg);
        btn_upimg_icon = findViewById(R.id.btn_upimg_icon);
        btn_upimg.setVisibility(View.GONE);
        // Opens the image-upload screen with the button's title, image, camera flag, action URL
        // and the transaction id; nothing happens without button data or with an empty action.
        // REORDER_TO_FRONT brings an existing instance of that activity forward instead of
        // starting another one.
        btn_upimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btn_upimg_data!=null){
                    if(!btn_upimg_data.getUrlaction().equals("")){
                        Intent intent = new Intent(thisActi, ActivityOrderUpimgV3.class);
                        intent.putExtra("title", btn_upimg_data.getTitle());
                        intent.putExtra("imgurl", btn_upimg_data.getImg());
                        intent.putExtra("camera", btn_upimg_data.getCamera());
                        intent.putExtra("acturl", btn_upimg_data.getUrlaction());
                        intent.putExtra("Idtransaksi", order.getId_transaksi());
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
            }
        });

        btn_kode = findViewById(R.id.btn_kode);
        btn_kode_icon = findViewById(R.id.btn_kode_icon);
        btn_kode.setVisibility(View.GONE);
        // An empty action URL means the server shows the button but blocks it, so only its alert
        // text appears. Otherwise the button is hidden, polling paused and a code-entry dialog
        // opened.
        btn_kode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btn_kode_data.getUrlaction().equals("")){
                    thisApp.showAToast(thisActi,  btn_kode_data.getAlert(), AToast.error);
                } else {
                    doupdate = false; btn_kode.setVisibility(View.GONE);
                    final AlertDialog ad = new AlertDialog.Builder(thisActi).create();
                    LayoutInflater inflater = getLayoutInflater();
                    View adView = inflater.inflate(R.layout.content_kode, null);
                    ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ad.setView(adView);
                    final TextView kodemsg = adView.findViewById(R.id.kodemsg);
                    final TextInputEditText kodeinput = adView.findViewById(R.id.kodeinput);
                    final MaterialButton kodesubmit = adView.findViewById(R.id.kodesubmit);
                    kodemsg.setVisibility(View.GONE);
                    kodeinput.requestFocus();

                    ad.show();
                    // Dismiss fires for every way the dialog closes, including ad.dismiss after
                    // success, so polling always resumes; only a cancel, by back or an outside
                    // tap, also shows the button again.
                    ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            doupdate = true;
                        }
                    });

                    ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            doupdate = true; btn_kode.setVisibility(View.VISIBLE);
                        }
                    });

                    //AUTO INPUT KODE
                    if(order.getMarkets().size()>0){
                        Market market = order.getMarkets().get(0);
                        if(!market.getMarket_kode().equals("")){
                            kodeinput.setText(market.getMarket_kode());
                        }
                    }

                    // The counter restarts at 0 each time the dialog opens, so an earlier session
                    // cannot block this one.
                    btn_kode_submitted = 0;
                    kodesubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String kodetext = kodeinput.getText().toString();
                            if(kodetext.equals("")){
                                thisApp.showAToast(thisActi, getString(R.string.global_empty_kode), AToast.error);
                            } else {
                                btn_kode_submitted++;
                                // A second tap while the code request is pending only shows a wait
                                // toast.
                                if(btn_kode_submitted>1){
                                    thisApp.showAToast(thisActi, getString(R.string.msg_waitingprocess), AToast.error);
                                } else {
                                    String urlaction = btn_kode_data.getUrlaction();
                                    if(thisApp.validUrl(urlaction)){
                                        ApiServices service = thisApp.getServiceGson(ApiServices.class);
                                        callOrderMerchantKode = service.get_ordermerchantkodeV3(urlaction, order.getId_transaksi(), kodetext);
                                        callOrderMerchantKode.enqueue(new Callback<OrderMerchantKodeResponseV3Json>() {
                                            @Override
                                            public void onResponse(
                                                    Call<OrderMerchantKodeResponseV3Json> call,
                                                    Response<OrderMerchantKodeResponseV3Json> response) {
                                                btn_kode_submitted = 0;
                                                if(response.isSuccessful()){
                                                    if(response.body().getStatus()!=null){
                                                        if(response.body().getStatus().equals(thisApp.loginexpired)){
                                                            thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                                            thisApp.isLoggedIn = false;
                                                            Intent intent = new Intent(thisActi, ActivitySplash.class);
                                                            startActivity(intent);
                                                            thisActi.finishAffinity();
                                                        } else if(response.body().getStatus().equals(thisApp.success)){
                                                            thisApp.showAToast(thisActi, response.body().getMsg(), AToast.success);
                                                            // On success a fresh update is requested and the
                                                            // dialog closed; its dismiss listener re-enables
                                                            // polling before the asynchronous answer arrives.
                                                            // Error statuses leave the dialog open for another
                                                            // attempt.
                                                            getOrderUpdate(); ad.dismiss();
                                                        } else {
                                                            thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                                        }
                                                    } else {
                                                        thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                                                    }
                                                } else {
                                                    Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                                                }

                                            }
                                            @Override
                                            public void onFailure(Call<OrderMerchantKodeResponseV3Json> call, Throwable t) {
                                                btn_kode_submitted = 0;
                                                thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                                                if(!getSupportFragmentManager().isDestroyed()){
                                                    ReloadBottomSheetV3 reloadBottomSheetV3 = new ReloadBottomSheetV3(thisActi);
                                                    reloadBottomSheetV3.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                                                        // The retry sheet's action does nothing; the driver
                                                        // resubmits from the dialog, which is still open.
                                                        @Override
                                                        public void click() {}
                                                    });
                                                    reloadBottomSheetV3.show(getSupportFragmentManager(), reloadBottomSheetV3.getTag());
                                                }
                                            }
                                        });
                                    } else {
                                        thisApp.showAToast(thisActi, getString(R.string.msg_errorurlapi), AToast.error);
                                    }
                                }
                            }
                        }

                    });
                }
            }
        });

        btn_status = findViewById(R.id.btn_status);
        btn_status_icon = findViewById(R.id.btn_status_icon);
        btn_status.setVisibility(View.GONE);
        // Asks the driver to confirm the status action using the server's alert text. Polling
        // stops and the pending update is cancelled so that it cannot show the button again under
        // the dialog. callOrderUpdate is set by then, because this button becomes visible only
        // from an update response.
        btn_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doupdate = false;
                callOrderUpdate.cancel();
                btn_status.setVisibility(View.GONE);

                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                materialAlertDialogBuilder.setMessage(btn_status_data.getAlert());
                materialAlertDialogBuilder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resetting the counter ensures a confirmed tap is always sent.
                        btn_status_submitted = 0;
                        do_btnstatus();
                    }
                });
                // Close restores the button and polling.
                materialAlertDialogBuilder.setNegativeButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btn_status.setVisibility(View.VISIBLE); doupdate = true;
                    }
                });
                // Cancelling by back or an outside tap restores the button and polling, just as
                // Close does.
                materialAlertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        btn_status.setVisibility(View.VISIBLE); doupdate = true;
                    }
                });
                materialAlertDialogBuilder.show();
            }
        });

        btn_mylocation = findViewById(R.id.btn_mylocation);
        btn_mylocation.setVisibility(View.GONE);
        // Returns the camera to the last order bounds and hides itself, which re-enables auto-fit
        // on later updates. fb is raised first so this animation is not taken as a pan.
        btn_mylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(order!=null && mapBounds!=null){
                    btn_mylocation.setVisibility(View.GONE); fb = true;
                    CameraUpdate res = CameraUpdateFactory.newLatLngBounds(mapBounds, mapPadding);
                    mMap.animateCamera(res);
                }
            }
        });

        // Opens the order detail sheet with the current order and the latest cancel flag.
        findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null) {
                    OrderDetailBottomSheetV3 orderDetailBottomSheet = new OrderDetailBottomSheetV3(thisActi, order);
                    orderDetailBottomSheet.showBtnCancel(btncancelview);
                    orderDetailBottomSheet.show(getSupportFragmentManager(), orderDetailBottomSheet.getTag());
                }
            }
        });

        // Needs a customer from an update; otherwise the tap does nothing. The chat screen takes
        // an older TransaksiRide model, whose status is parsed from the order's status id and must
        // be a whole number.
        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null && ordcust != null) {
                    Intent intent = new Intent(ActivityOrderGoV3.this, ActivityChat.class);
                    TransaksiRide transaksiRide = new TransaksiRide();
                    transaksiRide.setIdTransaksi(order.getId_transaksi());
                    transaksiRide.setStatus(Integer.parseInt(order.getOrder_status_id()));
                    transaksiRide.setNama_pelanggan(ordcust.getOrdcust_nama());
                    transaksiRide.setNotelp_pelanggan(ordcust.getOrdcust_hp());
                    Bundle b = new Bundle();
                    b.putSerializable("dataorder", transaksiRide);
                    intent.putExtras(b);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        });

        // Re-enables polling, cancels any map or update call already sent, reschedules the
        // background service job and reloads both the map and the order.
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thisApp.showAToast(thisActi, getString(R.string.msg_srefresh_service), AToast.success);
                doupdate = true;
                if(callOrderUpdate!=null && callOrderUpdate.isExecuted()){callOrderUpdate.cancel();}
                if(callOrderMap!=null && callOrderMap.isExecuted()){callOrderMap.cancel();}
                RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());
                getOrderMap();
                getOrderUpdate();
            }
        });

        // Offers navigation to the order's origin or destination. Both choices open the Google
        // Maps app by explicit class with the chosen point as the destination; startActivity
        // throws ActivityNotFoundException when that app is absent.
        findViewById(R.id.btn_gmaps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null) {
                    AlertDialog ad = new AlertDialog.Builder(thisActi).create();
                    LayoutInflater inflater = getLayoutInflater();
                    View adView = inflater.inflate(R.layout.content_gomaps, null);
                    ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ad.setView(adView);
                    TextView text1 = adView.findViewById(R.id.textmaps1);
                    TextView text2 = adView.findViewById(R.id.textmaps2);
                    LinearLayout linearText1 = adView.findViewById(R.id.layoutTextmaps1);
                    LinearLayout linearText2 = adView.findViewById(R.id.layoutTextmaps2);

                    text1.setText(R.string.ride_maps_ori);
                    text2.setText(R.string.ride_maps_dest);
                    ad.show();

                    linearText2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String uri = "http://maps.google.com/maps?daddr=" +
                                    order.getOrder_dest_lat() + "," + order.getOrder_dest_lng();
                            Intent mapintent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            mapintent.setClassName("com.google.android.apps.maps",
                                    "com.google.android.maps.MapsActivity");
                            startActivity(mapintent);
                        }
                    });

                    linearText1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String uri = "http://maps.google.com/maps?daddr=" +
                                    order.getOrder_orig_lat() + "," + order.getOrder_orig_lng();
                            Intent mapintent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            mapintent.setClassName("com.google.android.apps.maps",
                                    "com.google.android.maps.MapsActivity");
                            startActivity(mapintent);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back is blocked only until the first order update answers or fails.
        if(noback){
            thisApp.showAToast(thisActi, getString(R.string.msg_waitingprocess), AToast.info);
        } else {
            finish();
        }
    }

    /**
     * Opens the chat when a chat broadcast names this transaction, by simulating a tap on the chat
     * button; the button's own checks still apply, so nothing opens before a customer is known.
     */
    private final BroadcastReceiver mMessageReceiverChat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                if(intent.hasExtra("status") && intent.hasExtra("id_transaksi")){
                    String status = intent.getStringExtra("status");
                    String id_transaksi = intent.getStringExtra("id_transaksi");
                    if (status != null && id_transaksi != null){
                        if (order != null) {
                            if (id_transaksi.equals(order.getId_transaksi())) {
                                findViewById(R.id.btn_chat).performClick();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Reloads the order when a reload broadcast names the current transaction; other transactions
     * are ignored.
     */
    private final BroadcastReceiver mMessageReceiverOrdreload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                if(intent.hasExtra("id_transaksi")){
                    String id_transaksi = intent.getStringExtra("id_transaksi");
                    if (id_transaksi != null){
                        if (order != null) {
                            if (id_transaksi.equals(order.getId_transaksi())) {
                                getOrderUpdate();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Polls once on every start, including returns from the upload or chat screens, and registers
     * the three receivers, so broadcasts reach this screen only between onStart and onStop. On
     * first launch this poll runs alongside the one started by onMapReady.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getOrderUpdate();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("kururiodriver_chatkururio");
        registerReceiver(mMessageReceiverChat, filter1);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("kururiodriver_ordrel");
        registerReceiver(mMessageReceiverOrdreload, filter2);
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("TimerServiceKururioDriver");
        registerReceiver(mCounterReceiver, filter3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each unregister matches a registration in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two methods must stay paired.
        unregisterReceiver(mCounterReceiver);
        unregisterReceiver(mMessageReceiverChat);
        unregisterReceiver(mMessageReceiverOrdreload);
    }

    @Override
    protected void onDestroy() {
        // Only calls that were actually sent are cancelled; cancelling makes Retrofit report them
        // through onFailure.
        if(callOrderUpdate!=null && callOrderUpdate.isExecuted()){callOrderUpdate.cancel();}
        if(callOrderMap!=null && callOrderMap.isExecuted()){callOrderMap.cancel();}
        if(callOrderStartstop!=null && callOrderStartstop.isExecuted()){callOrderStartstop.cancel();}
        super.onDestroy();
    }

    // Shows the timer service countdown and reloads the order when it reaches "1"
    private final BroadcastReceiver mCounterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while doupdate is false, so the countdown freezes while a
            // dialog or submission is pending.
            if(doupdate) {
                String counter = intent.getStringExtra("counter");
                if (counter != null) {
                    TextView myCounter = findViewById(R.id.myCounter);
                    if (myCounter != null) {myCounter.setText(counter);}
                    // When the countdown reaches "1", for example after "3", "2", "1", the badge
                    // turns grey and an update is requested; its answer turns the badge red or
                    // green.
                    if(counter.equals("1")){
                        if(myCounter!=null){myCounter.setBackgroundResource(R.drawable.bg_round_grey);}
                        getOrderUpdate();
                    }
                }
            }
        }
    };
}
