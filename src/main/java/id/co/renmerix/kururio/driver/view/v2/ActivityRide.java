/*
 * Runs the driver's screen for one ride order. It fetches the order detail from the server and
 * draws the route, pickup, destination and driver markers on a Google map. It also offers start,
 * finish, call, chat, detail and external-navigation actions. The order object from the launching
 * intent is shared state: each successful detail fetch replaces it, and the location receiver
 * updates it in place with status, position and heading. Three receivers, registered in onCreate
 * and removed in onDestroy, handle position and status, chat, and order broadcasts. Several
 * outcomes send the driver to the splash or main activity. The fb and firstfb flags decide whether
 * position updates keep re-fitting the camera.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.Manifest;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.fragment.v2.FragmentDetailOrder;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderDetailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderFinishResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderStartResponseJson;
import id.co.renmerix.kururio.driver.model.v2.OrderRideStatus;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.myres.gmap.Directions;
import id.co.renmerix.kururio.driver.myres.gmap.LatLngInterpolator;
import id.co.renmerix.kururio.driver.myres.gmap.Leg;
import id.co.renmerix.kururio.driver.myres.gmap.MarkerAnimation;
import id.co.renmerix.kururio.driver.myres.gmap.Route;
import id.co.renmerix.kururio.driver.myres.gmap.Step;

import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing OnMapReadyCallback lets the map fragment found in onCreate hand its GoogleMap back
 * through onMapReady; until that runs, mMap is null.
 */
