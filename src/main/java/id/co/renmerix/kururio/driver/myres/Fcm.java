/*
 * Receives Firebase Cloud Messaging messages for the driver app and acts on each one according to
 * the numeric "type" entry in its data map. Depending on the type, it posts a system notification,
 * relays an id to in-app receivers through one of six action broadcasts, or starts an activity
 * directly. For incoming ride, food, send and market orders, it also wakes the screen first.
 * Data-map entries are turned into TransaksiRide or TransaksiFood objects by two mapping helpers.
 * Those objects travel as the "dataorder" extra into order screens and notification taps. The
 * broadcast Intent objects are built once in onCreate and reused for every later message.
 */
package id.co.renmerix.kururio.driver.myres;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.FCMType;
import id.co.renmerix.kururio.driver.model.v2.Fiturs;
import id.co.renmerix.kururio.driver.model.v2.KsendBundle;
import id.co.renmerix.kururio.driver.model.v2.OrderFoodStatus;
import id.co.renmerix.kururio.driver.model.v2.OrderRideStatus;
import id.co.renmerix.kururio.driver.model.v2.OrderSendStatus;
import id.co.renmerix.kururio.driver.model.v2.TransaksiFood;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.view.v2.ActivityChat;
import id.co.renmerix.kururio.driver.view.v2.ActivityGetKfood;
import id.co.renmerix.kururio.driver.view.v2.ActivityGetKpasar;
import id.co.renmerix.kururio.driver.view.v2.ActivityGetKsend;
import id.co.renmerix.kururio.driver.view.v2.ActivityGetOrder;
import id.co.renmerix.kururio.driver.view.v2.ActivityMain;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;
import id.co.renmerix.kururio.driver.view.v2.ActivityTestPesanan;
import id.co.renmerix.kururio.driver.view.v3.ActivityConnectTest;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderAlemuV3;
import id.co.renmerix.kururio.driver.view.v3.ActivityOrderAlertV3;

import java.util.Map;
import java.util.Objects;

public class Fcm extends FirebaseMessagingService {
    /**
     * Each of these Intents is created once and reused for every message. Extras added by putExtra
     * or putExtras accumulate on the same object, so a key sent earlier stays on later broadcasts
     * until a new value with the same key overwrites it.
     */
    Intent intentOrdrel, intentOrder, intentChat, intentTopup, intentWithdraw, intentKsend;

    private static final String CHANNEL_ID   = "";
    private static final String TAG          = "FCM";
    /**
     * The application object, cast to MainApp. It supplies the login flag that chooses
     * notification tap targets, the stored "idDriver" preference used by the chat filter, and the
     * token upload in onNewToken.
     */
    private MainApp thisApp;

    private KsendBundle ksendBundle;
    private TransaksiFood transaksiFood;
    /**
     * Holds the order mapped from the most recent ORDER or CHAT message. Each such message
     * replaces it, and the notification helpers read the copy passed to them rather than this
     * field.
     */
    private TransaksiRide transaksiRide;

    /**
     * The screen wake lock from the most recent wakeLock call made while the screen was off. Each
     * such call replaces it with a fresh lock, which expires on its own after its timeout.
     */
    private PowerManager.WakeLock wl;

    /**
     * Action strings for the broadcasts sent below. In-app receivers register for these exact
     * values, so changing one here breaks delivery unless the receiver side changes too.
     */
    public static final String BROADCAST_ORDREL   = "kururiodriver_ordrel";
    public static final String BROADCAST_ORDER    = "kururiodriver_order";
    public static final String BROADCAST_CHAT     = "kururiodriver_chatkururio";
    public static final String BROADCAST_TOPUP    = "kururiodriver_topup";
    public static final String BROADCAST_WITHDRAW = "kururiodriver_withdraw";
    public static final String BROADCAST_KSEND    = "kururiodriver_ksend";

    @Override
    public void onCreate() {
        // The broadcast Intents are built here, not at field declaration, so each is tied to its
        // action before any message arrives. onMessageReceived depends on them being non-null.
        thisApp       = (MainApp) getApplication();
        intentOrdrel  = new Intent(BROADCAST_ORDREL);
        intentOrder   = new Intent(BROADCAST_ORDER);
        intentChat    = new Intent(BROADCAST_CHAT);
        intentTopup   = new Intent(BROADCAST_TOPUP);
        intentWithdraw= new Intent(BROADCAST_WITHDRAW);
        intentKsend   = new Intent(BROADCAST_KSEND);
    }

