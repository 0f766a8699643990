/*
 * Shows the signed-in driver's profile and lets the driver log out. onCreate wires the top bar and
 * the logout button, then calls driverdetail, which fetches the home payload in the background and
 * fills name, email, phone and photo when the server answers success. The logout button opens a
 * confirmation dialog that leads to doLogout, which calls the logout endpoint and, on success,
 * restarts the app at ActivitySplash. Both network methods handle status the same way:
 * loginexpired clears the login flag and returns to the splash screen, any other unknown status
 * shows the server message, and a missing status shows a format error.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mikhaellopez.circularimageview.CircularImageView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.fragment.v3.ReloadBottomSheetV3;
import id.co.renmerix.kururio.driver.model.v2.GetHomeResponseJson;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProfile extends AppCompatActivity {

    private final static String TAG = "ActivityProfile";
    /**
     * Set in onCreate from the application object; used to build the API service, check URLs, show
     * toasts and hold the shared isLoggedIn flag.
     */
    public MainApp thisApp;
    private ImageView imgBack;
    /**
     * Same object as this, kept in a field so anonymous listeners and Retrofit callbacks can pass
     * the activity as a Context.
     */
    private Activity thisActi;
    private EditText namaDriver,emailDriver,noTelp;
    private CircularImageView imageDriver;
    /**
     * Assigned only when a fetch answers success; until then it stays null.
     */
    private GetHomeResponseJson driverDetail;
    private MaterialButton logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The cast throws ClassCastException unless the manifest's application class is MainApp.
        thisApp = (MainApp) getApplication();
        thisActi = this;
        ((TextView)findViewById(R.id.topbar_title)).setText(getString(R.string.app_profil));
        // Closes only this screen and returns to whichever activity started it.
        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });
        namaDriver = findViewById(R.id.namaDriver);
        emailDriver = findViewById(R.id.emailDriver);
        noTelp = findViewById(R.id.noTelp);
        imageDriver = findViewById(R.id.imageDriver);
        logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent to the server until the positive button is pressed.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(thisActi);

                builder.setTitle(thisActi.getResources().getString(R.string.btn_logout));
                builder.setMessage(thisActi.getResources().getString(R.string.msg_logoutask));
                builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doLogout();
                    }
                });
                // The empty listener means this button only dismisses the dialog, leaving the
                // driver signed in.
                builder.setNeutralButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
        // Runs on every onCreate, so a recreated activity fetches the profile again.
        driverdetail();
    }

    /**
     * Sends an asynchronous request through get_home, and the result arrives in the callback. The
     * reload sheet calls this method again, so a retry takes exactly the same path.
     */
    public void driverdetail(){
        String urlserver = "https://driver.service.example/ipa/driver/homev3/";
        // If validUrl rejects the address, no request is made and no message is shown.
        if(thisApp.validUrl(urlserver)) {
            thisApp.getServiceGson(ApiServices.class).get_home(urlserver)
                    .enqueue(new Callback<GetHomeResponseJson>() {
                        @Override
                        public void onResponse(Call<GetHomeResponseJson> call, Response<GetHomeResponseJson> response) {
                            if(response.isSuccessful()){
                                // A response without a status is treated as malformed and only
                                // gets a toast.
                                if(response.body().getStatus() != null){
                                    // finishAffinity closes this activity and every activity below
                                    // it in the same task, so Back cannot reach a signed-in screen
                                    // after the splash screen opens.
                                    if(response.body().getStatus().equals("loginexpired")){
                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                        thisApp.isLoggedIn = false;
                                        Intent n = new Intent(thisActi, ActivitySplash.class);
                                        startActivity(n);
                                        thisActi.finishAffinity();
                                    }else if(response.body().getStatus().equals("success")){
                                        // The whole response is kept, and the views read from its
                                        // nested driver detail object.
                                        driverDetail = response.body();
                                        // Glide loads the photo URL in the background into the
                                        // circular view and ties the request to this activity's
                                        // lifecycle.
                                        Glide.with(thisActi)
                                                .load(driverDetail.getDriverDetail().getFoto())
                                                .into(imageDriver);
                                        namaDriver.setText(driverDetail.getDriverDetail().getNama_lengkap());
                                        emailDriver.setText(driverDetail.getDriverDetail().getEmail());
                                        noTelp.setText(driverDetail.getDriverDetail().getNo_telepon());
                                    }else{
                                        thisApp.showAToast(thisActi,
                                                response.body().getMsg(), AToast.error);
                                    }
                                }else{
                                    thisApp.showAToast(thisActi,
                                            getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                                }
                            }else{
                                // Non-2xx HTTP answers are only logged, so the driver sees no
                                // message on this path.
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                            }
                        }

                        @Override
                        public void onFailure(Call<GetHomeResponseJson> call, Throwable throwable) {
                            // Reached on network or conversion errors, not on HTTP error codes.
                            Log.e(TAG, throwable.getMessage());
                            thisApp.showAToast(thisActi,
                                    getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                            // The callback can arrive after the activity is torn down, and showing
                            // a bottom sheet through a destroyed fragment manager would throw.
                            if(!getSupportFragmentManager().isDestroyed()){
                                ReloadBottomSheetV3 rBSheet = new ReloadBottomSheetV3(thisActi);
                                rBSheet.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                                    @Override
                                    public void click() {
                                        // A retry that fails again reaches this branch again and
                                        // shows a new sheet.
                                        driverdetail();
                                    }
                                });
                                rBSheet.show(getSupportFragmentManager(), rBSheet.getTag());
                            }
                        }
                    });
        }
    }

    /**
     * Uses the same get_home interface method with the logout address, so the answer is parsed as
     * GetHomeResponseJson and only its status and message are read.
     */
    public void doLogout(){
        String urlserver = "https://driver.service.example/ipa/driver/applogout/";
        if(thisApp.validUrl(urlserver)) {
            thisApp.getServiceGson(ApiServices.class).get_home(urlserver)
                    .enqueue(new Callback<GetHomeResponseJson>() {
                        @Override
                        public void onResponse(Call<GetHomeResponseJson> call, Response<GetHomeResponseJson> response) {
                            if(response.isSuccessful()){
                                if(response.body().getStatus() != null){
                                    if(response.body().getStatus().equals("loginexpired")){
                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                        thisApp.isLoggedIn = false;
                                        Intent n = new Intent(thisActi, ActivitySplash.class);
                                        startActivity(n);
                                        thisActi.finishAffinity();
                                    }else if(response.body().getStatus().equals("success")){
                                        Intent n = new Intent(thisActi, ActivitySplash.class);
                                        startActivity(n);
                                        thisActi.finishAffinity();
                                    }else{
                                        thisApp.showAToast(thisActi,
                                                response.body().getMsg(), AToast.error);
                                    }
                                }else{
                                    thisApp.showAToast(thisActi,
                                            getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                                }
                            }else{
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                            }
                        }

                        @Override
                        public void onFailure(Call<GetHomeResponseJson> call, Throwable throwable) {
                            // On failure the driver stays on this screen with only a toast, with
                            // no reload sheet as there is in driverdetail.
                            Log.e(TAG, throwable.getMessage());
                            thisApp.showAToast(thisActi,
                                    getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                        }
                    });
        }
    }

    /**
     * Compares the fully qualified class name with each entry in the running-services list. It
     * returns true on the first match and logs the outcome either way.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("Service status", "Running");
                return true;
            }
        }
        Log.i ("Service status", "Not running");
        return false;
    }
}
