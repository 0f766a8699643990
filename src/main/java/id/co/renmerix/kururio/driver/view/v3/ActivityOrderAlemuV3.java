/*
 * Shows a full-screen alert for one incoming order, identified by the "id_mulcall" intent extra,
 * and lets the driver accept it before a countdown ends. onCreate starts getOrderAlert, a looping
 * sound with vibration, and the timer listener. The alert response fills the order lists, stores
 * the accept URL and autobid flag in fields, and starts the countdown. getOrderAcc sends the
 * acceptance to that stored URL, so it can only pass validUrl after the alert response has
 * arrived. Close, back and a countdown reaching zero each return to ActivityMain, while an expired
 * login goes to ActivitySplash.
 */
package id.co.renmerix.kururio.driver.view.v3;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bcgdv.asia.lib.ticktock.TickTockView;
import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailBoxketAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailHargroAdapter;
import id.co.renmerix.kururio.driver.fragment.v3.ReloadBottomSheetV3;
import id.co.renmerix.kururio.driver.model.v3.Order;
import id.co.renmerix.kururio.driver.model.v3.OrderAccResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderAlertResponseV3Json;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.view.v2.ActivityMain;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityOrderAlemuV3 extends AppCompatActivity {
    private static final String TAG = "ActivityOrderAlemuV3";

    private Activity thisActi;
    public MainApp thisApp;
    /**
     * Kept as fields so that onBackPressed can cancel the pending alert request; the accept call
     * is stored the same way.
     */
    private Call<OrderAccResponseV3Json> callOrderAcc;
    private Call<OrderAlertResponseV3Json> callOrderAlert;

    /**
     * urlacc starts empty and is filled only from a successful alert response's getUrlact();
     * idmulcall is sent with both requests.
     */
    private String idmulcall, urlacc;
    private TickTockView timer;
    private ConstraintLayout loading;

    /**
     * Set from the alert response; when true, accept is triggered without a tap, and a later
     * accept response hides and stops the countdown.
     */
    private boolean autobid;

    private MediaPlayer BG;
    private PowerManager.WakeLock wl;
    private MaterialButton orderAccept,orderClose;
    /**
     * Counts accept taps since the last accept response; both accept callbacks reset it to 0.
     */
    private int btn_acc_submitted = 0;
    private TextView orderalert_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_alemu_v3);
        thisApp   = (MainApp) getApplication();
        thisActi  = this;
        urlacc = "";
        autobid = false;

        // Hidden until an accept response reports a status other than success or loginexpired,
        // which then shows its message here.
        orderalert_msg = findViewById(R.id.orderalert_msg);
        orderalert_msg.setVisibility(View.GONE);

        //region Button
        orderAccept = findViewById(R.id.orderAccept);
        orderClose = findViewById(R.id.orderClose);
        // Both buttons start hidden: accept appears only after a successful alert response, and
        // close only after an accept response.
        orderAccept.setVisibility(View.GONE);
        orderClose.setVisibility(View.GONE);
        orderAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap: 1, so the request is sent; a second tap before the response: 2, so
                // only the waiting toast is shown.
                btn_acc_submitted++;
                if(btn_acc_submitted>1){
                    thisApp.showAToast(thisActi,getString(R.string.msg_waitingprocess),AToast.error);
                }else {
                    getOrderAcc();
                }
            }
        });
        orderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this screen and the screens below it in the task that
                // share its affinity, leaving the new ActivityMain in front.
                Intent intent = new Intent(getBaseContext(), ActivityMain.class);
                startActivity(intent);
                finishAffinity();
            }
        });
        //endregion

        //region Loading
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        //endregion

        //region ID_MULCALL
        idmulcall = getIntent().getStringExtra("id_mulcall");
        // Without an id the screen closes before the alert request, sound and timer start.
        if(idmulcall == null || idmulcall.equals("")){
            thisApp.showAToast(thisActi,getString(R.string.app_errextras),AToast.error);
            finish();
            return;
        }
        //endregion

        getOrderAlert();
        playSound();

        //region Timer
        timer = findViewById(R.id.timer);
        if(timer != null){
            timer.setOnTickListener(new TickTockView.OnTickListener() {
                @Override
                public String getText(long millis) {
                    // Example: 95,000 ms left gives minutes 1 and seconds 35, so 95 is shown.
                    int minutes = (int) ((millis / (1000*60)) % 60);
                    int seconds = (int) (millis / 1000) % 60 ;

                    // remaining time in seconds; back to main screen when it runs out
                    int stotal = seconds+(minutes * 60);
                    // Integer division makes any remainder under 1,000 ms count as 0, so the jump
                    // to ActivityMain happens in the last second of the countdown.
                    if(stotal == 0){
                        Intent intent = new Intent(getBaseContext(), ActivityMain.class);
                        startActivity(intent);
                        finishAffinity();
                    }

                    return String.valueOf(stotal);
                }
            });
        }
        //endregion

        //region WINDOWS
        Window window = thisActi.getWindow();
        // These flags let the alert appear over the lock screen and switch the display on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        //endregion

        Log.e(TAG,"id_mulcall : "+idmulcall);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are null when onCreate returned early for a missing id.
        if (BG != null) BG.stop();
        if (timer != null) timer.stop();
    }

    @Override
    public void onBackPressed() {
        // isExecuted is true once enqueue has run, so this cancels the alert request whether or
        // not its response is still pending.
        if(callOrderAlert != null && callOrderAlert.isExecuted()){
            callOrderAlert.cancel();
        }
        // Back never just closes this screen: like the close button, it opens ActivityMain and
        // clears the task.
        Intent in = new Intent(thisActi, ActivityMain.class);
        startActivity(in);
        thisActi.finishAffinity();
        finish();
    }

    private void playSound(){
        // MediaPlayer.create returns a prepared player; with looping on, the sound keeps playing
        // until onDestroy stops it.
        BG = MediaPlayer.create(getBaseContext(), R.raw.kururio_2);
        BG.setLooping(true);
        BG.setVolume(100, 100);
        BG.start();

        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // A single 2,000 ms vibration; only the sound repeats.
        vibrator.vibrate(2000);
    }

    //region getOrderAcc
    public void getOrderAcc() {
        // Before a successful alert response urlacc is still empty, so an early accept only shows
        // the URL error toast.
        if(thisApp.validUrl(urlacc)){
            loading.setVisibility(View.VISIBLE);
            ApiServices api = thisApp.getServiceGson(ApiServices.class);
            callOrderAcc = api.get_orderacmuV3(urlacc,idmulcall);
            callOrderAcc.enqueue(new Callback<OrderAccResponseV3Json>() {
                @Override
                public void onResponse(Call<OrderAccResponseV3Json> call, Response<OrderAccResponseV3Json> response) {
                    // Resetting the counter lets the next tap send a new request after any
                    // response.
                    loading.setVisibility(View.GONE);
                    btn_acc_submitted = 0;
                    if (response.isSuccessful()) {
                        if(response.body().getStatus() != null){
                            // loginexpired clears the login flag and restarts from ActivitySplash,
                            // closing this task.
                            if(response.body().getStatus().equals("loginexpired")){
                                thisApp.showAToast(thisActi, response.body().getMsg(),AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            }else if(response.body().getStatus().equals("success")){
                                thisApp.showAToast(thisActi, response.body().getMsg(),AToast.success);
                            }else{
                                thisApp.showAToast(thisActi, response.body().getMsg(),AToast.error);
                                orderalert_msg.setVisibility(View.VISIBLE);
                                orderalert_msg.setText(response.body().getMsg());
                            }
                        }else{
                            thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+" (Status)",AToast.error);
                        }

                        // After any parsed response accept is replaced by close, so an order
                        // cannot be accepted twice from this screen.
                        orderAccept.setVisibility(View.GONE);
                        orderClose.setVisibility(View.VISIBLE);
                        // With autobid the countdown is stopped here, so it no longer sends the
                        // driver back to ActivityMain after the acceptance.
                        if(autobid){
                            timer.setVisibility(View.GONE);
                            timer.stop();
                        }
                    }else{
                        // A non-2xx response is only logged: the buttons stay as they were, and
                        // the reset counter lets another tap retry.
                        Log.e(TAG,getString(R.string.msg_jsonnotvalid));
                    }
                }
                @Override
                public void onFailure(Call<OrderAccResponseV3Json> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    btn_acc_submitted = 0;
                    thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+" (Failure)",AToast.error);
                    // The failure can arrive after the activity is gone; showing a fragment
                    // through a destroyed manager would throw, so the sheet is shown only while it
                    // is alive.
                    if (!getSupportFragmentManager().isDestroyed()) {
                        ReloadBottomSheetV3 b = new ReloadBottomSheetV3(thisActi);
                        b.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                            public void click() {
                            }
                        });
                        b.show(getSupportFragmentManager(),b.getTag());
                    }
                }
            });
        }else{
            thisApp.showAToast(thisActi,getString(R.string.msg_errorurlapi),AToast.error);
        }
    }
    //endregion

    //region getOrderAlert
    public void getOrderAlert() {
        String uri = "https://api.example/ipa/driver/orderalemu/";
        // If the URL fails validUrl nothing is requested, so the loading view, the buttons and the
        // timer all stay hidden.
        if(thisApp.validUrl(uri)){
            loading.setVisibility(View.VISIBLE);
            ApiServices api = thisApp.getServiceGson(ApiServices.class);
            callOrderAlert = api.get_orderalemuV3(uri,idmulcall);
            callOrderAlert.enqueue(new Callback<OrderAlertResponseV3Json>() {
                @Override
                public void onResponse(Call<OrderAlertResponseV3Json> call, Response<OrderAlertResponseV3Json> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if(response.body().getStatus() != null){
                            if(response.body().getStatus().equals("loginexpired")){
                                thisApp.showAToast(thisActi, response.body().getMsg(),AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            }else if(response.body().getStatus().equals("success")){
                                // isClose means the order is no longer offered, so the screen just
                                // finishes.
                                if(response.body().isClose()){
                                    finish();
                                }else{
                                    // Accept is shown before the order count is checked; an empty
                                    // list finishes the screen anyway.
                                    orderAccept.setVisibility(View.VISIBLE);
                                    List<Order> orders = response.body().getOrders();
                                    if(orders.size() == 0){
                                        finish();
                                    }else{
                                        urlacc = response.body().getUrlact();
                                        autobid = response.body().isAutobid();
                                        // performClick goes through the tap listener, so the
                                        // counter becomes 1 and a manual tap afterwards only shows
                                        // the waiting toast.
                                        if(autobid)orderAccept.performClick();
                                        // Only the first order is displayed, and only when it is
                                        // not null.
                                        Order order = orders.get(0);
                                        if(order != null){

                                            // Each list is bound only when it has items;
                                            // RecyclerView treats a one-column GridLayoutManager
                                            // like a vertical list.
                                            if(order.getBoxkets() != null && order.getBoxkets().size() > 0){
                                                OrderDetailBoxketAdapter odbAdapter = new OrderDetailBoxketAdapter(thisActi);
                                                RecyclerView recyclerView_boxket = findViewById(R.id.boxket_recyclerview);
                                                recyclerView_boxket.setLayoutManager(new GridLayoutManager(thisActi, 1));
                                                recyclerView_boxket.setAdapter(odbAdapter);
                                                odbAdapter.addAll(order.getBoxkets());
                                            }
                                            if(order.getHargros() != null && order.getHargros().size() > 0){
                                                OrderDetailHargroAdapter odhAdapter = new OrderDetailHargroAdapter(thisActi);
                                                RecyclerView recyclerView_hargo = findViewById(R.id.hargro_recyclerview);
                                                recyclerView_hargo.setLayoutManager(new GridLayoutManager(thisActi, 1));
                                                recyclerView_hargo.setAdapter(odhAdapter);
                                                odhAdapter.addAll(order.getHargros());
                                            }

                                            // The countdown runs from one second ago to ordUpTimer
                                            // seconds from now; for example, 30 gives roughly 30
                                            // down to 0 seconds.
                                            int ordUpTimer = response.body().getOrduptimer();
                                            Calendar calendar_end = Calendar.getInstance();
                                            calendar_end.add(Calendar.SECOND, ordUpTimer);
                                            Calendar calendar_start = Calendar.getInstance();
                                            calendar_start.add(Calendar.SECOND, -1);
                                            if(timer != null)timer.start(calendar_start,calendar_end);
                                        }
                                    }
                                }
                            }else{
                                // Unknown statuses are only logged: the buttons stay hidden and
                                // the timer is not started.
                                Log.e(TAG,getString(R.string.msg_jsonnotvalid) + " getOrderUpdate (Not Success)");
                            }
                        }else{
                            Log.e(TAG,getString(R.string.msg_jsonnotvalid)+" getOrderUpdate (Status)");
                        }
                    }else{
                        Log.e(TAG,getString(R.string.msg_jsonnotvalid)+" getOrderUpdate");
                    }
                }
                @Override
                public void onFailure(Call<OrderAlertResponseV3Json> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    // The throwable's message is logged first, followed by the fixed tag text.
                    Log.e(TAG,t.getMessage());
                    Log.e(TAG,getString(R.string.msg_jsonnotvalid)+" getOrderUpdate (Failure)");
                    // Same guard as in getOrderAcc: the reload sheet is shown only while the
                    // fragment manager is not destroyed.
                    if (!getSupportFragmentManager().isDestroyed()) {
                        ReloadBottomSheetV3 b = new ReloadBottomSheetV3(thisActi);
                        b.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                            public void click() {
                            }
                        });
                        b.show(getSupportFragmentManager(),b.getTag());
                    }
                }
            });
        }
    }
    //endregion
}
