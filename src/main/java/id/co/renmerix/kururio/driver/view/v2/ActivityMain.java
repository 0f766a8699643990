/*
 * Runs the driver's home screen. It shows a map of the driver's position, start and stop buttons
 * for work, a balance and profile header, a drawer of links to other screens and a collapsible
 * list of info items. Data arrives by three paths. get_home fetches the home payload and sets the
 * buttons from its driver_work value. doStartwork and doStopwork post FREEORDER or OFFORDER to the
 * startstop endpoint. Two broadcast receivers, registered in onStart and unregistered in onStop,
 * take location and counter updates from a background service. The servicestart preference is
 * written as "1" or "0" to match the work state, and a loginexpired status from a server reply or
 * a broadcast sends the user to ActivitySplash and finishes the task's activities.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.tuyenmonkey.mkloader.MKLoader;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v3.HomeInfoAdapter;
import id.co.renmerix.kururio.driver.fragment.v3.ReloadBottomSheetV3;
import id.co.renmerix.kururio.driver.model.v2.DriverDetail;
import id.co.renmerix.kururio.driver.model.v2.DriverWork;
import id.co.renmerix.kururio.driver.model.v2.GetAppStartStopResponseJson;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.model.v3.ConnectTestJson;
import id.co.renmerix.kururio.driver.model.v3.HomeSetBidResponseJsonV3;
import id.co.renmerix.kururio.driver.model.v3.HomeV3ResponseJson;
import id.co.renmerix.kururio.driver.model.v3.Info;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.myres.ViewExtension;
import id.co.renmerix.kururio.driver.service.RestartServiceBroadcastReceiver;
import id.co.renmerix.kururio.driver.view.v3.ActivityHistranV3;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderListV3;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so onMapReady receives the map from the fragment. Item clicks in
 * the navigation view go to the anonymous listener set in DrawerLayout, not to this class's
 * onNavigationItemSelected.
 */
