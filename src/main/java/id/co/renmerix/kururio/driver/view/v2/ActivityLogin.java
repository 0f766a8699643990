/*
 * Shows the driver sign-in screen, sends the typed credentials to a login endpoint and acts on the
 * status string the server returns. On creation it fills in the username from the last successful
 * login, marks the background service as not started and starts it, then asks for fine location
 * permission. The login button calls doLogin with "0". A force-login answer offers to call it
 * again with "1". A success answer stores the session values in global preferences, opens the main
 * screen and closes this one.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.GetAppLoginResponseJson;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.service.ProcessMainClass;
import id.co.renmerix.kururio.driver.service.RestartServiceBroadcastReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLogin extends AppCompatActivity {
    private EditText email,password;
    private static final String TAG = "ActivityLogin";

    private MainApp thisApp;
    private Activity thisActi;

    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult; any int
     * works as long as both places use the same value.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        thisApp      = (MainApp) getApplication();
        thisActi     = this;
        thisApp.getappname();

        email          = findViewById(R.id.username);
        password       = findViewById(R.id.password);
        // Prefills the username saved under "lastusername" by an earlier successful login, so the
        // driver normally has to type only the password.
        email.setText(thisApp.getvalPref_global("lastusername"));
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" is the force flag for a normal attempt; the retry offered by the force-login
                // dialog sends "1" instead.
                doLogin("0");
            }
        });

        findViewById(R.id.btn_forgotpass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisActi,ActivityResetPass.class);
                startActivity(intent);
            }
        });



        TextView layoutAppversion = findViewById(R.id.layoutAppversion);
        // The version label is read from global preferences, so it shows whatever "appVertext"
        // holds when this screen is created.
        layoutAppversion.setText(thisApp.getvalPref_global("appVertext"));


        Log.e(TAG, "startService doStartwork");
        // Both branches first reset "servicestart" to "0"; on API 21 and newer the start is handed
        // to RestartServiceBroadcastReceiver.scheduleJob, while older devices launch the service
        // directly through ProcessMainClass.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            thisApp.setPref_global("servicestart","0");
            RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());
        }else{
            thisApp.setPref_global("servicestart","0");
            new ProcessMainClass().launchService(getApplicationContext());
        }

        // Runs on every creation of the screen, but it only shows a dialog while fine location has
        // not been granted.
        checkLocationPermission();

    }


    /**
     * Reads the field values when it is called, so a force retry sends whatever is typed at that
     * moment; the request runs asynchronously and every outcome is handled in the callback below.
     */
    public void doLogin(final String force){
        String usermail   = email.getText().toString();
        String userpass   = password.getText().toString();

        ApiServices server = thisApp.getServiceGson(ApiServices.class);
        Call<GetAppLoginResponseJson> call = server.do_applogin(
                "https://driver.app.example/ipa/driver/applogin/",
                usermail,
                userpass,
                force
        );
        call.enqueue(new Callback<GetAppLoginResponseJson>() {
            @Override
            public void onResponse(Call<GetAppLoginResponseJson> call, Response<GetAppLoginResponseJson> response) {
                // An HTTP error reply and a body without a status both end in the same "JSON not
                // valid" toast; only a successful body with a status is branched on.
                if (response.isSuccessful()){
                    if(response.body().getStatus() !=null){
                        // Status is matched against MainApp constants in this order: success,
                        // upgrade, force login; any other status shows the server's message as an
                        // error toast.
                        if (response.body().getStatus().equals(thisApp.JSON_success)){
                            // Stores the session id, login and password returned by the server
                            // rather than the typed values, so the next prefill in onCreate uses
                            // what the server sent back.
                            thisApp.setPref_global("sessionid",response.body().getSid());
                            thisApp.setPref_global("lastusername",response.body().getLogin());
                            thisApp.setPref_global("lastpassword",response.body().getPass());
                            thisApp.setPref_global("idDriver",response.body().getPass());
                            thisApp.setPref_global("loginstatus","1");

                            thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);

                            // ActivityMain is started before finish(), so pressing back from the
                            // main screen does not return to this login screen.
                            Intent intent = new Intent(thisActi,ActivityMain.class);
                            startActivity(intent);
                            thisApp.isLoggedIn = true;
                            finish();
                        }else if(response.body().getStatus().equals(thisApp.JSON_upgrade)){
                            // Upgrade status: a warning dialog shows the server message, and its
                            // confirm button opens this app's store listing.
                            SweetAlertDialog alertUpgrade = new SweetAlertDialog(thisActi, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText(response.body().getMsg())
                                    .setConfirmText(getString(R.string.btn_upgrade));
                            alertUpgrade.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        // Tries the market: scheme first; if no installed app
                                        // handles it, ActivityNotFoundException is thrown and the
                                        // https store page is opened instead, usually in a
                                        // browser.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            });
                            alertUpgrade.show();
                        }else if(response.body().getStatus().equals(thisApp.JSON_forcelogin)){
                            // Force-login status: the server message is shown with OK and Cancel
                            // buttons; OK repeats the login with force "1", while Cancel only
                            // closes the dialog.
                            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(thisActi);
                            alertDialogBuilder.setMessage(response.body().getMsg());
                            alertDialogBuilder.setPositiveButton(getString(R.string.btn_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                        // The retry goes through this same callback, so its answer
                                        // is handled by the same status branches as the first
                                        // attempt.
                                        doLogin("1");
                                    }
                                });
                            alertDialogBuilder.setNegativeButton(getString(R.string.btn_cancel),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alertDialogBuilder.show();
                        }else{
                            thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);
                        }
                    }else{
                        thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid),AToast.error);
                    }
                }else{
                    thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid),AToast.error);
                }
            }

            @Override
            public void onFailure(Call<GetAppLoginResponseJson> call, Throwable t) {
                // Retrofit calls onFailure for network errors and for bodies that cannot be
                // converted, so both cases show the same toast.
                Log.e(TAG, t.getMessage());
                thisApp.showAToast(thisActi,getString(R.string.msg_resnull),AToast.error);
            }
        });
    }


    /**
     * The rationale check picks between two branches that show the same dialog, whose message is
     * the "aleper_location" preference; in both, pressing OK requests ACCESS_FINE_LOCATION. The
     * answer arrives in onRequestPermissionsResult.
     */
    public void checkLocationPermission() {

        String dialogText = thisApp.getvalPref_global("aleper_location");

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_location_permission)
                        .setMessage(dialogText)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(ActivityLogin.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {

                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_location_permission)
                        .setMessage(dialogText)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(thisActi,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled; any other code does nothing after the super
        // call.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // The grant is checked once more with checkSelfPermission before the
                        // confirmation toast is shown.
                        thisApp.showAToast(thisActi,getString(R.string.text_location_permission_allow),AToast.error);
                    }

                } else {
                    thisApp.showAToast(thisActi,getString(R.string.text_location_permission_deny),AToast.error);
                }
                return;
            }
        }
    }


}
