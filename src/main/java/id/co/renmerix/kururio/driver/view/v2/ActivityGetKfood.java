/*
 * Shows an incoming food-delivery order offer to the driver, with a looping ringtone, vibration, a
 * screen wake-up and a countdown before the offer lapses. onCreate reads a serialized
 * TransaksiRide from the intent extra "dataorder" and asks the server whether that job still
 * exists and is still in the Search state. Only then does it fill the order fields from the
 * response and start the TickTockView countdown. doAcc sends the acceptance, either from the
 * accept button or at once when the server's autobid flag is "1", and on success hands the order
 * to ActivityKfood. The app-wide activeGetOrder flag stays true for this screen's lifetime, and
 * the callbacks share the fields BG, timer, statusbid, foodOrderJson and transaksiRide.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bcgdv.asia.lib.ticktock.TickTockView;
import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.FoodOrderJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderAccResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetCekJobExistsResponseJson;
import id.co.renmerix.kururio.driver.model.v2.MitraOrderDetailJson;
import id.co.renmerix.kururio.driver.model.v2.OrderFoodStatus;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityGetKfood extends AppCompatActivity {
    /**
     * Application object cast once in onCreate; holds the activeGetOrder and isLoggedIn flags and
     * the URL check, Retrofit service and toast helpers used throughout.
     */
    public MainApp thisApp;
    private Activity thisActi;
    private static final String TAG = "ActivityGetKfood";
    /**
     * Looping alert sound created in playSound and stopped both when the accept request gets a
     * status back and in onDestroy.
     */
    private MediaPlayer BG;
    private PowerManager.WakeLock wl;
    /**
     * Starts as an empty object and is replaced by the server's first food transaction; doAcc
     * sends its id_transaksi, so accepting only makes sense after the job check has filled it.
     */
    private FoodOrderJson foodOrderJson;
    private MitraOrderDetailJson orderDetailJson;
    private TransaksiRide transaksiRide;

    private MaterialButton orderAccept, orderClose;
    private ConstraintLayout loading;
    private TickTockView timer;
    /**
     * Server autobid value copied in the job-check callback; "1" makes the screen accept by
     * itself, and doAcc reads it again to choose how to leave after success.
     */
    private String statusbid = "";

    private TextView idpesan, namapel, lokasiJemput, lokasiJemputDesc, lokasiAntar, lokasiAntarDesc,
            fitur, belanjaVal, belanjadiskonVal, ongkirVal, ongkirdiskonVal, bialayVal, parkirVal, totalbayarVal,
            tunaiVal, dompetVal, customerKeterangan, driverKeterangan, penumpang, driverbialayVal, driverpendapatanVal,
            driverpotonganVal, driverongkirVal, driverparkirVal;
    private ImageView fiturIcon;
    private LinearLayout cash, dompet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_kfood);
        thisApp = (MainApp) getApplication();
        thisActi = ActivityGetKfood.this;
        // Marks an order offer as on screen; onDestroy clears it, so the flag covers exactly this
        // activity's lifetime.
        thisApp.activeGetOrder = true;
        //VIEW BINDER
        loading = findViewById(R.id.loading);
        // The overlay stays hidden until a server request is actually started.
        loading.setVisibility(View.GONE);

        orderAccept = findViewById(R.id.orderAccept);
        orderClose = findViewById(R.id.orderClose);
        idpesan = findViewById(R.id.idpesanan);
        namapel = findViewById(R.id.namapel);
        lokasiJemput = findViewById(R.id.lokasiJemput);
        lokasiJemputDesc = findViewById(R.id.lokasiJemputDesc);
        lokasiAntar = findViewById(R.id.lokasiAntar);
        lokasiAntarDesc = findViewById(R.id.lokasiAntarDesc);
        belanjaVal = findViewById(R.id.belanjaVal);
        belanjadiskonVal = findViewById(R.id.belanjadiskonVal);
        ongkirVal = findViewById(R.id.ongkirVal);
        ongkirdiskonVal = findViewById(R.id.ongkirdiskonVal);
        bialayVal = findViewById(R.id.bialayVal);
        parkirVal = findViewById(R.id.parkirVal);
        totalbayarVal = findViewById(R.id.totalbayarVal);
        tunaiVal = findViewById(R.id.tunaiVal);
        dompetVal = findViewById(R.id.dompetVal);
        customerKeterangan = findViewById(R.id.customerKeterangan);

        foodOrderJson  =  new FoodOrderJson();
        transaksiRide = new TransaksiRide();

        // finish() does not end onCreate, so execution continues; the null-safe read below then
        // yields a null ride and the else branch closes the screen again with an error toast.
        if (getIntent().getExtras() == null) {
            this.finish();
        }
        // A missing or null "dataorder" extra also leaves transaksiRide null, which sends the flow
        // to the error branch.
        transaksiRide = getIntent().getExtras() != null
                ? (TransaksiRide) getIntent().getExtras().getSerializable("dataorder") : null;

        // Only rides still searching for a driver are rechecked; any other status is treated as
        // bad data and the screen closes.
        if (transaksiRide != null && transaksiRide.status == OrderFoodStatus.Search) {
            // When validUrl rejects the address no request is made, so the loading overlay stays
            // hidden and the accept button stays visible.
            if (thisApp.validUrl("https://driver.backend.example/ipa/driver/cekjobexists/")) {
                loading.setVisibility(View.VISIBLE);
                // The accept button is hidden until the server confirms the job, so the driver
                // cannot accept an order that has already been taken or cancelled.
                orderAccept.setVisibility(View.GONE);
                thisApp.getServiceGson(ApiServices.class).get_jobexists("https://driver.backend.example/ipa/driver/cekjobexists/",transaksiRide.getIdTransaksi())
                        .enqueue(new Callback<GetCekJobExistsResponseJson>() {
                            @Override
                            public void onResponse(Call<GetCekJobExistsResponseJson> call, Response<GetCekJobExistsResponseJson> response) {
                                // Defaults to closing: only the fully confirmed path below clears
                                // it, so a failed status, a list that is not exactly one ride, a
                                // ride no longer in Search, or an HTTP error all end the screen.
                                Boolean finishActivity = true;
                                if (response.isSuccessful()) {
                                    //JSON VALID
                                    if (response.body().getStatus() != null) {
                                        //STATUS OK
                                        if (response.body().getStatus().equals("success") && response.body().getRidetransaksis().size() == 1) {
                                            // The server's copy of the ride replaces the one from
                                            // the intent, so the data later passed to
                                            // ActivityKfood reflects the current state.
                                            transaksiRide = response.body().getRidetransaksis().get(0);
                                            if (transaksiRide.status == OrderFoodStatus.Search) {
                                                //ORDER OK
                                                finishActivity = false;
                                                loading.setVisibility(View.GONE);
                                                orderAccept.setVisibility(View.VISIBLE);
                                                //SET ORDER DATA value
                                                transaksiRide = response.body().getRidetransaksis().get(0);
                                                // Only the first entry of the food transaction and
                                                // order detail lists is used.
                                                foodOrderJson = response.body().getFoodtransaksis().get(0);
                                                orderDetailJson = response.body().getOrderdetail().get(0);
                                                //ORDER PICK-UP
                                                idpesan.setText(foodOrderJson.getId_transaksitext());
                                                namapel.setText(foodOrderJson.getToorder_webusnama());
                                                lokasiJemput.setText(foodOrderJson.getToorder_merchantnama());
                                                lokasiJemputDesc.setText(foodOrderJson.getToorder_merchantalamat());
                                                //ORDER DELIEVERY
                                                String[] alamat;
                                                // The short label is the text before the first
                                                // comma, e.g. "A, B, C" shows "A" as the title and
                                                // the whole string as the description.
                                                alamat = foodOrderJson.getToorder_tochaddralamat().split(",");
                                                lokasiAntar.setText(alamat[0]);
                                                lokasiAntarDesc.setText(foodOrderJson.getToorder_tochaddralamat());
                                                //ORDER DETIL
                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                                    // From API 24 the two-argument fromHtml with compact
                                                    // mode is used; older devices fall back to the
                                                    // single-argument overload below.
                                                    belanjaVal.setText(Html.fromHtml(orderDetailJson.getCustomer_belanja(), Html.FROM_HTML_MODE_COMPACT));
                                                    belanjadiskonVal.setText(Html.fromHtml(orderDetailJson.getCustomer_beladis(), Html.FROM_HTML_MODE_COMPACT));
                                                    ongkirVal.setText(Html.fromHtml(orderDetailJson.getCustomer_ongkir(), Html.FROM_HTML_MODE_COMPACT));
                                                    ongkirdiskonVal.setText(Html.fromHtml(orderDetailJson.getCustomer_ongdis(), Html.FROM_HTML_MODE_COMPACT));
                                                    bialayVal.setText(Html.fromHtml(orderDetailJson.getCustomer_bilay(), Html.FROM_HTML_MODE_COMPACT));
                                                    parkirVal.setText(Html.fromHtml(orderDetailJson.getCustomer_parkir(), Html.FROM_HTML_MODE_COMPACT));
                                                    totalbayarVal.setText(Html.fromHtml(orderDetailJson.getCustomer_total(), Html.FROM_HTML_MODE_COMPACT));
                                                    tunaiVal.setText(Html.fromHtml(orderDetailJson.getCustomer_tunai(), Html.FROM_HTML_MODE_COMPACT));
                                                    dompetVal.setText(Html.fromHtml(orderDetailJson.getCustomer_dompet(), Html.FROM_HTML_MODE_COMPACT));
                                                    customerKeterangan.setText(Html.fromHtml(orderDetailJson.getCustomer_keterangan(), Html.FROM_HTML_MODE_COMPACT));
                                                } else {
                                                    belanjaVal.setText(Html.fromHtml(orderDetailJson.getCustomer_belanja()));
                                                    belanjadiskonVal.setText(Html.fromHtml(orderDetailJson.getCustomer_beladis()));
                                                    ongkirVal.setText(Html.fromHtml(orderDetailJson.getCustomer_ongkir()));
                                                    ongkirdiskonVal.setText(Html.fromHtml(orderDetailJson.getCustomer_ongdis()));
                                                    bialayVal.setText(Html.fromHtml(orderDetailJson.getCustomer_bilay()));
                                                    parkirVal.setText(Html.fromHtml(orderDetailJson.getCustomer_parkir()));
                                                    totalbayarVal.setText(Html.fromHtml(orderDetailJson.getCustomer_total()));
                                                    tunaiVal.setText(Html.fromHtml(orderDetailJson.getCustomer_tunai()));
                                                    dompetVal.setText(Html.fromHtml(orderDetailJson.getCustomer_dompet()));
                                                    customerKeterangan.setText(Html.fromHtml(orderDetailJson.getCustomer_keterangan()));
                                                }
                                                statusbid = response.body().getStatus_autobid();
                                                // With autobid on, the acceptance is sent at once
                                                // without a tap; the countdown below is still
                                                // started.
                                                if(statusbid.equals("1")) {
                                                    doAcc();
                                                }

                                                // countdown from now until the order offer expires
                                                int timerOrder = foodOrderJson.getTimer_order();
                                                // The countdown length is the order's timer in
                                                // seconds, counted from the moment the response
                                                // arrives.
                                                Calendar endTime = Calendar.getInstance();
                                                endTime.add(Calendar.SECOND, timerOrder);
                                                Calendar startTime = Calendar.getInstance();
                                                startTime.add(Calendar.SECOND, -1);
                                                // timer is looked up later in onCreate, but Retrofit
                                                // delivers this callback on the main thread after
                                                // onCreate has returned, so the view is already
                                                // assigned if the layout has it.
                                                if(timer!=null) {
                                                    timer.start(startTime, endTime);
                                                }

                                            }
                                        }
                                    }
                                } else {
                                    // An unsuccessful HTTP response is only logged; finishActivity
                                    // is still true, so the screen closes below.
                                    Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                                }
                                // Closes for every outcome that did not confirm a searchable
                                // order.
                                if (finishActivity) {
                                    ActivityGetKfood.this.finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<GetCekJobExistsResponseJson> call, Throwable t) {
                                // A network or parsing failure hides the overlay and closes the
                                // offer, since the job cannot be confirmed.
                                Log.e(TAG, t.getMessage());
                                loading.setVisibility(View.GONE);
                                ActivityGetKfood.this.finish();
                            }
                        });
            }
        } else {
            // Reached when the intent had no usable ride or the ride was not in Search state.
            thisApp.showAToast(thisActi,"Error parsing data",AToast.error);
            this.finish();
        }

        // Runs on every path through onCreate, including those that already called finish, so
        // onDestroy always finds BG created before it stops it.
        playSound();
        // show over the lock screen and wake the device
        Window w = thisActi.getWindow();
        // These flags let the offer appear over the lock screen, dismiss the keyguard and switch
        // the display on, so a sleeping device still shows the incoming order.
        w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        w.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        w.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        //orderAccept
        orderAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Manual acceptance; it shares doAcc with the autobid path, and doAcc hides this
               // button while its request runs.
               ActivityGetKfood.this.doAcc();
            }
        });

        // The tick listener is attached here, after the job check was queued, and the countdown
        // itself is started later from that check's callback.
        timer = findViewById(R.id.timer);
        if(timer!=null) {
            timer.setOnTickListener(new TickTockView.OnTickListener() {
                @Override
                public String getText(long elapsedMilliseconds) {
                    // Converts the value passed in into whole seconds: for 95000 ms, seconds = 35
                    // and minutes = 1, giving 95. Minutes wrap at 60, so values of an hour or more
                    // lose the hours.
                    int seconds = (int) (elapsedMilliseconds/1000) % 60;
                    int minutes = (int) ((elapsedMilliseconds/(1000*60))%60);
                    int total = seconds + (minutes*60);
                    // Reaching zero counts as the offer expiring: the app goes to ActivityMain and
                    // every activity in this task is finished. getText runs on every redraw, so
                    // only the first zero does this.
                    if(total == 0 && !isFinishing()) {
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
     * Sends the acceptance for foodOrderJson's transaction and routes by the returned status:
     * login expired goes to ActivitySplash, success goes to ActivityKfood, and any other status
     * goes back to ActivityMain. A response without a status, an HTTP error or a failure keeps the
     * screen open so the driver can retry.
     */
    private void doAcc() {
        if (thisApp.validUrl("https://driver.backend.example/ipa/driver/kfood_orderacc/")) {
            loading.setVisibility(View.VISIBLE);
            orderAccept.setVisibility(View.GONE);

            // The id comes from the job-check response; before that response arrives foodOrderJson
            // is the empty object created in onCreate.
            thisApp.getServiceGson(ApiServices.class).doorderAcc("https://driver.backend.example/ipa/driver/kfood_orderacc/",foodOrderJson.getId_transaksi())
                    .enqueue(new Callback<GetAppOrderAccResponseJson>() {
                        @Override
                        public void onResponse(Call<GetAppOrderAccResponseJson> call, Response<GetAppOrderAccResponseJson> response) {
                            //LOADING OFF
                            loading.setVisibility(View.GONE);
                            // The button is restored first, so every outcome that leaves the
                            // screen open allows another attempt.
                            orderAccept.setVisibility(View.VISIBLE);
                            if (response.isSuccessful()) {
                                if (response.body().getStatus() != null) {
                                    // Once the server has answered with a status, the countdown
                                    // and ringtone stop before any navigation, so the expiry
                                    // handler no longer sends the driver to ActivityMain.
                                    timer.stop();
                                    BG.stop();
                                    //LOGIN EXPIRED
                                    if (response.body().getStatus().equals("loginexpired")) {
                                        thisApp.showAToast(thisActi,response.body().getMsg(),AToast.warning);
                                        //CLEAN SESSION
                                        thisApp.isLoggedIn = false;
                                        Intent intent = new Intent(thisActi, ActivitySplash.class);
                                        startActivity(intent);
                                        thisActi.finishAffinity();
                                    }
                                    else if (response.body().getStatus().equals("success")) {
                                        //STATUS OK
                                        if(statusbid.equals("1")) {
                                            orderAccept.setVisibility(View.GONE);
                                            orderClose.setVisibility(View.VISIBLE);
                                            orderClose.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Bundle bundle = new Bundle();
                                                    Intent intent = new Intent(getBaseContext(), ActivityKfood.class);
                                                    // The server's ride goes under the same "dataorder"
                                                    // key this activity reads, and finishAffinity below
                                                    // clears the back stack so the offer screen cannot
                                                    // be returned to.
                                                    bundle.putSerializable("dataorder", transaksiRide);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                    finishAffinity();
                                                }
                                            });
                                        } else {
                                            Bundle bundle = new Bundle();
                                            Intent intent = new Intent(getBaseContext(), ActivityKfood.class);
                                            bundle.putSerializable("dataorder", transaksiRide);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finishAffinity();
                                        }
                                    } else {
                                        // Any other status, such as an order already taken, shows
                                        // the server's message and returns to the main screen with
                                        // the back stack cleared.
                                        thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);
                                        Intent intent = new Intent(getBaseContext(), ActivityMain.class);
                                        startActivity(intent);
                                        finishAffinity();
                                    }
                                } else {
                                    // A body without a status only shows a toast; the screen,
                                    // countdown and sound keep running and the accept button is
                                    // visible again.
                                    thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+" (Status)",AToast.error);
                                }
                            } else {
                                //JSON ERROR
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                            }
                        }
                        @Override
                        public void onFailure(Call<GetAppOrderAccResponseJson> call, Throwable t) {
                            //LOADING OFF
                            loading.setVisibility(View.GONE);
                            orderAccept.setVisibility(View.VISIBLE);
                            // A network failure keeps the screen open so the driver can tap accept
                            // again before the countdown ends.
                            Log.e(TAG, t.getMessage());
                            thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+" (Failure)",AToast.error);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the offer flag set in onCreate, then stops the sound and countdown, which would
        // otherwise keep playing and ticking after the screen is gone.
        thisApp.activeGetOrder = false;
        BG.stop();
        timer.stop();
    }

    private void playSound() {
        // Creates a fresh player on each call; it loops until BG.stop is called from the accept
        // response or from onDestroy.
        BG = MediaPlayer.create(getBaseContext(), R.raw.kururio_2);
        BG.setLooping(true);
        BG.setVolume(100,100);
        BG.start();
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 2000 ms, while the sound keeps looping.
        vibrator.vibrate(2000);
    }
}
