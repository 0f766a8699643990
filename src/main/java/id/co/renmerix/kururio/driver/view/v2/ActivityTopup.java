/*
 * Shows the driver's top-up list and lets the driver start a new top-up by bank transfer or by the
 * qris option, or attach a cropped image to an existing top-up. The list is paged by a server
 * token kept in topuplistpage. get_topuplist sends that token and stores the next one, then either
 * fills the adapter on a first load or appends to it on later loads. It is called from onCreate,
 * onLoadMore, pull-to-refresh, the broadcast receiver, and after each successful submit or upload.
 * show_topupMenu leads to show_topupQris or show_topupTransfer, each of which builds a dialog from
 * a server response, posts its form and then reloads the list from the first page; an image
 * returned from the crop activity is compressed, Base64-encoded and uploaded for the top-up held
 * in topupactive.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.canhub.cropper.CropImage;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v2.TopupListAdapter;
import id.co.renmerix.kururio.driver.model.v2.Bank;
import id.co.renmerix.kururio.driver.model.v2.GetTopupBankResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupListResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupMenuResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupNewResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupQrisPersenResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupUploadResponseJson;
import id.co.renmerix.kururio.driver.model.v2.Topup;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.myres.NumberTextWatcher;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own pull-to-refresh listener and its own load-more listener. It is passed to
 * the adapter on construction, so the adapter can ask it for the next page through onLoadMore.
 */
public class ActivityTopup extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, TopupListAdapter.OnLoadMoreListener {

    private static final String TAG = "ActivityTopup";
    private Activity thisActi;
    private MainApp thisApp;
    private ConstraintLayout pageloading;
    private SwipeRefreshLayout swipeRefresh;
    private NestedScrollView nestedScrollView;
    private RecyclerView topuplistRecyclerView;
    private TopupListAdapter topuplistAdapter;
    private LinearLayout topuplist_loadmore;
    private LinearLayout img_empty;
    /**
     * Paging token sent with each list request. Empty means start from the first page. After a
     * successful response it holds the server's next-page value, and an empty value there means no
     * further page exists.
     */
    private String topuplistpage = "";
    private List<Topup> topups = new ArrayList<>();
    /**
     * Chooses how the next successful list response reaches the adapter: true sends it through
     * addAll and shows the empty image for zero rows; false appends it through addItemMore. It is
     * cleared after the first successful load and set again by each reload from page one.
     */
    private Boolean firstloadtopuplist = true;
    /** The latest list request; the answer of an earlier one that overlapped it is dropped. */
    private Call<GetTopupListResponseJson> listCall;
    /**
     * Replaced by each bank response; its order matches the spinner entries, so a spinner position
     * indexes straight into this list.
     */
    private List<Bank> banks = new ArrayList<>();
    /**
     * One dialog per flow, kept in fields so the submit callbacks can dismiss the dialog that
     * launched them.
     */
    private AlertDialog alertDialogMenu, alertDialogQris, alertDialogTransfer;
    /**
     * The row whose pickfile control was tapped last. onActivityResult reads its id when uploading
     * the cropped image, so it must be set before the crop activity returns.
     */
    private Topup topupactive;
    /**
     * Fee rate used by the qris form's fee preview. It is overwritten whenever a qrispersen value
     * arrives with either the qris-percent response or a list response.
     */
    private double bialay_qris;

    /**
     * These widgets are reassigned each time a qris or transfer dialog is built, so they always
     * point into the most recently created dialog.
     */
    private EditText nominalTopup;
    private TextView topup_text_nominal, topup_text_bialay, topup_text_total;
    private Spinner spinnerBank;

    /**
     * JPEG bytes of the last cropped image and their Base64 text. part_image is what gets sent to
     * the upload call.
     */
    private byte[] bitmapdata;
    private String part_image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        thisApp = (MainApp) getApplication();
        thisActi = this;

        // The empty-state image starts hidden and is shown only when a first load returns zero
        // top-ups.
        img_empty = findViewById(R.id.img_empty);
        img_empty.setVisibility(View.GONE);

