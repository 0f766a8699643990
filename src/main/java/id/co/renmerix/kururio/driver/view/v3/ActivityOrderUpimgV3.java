/*
 * Lets the driver photograph an image for a transaction and upload it to a server URL supplied by
 * the launching screen. onCreate reads the intent extras and shows any existing image. The
 * take-image button opens ActivityGlobalCamera, whose result carries a Base64 image string that
 * do_upimg sends with the transaction id through Retrofit. The upprocess flag is set before the
 * request and cleared in both callbacks; while it is set, the screen cannot be left and the
 * in-progress button replaces the action layout. A failed request offers a bottom sheet that
 * retries the same upload.
 */
package id.co.renmerix.kururio.driver.view.v3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.fragment.v3.ReloadBottomSheetV3;
import id.co.renmerix.kururio.driver.model.v3.OrderUpimgResponseV3Json;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.BetterActivityResult;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.view.global.ActivityGlobalCamera;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityOrderUpimgV3 extends AppCompatActivity {

    private static final String TAG = "ActivityOrderUpimgV3";
    private MainApp thisApp;
    private Activity thisActi;
    /**
     * part_image holds the Base64 text returned by the camera screen; it is sent unchanged and
     * decoded again for the preview after a successful upload. acturl is the upload address and is
     * checked only by validUrl.
     */
    private String part_image, acturl, Idtransaksi, camera;
    private Call<OrderUpimgResponseV3Json> callOrderUpimg;
    private MaterialButton btn_takeimg, btn_upprocess;
    /**
     * True from the moment the request is enqueued until either callback runs; while it is true,
     * cancel, the top-bar back button and system back only show a wait toast.
     */
    private boolean upprocess;
    private ImageView preview_img;
    private LinearLayout btn_layout_action;

    /**
     * Created as a field initializer, so it exists at construction time, before onCreate runs.
     */
    protected final BetterActivityResult<Intent, ActivityResult> activityLauncher =
            BetterActivityResult.registerActivityForResult(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_upimg_v3);

        thisApp = (MainApp) getApplication();
        thisActi = this;
        upprocess = false;

        String title = getIntent().getStringExtra("title");
        String imgurl = getIntent().getStringExtra("imgurl");
        camera = getIntent().getStringExtra("camera");
        acturl = getIntent().getStringExtra("acturl");
        Idtransaksi = getIntent().getStringExtra("Idtransaksi");

        TextView topbar_title = findViewById(R.id.topbar_title);
        topbar_title.setText(title);

        preview_img = findViewById(R.id.preview_img);
        // Only a non-null, non-empty URL is loaded; otherwise the layout's own image stays.
        if (imgurl != null && !imgurl.equals("")) {
            Glide.with(getApplicationContext()).load(imgurl).into(preview_img);
        }


        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            if (upprocess) {
                thisApp.showAToast(thisActi, getString(R.string.msg_waitingprocess), AToast.info);
            } else {
                finish();
            }
        });

        findViewById(R.id.topbar_btnback).setOnClickListener(view -> {
            if (upprocess) {
                thisApp.showAToast(thisActi, getString(R.string.msg_waitingprocess), AToast.info);
            } else {
                finish();
            }
        });

        btn_upprocess = findViewById(R.id.btn_upprocess);
        // Starting state: in-progress button hidden and actions shown. do_upimg and both callbacks
        // always toggle these two views together.
        btn_upprocess.setVisibility(View.GONE);

        btn_layout_action = findViewById(R.id.btn_layout_action);
        btn_layout_action.setVisibility(View.VISIBLE);

        btn_takeimg = findViewById(R.id.btn_takeimg);
        btn_takeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The marker is the screen title and this app label, joined by "-#-" in the extra
                // below.
                String textmarker = getString(R.string.app_name) + " " + thisApp.getvalPref_global("appVertext");

                Intent mIntent = new Intent(thisActi, ActivityGlobalCamera.class);
                mIntent.putExtra("textmarker", title + "-#-" + textmarker);
                // All camera settings are passed as strings.
                mIntent.putExtra("delaytimer", "3"); //delaycountdown
                mIntent.putExtra("fontsize", "11"); //fontsize
                mIntent.putExtra("cropw", "1"); //cams_cropw
                mIntent.putExtra("croph", "1"); //cams_croph
                mIntent.putExtra("picw", "1024"); //cams_picw
                mIntent.putExtra("pich", "1024"); //cams_pich
                mIntent.putExtra("camera", camera); //camera

                activityLauncher.launch(mIntent, result -> {
                    // A cancelled capture or missing result data leaves part_image as it was and
                    // sends nothing.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            part_image = data.getStringExtra("part_image");

                            do_upimg();

                        }
                    }
                });
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (upprocess) {
            thisApp.showAToast(thisActi, getString(R.string.msg_waitingprocess), AToast.info);
        } else {
            finish();
        }
    }

    private void do_upimg(){
        // If acturl fails validUrl, nothing happens: the flag, the views and the toasts are left
        // untouched.
        if(thisApp.validUrl(acturl)) {
            upprocess = true;
            btn_upprocess.setVisibility(View.VISIBLE);
            btn_layout_action.setVisibility(View.GONE);
            // The request carries acturl, the transaction id and the entire Base64 image.
            callOrderUpimg = thisApp.getServiceGson(ApiServices.class)
                    .get_orderupimgV3(acturl, Idtransaksi, part_image);
            callOrderUpimg.enqueue(new Callback<OrderUpimgResponseV3Json>() {
                @Override
                public void onResponse(Call<OrderUpimgResponseV3Json> call, Response<OrderUpimgResponseV3Json> response) {
                    // The views and flag are reset before the body is inspected, so the screen
                    // becomes usable again whatever the outcome.
                    btn_upprocess.setVisibility(View.GONE);
                    btn_layout_action.setVisibility(View.VISIBLE);
                    upprocess = false;

                    if(response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // On "loginexpired", the logged-in flag is cleared and the splash
                            // screen is opened. finishAffinity then closes this activity and the
                            // ones below it in the task, so back cannot return here.
                            if(response.body().getStatus().equals("loginexpired")){

                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent mIntent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(mIntent);
                                thisActi.finishAffinity();

                            } else if (response.body().getStatus().equals("success")) {

                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.success);

                                // The preview is rebuilt from the uploaded Base64 data rather than
                                // fetched from the server, so it shows exactly what was sent.
                                byte[] decodedString = Base64.decode(part_image, Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                preview_img.setImageBitmap(bitmap);

                            } else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                        }
                    }else{
                        // A non-successful HTTP response is only logged; the user sees no toast.
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<OrderUpimgResponseV3Json> call, Throwable t) {
                    upprocess = false;
                    btn_upprocess.setVisibility(View.GONE);
                    btn_layout_action.setVisibility(View.VISIBLE);

                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);

                    // The failure may arrive after the activity is torn down, so the sheet is
                    // shown only while the fragment manager is still alive.
                    if ( !getSupportFragmentManager().isDestroyed() ) {
                        ReloadBottomSheetV3 reloadBottomSheet = new ReloadBottomSheetV3(thisActi);
                        reloadBottomSheet.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                            @Override
                            public void click() {
                                // The retry reuses the current acturl and part_image, so it
                                // resends the same image.
                                do_upimg();
                            }
                        });
                        reloadBottomSheet.show(getSupportFragmentManager(), reloadBottomSheet.getTag());
                    }
                }
            });
        }
    }

}
