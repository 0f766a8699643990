/*
 * Shows an incoming ride order to the driver and lets them accept or reject it before a countdown
 * runs out. onCreate reads the order passed in the launching intent and asks the server whether
 * the job still exists. The screen stays open only if the server returns exactly one matching
 * transaction still in SEARCH state; otherwise it closes. While the screen is open it loops a
 * ringtone and lights the screen over the lock screen. Accepting or rejecting sends a request with
 * the transaction id and, on success, moves to the trip screen or back to the main screen. The
 * application object's activeGetOrder flag is set in onCreate and cleared in onDestroy.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bcgdv.asia.lib.ticktock.TickTockView;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderAccResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderRejectResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetCekJobExistsResponseJson;
import id.co.renmerix.kururio.driver.model.v2.OrderRideStatus;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderGoV3;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen order prompt; the order fields it shows come from the server's copy of the
 * transaction, not from the intent.
 */
public class ActivityGetOrder extends AppCompatActivity {
    private static final String TAG = "ActivityGetOrder";
    /**
     * Shared application object; it holds the activeGetOrder and isLoggedIn flags and builds the
     * Retrofit services used here.
     */
    public MainApp thisApp;
    private Activity thisActi;

    private TextView lokasiJemput;
    private TextView lokasiAntar;
    private TextView lokasiJemputDesc;
    private TextView lokasiAntarDesc;
    private TextView fitur;
    private TextView idpesan;
    private TextView penumpang;
    private TextView namapel;
    private TextView biayaCash;
    private TextView biayaDompet;
    private TextView totalBiaya;
    private ImageView fiturIcon;
    private MediaPlayer BG;
    private MaterialButton orderAccept;
    private MaterialButton orderReject;
    private MaterialButton orderClose;
    /**
     * Overlay shown while a request is in flight; the code also hides the accept button during
     * that time.
     */
    private ConstraintLayout loading;

    /**
     * Starts as the order from the intent; once the job check succeeds it is replaced by the
     * server's copy, whose id is later used for accept and reject.
     */
    private TransaksiRide transaksiRide;
    private LinearLayout cash;
    private LinearLayout dompet;

    /**
     * Countdown view; it is looked up near the end of onCreate, so code that uses it checks for
     * null first.
     */
    private TickTockView timer;

    private PowerManager.WakeLock wl;

    /**
     * Auto-bid flag, read first from the intent and then overwritten by the job-check response;
     * the value "1" triggers an automatic accept and changes what happens after a successful
     * accept.
     */
    private String statusbid = "";