        // Default fee rate, used until a server response supplies one.
        bialay_qris = 0.8;

        TextView topbar_title = findViewById(R.id.topbar_title);
        topbar_title.setText(getString(R.string.topup));
        ImageView btn_right = findViewById(R.id.btn_right);
        btn_right.setImageResource(R.drawable.ic_history);
        // The right-hand toolbar button is repurposed as the entry to the top-up history screen.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisActi, ActivityTopupHistory.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pageloading = findViewById(R.id.pageloading);
        // pageloading doubles as an upload-in-progress flag: onActivityResult starts an upload
        // only while this overlay is not visible.
        pageloading.setVisibility(View.GONE);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        topuplistRecyclerView = findViewById(R.id.topuplistRecyclerView);
        nestedScrollView = findViewById(R.id.NestedScrollView);
        topuplist_loadmore = findViewById(R.id.topuplist_loadmore);

        // TOPUP - list
        GridLayoutManager topuplistlayoutManager = new GridLayoutManager(thisActi, 1);
        topuplistAdapter = new TopupListAdapter(this, thisActi);
        // A GridLayoutManager with one span lays the rows out as a plain vertical list, and
        // because it extends LinearLayoutManager the scroll listener below can cast it to read
        // visible positions.
        topuplistRecyclerView.setLayoutManager(topuplistlayoutManager);
        topuplistRecyclerView.setAdapter(topuplistAdapter);
        // The RecyclerView sits inside the NestedScrollView, so end-of-list detection is done on
        // the outer scroll view rather than on the RecyclerView itself.
        topuplistRecyclerView.setNestedScrollingEnabled(true);
        topuplistAdapter.showuploadbtn(true);
        topuplistAdapter.showbuktitransfer(true);
        topuplistAdapter.setClickListener(new TopupListAdapter.ClickListener() {
            @Override
            public void click(Topup topup, int resId, View v, int position) {
                // Only the pickfile control is handled here. The row is remembered first, then the
                // crop activity is launched; its result comes back through onActivityResult with
                // the crop request code.
                if (resId == R.id.pickfile) {
                    topupactive = topup;
                    CropImage.INSTANCE.activity().start(thisActi);
                }
            }
        });

