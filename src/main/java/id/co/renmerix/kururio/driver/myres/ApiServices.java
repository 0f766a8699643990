/*
 * Declares the driver app's HTTP calls through Retrofit, which generates an implementation of this
 * interface at runtime. Each method returns an unexecuted Call, and the caller runs it with
 * execute or enqueue. Each POST route is one path template filled entirely by the caller's url
 * argument, so the server endpoint is chosen at runtime and resolved against the Retrofit
 * instance's base URL. Most POSTs send form-encoded fields such as id_transaksi or page. The list
 * queries merge extra filters from a FieldMap, while the plain POSTs send no body fields.
 */
package id.co.renmerix.kururio.driver.myres;

import id.co.renmerix.kururio.driver.model.v2.GetAppAutoKodeResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppChatListResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppChatSendResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppLoginResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppMetpemAddResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppMetpemListResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppNotifDriverResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderAccResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderDetailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderFinishResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderRejectResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderStartResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppSplashResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppStartStopResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppTransaksiHistoryResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppUpLocResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppWithdrawListResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppWithdrawResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetCekJobExistsResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetChatListResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetChatSendResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetHomeResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetProfileChgPassResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetResPassEmailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetResPassGoResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupBankResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupDetailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupHistoryResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupListResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupMenuResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupNewResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupQrisPersenResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupUploadResponseJson;
import id.co.renmerix.kururio.driver.model.v2.InputKodeJson;
import id.co.renmerix.kururio.driver.model.v2.KfoodFinishJson;
import id.co.renmerix.kururio.driver.model.v2.KfoodStartJson;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderAccJson;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderDetailJson;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderFinishJson;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderRejectJson;
import id.co.renmerix.kururio.driver.model.v2.KsendOrderStartJson;
import id.co.renmerix.kururio.driver.model.v2.MitraOrderJson;
import id.co.renmerix.kururio.driver.model.v2.OrderFoodJson;
import id.co.renmerix.kururio.driver.model.v2.OrderProsesJson;
import id.co.renmerix.kururio.driver.model.v2.SwitchAutobidJson;
import id.co.renmerix.kururio.driver.model.v2.UpLocResponseJson;
import id.co.renmerix.kururio.driver.model.v2.UploadStrukJson;
import id.co.renmerix.kururio.driver.model.v2.UploadbarangJson;
import id.co.renmerix.kururio.driver.model.v3.ConnectTestJson;
import id.co.renmerix.kururio.driver.model.v3.HistranResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.HomeSetBidResponseJsonV3;
import id.co.renmerix.kururio.driver.model.v3.HomeV3ResponseJson;
import id.co.renmerix.kururio.driver.model.v3.OrderAccResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderAlertResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderBtnStatusResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderCancelResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderListResponseJson;
import id.co.renmerix.kururio.driver.model.v3.OrderMapResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderMarkerResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderMerchantKodeResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderUpdateResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.OrderUpimgResponseV3Json;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Because every path placeholder is declared with encoded = true, Retrofit inserts the url
 * argument without percent-encoding it, so slashes stay as path separators; for example
 * "api/v3/home" becomes the base URL followed by api/v3/home. Several methods share a placeholder
 * name, such as urlchatlist, urlordercancel, urlorderacc, urluploc or urluploadksend, but parse
 * different response types, so the argument passed decides which server route answers. Retrofit
 * skips null Field values, and an empty FieldMap adds nothing to the body. getStringResponse
 * instead uses Url to bypass the base URL, and it needs a converter that can produce String.
 */