    /**
     * Order of steps: fill views, validate the intent order, start the job check, start the alert
     * sound and window flags, wire the buttons, and then attach the countdown text listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_order);

        thisApp = (MainApp) getApplication();
        thisActi = ActivityGetOrder.this;

        // Lets other parts of the app see that an order prompt is on screen; onDestroy sets it
        // back to false.
        thisApp.activeGetOrder = true;

        loading = findViewById(R.id.loading);
        // Hidden at first and shown only while the job-check request runs.
        loading.setVisibility(View.GONE);

        lokasiJemput = findViewById(R.id.lokasiJemput);
        lokasiAntar = findViewById(R.id.lokasiAntar);
        lokasiJemputDesc = findViewById(R.id.lokasiJemputDesc);
        lokasiAntarDesc = findViewById(R.id.lokasiAntarDesc);
        fitur = findViewById(R.id.fitur);
        idpesan = findViewById(R.id.idpesanan);
        penumpang = findViewById(R.id.penumpang);
        namapel = findViewById(R.id.namapel);
        biayaCash = findViewById(R.id.biayaCash);
        biayaDompet = findViewById(R.id.biayaDompet);
        totalBiaya = findViewById(R.id.totalBiaya);
        fiturIcon = findViewById(R.id.fiturIcon);
        orderAccept = findViewById(R.id.orderAccept);
        orderReject = findViewById(R.id.orderCancel);
        orderClose = findViewById(R.id.orderClose);

        // initiated model
        transaksiRide = new TransaksiRide();

        if (getIntent().getExtras() == null) {
            finish();
        }

        // May be replaced in the job-check callback by the server's auto-bid value.
        statusbid = getIntent().getStringExtra("statusbid");

        // get data
        transaksiRide = getIntent().getExtras() != null
                ? (TransaksiRide) getIntent().getExtras().getSerializable("dataorder") : null;

        // The order must exist and still be in SEARCH state; anything else, such as an order that
        // is already taken, closes the screen with an error toast.
        if (transaksiRide == null || transaksiRide.status != OrderRideStatus.SEARCH) {
            thisApp.showAToast(thisActi,"Error parsing data", AToast.error);
            finish();
        } else {
            if (thisApp.validUrl("https://api.driverapp.example/ipa/driver/cekjobexists/")) {
                loading.setVisibility(View.VISIBLE);
                // Accept stays hidden until the server confirms the job is still open, so the
                // driver cannot accept a stale order.
                orderAccept.setVisibility(View.GONE);

                thisApp.getServiceGson(ApiServices.class)
                        .get_jobexists("https://api.driverapp.example/ipa/driver/cekjobexists/", transaksiRide.getIdTransaksi())
                        .enqueue(new Callback<GetCekJobExistsResponseJson>() {
                            @Override
                            public void onResponse(Call<GetCekJobExistsResponseJson> call, Response<GetCekJobExistsResponseJson> response) {
                                // Starts true so that every path except "status success, one
                                // transaction, still SEARCH" ends by closing the screen.
                                Boolean isFinish = true;

                                if(response.isSuccessful()) {
                                    if(response.body().getStatus() != null) {
                                        // Exactly one transaction is required; an empty list or
                                        // several matches close the screen.
                                        if(response.body().getStatus().equals("success") && response.body().getRidetransaksis().size() == 1) {
                                            transaksiRide = response.body().getRidetransaksis().get(0);

                                            // The server's state is checked again, since the order
                                            // may have been taken between the push and this check.
                                            if(transaksiRide.status == OrderRideStatus.SEARCH) {
                                                // order still open, keep the screen
                                                isFinish = false;

                                                loading.setVisibility(View.GONE);
                                                orderAccept.setVisibility(View.VISIBLE);

                                                Glide.with(thisActi)
                                                        .load(transaksiRide.getOrderFituricon())
                                                        .into(fiturIcon);

                                                penumpang.setText(transaksiRide.getOrderFiturdesc());

                                                // Wallet payment: the fare goes in the wallet line,
                                                // with the promo credit text added after " + " only
                                                // when the credit is above zero. Cash payment: the
                                                // fare goes in the cash line and the wallet line
                                                // shows only the promo credit.
                                                if (transaksiRide.isPakaiMpay()) {
                                                    String priceText = transaksiRide.getHargatext();

                                                    if (transaksiRide.getKreditPromo() > 0) {
                                                        priceText += " + " + transaksiRide.getKreditPromotext();
                                                    }

                                                    Log.e(TAG, String.valueOf(priceText));

                                                    biayaDompet.setText(priceText);
                                                } else {
                                                    biayaCash.setText(transaksiRide.getHargatext());

                                                    if (transaksiRide.getKreditPromo() > 0 ) {
                                                        biayaDompet.setText(transaksiRide.getKreditPromotext());
                                                    }
                                                }

                                                totalBiaya.setText(transaksiRide.getBiaya_akhirtext());

                                                idpesan.setText(transaksiRide.getIdTransaksitext());

                                                lokasiJemput.setText(transaksiRide.getAlamatnamaAsal());
                                                lokasiJemputDesc.setText(transaksiRide.getAlamatAsal());

                                                lokasiAntar.setText(transaksiRide.getAlamatnamaTujuan());
                                                lokasiAntarDesc.setText(transaksiRide.getAlamatTujuan());

                                                fitur.setText(transaksiRide.getOrderFiturtext());
                                                namapel.setText(transaksiRide.getNama_pelanggan());

                                                // The server's auto-bid value replaces the one from
                                                // the intent before it is tested.
                                                statusbid = response.body().getStatus_autobid();

                                                if (statusbid.equals("1")) {
                                                    // With auto-bid the order is accepted without a tap;
                                                    // the screen stays until the accept response
                                                    // arrives.
                                                    doAcc();
                                                }

                                                // Number of seconds the driver has to respond, taken
                                                // from the server's copy of the order.
                                                int timerOrder = transaksiRide.getTimer_order();
                                                // calculate time
                                                Calendar finishT = Calendar.getInstance();
                                                // The end time is now plus timerOrder seconds; for
                                                // example, 30 gives an end 30 s from now.
                                                finishT.add(Calendar.SECOND, timerOrder);

                                                Calendar startT = Calendar.getInstance();
                                                // Starting one second in the past makes the span
                                                // timerOrder plus 1 second, so 30 gives a 31-second
                                                // span.
                                                startT.add(Calendar.SECOND, -1);

                                                if (timer != null) {
                                                    timer.start(startT, finishT);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A non-2xx reply is only logged; isFinish is still true, so
                                    // the screen closes below.
                                    Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                                }

                                if(isFinish) {
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<GetCekJobExistsResponseJson> call, Throwable t) {
                                // A network failure hides the overlay and closes the screen, so
                                // the order is not shown without a server check.
                                Log.e(TAG, t.getMessage());

                                loading.setVisibility(View.GONE);
                                finish();
                            }
                        });
            }
        }

        playSound();

        // These flags turn the screen on and show the prompt over the lock screen, so an order
        // arriving on a locked phone is visible.
        final Window window = thisActi.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        orderAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 doAcc();
            }
        });

        orderReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReject();
            }
        });

        timer = findViewById(R.id.timer);

        if (timer != null) {
            // The listener supplies the text shown inside the countdown view for each tick.
            timer.setOnTickListener(new TickTockView.OnTickListener() {
                @Override
                public String getText(long time) {
                    // time is the remaining milliseconds; for example, 95,000 ms gives 95 % 60 =
                    // 35 seconds and 1 minute.
                    int seconds = (int) (time / 1000) % 60 ;
                    int minutes = (int) ((time / (1000*60)) % 60);

                    // Remaining whole seconds again; in the example, 1 * 60 + 35 = 95, so the view
                    // shows "95".
                    int total = (minutes * 60) + seconds;

                    // When the countdown reaches zero the prompt ends with no answer: the app
                    // opens the main screen and clears the task stack.
                    if (total == 0) {
                        Intent intent = new Intent(getBaseContext(), ActivityMain.class);
                        startActivity(intent);
                        finishAffinity();
                    }

                    return String.valueOf(total);
                }
            });
        }
    }

    /**
     * Sends the accept request for the current transaction id; it is called from the accept button
     * and from the auto-bid path.
     */
    private void doAcc() {
        if (thisApp.validUrl("https://api.driverapp.example/ipa/driver/rideorderacc/")) {
            loading.setVisibility(View.VISIBLE);
            // Hidden so that a second tap cannot send a second accept while the first is pending.
            orderAccept.setVisibility(View.GONE);

            thisApp.getServiceGson(ApiServices.class)
                    .doorderAcc("https://api.driverapp.example/ipa/driver/rideorderacc/", transaksiRide.getIdTransaksi())
                    .enqueue(new Callback<GetAppOrderAccResponseJson>() {
                        @Override
                        public void onResponse(Call<GetAppOrderAccResponseJson> call, Response<GetAppOrderAccResponseJson> response) {
                            loading.setVisibility(View.GONE);
                            // Restored here so that the driver can retry on error paths where the
                            // screen stays open.
                            orderAccept.setVisibility(View.VISIBLE);

                            if(response.isSuccessful()) {
                                if(response.body().getStatus() != null) {
                                    // Stopped before any branch runs, since every branch with a
                                    // status leaves this screen or changes its buttons.
                                    timer.stop();

                                    // With an expired session the user is marked logged out and
                                    // sent to the splash screen, and the task stack is cleared.
                                    if (response.body().getStatus().equals("loginexpired")) {
                                        thisApp.showAToast(thisActi,response.body().getMsg(), AToast.warning);
                                        thisApp.isLoggedIn = false;

                                        Intent intent = new Intent(thisActi, ActivitySplash.class);
                                        startActivity(intent);
                                        thisActi.finishAffinity();
                                    } else {
                                        if(response.body().getStatus().equals("success")) {
                                            // With auto-bid the driver did not tap accept, so a
                                            // close button is shown. Tapping it stops the ringtone
                                            // and opens the trip screen. A manual accept opens the
                                            // trip screen right away.
                                            if (statusbid.equals("1")) {
                                                orderAccept.setVisibility(View.GONE);
                                                orderClose.setVisibility(View.VISIBLE);
                                                orderClose.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        BG.stop();
                                                        // The trip screen gets the transaction id and an
                                                        // empty openchat extra.
                                                        Intent i = new Intent(thisActi, ActivityOrderGoV3.class);
                                                        i.putExtra("id_transaksi",transaksiRide.getIdTransaksi());
                                                        i.putExtra("openchat", "");
                                                        startActivity(i);
                                                        finishAffinity();
                                                    }
                                                });
                                            } else {
                                                Intent i = new Intent(thisActi, ActivityOrderGoV3.class);
                                                i.putExtra("id_transaksi",transaksiRide.getIdTransaksi());
                                                i.putExtra("openchat", "");
                                                startActivity(i);
                                                finishAffinity();
                                            }
                                        } else {
                                            // Any other status, for example an order taken by
                                            // another driver, shows the server message and returns
                                            // to the main screen.
                                            thisApp.showAToast(thisActi,response.body().getMsg(), AToast.error);

                                            Intent intent = new Intent(getBaseContext(), ActivityMain.class);
                                            startActivity(intent);
                                            finishAffinity();
                                        }
                                    }
                                } else {
                                    // A reply with no status keeps the screen open with accept
                                    // visible, so the driver can try again.
                                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                                }
                            } else {
                                // A non-2xx reply is only logged and the screen stays as it is.
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                            }
                        }

                        @Override
                        public void onFailure(Call<GetAppOrderAccResponseJson> call, Throwable t) {
                            loading.setVisibility(View.GONE);
                            orderAccept.setVisibility(View.VISIBLE);
                            Log.e(TAG, t.getMessage());
                            // A network failure keeps the screen open for a retry.
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                        }
                    });
        }
    }

    /**
     * Sends the cancel request for the current transaction id with an empty third argument. Unlike
     * accept, it leaves the accept button visible while the request runs.
     */
    private void doReject() {
        if (thisApp.validUrl("https://api.driverapp.example/ipa/driver/rideordercancel/")) {
            loading.setVisibility(View.VISIBLE);

            Call<GetAppOrderRejectResponseJson> cancelCall = thisApp.getServiceGson(ApiServices.class)
                    .doorderCancel("https://api.driverapp.example/ipa/driver/rideordercancel/", transaksiRide.getIdTransaksi(), "");
            Log.e(TAG, String.valueOf(transaksiRide.getIdTransaksi()));

            cancelCall.enqueue(new Callback<GetAppOrderRejectResponseJson>() {
                @Override
                public void onResponse(Call<GetAppOrderRejectResponseJson> call, Response<GetAppOrderRejectResponseJson> response) {
                    loading.setVisibility(View.GONE);

                    if(response.isSuccessful()) {
                        if(response.body().getStatus() != null) {
                            // An expired session stops the countdown and the ringtone, logs the
                            // user out and returns to the splash screen.
                            if (response.body().getStatus().equals("loginexpired")) {
                                timer.stop();
                                BG.stop();
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                thisApp.isLoggedIn = false;

                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else {
                                // A successful reject shows the server message and returns to the
                                // main screen with the task stack cleared.
                                if(response.body().getStatus().equals("success")) {
                                    timer.stop();
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);

                                    Intent intent = new Intent(thisActi, ActivityMain.class);
                                    startActivity(intent);
                                    finishAffinity();
                                } else {
                                    // Any other status shows the message and keeps the prompt
                                    // open, so the driver can still accept or retry.
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        // A non-2xx reply is only logged; the prompt stays open.
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetAppOrderRejectResponseJson> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    loading.setVisibility(View.GONE);
                    // A network failure keeps the prompt open after the error toast.
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Runs however the screen closes (finish, finishAffinity or timeout) and clears the shared
     * flag set in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        thisApp.activeGetOrder = false;

        // Stops the looping ringtone, which otherwise keeps playing after the screen is gone.
        BG.stop();
        timer.stop();
    }

    /**
     * Starts the order alert: a looping ringtone that plays until it is stopped in onDestroy or by
     * the close button, plus a single vibration.
     */
    private void playSound() {
        BG = MediaPlayer.create(getBaseContext(), R.raw.kururio_2);
        // The sound loops, so it keeps ringing for the whole countdown rather than playing once.
        BG.setLooping(true);
        BG.setVolume(100,100);

        BG.start();

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 2 seconds
        v.vibrate(2000);
    }
}
