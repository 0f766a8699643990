/*
 * Shows one topup record, handed over as the serializable "topup" extra, and lets the user attach
 * an image to it and send that image to the server. The pick button opens the image cropper.
 * onActivityResult decodes the crop, previews it and keeps it as base64 JPEG text in part_image,
 * which the upload button posts together with the topup id. The loading overlay also works as a
 * busy flag: while it is visible, further upload taps are ignored. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, and it closes the screen when a broadcast
 * names this topup's id.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImage;
import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.GetTopupUploadResponseJson;
import id.co.renmerix.kururio.driver.model.v2.Topup;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityTopupUpload extends AppCompatActivity {
    private static final String TAG = "ActivityTopupUpload";

    private MainApp thisApp;
    private Activity thisActi;
    /**
     * Besides covering the screen, its visibility is the only guard against sending a second
     * upload while one is still in flight.
     */
    private ConstraintLayout pageloading;

    /**
     * Record taken from the launching intent; its id is sent with the upload and compared against
     * incoming broadcasts.
     */
    private Topup topup;
    private TextView id_topuptext;
    private TextView status_topup;
    private ImageView logoBank;
    private TextView namaBank;
    private TextView atasNama;
    private TextView noRek;
    private TextView kodeTransaksi;
    private TextView nominal;

    private ImageView buktitransfer_status;
    private ImageView buktitransfer_img;
    private LinearLayout buktitransfer_upload;

    private MaterialButton uploadfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_upload);
        thisApp = (MainApp) getApplication();
        thisActi = this;
        // Registering before the extras checks is harmless: an early finish still reaches
        // onDestroy, which unregisters the receiver, so every registration is paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("kururiodriver_topup");
        this.registerReceiver(mMessageReceiverTopup, filter);

        pageloading = findViewById(R.id.pageloading);
        // The overlay must start hidden, otherwise the first upload tap would fail the busy check.
        pageloading.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.topbar_title)).setText(getString(R.string.topup_upload));
        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topup = new Topup();
        // A missing extras bundle and a missing "topup" entry end the same way, with an error
        // toast and finish; the return skips the view setup below, which needs a non-null topup.
        if (getIntent().getExtras() == null) {
            thisApp.showAToast(thisActi, getString(R.string.app_errextras), AToast.error);
            finish();
            return;
        }

        topup = (Topup) getIntent().getExtras().getSerializable("topup");
        if (topup == null) {
            thisApp.showAToast(thisActi, getString(R.string.app_errextras), AToast.error);
            finish();
            return;
        }

        id_topuptext = findViewById(R.id.id_topuptext);
        status_topup = findViewById(R.id.status_topup);
        namaBank = findViewById(R.id.namaBank);
        atasNama = findViewById(R.id.atasNama);
        noRek = findViewById(R.id.noRek);
        kodeTransaksi = findViewById(R.id.kodeTransaksi);
        nominal = findViewById(R.id.nominal);
        logoBank = findViewById(R.id.logoBank);
        buktitransfer_status = findViewById(R.id.buktitransfer_status);
        buktitransfer_img = findViewById(R.id.buktitransfer_img);
        buktitransfer_upload = findViewById(R.id.buktitransfer_upload);
        uploadfile = findViewById(R.id.uploadfile);

        id_topuptext.setText(topup.getId_topuptext());
        status_topup.setText(topup.getStatus_topup());
        // Both colours arrive as strings; Color.parseColor accepts forms such as "#RRGGBB" and
        // throws IllegalArgumentException for text it cannot parse.
        status_topup.setTextColor(Color.parseColor(topup.getStatop_tecolor()));
        // SRC_ATOP paints the record's colour only over the drawable's own pixels, so the
        // background shape stays and only its colour changes.
        status_topup.getBackground().setColorFilter(Color.parseColor(topup.getStatop_bgcolor()), PorterDuff.Mode.SRC_ATOP);
        namaBank.setText(topup.getKeBank());
        atasNama.setText(topup.getAtasNama());
        noRek.setText(topup.getNoRek());
        kodeTransaksi.setText(topup.getKode_transaksi());
        nominal.setText(topup.getJumlahtext());
        // The logo is loaded only for a non-empty image address; an empty one leaves the layout's
        // default image.
        if(!topup.getMetpem_gambar().equals("")) {
            Glide.with(thisActi).load(topup.getMetpem_gambar()).into(logoBank);
        }

        // The icon reflects the server copy: cancel when the record has no stored image, checked
        // when it has one. A new local pick resets it to cancel until an upload succeeds.
        if(topup.getBukti().equals("")) {
            buktitransfer_status.setImageResource(R.drawable.ic_cancel);
        }
        else {
            buktitransfer_status.setImageResource(R.drawable.ic_checked);
        }
        buktitransfer_img.setVisibility(View.VISIBLE);

        if(!topup.getBukti().equals("")) {
            Glide.with(thisActi).load(topup.getBukti()).into(buktitransfer_img);
        }

        findViewById(R.id.pickfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cropper with its default options; the result returns through
                // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.INSTANCE.activity().start(thisActi);
            }
        });

        uploadfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When validUrl rejects the endpoint, the tap does nothing at all.
                if(thisApp.validUrl("https://driver.app.example/ipa/driver/topupupload/")) {
                    // only upload when an image was picked and no upload is running
                    if(part_image.length() > 0 && pageloading.getVisibility() != View.VISIBLE) {
                        // The overlay is shown before enqueue, so a second tap made during the
                        // request fails the visibility check above.
                        pageloading.setVisibility(View.VISIBLE);
                        thisApp.getServiceGson(ApiServices.class).do_topupupload("https://driver.app.example/ipa/driver/topupupload/", topup.getId_topup(), part_image).enqueue(new Callback<GetTopupUploadResponseJson>() {
                            @Override
                            public void onResponse(Call<GetTopupUploadResponseJson> call, Response<GetTopupUploadResponseJson> response) {
                                // The overlay is hidden for every HTTP response, which allows
                                // another upload afterwards. The failure path below hides it too.
                                pageloading.setVisibility(View.GONE);
                                if(response.isSuccessful()) {
                                    // A null status means the body lacks the expected field; it is
                                    // reported as invalid JSON rather than treated as a failure
                                    // message.
                                    if(response.body().getStatus() != null)  {
                                        // An expired login clears isLoggedIn, opens the splash
                                        // screen, and finishAffinity closes this activity together
                                        // with those below it in the task.
                                        if(response.body().getStatus().equals("loginexpired")) {
                                            thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                            thisApp.isLoggedIn = false;

                                            Intent intent = new Intent(thisActi, ActivitySplash.class);
                                            startActivity(intent);
                                            thisActi.finishAffinity();
                                        }
                                        else {
                                            if(response.body().getStatus().equals("success")) {
                                                // Only the icon changes here. part_image is kept, so
                                                // tapping upload again sends the same image once
                                                // more.
                                                buktitransfer_status.setImageResource(R.drawable.ic_checked);

                                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                            }
                                            else {
                                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                            }
                                        }
                                    }
                                    else {
                                        thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                                    }
                                }
                                else {
                                    // Non-2xx responses are only logged; the overlay was already
                                    // hidden above, so the user can retry.
                                    Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                                }
                            }

                            @Override
                            public void onFailure(Call<GetTopupUploadResponseJson> call, Throwable t) {
                                pageloading.setVisibility(View.GONE);
                                Log.e(TAG, t.getMessage());
                                thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Stays empty until a crop decodes successfully, which keeps the upload button inert; each new
     * pick overwrites it.
     */
    private String part_image = "";
    /**
     * Raw JPEG bytes that part_image encodes.
     */
    private byte[] bitmapdata;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap bitmap = null;
        // A cancelled or failed pick, or an OK result without data, shows the "not picked" toast.
        // An OK result with a different request code falls through silently.
        if ((resultCode == RESULT_OK) && data != null) {
            if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                Uri imageUri = null;

                CropImage.ActivityResult result = CropImage.INSTANCE.getActivityResult(data);
                imageUri = result.getUri();

                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                    buktitransfer_img.setImageBitmap(bitmap);
                    // Reset to cancel because the new image exists only on the device until the
                    // upload succeeds.
                    buktitransfer_status.setImageResource(R.drawable.ic_cancel);

                    // cropped image is sent as base64 encoded JPEG
                    ByteArrayOutputStream stream=new ByteArrayOutputStream();
                    // Quality 60 on the 0–100 scale. Base64.DEFAULT also wraps the output with
                    // line breaks every 76 characters.
                    bitmap.compress(Bitmap.CompressFormat.JPEG,60,stream);
                    bitmapdata = stream.toByteArray();
                    part_image = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    thisApp.showAToast(thisActi, "Something went wrong", AToast.error);
                }
            }
        }
        else {
            thisApp.showAToast(thisActi,"You haven't picked Image", AToast.error);
        }
    }

    // closes the screen when a broadcast arrives for this topup
    private BroadcastReceiver mMessageReceiverTopup = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "Receive Broadcast");
            String id_topup = intent.getStringExtra("id_topup");
            Log.e(TAG, id_topup);
            // Broadcasts without an id_topup extra, or carrying another topup's id, are ignored.
            if(id_topup != null) {
                if (id_topup.equals(topup.getId_topup())) {
                    finish();
                }
            }
        }
    };

    @Override
    public void onDestroy() { super.onDestroy(); unregisterReceiver(mMessageReceiverTopup); }
}