    /**
     * Only reached from the ORDREL case, and only with a non-null, non-empty id, which is stored
     * under "id_transaksi" before the broadcast.
     */
    private void intentToOrdrel(String idTransaksi){
        intentOrdrel.putExtra("id_transaksi", idTransaksi);
        sendBroadcast(intentOrdrel);
    }

    /**
     * Copies every key of the given bundle onto the shared order Intent and broadcasts it. Keys
     * absent from this bundle keep whatever value an earlier call left on the Intent.
     */
    private void intentToOrder(Bundle datarequest){
        intentOrder.putExtras(datarequest);
        sendBroadcast(intentOrder);
    }

    /**
     * Works like intentToOrder, but on the shared chat Intent.
     */
    private void intentToChat(Bundle datarequest){
        intentChat.putExtras(datarequest);
        sendBroadcast(intentChat);
    }

    private void intentToTopup(String idTransaksi){
        // The id here comes straight from the data map and may be null when the sender leaves out
        // "id_topup".
        Log.e(TAG, idTransaksi);
        intentTopup.putExtra("id_topup", idTransaksi);
        sendBroadcast(intentTopup);
    }

    private void intentToWithdraw(String idTransaksi){
        // The id comes from the data map's "id_withdraw" entry and may be null if the sender omits
        // it.
        Log.e(TAG, idTransaksi);
        intentWithdraw.putExtra("id_withdraw", idTransaksi);
        sendBroadcast(intentWithdraw);
    }

    /**
     * Copies the bundle's keys onto the shared send-order Intent and broadcasts it; earlier keys
     * that are not overwritten remain.
     */
    private void intentToksend(Bundle datareqksend){
        intentKsend.putExtras(datareqksend);
        sendBroadcast(intentKsend);
    }