public class ActivityRide extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Application object cast in onCreate; every request, toast, preference write and login-flag
     * change below goes through it.
     */
    public MainApp thisApp;
    /**
     * Same object as this, kept so anonymous listeners, callbacks and receivers can pass the
     * activity as a Context without qualifying it.
     */
    private Activity thisActi;

    /**
     * Current order. It starts as the "dataorder" extra and is replaced by each successful detail
     * fetch. The location receiver mutates it (status, driver latitude, longitude, heading), so
     * zoommap, updateLineDestination and the button helpers always read whatever the latest of
     * these wrote.
     */
    private TransaksiRide transaksiRide;
    /**
     * Holds the detail sheet shown by the detail button; a new instance is created on every tap.
     */
    BottomSheetDialogFragment dialogFragment;

    private static final String TAG = "ActivityRide";

    /**
     * Request code used whenever the call button or its dialog asks for CALL_PHONE.
     */
    static final int REQUEST_PERMISSION_CALL=992;
    /**
     * Driver marker icon, downloaded on a background thread after each successful detail fetch.
     * While it is null, updateLineDestination draws no driver marker, and the location receiver
     * then has no marker to animate.
     */
    private Bitmap markerbmp;

    /**
     * The start and finish buttons, loading overlay, status pill and last-update card all start
     * hidden in onCreate; btnshowhide, the three requests and the location receiver toggle them
     * afterwards.
     */
    private LinearLayout finish;
    private LinearLayout start;
    private ConstraintLayout loading;
    private TextView order_status;
    private CardView lastup_positionlayout;
    private TextView lastup_positiontime;
    /**
     * Re-centre button. It becomes visible only after the driver pans the map away from an
     * automatic fit, and while it is visible the location receiver stops moving the camera.
     */
    private ImageView mylocation;

    /**
     * Pickup and destination markers are removed and re-added on each route redraw. The driver
     * marker is also re-added there, but the location receiver animates it in place between
     * redraws.
     */
    private Marker drivermarker;
    private Marker origMarker;
    private Marker destMarker;

    /**
     * Null until onMapReady stores the map the fragment returns.
     */
    private GoogleMap mMap;
    private GoogleApiClient googleApiClient;
    static final int REQUEST_LOCATION = 199;

    /**
     * Last successful detail response; its route JSON is read on the UI thread once the marker
     * image download has finished.
     */
    private GetAppOrderDetailResponseJson orderDet;
    /**
     * Current route line; it is removed before a new one is added, so repeated detail fetches
     * never stack lines on the map.
     */
    private Polyline directionLine;

    /**
     * Taken from the launching intent; when non-empty, onStart opens the chat screen once and then
     * clears it.
     */
    private String openchat;

    /**
     * True while the camera is being, or is about to be, fitted automatically. The first camera
     * idle after such a fit sets it false, and after that a camera move counts as the driver's own
     * pan and shows the re-centre button.
     */
    private Boolean fb = true;
    /**
     * Initialised from fb, so it starts true. It stays true until the first location broadcast has
     * zoomed the map, and while true both camera listeners ignore events, so the initial route fit
     * cannot reveal the re-centre button.
     */
    private Boolean firstfb = fb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride);
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        thisApp = (MainApp)this.getApplication();
        thisActi = this;

        transaksiRide = new TransaksiRide();
        if (getIntent().getExtras() == null) {
            thisApp.showAToast(thisActi, "Error parsing data", AToast.error);
        }
        // The order must arrive as a Serializable under "dataorder". Its id is stored under
        // prefkey_idTransaksi, the same key the location receiver writes again before sending the
        // driver to the splash activity.
        transaksiRide = (TransaksiRide) getIntent().getExtras().getSerializable("dataorder");
        thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());
        // Read here but first used in onStart, which the lifecycle runs after onCreate.
        openchat = getIntent().getStringExtra("openchat");
        Log.e(TAG, openchat);

        loading = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        mylocation = findViewById(R.id.btn_mylocation);
        start = findViewById(R.id.btn_start);
        finish = findViewById(R.id.btn_finish);
        order_status = findViewById(R.id.order_status);
        lastup_positionlayout = findViewById(R.id.lastup_positionlayout);
        lastup_positiontime = findViewById(R.id.lastup_positiontime);

        // Every action view starts hidden. Start or finish appears only once btnshowhide sees a
        // START or SUCCEED status from the detail fetch or a location broadcast.
        start.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
        order_status.setVisibility(View.GONE);
        lastup_positionlayout.setVisibility(View.GONE);
        mylocation.setVisibility(View.GONE);

        // The receivers are registered as not exported, so only broadcasts sent from inside the
        // app reach them; each action string must match the sender's exactly.
        IntentFilter fltr = new IntentFilter();
        fltr.addAction("LocationServiceKururioDriver");
        ContextCompat.registerReceiver(this, mMessageReceiverLoc, fltr, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter fltr2 = new IntentFilter();
        fltr2.addAction("kururiodriver_chatkururio");
        ContextCompat.registerReceiver(this, mMessageReceiverChat, fltr2, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter fltrordrel = new IntentFilter();
        fltrordrel.addAction("kururiodriver_ordrel");
        ContextCompat.registerReceiver(this, mMessageReceiverOrdrel, fltrordrel, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The receivers are registered before this first fetch, so a broadcast arriving while it
        // is in flight is still handled.
        getOrderdetail();

        // The map loads asynchronously, so onMapReady may run before or after the detail response;
        // the route drawing in updateLineDestination needs mMap to be set by then.
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);


        // Re-centre tap: hides the button and sets fb, so the camera listeners treat the coming
        // animation as automatic and later location broadcasts resume following.
        mylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mylocation.setVisibility(View.GONE);
                ActivityRide.this.fb = true;
                ActivityRide.this.zoommap();
            }
        });

        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With CALL_PHONE granted, the driver confirms a dialog that names the customer.
                // Without it, only the permission request is made, and the driver must tap again
                // after granting.
                if (ActivityCompat.checkSelfPermission(ActivityRide.this.thisActi, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ActivityRide.this.thisActi);
                    builder.setMessage( ActivityRide.this.thisActi.getResources().getString(R.string.order_callcus)+" "+transaksiRide.getNama_pelanggan()+" ?");
                    builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + transaksiRide.getNotelp_pelanggan()));
                            // The permission is checked again when the driver confirms;
                            // ACTION_CALL dials the customer's number directly rather than opening
                            // the dialer.
                            if (ActivityCompat.checkSelfPermission(ActivityRide.this.thisActi, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(ActivityRide.this.thisActi, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
                                return;
                            }
                            startActivity(callIntent);
                        }
                    });
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                        }
                    });
                    builder.show();
                }
                else {
                    ActivityCompat.requestPermissions(ActivityRide.this.thisActi, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
                }
            }
        });

        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing chat activity forward instead
                // of stacking a new one; the order is passed under the same "dataorder" key this
                // activity reads.
                Intent intent2 = new Intent(thisActi, ActivityChat.class);
                Bundle transaksib2 = new Bundle();
                transaksib2.putSerializable("dataorder",transaksiRide);
                intent2.putExtras(transaksib2);
                intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent2);
            }
        });

        findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle orderdet = new Bundle();
                // A fresh sheet per tap, built with the current order; the transaction id is also
                // placed in its arguments.
                dialogFragment = new FragmentDetailOrder(thisActi, transaksiRide);
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
                orderdet.putString("id_transaksi", transaksiRide.getIdTransaksi());
                dialogFragment.setArguments(orderdet);
            }
        });

        // Start and finish both ask for confirmation first; only the positive button sends the
        // request, and the negative one just closes the dialog.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);
                builder.setMessage( thisActi.getResources().getString(R.string.order_start));
                builder.setPositiveButton(thisActi.getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doStart();
                    }
                });
                builder.setNegativeButton(thisActi.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing but close the dialog
                    }
                });
                builder.show();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);
                builder.setMessage( thisActi.getResources().getString(R.string.order_finish));
                builder.setPositiveButton(thisActi.getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doFinish();
                    }
                });
                builder.setNegativeButton(thisActi.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing but close the dialog
                    }
                });
                builder.show();
            }
        });

        // Lets the driver re-register the location receiver by hand; see refreshservloc.
        findViewById(R.id.myrefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshservloc();
            }
        });

        findViewById(R.id.btn_gomaps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a transparent-background dialog with two navigation targets: the first row
                // routes to the pickup point and the second to the destination. Both start from
                // the driver position last stored in transaksiRide.
                final AlertDialog dialog = new AlertDialog.Builder(thisActi).create();
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.content_gomaps, null);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setView(dialogLayout);

                TextView textMaps1 = dialogLayout.findViewById(R.id.textmaps1);
                TextView textMaps2 = dialogLayout.findViewById(R.id.textmaps2);
                LinearLayout layoutgomaps1 = dialogLayout.findViewById(R.id.layoutTextmaps1);
                LinearLayout layoutgomaps2 = dialogLayout.findViewById(R.id.layoutTextmaps2);

                dialog.show();

                textMaps1.setText(R.string.ride_maps_ori);
                textMaps2.setText(R.string.ride_maps_dest);
                layoutgomaps2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a maps URL from the driver position and the destination, for
                        // example saddr=1.5,2.5&daddr=3.0,4.0. It targets the Google Maps app's
                        // activity by class name rather than letting the system choose a handler.
                        String uri = "http://maps.google.com/maps?saddr="
                                +transaksiRide.getLatitude_driver()+","+transaksiRide.getLongitude_driver()
                                +"&daddr="+transaksiRide.getEndLatitude()+","+transaksiRide.getEndLongitude();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    }
                });
                layoutgomaps1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same URL shape as the destination row, but daddr is the pickup point.
                        String uri = "http://maps.google.com/maps?saddr="
                                +transaksiRide.getLatitude_driver()+","+transaksiRide.getLongitude_driver()
                                +"&daddr="+transaksiRide.getStartLatitude()+","+transaksiRide.getStartLongitude();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Unregisters and re-registers the location receiver with the same action. The success toast
     * is shown first, whatever happens next. If the receiver was not registered,
     * unregisterReceiver throws IllegalArgumentException, the catch logs it, and the
     * re-registration is skipped.
     */
    private void refreshservloc() {
        thisApp.showAToast(thisActi, getString(R.string.driver_successupdateloc), AToast.success);
        try {
            Log.e(TAG, "mMessageReceiver Stop Start");
            this.unregisterReceiver(this.mMessageReceiverLoc);
            IntentFilter fltrsrt = new IntentFilter();
            fltrsrt.addAction("LocationServiceKururioDriver");
            ContextCompat.registerReceiver(this, this.mMessageReceiverLoc, fltrsrt, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the whole map from a directions JSON string. The first parsed route becomes the
     * green polyline, all three markers are replaced, and the camera is fitted to a target pair
     * plus every step of the route's first leg. Any exception is caught and logged, which leaves
     * on the map whatever was added before it was thrown.
     */
    private void updateLineDestination(String json) {
        Directions directions_parse = new Directions(thisActi);
        try {
            List<Route> routes = directions_parse.parse(json);
            if (directionLine != null){
                directionLine.remove();
            }
            // Only the first route is drawn; if parsing yields none, the old line has already been
            // removed and nothing replaces it.
            if(routes.size() > 0)
                directionLine = mMap.addPolyline(new PolylineOptions()
                        .addAll(routes.get(0).getOverviewPolyLine())
                        .color(ContextCompat.getColor(thisActi, R.color.material_green_500))
                        .width(15));

            LatLng drivarlatlng = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
            Log.e(TAG, String.valueOf(transaksiRide.getLatitude_driver()));
            Log.e(TAG, String.valueOf(transaksiRide.getLatitude_driver()));
            if (drivermarker != null) {
                drivermarker.remove();
            }
            // The driver marker needs the downloaded bitmap. Its zIndex of 2 keeps it above the
            // destination (1) and pickup (0) markers, and its rotation is the driver heading.
            if (markerbmp != null) {
                drivermarker = mMap.addMarker(new MarkerOptions()
                        .position(drivarlatlng)
                        .zIndex(2.0f)
                        .rotation(transaksiRide.getDirection_driver())
                        .icon(BitmapDescriptorFactory.fromBitmap(markerbmp)));
            }

            if (origMarker != null) {
                origMarker.remove();
            }
            LatLng origlatlng = new LatLng(transaksiRide.getStartLatitude(), transaksiRide.getStartLongitude());
            origMarker = mMap.addMarker(new MarkerOptions()
                    .position(origlatlng)
                    .zIndex(0.0f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_jemput_png)));
            if (destMarker != null) {
                destMarker.remove();
            }
            LatLng destlatlng = new LatLng(transaksiRide.getEndLatitude(), transaksiRide.getEndLongitude());
            destMarker = mMap.addMarker(new MarkerOptions()
                    .position(destlatlng)
                    .zIndex(1.0f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_tujuan_png)));

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // In the SUCCEED state, where btnshowhide offers the start button, the fit covers the
            // driver and the pickup point; in every other state it covers the driver and the
            // destination.
            if (transaksiRide.getStatus() == OrderRideStatus.SUCCEED) {
                builder.include(origlatlng);
                builder.include(drivarlatlng);
            } else {
                builder.include(drivarlatlng);
                builder.include(destlatlng);
            }

            // With no parsed route, routes.get(0) throws here, and the catch skips the camera move
            // while keeping the markers just placed.
            Log.e(TAG, routes.get(0).getCopyrights());
            // Including both ends of every step keeps the whole first leg in view, not just the
            // two target points; newLatLngBounds then leaves 200 pixels of padding inside the map
            // view.
            Leg leg = routes.get(0).getLegs().get(0);
            for (Step step : leg.getSteps()) {
                builder.include(step.getStartLocation());
                builder.include(step.getEndLocation());
            }

            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 200);
            mMap.animateCamera(cu);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Fits the camera to the driver and the current target, with 200 pixels of padding. The target
     * is the destination once the status is START and the pickup point otherwise. Unlike
     * updateLineDestination, it ignores the route geometry, so only the span between those two
     * points is guaranteed to be visible.
     */
    private void zoommap()
    {
        LatLng drivarlatlng = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
        LatLng mylatlng;
        if (transaksiRide.getStatus() == OrderRideStatus.START) {
            mylatlng = new LatLng(transaksiRide.getEndLatitude(), transaksiRide.getEndLongitude());
        } else {
            mylatlng = new LatLng(transaksiRide.getStartLatitude(), transaksiRide.getStartLongitude());
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        builder.include(mylatlng);
        builder.include(drivarlatlng);

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 200);

        // A position can arrive before onMapReady has set the map; the camera then stays.
        if (mMap != null) mMap.animateCamera(cu);
    }


    /**
     * Stores the map. Only when fine or coarse location is granted does it enable the my-location
     * dot, without the built-in button, and install the two camera listeners behind the re-centre
     * button. Otherwise it requests fine location with request code 1. The listeners are then
     * never installed, so the re-centre button never appears.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            // Fires for animations and drags alike. After the first follow zoom, a move while fb
            // is false (meaning the last automatic fit has settled) is taken as the driver
            // panning, so the button appears and auto-follow stops.
            mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    Log.e(TAG, "camera idle");
                    if (!ActivityRide.this.firstfb) {
                        if (ActivityRide.this.mylocation.getVisibility() == View.GONE){
                            if (!ActivityRide.this.fb){
                                ActivityRide.this.mylocation.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            // The first idle after an automatic fit clears fb. For example: a broadcast sets fb
            // and animates, moves are ignored, idle sets fb false, the driver drags, the button
            // shows, and later broadcasts skip the zoom.
            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if (!ActivityRide.this.firstfb) {
                        if (ActivityRide.this.mylocation.getVisibility() == View.GONE){
                            if (ActivityRide.this.fb){
                                ActivityRide.this.fb = false;
                            }
                        }
                    }
                }
            });
        } else {
            //Request Location Permission
            ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1 );
        }
    }

    /**
     * Sends the start request for this transaction. The start button is hidden and the loading
     * overlay shown before the call, so it cannot be sent twice while pending. Every non-success
     * path restores both, except loginexpired and notransaksi, which leave this activity. When
     * validUrl rejects the URL, nothing happens at all.
     */
    private void doStart() {
        if (thisApp.validUrl("https://api.example/ipa/driver/rideorderstart/")) {
            loading.setVisibility(View.VISIBLE);
            start.setVisibility(View.GONE);
            Call<GetAppOrderStartResponseJson> call = thisApp.getServiceGson(ApiServices.class).doorderStart("https://api.example/ipa/driver/rideorderstart/", transaksiRide.getIdTransaksi());
            Log.e(TAG, String.valueOf(transaksiRide.getIdTransaksi()));
            call.enqueue(new Callback<GetAppOrderStartResponseJson>() {
                @Override
                public void onResponse(Call<GetAppOrderStartResponseJson> call, Response<GetAppOrderStartResponseJson> response) {
                    // On success the overlay stays up; getOrderdetail shows it again and hides it
                    // when its own response arrives, then sets the buttons from the refreshed
                    // status.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // loginexpired clears the login flag and restarts at the splash
                            // activity; finishAffinity closes this activity and those below it in
                            // the same task.
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;

                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                getOrderdetail();
                                start.setVisibility(View.INVISIBLE);
                                finish.setVisibility(View.VISIBLE);
                            } else if (response.body().getStatus().equals("notransaksi")) {
                                Intent intent = new Intent(thisActi, ActivityMain.class);
                                startActivity(intent);
                                finishAffinity();
                            } else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                start.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            thisApp.showAToast(thisActi, ActivityRide.this.getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);

                            start.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }
                    } else {
                        Log.e(TAG, ActivityRide.this.getString(R.string.msg_jsonnotvalid));
                        start.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<GetAppOrderStartResponseJson> call, Throwable t) {
                    // A network or parsing failure restores the start button so the driver can
                    // retry.
                    loading.setVisibility(View.GONE);
                    start.setVisibility(View.VISIBLE);
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Sends the finish request; on success the driver goes to the main activity and this task's
     * activities are finished. The response handler restores the overlay and finish button before
     * reading the body. After a failure, the overlay is hidden but the finish button stays hidden
     * until btnshowhide next sees START.
     */
    private void doFinish() {
        if (thisApp.validUrl("https://api.example/ipa/driver/rideorderfinish/")) {
            loading.setVisibility(View.VISIBLE);
            finish.setVisibility(View.GONE);
            Call<GetAppOrderFinishResponseJson> call = thisApp.getServiceGson(ApiServices.class).doorderFinish("https://api.example/ipa/driver/rideorderfinish/", transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<GetAppOrderFinishResponseJson>() {
                @Override
                public void onResponse(Call<GetAppOrderFinishResponseJson> call, Response<GetAppOrderFinishResponseJson> response) {
                    loading.setVisibility(View.GONE);
                    finish.setVisibility(View.VISIBLE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // Same loginexpired handling as the start and detail requests.
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;

                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                Intent intent = new Intent(thisActi, ActivityMain.class);
                                startActivity(intent);
                                ActivityRide.this.finishAffinity();
                            } else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, ActivityRide.this.getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, ActivityRide.this.getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetAppOrderFinishResponseJson> call, Throwable t) {
                    // Only the overlay is cleared here; the finish button stays GONE.
                    Log.e(TAG, t.getMessage());
                    ActivityRide.this.loading.setVisibility(View.GONE);
                    thisApp.showAToast(thisActi, ActivityRide.this.getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Fetches the order detail and replaces transaksiRide with the server copy. A CANCELED order
     * sends the driver to the main activity. Otherwise the buttons are set from the status, and a
     * background thread downloads the driver marker image before passing the route JSON to
     * updateLineDestination on the UI thread. The redraw therefore sees the fresh bitmap.
     */
    private void getOrderdetail() {
        if (thisApp.validUrl("https://api.example/ipa/driver/rideorderdetail/")) {
            loading.setVisibility(View.VISIBLE);
            Call<GetAppOrderDetailResponseJson> call = thisApp.getServiceGson(ApiServices.class).doorderdet("https://api.example/ipa/driver/rideorderdetail/", transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<GetAppOrderDetailResponseJson>() {
                @Override
                public void onResponse(Call<GetAppOrderDetailResponseJson> call, Response<GetAppOrderDetailResponseJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;

                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                orderDet = response.body();
                                // The replacement discards any status or position the location
                                // receiver wrote into the previous object until the next broadcast
                                // writes again.
                                transaksiRide = orderDet.getTransaksi();
                                if (transaksiRide.getStatus() == OrderRideStatus.CANCELED) {
                                    Intent intent = new Intent(thisActi, ActivityMain.class);
                                    startActivity(intent);
                                    ActivityRide.this.finishAffinity();
                                } else {
                                    btnshowhide();
                                    // The image is fetched off the UI thread. markerbmp is
                                    // assigned only when the decode returns, so a thrown exception
                                    // keeps the previous bitmap, or null on the first fetch.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                URL url3 = new URL(transaksiRide.getOrderFiturmarker());
                                                markerbmp = BitmapFactory.decodeStream(url3.openConnection().getInputStream());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Map calls must run on the UI thread; the route
                                            // redraw happens whether or not the image loaded.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // The directions part of the response is turned back
                                                    // into a string for the Directions parser used in
                                                    // updateLineDestination.
                                                    String json = orderDet.getGoogle().toString();
                                                    updateLineDestination(json);
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            } else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, ActivityRide.this.getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, ActivityRide.this.getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetAppOrderDetailResponseJson> call, Throwable t) {
                    ActivityRide.this.loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, ActivityRide.this.getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * START means the ride is under way, so only finish is offered; SUCCEED offers only start. Any
     * other status leaves both buttons as they were. INVISIBLE, unlike GONE, keeps the hidden
     * button's space in the layout.
     */
    private void btnshowhide() {
        if (transaksiRide.getStatus() == OrderRideStatus.START) {
            start.setVisibility(View.INVISIBLE);
            finish.setVisibility(View.VISIBLE);
        } else if (transaksiRide.getStatus() == OrderRideStatus.SUCCEED) {
            start.setVisibility(View.VISIBLE);
            finish.setVisibility(View.INVISIBLE);
        }
    }

       /**
        * Any non-empty id_transaksi triggers a full detail refetch. The id is only logged and is
        * not compared with this order's id.
        */
       private final BroadcastReceiver mMessageReceiverOrdrel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String id_transaksi = intent.getStringExtra("id_transaksi");
            if (id_transaksi != null) {
                if (!id_transaksi.equals("")) {
                    Log.e(TAG, "FCM mMessageReceiverOrdrel : "+id_transaksi);
                    getOrderdetail();
                }
            }
        }
    };
    /**
     * Live-update path for the LocationServiceKururioDriver action. Terminal, empty, CLOSE or
     * missing statuses restart the app at the splash activity. Other statuses set transaksiRide's
     * status and, when coordinates are present, the status label, driver position and heading, and
     * the camera if auto-follow is on.
     */
    private final BroadcastReceiver mMessageReceiverLoc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "Receive Broadcast mMessageReceiverLoc");
                // Extract data included in the Intent
                intent.getStringExtra("idTransaksi");
                String Latitudes = intent.getStringExtra("Latitude");
                String Longitudes = intent.getStringExtra("Longitude");

                String status = intent.getStringExtra("status");
                String statustrans = intent.getStringExtra("statustransaksi");
                String txtstatustrans = intent.getStringExtra("statustransaksitext");
                String fwarnastatus = intent.getStringExtra("statustransaksitewar");
                String bgwarnastatus = intent.getStringExtra("statustransaksibawar");
                String direct = intent.getStringExtra("wind");
                String lastup = intent.getStringExtra("updateat");
                intent.getStringExtra("driverwork");
                Log.e(TAG, "Receive Broadcast Status Transaksi = "+statustrans);
                // A loginexpired status overrides everything else and returns before the
                // transaction status is read.
                if (status != null) {
                    if (status.equals("loginexpired")) {
                        Log.e(TAG, "mMessageReceiver");
                        thisApp.isLoggedIn = false;

                        Intent intent2 = new Intent(thisActi, ActivitySplash.class);
                        startActivity(intent2);
                        thisActi.finishAffinity();

                        return;
                    }
                }
                if (statustrans != null) {
                    // CANCELED, REJECTED, FINISH and SEARCH are compared as the text
                    // String.valueOf gives for each constant, and all of them end this screen for
                    // the splash activity.
                    if ((statustrans.equals(String.valueOf(OrderRideStatus.CANCELED))) || (statustrans.equals(String.valueOf(OrderRideStatus.REJECTED))) || (statustrans.equals(String.valueOf(OrderRideStatus.FINISH))) || (statustrans.equals(String.valueOf(OrderRideStatus.SEARCH)))) {
                        Intent intent3 = new Intent(thisActi, ActivitySplash.class);
                        startActivity(intent3);
                        ActivityRide.this.finishAffinity();
                    } else if (statustrans.equals("")) {
                        thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());
                        Intent intent3 = new Intent(thisActi, ActivitySplash.class);
                        startActivity(intent3);
                        thisActi.finishAffinity();
                    } else if (statustrans.equals(String.valueOf(OrderRideStatus.CLOSE))) {
                        thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());
                        Intent intent3 = new Intent(thisActi, ActivitySplash.class);
                        startActivity(intent3);
                        thisActi.finishAffinity();
                    } else {
                        // Any other text must parse as an integer. NumberFormatException is an
                        // IllegalArgumentException, so malformed text lands in the final catch and
                        // the rest of this update is dropped.
                        transaksiRide.setStatus(Integer.parseInt(statustrans));
                        // Buttons are not re-derived while the loading overlay is visible, so a
                        // pending start or finish request keeps its button hidden.
                        if (loading.getVisibility() != View.VISIBLE) {
                            btnshowhide();
                        }
                        if (Latitudes != null && Longitudes != null) {
                            String txtlastup;
                            // The status pill and last-update card appear only when the broadcast
                            // carries status text. The two colour extras must be strings
                            // Color.parseColor accepts, such as #FF0000; otherwise its
                            // IllegalArgumentException skips the position update below.
                            if ((txtstatustrans != null) && (txtstatustrans.length() > 0)) {
                                txtlastup = thisActi.getString(R.string.driver_lastupdatepos) + " " + lastup;
                                lastup_positionlayout.setVisibility(View.VISIBLE);
                                lastup_positiontime.setText(txtlastup);
                                order_status.setVisibility(View.VISIBLE);
                                order_status.setText(txtstatustrans);
                                order_status.setTextColor(Color.parseColor(fwarnastatus));
                                order_status.getBackground().setColorFilter(Color.parseColor(bgwarnastatus), PorterDuff.Mode.SRC_ATOP);
                            } else {
                                order_status.setVisibility(View.GONE);
                                lastup_positionlayout.setVisibility(View.GONE);
                            }
                            // Latitude and longitude are stored before the heading is parsed, so a
                            // missing or non-numeric wind value throws only after the new position
                            // is saved.
                            transaksiRide.setLatitude_driver(Double.parseDouble(Latitudes));
                            transaksiRide.setLongitude_driver(Double.parseDouble(Longitudes));
                            transaksiRide.setDirection_driver(Integer.parseInt(direct));

                            // Auto-follow happens only while the re-centre button is hidden. fb is
                            // set before zoommap so the resulting camera move is not taken as a
                            // pan. The driver marker then glides to the new point along a
                            // spherical path and is rotated, rather than being recreated.
                            if (mylocation.getVisibility() == View.GONE) {
                                Log.e(TAG, "dozoom");
                                fb = true;
                                zoommap();
                                if (drivermarker != null) {
                                    LatLng drivarlatlng = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
                                    drivermarker.setRotation(transaksiRide.getDirection_driver());
                                    LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
                                    MarkerAnimation.animateMarkerToGB(drivermarker, drivarlatlng, latLngInterpolator);
                                }
                                // Clearing firstfb after the first follow zoom lets the camera
                                // listeners start reacting.
                                if (firstfb)
                                    firstfb = false;
                            }
                        }
                    }
                } else {
                    // A broadcast with no transaction status at all is handled like an empty one.
                    thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());

                    Intent intent3 = new Intent(thisActi, ActivitySplash.class);
                    startActivity(intent3);
                    thisActi.finishAffinity();
                }
            } catch (IllegalArgumentException error) {
                error.printStackTrace();
            }
        }
    };
    /**
     * Acts only when both extras are present and id_transaksi equals this order's id. SUCCEED or
     * START opens the chat screen, reusing an existing one. CANCELED, REJECTED or FINISH finishes
     * this activity only, not the whole task. Any other status is ignored.
     */
    private final BroadcastReceiver mMessageReceiverChat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            if (intent != null) {
                Log.e(TAG, "Receive Broadcast mMessageReceiverChat");
                try {
                    if (intent.hasExtra("status") && intent.hasExtra("id_transaksi")) {
                        String status = intent.getStringExtra("status");
                        String id_transaksi = intent.getStringExtra("id_transaksi");

                        if ((status != null) && (id_transaksi != null)) {
                            Log.e(TAG, id_transaksi);
                            Log.e(TAG, status);

                            if (transaksiRide.getIdTransaksi() != null) {
                                if (id_transaksi.equals(transaksiRide.getIdTransaksi())) {
                                    Log.e(TAG, "Receive Transaksi OK");

                                    if ((status.equals(String.valueOf(OrderRideStatus.SUCCEED))) || (status.equals(String.valueOf(OrderRideStatus.START)))) {
                                        Intent intent2 = new Intent(thisActi, ActivityChat.class);
                                        Bundle transaksin = new Bundle();
                                        transaksin.putSerializable("dataorder", transaksiRide);
                                        intent2.putExtras(transaksin);
                                        intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivity(intent2);
                                    } else if ((status.equals(String.valueOf(OrderRideStatus.CANCELED))) || (status.equals(String.valueOf(OrderRideStatus.REJECTED))) || (status.equals(String.valueOf(OrderRideStatus.FINISH)))) {
                                        ActivityRide.this.finish();
                                    }
                                }
                            }
                        }
                    }
                } catch (IllegalArgumentException error) {
                    error.printStackTrace();
                }
            }
        }
    };
    /**
     * Unregisters the three receivers registered in onCreate after the superclass teardown, inside
     * one try block.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            this.unregisterReceiver(this.mMessageReceiverOrdrel);
            this.unregisterReceiver(this.mMessageReceiverLoc);
            this.unregisterReceiver(this.mMessageReceiverChat);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * onStart runs on every return to the foreground, so openchat is cleared on first use and the
     * chat opens only once. The value comes from the launching intent's openchat extra.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (openchat.length() > 0) {
            Log.e(TAG, "openchat");
            openchat = "";
            Intent intent2 = new Intent(thisActi, ActivityChat.class);
            Bundle transaksin = new Bundle();
            transaksin.putSerializable("dataorder",transaksiRide);
            intent2.putExtras(transaksin);
            intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent2);

        }

        // Requests the app-wide permission set whenever thisApp.hasPermissions reports it is not
        // fully granted.
        if (!thisApp.hasPermissions(this, thisApp.PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, thisApp.PERMISSIONS, thisApp.PERMISSION_ALL);
        }

    }

    /**
     * Back moves the whole task to the background instead of finishing, so this activity and its
     * registered receivers stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
