/*
 * Runs one market-purchase delivery order on the driver's side. It reads the order from the
 * launching intent and fetches its details and route from the server. It then draws the merchant,
 * destination and driver markers and the route on a Google Map, and walks the driver through code
 * verification, receipt photo upload, start and finish. Location and status updates arrive as
 * local broadcasts: the location receiver rewrites the shared transaksiRide record, picks which
 * action panel is visible and keeps the camera and driver marker following. Each server step is an
 * asynchronous Retrofit call whose callback updates the same views, and a "loginexpired" status in
 * any of them returns to the splash screen and closes the task.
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
import id.co.renmerix.kururio.driver.fragment.v2.FragmentDetailKpasar;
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
import id.co.renmerix.kururio.driver.myres.gmap.MarkerAnimation;
import id.co.renmerix.kururio.driver.myres.gmap.Route;
import id.co.renmerix.kururio.driver.myres.gmap.Step;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Order screen and map callback in one: the map is requested in onCreate, and onMapReady stores it
 * in mMap for updateLineDestination and zoommap to draw on. The two broadcast receivers are
 * registered in onStart and removed in onStop, so updates reach this screen only while it is
 * visible.
 */
public class ActivityKpasar extends AppCompatActivity implements OnMapReadyCallback {
    private static final String TAG = "ActivityKpasar";
    public MainApp thisApp;
    /**
     * Request code passed with the CALL_PHONE permission request made by the call button and by
     * its confirm dialog.
     */
    static final int REQUEST_PERMISSION_CALL = 992;
    static final int REQUEST_LOCATION = 199;

    /**
     * The order being handled, and the id every server call sends. It starts as the object from
     * the intent, is replaced wholesale by the server copy in getOrderdetail, and is then changed
     * in place by the location receiver (status, colours, driver position and bearing).
     */
    private TransaksiRide transaksiRide;
    private ImageView mylocation;
    private LinearLayout start, finish;
    private CardView lastup_positionlayout;
    private TextView order_status, lastup_positiontime;
    /**
     * Last successful order-detail response; getOrderdetail takes the order and the directions
     * data from it.
     */
    private GetAppOrderDetailResponseJson orderDet;
    private GoogleMap mMap;
    /**
     * Each marker is kept so that updateLineDestination can remove the old one before adding a new
     * one, and the location receiver can animate drivermarker to each new position.
     */
    private Marker origMarker, destMarker, drivermarker;
    /**
     * Current route line, removed before a new route is drawn so that lines do not pile up on the
     * map.
     */
    private Polyline directionLine;
    private float mapszoom = 16;
    private int dogpsenable = 0;
    private Double latmap;
    private Double longmap;
    private Boolean updatecenter;
    private Activity thisActi;
    /**
     * fb is true while a camera move comes from code (zoommap) and false once that move has
     * settled, so that a later move must be a user drag and shows the mylocation button. firstfb
     * stays true until the first followed location broadcast, and until then the camera listeners
     * ignore every move.
     */
    private Boolean fb = true, firstfb = true;
    /**
     * Detail sheet created fresh on each tap of the detail button.
     */
    BottomSheetDialogFragment dialogFragment;
    private ConstraintLayout loading, layoutKfood;
    /**
     * Buttons for the verification flow: btnKode submits the typed code, verifPesanan opens code
     * entry, uploadStruk picks a receipt photo, and selesaiVerif sends it.
     */
    private MaterialButton btnKode, verifPesanan, selesaiVerif, uploadStruk;
    private EditText layoutKode;
    private ImageView  imgBackKode ,fotoStruk;
    /**
     * inputKode, uploadStruck and verifPesan are the code-entry, receipt-upload and verify panels;
     * only the panel for the current step is made visible, with layoutKfood as the main order
     * panel.
     */
    private LinearLayout inputKode, uploadStruck, verifPesan;
    private TextView input_kode_msg;

    // play services
    private FusedLocationProviderClient client;
    private GoogleApiClient googleApiClient;
    /**
     * JPEG bytes of the cropped receipt, and their Base64 text. part_image is what doUploadStruk
     * sends, and it stays empty until a photo has been cropped.
     */
    private byte[] bitmapdata;
    private String part_image ="";

