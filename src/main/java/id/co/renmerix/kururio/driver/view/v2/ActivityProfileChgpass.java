/*
 * Lets a signed-in driver change the password. onCreate sets the title and back button, binds
 * three text fields and makes the button call resetPass, which sends the current, new and repeated
 * password to the change-password endpoint. On success the password returned by the server is
 * stored in the global preference lastpassword, and a dialog confirms the change before closing
 * the screen. An expired session returns to the splash screen, and any other status shows the
 * server message.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.GetProfileChgPassResponseJson;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProfileChgpass extends AppCompatActivity {

    private final static String TAG = "ActivityTopup";
    public MainApp thisApp;
    private ImageView imgBack;
    private Activity thisActi;
    private MaterialButton btn_reset;
    /**
     * The fields hold the current, new and repeated password. They are sent exactly as typed, and
     * any rule about matching or strength is reported back through the server message.
     */
    private EditText password, newPass, renewPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_chgpass);
        thisApp = (MainApp) getApplication();
        thisActi = this;
        ((TextView)findViewById(R.id.topbar_title)).setText(getString(R.string.app_chgpassword));
        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });
        password = findViewById(R.id.passwordNow);
        newPass = findViewById(R.id.newPass);
        renewPass = findViewById(R.id.renewPass);
        btn_reset = findViewById(R.id.btn_resetpass);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a separate request.
                resetPass();
            }
        });
    }

    /**
     * Reads the three fields at the moment of the call and sends them in the background. Every
     * outcome is handled in the callback below.
     */
    public void resetPass(){
        String urlserver = "https://driver.service.example/ipa/driver/profilechgpass/";
        // If validUrl rejects the address, nothing is sent and no message is shown.
        if(thisApp.validUrl(urlserver)) {
            // The arguments follow get_resetpass's order (address, current, new, repeated), so
            // swapping two of them would send the wrong field to the server.
            thisApp.getServiceGson(ApiServices.class).get_resetpass(urlserver, password.getText().toString(), newPass.getText().toString(), renewPass.getText().toString())
                    .enqueue(new Callback<GetProfileChgPassResponseJson>() {
                        @Override
                        public void onResponse(Call<GetProfileChgPassResponseJson> call, Response<GetProfileChgPassResponseJson> response) {
                            if(response.isSuccessful()){
                                if(response.body().getStatus() != null){
                                    if(response.body().getStatus().equals("loginexpired")){
                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                        // Clearing the shared flag before starting the splash
                                        // screen lets the rest of the app see the session as
                                        // ended.
                                        thisApp.isLoggedIn = false;
                                        Intent n = new Intent(thisActi, ActivitySplash.class);
                                        startActivity(n);
                                        thisActi.finishAffinity();
                                    }else if(response.body().getStatus().equals("success")){
                                        // Stores the value the server returns, not the text typed
                                        // into newPass, under the app-wide key lastpassword.
                                        thisApp.setPref_global("lastpassword", response.body().getPassword());
                                        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(thisActi);
                                        dialog.setMessage(getString(R.string.msg_chgpasssucces));
                                        // The dialog's only button finishes the activity, so the
                                        // screen stays open until the driver acknowledges the
                                        // message.
                                        dialog.setNeutralButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                        dialog.show();
                                    }else{
                                        thisApp.showAToast(thisActi,
                                                response.body().getMsg(), AToast.error);
                                    }
                                }else{
                                    thisApp.showAToast(thisActi,
                                            getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                                }
                            }else{
                                // Non-2xx HTTP answers are only logged, with no message shown to
                                // the driver.
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                            }
                        }

                        @Override
                        public void onFailure(Call<GetProfileChgPassResponseJson> call, Throwable throwable) {
                            // The typed fields stay filled after a failure, so the driver can tap
                            // again.
                            Log.e(TAG, throwable.getMessage());
                            thisApp.showAToast(thisActi,
                                    getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                        }
                    });
        }
    }
}
