/*
 * Runs the driver's screen for one food order. It shows the route between pickup and drop-off on a
 * map, follows the driver's position, and takes the order through code entry, receipt upload,
 * start and finish. The order arrives as a serialized extra and is reloaded from the server by
 * getOrderdetail. After that, the location broadcast keeps it current by rewriting its status,
 * coordinates and heading. Each server step is a Retrofit call whose callback switches which panel
 * or button is visible, so the visible controls act as the order's local state. The fb/firstfb
 * flags and the recenter button's visibility decide whether an incoming position moves the camera.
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
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.canhub.cropper.CropImage;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.fragment.v2.FragmentDetailKfood;
import id.co.renmerix.kururio.driver.model.v2.Fiturs;
import id.co.renmerix.kururio.driver.model.v2.GetAppAutoKodeResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderDetailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.InputKodeJson;
import id.co.renmerix.kururio.driver.model.v2.KfoodFinishJson;
import id.co.renmerix.kururio.driver.model.v2.KfoodStartJson;
import id.co.renmerix.kururio.driver.model.v2.OrderFoodStatus;
import id.co.renmerix.kururio.driver.model.v2.OrderProsesJson;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.model.v2.UploadStrukJson;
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

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own map callback: onMapReady stores the map in mMap, and route drawing and
 * zooming both draw on that field.
 */
public class ActivityKfood extends AppCompatActivity implements OnMapReadyCallback {

    private Activity thisActi;
    public MainApp thisApp;
    /**
     * Holds the most recent detail sheet opened from the detail button; a new instance is created
     * on each click.
     */
    BottomSheetDialogFragment dialogFragment;

    private static final String TAG = "ActivityKfood";
    private ImageView mylocation;
    private TextView order_status;
    private CardView lastup_positionlayout;
    private TextView lastup_positiontime;
    private Boolean updatecenter;
    private Polyline directionLine;
    private Marker origMarker;
    private Marker destMarker;
    /**
     * Created by updateLineDestination and moved by the location broadcast. Until the route has
     * been drawn it is null, so position updates before then move only the camera.
     */
    private Marker drivermarker;
    private float mapszoom = 16.0f;
    private int dogpsenable = 0;
    private Double latmap;
    private Double longmap;
    /**
     * fb is true while the camera is being moved by code rather than by the user, and firstfb
     * stays true until the first followed position arrives. Together with mylocation's visibility
     * they decide when the recenter button appears.
     */
    private Boolean fb = true, firstfb = true;
    private FusedLocationProviderClient client;
    /**
     * Single shared copy of the order. onCreate fills it from the intent, getOrderdetail replaces
     * it with the server's copy, and the location receiver updates its status, position and
     * heading in place.
     */
    private TransaksiRide transaksiRide;
    private GetAppOrderDetailResponseJson orderDet;
    /**
     * Null until onMapReady runs; zoommap checks for this, because broadcasts and clicks can
     * arrive earlier.
     */
    private GoogleMap mMap;
    private ConstraintLayout loading, layoutKfood;
    /**
     * start, finish and verifPesan are the bottom actions, and uploadStruck and inputKode are the
     * receipt and code panels. The handlers below show at most one step's controls at a time.
     */
    private LinearLayout start, finish, verifPesan, uploadStruck, inputKode;
    private ImageView imgBackKode, fotoStruk;
    private EditText layoutKode;
    private MaterialButton btnKode, verifPesanan, uploadStruk, selesaiVerif;
    private TextView input_kode_msg;

