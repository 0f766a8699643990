/*
 * Shows one delivery order to the driver: a map with the route, the order's start and end markers
 * and the driver's live position, plus buttons to call, chat, see details, navigate, start, finish
 * and upload a photo of the parcel. The order comes in as the "dataorder" extra and is then
 * replaced by the server copy from getOrderdetail. That copy's status decides which action panel
 * is visible, and its route JSON is what updateLineDestination draws. Location broadcasts then
 * overwrite the order's status and driver position, move the marker and keep the camera framed, or
 * leave the screen when the status ends the order. The upload flow keeps its state in firstUpload,
 * backfrom, imagefrom and part_image: a cropped photo becomes a Base64 string that doUploadfirst
 * or doUploadlast sends, and backtomain switches the panels; receivers are registered in onStart
 * and removed in onStop.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.Manifest;
import android.app.Activity;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.canhub.cropper.CropImage;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.fragment.v2.FragmentDetailKsend;
import id.co.renmerix.kururio.driver.model.v2.Fitdet;
import id.co.renmerix.kururio.driver.model.v2.Fiturs;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderDetailJson;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderFinishJson;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderStartJson;
import id.co.renmerix.kururio.driver.model.v2.OrderSendStatus;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.model.v2.UploadbarangJson;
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
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityKsend extends AppCompatActivity implements OnMapReadyCallback {
    private final static String TAG = "ActivityKsend";
    /**
     * Application object cast to MainApp; it supplies the toasts, the global preference store, the
     * login flag, the URL check and the Retrofit services used throughout this screen.
     */
    public MainApp thisApp;
    /**
     * This activity, kept so inner listeners and callbacks can pass it where a Context or Activity
     * is needed.
     */
    private Activity thisActi;
    /**
     * The order being shown. It starts as the intent copy and is replaced by the server copy in
     * getOrderdetail. Each location broadcast then overwrites its status and driver position.
     * Every button, the map markers and the camera framing read from it.
     */
    private TransaksiRide transaksiRide;
    /**
     * Last successful detail response; after transaksiRide is taken from it, only its route data
     * is used.
     */
    private KsendOrderDetailJson orderDet;
    private GoogleMap mMap;
    /**
     * Markers and the route line are removed and re-added on each updateLineDestination call, so
     * each of these fields holds at most one live map object.
     */
    private Marker drivermarker;
    private Marker origMarker;
    private Marker destMarker;
    private Polyline directionLine;
    private GoogleApiClient googleApiClient;
    /**
     * Recenter button. Its visibility also works as a flag: while it is GONE, location broadcasts
     * re-frame the camera; once the driver pans the map it becomes visible and automatic framing
     * stops until it is tapped.
     */
    private ImageView mylocation;
    /**
     * Overlay shown while a server request runs; each request's callback hides it again.
     */
    private ConstraintLayout loading;
    private CardView lastup_positionlayout;
    /**
     * verifPesanan opens the upload panel, uploadfotobarang launches the photo cropper and
     * selesaiUpload sends the cropped photo.
     */
    private MaterialButton verifPesanan,selesaiUpload, uploadfotobarang;
    private ImageView fotoStruk,imgBackKode;
    /**
     * Action panels. getOrderdetail, backtomain and the request callbacks toggle them so that they
     * match the order status.
     */
    private LinearLayout finish;
    private LinearLayout start;
    private LinearLayout uploadbarang;
    private LinearLayout verifPesan;

    private TextView textverifpesan, headUpload, uploadtextdet;
    private TextView order_status;
    private TextView lastup_positiontime;
    private ConstraintLayout layoutKsend;
    /**
     * Request code for the CALL_PHONE permission prompt raised by the call button.
     */
    static final int REQUEST_PERMISSION_CALL = 992;
    static final int REQUEST_LOCATION = 199;
    /**
     * True while the camera move was started by the code through zoommap. The first idle
     * afterwards clears it, so later moves are treated as the driver's own and reveal the recenter
     * button.
     */
    private Boolean fb = true;
    private int dogpsenable = 0;
    private FragmentDetailKsend dialogFragment;
    private ViewGroup transitionsContainer;
    /**
     * True until the first location broadcast has framed the map; before that, camera moves never
     * show the recenter button.
     */
    private Boolean firstfb = true;
    /**
     * part_image is the Base64 JPEG of the last cropped photo, and both upload calls send it.
     * backfrom names the panel change backtomain should perform and is set just before each
     * backtomain call.
     */
    private String part_image = "", backfrom = "";
    /**
     * Compressed JPEG bytes that part_image encodes.
     */
    private byte[] bitmapdata;
    /**
     * True for the first photo stage and set to false once getOrderdetail sees status START. It
     * picks the upload endpoint, the panel texts and the back target.
     */
    private Boolean firstUpload = true;
    /**
     * Set when the cropper is launched; onActivityResult shows the preview only when it equals
     * "first".
     */
    private String imagefrom = "";


    /**
     * Builds the screen. It reads the order, saves its id to the global preference, binds the
     * views and starts the detail request and the map load. It then wires every button and
     * schedules a one-time location receiver refresh two seconds later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ksend);
        // Keeps the display on while the order screen is open, so the driver can follow the map
        // without the device going to sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        thisApp = (MainApp) getApplication();
        thisActi = ActivityKsend.this;
        transaksiRide = new TransaksiRide();
        if (getIntent().getExtras() == null) {
            thisApp.showAToast(thisActi, "Error parsing data", AToast.error);
        }
        // The order is expected as a Serializable under "dataorder", the same key passed on to
        // ActivityChat below.
        transaksiRide = (TransaksiRide) getIntent().getExtras().getSerializable("dataorder");

        // Stores the order id under "prefkey_idTransaksi"; the location receiver writes the same
        // key again on CLOSE and when the status extra is missing or empty.
        thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());

        uploadbarang = findViewById(R.id.upload_struck);
        verifPesanan = findViewById(R.id.verifPesanan);
        verifPesan = findViewById(R.id.verifPesan);
        fotoStruk = findViewById(R.id.fotobarang);
        layoutKsend = findViewById(R.id.layoutKsend);
        uploadfotobarang = findViewById(R.id.uploadfotobarang);
        selesaiUpload = findViewById(R.id.Selesai);
        headUpload = findViewById(R.id.header_upload_bukti);
        uploadtextdet = findViewById(R.id.text_detail_upload);
        loading = findViewById(R.id.loading);
        // Hidden at first; getOrderdetail shows it again for the length of its request.
        loading.setVisibility(View.GONE);
        mylocation = findViewById(R.id.btn_mylocation);
        start = findViewById(R.id.btn_start);
        finish = findViewById(R.id.btn_finish);
        order_status = findViewById(R.id.order_status);
        lastup_positionlayout = findViewById(R.id.lastup_positionlayout);
        lastup_positiontime = findViewById(R.id.lastup_positiontime);
        // The status badge and the last-update row stay hidden until a location broadcast carries
        // status text.
        order_status.setVisibility(View.GONE);
        lastup_positionlayout.setVisibility(View.GONE);
        transitionsContainer = findViewById(R.id.layout_ksend_action);
        textverifpesan = findViewById(R.id.textverifpesanan);
        imgBackKode = findViewById(R.id.imgBackKode);


        // The recenter button starts hidden, which lets location broadcasts frame the camera from
        // the first update on.
        mylocation.setVisibility(View.GONE);

        // Fetches the server copy of the order; its callback sets the panels and draws the route.
        getOrderdetail();

        // The map is delivered asynchronously to onMapReady on this activity.
        SupportMapFragment mapfragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        mapfragment.getMapAsync(this);

        mylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In a closed status (CANCELED, REJECTED or FINISH) the button only closes the
                // screen. Otherwise it hides itself and re-frames the camera, setting fb first so
                // the move it starts does not reveal it again.
                if (transaksiRide.getStatus() == OrderSendStatus.CANCELED || transaksiRide.getStatus() == OrderSendStatus.REJECTED || transaksiRide.getStatus() == OrderSendStatus.FINISH) {
                    finish();
                } else {
                    mylocation.setVisibility(View.GONE);
                    fb = true;
                    zoommap();
                }
            }
        });
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CALL_PHONE, the first tap only asks for the permission; the confirmation
                // dialog appears on a later tap once it is granted.
                if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(thisActi,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PERMISSION_CALL);
                } else {
                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);
                    // The confirmation text is the order_callcus string, a space, the customer
                    // name and " ?".
                    builder.setMessage(thisActi.getResources().getString(R.string.order_callcus) + " " + transaksiRide.getNama_pelanggan() + " ?");
                    builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + transaksiRide.getNotelp_pelanggan()));
                            // The permission is checked again inside the click because it can
                            // change while the dialog is open, and ACTION_CALL raises a
                            // SecurityException without it.
                            if (ActivityCompat.checkSelfPermission(thisActi, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(thisActi,
                                        new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL);
                                return;
                            }
                            startActivity(callIntent);

                        }
                    });
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                }


            }
        });
        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same closed-status rule as the recenter button: the screen closes instead of
                // opening the chat.
                if (transaksiRide.getStatus() == OrderSendStatus.CANCELED || transaksiRide.getStatus() == OrderSendStatus.REJECTED || transaksiRide.getStatus() == OrderSendStatus.FINISH) {
                    finish();
                } else {
                    Intent i = new Intent(thisActi, ActivityChat.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("dataorder", transaksiRide);
                    i.putExtras(extras);
                    // REORDER_TO_FRONT brings an existing chat activity forward instead of
                    // stacking a new one.
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                }
            }
        });
        findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same closed-status rule again; otherwise a detail sheet opens for the order.
                if (transaksiRide.getStatus() == OrderSendStatus.CANCELED || transaksiRide.getStatus() == OrderSendStatus.REJECTED || transaksiRide.getStatus() == OrderSendStatus.FINISH) {
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    // The fragment receives the order in its constructor and the order id as the
                    // "id_transaksi" argument.
                    dialogFragment = new FragmentDetailKsend(thisActi, transaksiRide);
                    dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
                    bundle.putString("id_transaksi", transaksiRide.getIdTransaksi());
                    dialogFragment.setArguments(bundle);
                }
            }
        });

        // Start and finish both ask for confirmation first; only the Yes button sends the request,
        // and No just dismisses the dialog.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);
                builder.setMessage(thisActi.getResources().getString(R.string.order_start));
                builder.setPositiveButton(thisActi.getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doStart();
                    }
                });
                builder.setNegativeButton(thisActi.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }
        });

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);
                builder.setMessage(thisActi.getResources().getString(R.string.order_finish));
                builder.setPositiveButton(thisActi.getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doFinish();
                    }
                });
                builder.setNegativeButton(thisActi.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }
        });
        verifPesanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the upload panel for the current stage. In the second stage the preview is
                // also cleared, so the panel opens without an image.
                if (firstUpload == true) {
                    backfrom = "verifpesananfirst";
                    backtomain();
                } else {
                    backfrom = "verifpesananlast";
                    backtomain();
                    fotoStruk.setImageResource(0);

                }
            }
        });
        uploadfotobarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both stages launch the crop screen the same way and mark imagefrom as "first",
                // so onActivityResult always puts the result in the preview.
                if (firstUpload == true) {
                    CropImage.INSTANCE.activity()
                            .start(thisActi);
                    imagefrom = "first";

                } else {
                    CropImage.INSTANCE.activity()
                            .start(thisActi);
                    imagefrom = "first";
                }

            }
        });
        selesaiUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends part_image to the endpoint of the current stage. If no photo was picked,
                // the field still holds its initial empty string and that is what gets sent.
                if (firstUpload == true) {
                    doUploadfirst();
                } else {
                    doUploadlast();
                }
            }
        });
        findViewById(R.id.myrefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A manual refresh re-registers the location receiver and shows the update toast.
                refreshservloc();
            }
        });
        imgBackKode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow on the upload panel returns to the main layout, hiding start in
                // the first stage and finish in the second.
                if (firstUpload == true) {
                    backfrom = "backverif";
                    backtomain();
                } else {
                    backfrom = "backveriflast";
                    backtomain();
                }
            }
        });

        // Two seconds after creation the location receiver is re-registered once, with the same
        // toast as the manual refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshservloc();
            }
        }, 2000);

        findViewById(R.id.btn_gomaps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog that lets the driver open external navigation to either order point.
                android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(thisActi);
                LayoutInflater inflater = getLayoutInflater();
                dialogBuilder.setCancelable(true);
                View dialogView = inflater.inflate(R.layout.content_gomaps, null);
                final android.app.AlertDialog alertDialog = dialogBuilder.create();
                // The transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setView(dialogView);
                TextView textmaps1 = dialogView.findViewById(R.id.textmaps1);
                TextView textmaps2 = dialogView.findViewById(R.id.textmaps2);
                LinearLayout textmaps1Layout = dialogView.findViewById(R.id.layoutTextmaps1);
                LinearLayout textmaps2Layout = dialogView.findViewById(R.id.layoutTextmaps2);
                alertDialog.show();
                textmaps1.setText(R.string.ksend_pengiriman_paket);
                textmaps2.setText(R.string.ksend_pengambilan_paket);


                //---------Layout TextMaps 1------------
                textmaps1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigates from the driver's last known position to the order's end
                        // point. With the driver at 1.5,2.5 and the end at 3.0,4.0, the URL ends
                        // in saddr=1.5,2.5&daddr=3.0,4.0.
                        String curLat = String.valueOf(transaksiRide.getLatitude_driver());
                        String curLong = String.valueOf(transaksiRide.getLongitude_driver());
                        String desLat = String.valueOf(transaksiRide.getEndLatitude());
                        String desLong = String.valueOf(transaksiRide.getEndLongitude());
                        String url = "http://maps.google.com/maps?saddr=" + curLat + "," + curLong + "&daddr=" + desLat + "," + desLong;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The intent is pinned to the Google Maps app's activity class rather than
                        // left for any browser to handle.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);

                    }
                });
                //---------Layout TextMaps 2------------
                textmaps2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same as above, but the destination is the order's start point.
                        String curLat = String.valueOf(transaksiRide.getLatitude_driver());
                        String curLong = String.valueOf(transaksiRide.getLongitude_driver());
                        String desLat = String.valueOf(transaksiRide.getStartLatitude());
                        String desLong = String.valueOf(transaksiRide.getStartLongitude());
                        String url = "http://maps.google.com/maps?saddr=" + curLat + "," + curLong + "&daddr=" + desLat + "," + desLong;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    }
                });

            }
        });
    }

    /**
     * Re-registers the location receiver by unregistering it and registering it again with the
     * same action. The success toast is shown before this happens. If the receiver is not
     * registered at that moment, unregisterReceiver throws IllegalArgumentException, and the catch
     * also skips the registration in the same block.
     */
    private void refreshservloc() {
        thisApp.showAToast(thisActi, getString(R.string.driver_successupdateloc), AToast.success);
        try {
            Log.e(TAG, "mMessageReceiver Stop Start");
            unregisterReceiver(mMessageReceiverLoc);
            IntentFilter locfilter = new IntentFilter();
            locfilter.addAction("LocationServiceKururioDriver");
            ContextCompat.registerReceiver(this, mMessageReceiverLoc, locfilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the map. When a location permission is held, it also enables the my-location dot
     * without its built-in button and sets the two camera listeners that drive the recenter
     * button. If neither fine nor coarse location is granted, it only requests fine location with
     * code 1 and sets no listeners in this call.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            // A move that comes after the first broadcast, while the button is hidden and fb is
            // already false, counts as a driver gesture, so the button appears. Trace: a broadcast
            // sets fb to true and calls zoommap; the animation's moves leave the button hidden;
            // the idle at its end sets fb to false; a later pan then shows the button.
            mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    Log.e(TAG, "camera idle");
                    if (!firstfb && mylocation.getVisibility() == View.GONE) {
                        if (fb == false) {
                            mylocation.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Clears fb at the end of a camera move started by the code, but only after the first
            // broadcast and while the button is hidden.
            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if (!firstfb && mylocation.getVisibility() == View.GONE) {
                        if (fb) {
                            fb = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns the cropper's result into the upload payload. It decodes the image from its URI, shows
     * it in fotoStruk, compresses it to JPEG at quality 60 and Base64-encodes it into part_image.
     * A result that is not OK or carries no data shows a toast, whatever request code it belongs
     * to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.INSTANCE.getActivityResult(data);
                Uri resultUri = result.getUri();

                try {
                    //-------Start after crop---------------------
                    // openInputStream throws FileNotFoundException if the URI cannot be opened.
                    // That case falls to the toast below and part_image keeps its old value.
                    Bitmap selectedImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(resultUri));

                    // imagefrom is set to "first" on every cropper launch, so the preview is
                    // always updated here.
                    if (imagefrom.equals("first")) {
                        fotoStruk.setImageBitmap(selectedImage);
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    // Quality 60 keeps the upload string smaller. bitmapdata keeps the raw bytes,
                    // and Base64.DEFAULT adds line breaks to the encoded text.
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    bitmapdata = stream.toByteArray();

                    //------Encode to Base64---------
                    part_image = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                    //--------------------------------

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
     * Draws the route from the Directions JSON string and frames the camera around it. The old
     * polyline and markers are removed first, so each redraw leaves one of each. The first route's
     * overview polyline is drawn in green at width 15. Markers go at the order's start, at its end
     * and at the driver's position with heading. Any exception from parsing or drawing is printed
     * and ends the method at that point.
     */
    private void updateLineDestination(String jdata) {
        Directions jParser = new Directions(thisActi);
        try {
            List<Route> result = jParser.parse(jdata);

            if (directionLine != null) {
                directionLine.remove();
            }
            // With no route, no line is drawn, and the step loop's result.get(0) below throws into
            // the catch, which leaves the camera where it was while the markers are already
            // placed.
            if (result.size() > 0) {
                directionLine = mMap.addPolyline(new PolylineOptions().addAll(result.get(0).getOverviewPolyLine())
                        .color(ContextCompat.getColor(thisActi, R.color.material_green_500)).width(15));
            }

            if (origMarker != null) origMarker.remove();
            LatLng orgll = new LatLng(transaksiRide.getStartLatitude(), transaksiRide.getStartLongitude());
            origMarker =
                    mMap.addMarker(new MarkerOptions()
                            .position(orgll)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_jemput_png)));

            if (destMarker != null) destMarker.remove();
            LatLng destll = new LatLng(transaksiRide.getEndLatitude(), transaksiRide.getEndLongitude());
            destMarker =
                    mMap.addMarker(new MarkerOptions()
                            .position(destll)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_tujuan_png)));

            if (drivermarker != null) drivermarker.remove();
            LatLng currentlatlng = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
            // The driver icon comes from the feature table, keyed by the order's feature; when
            // there is no entry, no driver marker is added.
            Fitdet myft = Fiturs.myFit.get(transaksiRide.getOrderFitur());
            if (myft != null) {
                drivermarker =
                        mMap.addMarker(new MarkerOptions()
                                .position(currentlatlng)
                                .rotation(transaksiRide.getDirection_driver())
                                .icon(BitmapDescriptorFactory.fromResource(myft.getFitur_marker()))
                        );
            }


            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // Status SUCCEED frames the driver and the start point; every other status frames the
            // driver and the end point.
            if (transaksiRide.getStatus() == OrderSendStatus.SUCCEED) {
                builder.include(orgll);
                builder.include(currentlatlng);
            } else {
                builder.include(destll);
                builder.include(currentlatlng);
            }

            //####Zoom include to maps###
            for (Step step : result.get(0).getLegs().get(0).getSteps()) {
                // Every step's start and end point is added so the whole first leg fits, and
                // newLatLngBounds keeps 200 pixels of padding on each side.
                builder.include(step.getStartLocation());
                builder.include(step.getEndLocation());
            }

            LatLngBounds bounds = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
            mMap.animateCamera(cu);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frames the driver's position and the point the order is heading to. Status START picks the
     * end point and every other status picks the start point, so SUCCEED frames the driver and the
     * start. Both points come from transaksiRide, so the position from the latest broadcast is
     * used.
     */
    private void zoommap() {
        LatLng currentlatlng = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
        LatLng comparell = (transaksiRide.getStatus() == OrderSendStatus.START) ? new LatLng(transaksiRide.getEndLatitude(), transaksiRide.getEndLongitude()) : new LatLng(transaksiRide.getStartLatitude(), transaksiRide.getStartLongitude());
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(comparell);
        builder.include(currentlatlng);
        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
        // A position can arrive before onMapReady has set the map; the camera then stays.
        if (mMap != null) mMap.animateCamera(cu);
    }

    /**
     * Handles location service broadcasts. On "loginexpired" it logs out, and it leaves for the
     * splash screen when the order status ends the order or sends it back to searching. Otherwise
     * it copies the reported status, colors, coordinates and heading into transaksiRide and
     * updates the badge, the camera and the driver marker. IllegalArgumentException from a bad
     * color or number is caught, so a malformed broadcast stops partway and keeps whatever fields
     * were already set.
     */
    private final BroadcastReceiver mMessageReceiverLoc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "Receive Broadcast mMessageReceiverLoc");
                String thisIdtransaksi = intent.getStringExtra("idTransaksi");
                String thislatitude = intent.getStringExtra("Latitude");
                String thislongitude = intent.getStringExtra("Longitude");
                String thisstatus = intent.getStringExtra("status");
                String thisstatustransaksi;
                String thisstatustransaksitext;
                String thisstatustransaksitewar;
                String thisstatustransaksibawar;
                String thisdirection;
                String thislastup;
                String thisdriverwork;
                // "loginexpired" clears the login flag and restarts at the splash screen;
                // finishAffinity closes every activity of this task.
                if (thisstatus != null) {
                    if (thisstatus.equals("loginexpired")) {
                        Log.e(TAG, "mMessageReceiver");
                        thisApp.isLoggedIn = false;
                        Intent i = new Intent(thisActi, ActivitySplash.class);
                        startActivity(i);
                        thisActi.finishAffinity();
                        return;
                    }
                }

                //------Parsing--------------------
                thisstatustransaksi = intent.getStringExtra("statustransaksi");
                // The remaining extras are the status text, its text color, its badge color, the
                // heading ("wind") and the update time ("updateat").
                thisstatustransaksitext = intent.getStringExtra("statustransaksitext");
                thisstatustransaksitewar = intent.getStringExtra("statustransaksitewar");
                thisstatustransaksibawar = intent.getStringExtra("statustransaksibawar");
                thisdirection = intent.getStringExtra("wind");
                thislastup = intent.getStringExtra("updateat");
                thisdriverwork = intent.getStringExtra("driverwork");

                if (thisstatustransaksi != null && thisstatustransaksi.equals("") == false) {
                    // Statuses are compared as the string form of the OrderSendStatus constants.
                    // CANCELED, REJECTED, FINISH and SEARCH all send the driver to the splash
                    // screen and close this task's activities.
                    if ((thisstatustransaksi.equals(String.valueOf(OrderSendStatus.CANCELED))) || (thisstatustransaksi.equals(String.valueOf(OrderSendStatus.REJECTED))) || (thisstatustransaksi.equals(String.valueOf(OrderSendStatus.FINISH))) || (thisstatustransaksi.equals(String.valueOf(OrderSendStatus.SEARCH)))) {
                        Intent i = new Intent(thisActi, ActivitySplash.class);
                        startActivity(i);
                        finishAffinity();
                    } else if (thisstatustransaksi.equals(String.valueOf(OrderSendStatus.CLOSE))) {
                        thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());
                        Intent i = new Intent(thisActi, ActivitySplash.class);
                        startActivity(i);
                        thisActi.finishAffinity();
                    } else {
                        // Latitude and longitude must both be present; otherwise nothing else is
                        // updated.
                        if (thislatitude != null) {
                            if (thislongitude != null) {
                                // Colors go through Color.parseColor, which throws
                                // IllegalArgumentException on an unknown value; the outer catch
                                // then ends the update before any order field changes.
                                if (thisstatustransaksitext != null && thisstatustransaksitext.length() > 0) {
                                    // The shown text is the driver_lastupdatepos string, a space
                                    // and the updateat value.
                                    thislastup = getString(R.string.driver_lastupdatepos) + " " + thislastup;
                                    lastup_positionlayout.setVisibility(View.VISIBLE);
                                    lastup_positiontime.setText(thislastup);

                                    order_status.setVisibility(View.VISIBLE);
                                    order_status.setText(thisstatustransaksitext);
                                    order_status.setTextColor(Color.parseColor(thisstatustransaksitewar));
                                    order_status.getBackground().setColorFilter(Color.parseColor(thisstatustransaksibawar), PorterDuff.Mode.SRC_ATOP);
                                } else {
                                    // Without status text, both the badge and the last-update row
                                    // are hidden.
                                    order_status.setVisibility(View.GONE);
                                    lastup_positionlayout.setVisibility(View.GONE);
                                }
                                // Server values overwrite the local order. Integer.parseInt throws
                                // NumberFormatException for a null or non-numeric "wind"; the catch
                                // of IllegalArgumentException below ends the update there.
                                transaksiRide.setStatus(Integer.parseInt(thisstatustransaksi));
                                transaksiRide.setStatus_transaksi(thisstatustransaksitext);
                                transaksiRide.setTransta_tewar(thisstatustransaksitewar);
                                transaksiRide.setTransta_bawar(thisstatustransaksibawar);
                                transaksiRide.setLatitude_driver(Double.parseDouble(thislatitude));
                                transaksiRide.setLongitude_driver(Double.parseDouble(thislongitude));
                                transaksiRide.setDirection_driver(Integer.parseInt(thisdirection));
                                // The screen follows the driver only while the recenter button is
                                // hidden. fb is set before zoommap so the move it causes does not
                                // reveal the button.
                                if (mylocation.getVisibility() == View.GONE) {
                                    Log.e(TAG, "dozoom");
                                    fb = true;
                                    zoommap();
                                    if (drivermarker != null) {
                                        final LatLng newlatlng = new LatLng(transaksiRide.getLatitude_driver(), transaksiRide.getLongitude_driver());
                                        drivermarker.setRotation(transaksiRide.getDirection_driver());
                                        // The marker slides to the new point along a spherical
                                        // path instead of jumping there.
                                        LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
                                        MarkerAnimation.animateMarkerToGB(drivermarker,
                                                newlatlng,
                                                latLngInterpolator);
                                    }
                                    // The first followed update ends the startup period during
                                    // which camera moves are ignored.
                                    if (firstfb == true) {
                                        firstfb = false;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A missing or empty status only rewrites the order id preference.
                    thisApp.setPref_global("prefkey_idTransaksi", transaksiRide.getIdTransaksi());
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reacts to chat broadcasts for this order only. Both "status" and "id_transaksi" must be
     * present and non-null, and the id must equal transaksiRide's id. Statuses SUCCEED, START,
     * UPLOADKIRIM and UPLOADTERIMA open the chat with this order, while CANCELED, FINISH and
     * REJECTED close this screen. Any other status is ignored.
     */
    private final BroadcastReceiver mMessageReceiverChat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.e(TAG, "Receive Broadcast mMessageReceiverChat");
                try {
                    if (intent.hasExtra("status")) {
                        if (intent.hasExtra("id_transaksi")) {
                            String thisstatus = intent.getStringExtra("status");
                            String thisidTrans = intent.getStringExtra("id_transaksi");

                            if (thisstatus != null) {
                                if (thisidTrans != null) {
                                    Log.e(TAG, thisidTrans);
                                    Log.e(TAG, thisstatus);
                                    if (transaksiRide.getIdTransaksi() != null) {
                                        if (thisidTrans.equals(transaksiRide.getIdTransaksi())) {
                                            Log.e(TAG, "Receive Transaksi OK");
                                            if (thisstatus.equals(String.valueOf(OrderSendStatus.SUCCEED)) || thisstatus.equals(String.valueOf(OrderSendStatus.START)) || thisstatus.equals(String.valueOf(OrderSendStatus.UPLOADKIRIM)) || thisstatus.equals(String.valueOf(OrderSendStatus.UPLOADTERIMA))) {
                                                Intent i = new Intent(thisActi, ActivityChat.class);
                                                Bundle extras = new Bundle();
                                                extras.putSerializable("dataorder", transaksiRide);
                                                i.putExtras(extras);
                                                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                startActivity(i);
                                            } else if (thisstatus.equals(String.valueOf(OrderSendStatus.CANCELED)) || thisstatus.equals(String.valueOf(OrderSendStatus.FINISH)) || thisstatus.equals(String.valueOf(OrderSendStatus.REJECTED))) {
                                                finish();
                                            }

                                        }
                                    }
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
     * Tells the server the order has started. The start button stays hidden and the overlay
     * visible for the whole request, which keeps a second tap from sending it again. On "success"
     * the overlay is hidden and getOrderdetail reloads the order, laying out the panels for the
     * new status; every other outcome restores the start button.
     */
    private void doStart() {
        String thisurl = "https://driver.app.courier.example/ipa/driver/ksend.orderstart/";
        // validUrl gates the request; if it rejects the URL, nothing is sent and the button stays
        // as it was.
        if (thisApp.validUrl(thisurl)) {
            loading.setVisibility(View.VISIBLE);
            start.setVisibility(View.GONE);
            ApiServices myService = thisApp.getServiceGson(ApiServices.class);
            Call<KsendOrderStartJson> call = myService.do_startsend(thisurl, transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<KsendOrderStartJson>() {
                @Override
                public void onResponse(Call<KsendOrderStartJson> call, Response<KsendOrderStartJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // "loginexpired" shows the server message, clears the login flag and
                            // restarts at the splash screen.
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent i = new Intent(thisActi, ActivitySplash.class);
                                startActivity(i);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    loading.setVisibility(View.GONE);
                                    getOrderdetail();
                                } else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                    start.setVisibility(View.VISIBLE);
                                    loading.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                            start.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-2xx response is only logged, without a toast, and the button comes
                        // back.
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                        start.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<KsendOrderStartJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    start.setVisibility(View.VISIBLE);
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Tells the server the order is finished, following the same pattern as doStart but with the
     * finish button. On "success" it opens ActivityMain, and finishAffinity closes this task's
     * activities, so back does not return to the order.
     */
    private void doFinish() {
        String thisurl = "https://driver.app.courier.example/ipa/driver/ksend.orderfinish/";
        if (thisApp.validUrl(thisurl)) {
            loading.setVisibility(View.VISIBLE);
            finish.setVisibility(View.GONE);
            ApiServices myService = thisApp.getServiceGson(ApiServices.class);
            Call<KsendOrderFinishJson> call = myService.do_finishsend(thisurl, transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<KsendOrderFinishJson>() {
                @Override
                public void onResponse(Call<KsendOrderFinishJson> call, Response<KsendOrderFinishJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent i = new Intent(thisActi, ActivitySplash.class);
                                startActivity(i);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    loading.setVisibility(View.GONE);
                                    Intent i = new Intent(thisActi, ActivityMain.class);
                                    startActivity(i);
                                    finishAffinity();

                                } else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                    finish.setVisibility(View.VISIBLE);
                                    loading.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                            finish.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                        finish.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<KsendOrderFinishJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    finish.setVisibility(View.VISIBLE);
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Uploads part_image for the order to the first-stage endpoint, and hides the overlay on any
     * response. On "success" the photo and preview are cleared, and backtomain with
     * "uploadkirimfirst" shows the main layout with the start button, the same layout
     * getOrderdetail uses for UPLOADKIRIM. On any error the upload panel stays open so the driver
     * can retry.
     */
    private void doUploadfirst() {
        String thisurl = "https://driver.app.courier.example/ipa/driver/ksend.uplfotokirim/";
        if (thisApp.validUrl(thisurl)) {
            loading.setVisibility(View.VISIBLE);
            ApiServices myService = thisApp.getServiceGson(ApiServices.class);
            Call<UploadbarangJson> call = myService.do_uploadbarangkirim(thisurl, transaksiRide.getIdTransaksi(), part_image);
            call.enqueue(new Callback<UploadbarangJson>() {
                @Override
                public void onResponse(Call<UploadbarangJson> call, Response<UploadbarangJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent i = new Intent(thisActi, ActivitySplash.class);
                                startActivity(i);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    part_image = "";
                                    fotoStruk.setImageResource(0);
                                    backfrom = "uploadkirimfirst";
                                    backtomain();

                                    // When the response carries status text, the badge takes its
                                    // text and both colors; null or empty text leaves the badge as
                                    // it was.
                                    if (response.body().getStatus_transaksi() != null) {
                                        if (response.body().getStatus_transaksi().equals("") == false) {
                                            order_status.setVisibility(View.VISIBLE);
                                            order_status.setText(response.body().getStatus_transaksi());
                                            order_status.setTextColor(Color.parseColor(response.body().getTransta_tewar()));
                                            order_status.getBackground().setColorFilter(Color.parseColor(response.body().getTransta_bawar()), PorterDuff.Mode.SRC_ATOP);
                                        }

                                    }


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
                public void onFailure(Call<UploadbarangJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Second-stage upload to the other endpoint for the same order and photo. On "success"
     * backtomain with "uploadkirimlast" shows the finish button, matching getOrderdetail's
     * UPLOADTERIMA layout; part_image and the preview are not cleared here.
     */
    private void doUploadlast() {
        String thisurl = "https://driver.app.courier.example/ipa/driver/ksend.uplfototerima/";
        if (thisApp.validUrl(thisurl)) {
            loading.setVisibility(View.VISIBLE);
            ApiServices myService = thisApp.getServiceGson(ApiServices.class);
            Call<UploadbarangJson> call = myService.do_uploadbarangterima(thisurl, transaksiRide.getIdTransaksi(), part_image);
            call.enqueue(new Callback<UploadbarangJson>() {
                @Override
                public void onResponse(Call<UploadbarangJson> call, Response<UploadbarangJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent i = new Intent(thisActi, ActivitySplash.class);
                                startActivity(i);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    backfrom = "uploadkirimlast";
                                    backtomain();

                                    if (response.body().getStatus_transaksi() != null) {
                                        if (response.body().getStatus_transaksi().equals("") == false) {
                                            order_status.setVisibility(View.VISIBLE);
                                            order_status.setText(response.body().getStatus_transaksi());
                                            order_status.setTextColor(Color.parseColor(response.body().getTransta_tewar()));
                                            order_status.getBackground().setColorFilter(Color.parseColor(response.body().getTransta_bawar()), PorterDuff.Mode.SRC_ATOP);
                                        }

                                    }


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
                public void onFailure(Call<UploadbarangJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Loads the server copy of the order, lays out the panels from its status and then draws the
     * route; it runs from onCreate and after a successful start. SUCCEED shows the verification
     * panel with the ksend_uploadfotopengambilan text and keeps firstUpload true. START shows that
     * panel with ksend_uploadfotopengiriman and sets firstUpload false. UPLOADKIRIM shows start
     * and UPLOADTERIMA shows finish, while any other status leaves the panels as they were.
     */
    private void getOrderdetail() {
        String thisurl = "https://driver.app.courier.example/ipa/driver/ksend.orderdet/";
        if (thisApp.validUrl(thisurl)) {
            loading.setVisibility(View.VISIBLE);
            ApiServices myService = thisApp.getServiceGson(ApiServices.class);
            Call<KsendOrderDetailJson> call = myService.get_ksenddetail(thisurl, transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<KsendOrderDetailJson>() {
                @Override
                public void onResponse(Call<KsendOrderDetailJson> call, Response<KsendOrderDetailJson> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent i = new Intent(thisActi, ActivitySplash.class);
                                startActivity(i);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    orderDet = response.body();
                                    // transaksiRide is replaced by the server object, so values
                                    // written by earlier broadcasts are dropped until the next
                                    // broadcast arrives.
                                    transaksiRide = orderDet.getTransaksiRide();

                                    if (transaksiRide.getStatus() == OrderSendStatus.SUCCEED) {
                                        start.setVisibility(View.GONE);
                                        verifPesan.setVisibility(View.VISIBLE);
                                        textverifpesan.setText(getString(R.string.ksend_uploadfotopengambilan));

                                    } else if (transaksiRide.getStatus() == OrderSendStatus.START) {
                                        finish.setVisibility(View.GONE);
                                        start.setVisibility(View.GONE);
                                        verifPesan.setVisibility(View.VISIBLE);
                                        textverifpesan.setText(getString(R.string.ksend_uploadfotopengiriman));
                                        firstUpload = false;
                                    } else if (transaksiRide.getStatus() == OrderSendStatus.UPLOADKIRIM) {
                                        start.setVisibility(View.VISIBLE);
                                        verifPesan.setVisibility(View.GONE);
                                    } else if (transaksiRide.getStatus() == OrderSendStatus.UPLOADTERIMA) {
                                        finish.setVisibility(View.VISIBLE);
                                        start.setVisibility(View.GONE);
                                        verifPesan.setVisibility(View.GONE);
                                    }

                                    // The route data is passed on as its toString() text for
                                    // Directions to parse.
                                    String data = orderDet.getGoogle().toString();
                                    updateLineDestination(data);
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
                public void onFailure(Call<KsendOrderDetailJson> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }


    /**
     * Only calls through; the receivers are removed in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registers both receivers each time the screen becomes visible. They are not exported, so
     * other apps cannot deliver to them. It also asks for any permission in thisApp.PERMISSIONS
     * that is not yet held.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter locfilter = new IntentFilter();
        locfilter.addAction("LocationServiceKururioDriver");
        ContextCompat.registerReceiver(this, mMessageReceiverLoc, locfilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter chatfilter = new IntentFilter();
        chatfilter.addAction("kururiodriver_chatkururio");
        ContextCompat.registerReceiver(this, mMessageReceiverChat, chatfilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        //-----------Permission-------------
        if (!thisApp.hasPermissions(thisActi, thisApp.PERMISSIONS)) {
            ActivityCompat.requestPermissions(thisActi, thisApp.PERMISSIONS, thisApp.PERMISSION_ALL);
        }
        //----------------------------------
    }

    /**
     * Pairs with onStart, so no location or chat broadcast is handled while the screen is stopped.
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught here.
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
     * Switches between the main layout and the upload panel with a slide from the left, chosen by
     * backfrom. beginDelayedTransition must run before the visibility changes for them to animate.
     * verifpesananfirst opens the panel with default texts, and verifpesananlast opens it with the
     * second-stage title and message. uploadkirimfirst returns with start shown and
     * uploadkirimlast returns with finish shown. backverif and backveriflast return with start or
     * finish hidden. Only the two verif cases reset backfrom, and an unknown value changes
     * nothing.
     */
    public void backtomain() {
        Slide slide = new Slide(Gravity.LEFT);
        // None of the listener callbacks does any work, so the listener has no effect on the
        // animation.
        slide.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {
            }
        });
        TransitionManager.beginDelayedTransition(transitionsContainer, slide);
        if (backfrom.equals("verifpesananfirst")) {
            layoutKsend.setVisibility(View.GONE);
            uploadbarang.setVisibility(View.VISIBLE);
            backfrom = "";
        } else if (backfrom.equals("verifpesananlast")) {
            layoutKsend.setVisibility(View.GONE);
            uploadbarang.setVisibility(View.VISIBLE);

            headUpload.setText(getString(R.string.ksend_uploadpengirimantitle));
            uploadtextdet.setText(getString(R.string.ksend_uploadpenerimaanmsg));
            backfrom = "";
        } else if (backfrom.equals("uploadkirimfirst")) {
            layoutKsend.setVisibility(View.VISIBLE);
            start.setVisibility(View.VISIBLE);
            uploadbarang.setVisibility(View.GONE);
            verifPesan.setVisibility(View.GONE);


        } else if (backfrom.equals("uploadkirimlast")) {
            layoutKsend.setVisibility(View.VISIBLE);
            start.setVisibility(View.GONE);
            finish.setVisibility(View.VISIBLE);
            uploadbarang.setVisibility(View.GONE);
            verifPesan.setVisibility(View.GONE);

        } else if (backfrom.equals("backverif")) {
            layoutKsend.setVisibility(View.VISIBLE);
            uploadbarang.setVisibility(View.GONE);
            start.setVisibility(View.GONE);

        } else if (backfrom.equals("backveriflast")) {
            layoutKsend.setVisibility(View.VISIBLE);
            uploadbarang.setVisibility(View.GONE);
            finish.setVisibility(View.GONE);
        }
    }


    /**
     * Back first closes the upload panel; from the main layout it sends the task to the background
     * instead of finishing, so the order screen stays alive.
     */
    @Override
    public void onBackPressed() {
        if (uploadbarang.getVisibility() == View.VISIBLE) {
            layoutKsend.setVisibility(View.VISIBLE);
            uploadbarang.setVisibility(View.GONE);
        } else {
            moveTaskToBack(true);
        }

    }

    /**
     * Only calls through; the map and the receivers are set up elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
