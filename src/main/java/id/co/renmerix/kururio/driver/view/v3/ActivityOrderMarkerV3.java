/*
 * Shows a driver's orders on a Google map and refreshes them whenever a timer broadcast reports a
 * counter of "1". The map callback checks location permission and makes the first fetch, and the
 * broadcast receiver, the reload sheet and the first fetch all call the same routine. That routine
 * replaces the order list, redraws the order markers and the driver marker from icons downloaded
 * on background threads, draws a route line per line map, and stores a camera update that frames
 * the points. Tapping an order marker looks up the order with the same list index and opens its
 * detail sheet.
 */
package id.co.renmerix.kururio.driver.view.v3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.fragment.v3.OrderDetailBottomSheetV3;
import id.co.renmerix.kururio.driver.fragment.v3.ReloadBottomSheetV3;
import id.co.renmerix.kururio.driver.model.v3.Linemap;
import id.co.renmerix.kururio.driver.model.v3.Order;
import id.co.renmerix.kururio.driver.model.v3.OrderMarkerResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.PointMarker;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.BetterActivityResult;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.myres.gmap.Directions;
import id.co.renmerix.kururio.driver.myres.gmap.Route;
import id.co.renmerix.kururio.driver.service.RestartServiceBroadcastReceiver;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Hosts the map fragment and acts as its ready callback and marker-click listener, so map setup
 * and marker taps arrive here. Most map work must wait for onMapReady, because mMap is null until
 * then.
 */