    /**
     * Checks that an order was passed in, binds the views, starts the detail fetch and the map,
     * then wires every button. It also schedules one refresh of the location receiver two seconds
     * later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpasar);
        // Keeps the display on while the driver is on this screen, so the map and the status stay
        // readable during the trip.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        thisApp = (MainApp)getApplication();
        thisActi = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        transaksiRide = new TransaksiRide();

        // Without extras there is no order to show. The return is needed because every line below
        // reads transaksiRide from those extras.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            thisApp.showAToast(thisActi, "Error parsing data", AToast.error);
            finish();
            return;
        }
        // The order arrives as a Serializable under "dataorder", and its id is saved in the global
        // preference that other screens use for the current transaction.
        transaksiRide = (TransaksiRide) getIntent().getExtras().getSerializable("dataorder");
        thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());

        inputKode = findViewById(R.id.input_kode);
        uploadStruck = findViewById(R.id.upload_struck);

        verifPesanan = findViewById(R.id.verifPesanan);
        verifPesan = findViewById(R.id.verifPesan);
        btnKode = findViewById(R.id.inputKode);
        layoutKode = findViewById(R.id.kodePesanan);
        imgBackKode = findViewById(R.id.imgBackKode);
        fotoStruk = findViewById(R.id.fotoStruk);
        layoutKfood  = findViewById(R.id.layoutKfood);
        input_kode_msg = findViewById(R.id.input_kode_msg);
        uploadStruk = findViewById(R.id.uploadStruk);
        selesaiVerif = findViewById(R.id.Selesai);

        loading = findViewById(R.id.loading);
        // Hidden at first; getOrderdetail shows it again until its response arrives.
        loading.setVisibility(View.GONE);

        mylocation = findViewById(R.id.btn_mylocation);
        start = findViewById(R.id.btn_start);
        finish = findViewById(R.id.btn_finish);
        order_status = findViewById(R.id.order_status);
        lastup_positionlayout = findViewById(R.id.lastup_positionlayout);
        lastup_positiontime = findViewById(R.id.lastup_positiontime);
        // Status chip, last-update time and recentre button stay hidden until the location
        // receiver gets a broadcast that carries them.
        order_status.setVisibility(View.GONE);
        lastup_positionlayout.setVisibility(View.GONE);
        mylocation.setVisibility(View.GONE);
        // Starts the asynchronous detail fetch. Its callback replaces transaksiRide and draws the
        // route with updateLineDestination, which uses mMap, so the drawing depends on the map
        // already being ready.
        getOrderdetail();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        // Asks for the map asynchronously; onMapReady receives it and installs the camera
        // listeners.
        mapFragment.getMapAsync(this);

        // Initial panel from the intent's status: at the merchant the driver gets the start
        // button, and in any other status the verify panel. getOrderdetail and the location
        // receiver can change this later.
        if (transaksiRide.status == OrderFoodStatus.DriverAtMerchant) {
            start.setVisibility(View.VISIBLE);
            verifPesan.setVisibility(View.GONE);
        }
        else {
            start.setVisibility(View.GONE);
            verifPesan.setVisibility(View.VISIBLE);
        }

        // Recentre: hides the button, which lets the location receiver follow the driver again. It
        // sets fb so that the camera move from zoommap is not taken as a user drag.
        mylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mylocation.setVisibility(View.GONE);
                fb = true;
                zoommap();
            }
        });

        // Leaves code entry and returns to the main order panel, like the back key does in
        // onBackPressed.
        imgBackKode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutKfood.setVisibility(View.VISIBLE);
                inputKode.setVisibility(View.GONE);
            }
        });

        // Call button. Without CALL_PHONE it only requests the permission, so the driver has to
        // tap again after granting. With the permission it asks for confirmation before dialling
        // the customer.
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.CALL_PHONE},  REQUEST_PERMISSION_CALL);
                } else {
                    //Open call function
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                    alertDialogBuilder.setMessage(thisActi.getResources().getString(R.string.order_callcus) + " " + transaksiRide.getNama_pelanggan() + " ?");
                    alertDialogBuilder.setPositiveButton("Iya",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + transaksiRide.getNotelp_pelanggan()));
                                    // Checked again at the moment of dialling, because ACTION_CALL
                                    // needs CALL_PHONE when startActivity runs, and the permission
                                    // can change while the dialog is open.
                                    if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.CALL_PHONE},  REQUEST_PERMISSION_CALL);
                                        return;
                                    }
                                    startActivity(callIntent);
                                }
                            });
                    alertDialogBuilder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialogBuilder.show();

                }
            }
        });
        // Opens chat for this order. REORDER_TO_FRONT brings an existing chat screen forward
        // instead of stacking a second one.
        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii = new Intent(thisActi, ActivityChat.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataorder", transaksiRide);
                ii.putExtras(bundle);
                ii.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(ii);
            }
        });


        // Shows the order detail sheet for the current transaksiRide, with the transaction id put
        // in its arguments bundle.
        findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                dialogFragment = new FragmentDetailKpasar(thisActi, transaksiRide);
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
                bundle.putString("id_transaksi", transaksiRide.getIdTransaksi());

                dialogFragment.setArguments(bundle);
            }
        });

        // Start asks for confirmation, then calls doStart, which hides the button while the
        // request runs.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                alertDialogBuilder.setMessage(thisActi.getResources().getString(R.string.order_start));
                alertDialogBuilder.setPositiveButton(thisActi.getResources().getString(R.string.btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                doStart();
                            }
                        });
                alertDialogBuilder.setNegativeButton(thisActi.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialogBuilder.show();
            }
        });

        // Finish asks for confirmation, then calls doFinish; on success that call leaves for the
        // main screen.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                alertDialogBuilder.setMessage(thisActi.getResources().getString(R.string.order_finish));
                alertDialogBuilder.setPositiveButton(thisActi.getResources().getString(R.string.btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                doFinish();
                            }
                        });
                alertDialogBuilder.setNegativeButton(thisActi.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialogBuilder.show();
            }
        });

        // Verification is allowed only once the merchant has accepted (MerchantAcc). It then swaps
        // the main panel for code entry and asks the server for a code to prefill. In any other
        // status it only shows a warning dialog.
        verifPesanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transaksiRide.status == OrderFoodStatus.MerchantAcc) {
                    layoutKfood.setVisibility(View.GONE);
                    inputKode.setVisibility(View.VISIBLE);
                    do_autokode();
                } else {
                    new SweetAlertDialog(thisActi, SweetAlertDialog.WARNING_TYPE).setContentText(thisActi.getResources().getString(R.string.kfood_disallow_verifikasi_pesanan)).setConfirmText(getString(R.string.btn_ok)).show();
                }
            }
        });

        // Sends whatever code is in the field, whether typed or prefilled by do_autokode.
        btnKode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doInputKode();

            }
        });

        // Launches the image cropper. The cropped image comes back in onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE and fills part_image.
        uploadStruk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage.INSTANCE.activity().start(thisActi);
            }
        });

        // Uploads the current part_image; on success doUploadStruk also marks the order as
        // processed.
        selesaiVerif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              doUploadStruk();
            }
        });

        // Manual refresh: re-registers the location receiver through refreshservloc.
        findViewById(R.id.myrefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshservloc();
            }
        });

        // refresh servloc automatically
        final Handler handler = new Handler();
        // Posted once on the main thread two seconds after creation. By then onStart has
        // registered the receiver, so refreshservloc normally finds it and re-registers it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshservloc();
            }
        }, 2000);

        // Builds a small navigation picker in a transparent dialog. The first row routes from the
        // driver to the customer (end point), the second from the driver to the merchant (start
        // point).
        findViewById(R.id.btn_gomaps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog = new AlertDialog.Builder(thisActi).create();
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.content_gomaps, null);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setView(dialogLayout);
                TextView textMaps1 = dialogLayout.findViewById(R.id.textmaps1);
                TextView textMaps2 = dialogLayout.findViewById(R.id.textmaps2);
                LinearLayout layoutTextmaps1 = dialogLayout.findViewById(R.id.layoutTextmaps1);
                LinearLayout layoutTextmaps2 = dialogLayout.findViewById(R.id.layoutTextmaps2);
                dialog.show();

                textMaps1.setText(R.string.kpasar_maps_cus);
                textMaps2.setText(R.string.kpasar_maps_merch);

                layoutTextmaps1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // Google Maps directions query with saddr as "driverLat,driverLng" and
                       // daddr as the order's end point. The explicit class name makes the intent
                       // open the Maps app rather than a browser.
                       String URL = ("http://maps.google.com/maps?saddr=" + transaksiRide.getLatitude_driver() + "," + transaksiRide.getLongitude_driver() + "&daddr=" + transaksiRide.getEndLatitude() + "," + transaksiRide.getEndLongitude());
                        Intent intentlink = new Intent(Intent.ACTION_VIEW,
                               Uri.parse(URL));
                        intentlink.setClassName("com.google.android.apps.maps",
                               "com.google.android.maps.MapsActivity");
                        startActivity(intentlink);
                    }
                });

                layoutTextmaps2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same query as the customer row, but daddr is the order's start point,
                        // where the merchant is.
                        String URL = ("http://maps.google.com/maps?saddr=" + transaksiRide.getLatitude_driver() + "," + transaksiRide.getLongitude_driver() + "&daddr=" + transaksiRide.getStartLatitude() + "," + transaksiRide.getStartLongitude());
                        Intent intentlink = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(URL));
                        intentlink.setClassName("com.google.android.apps.maps",
                                "com.google.android.maps.MapsActivity");
                        startActivity(intentlink);
                    }
                });
            }
        });
    }

    /**
     * Re-subscribes the location receiver by unregistering and registering it again with the same
     * action. The success toast is shown first, whatever the outcome.
     */
    private void refreshservloc () {
        thisApp.showAToast(thisActi, getString(R.string.driver_successupdateloc), AToast.success);
        try {
            Log.e(TAG, "mMessageReceiver Stop Start");
            // If the receiver is not registered (for example after onStop), this throws
            // IllegalArgumentException. The catch then skips the re-registration below, so the
            // receiver stays off.
            unregisterReceiver(mMessageReceiverLoc);
            IntentFilter filterlokasi = new IntentFilter();
            filterlokasi.addAction("LocationServiceKururioDriver");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
            ContextCompat.registerReceiver(this, mMessageReceiverLoc, filterlokasi, ContextCompat.RECEIVER_NOT_EXPORTED);
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Great-circle distance in metres by the haversine formula, with the equatorial radius. For
     * example, two points 0.01° of latitude apart on one meridian give dLat ≈ 0.000174533 rad, c ≈
     * 0.000174533, and 6378.137 × c ≈ 1.1132 km, so the result is about 1113.2.
     */
    public static double getJarak(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6378.137; // Radius of earth in KM
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // a is the haversine of the central angle: the latitude term plus the longitude term
        // scaled by the cosines of both latitudes, so east-west gaps shrink away from the equator.
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        // atan2 of √a and √(1−a) gives the central angle and stays stable for very close points,
        // where an arcsine form loses precision.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double d = earthRadius * c;
        // Converts kilometres to metres.
        d = d * 1000;
        Log.e(TAG, String.valueOf(d));
        return d;
    }

    /**
     * Handles only the cropper's result. A result that is not RESULT_OK, or has no data, shows the
     * "not picked" toast for any request code. An OK result for another request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null){
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.INSTANCE.getActivityResult(data);
                Uri resultUri = result.getUri();
                try {
                    // Decodes the cropped image from its content URI, shows it as the receipt
                    // preview, and re-encodes it as JPEG at quality 60 to shrink the upload.
                    // Base64.DEFAULT wraps the text with line breaks every 76 characters.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(resultUri));
                    fotoStruk.setImageBitmap(bitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                    bitmapdata = baos.toByteArray();
                    part_image = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    thisApp.showAToast(thisActi, "Something went wrong", AToast.error);
                }
            }
        }
        else {
            thisApp.showAToast(thisActi, "You haven't picked Image", AToast.error);
        }
    }

    /**
     * Draws the route and all three markers from a directions JSON string, then fits the camera.
     * Any exception inside is caught and printed, and whatever was drawn before it stays on the
     * map.
     */
    private void updateLineDestination(String route) {
        Directions dd = new Directions(thisActi);
        try {
            List<Route> routes = dd.parse(route);
            if (directionLine != null) {
                directionLine.remove();
            }
            if (routes.size() > 0) {
                PolylineOptions line = new PolylineOptions().addAll(routes.get(0).getOverviewPolyLine()).color(ContextCompat.getColor(thisActi, R.color.material_green_500)).width(15);
                directionLine = mMap.addPolyline(line);
            }

            if (origMarker != null) {
                origMarker.remove();
            }

            // The start point is the merchant, shown with the market icon; the end point below is
            // the customer's destination.
            LatLng jemput = new LatLng(transaksiRide.getStartLatitude(), transaksiRide.getStartLongitude());

            origMarker = mMap.addMarker(new MarkerOptions()
                .position(jemput)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_pasar)));


            if (destMarker != null) {
                destMarker.remove();
            }

            LatLng tuju = new LatLng(transaksiRide.getEndLatitude(), transaksiRide.getEndLongitude());

            destMarker = mMap.addMarker(new MarkerOptions()
                    .position(tuju)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_tujuan_png)));



