/*
 * Splash screen that fetches the Firebase messaging token, then asks the backend whether the
 * stored session is still logged in, and routes to ActivityMain or ActivityLogin. onCreate
 * registers the onSetFCMid callback and onResume calls doFCM, so the listener is in place before
 * the first token request. doFCM reports success or failure through that callback, and the
 * callback then enqueues the splash request. Shared state lives in MainApp's global preferences
 * and in its fields isLoggedIn and tmpFCMid. Each failure path shows the reload button, and
 * clicking it hides the button again and reruns doFCM.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.droidbond.loadingbutton.LoadingButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.GetAppSplashResponseJson;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySplash extends AppCompatActivity {
    private static final String TAG = "ActivitySplash";
    private MainApp thisApp;
    private Activity thisActi;
    private TextView splashLoading;
    /**
     * Holds the incoming "status" extra and is forwarded to ActivityMain as "openchat". It is ""
     * when the extra is absent but other extras exist, and stays null when the intent carries no
     * extras at all.
     */
    private String openchat;
    private LoadingButton reloadingBtn;
    private SmoothProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        thisApp = (MainApp)getApplication();
        thisActi = ActivitySplash.this;

        splashLoading = findViewById(R.id.layoutsplashText);
        reloadingBtn = findViewById(R.id.reloadingBtn);
        thisApp.getappname();
        loading = findViewById(R.id.layoutsplashLoading);

        // The retry button starts hidden and is shown only after a failed token fetch or a failed
        // splash request.
        if(reloadingBtn != null){
            reloadingBtn.setVisibility(View.INVISIBLE);
        }

        if (getIntent().getExtras() != null) {
            openchat = getIntent().getStringExtra("status");
            if(openchat == null){openchat = "";}
            Log.e(TAG, openchat);
        }

        // The transaction id and login flag are cleared up front; loginstatus becomes "1" again
        // only after the server reports a logged-in session.
        thisApp.setPref_global("prefkey_idTransaksi", "");
        thisApp.setPref_global("loginstatus", "");

        // Runs once per doFCM result. true starts the splash request, and false only swaps the
        // progress bar for the retry button.
        setOnSetFCMid(new APITaskCompleteCallback(){
            @Override
            public void onComplete(boolean success) {
                if(success){
                    Log.e(TAG, "FCM token received");
                    splashLoading.setText(getResources().getString(R.string.app_loading));

                    Call<GetAppSplashResponseJson> servApptokenFCM = thisApp.getServiceGson(ApiServices.class).get_appsplash("https://api.example/ipa/driver/appsplash/");
                    servApptokenFCM.enqueue(new Callback<GetAppSplashResponseJson>() {
                        @Override
                        public void onResponse(Call<GetAppSplashResponseJson> call, final Response<GetAppSplashResponseJson> response) {
                            // A non-2xx response and a body without a loggedIn value both end the
                            // same way: the invalid-JSON message plus the retry button.
                            if(response.isSuccessful()){
                                if(response.body().getLoggedIn() != null){
                                    // Waits 1000 ms on the current looper before storing the
                                    // server settings (upload URL, timer, location flag) and
                                    // leaving, so the splash stays up at least that long after the
                                    // response arrives.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            thisApp.isLoggedIn = response.body().getLoggedIn();
                                            thisApp.setPref_global("uplocurl", response.body().getUplocurl());
                                            thisApp.setPref_global("uploctimer", response.body().getUploctimer());
                                            thisApp.setPref_global("aleper_location", response.body().getAleper_location());
                                            // When logged in, this sets loginstatus to "1" and
                                            // opens ActivityMain. Otherwise it clears the session
                                            // id, saved password and driver id and opens
                                            // ActivityLogin. finish() removes the splash from the
                                            // back stack in both cases.
                                            if (thisApp.isLoggedIn ) {
                                                thisApp.setPref_global("loginstatus", "1");

                                                Intent intent = new Intent(thisActi, ActivityMain.class);
                                                intent.putExtra("openchat", openchat);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                thisApp.setPref_global("sessionid", "");
                                                thisApp.setPref_global("lastpassword", "");
                                                thisApp.setPref_global("idDriver", "");
                                                Intent intent = new Intent(thisActi, ActivityLogin.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    }, 1000);
                                } else {
                                    splashLoading.setText(getString(R.string.msg_jsonnotvalid));
                                    if(reloadingBtn != null){
                                        reloadingBtn.setVisibility(View.VISIBLE);
                                        loading.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                splashLoading.setText(getString(R.string.msg_jsonnotvalid));
                                if(reloadingBtn != null){
                                    reloadingBtn.setVisibility(View.VISIBLE);
                                    loading.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GetAppSplashResponseJson> call, Throwable t) {
                            // Reached on network or conversion errors rather than on HTTP error
                            // codes, so it shows the no-response message instead of the
                            // invalid-JSON one.
                            Log.e(TAG, t.getMessage());
                            splashLoading.setText(getString(R.string.msg_resnull));
                            if(reloadingBtn != null){
                                reloadingBtn.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    if(reloadingBtn != null){
                        reloadingBtn.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Retry path: restores the progress bar and reruns doFCM, whose callback issues the splash
        // request again.
        reloadingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(reloadingBtn != null){
                    reloadingBtn.setVisibility(View.INVISIBLE);
                    loading.setVisibility(View.VISIBLE);
                }
                splashLoading.setText(getResources().getString(R.string.app_loading));

                doFCM();
            }
        });
        TextView appvertext = findViewById(R.id.appvertext);
        appvertext.setText(thisApp.getvalPref_global("appVertext"));
    }

    /**
     * Runs after onCreate and on every return to the foreground, so the token fetch and splash
     * request repeat each time the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        doFCM();
    }

    /**
     * Fetches the messaging token; on failure the callback gets false, which shows the retry
     * button.
     */
    public void doFCM(){
        Log.e(TAG, "do FCM");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed token task reports false and skips every view update below.
                if (!task.isSuccessful()) {
                    if(onSetFCMid != null) onSetFCMid.onComplete(false);
                    return;
                }
                String token = task.getResult();
                splashLoading.setText(getResources().getString(R.string.msg_loadingfcm));
                if(reloadingBtn != null){
                    reloadingBtn.setVisibility(View.INVISIBLE);
                    loading.setVisibility(View.VISIBLE);
                }
                Log.e(TAG, "do FCM on success");

                // The token is put on MainApp before the callback runs. It is saved to the fcmID
                // preference only when it is non-empty.
                thisApp.tmpFCMid = token;

                if(onSetFCMid != null) {
                    // An empty token counts as failure. On success the preference is written after
                    // onComplete(true) returns, and that call only enqueues the network request.
                    if(thisApp.tmpFCMid.equals("")){
                        onSetFCMid.onComplete(false);
                        Log.e(TAG, "onsetTask failure");
                    } else {
                        onSetFCMid.onComplete(true);
                        Log.e(TAG, "onsetTask success");
                        thisApp.setPref_global("fcmID", thisApp.tmpFCMid);
                    }
                }
            }
        });
    }

    /**
     * Single listener slot: setOnSetFCMid replaces any previous listener, and while it is null
     * doFCM results are dropped.
     */
    protected APITaskCompleteCallback onSetFCMid;
    public interface APITaskCompleteCallback {
        void onComplete(boolean success);
    }
    public void setOnSetFCMid(APITaskCompleteCallback listener) {
        onSetFCMid = listener;
    }
}