public class ActivityOrderMarkerV3 extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    private static final String TAG = "ActivityOrderMarkerV3";

    /**
     * Registered while the activity is being constructed, because activity result launchers have
     * to be registered before the activity is started.
     */
    protected final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);

    private MainApp thisApp;
    private Activity thisActi;
    private GoogleMap mMap;

    /**
     * Last camera update built to frame the fetched points; it stays null until a response has at
     * least one point, and then the zoom-to-markers button replays it.
     */
    private CameraUpdate cu;
    /**
     * Padding in pixels kept between the framed points and the map edges when the bounds update is
     * built.
     */
    private final int mapPadding = 150;
    /**
     * Maps a Google marker id to the index of its point in globalmarkers; onMarkerClick uses the
     * same index to look up the order.
     */
    private HashMap<String, Integer> mapMarker = new HashMap<>();
    /**
     * Order markers currently on the map, kept so the next successful fetch with points can remove
     * them before drawing new ones.
     */
    private List<Marker> listMarkers = new ArrayList<>();
    private List<PointMarker> drivermarkers;
    private List<PointMarker> globalmarkers;
    /**
     * The single driver marker on the map, replaced on each response that carries driver points.
     */
    private Marker driverMarker;
    private LocationManager locationManager;
    /**
     * Driver icon bitmap shared between the download thread and the UI thread. A failed download
     * leaves the previous response's bitmap in place, and the default pin is used only when none
     * was ever loaded.
     */
    private Bitmap markerbmp;
    /**
     * The route polyline on screen; each line map response removes it before drawing, so at most
     * one route stays visible.
     */
    private Polyline directionLine;
    /**
     * True until the first successful response with points to frame, so the camera moves on its
     * own only once and later refreshes leave the user's view alone.
     */
    private Boolean callOrderMarkerfirst;
    /**
     * Kept so onDestroy can cancel the latest request.
     */
    private Call<OrderMarkerResponseV3Json> callOrderMarker;

    /**
     * Orders from the latest successful response, read by onMarkerClick by the same index as the
     * marker's point.
     */
    private List<Order> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_marker_v3);

        // The application object supplies the toast helper, URL check, Gson service factory and
        // login flag used below.
        thisApp = (MainApp) this.getApplication();
        thisActi = this;
        // Reset on each creation so a new instance frames the markers once on its first load.
        callOrderMarkerfirst = true;
        this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        //top bar
        TextView topbar_title = findViewById(R.id.topbar_title);
        topbar_title.setText(getString(R.string.ordermarker));
        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for the background job to be rescheduled; the map itself is redrawn
                // later, when the broadcast counter reaches "1".
                thisApp.showAToast(thisActi, getString(R.string.msg_srefresh_service),AToast.success);
                RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());
            }
        });
        findViewById(R.id.btn_zoommyloc).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                Criteria criteria = new Criteria();
                // getLastKnownLocation permission check
                if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The best provider is chosen with an empty Criteria, and disabled providers are
                // allowed because the last known fix may still exist. A null location, such as
                // with no fix yet, leaves the camera unchanged.
                Location mylocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
                if (mylocation!=null) {
                    mMap.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(mylocation.getLatitude(), mylocation.getLongitude()),
                                    13.0f ) );

                    // The camera finishes on this second animation, centred on the same point at
                    // zoom 17.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(mylocation.getLatitude(), mylocation.getLongitude()))
                            .zoom(17)
                            .build();

                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });
        findViewById(R.id.btn_zoommarker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cu is null until a response gives at least one point to frame, and in that case
                // the button does nothing.
                if (cu!=null) {
                    mMap.animateCamera(cu);
                }
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);
    }

    //broadcast receiver Service Counter
    private final BroadcastReceiver mCounterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets the counter badge text from each broadcast, and at "1" turns the badge grey and
            // fetches fresh markers. For example, the sequence "3", "2", "1" refreshes the map
            // once. A broadcast without the extra changes nothing.
            String counter=intent.getStringExtra("counter");
            if (counter != null) {
                TextView myCounter = findViewById(R.id.myCounter);
                if (myCounter!=null) {
                    myCounter.setText(counter);
                }
                if (counter.equals("1")) {
                    if (myCounter!=null) {
                        myCounter.setBackgroundResource(R.drawable.bg_round_grey);
                    }
                    getmarker();
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Schedules the background job each time the activity becomes visible, so the counter
        // broadcasts this receiver listens for keep arriving.
        RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("TimerServiceKururioDriver");
        // Registered here and unregistered in onStop, so updates only come while the activity is
        // visible.
        registerReceiver(mCounterReceiver, filter1);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which the catch absorbs.
            unregisterReceiver(mCounterReceiver);
            Log.e(TAG, "mCounterReceiver Stop");
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels only a request that has already been enqueued, so a response cannot reach this
        // activity after it is destroyed.
        if (callOrderMarker!=null && callOrderMarker.isExecuted()) {
            callOrderMarker.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // When neither location permission is held, only fine location is requested with code 199.
        // That path fetches no markers and attaches no click listener.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(thisActi, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 199);
        } else {
            // The built-in my-location button is hidden because the layout's own zoom-to-location
            // button does that job.
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    marker.getId();
                }
            });
            getmarker();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A tapped marker's id is mapped to its point index, and that index picks the order. For
        // example, a marker stored under index 2 opens orders.get(2), and the index is used only
        // when it is below the size of the order list.
        Log.e(TAG, "onMarkerClick");
        String idx = marker.getId();
        Log.e(TAG, "id : "+idx);

        if (listMarkers!=null) {
            // markers without an order entry (e.g. the driver marker) have no position
            Integer pos=mapMarker.get(idx);
            if (pos!=null && orders!=null && pos<orders.size()) {
                Order order = orders.get(pos);
                if (order!=null) {
                    OrderDetailBottomSheetV3 orderDetailBottomSheet = new OrderDetailBottomSheetV3(thisActi, order);
                    // The sheet opens without its cancel button.
                    orderDetailBottomSheet.showBtnCancel(false);
                    orderDetailBottomSheet.show(getSupportFragmentManager(), orderDetailBottomSheet.getTag());
                }
            }
        }
        // Returning false keeps the map's default marker-click behaviour of centring the camera
        // and showing any info window.
        return false;
    }

    //fetch all map data
    private void getmarker() {
        String murl="https://api.example/ipa/driver/ordermarker/";
        if (thisApp.validUrl(murl)) {
            TextView myCounter = findViewById(R.id.myCounter);
            if (myCounter!=null) {
                // The badge turns light red while a request is in flight and light green once any
                // response arrives, whatever its status.
                myCounter.setBackgroundResource(R.drawable.bg_round_red_light);
            }
            callOrderMarker=thisApp.getServiceGson(ApiServices.class).get_ordermarkerv3(murl);
            callOrderMarker.enqueue(new Callback<OrderMarkerResponseV3Json>() {
                @Override
                public void onResponse(Call<OrderMarkerResponseV3Json> call, Response<OrderMarkerResponseV3Json> response) {
                    if (myCounter!=null) {
                        myCounter.setBackgroundResource(R.drawable.bg_round_green_light);
                    }
                    if(response.isSuccessful()) {
                        // Handles only "loginexpired" and "success"; any other status, or a null
                        // one, is just logged.
                        if(response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                // Clears the login flag, opens the splash screen and closes every
                                // activity in this task, which starts login from a clean stack.
                                thisApp.isLoggedIn = false;
                                //backToSplash
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                                // Replaced even when the response has no marker points, so the
                                // indexes kept in mapMarker can then point into a different list.
                                orders = response.body().getOrders();

                                //load all markers
                                globalmarkers = response.body().getMarkers();

                                // Old order markers are removed only when the new response has
                                // points, so an empty or null marker list leaves the previous
                                // markers on screen.
                                if (globalmarkers!=null && globalmarkers.size()>0) {
                                    //remove previous markers
                                    for (Marker m : listMarkers) {
                                        m.remove();
                                    }
                                    listMarkers.clear();
                                    mapMarker.clear();

                                    for (PointMarker pointMarker :
                                            globalmarkers) {
                                        // Points with an empty icon string get no marker and are
                                        // left out of the camera bounds, but they keep their slot
                                        // in the list, so later indexes still line up with orders.
                                        if (!pointMarker.getIcon().equals("")) {
                                            // Captured before the thread starts, so the key stored
                                            // later is the point's position in the list and not
                                            // the order the downloads finish.
                                            final int index = globalmarkers.indexOf(pointMarker);
                                            // Latitude and longitude arrive as strings and are
                                            // parsed here for the bounds and again on the UI
                                            // thread; a non-numeric value throws
                                            // NumberFormatException inside this callback.
                                            final double mlat = Double.parseDouble(pointMarker.getLatitude());
                                            final double mlong = Double.parseDouble(pointMarker.getLongitude());
                                            builder.include(new LatLng(mlat, mlong));

                                            //load icon (FROM URL) and add marker
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        URL url = new URL(pointMarker.getIcon());
                                                        Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                                        pointMarker.setBitmap(bmp);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // This runs even when the download failed; the
                                                    // marker then gets the map's default icon.
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            // Add a marker at the marker position
                                                            final double mlat = Double.parseDouble(pointMarker.getLatitude());
                                                            final double mlong = Double.parseDouble(pointMarker.getLongitude());
                                                            // Direction and z-index also arrive as strings and
                                                            // are parsed as whole numbers, so a value such as
                                                            // "90.5" throws NumberFormatException.
                                                            final int mdirection = Integer.parseInt(pointMarker.getDirection());
                                                            final int mZIndex = Integer.parseInt(pointMarker.getZindex());
                                                            final LatLng latlong = new LatLng(mlat, mlong);
                                                            Marker mMarker = mMap.addMarker(new MarkerOptions()
                                                                    .position(latlong)
                                                                    .rotation(mdirection)
                                                                    .zIndex(mZIndex)
                                                                    .icon(pointMarker.getBitmap() == null ? BitmapDescriptorFactory.defaultMarker() : BitmapDescriptorFactory.fromBitmap(pointMarker.getBitmap()))
                                                            );
                                                            // Added before the null check, so a null marker can
                                                            // enter this list as well.
                                                            listMarkers.add(mMarker);
                                                            Log.e(TAG, "runOnUiThread " + pointMarker.getIcon());

                                                            //add key
                                                            if (mMarker!=null) {
                                                                String idx = mMarker.getId();
                                                                // Markers are added in the order their icon downloads
                                                                // finish, so the key is the point's own index.
                                                                mapMarker.put(idx, index);
                                                            }
                                                        }
                                                    });

                                                }
                                            }).start();
                                        }
                                    }
                                }

                                //load markers driver
                                drivermarkers = response.body().getMardrvs();
                                if (drivermarkers!=null && drivermarkers.size()>0) {
                                    //remove previous driver marker
                                    if (driverMarker!=null) {
                                        // The old driver marker is removed now, while the new one
                                        // appears only after its icon thread finishes, so for a
                                        // moment no driver marker is shown.
                                        driverMarker.remove();
                                    }

                                    PointMarker marker = drivermarkers.get(0);
                                    final double mlat = Double.parseDouble(marker.getLatitude());
                                    final double mlong = Double.parseDouble(marker.getLongitude());

                                    builder.include(new LatLng(mlat, mlong));

                                    //load icon (FROM URL) and add marker
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                URL url = new URL(marker.getIcon());
                                                markerbmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // Add a marker at the driver position
                                                    final double mlat = Double.parseDouble(marker.getLatitude());
                                                    final double mlong = Double.parseDouble(marker.getLongitude());
                                                    final int mdirection = Integer.parseInt(marker.getDirection());
                                                    final LatLng latlong = new LatLng(mlat, mlong);
                                                    driverMarker = mMap.addMarker(new MarkerOptions()
                                                            .position(latlong)
                                                            .rotation(mdirection)
                                                            .zIndex((globalmarkers == null ? 0 : globalmarkers.size())+1)
                                                            .icon(markerbmp == null ? BitmapDescriptorFactory.defaultMarker() : BitmapDescriptorFactory.fromBitmap(markerbmp))
                                                    );
                                                }
                                            });
                                        }
                                    }).start();
                                }

                                //load Line (Ordered Coordinates)
                                List<Linemap> linemaps = response.body().getLinemaps();

                                // Each line map gets its own request, and each response replaces
                                // the single route line, so with several line maps only the last
                                // to arrive stays drawn.
                                if (linemaps!=null) {
                                    for (Linemap linemap :
                                            linemaps) {
                                        doLinemap(linemap.getLinemap_url());
                                    }
                                }

                                // The bounds cover the order markers with a non-empty icon and the
                                // driver marker from this response. With none of them there is
                                // nothing to frame, and the camera stays.
                                try {
                                    // LatLngBounds.Builder.build throws IllegalStateException when
                                    // no point was included, which the catch below handles.
                                    LatLngBounds bounds = builder.build();
                                    //adjust zoom to Markers
                                    cu = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding);

                                    //only first load
                                    if (callOrderMarkerfirst) {
                                        mMap.animateCamera(cu);
                                        callOrderMarkerfirst=false;
                                    }
                                } catch (IllegalStateException e) {
                                    Log.e(TAG, "getOrderMap: no marker to frame");
                                }
                            } else {
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid) + " getOrderMap (Not Success)");
                            }
                        } else {
                            Log.e(TAG, getString(R.string.msg_jsonnotvalid) + " getOrderMap (Status)");
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid) + " getOrderMap");
                    }
                }

                @Override
                public void onFailure(Call<OrderMarkerResponseV3Json> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    Log.e(TAG, getString(R.string.msg_jsonnotvalid) + " getOrderMap (Failure)");

                    // The reload sheet is shown only while the fragment manager is alive, because
                    // showing a dialog fragment after destruction would throw.
                    if (!getSupportFragmentManager().isDestroyed()) {
                        ReloadBottomSheetV3 reloadBottomSheet = new ReloadBottomSheetV3(thisActi);
                        reloadBottomSheet.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                            @Override
                            public void click() {
                                // Retrying repeats the whole fetch, not just the failed part.
                                getmarker();
                            }
                        });
                        reloadBottomSheet.show(getSupportFragmentManager(), reloadBottomSheet.getTag());
                    }
                }
            });
        }
    }

    /**
     * Downloads one route document as raw text and draws the first parsed route as a thick green
     * line. An invalid URL, an unsuccessful response, a parse error or a network failure leaves
     * the current line as it is.
     */
    private void doLinemap(String mlinemap_url) {
        //show all linemap
        if (thisApp.validUrl(mlinemap_url)) {
            // A separate Retrofit instance with only the scalars converter is built, so the body
            // comes back as a plain String and is not mapped to objects by the app's Gson service.
            Retrofit mretrofit = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl("https://api.example/ipa/driver/")
                    .build();
            ApiServices mapi = mretrofit.create(ApiServices.class);
            // The call takes the full line map URL, so the base URL here only satisfies the
            // builder and is not used to build the request.
            Call<String> linemap = mapi.getStringResponse(mlinemap_url);
            linemap.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if(response.isSuccessful()) {
                        String maproute = response.body();
                        Directions directions = new Directions(thisActi);
                        try {
                            List<Route> routes;
                            // Parsing happens before the old line is removed, so a parse exception
                            // keeps the previous route on screen.
                            routes = directions.parse(maproute);
                            if (directionLine!=null) {
                                directionLine.remove();
                            }
                            // An empty route list clears the old line and draws nothing, leaving
                            // no route visible.
                            if (routes.size()>0) {
                                // Only the first route's overview polyline is drawn; alternative
                                // routes in the same document are ignored.
                                directionLine = mMap.addPolyline(new PolylineOptions()
                                        .addAll(routes.get(0).getOverviewPolyLine())
                                        .color(ContextCompat.getColor(thisActi, R.color.material_green_800))
                                        .width(15));
                            }
                        } catch (Exception Ex) {
                            Ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }
}