        // Paging trigger for the nested layout. It fires only when the outer view is scrolled down
        // to its bottom edge and the list's last item is in view, and then asks the adapter to
        // show its loading row.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)topuplistRecyclerView.getLayoutManager();
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    if (layoutManager != null) {
                        // Bottom test. For example, a content child 3000 px tall inside a 1000 px
                        // scroll view reaches the end at scrollY >= 2000. scrollY > oldScrollY
                        // keeps upward scrolls and relayouts from triggering it.
                        if (scrollY >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) &&
                                scrollY > oldScrollY) {
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                            // For example, 5 visible rows starting at position 15 out of 20 items
                            // gives 5 + 15 >= 20, so the last row is on screen.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                topuplistAdapter.showLoading();
                            }
                        }
                    }
                }
            }
        });

        // The top-up button first fetches the menu configuration; the form dialogs open only from
        // that menu.
        findViewById(R.id.btn_topup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_topupMenu();
            }
        });

        // Initial load. Resetting the flag, the more state and the token together is the same
        // reset that onRefresh and the broadcast receiver perform before reloading page one.
        firstloadtopuplist = true;
        topuplistAdapter.setMore(true);
        topuplistpage = "";
        get_topuplist();
    }

    /**
     * This receiver handles the "kururiodriver_topup" broadcast by reloading the list from page
     * one. It is registered in onStart.
     */
    private BroadcastReceiver mMessageReceiverTopup = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "Receive Broadcast");
            firstloadtopuplist = true;
            topuplistAdapter.setMore(true);
            topuplistpage = "";
            get_topuplist();
        }
    };

    /**
     * Reloads the list from page one. The refresh spinner is stopped straight away rather than
     * after the response, so list progress shows only through the load-more row.
     */
    @Override
    public void onRefresh() {
        firstloadtopuplist = true;
        topuplistAdapter.setMore(true);
        topuplistpage = "";
        get_topuplist();

        swipeRefresh.setRefreshing(false);
    }

    /**
     * The receiver is registered on every start and removed in onStop, so broadcasts reload the
     * list only while the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filterTopup = new IntentFilter();
        filterTopup.addAction("kururiodriver_topup");
        registerReceiver(mMessageReceiverTopup, filterTopup);
    }

    /**
     * Continues from whatever token the last response stored. firstloadtopuplist is not touched,
     * so after the first load the returned page is appended rather than replacing the list.
     */
    @Override
    public void onLoadMore() {
        get_topuplist();
    }

    /**
     * Fetches which top-up options are open. For each option a non-empty message string means it
     * is closed: its button is greyed, and tapping it shows that message. A null or empty message
     * opens that option's form and dismisses the menu.
     */
    private void show_topupMenu() {
        String url = "https://driver.courierapp.example/ipa/driver/topupmenu/";
        if (thisApp.validUrl(url)) {
            thisApp.getServiceGson(ApiServices.class).get_topupmenu(
                    "https://driver.courierapp.example/ipa/driver/topupmenu/").enqueue(new Callback<GetTopupMenuResponseJson>() {
                @Override
                public void onResponse(Call<GetTopupMenuResponseJson> call, Response<GetTopupMenuResponseJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // Shared session check, repeated in every callback below. A
                            // loginexpired status clears the login flag, starts the splash screen
                            // and finishes every activity in this task with finishAffinity.
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(thisActi);
                                alertDialogMenu = dialogBuilder.create();
                                View popupTopupMenu = thisActi.getLayoutInflater().inflate(R.layout.content_topup_menu, null);

                                // A transparent window background lets the inflated layout's own
                                // background be the only one drawn around the dialog.
                                alertDialogMenu.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialogMenu.setView(popupTopupMenu);

                                alertDialogMenu.show();

                                // The greying below is visual only. The click listener re-checks
                                // the same message, so a closed option stays closed whatever its
                                // colour.
                                if (response.body().getMenu_transferbank() != null) {
                                    if (!response.body().getMenu_transferbank().equals("")) {
                                        ((TextView) popupTopupMenu.findViewById(R.id.btn_menu_transfer_text)).setTextColor(getResources().getColor(R.color.material_grey_600));
                                        ((ImageView) popupTopupMenu.findViewById(R.id.btn_menu_transfer_img)).setColorFilter(getResources().getColor(R.color.material_grey_600));
                                    }
                                }
                                popupTopupMenu.findViewById(R.id.btn_menu_transfer).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The listener holds the response captured when the menu
                                        // was built, so a tap reflects the menu state fetched
                                        // then, not a fresh one.
                                        if (response.body().getMenu_transferbank() != null) {
                                            if (!response.body().getMenu_transferbank().equals("")) {
                                                thisApp.showAToast(thisActi, response.body().getMenu_transferbank(), AToast.error);
                                            } else {
                                                show_topupTransfer();
                                                alertDialogMenu.dismiss();
                                            }
                                        } else {
                                            show_topupTransfer();
                                            alertDialogMenu.dismiss();
                                        }
                                    }
                                });
                                if (response.body().getMenu_qris() != null) {
                                    if (!response.body().getMenu_qris().equals("")) {
                                        ((TextView) popupTopupMenu.findViewById(R.id.btn_menu_qris_text)).setTextColor(getResources().getColor(R.color.material_grey_600));
                                        ((ImageView) popupTopupMenu.findViewById(R.id.btn_menu_qris_img)).setColorFilter(getResources().getColor(R.color.material_grey_600));
                                    }
                                }
                                popupTopupMenu.findViewById(R.id.btn_menu_qris).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (response.body().getMenu_qris() != null) {
                                            if (!response.body().getMenu_qris().equals("")) {
                                                thisApp.showAToast(thisActi, response.body().getMenu_qris(), AToast.error);
                                            } else {
                                                show_topupQris();
                                                alertDialogMenu.dismiss();
                                            }
                                        } else {
                                            show_topupQris();
                                            alertDialogMenu.dismiss();
                                        }
                                    }
                                });

                            } else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetTopupMenuResponseJson> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Fetches the current qris fee rate, then builds the qris dialog. The fee preview in that
     * dialog uses bialay_qris as it stands once this response has been handled.
     */
    private void show_topupQris() {
        String url = "https://driver.courierapp.example/ipa/driver/topupqrispersen/";
        if (thisApp.validUrl(url)) {
            thisApp.getServiceGson(ApiServices.class).get_topupqrispersen(
                    "https://driver.courierapp.example/ipa/driver/topupqrispersen/").enqueue(new Callback<GetTopupQrisPersenResponseJson>() {
                @Override
                public void onResponse(Call<GetTopupQrisPersenResponseJson> call, Response<GetTopupQrisPersenResponseJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                // A null or empty rate keeps the previous value, either the 0.8
                                // default or the value from a list response.
                                if (response.body().getQrispersen() != null) {
                                    if (!response.body().getQrispersen().equals("")) {
                                        bialay_qris = Double.parseDouble(response.body().getQrispersen());
                                    }
                                }
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(thisActi);
                                alertDialogQris = dialogBuilder.create();
                                View popupTopupQris = thisActi.getLayoutInflater().inflate(R.layout.content_topup_qris, null);

                                alertDialogQris.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialogQris.setView(popupTopupQris);

                                alertDialogQris.show();

                                topup_text_nominal = popupTopupQris.findViewById(R.id.topup_text_nominal);
                                topup_text_bialay = popupTopupQris.findViewById(R.id.topup_text_bialay);
                                topup_text_total = popupTopupQris.findViewById(R.id.topup_text_total);

                                nominalTopup = popupTopupQris.findViewById(R.id.nominalTopup);
                                // The formatting watcher is added first and the preview watcher
                                // second. The preview strips dots before parsing, so grouped text
                                // such as 15.000 is read as 15000.
                                nominalTopup.addTextChangedListener(new NumberTextWatcher(nominalTopup));
                                nominalTopup.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // The entered text is copied into the nominal label even
                                        // when empty. The submit button reads the labels, not the
                                        // input field.
                                        String nominal = nominalTopup.getText().toString();
                                        topup_text_nominal.setText(nominal);
                                        if (nominal.equals("")) {
                                            topup_text_nominal.setText("");
                                            topup_text_bialay.setText("");
                                            topup_text_total.setText("");
                                        } else {
                                            // Worked case with rate 0.8: 15000 gives 15000 / 100 =
                                            // 150 in integer division, 150 * 0.8 = 120.0, so n2 =
                                            // 120 and the total is 15120, shown as 120 and 15.120.
                                            // Any amount from 15000 to 15099 yields the same fee.
                                            int n1 = Integer.parseInt(nominal.replace(".", ""));
                                            // fee is bialay_qris percent, counted per whole hundred
                                            int n2 = (int) Math.round((n1 / 100) * bialay_qris);
                                            Locale locale = new Locale("in", "ID");
                                            DecimalFormatSymbols formatRp = new DecimalFormatSymbols(locale);
                                            formatRp.setDecimalSeparator(',');
                                            formatRp.setGroupingSeparator('.');
                                            // Pattern #,### with '.' as the grouping separator and
                                            // no fraction digits, so 15120 is shown as 15.120.
                                            DecimalFormat format = new DecimalFormat("#,###", formatRp);
                                            topup_text_bialay.setText(format.format(n2));
                                            int total = n1 + n2;
                                            topup_text_total.setText(format.format(total));
                                        }
                                    }
                                });

                                popupTopupQris.findViewById(R.id.btn_topupsubmit).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The three labels are turned back into plain numbers by
                                        // dropping the grouping dots and turning any comma into a
                                        // decimal point, so 15.120 becomes 15120. An empty nominal
                                        // label means nothing was typed, and the request is not
                                        // sent.
                                        String nominal = topup_text_nominal.getText().toString().replace(".", "").replace(",", ".");
                                        String bialay = topup_text_bialay.getText().toString().replace(".", "").replace(",", ".");
                                        String total = topup_text_total.getText().toString().replace(".", "").replace(",", ".");
                                        Log.e(TAG, nominal);
                                        if (nominal.equals("")) {
                                            thisApp.showAToast(thisActi, getString(R.string.topup_error_nominal), AToast.error);
                                        } else {
                                            String url = "https://driver.courierapp.example/ipa/driver/topupqris/";
                                            if (thisApp.validUrl(url)) {
                                                thisApp.getServiceGson(ApiServices.class).get_topupqris(
                                                        "https://driver.courierapp.example/ipa/driver/topupqris/",
                                                        nominal,
                                                        bialay,
                                                        total).enqueue(new Callback<GetTopupNewResponseJson>() {
                                                    @Override
                                                    public void onResponse(Call<GetTopupNewResponseJson> call, Response<GetTopupNewResponseJson> response) {
                                                        if (response.isSuccessful()) {
                                                            if (response.body().getStatus() != null) {
                                                                if (response.body().getStatus().equals("loginexpired")) {
                                                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                                                    thisApp.isLoggedIn = false;
                                                                    Intent intent = new Intent(thisActi, ActivitySplash.class);
                                                                    startActivity(intent);
                                                                    thisActi.finishAffinity();
                                                                } else if (response.body().getStatus().equals("success")) {
                                                                    // After a successful submit the dialog closes and
                                                                    // the list reloads from page one. The scroll to
                                                                    // position 0 brings the list to the top; the new
                                                                    // entry's place in the order is set by the server.
                                                                    alertDialogQris.dismiss();
                                                                    firstloadtopuplist = true;
                                                                    topuplistpage = "";
                                                                    get_topuplist();
                                                                    topuplistRecyclerView.scrollToPosition(0);
                                                                } else {
                                                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                                                }
                                                            } else {
                                                                thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                                                            }
                                                        } else {
                                                            Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<GetTopupNewResponseJson> call, Throwable t) {
                                                        Log.e(TAG, t.getMessage());
                                                        thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            } else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetTopupQrisPersenResponseJson> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Fetches the bank list and builds the transfer dialog from it. If the response carries no
     * banks, no dialog opens and nothing is shown.
     */
    private void show_topupTransfer() {
        String url = "https://driver.courierapp.example/ipa/driver/topupbank/";
        if (thisApp.validUrl(url)) {
            thisApp.getServiceGson(ApiServices.class).get_topupbank(
                    "https://driver.courierapp.example/ipa/driver/topupbank/").enqueue(new Callback<GetTopupBankResponseJson>() {
                @Override
                public void onResponse(Call<GetTopupBankResponseJson> call, Response<GetTopupBankResponseJson> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                banks = response.body().getBanks();
                                if (banks.size() > 0) {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(thisActi);
                                    alertDialogTransfer = dialogBuilder.create();
                                    View popupTopupTransfer = thisActi.getLayoutInflater().inflate(R.layout.content_topup_plus, null);

                                    alertDialogTransfer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    alertDialogTransfer.setView(popupTopupTransfer);

                                    nominalTopup = popupTopupTransfer.findViewById(R.id.nominalTopup);
                                    nominalTopup.addTextChangedListener(new NumberTextWatcher(nominalTopup));

                                    spinnerBank = popupTopupTransfer.findViewById(R.id.spinnerBank);
                                    List<String> spinnerBankList = new ArrayList<String>();
                                    // The spinner labels are added in the same order as banks,
                                    // which keeps a spinner position valid as an index into banks
                                    // at submit time.
                                    for (int i = 0; i < banks.size(); i++) {
                                        spinnerBankList.add(banks.get(i).getMetpem_bank());
                                    }
                                    ArrayAdapter<String> spinnerBankAdapter = new ArrayAdapter<String>(ActivityTopup.this, android.R.layout.simple_spinner_item, spinnerBankList);
                                    spinnerBankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinnerBank.setAdapter(spinnerBankAdapter);
                                    alertDialogTransfer.show();

                                    popupTopupTransfer.findViewById(R.id.btn_topupsubmit).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The selected spinner position indexes banks
                                            // directly, giving the id sent with the request.
                                            int position = spinnerBank.getSelectedItemPosition();
                                            String id = banks.get(position).getMetpem_id();
                                            // Unlike the qris form, the amount is read from the
                                            // input field itself, with grouping dots removed and
                                            // any comma turned into a decimal point.
                                            String nominal = nominalTopup.getText().toString().replace(".", "").replace(",", ".");
                                            Log.e(TAG, id );
                                            Log.e(TAG, nominal);

                                            if (thisApp.validUrl("https://driver.courierapp.example/ipa/driver/topupnew/")) {
                                                thisApp.getServiceGson(ApiServices.class).get_topupnew(
                                                        "https://driver.courierapp.example/ipa/driver/topupnew/",
                                                        id,
                                                        nominal).enqueue(new Callback<GetTopupNewResponseJson>() {
                                                    @Override
                                                    public void onResponse(Call<GetTopupNewResponseJson> call, Response<GetTopupNewResponseJson> response) {
                                                        if (response.isSuccessful()) {
                                                            if (response.body().getStatus() != null) {
                                                                if (response.body().getStatus().equals("loginexpired")) {
                                                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                                                    thisApp.isLoggedIn = false;
                                                                    Intent intent = new Intent(thisActi, ActivitySplash.class);
                                                                    startActivity(intent);
                                                                    thisActi.finishAffinity();
                                                                } else if (response.body().getStatus().equals("success")) {
                                                                    // Success handling matches the qris flow: close the
                                                                    // dialog, reload page one, scroll to the top.
                                                                    alertDialogTransfer.dismiss();
                                                                    firstloadtopuplist = true;
                                                                    topuplistpage = "";
                                                                    get_topuplist();
                                                                    topuplistRecyclerView.scrollToPosition(0);
                                                                } else {
                                                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                                                }
                                                            } else {
                                                                thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                                                            }
                                                        } else {
                                                            Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<GetTopupNewResponseJson> call, Throwable t) {
                                                        Log.e(TAG, t.getMessage());
                                                        thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            } else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetTopupBankResponseJson> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Requests the page named by topuplistpage. An empty token asks for the first page. The
     * load-more row is shown while the request runs, and the empty image is hidden until a first
     * load proves the list empty.
     */
    private void get_topuplist() {
        String urlme = "https://driver.courierapp.example/ipa/driver/topuplist/";
        if (thisApp.validUrl(urlme)) {
            img_empty.setVisibility(View.GONE);
            topuplist_loadmore.setVisibility(View.VISIBLE);
            Map<String, String> headers = new HashMap();
            // The call is stored before it is enqueued, so the identity check in onResponse can
            // tell whether this is still the latest request.
            listCall = thisApp.getServiceGson(ApiServices.class).get_topuplist(
                    "https://driver.courierapp.example/ipa/driver/topuplist/", topuplistpage, "", headers);
            listCall.enqueue(new Callback<GetTopupListResponseJson>() {
                @Override
                public void onResponse(Call<GetTopupListResponseJson> call, Response<GetTopupListResponseJson> response) {
                    if (call != listCall) return;
                    // INVISIBLE keeps the row's space in the layout. It is set to GONE below only
                    // when a later page comes back empty.
                    topuplist_loadmore.setVisibility(View.INVISIBLE);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if (response.body().getStatus().equals("success")) {
                                // The list response can also carry the fee rate. Picking it up
                                // here keeps the qris preview rate current even when the
                                // qris-percent fetch has not run.
                                if (response.body().getQrispersen() != null) {
                                    if (!response.body().getQrispersen().equals("")) {
                                        bialay_qris = Double.parseDouble(response.body().getQrispersen());
                                    }
                                }
                                topups = response.body().getTopups();
                                // The new token must be stored before the more flag is set, since
                                // both branches derive that flag from it.
                                topuplistpage = response.body().getNextpage();
                                // On a first load the adapter receives the page through addAll.
                                // Later pages are appended through addItemMore. On both, the
                                // "more" flag follows the next page token.
                                if (firstloadtopuplist) {
                                    if (topups.size() == 0) {
                                        img_empty.setVisibility(View.VISIBLE);
                                    }
                                    topuplistAdapter.addAll(topups);
                                    topuplistAdapter.setMore(!topuplistpage.equals(""));
                                    firstloadtopuplist = false;
                                    Log.e(TAG, "firstloadtopuplist");
                                } else {
                                    Log.e(TAG, "else firstloadtopuplist");
                                    // An empty later page means the end of the data, so the
                                    // loading row is removed from the layout instead of just being
                                    // hidden.
                                    if (topups.size() == 0) {
                                        topuplist_loadmore.setVisibility(View.GONE);
                                    }
                                    topuplistAdapter.addItemMore(topups);
                                    // For example, a next-page value of "2" keeps loading enabled,
                                    // while an empty value turns it off, so scrolling past the
                                    // last row stops requesting pages.
                                    if (topuplistpage.equals("")) {
                                        topuplistAdapter.setMore(false);
                                    } else {
                                        topuplistAdapter.setMore(true);
                                    }
                                }
                            } else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetTopupListResponseJson> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Paired with the registration in onStart, so the receiver is released each time the activity
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            // An IllegalArgumentException (receiver not registered) is caught so onStop still
            // completes.
            unregisterReceiver(mMessageReceiverTopup);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the crop activity's result: the image is decoded, re-encoded as JPEG at quality 60,
     * Base64-encoded and uploaded against topupactive's id. Any result that is not RESULT_OK with
     * data, whatever its request code, shows the no-image toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // request code of the crop image activity
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                Uri resultUri = CropImage.INSTANCE.getActivityResult(data).getUri();
                try {
                    // openInputStream throws FileNotFoundException when the cropped file cannot be
                    // opened; the catch below turns that into an error toast.
                    final InputStream imageStream = getContentResolver().openInputStream(resultUri);
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    bitmapdata = stream.toByteArray();
                    part_image = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                    String url = "https://driver.courierapp.example/ipa/driver/topupupload/";
                    if (thisApp.validUrl(url)) {
                        // A visible overlay means an earlier upload is still running, so a second
                        // result arriving then is not uploaded. The overlay is set visible before
                        // the call and hidden in both callbacks.
                        if (part_image.length() > 0 && pageloading.getVisibility() != View.VISIBLE) {
                            pageloading.setVisibility(View.VISIBLE);
                            thisApp.getServiceGson(ApiServices.class).do_topupupload(
                                    "https://driver.courierapp.example/ipa/driver/topupupload/",
                                    topupactive.getId_topup(),
                                    part_image).enqueue(new Callback<GetTopupUploadResponseJson>() {
                                @Override
                                public void onResponse(Call<GetTopupUploadResponseJson> call, Response<GetTopupUploadResponseJson> response) {
                                    // The overlay is hidden first on every response, so later
                                    // results can upload again even when this one reports an
                                    // error.
                                    pageloading.setVisibility(View.GONE);
                                    if (response.isSuccessful()) {
                                        if (response.body().getStatus() != null) {
                                            if (response.body().getStatus().equals("loginexpired")) {
                                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                                thisApp.isLoggedIn = false;
                                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                                startActivity(intent);
                                                thisActi.finishAffinity();
                                            } else if (response.body().getStatus().equals("success")) {
                                                // On success the adapter is emptied and page one is
                                                // requested. firstloadtopuplist is left as it is, so
                                                // after the first load the fresh page reaches the
                                                // emptied adapter through addItemMore.
                                                topuplistpage = "";
                                                topuplistAdapter.clear();
                                                get_topuplist();
                                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.success);
                                            } else {
                                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                            }
                                        } else {
                                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                                        }
                                    } else {
                                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                                    }
                                }

                                @Override
                                public void onFailure(Call<GetTopupUploadResponseJson> call, Throwable t) {
                                    pageloading.setVisibility(View.GONE);
                                    Log.e(TAG, t.getMessage());
                                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                                }
                            });
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    thisApp.showAToast(thisActi, "Something went wrong", AToast.error);
                }
            }
        } else {
            thisApp.showAToast(thisActi, "You haven't picked Image", AToast.error);
        }
    }
}