    /*NOTE : ORDER FITUR
        1, 2, 9, 10 : ride order
        3           : ORDER KFOOD
        4, 12       : ORDER KSEND
        11          : ORDER KPASAR
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // The data map is logged before any type handling, so every message shows up in the log,
        // including those whose type is unknown or has no case.
        Log.e(TAG,remoteMessage.getData().toString());
        RemoteMessage.Notification notif = remoteMessage.getNotification();
        Map<String, String> data         = remoteMessage.getData();

        // A message with no "type" key skips the switch and goes to the notification-only branch
        // below.
        String type = data.get("type");
        if (type != null){
            // The type must be a decimal integer string. A value such as "abc" makes
            // Integer.parseInt throw NumberFormatException, which leaves this method, and a number
            // with no matching case falls to default and does nothing.
            switch (Integer.parseInt(type)){
                // An order id is relayed only when it is present and non-empty. For example,
                // "id_transaksi"="" wakes nothing, posts nothing and broadcasts nothing.
                case FCMType.ORDREL:
                    String idTransaksi = data.get("id_transaksi");
                    if(idTransaksi != null) {
                        if (!idTransaksi.equals("")) {
                            Log.e(TAG, "FCM ORDREL : " + idTransaksi);
                            wakeLock();
                            if (notif != null) sendNotificationGlobal(notif.getTitle(), notif.getBody());
                            intentToOrdrel(idTransaksi);
                        }
                    }
                    break;

                case FCMType.ORDER:
                    // The screen is woken for every ORDER message before the alert style is
                    // checked, so the activity started below can appear on a dark screen.
                    wakeLock();

                    // With "alerttype"="global", the order is mapped and notified. The alert
                    // screen opens only while the status equals OrderRideStatus.SEARCH, and it
                    // receives just the id under "Idtransaksi", not the whole order.
                    if(data.get("alerttype") !=null && Objects.equals(data.get("alerttype"), "global") ) {
                        transaksiRide = maptotransaksi(data);
                        if (notif != null) sendNotificationTransaksi(notif.getTitle(), notif.getBody(), transaksiRide);

                        if (transaksiRide.getStatus() == OrderRideStatus.SEARCH){
                            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                            // context. FLAG_ACTIVITY_CLEAR_TASK removes the activities already in
                            // that task, so the alert becomes its only screen.
                            Intent getOrder = new Intent(getBaseContext(), ActivityOrderAlertV3.class);
                            getOrder.putExtra("Idtransaksi", transaksiRide.getIdTransaksi());
                            getOrder.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(getOrder);
                        }
                    }else if (data.get("alerttype") !=null && Objects.equals(data.get("alerttype"), "multi") ) {

                        // A multi-order alert uses the generic notification, so tapping it opens
                        // the main or splash screen rather than a specific order.
                        if (notif != null) sendNotificationGlobal(notif.getTitle(), notif.getBody());

                        // The multi-order screen starts only with a non-empty "idmulcall", which
                        // it receives under the differently spelled key "id_mulcall".
                        if (data.get("idmulcall") !=null && !Objects.equals(data.get("idmulcall"), "")) {
                            Intent getOrder = new Intent(getBaseContext(), ActivityOrderAlemuV3.class);
                            getOrder.putExtra("id_mulcall", data.get("idmulcall"));
                            getOrder.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(getOrder);
                        }

                    }else {
                        // Without an alert type, routing depends on the order's feature code. A
                        // feature code with no matching case maps the order but neither notifies
                        // nor opens anything.
                        transaksiRide = maptotransaksi(data);

                        switch (transaksiRide.getOrderFitur()) {
                            case Fiturs.FiturKMOTOR:
                            case Fiturs.FiturKMOBIL:
                            case Fiturs.FiturKLMOBI:
                            case Fiturs.FiturKWANITA:
                                // The notification is posted whatever the status, but the order
                                // screen below opens only while the order is still being searched
                                // for.
                                if (notif != null)
                                    sendNotificationTransaksi(notif.getTitle(), notif.getBody(), transaksiRide);

                                if (transaksiRide.getStatus() == OrderRideStatus.SEARCH) {
                                    Intent getOrder = new Intent(getBaseContext(), ActivityGetOrder.class);
                                    Bundle datapesanan = new Bundle();
                                    // The whole mapped order is passed as a Serializable under
                                    // "dataorder", the same key the notification tap intents use.
                                    datapesanan.putSerializable("dataorder", transaksiRide);
                                    getOrder.putExtras(datapesanan);
                                    getOrder.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(getOrder);
                                }
                                break;

                            case Fiturs.FiturKFOOD:
                                // The food object is mapped and stored in its field. The
                                // notification, the status check and the "dataorder" extra below
                                // all use transaksiRide, whose status is compared against the food
                                // status constant.
                                transaksiFood = maptotransaksifood(data);

                                if (notif != null)
                                    sendNotificationTransaksi(notif.getTitle(), notif.getBody(), transaksiRide);

                                // ActivityGetKfood opens only when the mapped status equals
                                // OrderFoodStatus.Search, the food counterpart of the ride search
                                // check.
                                if (transaksiRide.getStatus() == OrderFoodStatus.Search) {
                                    Intent getOrder = new Intent(getBaseContext(), ActivityGetKfood.class);
                                    Bundle datapesanan = new Bundle();
                                    datapesanan.putSerializable("dataorder", transaksiRide);
                                    getOrder.putExtras(datapesanan);
                                    getOrder.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(getOrder);
                                }
                                break;

                            case Fiturs.FiturKSEND:
                            case Fiturs.FiturKPICKUP:
                                // Send and pickup orders share this branch and differ only in the
                                // feature code that led here.
                                if (notif != null)
                                    sendNotificationTransaksi(notif.getTitle(), notif.getBody(), transaksiRide);

                                // The status here is compared with OrderSendStatus.SEARCH, so a
                                // send order opens ActivityGetKsend only while it is still being
                                // searched for.
                                if (transaksiRide.getStatus() == OrderSendStatus.SEARCH) {
                                    Intent getOrder = new Intent(getBaseContext(), ActivityGetKsend.class);
                                    Bundle datapesanan = new Bundle();
                                    datapesanan.putSerializable("dataorder", transaksiRide);
                                    getOrder.putExtras(datapesanan);
                                    getOrder.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(getOrder);
                                }
                                break;

                            case Fiturs.FiturKPASAR:
                                // As in the food case, the food mapping is stored, while the
                                // notification and the launched screen both receive transaksiRide.
                                transaksiFood = maptotransaksifood(data);

                                if (notif != null)
                                    sendNotificationTransaksi(notif.getTitle(), notif.getBody(), transaksiRide);

                                if (transaksiRide.getStatus() == OrderFoodStatus.Search) {
                                    Intent getOrder = new Intent(getBaseContext(), ActivityGetKpasar.class);
                                    Bundle datapesanan = new Bundle();
                                    datapesanan.putSerializable("dataorder", transaksiRide);
                                    getOrder.putExtras(datapesanan);
                                    getOrder.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(getOrder);
                                }
                                break;
                        }
                    }
                    break;

                case FCMType.WITHDRAW:
                    // Both the notification and the broadcast need a notification payload, so a
                    // data-only withdraw message is dropped silently.
                    if(notif!=null) {
                        sendNotificationGlobal(notif.getTitle(), notif.getBody());
                        intentToWithdraw(data.get("id_withdraw"));
                    }
                    break;

                case FCMType.CHAT:
                    String fromId = data.get("fromid");
                    // A chat message without "fromid" is ignored completely, and the order is not
                    // even mapped.
                    if(fromId != null) {
                        transaksiRide = maptotransaksi(data);
                        // The sender id is passed through MD5.md5 before comparison, because the
                        // stored "idDriver" preference is compared in that form. When the two are
                        // equal, no notification or broadcast follows.
                        String md5FromId = MD5.md5(fromId);
                        Log.e(TAG, thisApp.getvalPref_global("idDriver"));
                        Log.e(TAG, md5FromId);
                        if (!md5FromId.equals(thisApp.getvalPref_global("idDriver"))) {
                            if (notif != null) {
                                Log.e(TAG, String.valueOf(transaksiRide.getStatus()));
                                sendNotificationChat(notif.getTitle(), notif.getBody(), transaksiRide);
                            }
                            // These extras are put on the shared chat Intent directly rather than
                            // through intentToChat. The status is converted to a string, so
                            // receivers must read it with getStringExtra.
                            intentChat.putExtra("id_transaksi", transaksiRide.getIdTransaksi());
                            intentChat.putExtra("status", String.valueOf(transaksiRide.getStatus()));
                            sendBroadcast(intentChat);
                        }
                    }
                    break;

                case FCMType.TOPUP:
                    // As with withdrawals, a top-up message needs a notification payload to be
                    // shown or relayed.
                    if(notif!=null) {
                        sendNotificationGlobal(notif.getTitle(), notif.getBody());

                        intentToTopup(data.get("id_topup"));

                        // These three optional entries are only written to the log when present
                        // and have no other effect.
                        String entityBody = data.get("entityBody");
                        if(entityBody != null)      Log.e(TAG, "TOPUP : "+entityBody);

                        String sqlqrislog = data.get("sqlqrislog");
                        if(sqlqrislog != null)      Log.e(TAG, "TOPUP : "+sqlqrislog);

                        String errorqrislog = data.get("errorqrislog");
                        if(errorqrislog != null)    Log.e(TAG, "TOPUP : "+errorqrislog);
                    }
                    break;

                case FCMType.CONNECTTEST:
                    // The screen is woken so the test activity can appear even while the device is
                    // idle.
                    wakeLock();

                    Intent connecttest = new Intent(getBaseContext(), ActivityConnectTest.class);
                    // The "connecttestdata" value is passed through as-is and is null when the
                    // sender leaves it out.
                    connecttest.putExtra("connecttestdata", data.get("connecttestdata"));
                    // Only FLAG_ACTIVITY_NEW_TASK is set here, without CLEAR_TASK, so screens
                    // already in the task remain beneath the test screen.
                    connecttest.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    startActivity(connecttest);
                    break;

                case FCMType.TESTDATA:
                    Log.e(TAG, "TESTDATA");
                    // The title and body come from the data map, not a notification payload, so
                    // the notification is posted even for a data-only message. Missing keys give
                    // null text.
                    String testtitleData = data.get("data_title");
                    String testmsgData   = data.get("data_msg");

                    sendNotificationGlobal(testtitleData, testmsgData);

                    Intent testpesanan = new Intent(getBaseContext(), ActivityTestPesanan.class);
                    testpesanan.putExtra("title", testtitleData);
                    testpesanan.putExtra("msg", testmsgData);
                    testpesanan.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(testpesanan);
                    break;

                case FCMType.TESTNOTIF:
                    Log.e(TAG, "TESTNOTIF");
                    // These defaults are what the test screen shows when the message has no
                    // notification payload; in that case no notification is posted.
                    String testtitleNotif = "TESTNOTIF";
                    String testmsgNotif   = "DATA TESTNOTIF";

                    if(notif != null) {
                        testtitleNotif = notif.getTitle();
                        testmsgNotif   = notif.getBody();

                        // A notification is posted only when a payload exists, but the test screen
                        // below is started in either case.
                        sendNotificationGlobal(testtitleNotif, testmsgNotif);
                    }

                    Intent testnotifpesanan = new Intent(getBaseContext(), ActivityTestPesanan.class);
                    testnotifpesanan.putExtra("title", testtitleNotif);
                    testnotifpesanan.putExtra("msg", testmsgNotif);
                    testnotifpesanan.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(testnotifpesanan);
                    break;

                default:
                    break;
            }
        }else {
            // Messages without a type only produce a notification, and only when they carry a
            // notification payload.
            Log.e(TAG, "NOTIF ONLY");
            if(notif!=null) sendNotificationGlobal(notif.getTitle(), notif.getBody());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Each new registration token is handed to MainApp.set_fcmidtoserver as soon as it is
        // issued, so the server can keep addressing this device.
        thisApp.set_fcmidtoserver(token);
    }

    /**
     * Tapping opens ActivityMain for a logged-in driver and ActivitySplash otherwise, with an
     * empty bundle of extras, on the default channel with the standard notification sound.
     */
    private void sendNotificationGlobal(String title, String messageBody){
        Intent intent;
        Bundle bundle = new Bundle();
        // The login flag is read when the notification is posted, not when it is tapped, so a
        // driver who logs out in between still gets the screen chosen here.
        if((thisApp.isLoggedIn)) {
            intent = new Intent(this, ActivityMain.class);
        }else {
            intent = new Intent(this, ActivitySplash.class);
        }

        intent.putExtras(bundle);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent;

        // Apps targeting Android 12 or later must state whether a PendingIntent is mutable, so
        // FLAG_IMMUTABLE is added where the API exists. FLAG_ONE_SHOT makes the pending intent
        // usable only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // At least API 23+
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        String channelId = getString(R.string.app_default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notif_kururio_driver_o)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // The full-screen intent lets the system launch the tap target directly when the device is
        // locked or the screen is off, instead of only showing a heads-up notification.
        notificationBuilder.setFullScreenIntent(pendingIntent, true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates its name and description.
            // Its importance and sound stay as they were set on first creation.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // All three notification helpers use id 0 with no tag, so each new notification
            // replaces the one currently shown from this service.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Builds a chat notification on its own "Chat" channel, and a tap opens ActivityChat with the
     * order under "dataorder".
     */
    private void sendNotificationChat(String title, String messageBody, TransaksiRide transaksiRide){
        Bundle datapesanan = new Bundle();
        Intent intent = new Intent(this, ActivityChat.class);
        Log.e(TAG, "From FCM to Chat");
        datapesanan.putSerializable("dataorder", transaksiRide);
        intent.putExtras(datapesanan);
        // With FLAG_ACTIVITY_SINGLE_TOP, an ActivityChat already at the top of its task receives
        // the new intent through onNewIntent instead of being created again.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // At least API 23+
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "Chat")
                        .setSmallIcon(R.drawable.ic_notif_kururio_driver_o)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The "Chat" channel id matches the one given to the builder above; the notification
            // is tied to this channel, and the channel's settings govern it on Android 8 and
            // later.
            NotificationChannel channel = new NotificationChannel("Chat",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // Because the id is 0, a chat notification replaces any order or global notification
            // on screen, and the reverse is also true.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    private void sendNotificationTransaksi(String title, String messageBody, TransaksiRide transaksiRide){
        Intent intent;
        // Tapping an order notification opens the order screen only for a logged-in driver, with
        // the order under "dataorder" as in the direct launches.
        if((thisApp.isLoggedIn)) {
            // The direct launches for food, send and market orders use other activities, but a tap
            // on any order notification opens ActivityGetOrder.
            intent = new Intent(this, ActivityGetOrder.class);
        }else {
            intent = new Intent(this, ActivitySplash.class);
        }

        Bundle datapesanan = new Bundle();
        datapesanan.putSerializable("dataorder", transaksiRide);
        intent.putExtras(datapesanan);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // At least API 23+
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String channelId = getString(R.string.app_default_notification_channel_id);
        // The ringtone sound is used instead of the notification sound. On Android 8 and later,
        // the channel's sound takes the place of the builder's sound.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notif_kururio_driver_o)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setColor(getResources().getColor(R.color.colorAccent))
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        notificationBuilder.setFullScreenIntent(pendingIntent, true);

        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // This sound is applied only if the default channel does not exist yet. Since
            // sendNotificationGlobal creates the same channel without a custom sound, whichever
            // method runs first on a device fixes the channel's sound.
            channel.setSound(defaultSoundUri,
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            );
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Copies each known data-map key into a new TransaksiRide. String fields receive null when
     * their key is missing, and numeric fields are set only when their key is present.
     */
    private TransaksiRide maptotransaksi(Map<String, String> data){
        TransaksiRide transaksiRide = new TransaksiRide();

        String status = data.get("status");
        // A present but non-numeric value, such as "status"="x", makes Integer.parseInt throw, and
        // the exception leaves onMessageReceived. The same holds for every Double.parseDouble and
        // Integer.parseInt call below.
        if (status != null) {
            transaksiRide.setStatus(Integer.parseInt(status));
        }

        transaksiRide.setStatus_transaksi(data.get("status_transaksi"));
        transaksiRide.setStatus_kfood(data.get("status_kfood"));
        transaksiRide.setTransta_bawar(data.get("transta_bawar"));
        transaksiRide.setTransta_tewar(data.get("transta_tewar"));

        transaksiRide.setIdTransaksi(data.get("id_transaksi"));
        transaksiRide.setIdTransaksitext(data.get("id_transaksitext"));
        transaksiRide.setIdPelanggan(data.get("id_pelanggan"));
        transaksiRide.setNama_pelanggan(data.get("nama_pelanggan"));
        transaksiRide.setNotelp_pelanggan(data.get("notelp_pelanggan"));
        transaksiRide.setIdDriver(data.get("id_driver"));
        transaksiRide.setNama_driver(data.get("nama_driver"));
        transaksiRide.setNotelp_driver(data.get("notelp_driver"));
        transaksiRide.setFoto_driver(data.get("foto_driver"));

        String latitude_driver = data.get("latitude_driver");
        if (latitude_driver != null) {
            transaksiRide.setLatitude_driver(Double.parseDouble(latitude_driver));
        }

        String longitude_driver = data.get("longitude_driver");
        if (longitude_driver != null) {
            transaksiRide.setLongitude_driver(Double.parseDouble(longitude_driver));
        }

        String direction_driver = data.get("direction_driver");
        if (direction_driver != null) {
            transaksiRide.setDirection_driver(Integer.parseInt(direction_driver));
        }

        // The feature code is stored as the raw string from the message. It is what the ORDER case
        // switches on to choose a screen.
        transaksiRide.setOrderFitur(data.get("order_fitur"));
        transaksiRide.setOrderFiturtext(data.get("order_fiturtext"));

        String startLatitude = data.get("start_latitude");
        if (startLatitude != null) {
            transaksiRide.setStartLatitude(Double.parseDouble(startLatitude));
        }

        String startLongitude = data.get("start_longitude");
        if (startLongitude != null) {
            transaksiRide.setStartLongitude(Double.parseDouble(startLongitude));
        }

        String endLatitude = data.get("end_latitude");
        if (endLatitude != null) {
            transaksiRide.setEndLatitude(Double.parseDouble(endLatitude));
        }

        String endLongitude = data.get("end_longitude");
        if (endLongitude != null) {
            transaksiRide.setEndLongitude(Double.parseDouble(endLongitude));
        }

        transaksiRide.setJaraktext(data.get("jaraktext"));

        // The parsed number and the ready-made display text, "jaraktext", arrive as separate keys
        // and are stored independently; neither is derived from the other.
        String jarak = data.get("jarak");
        if (jarak != null) {
            transaksiRide.setJarak(Double.parseDouble(jarak));
        }

        transaksiRide.setTransaksi_localtime(data.get("transaksi_localtime"));
        transaksiRide.setWaktuOrder(data.get("waktu_order"));
        transaksiRide.setWaktuSelesai(data.get("waktu_selesai"));

        transaksiRide.setAlamatAsal(data.get("alamat_asal"));
        transaksiRide.setAlamatnamaAsal(data.get("alamatnama_asal"));
        transaksiRide.setAlamatTujuan(data.get("alamat_tujuan"));
        transaksiRide.setAlamatnamaTujuan(data.get("alamatnama_tujuan"));

        String harga = data.get("harga");
        if (harga != null) {
            transaksiRide.setHarga(Double.parseDouble(harga));
        }
        transaksiRide.setHargatext(data.get("hargatext"));

        String biaya_akhir = data.get("biaya_akhir");
        if (biaya_akhir != null) {
            transaksiRide.setBiaya_akhir(Double.parseDouble(biaya_akhir));
        }
        transaksiRide.setBiaya_akhirtext(data.get("biaya_akhirtext"));

        transaksiRide.setKodePromo(data.get("kode_promo"));

        String kredit_promo = data.get("kredit_promo");
        if (kredit_promo != null) {
            transaksiRide.setKreditPromo(Double.parseDouble(kredit_promo));
        }
        transaksiRide.setKreditPromotext(data.get("kredit_promotext"));

        String pakai_mpay = data.get("pakai_mpay");
        // Only the exact lowercase string "true" sets this flag. "True", "1" or a missing key all
        // store false.
        if (pakai_mpay != null && pakai_mpay.equals("true")) {
            transaksiRide.setPakaiMpay(true);
        } else {
            transaksiRide.setPakaiMpay(false);
        }

        String timerorder = data.get("timer_order");
        if (timerorder != null) {
            transaksiRide.setTimer_order(Integer.parseInt(timerorder));
        }

        transaksiRide.setRate(data.get("rate"));
        // This is the same "type" entry that onMessageReceived parsed to choose its case, stored
        // here as text.
        transaksiRide.setType(data.get("type"));

        transaksiRide.setNama_pengirim(data.get("nama_pengirim"));
        // The data keys use "telepon" and "detail_alamat" names, while the model setters use
        // "notelp" and "catlok", so the key and setter names differ on purpose in these lines.
        transaksiRide.setNotelp_pengirim(data.get("telepon_pengirim"));
        transaksiRide.setCatlok_pengirim(data.get("detail_alamat_kirim"));

        transaksiRide.setNama_penerima(data.get("nama_penerima"));
        transaksiRide.setNotelp_penerima(data.get("telepon_penerima"));
        transaksiRide.setCatlok_penerima(data.get("detail_alamat_terima"));

        transaksiRide.setDetail_barang(data.get("nama_barang"));

        return transaksiRide;
    }

    /**
     * Maps only the status, the food status fields and the two id fields. Any other food-order
     * data in the message is not copied.
     */
    private TransaksiFood maptotransaksifood(Map<String, String> data){
        TransaksiFood transaksiFood = new TransaksiFood();
        String status = data.get("status");
        if (status != null) {
            // The food status is parsed the same way as in maptotransaksi, so a non-numeric value
            // throws here too.
            transaksiFood.setStatus(Integer.parseInt(status));
        }
        transaksiFood.setStatus_kfood(data.get("status_kfood"));
        transaksiFood.setTransta_bawar(data.get("transta_bawar"));
        transaksiFood.setTransta_tewar(data.get("transta_tewar"));
        transaksiFood.setIdTransaksi(data.get("id_transaksi"));
        transaksiFood.setIdTransaksitext(data.get("id_transaksitext"));
        return transaksiFood;
    }

    private void wakeLock(){
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = false;
        // isInteractive replaced isScreenOn from API 20 onward; the older call is used only below
        // that level.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = pm.isInteractive();
        }
        else isScreenOn = pm.isScreenOn();

        // When the screen is already on, no lock is taken. A message that arrives while the driver
        // is using the phone changes nothing here.
        if (!isScreenOn) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
            // ON_AFTER_RELEASE lets it stay lit briefly after the lock ends.
            wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "myApp:MyLock");
            // The 10000 ms timeout releases the lock on its own, which is why no release call
            // appears anywhere.
            wl.acquire(10000);

            // A separate partial lock keeps the CPU running for the same 10 seconds. It is held
            // only in this local variable and ends through its timeout.
            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"myApp:MyCpuLock");
            wl_cpu.acquire(10000);
        }
    }
}
