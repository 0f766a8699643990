/*
 * Shows a full-screen alert for one incoming delivery order and lets the driver accept it before a
 * countdown runs out. `onCreate` reads the transaction id from the launching intent, starts a
 * looping sound and a vibration, wakes the screen over the lock screen, and calls `getOrderAlert`.
 * The alert reply fills the order views, starts the countdown, and supplies the accept URL and
 * autobid flag that `getOrderAcc` later depends on. Accepting posts to that URL, and autobid
 * presses the accept button itself. Closing, pressing back, or the countdown reaching zero all
 * open `ActivityMain` and clear this task.
 */
package id.co.renmerix.kururio.driver.view.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailImageAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailProdukAdapter;
import id.co.renmerix.kururio.driver.fragment.v3.ReloadBottomSheetV3;
import id.co.renmerix.kururio.driver.model.v3.OrdImg;
import id.co.renmerix.kururio.driver.model.v3.Order;
import id.co.renmerix.kururio.driver.model.v3.OrderAccResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderAlertResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.Produk;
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

/**
 * Activity state is shared between the two requests: `urlacc` and `autobid` are written by the
 * alert reply and read by the accept call, and `loading` and `btn_acc_submitted` track whichever
 * request is in flight.
 */
public class ActivityOrderAlertV3 extends AppCompatActivity {

    private static final String TAG = "ActivityOrderAlertV3";

    /**
     * Application object cast from `getApplication()`, so the manifest must declare `MainApp` as
     * the application class; it supplies toasts, URL checks, the Retrofit service factory and the
     * login flag.
     */
    public MainApp thisApp;
    /**
     * Same object as `this`, kept so anonymous listeners and callbacks can reach the activity,
     * since inside them `this` is the listener.
     */
    private Activity thisActi;

    private ConstraintLayout loading;
    /**
     * Request handles are kept in fields; `onBackPressed` uses `callOrderAlert` to cancel a
     * pending alert fetch.
     */
    private Call<OrderAccResponseV3Json> callOrderAcc;
    private Call<OrderAlertResponseV3Json> callOrderAlert;

    /**
     * Transaction id taken from the `Idtransaksi` intent extra and sent with both the alert and
     * the accept request.
     */
    private String Idtransaksi;

    private TickTockView timer;

    private PowerManager.WakeLock wl;
    private MediaPlayer BG;
    /**
     * Counts accept taps since the last reply; both accept callbacks reset it to 0, so only the
     * first tap of a pending round sends a request.
     */
    private int btn_acc_submitted = 0;
    private TextView orderalert_msg;

    private MaterialButton orderAccept;
    private MaterialButton orderClose;