            if (drivermarker != null) {
                drivermarker.remove();
            }

            LatLng drive = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());

            // The driver icon is taken from the motor feature's marker resource in the shared
            // feature map.
            drivermarker = mMap.addMarker(new MarkerOptions()
                    .position(drive)
                    .icon(BitmapDescriptorFactory.fromResource(Fiturs.myFit.get(Fiturs.FiturKMOTOR).getFitur_marker())));

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Framing depends on the step. Before pickup (MerchantAcc) the camera covers merchant
            // and driver; otherwise it covers destination and driver.
            if (transaksiRide.getStatus() == OrderFoodStatus.MerchantAcc) {
                builder.include(jemput);
                builder.include(drive);
            }
            else {
                builder.include(tuju);
                builder.include(drive);
            }

            // With an empty route list, the markers are already drawn but routes.get(0) throws
            // here, and the catch below leaves the camera where it was.
            Log.e(TAG, routes.get(0).getCopyrights());

            // Adds every step's start and end point of the first leg, so the framed area holds the
            // whole route and not just its two ends.
            for (Step step : routes.get(0).getLegs().get(0).getSteps()){
                builder.include( step.getStartLocation() );
                builder.include( step.getEndLocation() );
            }
            // 200 px of padding on each side keeps the markers away from the map's edges.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 200);
            mMap.animateCamera(cu);
 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frames the driver and the current target: the destination once the trip has started (Start),
     * the merchant in every other status. The camera moves only when the map already exists.
     */
    private void zoommap() {
        LatLng driver = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
        LatLng tujuan;

        if (transaksiRide.getStatus() == OrderFoodStatus.Start) {
            tujuan = new LatLng(transaksiRide.getEndLatitude(), transaksiRide.getEndLongitude());
        }
        else {
            tujuan = new LatLng(transaksiRide.getStartLatitude(), transaksiRide.getStartLongitude());
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(tujuan);
        builder.include(driver);

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 200);
        // A position can arrive before onMapReady has set the map; the camera then stays.
        if (mMap != null) mMap.animateCamera(cu);
    }

    /**
     * Handles location-service broadcasts. It routes terminal statuses away from this screen and,
     * for an active order, updates the status chip, the visible panel, the driver position and the
     * followed camera. NumberFormatException and the colour-parsing error are both
     * IllegalArgumentException, so a bad number or colour is caught by the outer catch and the
     * rest of that update is skipped.
     */
    private BroadcastReceiver mMessageReceiverLoc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "Receive Broadcast mMessageReceiverLoc ");
                String idTransaksi = intent.getStringExtra("idTransaksi");
                String latitude = intent.getStringExtra("Latitude");
                String longitude = intent.getStringExtra("Longitude");
                String status = intent.getStringExtra("status");
                String statustransaksi = intent.getStringExtra("statustransaksi");
                String statustransaksitext  = intent.getStringExtra("statustransaksitext");
                String statustransaksitewar  = intent.getStringExtra("statustransaksitewar");
                String statustransaksibawar  = intent.getStringExtra("statustransaksibawar");
                String wind = intent.getStringExtra("wind");
                String updateat   = intent.getStringExtra("updateat");
                String driverwork = intent.getStringExtra("driverwork");

                Log.e(TAG, "Receive Broadcast mMessageReceiverLoc statustransaksi = " + statustransaksi );
                Log.e(TAG, "Receive Broadcast mMessageReceiverLoc idTransaksi = " + idTransaksi );

                // An expired login from the service logs the driver out locally and restarts at
                // the splash screen, clearing this task.
                if (status != null) {
                    if (status.equals("loginexpired")) {
                        Log.e(TAG, "mMessageReceiver");
                        thisApp.isLoggedIn = false;
                        Intent k = new Intent(thisActi, ActivitySplash.class);
                        startActivity(k);
                        thisActi.finishAffinity();
                        return;
                    }
                }

                if (statustransaksi != null && !statustransaksi.equals("")) {

                    // Canceled, Rejected, Finish, MerchantReject and Search all end this order for
                    // the screen. The splash screen takes over and finishAffinity closes every
                    // activity of the task.
                    if (statustransaksi.equals(String.valueOf(OrderFoodStatus.Canceled))
                    || statustransaksi.equals(String.valueOf(OrderFoodStatus.Rejected))
                    || statustransaksi.equals(String.valueOf(OrderFoodStatus.Finish))
                    || statustransaksi.equals(String.valueOf(OrderFoodStatus.MerchantReject))
                    || statustransaksi.equals(String.valueOf(OrderFoodStatus.Search))) {
                        Intent k = new Intent(thisActi, ActivitySplash.class);
                        startActivity(k);
                        finishAffinity();
                    }
                    else if (statustransaksi.equals(String.valueOf(OrderFoodStatus.Close))) {
                        thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());

                        Intent k = new Intent(thisActi, ActivitySplash.class);
                        startActivity(k);
                        thisActi.finishAffinity();
                    }
                    else {
                        // update transaksiRide jika
                        if ((latitude != null && longitude != null)) {
                            // With a status text, the chip shows it in the text colour (tewar) and
                            // background colour (bawar) given as colour strings, and the time of
                            // the last position update is shown.
                            if (statustransaksitext != null && statustransaksitext.length() > 0) {
                                String msg  = getString(R.string.driver_lastupdatepos)+ " " + updateat;
                                lastup_positionlayout.setVisibility(View.VISIBLE);
                                lastup_positiontime.setText(msg);

                                order_status.setVisibility(View.VISIBLE);
                                order_status.setText(statustransaksitext);
                                order_status.setTextColor(Color.parseColor(statustransaksitewar));
                                order_status.getBackground().setColorFilter(Color.parseColor(statustransaksibawar), PorterDuff.Mode.SRC_ATOP);

                                // Stores the new status and texts in transaksiRide, so that
                                // zoommap, updateLineDestination and the verify button act on the
                                // latest status.
                                transaksiRide.setStatus(Integer.parseInt(statustransaksi));
                                transaksiRide.setStatus_transaksi(statustransaksitext);
                                transaksiRide.setTransta_tewar(statustransaksitewar);
                                transaksiRide.setTransta_bawar(statustransaksibawar);

                                // Chooses the panel from the status: accepted by driver or
                                // merchant shows verification, Start shows finish, and
                                // DriverAtMerchant shows start.
                                if (transaksiRide.getStatus() == OrderFoodStatus.DriverAcc || transaksiRide.getStatus() == OrderFoodStatus.MerchantAcc) {
                                    if (order_status.getVisibility() == View.VISIBLE) {
                                        finish.setVisibility(View.GONE);
                                        start.setVisibility(View.GONE);
                                        verifPesan.setVisibility(View.VISIBLE);
                                    }
                                }

                                else if (transaksiRide.getStatus() == OrderFoodStatus.Start) {
                                    if (order_status.getVisibility() == View.VISIBLE) {
                                        finish.setVisibility(View.VISIBLE);
                                        start.setVisibility(View.GONE);
                                        verifPesan.setVisibility(View.GONE);
                                    }
                                }

                                else if (transaksiRide.getStatus() == OrderFoodStatus.DriverAtMerchant) {
                                    if (order_status.getVisibility() == View.VISIBLE) {
                                        finish.setVisibility(View.GONE);
                                        start.setVisibility(View.VISIBLE);
                                        verifPesan.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                order_status.setVisibility(View.GONE);
                                lastup_positionlayout.setVisibility(View.GONE);
                            }

                            transaksiRide.setLatitude_driver(Double.parseDouble(latitude));
                            transaksiRide.setLongitude_driver(Double.parseDouble(longitude));
                            // wind carries the driver's bearing. It must parse as an integer, or
                            // the catch below drops the camera and marker update.
                            transaksiRide.setDirection_driver(Integer.valueOf(wind));

                            // Follows the driver only while the recentre button is hidden, meaning
                            // the user has not dragged the map away. fb marks the coming camera
                            // move as programmatic.
                            if (mylocation.getVisibility() == View.GONE) {
                                Log.e(TAG, "dozoom");
                                fb = true;
                                zoommap();

                                if (drivermarker != null) {
                                    LatLng c = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
                                    // Turns the marker to the bearing and animates it to the new
                                    // position along a spherical interpolation, rather than
                                    // jumping.
                                    drivermarker.setRotation(transaksiRide.getDirection_driver());
                                    LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
                                    MarkerAnimation.animateMarkerToGB(drivermarker, c, latLngInterpolator);
                                }

                                // The first followed update turns on the camera listeners' drag
                                // detection in onMapReady.
                                if (firstfb) {
                                    firstfb = false;
                                }

                            }
                        }
                    }
                }
                else
                {
                    // A missing or empty status still saves this transaction id in the global
                    // preference; nothing on screen changes.
                    thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());
                    Log.e(TAG, "Receive Broadcast mMessageReceiverLoc statustransaksi = " + statustransaksi );
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
};

    /**
     * Handles chat broadcasts, and only those whose id_transaksi matches the current order. While
     * the order is active, a message opens the chat screen. An ending status closes only this
     * activity, not the whole task. Any other status is ignored.
     */
    private BroadcastReceiver mMessageReceiverChat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                Log.e(TAG, "Receive Broadcast mMessageReceiverChat");
                try {
                    if (intent.hasExtra("status") && (intent.hasExtra("id_transaksi"))) {
                        String status = intent.getStringExtra("status");
                        String id_transaksi = intent.getStringExtra("id_transaksi");

                        if (status != null && id_transaksi != null) {
                            Log.e(TAG, id_transaksi);
                            Log.e(TAG, status);

                            if (transaksiRide.getIdTransaksi() != null && (id_transaksi.equals(transaksiRide.getIdTransaksi()))) {
                                Log.e(TAG, "Receive Transaksi OK");
                                // Active statuses (at merchant, accepted by driver, started,
                                // accepted by merchant) bring the chat screen to the front with
                                // the current order.
                                if (status.equals(String.valueOf(OrderFoodStatus.DriverAtMerchant))
                                        || status.equals(String.valueOf(OrderFoodStatus.DriverAcc))
                                        || status.equals(String.valueOf(OrderFoodStatus.Start))
                                        || status.equals(String.valueOf(OrderFoodStatus.MerchantAcc))) {
                                    // klik chat
                                    Intent ii = new Intent(thisActi, ActivityChat.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("dataorder", transaksiRide);
                                    ii.putExtras(bundle);
                                    ii.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(ii);
                                } else if (status.equals(String.valueOf(OrderFoodStatus.Canceled))
                                        || status.equals(String.valueOf(OrderFoodStatus.Rejected))
                                        || status.equals(String.valueOf(OrderFoodStatus.Finish))
                                        || status.equals(String.valueOf(OrderFoodStatus.MerchantReject)))
                                    finish();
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
     * Stores the map, then needs fine or coarse location permission to go further. Without either,
     * it requests fine location with request code 1 and installs no camera listeners, so camera
     * moves never show the recentre button.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;

        if (ActivityCompat.checkSelfPermission(this,  android.Manifest.permission.ACCESS_FINE_LOCATION) !=  PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) !=  PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(thisActi, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }else{
            // Shows the built-in location dot but hides the built-in button, because the layout's
            // own mylocation button does the recentring.
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);

            // A camera move after the first followed update, while following is on and the move is
            // not programmatic (fb false), must be a user drag. It shows the recentre button,
            // which stops the location receiver's auto-follow.
            mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    Log.e(TAG, "camera idle");

                    if (!firstfb) {
                        if (mylocation.getVisibility() == View.GONE) {
                            if (!fb) {
                                mylocation.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            });


            // When a programmatic move settles, fb is cleared, so the next move is treated as the
            // user's.
            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if (!firstfb) {
                        if (mylocation.getVisibility() == View.GONE) {
                            if (fb) {
                                fb = false;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the order id and the code in the field for verification. On "success" it replaces the
     * main and code panels with the receipt-upload panel. Another status shows the server message,
     * and a non-2xx response is only logged, with the spinner already hidden.
     */
    private void doInputKode() {
        String url = "https://api.courier.example/ipa/driver/kpasar_orderkode/";
        if (thisApp.validUrl(url)) {
            loading.setVisibility(View.VISIBLE);
            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);

            String kode = layoutKode.getText().toString();
            Call<InputKodeJson> call = apiService.do_inputkode(url, transaksiRide.getIdTransaksi(), kode);


            Log.e(TAG, String.valueOf(transaksiRide.getIdTransaksi()));
            call.enqueue(new retrofit2.Callback<InputKodeJson>() {
                @Override
                public void onResponse(Call<InputKodeJson> call, Response<InputKodeJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // A successful response is taken to have a body; only a missing status
                        // field is reported as invalid JSON.
                        if (response.body().getStatus() != null) {

                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);

                                thisApp.isLoggedIn = false;
                                Intent k = new Intent(thisActi, ActivitySplash.class);
                                startActivity(k);
                                thisActi.finishAffinity();
                            }
                            else if (response.body().getStatus().equals("success")) {
                                layoutKfood.setVisibility(View.GONE);
                                inputKode.setVisibility(View.GONE);
                                uploadStruck.setVisibility(View.VISIBLE);
                            }

                           else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<InputKodeJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Uploads the Base64 receipt for this order. On success it calls doOrderproses and, without
     * waiting for that call, hides the upload and verify panels and brings back the main panel
     * with the start button. The spinner is not shown here, though the failure path hides it.
     */
    private void doUploadStruk() {
        String url = "https://api.courier.example/ipa/driver/kpasar_uploadstruk/";
        if (thisApp.validUrl(url)) {
            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
            Call<UploadStrukJson> call = apiService.do_uploadstruck(url, transaksiRide.getIdTransaksi(), part_image);

            Log.e(TAG, String.valueOf(transaksiRide.getIdTransaksi()));
            call.enqueue(new retrofit2.Callback<UploadStrukJson>() {
                @Override
                public void onResponse(Call<UploadStrukJson> call, Response<UploadStrukJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {

                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);

                                thisApp.isLoggedIn = false;
                                Intent k = new Intent(thisActi, ActivitySplash.class);
                                startActivity(k);
                                thisActi.finishAffinity();
                            }

                            else if (response.body().getStatus().equals("success")) {
                               // doOrderproses is asynchronous, so the panel changes below happen
                               // at once, whatever that call returns.
                               doOrderproses();
                               uploadStruck.setVisibility(View.GONE);
                               verifPesan.setVisibility(View.GONE);
                               layoutKfood.setVisibility(View.VISIBLE);
                               start.setVisibility(View.VISIBLE);

                            }
                            else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<UploadStrukJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Tells the server the order is being processed. On success it re-subscribes the location
     * receiver so the next broadcast brings the new status, and shows the server's message.
     */
    private void doOrderproses() {
        String url = "https://api.courier.example/ipa/driver/kpasar_orderproses/";
        if (thisApp.validUrl(url)) {
            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
            Call<OrderProsesJson> call = apiService.do_orderproses(url, transaksiRide.getIdTransaksi());

            Log.e(TAG, String.valueOf(transaksiRide.getIdTransaksi()));
            call.enqueue(new retrofit2.Callback<OrderProsesJson>() {
                @Override
                public void onResponse(Call<OrderProsesJson> call, Response<OrderProsesJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent k = new Intent(thisActi, ActivitySplash.class);
                                startActivity(k);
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
                public void onFailure(Call<OrderProsesJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Starts the trip. The start button is hidden and the spinner shown before the request, so a
     * second tap cannot send it again. Every failure path shows the button again, and success
     * swaps it for the finish button.
     */
    private void doStart() {
        String url = "https://api.courier.example/ipa/driver/kpasar_orderstart/";
        if (thisApp.validUrl(url)) {
            loading.setVisibility(View.VISIBLE);
            start.setVisibility(View.GONE);
            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
            Call<KfoodStartJson> call = apiService.do_startfood(url, transaksiRide.getIdTransaksi());

            Log.e(TAG, String.valueOf(transaksiRide.getIdTransaksi()));
            call.enqueue(new retrofit2.Callback<KfoodStartJson>() {
                @Override
                public void onResponse(Call<KfoodStartJson> call, Response<KfoodStartJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent k = new Intent(thisActi, ActivitySplash.class);
                                startActivity(k);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    refreshservloc();
                                    // INVISIBLE instead of GONE keeps the start button's space in
                                    // the layout while finish takes its turn.
                                    start.setVisibility(View.INVISIBLE);
                                    finish.setVisibility(View.VISIBLE);
                                    loading.setVisibility(View.GONE);
                                } else {
                                    start.setVisibility(View.VISIBLE);
                                    loading.setVisibility(View.GONE);
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        } else {
                            start.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        start.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<KfoodStartJson> call, Throwable t) {
                    start.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Finishes the trip the same way doStart starts it: the finish button is hidden during the
     * request and returned on any failure. Success opens the main screen and closes every activity
     * of this task, so back cannot return to the finished order.
     */
    private void doFinish() {
        String url = "https://api.courier.example/ipa/driver/kpasar_orderfinish/";
        if (thisApp.validUrl(url)) {
            loading.setVisibility(View.VISIBLE);
            finish.setVisibility(View.GONE);
            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
            Call<KfoodFinishJson> call = apiService.do_finishfood(url, transaksiRide.getIdTransaksi());

            call.enqueue(new retrofit2.Callback<KfoodFinishJson>() {
                @Override
                public void onResponse(Call<KfoodFinishJson> call, Response<KfoodFinishJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);

                                thisApp.isLoggedIn = false;
                                Intent k = new Intent(thisActi, ActivitySplash.class);
                                startActivity(k);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    loading.setVisibility(View.GONE);
                                    Intent k = new Intent(thisActi, ActivityMain.class);
                                    startActivity(k);
                                    finishAffinity();
                                } else {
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
                public void onFailure(Call<KfoodFinishJson> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    loading.setVisibility(View.GONE);
                    finish.setVisibility(View.VISIBLE);
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Fetches the order with its directions data. Success replaces transaksiRide with the server
     * copy, shows the finish button if the trip has already started, and draws the route from the
     * directions data's string form.
     */
    private void getOrderdetail() {
        String url = "https://api.courier.example/ipa/driver/rideorderdet/";
        if (thisApp.validUrl(url)) {
            loading.setVisibility(View.VISIBLE);
            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
            Call<GetAppOrderDetailResponseJson> call = apiService.doorderdet(url, transaksiRide.getIdTransaksi());

            call.enqueue(new retrofit2.Callback<GetAppOrderDetailResponseJson>() {
                @Override
                public void onResponse(Call<GetAppOrderDetailResponseJson> call, Response<GetAppOrderDetailResponseJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);

                                thisApp.isLoggedIn = false;
                                Intent k = new Intent(thisActi, ActivitySplash.class);
                                startActivity(k);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    orderDet = response.body();
                                    // From here every call and the location receiver use the
                                    // server's copy of the order, not the one from the intent.
                                    transaksiRide = orderDet.getTransaksi();

                                    if(transaksiRide.getStatus() == OrderFoodStatus.Start){
                                        start.setVisibility(View.INVISIBLE);
                                        finish.setVisibility(View.VISIBLE);
                                        verifPesan.setVisibility(View.GONE);
                                    }

                                    String dat = orderDet.getGoogle().toString();
                                    updateLineDestination(dat);
                                } else
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetAppOrderDetailResponseJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Asks the server for the order's verification code to prefill. The field and the message are
     * cleared first, so a code from an earlier attempt is not left to be submitted. Success shows
     * the message and fills the field only when the returned code is non-empty. Other statuses
     * show their message under the field rather than as a toast.
     */
    private void do_autokode() {
        String url = "https://api.courier.example/ipa/driver/kpasar_orderautokode/";
        if (thisApp.validUrl(url)) {
            loading.setVisibility(View.VISIBLE);
            layoutKode.setText("");
            input_kode_msg.setText("");
            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
            Call<GetAppAutoKodeResponseJson> call = apiService.do_autokode(url, transaksiRide.getIdTransaksi());

            call.enqueue(new retrofit2.Callback<GetAppAutoKodeResponseJson>() {
                @Override
                public void onResponse(Call<GetAppAutoKodeResponseJson> call, Response<GetAppAutoKodeResponseJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {

                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);

                                thisApp.isLoggedIn = false;
                                Intent k = new Intent(thisActi, ActivitySplash.class);
                                startActivity(k);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    input_kode_msg.setText(response.body().getMsg());

                                    if (!response.body().getKode().equals("")) {
                                        layoutKode.setText(response.body().getKode());
                                    }
                                } else
                                    input_kode_msg.setText(response.body().getMsg());
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetAppAutoKodeResponseJson> call, Throwable t) {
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
     * Subscribes both receivers while the screen is visible, limited to broadcasts from this app,
     * and asks for any of the app's required permissions that are still missing.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filterlokasi = new IntentFilter();
        filterlokasi.addAction("LocationServiceKururioDriver");
        ContextCompat.registerReceiver(this, mMessageReceiverLoc, filterlokasi, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterchat = new IntentFilter();
        filterchat.addAction("kururiodriver_chatkururio");
        ContextCompat.registerReceiver(this, mMessageReceiverChat, filterchat, ContextCompat.RECEIVER_NOT_EXPORTED);

        if (!thisApp.hasPermissions(this,thisApp.PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, thisApp.PERMISSIONS, thisApp.PERMISSION_ALL);
        }
    }

    /**
     * Unsubscribes both receivers in one try. If the location receiver is already gone, the
     * exception also skips unregistering the chat receiver.
     */
    @Override
    public void onStop() {
        super.onStop();

        try {
            unregisterReceiver(mMessageReceiverLoc);
            unregisterReceiver(mMessageReceiverChat);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back leaves code entry for the main panel. Otherwise it moves the whole task to the
     * background instead of finishing, so the order screen stays alive and is not left by the back
     * key.
     */
    @Override
    public void onBackPressed() {
        if (inputKode.getVisibility() == View.VISIBLE) {
            layoutKfood.setVisibility(View.VISIBLE);
            inputKode.setVisibility(View.GONE);
        }
        else {
            this.moveTaskToBack(true);
        }

      }

    @Override
    protected void onResume() {
        super.onResume();
      }
}