    static final int REQUEST_LOCATION = 199;
    /**
     * Request code passed with the CALL_PHONE permission request from the call button.
     */
    static final int REQUEST_PERMISSION_CALL = 992;
    private GoogleApiClient googleApiClient;
    /**
     * JPEG bytes of the last cropped receipt image; part_image holds the same bytes as Base64 text
     * for upload.
     */
    private byte[] bitmapdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kfood);
        // Keeps the display on while this screen is in front, so the map and status stay visible
        // during the delivery.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        thisApp = (MainApp) getApplication();
        thisActi = this;
        transaksiRide = new TransaksiRide();
        if (getIntent().getExtras() == null) {
            thisApp.showAToast(thisActi, "Error parsing data", AToast.error);
        }
        // The order is read from the "dataorder" extra, and its id is used by every server call
        // below.
        transaksiRide = (TransaksiRide) getIntent().getExtras().getSerializable("dataorder");
        // Publishes the current order id in global preferences under "prefkey_idTransaksi"; the
        // location receiver writes the same key again in some branches.
        thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());

        inputKode = findViewById(R.id.input_kode);
        uploadStruck = findViewById(R.id.upload_struck);
        verifPesanan = findViewById(R.id.verifPesanan);
        verifPesan = findViewById(R.id.verifPesan);
        btnKode = findViewById(R.id.inputKode);
        layoutKode = findViewById(R.id.kodePesanan);
        imgBackKode = findViewById(R.id.imgBackKode);
        fotoStruk = findViewById(R.id.fotoStruk);
        layoutKfood = findViewById(R.id.layoutKfood);
        input_kode_msg = findViewById(R.id.input_kode_msg);
        uploadStruk = findViewById(R.id.uploadStruk);
        selesaiVerif = findViewById(R.id.Selesai);

        loading = findViewById(R.id.loading);
        // The loading overlay starts hidden; each request shows it and hides it again in its
        // callbacks.
        loading.setVisibility(View.GONE);

        mylocation = findViewById(R.id.btn_mylocation);
        start = findViewById(R.id.btn_start);
        finish = findViewById(R.id.btn_finish);
        order_status = findViewById(R.id.order_status);
        lastup_positionlayout = findViewById(R.id.lastup_positionlayout);
        lastup_positiontime = findViewById(R.id.lastup_positiontime);

        // Status badge, last-update card and recenter button stay hidden until the first location
        // broadcast with status text fills them in.
        order_status.setVisibility(View.GONE);
        lastup_positionlayout.setVisibility(View.GONE);

        mylocation.setVisibility(View.GONE);

        // The detail request and the map load both start here and finish asynchronously in
        // whichever order they complete.
        getOrderdetail();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);

        // Initial action from the intent's status: at the merchant the driver can start the trip,
        // and otherwise the order must be verified first. getOrderdetail and the location receiver
        // may change this later.
        if (transaksiRide.status == OrderFoodStatus.DriverAtMerchant) {
            start.setVisibility(View.VISIBLE);
            verifPesan.setVisibility(View.GONE);
        } else {
            start.setVisibility(View.GONE);
            verifPesan.setVisibility(View.VISIBLE);
        }

        // Recentering: hiding the button switches the screen back to follow mode, and setting fb
        // first marks the coming camera move as programmatic so onCameraMove does not show the
        // button again.
        mylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mylocation.setVisibility(View.GONE);
                fb = true;
                zoommap();
            }
        });

        // Leaves the code panel without submitting and returns to the main order layout;
        // onBackPressed does the same.
        imgBackKode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutKfood.setVisibility(View.VISIBLE);
                inputKode.setVisibility(View.GONE);
            }
        });

        // Without CALL_PHONE the first tap only asks for the permission, and the driver taps again
        // after granting it.
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
                else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);
                    // Confirmation names the customer before dialing, so a stray tap does not
                    // place a call.
                    builder.setMessage(thisActi.getResources().getString(R.string.order_callcus) + " " + transaksiRide.getNama_pelanggan() + " ?");
                    builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Intent.ACTION_CALL);
                            i.setData(Uri.parse("tel:" + transaksiRide.getNotelp_pelanggan()));
                            // Permission is checked again at dial time because it can be revoked
                            // while the dialog is open.
                            if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
                            } else {
                                startActivity(i);
                            }
                        }
                    });
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            }
        });

        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisActi, ActivityChat.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataorder", transaksiRide);
                intent.putExtras(bundle);
                // REORDER_TO_FRONT brings an existing chat screen forward instead of stacking a
                // second one for the same order.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The detail sheet gets the activity and the current order object; the id is also
                // added as the "id_transaksi" argument.
                dialogFragment = new FragmentDetailKfood(thisActi, transaksiRide);
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
                bundle.putString("id_transaksi", transaksiRide.getIdTransaksi());
                dialogFragment.setArguments(bundle);
            }
        });

        // Starting the trip asks for confirmation first, and only "yes" calls doStart.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);
                builder.setMessage(thisActi.getResources().getString(R.string.order_start));
                builder.setPositiveButton(thisActi.getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doStart();
                    }
                });
                builder.setNegativeButton(thisActi.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });

        // Finishing the delivery also asks for confirmation before doFinish sends it.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);
                builder.setMessage(thisActi.getResources().getString(R.string.order_finish));
                builder.setPositiveButton(thisActi.getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doFinish();
                    }
                });
                builder.setNegativeButton(thisActi.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });

        verifPesanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification is allowed only while the order status is MerchantAcc. In that case
                // the code panel replaces the main layout and do_autokode tries to prefill the
                // code; in any other status a warning dialog is shown.
                if (transaksiRide.status == OrderFoodStatus.MerchantAcc) {
                    layoutKfood.setVisibility(View.GONE);
                    inputKode.setVisibility(View.VISIBLE);
                    do_autokode();
                } else {
                    new SweetAlertDialog(thisActi, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(thisActi.getResources().getString(R.string.kfood_disallow_verifikasi_pesanan))
                            .setConfirmText(getString(R.string.btn_ok))
                            .show();
                }
            }
        });

        btnKode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is in the code field, whether typed or prefilled by do_autokode.
                doInputKode();
            }
        });

        uploadStruk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the crop screen; the cropped receipt comes back through onActivityResult,
                // which fills the preview and part_image.
                CropImage.INSTANCE.activity().start(thisActi);
            }
        });

        selesaiVerif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads the receipt held in part_image; on success doUploadStruk moves the order
                // on to the start step.
                doUploadStruk();
            }
        });

        findViewById(R.id.myrefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual refresh shows the same success toast and re-registers the location
                // receiver, as refreshservloc does everywhere.
                refreshservloc();
            }
        });

        // Two seconds after creation the location receiver is registered again, on the thread that
        // ran onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshservloc();
            }
        }, 2000);

        findViewById(R.id.btn_gomaps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog dialog = new AlertDialog.Builder(thisActi).create();
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.content_gomaps, null);
                // Transparent window background, so only the inflated content_gomaps layout is
                // drawn as the dialog.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setView(dialogView);
                final TextView textMaps1 = dialogView.findViewById(R.id.textmaps1);
                final TextView textMaps2 = dialogView.findViewById(R.id.textmaps2);
                final LinearLayout layoutTextMaps1 = dialogView.findViewById(R.id.layoutTextmaps1);
                final LinearLayout layoutTextMaps2 = dialogView.findViewById(R.id.layoutTextmaps2);
                dialog.show();
                textMaps1.setText(R.string.kfood_maps_cus);
                textMaps2.setText(R.string.kfood_maps_merch);
                // First option: directions from the driver's last known position to the order's
                // end point, labeled with the customer text.
                layoutTextMaps1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String uri = "http://maps.google.com/maps?saddr=" +
                                transaksiRide.getLatitude_driver() + "," + transaksiRide.getLongitude_driver() + "&daddr=" +
                                transaksiRide.getEndLatitude() + "," + transaksiRide.getEndLongitude();
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        // Targets the maps app's activity directly rather than letting the system
                        // offer a chooser.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    }
                });
                // Second option: the same route request, but to the order's start point, labeled
                // with the merchant text.
                layoutTextMaps2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String uri = "http://maps.google.com/maps?saddr=" +
                                transaksiRide.getLatitude_driver() + "," + transaksiRide.getLongitude_driver() + "&daddr=" +
                                transaksiRide.getStartLatitude() + "," + transaksiRide.getStartLongitude();
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void refreshservloc() {
        // The success toast is shown before and regardless of whether re-registration succeeds.
        thisApp.showAToast(thisActi, this.getString(R.string.driver_successupdateloc), AToast.success);
        try {
            Log.e(TAG, "mMessageReceiver Stop Start");
            // Unregistering first means the receiver is not registered twice; a receiver that is
            // not registered makes unregisterReceiver throw IllegalArgumentException, which is
            // caught below.
            unregisterReceiver(mMessageReceiverLoc);
            IntentFilter intentFilterLoc = new IntentFilter();
            intentFilterLoc.addAction("LocationServiceKururioDriver");
            ContextCompat.registerReceiver(this, mMessageReceiverLoc, intentFilterLoc, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles "LocationServiceKururioDriver" broadcasts, where every field arrives as a string
     * extra. An expired login or a closing status leaves the screen; otherwise a broadcast with
     * coordinates updates the badge, the action buttons, the stored position and, in follow mode,
     * the camera and driver marker.
     */
    private BroadcastReceiver mMessageReceiverLoc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "Receive Broadcast mMessageReceiverLoc");
                intent.getStringExtra("idTransaksi");
                String sCenterLat = intent.getStringExtra("Latitude");
                String sCenterLong = intent.getStringExtra("Longitude");
                String statusrequest = intent.getStringExtra("status");
                String statustransaksi = intent.getStringExtra("statustransaksi");
                String statustransaksitext = intent.getStringExtra("statustransaksitext");
                String statustransaksitewar = intent.getStringExtra("statustransaksitewar");
                String statustransaksibawar = intent.getStringExtra("statustransaksibawar");
                String wind = intent.getStringExtra("wind");
                String updateat = intent.getStringExtra("updateat");
                intent.getStringExtra("driverwork");
                Log.e(TAG, "Receive Broadcast mMessageReceiverLoc statustransaksi = " + statustransaksi);

                // Expired session: the app's login flag is cleared, and the splash screen replaces
                // the whole task.
                if (statusrequest != null && statusrequest.equals("loginexpired")) {
                    Log.e(TAG, "mMessageReceiver");
                    thisApp.isLoggedIn = false;
                    Intent session = new Intent(thisActi, ActivitySplash.class);
                    startActivity(session);
                    thisActi.finishAffinity();
                } else {
                    if (statustransaksi != null && !statustransaksi.equals("")) {
                        // These statuses end this screen: it opens the splash screen and
                        // finishAffinity clears the task.
                        if (statustransaksi.equals(String.valueOf(OrderFoodStatus.Canceled)) || statustransaksi.equals(String.valueOf(OrderFoodStatus.Rejected)) || statustransaksi.equals(String.valueOf(OrderFoodStatus.Finish)) || statustransaksi.equals(String.valueOf(OrderFoodStatus.MerchantReject)) || statustransaksi.equals(String.valueOf(OrderFoodStatus.Search))) {
                            Intent i = new Intent(thisActi, ActivitySplash.class);
                            startActivity(i);
                            finishAffinity();
                        } else if (statustransaksi.equals(String.valueOf(OrderFoodStatus.Close))) {
                            thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());
                            Intent i = new Intent(thisActi, ActivitySplash.class);
                            startActivity(i);
                            thisActi.finishAffinity();
                        } else {
                            // Without both coordinates the broadcast changes nothing on screen.
                            if (sCenterLat != null && sCenterLong != null) {
                                // Empty status text hides the badge and last-update card; the
                                // position below is still stored.
                                if (statustransaksitext != null && statustransaksitext.length() > 0) {
                                    String statusloc = getString(R.string.driver_lastupdatepos) + " " + updateat;
                                    lastup_positionlayout.setVisibility(View.VISIBLE);
                                    lastup_positiontime.setText(statusloc);
                                    order_status.setVisibility(View.VISIBLE);
                                    order_status.setText(statustransaksitext);
                                    // statustransaksitewar and statustransaksibawar are color
                                    // strings for the badge text and its background tint.
                                    // Color.parseColor throws IllegalArgumentException on a value
                                    // it cannot read, which the outer catch absorbs, skipping the
                                    // remaining updates.
                                    order_status.setTextColor(Color.parseColor(statustransaksitewar));
                                    order_status.getBackground().setColorFilter(Color.parseColor(statustransaksibawar), PorterDuff.Mode.SRC_ATOP);
                                    // The numeric status is copied into the order so that zoommap
                                    // and later checks use the value from the broadcast.
                                    transaksiRide.setStatus(Integer.parseInt(statustransaksi));
                                    transaksiRide.setStatus_transaksi(statustransaksitext);
                                    transaksiRide.setTransta_tewar(statustransaksitewar);
                                    transaksiRide.setTransta_bawar(statustransaksibawar);
                                    // Button states by status: at the merchant, start is shown;
                                    // after start, finish is shown; while accepted by driver or
                                    // merchant, verification is shown. The visibility check always
                                    // passes here because the badge was made visible just above.
                                    if (transaksiRide.getStatus() == OrderFoodStatus.DriverAtMerchant) {
                                        if (order_status.getVisibility() == View.VISIBLE) {
                                            finish.setVisibility(View.GONE);
                                            start.setVisibility(View.VISIBLE);
                                            verifPesan.setVisibility(View.GONE);
                                        }
                                    } else if (transaksiRide.getStatus() == OrderFoodStatus.Start) {
                                        if (order_status.getVisibility() == View.VISIBLE) {
                                            finish.setVisibility(View.VISIBLE);
                                            start.setVisibility(View.GONE);
                                            verifPesan.setVisibility(View.GONE);
                                        }
                                    } else if (transaksiRide.getStatus() == OrderFoodStatus.DriverAcc || transaksiRide.getStatus() == OrderFoodStatus.MerchantAcc) {
                                        if (order_status.getVisibility() == View.VISIBLE) {
                                            finish.setVisibility(View.GONE);
                                            start.setVisibility(View.GONE);
                                            verifPesan.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    order_status.setVisibility(View.GONE);
                                    lastup_positionlayout.setVisibility(View.GONE);
                                }

                                // Double.parseDouble and Integer.valueOf throw
                                // NumberFormatException, a subclass of IllegalArgumentException,
                                // so a bad position or heading lands in the catch below and skips
                                // the camera update.
                                transaksiRide.setLatitude_driver(Double.parseDouble(sCenterLat));
                                transaksiRide.setLongitude_driver(Double.parseDouble(sCenterLong));
                                transaksiRide.setDirection_driver(Integer.valueOf(wind));

                                // A hidden recenter button means follow mode, so each position
                                // recenters the camera. After the user pans, the button is visible
                                // and positions are stored without moving the camera.
                                if (mylocation.getVisibility() == View.GONE) {
                                    Log.e(TAG, "dozoom");
                                    fb = true;
                                    zoommap();

                                    if (drivermarker != null) {
                                        LatLng latLng = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
                                        // The heading from "wind" becomes the marker's rotation
                                        // before the marker slides to the new point along a
                                        // spherical interpolation.
                                        drivermarker.setRotation(transaksiRide.getDirection_driver());
                                        LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
                                        MarkerAnimation.animateMarkerToGB(drivermarker, latLng, latLngInterpolator);
                                    }

                                    // The first followed position clears firstfb, which turns on
                                    // the camera listeners' pan detection in onMapReady.
                                    if (firstfb) {
                                        firstfb = false;
                                    }
                                }
                            }
                        }
                    } else {
                        // A broadcast with no transaction status only refreshes the stored order
                        // id.
                        thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());
                    }
                }
            } catch (IllegalArgumentException e) {
                // Also catches the NumberFormatException from parsing, since it extends
                // IllegalArgumentException.
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles "kururiodriver_chatkururio" broadcasts and ignores those for other orders. An active
     * status opens the chat screen, and a terminal status closes this screen with finish().
     */
    private BroadcastReceiver mMessageReceiverChat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.e(TAG, "Receive Broadcast mMessageReceiverChat");
                try {
                    if (intent.hasExtra("status") && intent.hasExtra("id_transaksi")) {
                        String statusrequest = intent.getStringExtra("status");
                        String idtransaksi = intent.getStringExtra("id_transaksi");
                        if (statusrequest != null && idtransaksi != null) {
                            Log.e(TAG, idtransaksi);
                            Log.e(TAG, statusrequest);
                            // The id must match the current order; otherwise the broadcast is
                            // ignored.
                            if (transaksiRide.getIdTransaksi() != null && idtransaksi.equals(transaksiRide.getIdTransaksi())) {
                                Log.e(TAG, "Receive Transaksi OK");
                                // While the order is in progress, a chat event brings the chat
                                // screen forward with the current order attached.
                                if (statusrequest.equals(String.valueOf(OrderFoodStatus.DriverAtMerchant)) || statusrequest.equals(String.valueOf(OrderFoodStatus.DriverAcc)) || statusrequest.equals(String.valueOf(OrderFoodStatus.Start)) || statusrequest.equals(String.valueOf(OrderFoodStatus.MerchantAcc))) {
                                    Intent i = new Intent(thisActi, ActivityChat.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("dataorder", transaksiRide);
                                    i.putExtras(bundle);
                                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(i);
                                } else if (statusrequest.equals(String.valueOf(OrderFoodStatus.Canceled)) || statusrequest.equals(String.valueOf(OrderFoodStatus.Rejected)) || statusrequest.equals(String.valueOf(OrderFoodStatus.Finish)) || statusrequest.equals(String.valueOf(OrderFoodStatus.MerchantReject))) {
                                    finish();
                                }
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Great-circle distance in meters by the haversine formula. For example, two points one degree
     * of latitude apart on the same meridian give latDistance ≈ 0.017453 rad and c ≈ 0.017453, so
     * 6378.137 × 0.017453 × 1000 ≈ 111,319 m.
     */
    public static double getJarak(double lat1, double lng1, double lat2, double lng2) {
        double R = 6378.137; // Radius of the earth in km

        double latDistance = Math.toRadians(lat2 - lat1);
        double lonDistance = Math.toRadians(lng2 - lng1);
        // a is the squared half-chord between the points; atan2 of √a and √(1−a) turns it into the
        // central angle c in radians.
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c * 1000; // convert to meters

        Log.e(TAG, String.valueOf(distance));
        return distance;
    }

    /**
     * Base64 text of the cropped receipt, set by onActivityResult and sent by doUploadStruk; it
     * keeps its last value until another crop replaces it.
     */
    private String part_image = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result or missing data, for any request code, falls through to the
        // "haven't picked" toast.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.INSTANCE.getActivityResult(data);
                Uri uri = result.getUri();
                try {
                    // The cropped file is read through the content resolver; only
                    // FileNotFoundException from opening the stream is handled here.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    fotoStruk.setImageBitmap(bitmap); // set image to preview
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Recompressed as JPEG at quality 60, which keeps the upload smaller than the
                    // original picture.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    bitmapdata = stream.toByteArray();
                    // Base64.DEFAULT wraps the output into lines, and this text is what the upload
                    // request carries.
                    part_image = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    thisApp.showAToast(thisActi, "Something went wrong", AToast.error);
                }
            }
        } else {
            thisApp.showAToast(thisActi, "You haven't picked Image", AToast.error);
        }
    }

    /**
     * Draws the whole route from a directions response string. It replaces the polyline and all
     * three markers, then fits the camera to the driver, the relevant endpoint and every step of
     * the first route leg. Any exception stops the drawing at that point.
     */
    private void updateLineDestination(String direction) {
        Directions direct = new Directions(thisActi);
        try {
            // Directions.parse turns the response text into routes, and only the first route is
            // drawn.
            List<Route> routes = direct.parse(direction);
            // The old line is removed before adding a new one, so repeated calls never stack
            // polylines.
            if (directionLine != null) {
                directionLine.remove();
            }
            if (routes.size() > 0) {
                directionLine = mMap.addPolyline(new PolylineOptions()
                        .addAll(routes.get(0).getOverviewPolyLine())
                        .color(ContextCompat.getColor(thisActi, R.color.material_green_500))
                        .width(15));
            }

            // Add Markers
            if (origMarker != null) {
                origMarker.remove();
            }
            // The start point is the merchant pickup, shown with the food icon.
            LatLng origPoint = new LatLng(transaksiRide.getStartLatitude(), transaksiRide.getStartLongitude());
            origMarker = mMap.addMarker(new MarkerOptions()
                    .position(origPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_food)));

            if (destMarker != null) {
                destMarker.remove();
            }
            LatLng destPoint = new LatLng(transaksiRide.getEndLatitude(), transaksiRide.getEndLongitude());
            destMarker = mMap.addMarker(new MarkerOptions()
                    .position(destPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_tujuan_png)));

            if (drivermarker != null) {
                drivermarker.remove();
            }

            LatLng drvPoint = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
            // The driver icon comes from the fiturs map entry under FiturKMOTOR, and broadcasts
            // later move this marker.
            drivermarker = mMap.addMarker(new MarkerOptions()
                    .position(drvPoint)
                    .icon(BitmapDescriptorFactory.fromResource(Fiturs.myFit.get(Fiturs.FiturKMOTOR).getFitur_marker())));

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // While the merchant has accepted, the view frames the pickup and the driver; in every
            // other status it frames the drop-off and the driver.
            if (transaksiRide.getStatus() == OrderFoodStatus.MerchantAcc) {
                builder.include(origPoint)
                        .include(drvPoint);
            } else {
                builder.include(destPoint)
                        .include(drvPoint);
            }

            // routes.get(0) throws when no route was parsed; the catch below then leaves the
            // markers drawn and the camera unchanged.
            Log.e(TAG, routes.get(0).getCopyrights());
            Leg leg = routes.get(0).getLegs().get(0);
            // Adding each step's endpoints makes the bounds cover the whole path, including bends
            // outside the rectangle spanned by the endpoints alone.
            for (Step step : leg.getSteps()) {
                builder.include(step.getStartLocation());
                builder.include(step.getEndLocation());
            }
            LatLngBounds bounds = builder.build();
            // 200 pixels of padding on each side keeps the markers clear of the screen edges.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
            mMap.animateCamera(cu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frames the driver together with the destination while status is 6, and otherwise with the
     * pickup point. It is called from broadcasts and clicks, which can come before the map is
     * ready.
     */
    private void zoommap() {
        // The driver's position as last stored, either from the server detail or from the latest
        // broadcast.
        LatLng latLng = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
        LatLng posisi;
        if (transaksiRide.getStatus() == OrderFoodStatus.Start) {
            posisi = new LatLng(transaksiRide.getEndLatitude(), transaksiRide.getEndLongitude());
        } else {
            posisi = new LatLng(transaksiRide.getStartLatitude(), transaksiRide.getStartLongitude());
        }
        // The bounds span just these two points, so the camera fits the driver and the current
        // target without the route steps that updateLineDestination includes.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(posisi);
        builder.include(latLng);
        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
        // A position can arrive before onMapReady has set the map; the camera then stays.
        if (mMap != null) mMap.animateCamera(cu);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first, so that zoommap and route drawing can use the map from here on.
        mMap = googleMap;

        // The location layer and camera listeners are set up only when one of the location
        // permissions is already granted; otherwise only the request is made, with request code 1.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            mMap.setMyLocationEnabled(true);
            // Shows the blue location dot but hides the built-in button; the layout's own
            // mylocation button takes its place.
            mMap.getUiSettings().setMyLocationButtonEnabled(false);

            // Pan detection: once firstfb is cleared, a camera move in follow mode with fb false
            // is treated as the user's drag and reveals the recenter button.
            mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    Log.e(TAG, "camera idle");
                    if (!firstfb) {
                        if (mylocation.getVisibility() == View.GONE && !fb) {
                            mylocation.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // When a programmatic move settles in follow mode, fb is reset so that the next move
            // not started by code counts as a user pan.
            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if (!firstfb) {
                        if (mylocation.getVisibility() == View.GONE) {
                            fb = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the order id and the code from the field. On "success" the code panel and main layout
     * give way to the receipt upload panel; any other status shows the server message, and
     * "loginexpired" leaves through the splash screen.
     */
    private void doInputKode() {
        if (thisApp.validUrl("https://api.example/ipa/driver/kfood_orderkode/")) {
            loading.setVisibility(View.VISIBLE);
            ApiServices apiServices = thisApp.getServiceGson(ApiServices.class);
            String kode = layoutKode.getText().toString();
            Call<InputKodeJson> call = apiServices.do_inputkode("https://api.example/ipa/driver/kfood_orderkode/", transaksiRide.getIdTransaksi(), kode);
            Log.e(TAG, String.valueOf(transaksiRide.getIdTransaksi()));
            call.enqueue(new Callback<InputKodeJson>() {
                @Override
                public void onResponse(@NonNull Call<InputKodeJson> call, @NonNull Response<InputKodeJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent session = new Intent(thisActi, ActivitySplash.class);
                                startActivity(session);
                                thisActi.finishAffinity();
                            } else {
                                // Moving to the upload panel is the only way on to the receipt
                                // step.
                                if (response.body().getStatus().equals("success")) {
                                    layoutKfood.setVisibility(View.GONE);
                                    inputKode.setVisibility(View.GONE);
                                    uploadStruck.setVisibility(View.VISIBLE);
                                } else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<InputKodeJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Uploads part_image for the order. On "success" it calls doOrderproses and restores the main
     * layout with the start button showing.
     */
    private void doUploadStruk() {
        if (thisApp.validUrl("https://api.example/ipa/driver/kfood_uploadstruk/")) {
            ApiServices apiServices = thisApp.getServiceGson(ApiServices.class);
            Call<UploadStrukJson> call = apiServices.do_uploadstruck("https://api.example/ipa/driver/kfood_uploadstruk/", transaksiRide.getIdTransaksi(), part_image);
            Log.e(TAG, String.valueOf(transaksiRide.getIdTransaksi()));
            call.enqueue(new Callback<UploadStrukJson>() {
                @Override
                public void onResponse(@NonNull Call<UploadStrukJson> call, @NonNull Response<UploadStrukJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent session = new Intent(thisActi, ActivitySplash.class);
                                startActivity(session);
                                thisActi.finishAffinity();
                            } else {
                                // The order-process call is sent before the panels change, and its
                                // result arrives separately in its own callback.
                                if (response.body().getStatus().equals("success")) {
                                    doOrderproses();
                                    uploadStruck.setVisibility(View.GONE);
                                    verifPesan.setVisibility(View.GONE);
                                    layoutKfood.setVisibility(View.VISIBLE);
                                    start.setVisibility(View.VISIBLE);
                                } else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UploadStrukJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Tells the server the order is being processed; on "success" it re-registers the location
     * receiver and shows the server's message.
     */
    private void doOrderproses() {
        if (thisApp.validUrl("https://api.example/ipa/driver/kfood_orderproses/")) {
            ApiServices apiServices = thisApp.getServiceGson(ApiServices.class);
            Call<OrderProsesJson> call = apiServices.do_orderproses("https://api.example/ipa/driver/kfood_orderproses/", transaksiRide.getIdTransaksi());
            Log.e(TAG, String.valueOf(transaksiRide.getIdTransaksi()));
            call.enqueue(new Callback<OrderProsesJson>() {
                @Override
                public void onResponse(@NonNull Call<OrderProsesJson> call, @NonNull Response<OrderProsesJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent session = new Intent(thisActi, ActivitySplash.class);
                                startActivity(session);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    refreshservloc();
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                } else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OrderProsesJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Marks the trip as started. The start button is hidden while the request is pending so it
     * cannot be sent twice, and every failure path shows it again.
     */
    private void doStart() {
        if (thisApp.validUrl("https://api.example/ipa/driver/kfood_orderstart/")) {
            loading.setVisibility(View.VISIBLE);
            start.setVisibility(View.GONE);

            ApiServices apiServices = thisApp.getServiceGson(ApiServices.class);
            Call<KfoodStartJson> call = apiServices.do_startfood("https://api.example/ipa/driver/kfood_orderstart/", transaksiRide.getIdTransaksi());
            Log.e(TAG, String.valueOf(transaksiRide.getIdTransaksi()));
            call.enqueue(new Callback<KfoodStartJson>() {
                @Override
                public void onResponse(@NonNull Call<KfoodStartJson> call, @NonNull Response<KfoodStartJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent session = new Intent(thisActi, ActivitySplash.class);
                                startActivity(session);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    refreshservloc();
                                    // INVISIBLE keeps the start button's space in the layout while
                                    // finish takes over as the action.
                                    start.setVisibility(View.INVISIBLE);
                                    finish.setVisibility(View.VISIBLE);
                                } else {
                                    // Server refusal, missing status, HTTP error and network
                                    // failure all restore start, so the driver can retry.
                                    start.setVisibility(View.VISIBLE);
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        } else {
                            start.setVisibility(View.VISIBLE);
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        start.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<KfoodStartJson> call, Throwable t) {
                    start.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Sends completion for the order, hiding finish during the request in the same way doStart
     * hides start.
     */
    private void doFinish() {
        if (thisApp.validUrl("https://api.example/ipa/driver/kfood_orderfinish/")) {
            loading.setVisibility(View.VISIBLE);
            finish.setVisibility(View.GONE);

            ApiServices apiServices = thisApp.getServiceGson(ApiServices.class);
            Call<KfoodFinishJson> call = apiServices.do_finishfood("https://api.example/ipa/driver/kfood_orderfinish/", transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<KfoodFinishJson>() {
                @Override
                public void onResponse(@NonNull Call<KfoodFinishJson> call, @NonNull Response<KfoodFinishJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent session = new Intent(thisActi, ActivitySplash.class);
                                startActivity(session);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    loading.setVisibility(View.GONE);
                                    // On completion the main screen opens and finishAffinity
                                    // clears this task, so back cannot return to the finished
                                    // order.
                                    Intent i = new Intent(thisActi, ActivityMain.class);
                                    startActivity(i);
                                    finishAffinity();
                                } else {
                                    // Each failure path hides the loading overlay and shows finish
                                    // again for another try.
                                    loading.setVisibility(View.GONE);
                                    finish.setVisibility(View.VISIBLE);
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                            finish.setVisibility(View.VISIBLE);
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        loading.setVisibility(View.GONE);
                        finish.setVisibility(View.VISIBLE);
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<KfoodFinishJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    finish.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Fetches the full order. On "success" it replaces transaksiRide with the server's copy,
     * switches to the finish button if the trip has already started, and draws the route from the
     * response.
     */
    private void getOrderdetail() {
        if (thisApp.validUrl("https://api.example/ipa/driver/rideorderdet/")) {
            loading.setVisibility(View.VISIBLE);

            ApiServices apiServices = thisApp.getServiceGson(ApiServices.class);
            Call<GetAppOrderDetailResponseJson> call = apiServices.doorderdet("https://api.example/ipa/driver/rideorderdet/", transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<GetAppOrderDetailResponseJson>() {
                @Override
                public void onResponse(@NonNull Call<GetAppOrderDetailResponseJson> call, @NonNull Response<GetAppOrderDetailResponseJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent session = new Intent(thisActi, ActivitySplash.class);
                                startActivity(session);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    orderDet = response.body();
                                    transaksiRide = orderDet.getTransaksi();

                                    // Only the started state is corrected here; other statuses
                                    // keep the buttons that onCreate chose from the intent.
                                    if (transaksiRide.getStatus() == OrderFoodStatus.Start) {
                                        start.setVisibility(View.INVISIBLE);
                                        finish.setVisibility(View.VISIBLE);
                                        verifPesan.setVisibility(View.GONE);
                                    }

                                    // The directions payload's string form is what
                                    // Directions.parse reads in updateLineDestination.
                                    String polyline = orderDet.getGoogle().toString();
                                    updateLineDestination(polyline);
                                } else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetAppOrderDetailResponseJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Asks the server for a code to prefill. The field and message are cleared first, so a slow or
     * failed reply never leaves a previous order's code showing.
     */
    private void do_autokode() {
        if (thisApp.validUrl("https://api.example/ipa/driver/kfood_orderautokode/")) {
            loading.setVisibility(View.VISIBLE);
            layoutKode.setText("");
            input_kode_msg.setText("");
            ApiServices apiServices = thisApp.getServiceGson(ApiServices.class);
            Call<GetAppAutoKodeResponseJson> call = apiServices.do_autokode("https://api.example/ipa/driver/kfood_orderautokode/", transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<GetAppAutoKodeResponseJson>() {
                @Override
                public void onResponse(@NonNull Call<GetAppAutoKodeResponseJson> call, @NonNull Response<GetAppAutoKodeResponseJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent session = new Intent(thisActi, ActivitySplash.class);
                                startActivity(session);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    input_kode_msg.setText(response.body().getMsg());
                                    // The field is filled only when the server returned a
                                    // non-empty code; otherwise the driver types it.
                                    if (!response.body().getKode().equals("")) {
                                        layoutKode.setText(response.body().getKode());
                                    }
                                } else {
                                    // A refusal is shown inside the code panel rather than as a
                                    // toast, so the driver can still enter the code by hand.
                                    input_kode_msg.setText(response.body().getMsg());
                                }
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetAppAutoKodeResponseJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both receivers are registered as not exported, so only broadcasts from this app reach them.
     * They are registered here and unregistered in onStop, so they run only while the screen is
     * visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilterLoc = new IntentFilter();
        intentFilterLoc.addAction("LocationServiceKururioDriver");
        ContextCompat.registerReceiver(this, mMessageReceiverLoc, intentFilterLoc, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter intentFilterChat = new IntentFilter();
        intentFilterChat.addAction("kururiodriver_chatkururio");
        ContextCompat.registerReceiver(this, mMessageReceiverChat, intentFilterChat, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Asks for the app's permission set whenever any of it is missing at each start.
        if (!thisApp.hasPermissions(this, thisApp.PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, thisApp.PERMISSIONS, thisApp.PERMISSION_ALL);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // If the first unregister throws, the catch also skips the second.
            unregisterReceiver(mMessageReceiverLoc);
            unregisterReceiver(mMessageReceiverChat);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the code panel first and returns to the order layout.
        if (inputKode.getVisibility() == View.VISIBLE) {
            layoutKfood.setVisibility(View.VISIBLE);
            inputKode.setVisibility(View.GONE);
        } else {
            // Otherwise the task moves to the background instead of finishing, so the active order
            // screen stays alive.
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