    /**
     * Accept endpoint, empty until the alert reply provides it; `getOrderAcc` refuses to send
     * while `validUrl` rejects it.
     */
    private String urlacc;
    /**
     * Set from the alert reply; when true the accept button is clicked in code and the timer is
     * hidden after the accept reply.
     */
    private boolean autobid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_alert_v3);

        this.thisApp = (MainApp) getApplication();
        this.thisActi = this;

        urlacc = "";
        autobid = false;
        orderalert_msg = this.findViewById(R.id.orderalert_msg);
        orderalert_msg.setVisibility(View.GONE);

        orderAccept = findViewById(R.id.orderAccept);
        orderClose = findViewById(R.id.orderClose);

        // Both buttons stay hidden until a reply decides which one applies: accept after a live
        // alert, close after an accept reply.
        orderAccept.setVisibility(View.GONE);
        orderClose.setVisibility(View.GONE);

        //region orderAccept button
        orderAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: the first tap raises the count to 1 and sends the request; a second tap
                // before the reply raises it to 2 and only shows the "wait" toast.
                btn_acc_submitted++;
                if (btn_acc_submitted > 1) {
                    // button di klik sebelum response-nya keluar
                    thisApp.showAToast(thisActi,getString(R.string.msg_waitingprocess),AToast.error);
                } else {
                    getOrderAcc();
                }
            }
        });
        //endregion

        //region orderClose button
        orderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing the alert leaves it for the main screen; `finishAffinity` finishes every
                // activity below this one in the same task, so back does not return here.
                Intent intent = new Intent(getBaseContext(), ActivityMain.class);
                startActivity(intent);
                finishAffinity();
            }
        });
        //endregion

        this.loading = findViewById(R.id.loading);
        this.loading.setVisibility(View.GONE);

        // The extra is required; `finish()` only schedules the close, so `onCreate` still runs to
        // the end after the error toast.
        Idtransaksi = getIntent().getStringExtra("Idtransaksi");
        if (Idtransaksi == null || Idtransaksi.equals("")) {
            thisApp.showAToast(thisActi,getString(R.string.app_errextras),AToast.error);
            finish();
        }

        // The fetch is asynchronous, so the sound starts at once and the timer listener below is
        // set up before any reply arrives.
        getOrderAlert();
        playSound();

        timer = findViewById(R.id.timer);
        // The listener only formats text; the countdown itself starts later in `getOrderAlert`
        // once the server's timer length is known.
        if (timer!=null) {
            // set the OnTickListener
            timer.setOnTickListener(new TickTockView.OnTickListener() {
                @Override
                public String getText(long millis) {
                    // integer division trims the remainder
                    int minutes = (int) (millis/60000 % 60);
                    // Example: 95,500 ms gives minutes = 1 and secs = 35, so the total is 95.
                    // Whole hours are dropped by `% 60`, so 3,605,000 ms shows 5.
                    int secs = (int) (millis/1000) % 60;
                    int total = (minutes*60)+secs;
                    // At zero the alert has expired, so the driver is sent to the main screen and
                    // this task is cleared, just as the close button does.
                    if(total==0) {
                        Intent intent = new Intent(getBaseContext(), ActivityMain.class);
                        startActivity(intent);
                        finishAffinity();
                    }
                    // The label shows the remaining time as a plain count of seconds, not as
                    // minutes and seconds.
                    return String.valueOf(total);
                }
            });
        }

        Window win = thisActi.getWindow();
        // These flags let the alert light the screen and appear over the lock screen, so a locked
        // device still shows the order.
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Log.e(TAG, "Idtransaksi : "+Idtransaksi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the looping alert sound and the countdown so neither keeps running after the
        // activity is gone.
        BG.stop();
        timer.stop();
    }

    @Override
    public void onBackPressed() {
        // A pending alert fetch is cancelled so its reply cannot update views or open screens
        // after the user has left.
        if ((callOrderAlert != null) && (callOrderAlert.isExecuted())) {
            callOrderAlert.cancel();
        }
        Intent intent = new Intent(thisActi, ActivityMain.class);
        startActivity(intent);
        thisActi.finishAffinity();
        finish();
    }

    private void playSound() {
        // The sound loops until `onDestroy` stops it; `MediaPlayer.create` already prepares the
        // player, so `start()` can follow at once.
        BG = MediaPlayer.create(getBaseContext(), R.raw.kururio_2);
        BG.setLooping(true);
        BG.setVolume(100, 100);
        BG.start();

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A single 2000 ms vibration, unlike the sound, which keeps looping.
        v.vibrate(2000);
    }

    public void getOrderAcc() {

        // `urlacc` stays empty until the alert reply sets it, so a tap before then only shows the
        // URL error toast.
        if (thisApp.validUrl(urlacc)) {
            this.loading.setVisibility(View.VISIBLE);

            ApiServices getOrderAccApi = thisApp.getServiceGson(ApiServices.class);
            // The transaction id goes to the server-supplied endpoint; the reply is parsed with
            // Gson into `OrderAccResponseV3Json`.
            callOrderAcc = getOrderAccApi.get_orderaccV3(urlacc, Idtransaksi);
            callOrderAcc.enqueue(new Callback<OrderAccResponseV3Json>() {
                @Override
                public void onResponse(Call<OrderAccResponseV3Json> call, Response<OrderAccResponseV3Json> response) {
                    loading.setVisibility(View.GONE);
                    // Reset on every reply so a later tap can send again.
                    btn_acc_submitted = 0;
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()!=null) {
                            // An expired session clears the login flag and restarts at the splash
                            // screen, dropping the whole task.
                            if (response.body().getStatus().equals("loginexpired")) {
                                // tampilkan msg
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                // back to log in
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.success);
                            } else {
                                // Any other status counts as a refusal; its message is shown both
                                // as a toast and in the banner on the alert screen.
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                orderalert_msg.setVisibility(View.VISIBLE);
                                orderalert_msg.setText(response.body().getMsg());
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                        }
                        // Once the server has answered with a readable body, whatever the status,
                        // the order can no longer be accepted from here, so only close stays
                        // visible.
                        orderAccept.setVisibility(View.GONE);
                        orderClose.setVisibility(View.VISIBLE);
                        // hide timer if autobid
                        if (autobid) {
                            // With autobid the driver never decides, so the countdown is stopped
                            // and hidden, and its zero-time redirect cannot fire.
                            timer.setVisibility(View.GONE);
                            timer.stop();
                        }
                    } else {
                        // A non-2xx HTTP reply is only logged; the buttons keep their state and
                        // the accept button can be tapped again.
                        Log.e(TAG,getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<OrderAccResponseV3Json> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    btn_acc_submitted = 0;
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                    // Showing a fragment through a destroyed fragment manager throws, so the
                    // reload sheet is shown only while the activity's manager is alive.
                    if (!getSupportFragmentManager().isDestroyed()) {
                        ReloadBottomSheetV3 reloadBS = new ReloadBottomSheetV3(thisActi);
                        reloadBS.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                            @Override
                            public void click() {
                            }
                        });
                        reloadBS.show(getSupportFragmentManager(), reloadBS.getTag());
                    }
                }
            });
        } else {
            thisApp.showAToast(thisActi, getString(R.string.msg_errorurlapi),AToast.error);
        }

    }

    public void getOrderAlert() {

        // The alert endpoint is fixed here, unlike the accept endpoint, which comes from this
        // request's reply.
        final String finalurlapi = "https://driver.example/ipa/driver/orderalert/";
        if (thisApp.validUrl(finalurlapi)) {
            this.loading.setVisibility(View.VISIBLE);

            ApiServices getOrderUpdateApi = thisApp.getServiceGson(ApiServices.class);
            callOrderAlert = getOrderUpdateApi.get_orderalertV3(finalurlapi, Idtransaksi);
            callOrderAlert.enqueue(new Callback<OrderAlertResponseV3Json>() {
                @Override
                public void onResponse(Call<OrderAlertResponseV3Json> call, Response<OrderAlertResponseV3Json> response) {
                    loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // A reply without a status is treated as unreadable JSON and only logged,
                        // leaving the screen blank apart from the sound.
                        if (response.body().getStatus()!=null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                // tampilkan msg
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                // back to log in
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {

                                // The server can order the alert closed, for example when the
                                // order is already gone, and the activity then just finishes.
                                if (!response.body().isClose()) {
                                    // The accept button is shown before the order list is checked,
                                    // but an empty list finishes the activity anyway.
                                    orderAccept.setVisibility(View.VISIBLE);

                                    List<Order> orders = response.body().getOrders();
                                    if (orders.size()==0) {
                                        finish();
                                        return;
                                    }

                                    // `urlacc` must be set before `performClick`, because the
                                    // click calls `getOrderAcc`, which checks it at once.
                                    urlacc = response.body().getUrlact();
                                    autobid = response.body().isAutobid();
                                    if (autobid) {
                                        // `performClick` runs the same listener as a tap, so the
                                        // double-submit counter also guards autobid.
                                        orderAccept.performClick();
                                    }

                                    // only the first order is shown
                                    Order order = orders.get(0);
                                    // A null first entry leaves every order view and the countdown
                                    // unset; only the buttons set above show.
                                    if (order!=null) {
                                        // isi recycler boxket
                                        if (order.getBoxkets()!=null && order.getBoxkets().size()>0) {
                                            // Each list gets a fresh adapter on a one-column grid,
                                            // which works as a plain vertical list.
                                            OrderDetailBoxketAdapter _boxketAdapter = new OrderDetailBoxketAdapter(thisActi);
                                            RecyclerView _boxketrecyclerview = findViewById(R.id.boxket_recyclerview);
                                            _boxketrecyclerview.setLayoutManager(new GridLayoutManager(thisActi, 1));
                                            _boxketrecyclerview.setAdapter(_boxketAdapter);
                                            _boxketAdapter.addAll(order.getBoxkets());
                                        }
                                        // order location info, hidden when there is no order id
                                        LinearLayout _order_layout_lokasi = findViewById(R.id.order_layout_lokasi);
                                        // The location block opens only when the order id is
                                        // non-null and the transaction id inside the order is not
                                        // empty; each text inside is set only when its own value
                                        // is non-null, so unset fields keep their layout text.
                                        if (order.getOrder_id()!=null && !order.getId_transaksi().equals("")) {
                                            _order_layout_lokasi.setVisibility(View.VISIBLE);
                                            TextView order_id = findViewById(R.id.order_id);
                                            TextView order_time = findViewById(R.id.order_time);
                                            TextView order_orig_title = findViewById(R.id.order_orig_title);
                                            TextView order_orig_desc = findViewById(R.id.order_orig_desc);
                                            TextView order_dest_title = findViewById(R.id.order_dest_title);
                                            TextView order_dest_desc = findViewById(R.id.order_dest_desc);
                                            TextView order_jarak = findViewById(R.id.order_jarak);
                                            TextView order_status_text = findViewById(R.id.order_status_text);
                                            if (order.getOrder_id()!=null) {
                                                order_id.setText(order.getOrder_id());
                                            }
                                            if (order.getOrder_time()!=null) {
                                                order_time.setText(order.getOrder_time());
                                            }
                                            if (order.getOrder_orig_title()!=null) {
                                                order_orig_title.setText(order.getOrder_orig_title());
                                            }
                                            if (order.getOrder_orig_desc()!=null) {
                                                order_orig_desc.setText(order.getOrder_orig_desc());
                                            }
                                            if (order.getOrder_dest_title()!=null) {
                                                order_dest_title.setText(order.getOrder_dest_title());
                                            }
                                            if (order.getOrder_dest_desc()!=null) {
                                                order_dest_desc.setText(order.getOrder_dest_desc());
                                            }
                                            if (order.getOrder_jarak()!=null) {
                                                order_jarak.setText(order.getOrder_jarak());
                                            }
                                            if (order.getOrder_status_text()!=null) {
                                                order_status_text.setText(order.getOrder_status_text());
                                                // `Color.parseColor` throws
                                                // `IllegalArgumentException` on a null or malformed
                                                // colour string, so the status text needs both
                                                // colour fields as well as its text.
                                                order_status_text.setTextColor(Color.parseColor(order.getOrder_status_tewar()));
                                                // The background drawable is tinted with `SRC_ATOP`,
                                                // so its shape stays and only its colour changes to
                                                // the server value.
                                                order_status_text.getBackground().setColorFilter(Color.parseColor(order.getOrder_status_bawar()), PorterDuff.Mode.SRC_ATOP);
                                            }
                                        } else {
                                            _order_layout_lokasi.setVisibility(View.GONE);
                                        }
                                        // list detail order
                                        LinearLayout _order_produk_layout = findViewById(R.id.order_produk_layout);
                                        // The product section is hidden when there are no
                                        // products, unlike the summary and image lists, which
                                        // simply stay empty.
                                        if (order.getProduks()!=null && order.getProduks().size()>0) {
                                            _order_produk_layout.setVisibility(View.VISIBLE);
                                            OrderDetailProdukAdapter _produkAdapter = new OrderDetailProdukAdapter(thisActi);
                                            RecyclerView _produkrecyclerview = findViewById(R.id.produk_recyclerview);
                                            _produkrecyclerview.setLayoutManager(new GridLayoutManager(thisActi, 1));
                                            _produkrecyclerview.setAdapter(_produkAdapter);
                                            // add list data
                                            _produkAdapter.addAll(order.getProduks());
                                            _produkAdapter.setClickListener(new OrderDetailProdukAdapter.ClickListener() {
                                                @Override
                                                public void click(Produk produk) {

                                                }
                                            });
                                        } else {
                                            _order_produk_layout.setVisibility(View.GONE);
                                        }

                                        // list summary order
                                        if (order.getHargros()!=null && order.getHargros().size()>0) {
                                            OrderDetailHargroAdapter _hargroAdapter = new OrderDetailHargroAdapter(thisActi);
                                            RecyclerView _hargrorecyclerview = findViewById(R.id.hargro_recyclerview);
                                            _hargrorecyclerview.setLayoutManager(new GridLayoutManager(thisActi, 1));
                                            _hargrorecyclerview.setAdapter(_hargroAdapter);
                                            // add list data
                                            _hargroAdapter.addAll(order.getHargros());
                                        }

                                        // preview images
                                        if (order.getOrdimgs()!=null && order.getOrdimgs().size()>0) {
                                            OrderDetailImageAdapter _imageAdapter = new OrderDetailImageAdapter(thisActi);
                                            RecyclerView _imagerecyclerview = findViewById(R.id.previmgRecycleview);
                                            _imagerecyclerview.setLayoutManager(new GridLayoutManager(thisActi, 1));
                                            _imagerecyclerview.setAdapter(_imageAdapter);
                                            // set click action buat detail
                                            _imageAdapter.setClickListener(new OrderDetailImageAdapter.ClickListener() {
                                                @Override
                                                public void click(OrdImg img) {
                                                    // Tapping a preview opens a zoom screen with the
                                                    // image's title and image value as extras.
                                                    Intent intent = new Intent(thisActi, ActivityZoomImage.class);
                                                    intent.putExtra("title",img.getTitle());
                                                    intent.putExtra("uimg",img.getUimg());
                                                    startActivity(intent);
                                                }
                                            });
                                            _imageAdapter.addAll(order.getOrdimgs());
                                        }

                                        // set timer
                                        int seconds = response.body().getOrduptimer();
                                        Calendar _d1 = Calendar.getInstance();
                                        _d1.add(Calendar.SECOND, seconds);
                                        // Example: with 30 seconds the timer runs from one second
                                        // before now to 30 seconds after now, so its first label
                                        // shows about 30.
                                        Calendar _d2 = Calendar.getInstance();
                                        _d2.add(Calendar.SECOND, -1);
                                        if (timer!=null) {
                                            // The countdown starts only after the order views are
                                            // filled; when it reaches zero the tick listener set
                                            // in `onCreate` sends the driver back to the main
                                            // screen.
                                            timer.start(_d2, _d1);
                                        }
                                    }
                                } else {
                                    // jika perintah close alert
                                    finish();
                                }
                            } else {
                                // Statuses other than success or loginexpired are only logged;
                                // nothing on screen changes.
                                Log.e(TAG,getString(R.string.msg_jsonnotvalid)+" getOrderUpdate (Not Success)");
                            }
                        } else {
                            Log.e(TAG,getString(R.string.msg_jsonnotvalid)+" getOrderUpdate (Status)");
                        }
                    } else {
                        // A non-2xx HTTP reply is only logged, and no reload prompt is shown,
                        // unlike a network failure.
                        Log.e(TAG,getString(R.string.msg_jsonnotvalid)+" getOrderUpdate");
                    }
                }

                @Override
                public void onFailure(Call<OrderAlertResponseV3Json> call, Throwable t) {
                    loading.setVisibility(View.GONE);
                    // The failure message is logged before the generic error line.
                    Log.e(TAG, t.getMessage());
                    Log.e(TAG,getString(R.string.msg_jsonnotvalid)+" getOrderUpdate (Failure)");

                    // On a network failure the same reload bottom sheet as the accept path is
                    // shown, guarded against a destroyed fragment manager.
                    if (!getSupportFragmentManager().isDestroyed()) {
                        ReloadBottomSheetV3 reloadBS = new ReloadBottomSheetV3(thisActi);
                        reloadBS.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                            @Override
                            public void click() {
                            }
                        });
                        reloadBS.show(getSupportFragmentManager(), reloadBS.getTag());
                    }
                }
            });
        }

    }

}
