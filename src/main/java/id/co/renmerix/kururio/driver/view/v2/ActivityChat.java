/*
 * Shows the chat thread for one order, which arrives as the "dataorder" extra, lets the driver
 * send messages, and keeps the list in step with the server. onCreate reads the order and wires
 * the views and the send button. onStart registers a broadcast receiver and loads the list, and
 * onStop removes the receiver. The send reply, get_chatlist (used by onStart, the swipe refresh
 * and the receiver) each replace the shared chats list, hand it to the adapter and scroll to the
 * newest entry. A reply with status "loginexpired" sends the user to the splash screen and closes
 * every activity in the task.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v2.ChatListAdapter;
import id.co.renmerix.kururio.driver.model.v2.Chat;
import id.co.renmerix.kururio.driver.model.v2.GetChatListResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetChatSendResponseJson;
import id.co.renmerix.kururio.driver.model.v2.OrderFoodStatus;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so the swipe layout can call onRefresh on this activity directly.
 */
public class ActivityChat extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG				    = "ActivityChat";
    public MainApp thisApp;
    private Activity thisActi;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView chatlistRecyclerView;
    private ChatListAdapter chatListAdapter;
    /**
     * Null until the first send or the first successful list reply; each successful server reply
     * replaces it as a whole rather than merging into it.
     */
    private List<Chat> chats;
    private EditText chattext;
    /**
     * The order whose id goes into every chat request and is matched against incoming broadcasts.
     */
    private TransaksiRide transaksiRide;
    /**
     * Reacts to order status broadcasts while the screen is started, either reloading the chat or
     * closing the screen.
     */
    private BroadcastReceiver mMessageReceiverChat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            Log.e(TAG, "Receive Broadcast mMessageReceiverChat");
            try {
                // Both extras must be present and non-null; a broadcast missing either one is
                // ignored.
                if (intent.hasExtra("status") && intent.hasExtra("id_transaksi")) {
                    String sstatus = intent.getStringExtra("status");
                    String sid_transaksi = intent.getStringExtra("id_transaksi");
                    if (sstatus == null || sid_transaksi == null) return;
                    Log.e(TAG, sid_transaksi);
                    Log.e(TAG, sstatus);
                    // Only broadcasts for the order shown here are acted on; broadcasts for other
                    // orders fall through with no effect.
                    if (transaksiRide.getIdTransaksi() != null && sid_transaksi.equals(transaksiRide.getIdTransaksi())) {
                        Log.e(TAG, "Receive Transaksi OK");
                        // Statuses are compared as the string form of the OrderFoodStatus values.
                        // For example, a "status" extra equal to
                        // String.valueOf(OrderFoodStatus.Start) means the order is still active,
                        // so the chat is reloaded.
                        if (sstatus.equals(String.valueOf(OrderFoodStatus.DriverAtMerchant)) || sstatus.equals(String.valueOf(OrderFoodStatus.Start)) || sstatus.equals(String.valueOf(OrderFoodStatus.DriverAcc)) || sstatus.equals(String.valueOf(OrderFoodStatus.MerchantAcc))) {
                            get_chatlist();
                        } else if (sstatus.equals(String.valueOf(OrderFoodStatus.Canceled)) || sstatus.equals(String.valueOf(OrderFoodStatus.Rejected)) || sstatus.equals(String.valueOf(OrderFoodStatus.Finish)) || sstatus.equals(String.valueOf(OrderFoodStatus.MerchantReject))) {
                            // Cancelled, rejected, finished and merchant-rejected orders close the
                            // chat. Any other status leaves the screen as it is.
                            finish();
                        }
                    }
                }
            } catch (IllegalArgumentException ie) { ie.printStackTrace(); }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        thisApp = (MainApp) getApplication();
        thisActi = this;
        // A blank order is set first and is then replaced by the extra read below.
        transaksiRide = new TransaksiRide();

        if (getIntent().getExtras() == null) {
            thisApp.showAToast(thisActi, getString(R.string.app_errextras), AToast.error);
            finish();
            return;
        }
        // The extra must hold a serialized TransaksiRide under the key "dataorder"; a missing key
        // gives null, which is handled just below.
        transaksiRide = (TransaksiRide) getIntent().getExtras().getSerializable("dataorder");
        if (transaksiRide == null) {
            thisApp.showAToast(thisActi, getString(R.string.app_errextras), AToast.error);
            finish();
            return;
        }
        // finish() is requested for an order that is already finished, but there is no return, so
        // the rest of onCreate still runs.
        if (transaksiRide.getStatus() == OrderFoodStatus.Finish) {
            finish();
        }

        //Initialize SwipeRefreshLayout
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // A pull-down gesture calls onRefresh, which reloads the list.
        swipeRefresh.setOnRefreshListener(this);

        chatlistRecyclerView = findViewById(R.id.chatlistRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActi);
        // The adapter starts empty and is filled by addAll whenever chats changes.
        chatListAdapter = new ChatListAdapter(thisActi);
        chatlistRecyclerView.setLayoutManager(linearLayoutManager);
        chatlistRecyclerView.setAdapter(chatListAdapter);
        chatlistRecyclerView.setNestedScrollingEnabled(true);
        chatListAdapter.setClickListener(new ChatListAdapter.ClickListener() {
            @Override
            public void click(Chat data, int type, View view, int position) {

            }
        });

        TextView tvnamapel = findViewById(R.id.topbar_title);
        // The title bar shows the customer's name from the order.
        tvnamapel.setText(transaksiRide.getNama_pelanggan());
        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chattext = findViewById(R.id.chattext);
        View btnchatsend = findViewById(R.id.btn_chatsend);
        btnchatsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a message of only spaces has length 0 and is not sent.
                String isi = chattext.getText().toString().trim();
                if (isi.length() > 0) {
                    chattext.setText("");
                    // The new message is shown at once as the driver's own, with status 0, before
                    // the server has answered.
                    Chat  chat1 = new Chat();
                    chat1.setChat_isme(true);
                    chat1.setChat_isi(isi);
                    chat1.setChat_status(0);
                    Calendar now = Calendar.getInstance();
                    int jam =now.get(Calendar.HOUR_OF_DAY);
                    int menit=now.get(Calendar.MINUTE);
                    // An hour or minute below 10 gets a leading zero, so 9:05 becomes "09:05",
                    // while 14:30 stays "14:30".
                    String smenit = (menit >= 10 ? "" : "0") + String.valueOf(menit);
                    if (jam >= 10) chat1.setChat_cdate(String.valueOf(jam)+":"+smenit);
                    else chat1.setChat_cdate("0"+String.valueOf(jam)+":"+smenit);
                    // list is not loaded yet when sending before the first chat list response
                    if (chats == null) chats = new ArrayList<>();
                    chats.add(chat1);
                    // The whole list is passed to the adapter each time, not just the new message.
                    chatListAdapter.addAll(chats);
                    // Scrolls to the last index; with three messages that is position 2, the one
                    // just added.
                    chatlistRecyclerView.scrollToPosition(chats.size()-1);

                    String chatsend_url = "https://driver.app.kururio.co.id/ipa/driver/chatsend/";
                    // Nothing is sent if validUrl rejects the address; the local message stays in
                    // the list either way.
                    if (thisApp.validUrl(chatsend_url)) {
                        ApiServices api = thisApp.getServiceGson(ApiServices.class);
                        // The request carries the order id and the trimmed text; the reply is
                        // handled on the callback.
                        api.do_chatsend(chatsend_url,transaksiRide.getIdTransaksi(),isi).enqueue(new Callback<GetChatSendResponseJson>() {
                            @Override
                            public void onResponse(Call<GetChatSendResponseJson> call, Response<GetChatSendResponseJson> response) {
                                if (response.isSuccessful()) {
                                    if (response.body().getStatus() != null) {
                                        // An expired login shows the server message, clears the
                                        // logged-in flag and restarts at the splash screen.
                                        // finishAffinity closes this screen and every activity
                                        // below it in the task.
                                        if (response.body().getStatus().equals("loginexpired")) {
                                            thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                            thisApp.isLoggedIn = false;
                                            Intent intent = new Intent(thisActi,ActivitySplash.class);
                                            startActivity(intent);
                                            thisActi.finishAffinity();
                                        } else {
                                            if (response.body().getStatus().equals("success")) {
                                                // On success, the server's list replaces the local
                                                // one, so the locally added message is swapped for
                                                // the server's version.
                                                chats = response.body().getChats();
                                                chatListAdapter.addAll(chats);
                                                chatlistRecyclerView.scrollToPosition(chats.size()-1);

                                            } else thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                        }
                                    } else thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                                } else Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                            }
                            @Override
                            public void onFailure(Call<GetChatSendResponseJson> call, Throwable t) {
                                // On a network failure, the locally added message stays in the
                                // list and only an error toast is shown.
                                Log.e(TAG, t.getMessage());
                                thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filterchat = new IntentFilter();
        // The action name must match the one used by whatever sends the order status broadcasts,
        // or the receiver never fires.
        filterchat.addAction("kururiodriver_chatkururio");
        // The receiver is registered while the screen is visible and removed in onStop.
        registerReceiver(mMessageReceiverChat, filterchat);
        // Loading here rather than in onCreate means the list is fetched again each time the
        // screen comes back into view.
        get_chatlist();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is caught and logged.
            unregisterReceiver(mMessageReceiverChat);
        } catch (IllegalArgumentException ie) { ie.printStackTrace(); }
    }

    @Override
    public void onRefresh() {
        get_chatlist();
        // The spinner is stopped right after the request is queued, not when the reply arrives.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Fetches the whole chat for this order and replaces chats with it. It handles the reply
     * statuses the same way as the send callback.
     */
    private void get_chatlist() {
        String chatread_url = "https://driver.app.kururio.co.id/ipa/driver/chatlist/";
        if (thisApp.validUrl(chatread_url)) {
            ApiServices api = thisApp.getServiceGson(ApiServices.class);
            // The request is asynchronous; the list on screen changes only inside onResponse.
            api.get_chatlist(chatread_url,transaksiRide.getIdTransaksi()).enqueue(new Callback<GetChatListResponseJson>() {
                @Override
                public void onResponse(Call<GetChatListResponseJson> call, Response<GetChatListResponseJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // The server reports an expired session through the body status, not
                            // the HTTP code, so it is checked before "success".
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi,ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    // The list from the server replaces chats entirely, including
                                    // any message added locally that the server does not yet
                                    // return.
                                    chats = response.body().getChats();
                                    chatListAdapter.addAll(chats);
                                    // Keeps the newest message in view after each reload.
                                    chatlistRecyclerView.scrollToPosition(chats.size()-1);

                                } else thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                    } else Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                }
                @Override
                public void onFailure(retrofit2.Call<GetChatListResponseJson> call, Throwable t) {
                    // A failed request leaves the current list on screen and shows an error toast.
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                }
            });
        }
    }
}
