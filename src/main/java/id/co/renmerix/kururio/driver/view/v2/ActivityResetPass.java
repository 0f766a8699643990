/*
 * Runs a two-step password reset. The first step sends the entered user to the reset-email
 * endpoint; on success the email form is swapped for the code and new-password form, the returned
 * email is shown, and a two-minute countdown starts. The second step sends the user, both new
 * passwords and the code to the reset endpoint, and closes the screen on success. The countdown
 * only gates the resend button, which is hidden while the timer runs and shown again when it ends.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.GetResPassEmailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetResPassGoResponseJson;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityResetPass extends AppCompatActivity {
    private final static String TAG = "ActivityResetPass";
    private MainApp thisApp;
    private Activity thisActi;
    private EditText respass_user, respass_code, respass_pass1, respass_pass2;
    private TextView respass_timer, respass_usertext;
    private LinearLayout respass_sendmail, respass_layout;
    private MaterialButton respass_btn, respass_go, respass_resendmail;
    /**
     * Stays null until the first email request succeeds, then is assigned a new timer on each
     * success.
     */
    private CountDownTimer CDT;
    /**
     * Two minutes in milliseconds, which updateTimer shows as 2:00.
     */
    private long starttime = 120000;
    /**
     * Overwritten on every tick and read by updateTimer to draw the remaining time.
     */
    private long timeleft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
        thisApp = (MainApp) getApplication();
        thisActi = this;
        respass_user = findViewById(R.id.respass_user);
        respass_code = findViewById(R.id.respass_code);
        respass_pass1 = findViewById(R.id.respass_pass1);
        respass_pass2 = findViewById(R.id.respass_pass2);
        respass_timer = findViewById(R.id.respass_timer);
        respass_usertext = findViewById(R.id.respass_usertext);
        respass_sendmail = findViewById(R.id.respass_sendmail);
        respass_layout = findViewById(R.id.respass_layout);
        respass_btn = findViewById(R.id.respass_btn);
        respass_go = findViewById(R.id.respass_go);
        respass_resendmail = findViewById(R.id.respass_resendmail);
        // At start only the email step is visible, and the code and password form stays hidden
        // until an email is sent.
        respass_sendmail.setVisibility(View.VISIBLE);
        respass_layout.setVisibility(View.GONE);
        timeleft = starttime;
        // Draws 2:00 into the timer view before any countdown runs, so the text is already correct
        // when it first appears.
        updateTimer();

        ((TextView)findViewById(R.id.topbar_title)).setText(getString(R.string.respass));
        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });

        // Sends the first reset email for the user typed in respass_user.
        respass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                do_resetsendemail();
            }
        });

        respass_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built inline with no validUrl check. The arguments go in the
                // order address, user, first password, second password, code.
                thisApp.getServiceGson(ApiServices.class).do_resetpassgo("https://driver.service.example/ipa/driver/resetpassgo/",
                        respass_user.getText().toString(), respass_pass1.getText().toString(), respass_pass2.getText().toString(), respass_code.getText().toString())
                        .enqueue(new Callback<GetResPassGoResponseJson>() {
                            @Override
                            public void onResponse(Call<GetResPassGoResponseJson> call, Response<GetResPassGoResponseJson> response) {
                                if(response.isSuccessful()){
                                    if(response.body().getStatus() != null){
                                        // Any status other than success, including loginexpired,
                                        // shows the server message in a warning dialog and keeps
                                        // the form open.
                                        if(response.body().getStatus().equals("success")){
                                            thisApp.showAToast(thisActi, response.body().getMsg(), AToast.success);
                                            // Finishing returns to the screen that started the
                                            // reset flow.
                                            finish();
                                        }else{
                                            SweetAlertDialog alert = new SweetAlertDialog(thisActi, SweetAlertDialog.WARNING_TYPE);
                                            alert.setContentText(response.body().getMsg());
                                            alert.setConfirmText(getString(R.string.btn_ok)).show();
                                        }
                                    }else{
                                        thisApp.showAToast(thisActi,
                                                getString(R.string.msg_jsonnotvalid), AToast.error);
                                    }
                                }else{
                                    // Unlike the profile screens, a non-2xx HTTP answer here also
                                    // shows a toast.
                                    thisApp.showAToast(thisActi,
                                            getString(R.string.msg_jsonnotvalid), AToast.error);
                                }
                            }

                            @Override
                            public void onFailure(Call<GetResPassGoResponseJson> call, Throwable throwable) {
                                Log.e(TAG, throwable.getMessage());
                                // A network or conversion failure shows a no-response message and
                                // leaves the entered values in place.
                                thisApp.showAToast(thisActi,
                                        getString(R.string.msg_resnull), AToast.error);
                            }
                        });
            }
        });

        // Resending reads respass_user again, so the email goes to whatever that field holds now.
        respass_resendmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                do_resetsendemail();
            }
        });
    }

    /**
     * Requests a reset email for the entered user. On success it switches the form to the code
     * step, hides the resend button and restarts the two-minute countdown.
     */
    public void do_resetsendemail(){
        thisApp.getServiceGson(ApiServices.class).do_resetpassemail("https://driver.service.example/ipa/driver/resetpassemail/",
                respass_user.getText().toString())
                .enqueue(new Callback<GetResPassEmailResponseJson>() {
                    @Override
                    public void onResponse(Call<GetResPassEmailResponseJson> call, Response<GetResPassEmailResponseJson> response) {
                        if(response.isSuccessful()){
                            if(response.body().getStatus() != null){
                                if(response.body().getStatus().equals("success")){
                                    respass_sendmail.setVisibility(View.GONE);
                                    respass_layout.setVisibility(View.VISIBLE);
                                    // Shows the address returned by the server, not the text that
                                    // was typed, so the driver knows where the code was sent.
                                    respass_usertext.setText(response.body().getEmail());
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.success);
                                    // Resend stays hidden until the countdown's onFinish shows it
                                    // again.
                                    respass_resendmail.setVisibility(View.GONE);
                                    respass_go.setVisibility(View.VISIBLE);
                                    startTimer();
                                }else{
                                    SweetAlertDialog alert = new SweetAlertDialog(thisActi, SweetAlertDialog.WARNING_TYPE);
                                    alert.setContentText(response.body().getMsg());
                                    alert.setConfirmText(getString(R.string.btn_ok)).show();
                                }
                            }else{
                                thisApp.showAToast(thisActi,
                                        getString(R.string.msg_jsonnotvalid), AToast.error);
                            }
                        }else{
                            thisApp.showAToast(thisActi,
                                    getString(R.string.msg_jsonnotvalid), AToast.error);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetResPassEmailResponseJson> call, Throwable throwable) {
                        Log.e(TAG, throwable.getMessage());
                        thisApp.showAToast(thisActi,
                                getString(R.string.msg_resnull), AToast.error);
                    }
                });
    }

    /**
     * Every call resets timeleft to two minutes, shows the timer view and assigns a new
     * CountDownTimer to CDT that ticks once per second.
     */
    public void startTimer(){
        respass_timer.setVisibility(View.VISIBLE);
        timeleft = starttime;
        // The first argument is the total duration in milliseconds and the second is the tick
        // interval, so onTick receives the remaining milliseconds about once a second.
        CDT = new CountDownTimer(timeleft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeleft = millisUntilFinished;
                updateTimer();
            }

            @Override
            public void onFinish() {
                // Redraws with the value from the last tick, then hides the timer and shows the
                // resend button again.
                updateTimer();
                respass_resendmail.setVisibility(View.VISIBLE);
                respass_go.setVisibility(View.VISIBLE);
                respass_timer.setVisibility(View.GONE);
            }
        }.start();
    }

    // A countdown still running ends with the screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CDT != null) CDT.cancel();
    }

    // Shows the remaining time as m:ss
    private void updateTimer() {
        // The cast applies to timeleft before the division, which is fine for values up to 120000.
        // For example, 95000 gives 1 minute and 95000 % 60000 = 35000, then 35000 / 1000 = 35
        // seconds, shown as 1:35.
        int minutes = (int) timeleft / 60000;
        int seconds = (int) timeleft % 60000 / 1000;
        String timeLeftText;
        timeLeftText = "" + minutes;
        timeLeftText += ":";
        // Pads single-digit seconds: 65000 gives 1 and 5, shown as 1:05 rather than 1:5.
        if (seconds < 10) {
            timeLeftText += "0";
        }
        timeLeftText += seconds;
        respass_timer.setText(timeLeftText);
    }
}
