/*
 * Shows an incoming order offer to the driver, checks with the server that the order still exists
 * and is still searching, and fills the screen with the order's addresses and customer charges. A
 * looping sound, vibration, screen wake-up and a countdown run while the offer is open. Accepting,
 * either by the button or automatically when the server's autobid flag is "1", posts to the accept
 * endpoint; on success ActivityKpasar opens with the ride transaction. When the countdown reaches
 * zero the driver goes back to ActivityMain. The check callback sets transaksiRide, foodOrderJson
 * and statusbid, and doAcc later reads them, so the accept button stays hidden until that check
 * has filled them in.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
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

public class ActivityGetKpasar extends AppCompatActivity {
    private  static  final String TAG = "ActivityGetKfood";
    /**
     * Application object that supplies the API service, URL check and toasts, and holds the
     * activeGetOrder and isLoggedIn flags.
     */
    public MainApp thisApp;
    private TickTockView timer;
    private MaterialButton orderAccept,orderReject,orderClose;
    private TextView idpesan,namapel,lokasiJemput,lokasiJemputDesc,lokasiAntar,lokasiAntarDesc;
    private TextView belanjaVal,belanjadiskonVal,ongkirVal,ongkirdiskonVal,bialayVal,parkirVal,totalbayarVal,tunaiVal,dompetVal,customerKeterangan;
    private TextView driverbialayVal,driverongkirVal,driverparkirVal,driverpotonganVal,driverpendapatanVal,driverKeterangan;
    private TextView fitur,penumpang;
    private ImageView fiturIcon;
    private LinearLayout cash,dompet;
    private PowerManager.WakeLock wl;
    private ConstraintLayout loading;
    private Activity thisActi;
    /**
     * Starts as an empty instance and is replaced by the first food transaction in the check
     * response; doAcc sends its id.
     */
    private FoodOrderJson foodOrderJson;
    /**
     * Read first from the intent extras, then replaced by the server's copy, and finally passed on
     * to ActivityKpasar after acceptance.
     */
    private TransaksiRide transaksiRide;
    private MitraOrderDetailJson orderDetailJson;
    /**
     * Looping alert player created in playSound and stopped when the accept response arrives or in
     * onDestroy.
     */
    private MediaPlayer BG = null;
    /**
     * Autobid flag from the check response, where "1" means the order is accepted without a tap.
     * It stays empty until that response arrives.
     */
    private String statusbid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_get_kpasar);
        thisApp = (MainApp) getApplication();
        thisActi = this;
        // Marks that an order offer is on screen; onDestroy clears it again.
        thisApp.activeGetOrder=true;
        loading = findViewById(R.id.loading);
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

        foodOrderJson = new FoodOrderJson();
        transaksiRide = new TransaksiRide();

        // finish() does not end onCreate, so the lines below still run after it is called; without
        // extras there is no order, and the branch below closes the screen.
        if(getIntent().getExtras()==null){
            finish();
        }
        Bundle bundle = getIntent().getExtras();
        // getSerializable gives null when the "dataorder" key is absent, and that null falls into
        // the error branch below.
        transaksiRide = bundle != null ? (TransaksiRide) bundle.getSerializable("dataorder") : null;
        // Only an order in Search state is offered; a missing order or any other status shows an
        // error toast and closes the screen.
        if(transaksiRide!=null&&transaksiRide.status==OrderFoodStatus.Search){
            // The request is sent only if thisApp.validUrl accepts the endpoint; otherwise nothing
            // is fetched and the screen stays as laid out.
            if(thisApp.validUrl("https://api.courier.example/ipa/driver/cekjobexists/")) {
                loading.setVisibility(View.VISIBLE);
                // Accept is hidden while the server confirms the order, so it can't be pressed
                // with the placeholder foodOrderJson.
                orderAccept.setVisibility(View.GONE);
                Call<GetCekJobExistsResponseJson> call = thisApp.getServiceGson(ApiServices.class).get_jobexists("https://api.courier.example/ipa/driver/cekjobexists/", transaksiRide.getIdTransaksi());
                call.enqueue(new Callback<GetCekJobExistsResponseJson>() {
                    @Override
                    public void onResponse(Call<GetCekJobExistsResponseJson> call, Response<GetCekJobExistsResponseJson> response) {
                        // Stays true unless the server returns exactly one ride transaction that
                        // is still in Search; every other outcome, an HTTP error included, closes
                        // the screen at the end.
                        boolean finishActivity = true;
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() != null) {
                                // Zero or several ride transactions count as a failed check.
                                if (response.body().getStatus().equals("success") && response.body().getRidetransaksis().size() == 1) {
                                    transaksiRide = response.body().getRidetransaksis().get(0);
                                    // The status is checked again on the server's copy, because an
                                    // order no longer in Search must not be offered.
                                    if (transaksiRide.status == OrderFoodStatus.Search) {
                                        finishActivity = false;
                                        loading.setVisibility(View.GONE);
                                        orderAccept.setVisibility(View.VISIBLE);
                                        transaksiRide = response.body().getRidetransaksis().get(0);
                                        // The food transaction and the order detail are each taken
                                        // from the first element of their lists.
                                        foodOrderJson = response.body().getFoodtransaksis().get(0);
                                        orderDetailJson = response.body().getOrderdetail().get(0);
                                        idpesan.setText(foodOrderJson.getId_transaksitext());
                                        namapel.setText(foodOrderJson.getToorder_webusnama());
                                        lokasiJemput.setText(foodOrderJson.getToorder_merchantnama());
                                        lokasiJemputDesc.setText(foodOrderJson.getToorder_merchantalamat());
                                        // The delivery address is split at commas so that its
                                        // first part is the headline. For "Jl. Mawar 5, Bandung"
                                        // that gives "Jl. Mawar 5", with the full address below;
                                        // with no comma the whole string is used.
                                        String[] alamatAnter = foodOrderJson.getToorder_tochaddralamat().split(",");
                                        lokasiAntar.setText(alamatAnter[0]);
                                        lokasiAntarDesc.setText(foodOrderJson.getToorder_tochaddralamat());

                                        // The server's amount strings are rendered as HTML. The
                                        // two-argument Html.fromHtml exists from API 24 (N), so
                                        // older devices use the one-argument form.
                                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                                            belanjaVal.setText(Html.fromHtml(orderDetailJson.getCustomer_belanja(),Html.FROM_HTML_MODE_COMPACT));
                                            belanjadiskonVal.setText(Html.fromHtml(orderDetailJson.getCustomer_beladis(),Html.FROM_HTML_MODE_COMPACT));
                                            ongkirVal.setText(Html.fromHtml(orderDetailJson.getCustomer_ongkir(),Html.FROM_HTML_MODE_COMPACT));
                                            ongkirdiskonVal.setText(Html.fromHtml(orderDetailJson.getCustomer_ongdis(),Html.FROM_HTML_MODE_COMPACT));
                                            bialayVal.setText(Html.fromHtml(orderDetailJson.getCustomer_bilay(),Html.FROM_HTML_MODE_COMPACT));
                                            parkirVal.setText(Html.fromHtml(orderDetailJson.getCustomer_parkir(),Html.FROM_HTML_MODE_COMPACT));
                                            totalbayarVal.setText(Html.fromHtml(orderDetailJson.getCustomer_total(),Html.FROM_HTML_MODE_COMPACT));
                                            tunaiVal.setText(Html.fromHtml(orderDetailJson.getCustomer_tunai(),Html.FROM_HTML_MODE_COMPACT));
                                            dompetVal.setText(Html.fromHtml(orderDetailJson.getCustomer_dompet(),Html.FROM_HTML_MODE_COMPACT));
                                            customerKeterangan.setText(Html.fromHtml(orderDetailJson.getCustomer_keterangan(),Html.FROM_HTML_MODE_COMPACT));
                                        }
                                        else {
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
                                        // With autobid "1" acceptance is sent right away, while
                                        // the rest of this block still starts the countdown.
                                        statusbid = response.body().getStatus_autobid();
                                        if(statusbid.equals("1")){
                                            doAcc();
                                        }

                                        // The order's timer in seconds sets the countdown. The
                                        // span runs from one second ago to now plus duration, so a
                                        // duration of 30 gives a 31-second span.
                                        int duration = foodOrderJson.getTimer_order();
                                        Calendar end = Calendar.getInstance();
                                        end.add(Calendar.SECOND, duration);

                                        Calendar now = Calendar.getInstance();
                                        now.add(Calendar.SECOND, -1);
                                        // The timer view is looked up after this request is
                                        // queued, so it is checked before use.
                                        if (timer!=null){
                                            timer.start(now, end);
                                        }
                                    }
                                }
                            }
                        } else {
                            // An unsuccessful HTTP response is only logged; finishActivity is
                            // still true, so the screen closes.
                            Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                        }

                        if(finishActivity){
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCekJobExistsResponseJson> call, Throwable t) {
                        // A network failure on the check also closes the screen.
                        Log.e(TAG, t.getMessage());
                        loading.setVisibility(View.GONE);
                        finish();
                    }
                });
            }
        }
        else {
            thisApp.showAToast(thisActi,"Error parsing data",AToast.error);
            finish();
        }

        // Sound and vibration start on every path, including those where finish() was already
        // called above.
        playSound();

        // Wake the device and show the order over the lock screen
        Window window = thisActi.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // The button uses the same doAcc path as autobid.
        orderAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAcc();
            }
        });

        timer = findViewById(R.id.timer);
        if (timer != null) {
            timer.setOnTickListener(new TickTockView.OnTickListener() {
                @Override
                public String getText(long millis) {
                    // TickTockView calls this on each tick with the remaining milliseconds and
                    // shows the returned text. For 125000 ms, seconds = 125 % 60 = 5 and minutes =
                    // 2 * 60 = 120, so 125 is shown.
                    int seconds = (int) (millis / 1000) % 60 ;
                    int minutes = (int) ((millis / (1000*60)) % 60)*60;

                    // Remaining seconds; back to the main screen once the time is up
                    int hasil = seconds+minutes;
                    // At zero the main screen opens, and finishAffinity closes this activity
                    // together with the others below it in the task.
                    if (hasil==0){
                        Intent nextActivity = new Intent(getBaseContext(), ActivityMain.class);
                        startActivity(nextActivity);
                        finishAffinity();
                    }

                    return String.valueOf(hasil);
                }
            });
        }
    }

    /**
     * Posts acceptance for foodOrderJson's transaction id. It hides accept and shows loading while
     * waiting, then chooses the next screen from the response status.
     */
    private void doAcc() {
        if(thisApp.validUrl("https://api.courier.example/ipa/driver/kpasar_orderacc/")) {
            loading.setVisibility(View.VISIBLE);
            orderAccept.setVisibility(View.GONE);
            // The id comes from foodOrderJson, so this is only meaningful once the check response
            // has replaced the placeholder.
            Call<GetAppOrderAccResponseJson> call2 = thisApp.getServiceGson(ApiServices.class).doorderAcc("https://api.courier.example/ipa/driver/kpasar_orderacc/", foodOrderJson.getId_transaksi());
            call2.enqueue(new Callback<GetAppOrderAccResponseJson>() {
                @Override
                public void onResponse(Call<GetAppOrderAccResponseJson> call, Response<GetAppOrderAccResponseJson> response) {
                    // Loading is hidden and accept restored before the status is read; the
                    // branches below may hide it again or leave the screen.
                    loading.setVisibility(View.GONE);
                    orderAccept.setVisibility(View.VISIBLE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // Any response that carries a status stops the countdown and the alert
                            // sound, whatever that status is.
                            timer.stop();
                            BG.stop();

                            // An expired login clears isLoggedIn and restarts at ActivitySplash,
                            // closing the rest of the task.
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent nextActivity = new Intent(thisActi, ActivitySplash.class);
                                startActivity(nextActivity);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    // With autobid the order was accepted without a tap, so the
                                    // screen stays and shows a close button that leads on. A
                                    // manual accept goes straight to ActivityKpasar.
                                    if(statusbid.equals("1")){
                                        orderAccept.setVisibility(View.GONE);
                                        orderClose.setVisibility(View.VISIBLE);
                                        orderClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Bundle bundle2 = new Bundle();
                                                Intent nextActivity = new Intent(getBaseContext(), ActivityKpasar.class);
                                                // The same "dataorder" key that onCreate reads, so
                                                // the next screen gets the transaction in the same
                                                // form.
                                                bundle2.putSerializable("dataorder", transaksiRide);
                                                nextActivity.putExtras(bundle2);
                                                startActivity(nextActivity);
                                                finishAffinity();
                                            }
                                        });
                                    }
                                    else {
                                        Bundle bundle2 = new Bundle();
                                        Intent nextActivity = new Intent(getBaseContext(), ActivityKpasar.class);
                                        bundle2.putSerializable("dataorder", transaksiRide);
                                        nextActivity.putExtras(bundle2);
                                        startActivity(nextActivity);
                                        finishAffinity();
                                    }

                                } else {
                                    // Any other status shows the server's message and returns to
                                    // ActivityMain.
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                    Intent nextActivity = new Intent(getBaseContext(), ActivityMain.class);
                                    startActivity(nextActivity);
                                    finishAffinity();
                                }
                            }
                        } else {
                            // With a null status only a toast appears, and the screen stays with
                            // accept visible.
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        // An HTTP error is only logged, and the screen stays open so accept can be
                        // pressed again.
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetAppOrderAccResponseJson> call, Throwable t) {
                    // On a network failure the accept button comes back, so the driver can try
                    // again before the timer ends.
                    loading.setVisibility(View.GONE);
                    orderAccept.setVisibility(View.VISIBLE);
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag marks that no offer screen is showing any more.
        thisApp.activeGetOrder=false;
        BG.stop();
        timer.stop();
    }

    /**
     * Creates the alert player from the raw resource, loops it and starts it, then vibrates once
     * for 2000 ms.
     */
    private void playSound(){
        // Each call replaces BG, and onDestroy stops the player created here.
        BG = MediaPlayer.create(getBaseContext(), R.raw.kururio_2);
        BG.setLooping(true);
        BG.setVolume(100,100);
        BG.start();
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(2000);
    }
}