public interface ApiServices {
    /** App Splash */
    @POST("{urlappsplash}")
    Call<GetAppSplashResponseJson> get_appsplash(
            @Path(encoded = true, value = "urlappsplash") String url
    );
    /** App Login */
    @FormUrlEncoded
    @POST("{urlapplogin}")
    Call<GetAppLoginResponseJson> do_applogin(
            @Path(encoded = true, value = "urlapplogin") String url,
            @Field("driver_login") String i_driver_login,
            @Field("driver_pass") String i_driver_pass,
            @Field("forcelogin") String i_forcelogin
    );
    /** App Logout */
    @POST("{urlapplogout}")
    Call<GetAppLoginResponseJson> do_applogout(
            @Path(encoded = true, value = "urlapplogout") String url
    );
    /** Upload Location */
    @FormUrlEncoded
    @POST("{urluploc}")
    Call<GetAppUpLocResponseJson> set_uploc (
            @Path(encoded = true, value = "urluploc") String url,
            @Field("latitude") Double i_latitude,
            @Field("longitude") Double i_longitude,
            @Field("address") String i_address,
            @Field("wind") int i_wind,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** Start Stop */
    @FormUrlEncoded
    @POST("{urlstartstop}")
    Call<GetAppStartStopResponseJson> set_startstop (
            @Path(encoded = true, value = "urlstartstop") String url,
            @Field("startstop") String i_startstop
    );
    /** Order Detail */
    @FormUrlEncoded
    @POST("{urlorderdetail}")
    Call<GetAppOrderDetailResponseJson> doorderdet (
            @Path(encoded = true, value = "urlorderdetail") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    // ORDER START
    @FormUrlEncoded
    @POST("{urlorderstart}")
    Call<GetAppOrderStartResponseJson> doorderStart (
            @Path(encoded = true, value = "urlorderstart") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    // ORDER CANCEL
    @FormUrlEncoded
    @POST("{urlordercancel}")
    Call<GetAppOrderRejectResponseJson> doorderCancel (
            @Path(encoded = true, value = "urlordercancel") String url,
            @Field("id_transaksi") String i_id_transaksi,
            @Field("catatan") String i_catatan
    );
    // ORDER FINISH
    @FormUrlEncoded
    @POST("{urlorderfinish}")
    Call<GetAppOrderFinishResponseJson> doorderFinish (
            @Path(encoded = true, value = "urlorderfinish") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    // ORDER ACC
    @FormUrlEncoded
    @POST("{urlorderacc}")
    Call<GetAppOrderAccResponseJson> doorderAcc (
            @Path(encoded = true, value = "urlorderacc") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** Chat */
    @FormUrlEncoded
    @POST("{urlchatsend}")
    Call<GetAppChatSendResponseJson> dochat (
            @Path(encoded = true, value = "urlchatsend") String url,
            @Field("id_transaksi") String i_id_transaksi,
            @Field("chat") String i_chat
    );
    /** Chat List */
    @FormUrlEncoded
    @POST("{urlchatlist}")
    Call<GetAppChatListResponseJson> getChatlist (
            @Path(encoded = true, value = "urlchatlist") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** Metpem List */
    @POST("{urlmetpemlist}")
    Call<GetAppMetpemListResponseJson> get_metpemlist (
            @Path(encoded = true, value = "urlmetpemlist") String url
    );
    /** Metpem ADD */
    @FormUrlEncoded
    @POST("{urlmetpemadd}")
    Call<GetAppMetpemAddResponseJson> do_metpemadd (
            @Path(encoded = true, value = "urlmetpemadd") String url,
            @Field("metpem_bank") String i_metpem_bank,
            @Field("metpem_atasnama") String i_metpem_atasnama,
            @Field("metpem_norek") String i_metpem_norek
    );
    /** Withdraw */
    @FormUrlEncoded
    @POST("{urldowithdraw}")
    Call<GetAppWithdrawResponseJson> do_withdraw (
            @Path(encoded = true, value = "urldowithdraw") String url,
            @Field("jumlah") String i_jumlah,
            @Field("ke_no_rekening") String i_ke_no_rekening,
            @Field("ke_bank") String i_ke_bank,
            @Field("ke_atas_nama") String i_ke_atas_nama
    );
    /** Withdraw list*/
    @FormUrlEncoded
    @POST("{urlwithdrawlist}")
    Call<GetAppWithdrawListResponseJson> get_withdrawlist (
            @Path(encoded = true, value = "urlwithdrawlist") String url,
            @Field("page") String i_page
    );
    /** Transaksi list */
    @FormUrlEncoded
    @POST("{urltransaksilist}")
    Call<GetAppTransaksiHistoryResponseJson> get_transaksihis (
            @Path(encoded = true, value = "urltransaksilist") String url,
            @Field("page") String i_page
    );
    /** App Notif Driver */
    @FormUrlEncoded
    @POST("{urlinboxnotif}")
    Call<GetAppNotifDriverResponseJson> get_notifdriver (
            @Path(encoded = true, value = "urlinboxnotif") String url,
            @Field("page") String i_page
    );
    /** Auto kode */
    @FormUrlEncoded
    @POST("{urlautokode}")
    Call<GetAppAutoKodeResponseJson> do_autokode (
            @Path(encoded = true, value = "urlautokode") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** RESET PASSWORD*/
    @FormUrlEncoded
    @POST("{urlrespassemail}")
    Call<GetResPassEmailResponseJson> do_resetpassemail (
            @Path(encoded = true, value = "urlrespassemail") String url,
            @Field("respass_user") String i_respass_user
    );
    /** RESET PASSWORD*/
    @FormUrlEncoded
    @POST("{urlrespassgo}")
    Call<GetResPassGoResponseJson> do_resetpassgo (
            @Path(encoded = true, value = "urlrespassgo") String url,
            @Field("respass_user") String i_respass_user,
            @Field("respass_pass1") String i_respass_pass1,
            @Field("respass_pass2") String i_respass_pass2,
            @Field("respass_code") String i_respass_code
    );
    /** HOME */
    @POST("{urlhome}")
    Call<GetHomeResponseJson> get_home (
            @Path(encoded = true, value = "urlhome") String url
    );
    /** HOME v3 */
    @POST("{urlhomev3}")
    Call<HomeV3ResponseJson> get_homev3 (
            @Path(encoded = true, value = "urlhomev3") String url
    );
    /** HISTRANv3 */
    @FormUrlEncoded
    @POST("{urlhistranv3}")
    Call<HistranResponseV3Json> get_histranv3 (
            @Path(encoded = true, value = "urlhistranv3") String url,
            @Field("page") String i_page,
            @Field("search") String i_search,
            @FieldMap Map<String, String> iParam
    );
    /** TOPUP MENU */
    @POST("{urltopupmenu}")
    Call<GetTopupMenuResponseJson> get_topupmenu (
            @Path(encoded = true, value = "urltopupmenu") String url
    );
    /** TOPUP BANK */
    @POST("{urltopupbank}")
    Call<GetTopupBankResponseJson> get_topupbank (
            @Path(encoded = true, value = "urltopupbank") String url
    );
    /** TOPUP QRIS persen*/
    @POST("{urltopupqrispersen}")
    Call<GetTopupQrisPersenResponseJson> get_topupqrispersen (
            @Path(encoded = true, value = "urltopupqrispersen") String url
    );
    /** TOPUP NEW*/
    @FormUrlEncoded
    @POST("{urltopupnew}")
    Call<GetTopupNewResponseJson> get_topupnew (
            @Path(encoded = true, value = "urltopupnew") String url,
            @Field("idbank") String i_idbank,
            @Field("nominal") String i_nominal
    );
    /** TOPUP QRIS*/
    @FormUrlEncoded
    @POST("{urltopupqris}")
    Call<GetTopupNewResponseJson> get_topupqris (
            @Path(encoded = true, value = "urltopupqris") String url,
            @Field("nominal") String i_nominal,
            @Field("bialay") String i_bialay,
            @Field("total") String i_total
    );
    /** TOPUP UPLOAD*/
    @FormUrlEncoded
    @POST("{urltopupupload}")
    Call<GetTopupUploadResponseJson> do_topupupload (
            @Path(encoded = true, value = "urltopupupload") String url,
            @Field("id_topup") String i_id_topup,
            @Field("bukti_transfer") String i_bukti_transfer
    );
    /** TOPUP DETAIL*/
    @FormUrlEncoded
    @POST("{urltopupdetail}")
    Call<GetTopupDetailResponseJson> get_topupdetail (
            @Path(encoded = true, value = "urltopupdetail") String url,
            @Field("id_topup") String i_id_topup
    );
    /** TOPUP HISTORY*/
    @FormUrlEncoded
    @POST("{urltopuphistory}")
    Call<GetTopupHistoryResponseJson> get_topuphistory (
            @Path(encoded = true, value = "urltopuphistory") String url,
            @Field("page") String i_page
    );
    /** TOPUP LIST*/
    @FormUrlEncoded
    @POST("{urltopuplist}")
    Call<GetTopupListResponseJson> get_topuplist (
            @Path(encoded = true, value = "urltopuplist") String url,
            @Field("page") String i_page,
            @Field("search") String i_search,
            @FieldMap Map<String, String> iParam
    );
    /** PROFILE RESET PASSWORD*/
    @FormUrlEncoded
    @POST("{urlresetpass}")
    Call<GetProfileChgPassResponseJson> get_resetpass (
            @Path(encoded = true, value = "urlresetpass") String url,
            @Field("oldpass") String i_oldpass,
            @Field("password1") String i_password1,
            @Field("password2") String i_password2
    );
    /** ORDER LIST*/
    @FormUrlEncoded
    @POST("{urlorderlist}")
    Call<OrderListResponseJson> get_orderlist (
            @Path(encoded = true, value = "urlorderlist") String url,
            @Field("id") String i_id,
            @Field("page") String i_page,
            @Field("search") String i_search,
            @FieldMap Map<String, String> iParam
    );
    /** ORDER MARKER*/
    @POST("{urlordermarkerv3}")
    Call<OrderMarkerResponseV3Json> get_ordermarkerv3 (
            @Path(encoded = true, value = "urlordermarkerv3") String url
    );
    /** CONNECTION TEST*/
    @FormUrlEncoded
    @POST("{urlconnecttest}")
    Call<ConnectTestJson> set_connecttest (
            @Path(encoded = true, value = "urlconnecttest") String url,
            @Field("datetime") String i_datetime,
            @Field("gmt") String i_gmt
    );
    /** ORDER Cancel*/
    @FormUrlEncoded
    @POST("{urlordercancelv3}")
    Call<OrderCancelResponseV3Json> get_ordercancelv3 (
            @Path(encoded = true, value = "urlordercancelv3") String url,
            @Field("id") String i_id,
            @Field("catatan") String i_catatan
    );
    /** ORDER UPDATE*/
    @FormUrlEncoded
    @POST("{urlorderupdatev3}")
    Call<OrderUpdateResponseV3Json> get_orderupdatev3 (
            @Path(encoded = true, value = "urlorderupdatev3") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** ORDER Alert*/
    @FormUrlEncoded
    @POST("{urlorderalertV3}")
    Call<OrderAlertResponseV3Json> get_orderalertV3 (
            @Path(encoded = true, value = "urlorderalertV3") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** ORDER ACC*/
    @FormUrlEncoded
    @POST("{urlorderaccV3}")
    Call<OrderAccResponseV3Json> get_orderaccV3 (
            @Path(encoded = true, value = "urlorderaccV3") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** ORDER Alert Multi Call*/
    @FormUrlEncoded
    @POST("{urlorderalemuV3}")
    Call<OrderAlertResponseV3Json> get_orderalemuV3 (
            @Path(encoded = true, value = "urlorderalemuV3") String url,
            @Field("id_mulcall") String i_id_mulcall
    );
    /** ORDER ACC Multi Call*/
    @FormUrlEncoded
    @POST("{urlorderacmuV3}")
    Call<OrderAccResponseV3Json> get_orderacmuV3 (
            @Path(encoded = true, value = "urlorderacmuV3") String url,
            @Field("id_mulcall") String i_id_mulcall
    );
    /** CEK JOB EXISTS*/
    @FormUrlEncoded
    @POST("{urlcekjobexists}")
    Call<GetCekJobExistsResponseJson> get_jobexists (
            @Path(encoded = true, value = "urlcekjobexists") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** ORDER Merchant Kode*/
    @FormUrlEncoded
    @POST("{urlordermerchantkodeV3}")
    Call<OrderMerchantKodeResponseV3Json> get_ordermerchantkodeV3 (
            @Path(encoded = true, value = "urlordermerchantkodeV3") String url,
            @Field("id_transaksi") String i_id_transaksi,
            @Field("driver_kode") String i_driver_kode
    );
    // Input Kode
    @FormUrlEncoded
    @POST("{urlinputkode}")
    Call<InputKodeJson> do_inputkode(
            @Path(encoded = true, value = "urlinputkode") String url,
            @Field("id_transaksi") String i_id_transaksi,
            @Field("driver_kode") String i_driver_kode
    );
    /** ORDER update image*/
    @FormUrlEncoded
    @POST("{urlorderupimgV3}")
    Call<OrderUpimgResponseV3Json> get_orderupimgV3 (
            @Path(encoded = true, value = "urlorderupimgV3") String url,
            @Field("id_transaksi") String i_id_transaksi,
            @Field("img") String i_img
    );
    /** Raw string GET on a full URL*/
    @GET
    Call<String> getStringResponse(@Url String url);
    /** CHAT LIST*/
    @FormUrlEncoded
    @POST("{urlchatlist}")
    Call<GetChatListResponseJson> get_chatlist (
            @Path(encoded = true, value = "urlchatlist") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** CHAT SEND*/
    @FormUrlEncoded
    @POST("{urlchatsend}")
    Call<GetChatSendResponseJson> do_chatsend (
            @Path(encoded = true, value = "urlchatsend") String url,
            @Field("id_transaksi") String i_id_transaksi,
            @Field("chat") String i_chat
    );
    /** SWITCH AUTOBID*/
    @FormUrlEncoded
    @POST("{urlautobid}")
    Call<SwitchAutobidJson> do_autobid (
            @Path(encoded = true, value = "urlautobid") String url,
            @Field("status_autobid") String i_status_autobid
    );
    /** OrderProses*/
    @FormUrlEncoded
    @POST("{urlorderproses}")
    Call<OrderProsesJson> do_orderproses (
            @Path(encoded = true, value = "urlorderproses") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** MitraOrder*/
    @FormUrlEncoded
    @POST("{urlmitraorder}")
    Call<MitraOrderJson> get_mitraorder (
            @Path(encoded = true, value = "urlmitraorder") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** KFOOD ORDER DETAIL*/
    @FormUrlEncoded
    @POST("{urlkfooddetail}")
    Call<OrderFoodJson> get_kfooddetail (
            @Path(encoded = true, value = "urlkfooddetail") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** KFOOD ORDER START*/
    @FormUrlEncoded
    @POST("{urlkfoodstart}")
    Call<KfoodStartJson> do_startfood (
            @Path(encoded = true, value = "urlkfoodstart") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** KFOOD ORDER FINISH*/
    @FormUrlEncoded
    @POST("{urlkfoodfinish}")
    Call<KfoodFinishJson> do_finishfood (
            @Path(encoded = true, value = "urlkfoodfinish") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /* KSEND DETAIL */
    @FormUrlEncoded
    @POST("{urlksenddetail}")
    Call<KsendOrderDetailJson> get_ksenddetail (
            @Path(encoded = true, value = "urlksenddetail") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /* KSEND CANCEL */
    @FormUrlEncoded
    @POST("{urlordercancel}")
    Call<KsendOrderRejectJson> do_orderCancel (
            @Path(encoded = true, value = "urlordercancel") String url,
            @Field("id_transaksi") String i_id_transaksi,
            @Field("catatan") String i_catatan
    );
    /* KSEND ORDER ACC */
    @FormUrlEncoded
    @POST("{urlorderacc}")
    Call<KsendOrderAccJson> do_ordersendAcc (
            @Path(encoded = true, value = "urlorderacc") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /* KSEND ORDER START */
    @FormUrlEncoded
    @POST("{urlksendstart}")
    Call<KsendOrderStartJson> do_startsend (
            @Path(encoded = true, value = "urlksendstart") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /* KSEND ORDER FINISH */
    @FormUrlEncoded
    @POST("{urlksendfinish}")
    Call<KsendOrderFinishJson> do_finishsend (
            @Path(encoded = true, value = "urlksendfinish") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /* KFOOD ORDER Upload Struk */
    @FormUrlEncoded
    @POST("{urluploadkfood}")
    Call<UploadStrukJson> do_uploadstruck (
            @Path(encoded = true, value = "urluploadkfood") String url,
            @Field("id_transaksi") String i_id_transaksi,
            @Field("foto_struk") String i_foto_struk
    );
    /* KSEND ORDER Upload Barang Kirim */
    @FormUrlEncoded
    @POST("{urluploadksend}")
    Call<UploadbarangJson> do_uploadbarangkirim (
            @Path(encoded = true, value = "urluploadksend") String url,
            @Field("id_transaksi") String i_id_transaksi,
            @Field("foto_kirim") String i_foto_kirim
    );
    /* KSEND ORDER Upload Barang Terima */
    @FormUrlEncoded
    @POST("{urluploadksend}")
    Call<UploadbarangJson> do_uploadbarangterima (
            @Path(encoded = true, value = "urluploadksend") String url,
            @Field("id_transaksi") String i_id_transaksi,
            @Field("foto_terima") String i_foto_terima
    );
    /* BTN STATUS*/
    @FormUrlEncoded
    @POST("{urlorderstartstop}")
    Call<OrderBtnStatusResponseV3Json> do_btnstatus(
            @Path(encoded = true, value = "urlorderstartstop") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /* setbid*/
    @FormUrlEncoded
    @POST("{urlsetbitv3}")
    Call<HomeSetBidResponseJsonV3> do_setbid(
            @Path(encoded = true, value = "urlsetbitv3") String url,
            @Field("set") String i_set
    );
    /* ORDER MAP*/
    @FormUrlEncoded
    @POST("{urlordermapv3}")
    Call<OrderMapResponseV3Json> get_ordermapv3(
            @Path(encoded = true, value = "urlordermapv3") String url,
            @Field("id_transaksi") String i_id_transaksi
    );
    /** UP LOCATION V3*/
    @FormUrlEncoded
    @POST("{urluploc}")
    Call<UpLocResponseJson> set_uplocv3 (
            @Path(encoded = true, value = "urluploc") String url,
            @Field("latitude") Double i_latitude,
            @Field("longitude") Double i_longitude,
            @Field("address") String i_address,
            @Field("wind") int i_wind,
            @Field("timezone") String i_timezone,
            @Field("id_transaksi") String i_id_transaksi
    );
}
