/*
 * Shows an incoming send order to the driver and lets them accept it before a countdown runs out.
 * onCreate takes the order passed under the "dataorder" extra, wakes the screen, and starts a
 * looping alert sound with a vibration. It also asks the server whether the job still exists: only
 * a success reply holding exactly one transaction still in SEARCH status fills the screen and
 * starts the countdown, and every other outcome closes the activity. Accepting, by tap or
 * automatically when the server's autobid status is "1", goes through doAcc, whose reply sends the
 * driver to the order screen, the splash screen or the main screen. When the countdown reaches
 * zero the driver returns to the main screen, and onDestroy stops the sound and timer and clears
 * the app's activeGetOrder flag.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bcgdv.asia.lib.ticktock.TickTockView;
import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.Fiturs;
import id.co.renmerix.kururio.driver.model.v2.GetCekJobExistsResponseJson;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderAccJson;
import id.co.renmerix.kururio.driver.model.v2.OrderSendStatus;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityGetKsend extends AppCompatActivity {

    /**
     * Looping alert player, created by playSound during onCreate. It is stopped when the accept
     * call returns a status, or when the activity is destroyed.
     */
    private MediaPlayer BG;

    private static final String TAG = "ActivityGetKfood";

    private TextView idpesan;
    private TextView namapel;
    private TextView lokasiJemput;
    private TextView lokasiJemputDesc;
    private TextView lokasiAntar;
    private TextView lokasiAntarDesc;
    private TextView biayaCash;
    private TextView biayaDompet;
    private TextView biayaFood;
    private TextView biayaKirimFood;
    private TextView totalBiaya;
    private ImageView fiturIcon;
    private TextView fiturtext;
    private LinearLayout cash;
    private LinearLayout dompet;
    private TextView penumpang;
    private Activity thisActi;
    public MainApp thisApp;

    private ImageView fitur;

    /**
     * Starts as the order from the launching intent and is replaced by the server's copy from the
     * job check. doAcc sends its id and hands it on to ActivityKsend.
     */
    private TransaksiRide transaksiRide;

    /**
     * Stays empty until the job check answers. The value "1" makes the order accept itself and
     * changes how a successful accept is finished.
     */
    private String statusbid = "";

    private ConstraintLayout loading;
    private MaterialButton   orderAccept;
    private MaterialButton   orderClose;
    private MaterialButton   orderReject;
    /**
     * Looked up only after the job check is enqueued. Retrofit delivers the reply on the main
     * thread after onCreate returns, so by then this holds the view, or null if the layout lacks
     * one.
     */
    private TickTockView     timer;

    private PowerManager.WakeLock     wl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_ksend);

        thisApp  = (MainApp) getApplication();
        thisActi = this;
        // Held true for as long as this screen exists and cleared again in onDestroy.
        thisApp.activeGetOrder = true;

        loading     = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        orderAccept = findViewById(R.id.orderAccept);
        orderClose  = findViewById(R.id.orderClose);



        transaksiRide = new TransaksiRide();
        // Without extras there is no order to show, so the activity closes at once and returns
        // before the window flags, sound and listeners are set up.
        if(getIntent().getExtras() == null) {
            finish();
            return;
        }
        transaksiRide = (TransaksiRide) getIntent().getExtras().getSerializable("dataorder");
        // The order must still be searching for a driver; otherwise a toast is shown and the
        // activity closes. Execution still continues to the window flags, sound and listeners
        // below, and onDestroy then stops them.
        if ((transaksiRide == null) || (transaksiRide.status != OrderSendStatus.SEARCH)) {
            thisApp.showAToast(thisActi,"Error parsing data",AToast.error);
            finish();
        } else {
            if (thisApp.validUrl("https://driver.example/ipa/driver/cekjobexists/")) {
                // The accept button stays hidden until the server confirms the job, so it cannot
                // be pressed before that.
                loading.setVisibility(View.VISIBLE);
                orderAccept.setVisibility(View.GONE);

                ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
                Call<GetCekJobExistsResponseJson> call = apiService.get_jobexists("https://driver.example/ipa/driver/cekjobexists/",
                        transaksiRide.getIdTransaksi());
                call.enqueue(new Callback<GetCekJobExistsResponseJson>() {

                    @Override
                    public void onResponse(@NonNull Call<GetCekJobExistsResponseJson> call
                            , @NonNull Response<GetCekJobExistsResponseJson> response) {
                        // Starts true, so the activity closes on any of these: an unsuccessful
                        // reply, a null status, a non-success status, a list size other than one,
                        // or a status other than SEARCH. Only the fully confirmed path clears it.
                        Boolean finishActivity = true;
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() != null ) {
                                if (response.body().getStatus().equals("success") &&
                                        response.body().getSendtransaksi().size() == 1) {
                                    // The server's copy replaces the intent's order, so the shown
                                    // details and any later accept use the fresh data.
                                    transaksiRide = response.body().getSendtransaksi().get(0);
                                    if (transaksiRide.status == OrderSendStatus.SEARCH) {
                                        finishActivity = false;
                                        // mari kit mulai
                                        loading.setVisibility(View.GONE);
                                        orderAccept.setVisibility(View.VISIBLE);
                                        idpesan = findViewById(R.id.idpesanan);
                                        namapel = findViewById(R.id.namapel);
                                        lokasiJemput = findViewById(R.id.lokasiJemput);
                                        lokasiJemputDesc = findViewById(R.id.lokasiJemputDesc);
                                        lokasiAntar = findViewById(R.id.lokasiAntar);
                                        lokasiAntarDesc = findViewById(R.id.lokasiAntarDesc);
                                        biayaCash = findViewById(R.id.biayaCash);
                                        biayaDompet = findViewById(R.id.biayaDompet);
                                        totalBiaya = findViewById(R.id.totalBiaya);
                                        fitur             = findViewById(R.id.fitur);
                                        fiturIcon         = findViewById(R.id.ambilbarang);

                                        // When isPakaiMpay is true, the price goes in biayaDompet,
                                        // joined with " + " to the promo credit text when the
                                        // credit is positive. Otherwise the price goes in
                                        // biayaCash, and any positive promo credit alone goes in
                                        // biayaDompet. The total shows the final cost in both
                                        // cases.
                                        if (transaksiRide.isPakaiMpay()) {
                                            String dompettext;
                                            if (transaksiRide.getKreditPromo() > 0) {
                                                dompettext = transaksiRide.getHargatext() + " + " +
                                                        transaksiRide.getKreditPromotext();
                                            } else {
                                                dompettext = transaksiRide.getHargatext();
                                            }

                                            biayaDompet.setText(dompettext);
                                            totalBiaya.setText(transaksiRide.getBiaya_akhirtext());
                                        } else {
                                            biayaCash.setText(transaksiRide.getHargatext());
                                            totalBiaya.setText(transaksiRide.getBiaya_akhirtext());
                                            if (transaksiRide.getKreditPromo() > 0) {
                                                biayaDompet.setText(transaksiRide.getKreditPromotext());
                                            }
                                        }

                                        // Only the KPICKUP feature changes the header logo and
                                        // icon; other features keep the layout's defaults.
                                        if (transaksiRide.getOrderFitur().equals(Fiturs.FiturKPICKUP)) {
                                            fitur.setImageResource(R.drawable.logokpickup);
                                            fiturIcon.setImageResource(R.drawable.fitur_k_pickup);
                                        }
                                        idpesan.setText(transaksiRide.getIdTransaksitext());
                                        namapel.setText(transaksiRide.getNama_pelanggan());
                                        lokasiJemput.setText(transaksiRide.getAlamatnamaAsal());
                                        lokasiJemputDesc.setText(transaksiRide.getAlamatAsal());
                                        lokasiAntar.setText(transaksiRide.getAlamatnamaTujuan());
                                        lokasiAntarDesc.setText(transaksiRide.getAlamatTujuan());
                                        statusbid = response.body().getStatus_autobid();

                                        //autoAcc
                                        if (statusbid.equals("1")) {
                                            doAcc();
                                        }

                                        // The countdown window runs from one second before now to
                                        // timer_order seconds after now. For example, timer_order
                                        // 30 puts the end 30 s ahead.
                                        int sisaWaktu = transaksiRide.getTimer_order();
                                        Calendar maxTime = Calendar.getInstance();
                                        maxTime.add(Calendar.SECOND, sisaWaktu);

                                        Calendar minTime = Calendar.getInstance();
                                        minTime.add(Calendar.SECOND, -1);

                                        // The null check covers a layout without a timer view; in
                                        // that case no countdown runs and only a reply or finish
                                        // closes the screen.
                                        if (timer != null) {
                                            timer.start(minTime, maxTime);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-2xx reply is logged and then reaches finish, since
                            // finishActivity is still true.
                            Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                        }
                        if (finishActivity) {
                            finish();
                        }
                    }
                    @Override
                    public  void onFailure(@NonNull Call<GetCekJobExistsResponseJson> call, @NonNull Throwable t) {
                        // A network failure also closes the screen, so an unconfirmed order is
                        // never left showing.
                        Log.e(TAG, t.getMessage());
                        loading.setVisibility(View.GONE);
                        finish();
                    }
                });
            }
        }

        // These flags turn the screen on and show this activity over the lock screen, dismissing
        // the keyguard, so the order appears on a sleeping device.
        Window window = thisActi.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // The alert starts while the job check is still pending, so the driver hears it before the
        // details load.
        playSound();

        orderAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAcc();
            }
        });

        timer = findViewById(R.id.timer);
        if(timer != null) {
            timer.setOnTickListener(new TickTockView.OnTickListener() {
                @Override
                public String getText(long millis) {
                    // Only the minutes within the hour and the seconds within the minute are kept,
                    // so waktu lies between 0 and 3599. For example, 95,500 ms gives menit 1 and
                    // detik 35, so waktu is 95.
                    int menit = ((int) (millis / 60000L % 60L));
                    int detik = ((int) (millis / 1000L) % 60);

                    int waktu = (menit * 60) + detik;

                    // At zero seconds the driver is sent back to the main screen and the
                    // activities of this task are finished, which leads to onDestroy stopping the
                    // sound.
                    if (waktu == 0) {
                        Intent intent = new Intent(getBaseContext(), ActivityMain.class);
                        startActivity(intent);
                        finishAffinity();
                    }

                    return String.valueOf(waktu);
                }
            });
        }
    }

    /**
     * Sends the accept request for the current order's id. It is reached from the accept button
     * and from auto-accept, and does nothing when validUrl rejects the address. The button is
     * hidden while the call runs, so a second tap cannot send it again.
     */
    private void doAcc() {
        if (thisApp.validUrl("https://driver.example/ipa/driver/ksend.orderacc/")) {
            loading.setVisibility(View.VISIBLE);
            orderAccept.setVisibility(View.GONE);
            ApiServices apiService = thisApp.getServiceGson(ApiServices.class);
            Call<KsendOrderAccJson> call = apiService.do_ordersendAcc("https://driver.example/ipa/driver/ksend.orderacc/",
                    transaksiRide.getIdTransaksi());
            call.enqueue(new Callback<KsendOrderAccJson>() {
                @Override
                public void onResponse(@NonNull Call<KsendOrderAccJson> call
                        , @NonNull Response<KsendOrderAccJson> response) {
                    // Loading is cleared and the button restored before the reply is read. A
                    // malformed reply therefore leaves the driver able to try again.
                    loading.setVisibility(View.GONE);
                    orderAccept.setVisibility(View.VISIBLE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // Any reply with a status ends the alert and the countdown, whatever
                            // the status says, so the timer can no longer send the driver to the
                            // main screen.
                            timer.stop();
                            BG.stop();
                            // An expired login marks the app as logged out and restarts from the
                            // splash screen, finishing this task's activities.
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                //disable session
                                thisApp.isLoggedIn = false;
                                //kill this activity
                                Intent intent = new Intent(thisActi,  ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    // For an auto-accepted order the driver sees a close button
                                    // instead of being moved on, and only tapping it opens
                                    // ActivityKsend with the accepted order. A manual accept moves
                                    // on at once.
                                    if (statusbid.equals("1")) {
                                        orderAccept.setVisibility(View.GONE);
                                        orderClose.setVisibility(View.VISIBLE);
                                        orderClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Bundle bundle = new Bundle();

                                                Intent intent = new Intent(getBaseContext(), ActivityKsend.class);
                                                bundle.putSerializable("dataorder", transaksiRide);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                finishAffinity();
                                            }
                                        });
                                    }else {
                                        Bundle bundle  = new Bundle();
                                        Intent intent = new Intent(getBaseContext(), ActivityKsend.class);
                                        bundle.putSerializable("dataorder", transaksiRide);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finishAffinity();
                                    }
                                } else {
                                    // Any other status shows the server's message and returns to
                                    // the main screen.
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);

                                    Intent intent = new Intent(getBaseContext(), ActivityMain.class);
                                    startActivity(intent);
                                    finishAffinity();
                                }
                            }
                        } else {
                            // A reply without a status keeps this screen open with the button
                            // back, and the sound and timer keep running.
                            thisApp.showAToast(thisActi
                                    , getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }

                }
                @Override
                public  void onFailure(@NonNull Call<KsendOrderAccJson> call, @NonNull Throwable t) {
                    // On a network failure the accept button comes back, so the driver can try
                    // again before the countdown ends.
                    loading.setVisibility(View.GONE);
                    orderAccept.setVisibility(View.VISIBLE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi
                            , getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });

        }

    }

    @Override
    public void onDestroy()
    {
        // Both are null-checked because the early finish on missing extras returns before
        // playSound runs and before the timer view is looked up.
        super.onDestroy();
        thisApp.activeGetOrder = false;
        if (BG != null) {
            BG.stop();
        }
        if (timer != null) {
            timer.stop();
        }
    }

    private void playSound(){
        // BG is replaced on each call; onCreate calls this once, so one player exists per screen.
        BG = MediaPlayer.create(getBaseContext(), R.raw.kururio_2);
        BG.setLooping(true);
        BG.setVolume(100,100);
        BG.start();

        // The vibration is a single pulse, while the sound keeps looping until it is stopped.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 2000 milliseconds
        v.vibrate(2000);
    }
}