public class ActivityMain extends AppCompatActivity implements OnMapReadyCallback, NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "ActivityMain";
    /**
     * Points at this same activity, so anonymous callbacks can pass it as a Context or Activity
     * without writing ActivityMain.this.
     */
    private Activity thisActi;
    MaterialToolbar toolbar;
    /**
     * The zoom level used by both camera moves in this class: the one-shot fix in getLocation and
     * the recentring in mMessageReceiver.
     */
    private float mapszoom = 16;
    /**
     * Stays null until onMapReady runs. Location fixes and broadcasts can arrive before that, so
     * other methods check it for null before touching the map.
     */
    private GoogleMap mMap;
    /**
     * The application object cast to MainApp. This screen uses it for preferences, the isLoggedIn
     * flag, userLat and userLong, response status constants and building API services.
     */
    public MainApp thisApp; 
    private CircularImageView driverProfile;
    private CircularImageView imagedriverLM;
    private TextView dompet;
    private TextView jobfiturLM;
    private TextView namadriverLM;
    private TextView platnomorLM;
    private ImageView driverstart;
    private ImageView driverstop;
    /**
     * Holds the single driver marker. It is removed before a new one is added, and when work stops
     * through doStopwork or a home reply with OFFORDER.
     */
    private Marker markerdriver;
    /**
     * Written on the download thread in mMessageReceiver and read on the UI thread right after. If
     * the download throws, the bitmap from the previous broadcast is kept; if it is null, the
     * default marker icon is used.
     */
    private Bitmap tmpmarkerbmp;
    /**
     * The last known latitude, written by both the fused-location callback and mMessageReceiver;
     * longmap below is its partner.
     */
    private Double latmap;
    private Double longmap;
    /**
     * Starts at 180 in onCreate and alternates between 180 and 0 on each tap of
     * layout_top_content; the value 0 hides the info list.
     */
    private int rotationAngle;
    private ConstraintLayout loading;
    private DriverDetail driverDetail;
    /**
     * Holds the most recent home call, overwritten by each get_home, so onDestroy can cancel it.
     */
    private Call<HomeV3ResponseJson> callHomeV3ResponseJson;
    private Boolean fromswitch;
    public boolean ordering = false;
    /**
     * Set to true in onCreate; while true, each location broadcast recentres the camera on the
     * driver.
     */
    private Boolean updatecenter;
    private List<TransaksiRide> jobActives;
    /**
     * The openchat intent extra; an empty string stands in when the extra is absent, so later
     * string use does not meet null.
     */
    private String openchat;
    private LinearLayout lastup_positionlayout,layout_top_content;
    private TextView lastup_positiontime;
    private CardView app_verlayout;
    private TextView app_vertext;
    /**
     * The upgrade date for which the upgrade dialog was last shown. It is loaded from preferences
     * so the same date does not prompt again after a restart.
     */
    private String appUpgradedate;
    private MKLoader progressBar;
    private int dogpsenable=0;
    private ImageView image_content;
    private RecyclerView infolist_recycleview;
    private HomeInfoAdapter homeInfoAdapter;
    private List<Info> infos;
    private Boolean checked=true;
    /**
     * True until the first get_home onResponse finishes. It gates the automatic opening of the
     * order list so that happens at most on the first reply.
     */
    private boolean firstloadlist=true;
    /**
     * Request code used with every single ACCESS_FINE_LOCATION request in this class;
     * onRequestPermissionsResult matches it to show the allow or deny toast.
     */
    static final int REQUEST_LOCATION = 199;
    /**
     * Request code that makes onRequestPermissionsResult open the overlay settings screen.
     */
    static final int REQUEST_OVELAY = 2;
    /**
     * Result code for the overlay settings screen, checked in onActivityResult.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2323;
    static final int REQUEST_MYLOCATION = 1;
    static final int REQUEST_BACKGROUND_LOCATION = 12;

    // Declare an instance of FusedLocationProviderClient.
    private FusedLocationProviderClient client;
    /**
     * Rebuilt on each getLocation call that has permission.
     */
    private LocationRequest locationRequest;
    /**
     * The callback of the latest one-shot location request. It is not set back to null after it
     * removes itself, so a non-null value does not mean a request is still active.
     */
    private LocationCallback locationCallback;

    /**
     * Code for the bulk request in onStart. It equals 1, which no case in
     * onRequestPermissionsResult matches, so that request's results are not acted on there.
     */
    int PERMISSION_ALL = 1;
    /**
     * Filled in onCreate according to the API level and checked in onStart; it must be built
     * before onStart runs.
     */
    String[] PERMISSIONS;

    /**
     * Builds the permission list, binds views and click handlers, starts the map and a one-shot
     * location fix. The home fetch and receiver registration wait for onStart, which runs after
     * this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewExtension.makeStatusBarTransparent(this);
        // API 33 and up get nine entries, adding POST_NOTIFICATIONS, which is a runtime permission
        // from that level. API 31 and 32 get eight, including BLUETOOTH_CONNECT and
        // BLUETOOTH_SCAN, which exist from API 31. Older devices get five.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[9];
            PERMISSIONS[0] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            PERMISSIONS[1] = android.Manifest.permission.CAMERA;
            PERMISSIONS[2] = android.Manifest.permission.ACCESS_COARSE_LOCATION;
            PERMISSIONS[3] = android.Manifest.permission.ACCESS_FINE_LOCATION;
            PERMISSIONS[4] = android.Manifest.permission.POST_NOTIFICATIONS;
            PERMISSIONS[5] = Manifest.permission.BLUETOOTH;
            PERMISSIONS[6] = Manifest.permission.BLUETOOTH_CONNECT;
            PERMISSIONS[7] = android.Manifest.permission.BLUETOOTH_SCAN;
            PERMISSIONS[8] = Manifest.permission.BLUETOOTH_ADMIN;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PERMISSIONS = new String[8];
            PERMISSIONS[0] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            PERMISSIONS[1] = android.Manifest.permission.CAMERA;
            PERMISSIONS[2] = android.Manifest.permission.ACCESS_COARSE_LOCATION;
            PERMISSIONS[3] = android.Manifest.permission.ACCESS_FINE_LOCATION;
            PERMISSIONS[4] = Manifest.permission.BLUETOOTH;
            PERMISSIONS[5] = Manifest.permission.BLUETOOTH_CONNECT;
            PERMISSIONS[6] = Manifest.permission.BLUETOOTH_SCAN;
            PERMISSIONS[7] = Manifest.permission.BLUETOOTH_ADMIN;
        } else {
            PERMISSIONS = new String[5];
            PERMISSIONS[0] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            PERMISSIONS[1] = android.Manifest.permission.CAMERA;
            PERMISSIONS[2] = android.Manifest.permission.ACCESS_COARSE_LOCATION;
            PERMISSIONS[3] = android.Manifest.permission.ACCESS_FINE_LOCATION;
            PERMISSIONS[4] = Manifest.permission.BLUETOOTH;
        }

        // Throws ClassCastException if the application class is not MainApp.
        thisApp = (MainApp)getApplication();
        thisActi = this;

        // Starting at 180 makes the first tap on layout_top_content hide the info list; see the
        // worked numbers in that listener.
        rotationAngle = 180;

        loading = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);

        // An empty placeholder lets mMessageReceiver call setDriver_work before the first home
        // reply. Its id_driver stays null, so no marker is drawn until get_home replaces it.
        driverDetail = new DriverDetail();
        fromswitch=false;
        updatecenter=true;

        toolbar = findViewById(R.id.Toolbar);
        setSupportActionBar(toolbar);
        dompet = findViewById(R.id.dompet_vault);

        driverProfile = findViewById(R.id.driver_profil);
        driverstart = findViewById(R.id.driver_start);
        driverstop = findViewById(R.id.driver_stop);
        progressBar = findViewById(R.id.progressbar);
        lastup_positionlayout = findViewById(R.id.lastup_positionlayout);
        lastup_positiontime = findViewById(R.id.lastup_positiontime);
        app_verlayout = findViewById(R.id.app_verlayout);
        app_vertext = findViewById(R.id.app_vertext);
        layout_top_content = findViewById(R.id.layout_top_content);
        image_content = findViewById(R.id.image_content);
        infolist_recycleview = findViewById(R.id.infolist_recycleview);
        // The last-update row, both work buttons and the spinner start in a waiting state until
        // get_home or a broadcast decides which button applies.
        lastup_positionlayout.setVisibility(View.GONE);
        app_verlayout.setVisibility(View.VISIBLE);

        driverstart.setVisibility(View.GONE);
        driverstop.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        CardView orderLayout = findViewById(R.id.order_layout);
        TextView orderText = findViewById(R.id.order_text);
        // The order card stays hidden until get_home supplies order text. The null checks allow
        // layouts that lack these views.
        if(orderLayout!=null && orderText!=null) orderLayout.setVisibility(View.GONE);
        openchat = getIntent().getStringExtra("openchat");
        if (openchat==null) openchat = "";
        Log.e(TAG,openchat);

        // Must run before onStart's get_home, which writes into the drawer header views bound
        // here.
        DrawerLayout();
        driverProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment);
        // onMapReady is called later with the map; until then mMap is null.
        mapFragment.getMapAsync(this);
        // The client must exist before getLocation uses it on the next line.
        client = LocationServices.getFusedLocationProviderClient(thisActi);
        getLocation();

        findViewById(R.id.myConnectTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                alertDialogBuilder.setTitle(getString(R.string.driver_testcon));
                alertDialogBuilder.setMessage(getString(R.string.driver_testconmsg));
                alertDialogBuilder.setPositiveButton(getString(R.string.btn_yes),new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Sends the device's local time as "yyyy-MM-dd HH:mm:ss" plus its zone
                        // offset from the "ZZ" pattern, such as "+0700". The reply's status picks
                        // a success or error toast, or the logout path.
                        if(thisApp.validUrl("https://driverapi.example/ipa/driver/connecttest/")) {
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            SimpleDateFormat tmformat = new SimpleDateFormat("ZZ", Locale.getDefault());
                            String strdate = mdformat.format(calendar.getTime());
                            String strtime= tmformat.format(calendar.getTime());
                            thisApp.getServiceGson(ApiServices.class)
                                    .set_connecttest("https://driverapi.example/ipa/driver/connecttest/",strdate,strtime)
                                    .enqueue(new Callback<ConnectTestJson>() {
                                        @Override
                                        public void onResponse(Call<ConnectTestJson> call, Response<ConnectTestJson> response) {
                                            if (response.isSuccessful()) {
                                                if(response.body().getStatus() != null) {
                                                    // An expired login clears isLoggedIn, opens the
                                                    // splash screen and finishes this task's activities,
                                                    // so back cannot return here.
                                                    if(response.body().getStatus().equals(thisApp.res_loginexpired)) {
                                                        thisApp.showAToast(thisActi,response.body().getMsg(),AToast.warning);
                                                        thisApp.isLoggedIn= false;
                                                        Intent intent = new Intent(thisActi,ActivitySplash.class);
                                                        startActivity(intent);
                                                        thisActi.finishAffinity();
                                                    } else {
                                                        if(response.body().getStatus().equals(thisApp.res_success))
                                                            thisApp.showAToast(thisActi,response.body().getMsg(),AToast.success);
                                                        else thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);
                                                    }
                                                } else { // if status cannot be find
                                                    // A successful HTTP reply whose body has no status
                                                    // field is reported as invalid JSON.
                                                    thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+ " (Status)",AToast.error);
                                                }
                                            } else Log.e(TAG,getString(R.string.msg_jsonnotvalid));
                                        }
                                        @Override
                                        public void onFailure(Call<ConnectTestJson> call, Throwable t) {
                                            Log.e(TAG,t.getMessage());
                                            thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+ " (Failure)",AToast.error);
                                        }
                                    });
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton(getString(R.string.btn_no),new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) { }
                });
                alertDialogBuilder.show();
            }
        });

        findViewById(R.id.driver_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //prepare cek locationNow
                @SuppressLint("MissingPermission") final boolean gpsFound = (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                // Starting work needs fine location. Without it, the explanation text stored in
                // preferences is shown and the OK button asks for the permission; the confirm
                // dialog appears only once it is granted.
                if (!gpsFound) {
                    String mMsg2 = thisApp.getvalPref_global(thisApp.pref_global_aleper_location);
                    new AlertDialog.Builder(thisActi)
                            .setTitle(R.string.title_location_permission)
                            .setMessage(mMsg2)
                            .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                                }
                            })
                            .create()
                            .show();
                } else {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                    alertDialogBuilder.setTitle(getString(R.string.driver_workstart));
                    alertDialogBuilder.setMessage(getString(R.string.driver_workstartmsg));
                    alertDialogBuilder.setPositiveButton(getString(R.string.btn_yes),new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // INVISIBLE keeps the button's space in the layout while the spinner
                            // shows; doStartwork then sets it to GONE.
                            driverstart.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            doStartwork();
                        }
                    });
                    alertDialogBuilder.setNegativeButton(getString(R.string.btn_no),new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    alertDialogBuilder.show();
                }
            }
        });

        findViewById(R.id.driver_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                alertDialogBuilder.setTitle(getString(R.string.driver_workstop));
                alertDialogBuilder.setMessage(getString(R.string.driver_workstopmsg));
                alertDialogBuilder.setPositiveButton(getString(R.string.btn_yes),new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // doStopwork hides both buttons itself; this only shows the spinner at
                        // once.
                        progressBar.setVisibility(View.VISIBLE);
                        doStopwork();
                    }
                });
                alertDialogBuilder.setNegativeButton(getString(R.string.btn_no),new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                alertDialogBuilder.show();
            }
        });
        findViewById(R.id.myLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks again for a single fix that moves the camera. The built-in my-location
                // button is switched off in onMapReady in favour of this one.
                getLocation();
            }
        });
        findViewById(R.id.myrefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only asks RestartServiceBroadcastReceiver to schedule its job. The servicestart
                // preference is left as onResume or the work calls last wrote it.
                RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());
            }
        });
        findViewById(R.id.dompet_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the balance area reloads the whole home payload.
                get_home();
            }
        });

        // getappname is called when app_version_title is still empty; the version label is then
        // read from the stored preference.
        if(thisApp.app_version_title.equals("")) thisApp.getappname();
        String vertext = getString(R.string.app_name)+" "+thisApp.getvalPref_global(thisApp.pref_global_appVertext);
        app_vertext.setText(vertext);

        appUpgradedate = thisApp.getvalPref_global(thisApp.pref_global_appUpgrade);

        //add recyclerview layout
        homeInfoAdapter = new HomeInfoAdapter(thisActi);
        // A one-column grid gives a plain vertical list of info items.
        infolist_recycleview.setAdapter(homeInfoAdapter);
        infolist_recycleview.setLayoutManager(new GridLayoutManager(thisActi,1));
        homeInfoAdapter.setClickListener(new HomeInfoAdapter.ClickListener() {
            @Override
            public void click(Info infoitem) {
                // Items with an empty url do nothing when tapped. Others ask for confirmation,
                // then send the item's set value to its url through dosetbit.
                if(! infoitem.getUrl().equals("")) {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                    alertDialogBuilder.setTitle(infoitem.getText());
                    alertDialogBuilder.setMessage(getString(R.string.app_switch_info));
                    alertDialogBuilder.setPositiveButton(getString(R.string.btn_yes),new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            String url = infoitem.getUrl();
                            String set = infoitem.getSet();
                            dosetbit(url,set);
                        }
                    });
                    alertDialogBuilder.setNegativeButton(getString(R.string.btn_no),new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    alertDialogBuilder.show();
                }
            }
        });
        layout_top_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create rotation animation
                ObjectAnimator animator = ObjectAnimator.ofFloat(image_content, "rotation", rotationAngle, rotationAngle + 180);
                animator.setDuration(500); // Set animation duration in milliseconds
                animator.start();

                // Update rotationAngle for next click
                rotationAngle += 180;
                // Worked example: starting at 180, the first tap animates 180 to 360 and gives
                // (180+180)%360 = 0, which hides the list. The next tap animates 0 to 180 and
                // gives 180, which shows it. The animation only turns the arrow image; visibility
                // follows the new angle.
                rotationAngle %= 360; // Ensure rotationAngle stays within valid range

                Log.e(TAG,"rotationAngle : "+String.valueOf(rotationAngle));
                if (rotationAngle == 0) {
                    infolist_recycleview.setVisibility(View.GONE);
                } else {
                    infolist_recycleview.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Gets one location fix and moves the camera to it. Without fine location it shows the stored
     * explanation, and the OK button requests the permission with REQUEST_LOCATION. With
     * permission it asks the fused client for high-accuracy updates, and the callback removes
     * itself after the first non-null location.
     */
    public void getLocation() {
        Log.e(TAG, "onStart");
        Log.e(TAG, "Start Get My Location");
        if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            String mMsg2 = thisApp.getvalPref_global(thisApp.pref_global_aleper_location);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_location_permission)
                    .setMessage(mMsg2)
                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialog, int which) {
                            //Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                        }
                    })
                    .create()
                    .show();
        } else {
            Log.e(TAG, "Get Location");
            // A fresh request object is built on every call; only the interval and priority are
            // set.
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // 20 * 1000 = 20000 ms between updates. This matters only until the first fix, because
            // the callback then unregisters itself.
            locationRequest.setInterval(20 * 1000);
            Log.e(TAG, "LocationServices Start");
            // A request still waiting for its first fix gives way to this one.
            if (locationCallback != null) client.removeLocationUpdates(locationCallback);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    // A batch may hold several locations. Each non-null one overwrites latmap and
                    // longmap and moves the camera, so the last one wins.
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            latmap = location.getLatitude();
                            longmap = location.getLongitude();
                            LatLng latLng = new LatLng(latmap, longmap);
                            if (mMap != null)
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapszoom));
                            client.removeLocationUpdates(locationCallback);
                        } else {
                            Log.e(TAG, "LocationServices NULL");
                        }
                    }
                }
            };
            // Delivery on the main looper makes the callback run on the UI thread, where it can
            // move the map camera.
            client.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
         }
    }

    /**
     * Writes servicestart from what the screen shows: "1" while the stop button is visible, else
     * "0". It then asks RestartServiceBroadcastReceiver to schedule its job on every return to the
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(findViewById(R.id.driver_stop).getVisibility()== View.VISIBLE) 
            thisApp.setPref_global(thisApp.pref_global_servicestart,"1");
        else thisApp.setPref_global(thisApp.pref_global_servicestart,"0");

        RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());
    }


    // handler for received data from service
    private final BroadcastReceiver mCounterReceiver = new BroadcastReceiver() {
        // Shows the counter text only while the start button is GONE, that is while working or
        // waiting on a start request. Broadcasts without the extra, or arriving while the start
        // button shows, change nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            // get message here
            String counter = intent.getStringExtra("counter");
            if(counter!=null) {
                TextView textView = findViewById(R.id.myCounter);
                if(textView!=null)
                    if(driverstart.getVisibility() == View.GONE)
                        textView.setText(counter);
            }
        }
    };

    // handler for received data from service
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Takes location broadcasts from the background service. Only broadcasts that carry
        // driverwork are processed. An expired login sends the user to ActivitySplash. A non-empty
        // position then updates the last-update line, the driver marker, the shared userLat and
        // userLong and the camera, unless the work state is OFFORDER.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The spinner is hidden on every broadcast, even those ignored below.
            progressBar.setVisibility(View.GONE);
            try {
                // get message here
                String lat = intent.getStringExtra("Latitude");
                String lng = intent.getStringExtra("Longitude");
                String status = intent.getStringExtra("status");
                String driver_work = intent.getStringExtra("driverwork");
                String driver_transaksi = intent.getStringExtra("drivertransaksi");
                String update_at = intent.getStringExtra("updateat");
                String driver_address = intent.getStringExtra("address");
                String driver_windorth = intent.getStringExtra("wind");
                if(driver_work!=null) {
                    // The broadcast's work state is copied into driverDetail before any other
                    // check, so the marker test further down uses the service's state, not only
                    // the last home reply's.
                    driverDetail.setDriver_work(driver_work);

                    if (status != null) {
                        if (status.equals(thisApp.res_loginexpired)) {
                            Log.e(TAG, "mMessageReceiver res_loginexpired");
                            thisApp.isLoggedIn = false;
                            Intent intentSplash = new Intent(thisActi, ActivitySplash.class);
                            startActivity(intentSplash);
                            thisActi.finishAffinity();
                            return;
                        }
                    }

                    // Both coordinates must be present and non-empty; otherwise nothing past the
                    // work state is updated.
                    if(lat!=null && lng!=null) {
                        if(!lat.equals("") && !lng.equals("")) {
                            // Any transaction value other than "0" triggers a full home reload on
                            // each such broadcast.
                            if(!driver_transaksi.equals("0")) get_home();

                            // In OFFORDER the last-update row is hidden, and the marker, shared
                            // position and camera are not touched.
                            if (driver_work.equals(DriverWork.OFFORDER))
                                lastup_positionlayout.setVisibility(View.GONE);
                            else {

                                // A non-empty address is prefixed with a newline so it appears
                                // under the time. For example, label L, time T and address A give
                                // "L T" with A on the next line.
                                if (!driver_address.equals(""))
                                    driver_address = '\n'+driver_address;

                                String mtitel = getString(R.string.driver_lastupdatepos) + " " + update_at + driver_address;
                                // The row is shown only when the update time is non-empty; the
                                // text is built either way.
                                if (!update_at.equals("")) {
                                    lastup_positionlayout.setVisibility(View.VISIBLE);
                                    lastup_positiontime.setText(mtitel);
                                }

                                // A malformed coordinate throws NumberFormatException, which
                                // extends IllegalArgumentException, so the outer catch ends the
                                // handler before the marker or camera is touched.
                                latmap = Double.parseDouble(lat);
                                longmap = Double.parseDouble(lng);
                                final LatLng latLng = new LatLng(latmap, longmap);

                                // A marker is drawn only after get_home has supplied a driver id,
                                // while the work state is FREEORDER, STARTORDER or ACCEPTORDER,
                                // and only when an icon URL is set.
                                if (driverDetail.getId_driver() != null) {
                                    if ((driverDetail.getDriver_work().equals(DriverWork.FREEORDER) || driverDetail.getDriver_work().equals(DriverWork.STARTORDER) || driverDetail.getDriver_work().equals(DriverWork.ACCEPTORDER)) && !driverDetail.getDriver_jobuicon().equals(""))
                                        new Thread(new Runnable() {
                                            // The icon is downloaded on a new thread because
                                            // Android throws NetworkOnMainThreadException for
                                            // network reads on the UI thread. A qualifying
                                            // broadcast downloads it again each time.
                                            public void run() {
                                                try {
                                                    URL url = new URL(driverDetail.getDriver_jobuicon());
                                                    tmpmarkerbmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Map markers must be changed on the UI thread, so
                                                // the marker swap is posted back there.
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        // driver_windorth is parsed as whole degrees and
                                                        // used as the marker's clockwise rotation; "90"
                                                        // turns the icon a quarter turn.
                                                        int mapsdriver_wind = Integer.parseInt(driver_windorth);
                                                        // Only one driver marker exists at a time. The old
                                                        // one is removed before the new one is added; none
                                                        // is added before the map is ready.
                                                        if (markerdriver != null) markerdriver.remove();
                                                        if (mMap != null) markerdriver = mMap.addMarker(new MarkerOptions()
                                                                .position(latLng)
                                                                .rotation(mapsdriver_wind)
                                                                .zIndex(1)
                                                                .icon(tmpmarkerbmp == null ? BitmapDescriptorFactory.defaultMarker() : BitmapDescriptorFactory.fromBitmap(tmpmarkerbmp))
                                                        );
                                                    }
                                                });
                                            }
                                        }).start();

                                }

                                // The shared position on the application object is updated even
                                // when no marker is drawn.
                                thisApp.userLat = latmap;
                                thisApp.userLong = longmap;
                                // While updatecenter is true, each accepted broadcast pans and
                                // zooms to the driver at mapszoom.
                                if (updatecenter)
                                    if (mMap != null)
                                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapszoom));
                            }
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // Besides calls that reject arguments, this also catches the NumberFormatException
                // from the coordinate parse.
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows a success toast, then unregisters and re-registers both receivers with the same
     * actions and the not-exported flag. If either receiver is not registered, the
     * IllegalArgumentException skips the remaining steps of the try block.
     */
    private void refreshservloc() {
        thisApp.showAToast(thisActi,getString(R.string.driver_successupdateloc),AToast.success);
        try {
            Log.e(TAG, "mMessageReceiver Stop Start");
            unregisterReceiver(mMessageReceiver);
            IntentFilter filter = new IntentFilter();
            filter.addAction("LocationServiceKururioDriver");
            ContextCompat.registerReceiver(this, mMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            unregisterReceiver(mCounterReceiver);
            IntentFilter filterC = new IntentFilter();
            filterC.addAction("TimerServiceKururioDriver");
            ContextCompat.registerReceiver(this, mCounterReceiver, filterC, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * REQUEST_OVELAY opens the overlay settings for this package, and its result returns through
     * onActivityResult with ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE. REQUEST_LOCATION shows
     * the allow or deny toast. Other codes fall through.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        switch(permsRequestCode){
            case REQUEST_OVELAY:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + thisActi.getPackageName()));
                    startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                }
                break;
            case REQUEST_LOCATION:
                // An empty grantResults array, which Android gives when the request is
                // interrupted, takes the deny branch.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        thisApp.showAToast(thisActi,getString(R.string.text_location_permission_allow),AToast.success);
                    }
                }else {
                    thisApp.showAToast(thisActi,getString(R.string.text_location_permission_deny),AToast.error);
                }
                break;
        }
    }

    /**
     * If overlays are still not allowed after the settings screen, recreate() rebuilds the
     * activity and runs onCreate again. Otherwise a toast confirms the grant.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(thisActi)) {

                    // You don't have permission
                    recreate();
                } else {
                    thisApp.showAToast(thisActi,"Permission granted",AToast.success);
                }

            }
        }
    }


    /**
     * Runs on every return to the foreground. It asks for any missing permissions in the list,
     * reloads the home data, then registers both receivers. RECEIVER_NOT_EXPORTED limits them to
     * broadcasts from this app; onStop undoes the registration.
     */
    @Override
    protected void onStart() {
        super.onStart();
        thisApp.getappname();
        if (!hasPermissions(this,PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        get_home();
        if(mMessageReceiver!=null) {
            Log.e(TAG, "mMessageReceiver Start XXX");
            IntentFilter filter = new IntentFilter();
            filter.addAction("LocationServiceKururioDriver");
            ContextCompat.registerReceiver(this, mMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        if(mCounterReceiver!=null) {
            Log.e(TAG, "mCounterReceiver Start XXX");
            IntentFilter filterC = new IntentFilter();
            filterC.addAction("TimerServiceKururioDriver");
            ContextCompat.registerReceiver(this, mCounterReceiver, filterC, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Returns true when context or the array is null, and skips null entries. It returns false at
     * the first permission not granted; for example, CAMERA granted and BLUETOOTH denied gives
     * false.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (permission != null) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Pairs with the registration in onStart. Each unregister has its own try, so a receiver that
     * is not registered does not stop the other from being removed.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            unregisterReceiver(mMessageReceiver);
            Log.e(TAG,"mMessageReceiver Stop");
        } catch (IllegalArgumentException e) {
            //corresponding receiver is not whether registered or already unregistered
            e.printStackTrace();
        }
        try {
            unregisterReceiver(mCounterReceiver);
            Log.e(TAG,"mCounterReceiver Stop");
        } catch (IllegalArgumentException e) {
            //corresponding receiver is not whether registered or already unregistered
            e.printStackTrace();
        }
    }

    /**
     * Cancels the pending home call. A cancelled Retrofit call still reaches onFailure, where the
     * fragment-manager isDestroyed check keeps the reload sheet from opening on a dead screen. Any
     * waiting location request is also removed, and servicestart is set to "0".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(callHomeV3ResponseJson != null) callHomeV3ResponseJson.cancel();
        // A location request still waiting for its first fix ends with the screen.
        if(locationCallback != null) client.removeLocationUpdates(locationCallback);
        thisApp.setPref_global(thisApp.pref_global_servicestart,"0");
    }
    /**
     * Returns false without acting; the navigation view uses the anonymous listener set in
     * DrawerLayout.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return false;
    }
    /**
     * Stores the map, then decides about the blue location dot. If the app-level permission list
     * is incomplete it requests that list; if only fine location is missing it shows the
     * explanation first. setMyLocationEnabled throws SecurityException without location
     * permission, so it runs only after the check.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (!thisApp.hasPermissions(this, thisApp.PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, thisApp.PERMISSIONS, thisApp.PERMISSION_ALL);
        } else {  
            if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                String mMsg2 = thisApp.getvalPref_global(thisApp.pref_global_aleper_location);
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_location_permission)
                        .setMessage(mMsg2)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {  
                mMap.setMyLocationEnabled(true);
                // The built-in button is hidden; the myLocation view's click handler runs
                // getLocation instead.
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
        }
    }

    DrawerLayout drawer;
    /**
     * Binds the drawer to the toolbar's toggle, and syncState makes the toolbar icon match the
     * drawer's current open or closed state. Each menu item opens its screen and closes the
     * drawer; returning false leaves the item unmarked as selected.
     */
    public void DrawerLayout() {
        drawer = findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // handle item click events here
                switch (item.getItemId()) {
                    case R.id.nav_withdraw:
                        Intent withdrawIntent = new Intent(thisActi, ActivityWithdraw.class);
                        startActivity(withdrawIntent);
                        break;
                    case R.id.nav_Topup:
                        Intent topupIntent = new Intent(thisActi, ActivityTopup.class);
                        startActivity(topupIntent);
                        break;
                    case R.id.nav_resetPass:
                        Intent chgpassIntent = new Intent(thisActi, ActivityProfileChgpass.class);
                        startActivity(chgpassIntent);
                        break;
                    case R.id.nav_historyTrans:
                        Intent historyIntent = new Intent(thisActi, ActivityHistranV3.class);
                        startActivity(historyIntent);
                        break;
                    case R.id.nav_profile:
                        Intent profileIntent = new Intent(thisActi, ActivityProfile.class);
                        startActivity(profileIntent);
                    break;
					case R.id.nav_notifdriver:
                        Intent notifIntent = new Intent(thisActi, ActivityNotifdriver.class);
                        startActivity(notifIntent);
                    break;
                }
                drawer.closeDrawers();
                return false;
            }
        });
        // The first header view holds the profile widgets that get_home fills.
        initMenuDrawer(navigationView.getHeaderView(0));
    }

    /**
     * Caches the drawer header views. get_home writes the photo, name, plate and job text into
     * them, so this must run before the first home reply.
     */
    private void initMenuDrawer(View headerview) {
        imagedriverLM = headerview.findViewById(R.id.imagedriverLM);
        namadriverLM = headerview.findViewById(R.id.namadriverLM);
        platnomorLM = headerview.findViewById(R.id.platnomorLM);
        jobfiturLM = headerview.findViewById(R.id.jobfiturLM);
        fromswitch=true;
    }

    /**
     * Sends the item's set value to the given url. A success status shows the server message and
     * reloads the home data, an expired login logs out, and other statuses show an error toast. A
     * network failure shows the reload sheet.
     */
    public void dosetbit( final String url, final String set) {
        if(thisApp.validUrl(url)) {
            thisApp.getServiceGson(ApiServices.class)
                    .do_setbid(url, set)
                    .enqueue(new Callback<HomeSetBidResponseJsonV3>() {
                        @Override
                        public void onResponse(Call<HomeSetBidResponseJsonV3> call, Response<HomeSetBidResponseJsonV3> response) {
                            if (response.isSuccessful()) {
                                if(response.body().getStatus() != null) {
                                    Log.e(TAG,"start");
                                    if(response.body().getStatus().equals(thisApp.res_loginexpired)) {
                                        thisApp.showAToast(thisActi,response.body().getMsg(),AToast.warning);
                                        thisApp.isLoggedIn= false;
                                        Intent intent = new Intent(thisActi,ActivitySplash.class);
                                        startActivity(intent);
                                        thisActi.finishAffinity();
                                    } else {
                                        if(response.body().getStatus().equals(thisApp.res_success)) {
                                            thisApp.showAToast(thisActi,response.body().getMsg(),AToast.success);
                                            get_home();
                                        } else {
                                            thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);
                                        }
                                    }
                                } else { // if status cannot be find
                                    thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+ " (Status)",AToast.error);
                                }
                            } else Log.e(TAG,getString(R.string.msg_jsonnotvalid));
                        }

                        @Override
                        public void onFailure(Call<HomeSetBidResponseJsonV3> call, Throwable t) {
                            Log.e(TAG,t.getMessage());
                            if (!getSupportFragmentManager().isDestroyed()) {
                                ReloadBottomSheetV3 reloadBottomSheetV3 = new ReloadBottomSheetV3(thisActi);
                                reloadBottomSheetV3.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                                    @Override
                                    public void click() { }
                                });
                                reloadBottomSheetV3.show(getSupportFragmentManager(), reloadBottomSheetV3.getTag());
                            }
                        }
                    });
        }
    }

    /**
     * Posts FREEORDER to the startstop endpoint with both buttons and the last-update row hidden
     * behind the spinner. Every reply first restores the start button, and only a success status
     * switches to the stop button. A failure shows a reload sheet whose tap calls this method
     * again.
     */
    public void doStartwork() {
        if(thisApp.validUrl("https://driverapi.example/ipa/driver/startstop/")) {
            progressBar.setVisibility(View.VISIBLE);
            driverstop.setVisibility(View.GONE);
            driverstart.setVisibility(View.GONE);
            lastup_positionlayout.setVisibility(View.GONE);
            thisApp.getServiceGson(ApiServices.class)
                    .set_startstop("https://driverapi.example/ipa/driver/startstop/",DriverWork.FREEORDER)
                    .enqueue(new Callback<GetAppStartStopResponseJson>() {
                        @Override
                        public void onResponse(Call<GetAppStartStopResponseJson> call, Response<GetAppStartStopResponseJson> response) {
                            // The start button is restored before the status is read, so a
                            // rejected or unreadable reply leaves the driver able to try again.
                            progressBar.setVisibility(View.GONE);
                            driverstop.setVisibility(View.GONE);
                            driverstart.setVisibility(View.VISIBLE);

                            if (response.isSuccessful()) {
                                if(response.body().getStatus() != null) {
                                    Log.e(TAG,"start");

                                    if(response.body().getStatus().equals(thisApp.res_loginexpired)) {
                                        thisApp.showAToast(thisActi,response.body().getMsg(),AToast.warning);
                                        thisApp.isLoggedIn= false;
                                        Intent intent = new Intent(thisActi,ActivitySplash.class);
                                        startActivity(intent);
                                        thisActi.finishAffinity();
                                    } else {

                                        if(response.body().getStatus().equals(thisApp.res_success)) {
                                            Log.e(TAG,"startService doStartwork");

                                            // servicestart is set to "1" before the job is
                                            // scheduled, so the job is scheduled after the flag
                                            // has changed.
                                            thisApp.setPref_global(thisApp.pref_global_servicestart,"1");
                                            RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());
                                            progressBar.setVisibility(View.GONE);
                                            driverstop.setVisibility(View.VISIBLE);
                                            driverstart.setVisibility(View.GONE);
                                            lastup_positionlayout.setVisibility(View.VISIBLE);

                                            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                                            alertDialogBuilder.setMessage(response.body().getMsg());
                                            alertDialogBuilder.setPositiveButton(getString(R.string.btn_ok),new DialogInterface.OnClickListener(){
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) { }});
                                            alertDialogBuilder.show();
                                        } else {
                                            thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);
                                        }
                                    }
                                } else { // if status cannot be find
                                    thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+ " (Status)",AToast.error);
                                }
                            } else Log.e(TAG,getString(R.string.msg_jsonnotvalid));
                        }

                        @Override
                        public void onFailure(Call<GetAppStartStopResponseJson> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            driverstop.setVisibility(View.GONE);
                            driverstart.setVisibility(View.VISIBLE);

                            if (!getSupportFragmentManager().isDestroyed()) {
                                ReloadBottomSheetV3 reloadBottomSheetV3 = new ReloadBottomSheetV3(thisActi);
                                reloadBottomSheetV3.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                                    @Override
                                    public void click() {
                                        doStartwork();
                                    }
                                });
                                reloadBottomSheetV3.show(getSupportFragmentManager(), reloadBottomSheetV3.getTag());
                            }
                            Log.e(TAG,t.getMessage());
                        }
                    });
        }
    }

    /**
     * Mirror of doStartwork with OFFORDER. Every reply first restores the stop button, and only a
     * success status switches to the start button, clears the counter, removes the marker and sets
     * servicestart to "0". A failure keeps the stop button and its reload sheet calls this method
     * again.
     */
    public void doStopwork() {
        if(thisApp.validUrl("https://driverapi.example/ipa/driver/startstop/")) {
            progressBar.setVisibility(View.VISIBLE);
            driverstop.setVisibility(View.GONE);
            driverstart.setVisibility(View.GONE);
            lastup_positionlayout.setVisibility(View.GONE);
            thisApp.getServiceGson(ApiServices.class)
                    .set_startstop("https://driverapi.example/ipa/driver/startstop/", DriverWork.OFFORDER)
                    .enqueue(new Callback<GetAppStartStopResponseJson>() {
                        @Override
                        public void onResponse(Call<GetAppStartStopResponseJson> call, Response<GetAppStartStopResponseJson> response) {
                            progressBar.setVisibility(View.GONE);
                            driverstop.setVisibility(View.VISIBLE);
                            driverstart.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                if(response.body().getStatus() != null) {
                                    Log.e(TAG,"stop");
                                    if(response.body().getStatus().equals(thisApp.res_loginexpired)) {
                                        thisApp.showAToast(thisActi,response.body().getMsg(),AToast.warning);
                                        thisApp.isLoggedIn= false;
                                        Intent intent = new Intent(thisActi,ActivitySplash.class);
                                        startActivity(intent);
                                        thisActi.finishAffinity();
                                    } else {
                                        if(response.body().getStatus().equals(thisApp.res_success)) {
                                            Log.e(TAG,"doStopwork Success");

                                            TextView counterView = findViewById(R.id.myCounter);
                                            // The counter is cleared here because mCounterReceiver
                                            // stops writing to it once the start button is
                                            // visible, so the last count would otherwise remain.
                                            if(counterView != null) counterView.setText("");

                                            progressBar.setVisibility(View.GONE);
                                            driverstop.setVisibility(View.GONE);
                                            driverstart.setVisibility(View.VISIBLE);
                                            //for clear marker after stop
                                            if (markerdriver != null) markerdriver.remove();
                                            thisApp.setPref_global(thisApp.pref_global_servicestart,"0");
                                            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                                            alertDialogBuilder.setMessage(response.body().getMsg());
                                            alertDialogBuilder.setPositiveButton(getString(R.string.btn_ok),new DialogInterface.OnClickListener(){
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) { }});
                                            alertDialogBuilder.show();
                                        } else {
                                            thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);
                                        }
                                    }
                                } else { // if status cannot be find
                                    thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+ " (Status)",AToast.error);
                                }
                            } else Log.e(TAG,getString(R.string.msg_jsonnotvalid));
                        }

                        @Override
                        public void onFailure(Call<GetAppStartStopResponseJson> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            driverstop.setVisibility(View.VISIBLE);
                            driverstart.setVisibility(View.GONE);
                            if (!getSupportFragmentManager().isDestroyed()) {
                                ReloadBottomSheetV3 reloadBottomSheetV3 = new ReloadBottomSheetV3(thisActi);
                                reloadBottomSheetV3.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                                    @Override
                                    public void click() {
                                        doStopwork();
                                    }
                                });
                                reloadBottomSheetV3.show(getSupportFragmentManager(), reloadBottomSheetV3.getTag());
                                Log.e(TAG,t.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Loads the home payload behind the loading overlay and keeps the call for onDestroy to
     * cancel. A normal reply stores the driver detail, active jobs and info items. It then updates
     * the order card, the header and drawer texts and the work buttons, and may show an upgrade
     * prompt. A network failure shows a reload sheet that calls this method again.
     */
    public void get_home() {
        if(thisApp.validUrl("https://driverapi.example/ipa/driver/homev31/")) {
            loading.setVisibility(View.VISIBLE);
            callHomeV3ResponseJson = thisApp.getServiceGson(ApiServices.class)
                    .get_homev3("https://driverapi.example/ipa/driver/homev31/");
            callHomeV3ResponseJson.enqueue(new Callback<HomeV3ResponseJson>() {
                @Override
                public void onResponse(Call<HomeV3ResponseJson> call, Response<HomeV3ResponseJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if(response.body().getStatus() != null) {
                            if(response.body().getStatus().equals(thisApp.res_loginexpired)) {
                                thisApp.showAToast(thisActi,response.body().getMsg(),AToast.warning);
                                thisApp.isLoggedIn= false;
                                Intent intent = new Intent(thisActi,ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else {
                                // These fields are replaced on every reply, so the marker test in
                                // mMessageReceiver sees the newest id and icon URL.
                                driverDetail = response.body().getDriverDetail();
                                jobActives = response.body().getJobactives();
                                infos = response.body().getInfos();
                                homeInfoAdapter.addAll(infos);

                                // The location timer preference is saved only when the reply has a
                                // non-empty value; otherwise the stored one is kept.
                                if(response.body().getUploctimer()!=null && !response.body().getUploctimer().equals("")) {
                                    thisApp.setPref_global(thisApp.pref_global_uploctimer,response.body().getUploctimer());
                                }

                                CardView orderLayout = findViewById(R.id.order_layout);
                                TextView orderText = findViewById(R.id.order_text);
                                // With non-empty order text the card is shown with that text, and
                                // tapping it opens ActivityOrderListV3; with empty text it is
                                // hidden.
                                if(orderLayout!=null && orderText!=null) {
                                    if(response.body().getOrdertext()!=null && !response.body().getOrdertext().equals("")) {
                                        orderLayout.setVisibility(View.VISIBLE);
                                        orderLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(thisActi, ActivityOrderListV3.class);
                                                startActivity(intent);
                                            }
                                        });
                                        orderText.setText(response.body().getOrdertext());
                                    } else orderLayout.setVisibility(View.GONE);
                                }
                                // Opens the order list automatically only on the first reply, only
                                // when jobcount is exactly 1 and only if the order views exist.
                                // Order text is not required.
                                if(response.body().getJobcount() == 1 && orderLayout!=null && orderText!=null && firstloadlist) {
                                    Intent intent = new Intent(thisActi, ActivityOrderListV3.class);
                                    startActivity(intent);
                                }

                                if(driverDetail != null) {
                                    Glide.with(thisActi).load(driverDetail.getFoto()).into(driverProfile);

                                    dompet.setText(driverDetail.getSaldotext());
                                    Glide.with(thisActi).load(driverDetail.getFoto()).into(imagedriverLM);
                                    namadriverLM.setText(driverDetail.getNama_lengkap());
                                    platnomorLM.setText(driverDetail.getNomor_kendaraan());
                                    jobfiturLM.setText(driverDetail.getDriver_job());

                                    // FREEORDER shows the stop button and sets servicestart to
                                    // "1". ACCEPTORDER hides both buttons and sets "1". OFFORDER
                                    // shows the start button, sets "0" and removes the marker.
                                    // LOGOUTAPP sets "0" and goes to the splash screen. Any other
                                    // value, STARTORDER included, hides both buttons, keeps the
                                    // spinner and leaves the preference unchanged.
                                    switch (driverDetail.getDriver_work()) {
                                        case DriverWork.FREEORDER: // job avaiable
                                            thisApp.setPref_global(thisApp.pref_global_servicestart,"1");
                                            driverstart.setVisibility(View.GONE);
                                            driverstop.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            break;
                                        case DriverWork.ACCEPTORDER: // job start pesanan
                                            thisApp.setPref_global(thisApp.pref_global_servicestart,"1");
                                            driverstart.setVisibility(View.GONE);
                                            driverstop.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                            break;
                                        case DriverWork.OFFORDER: //stop driver
                                            thisApp.setPref_global(thisApp.pref_global_servicestart,"0");
                                            driverstart.setVisibility(View.VISIBLE);
                                            driverstop.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                            if (markerdriver != null) markerdriver.remove();
                                            break;
                                        case DriverWork.LOGOUTAPP: // logout
                                            thisApp.setPref_global(thisApp.pref_global_servicestart,"0");
                                            Intent intent = new Intent(thisActi,ActivitySplash.class);
                                            startActivity(intent);
                                            thisActi.finishAffinity();
                                            break;
                                        default:
                                            driverstart.setVisibility(View.GONE);
                                            driverstop.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }
                                // The prompt shows when upgrade text is present and its date
                                // differs from the stored one. The date is saved before the dialog
                                // opens, so each new date prompts once; for example, a stored ""
                                // against a new date shows the dialog and stores that date.
                                if(!response.body().getUpgrade().equals("")) {
                                    if(!appUpgradedate.equals(response.body().getUpgradedate())) {
                                        //show update
                                        thisApp.setPref_global(thisApp.pref_global_appUpgrade,response.body().getUpgradedate());
                                        appUpgradedate = response.body().getUpgradedate();
                                        SweetAlertDialog pDialog = new SweetAlertDialog(thisActi, SweetAlertDialog.WARNING_TYPE)
                                                .setContentText(response.body().getUpgrade())
                                                .setConfirmText(getString(R.string.btn_upgrade))
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        final String appPackageName = getPackageName();
                                                        try {
                                                            // The market: URI opens an installed store app. If
                                                            // none handles it, ActivityNotFoundException falls
                                                            // back to the web address for the same package id.
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                        } catch (ActivityNotFoundException anfe) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                        }
                                                    }
                                                });

                                        pDialog.show();
                                    }
                                }
                            }
                        } else { // if status cannot be find
                            thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+ " (Status)",AToast.error);
                        }
                    } else Log.e(TAG,getString(R.string.msg_jsonnotvalid));
                    // Cleared after any onResponse, including error and login-expired replies, so
                    // the automatic order-list opening can only happen on the first reply.
                    firstloadlist = false;
                }

                @Override
                public void onFailure(Call<HomeV3ResponseJson> call, Throwable t) {
                    Log.e(TAG,t.getMessage());
                    //show bottom sheet to try again
                    if (!getSupportFragmentManager().isDestroyed()) {
                        ReloadBottomSheetV3 reloadBottomSheetV3 = new ReloadBottomSheetV3(thisActi);
                        reloadBottomSheetV3.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                            @Override
                            public void click() {
                                get_home();
                            }
                        });
                        reloadBottomSheetV3.show(getSupportFragmentManager(), reloadBottomSheetV3.getTag());
                    }
                    Log.e(TAG,t.getMessage());
                }
            });
        }
    }

    /**
     * Back sends the whole task to the background instead of finishing this screen. The activity
     * stays alive, and onStop unregisters its receivers.
     */
    @Override public void onBackPressed() {
        moveTaskToBack(true);
    }
}
