/*
 * Shows the driver's order list in pages, with a search box that waits for typing to pause, filter
 * chips sent by the server, and pull-to-refresh. A full reload sets firstloadlist to true, clears
 * page and calls get_orderlist(""). That call sends the page token, the search text and the filter
 * map; the answer then either replaces the list or appends to it, and stores the next page token.
 * Calling get_orderlist with a non-empty item refreshes only the row at positionactive.
 * filterSearches comes from each successful response and is edited by the clear button and the
 * bottom sheet callback, and updatefilterpost turns it into the filter map for the next request.
 * While the activity is between onStart and onStop, a timer broadcast whose counter is "1" also
 * triggers a full reload.
 */
package id.co.renmerix.kururio.driver.view.v3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v3.FilterSearchAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.OrderListAdapter;
import id.co.renmerix.kururio.driver.fragment.v3.BottomsheetFilterSearch;
import id.co.renmerix.kururio.driver.model.v3.FilterSearch;
import id.co.renmerix.kururio.driver.model.v3.FilterVal;
import id.co.renmerix.kururio.driver.model.v3.OrderList;
import id.co.renmerix.kururio.driver.model.v3.OrderListResponseJson;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.BetterActivityResult;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.service.RestartServiceBroadcastReceiver;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityOrderListV3 extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, BottomsheetFilterSearch.BottomsheetFilterSearchInterface,
        OrderListAdapter.OnLoadMoreListener {
    private static final String TAG = "ActivityOrderListV3";

    protected final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);
    private MainApp thisApp;
    private Activity thisActi;

    private RecyclerView orderlistRecyclerView;
    private OrderListAdapter orderListAdapter;
    private List<OrderList> orderLists = new ArrayList<>();

    private ConstraintLayout loadingpage;
    private LinearLayout loadmore;
    /**
     * The order the driver last tapped and its adapter index; positionactive is also the row that
     * a get_orderlist call with a non-empty item shimmers, replaces or removes.
     */
    private OrderList orderListactive;
    private int positionactive;

    /**
     * Page token sent with the next list request, where "" asks for the first page; each page
     * response overwrites it with the server's next token.
     */
    private String page = "";
    /**
     * Copy of the last next-page token; "" means the last page was reached, which stops the scroll
     * listener from showing the loading row and hides the load-more bar.
     */
    private String nextpage = "";
    /** The latest page request; the answer of an earlier one that overlapped it is dropped. */
    private Call<OrderListResponseJson> listCall;
    /**
     * When true, the next page response replaces the adapter contents and shows the full-page
     * loader; once a successful response is handled it turns false, so later page responses
     * append.
     */
    private Boolean firstloadlist = true;
    /**
     * True until the first successful full load; while true, a first load starts the adapter
     * shimmer, and that load auto-opens the order when exactly one is returned.
     */
    private Boolean firstcreate = true;

    private Boolean changed = false;
    private Boolean submited = changed;

    private EditText search;
    private TextView search_total;

    //filter
    private BottomsheetFilterSearch.BottomsheetFilterSearchInterface bottomsheetFilterSearchInterface;
    private BottomsheetFilterSearch bottomsheetFilterSearch;
    private FilterSearchAdapter filterSearchAdapter;
    /**
     * Starts null and is reassigned from the filter list of each successful response; the clear
     * button and the bottom sheet callback index into it.
     */
    private List<FilterSearch> filterSearches;
    /**
     * Maps each filter column to its selected value; it is sent with every list request, starts
     * empty and is rebuilt by updatefilterpost.
     */
    private HashMap<String, String> filter;
    private LinearLayout filtersearch_clear;

    //swipe refresh
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_v3);

        thisApp = ((MainApp) getApplication());
        thisActi = this;
        // Kept in a field so the anonymous chip click listener can hand this activity to the
        // bottom sheet as its callback.
        bottomsheetFilterSearchInterface = this;

        loadmore = findViewById(R.id.loadmore);
        loadingpage = findViewById(R.id.loadingpage);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        TextView topbar_title = findViewById(R.id.topbar_title);
        topbar_title.setText(getString(R.string.order));

        View topbar_btnback = findViewById(R.id.topbar_btnback);
        topbar_btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thisActi.finish();
            }
        });

        View btn_refresh = findViewById(R.id.btn_refresh);
        // Only reschedules the background service job and shows a toast; the list itself is not
        // reloaded here.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thisApp.showAToast(thisActi, getString(R.string.msg_srefresh_service), AToast.success);
                RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());
            }
        });

        View btn_ordermap = findViewById(R.id.btn_ordermap);
        btn_ordermap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent;

                myIntent = new Intent(thisActi, ActivityOrderMarkerV3.class);
                startActivity(myIntent);
            }
        });

        NestedScrollView nestedScrollview = findViewById(R.id.nestedScrollview);
        // The RecyclerView sits inside a NestedScrollView, so reaching the end is detected from
        // the outer scroll position rather than from the RecyclerView's own scrolling.
        nestedScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The cast works because the GridLayoutManager installed below extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) orderlistRecyclerView.getLayoutManager();
                if (v.getChildAt(v.getChildCount() - 1) != null && layoutManager != null) {
                    // True when scrolling down and the viewport touches the bottom of the content;
                    // for example, with content 3000 px tall and a 1200 px viewport, it fires once
                    // scrollY reaches 1800.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        // The loading row is shown only when every item has been laid out and the
                        // server gave a next page token.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            if (!nextpage.equals("")) {
                                orderListAdapter.showLoading();
                            }
                        }
                    }
                }
            }
        });

        orderlistRecyclerView = findViewById(R.id.orderlistRecyclerView);
        // A grid with one span behaves as a vertical list.
        orderlistRecyclerView.setLayoutManager(new GridLayoutManager(thisActi, 1));
        orderListAdapter = new OrderListAdapter(this, thisActi);
        orderlistRecyclerView.setAdapter(orderListAdapter);
        orderListAdapter.setClickListener(new OrderListAdapter.ClickListener() {
            @Override
            public void click(OrderList orderList, int position, View v, int index) {
                Intent myIntent;

                orderListactive = orderList;
                // The adapter's index, not the position argument, is stored, because later
                // single-row updates address the adapter by this index.
                positionactive = index;

                // Orders that carry popupm entries are not opened from the list; only orders with
                // a null or empty popupm open the detail screen.
                if (orderListactive.getPopupm() == null || orderListactive.getPopupm().size() == 0) {
                    myIntent = new Intent(thisActi, ActivityOrderGoV3.class);
                    myIntent.putExtra("id_transaksi", orderListactive.getIdurl());
                    myIntent.putExtra("openchat", "");
                    startActivity(myIntent);
                }
            }
        });

        search = findViewById(R.id.search);
        search_total = findViewById(R.id.search_total);
        search.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            private final long DELAY = 1000; // milliseconds

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search and schedules a new one 1000 ms later,
                // so only a one-second pause in typing reloads the list. A fresh Timer is needed
                // because a cancelled java.util.Timer cannot schedule new tasks.
                timer.cancel();
                timer = new Timer();

                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's background thread, while
                                // get_orderlist touches views, so the reload is posted to the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        firstloadlist = true;
                                        page = "";
                                        get_orderlist("");
                                    }
                                });
                            }
                        },
                        DELAY
                );
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //filter
        filter = new HashMap<String, String>();
        filtersearch_clear = findViewById(R.id.filtersearch_clear);
        filtersearch_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets every filter's value and label and marks only the first option of each as
                // selected; the filter map is then rebuilt and the list reloads from the first
                // page.
                for (int i = 0; i < filterSearches.size(); i++) {
                    FilterSearch filterSearch = filterSearches.get(i);
                    filterSearch.setSearchval("");
                    filterSearch.setSearchvaltext("");

                    List<FilterVal> searchpil = filterSearch.getSearchpil();
                    for (int ii = 0; ii < searchpil.size(); ii++) {
                        FilterVal filterVal = searchpil.get(ii);
                        filterVal.setSelected(ii == 0);
                        searchpil.set(ii, filterVal);
                    }

                    filterSearches.set(i, filterSearch);
                }

                updatefilterpost();

                //all
                firstloadlist = true;
                page = "";
                get_orderlist("");
            }
        });

        RecyclerView filtersearch_recycleview = findViewById(R.id.filtersearch_recycleview);
        filtersearch_recycleview.setLayoutManager(new GridLayoutManager(thisActi, 1, GridLayoutManager.HORIZONTAL, false));
        // Built from the filterSearches value at creation time, which is null before any response;
        // responses then fill the adapter through addAll.
        filterSearchAdapter = new FilterSearchAdapter(thisActi, filterSearches);
        filtersearch_recycleview.setAdapter(filterSearchAdapter);
        filterSearchAdapter.setClickListener(new FilterSearchAdapter.ClickListener() {
            @Override
            public void click(FilterSearch filterSearch, int position, View v, int index) {
                // The chip index goes to the bottom sheet so that its callback can write the
                // edited filter back into the same slot of filterSearches.
                bottomsheetFilterSearch = new BottomsheetFilterSearch(thisActi, filterSearch, bottomsheetFilterSearchInterface, index);
                bottomsheetFilterSearch.show(getSupportFragmentManager(), bottomsheetFilterSearch.getTag());
            }
        });
    }

    /**
     * The swipe spinner is stopped at once; progress is shown instead by the loadingpage overlay
     * that get_orderlist makes visible on a first load.
     */
    @Override
    public void onRefresh() {
        firstloadlist = true;
        page = "";
        get_orderlist("");
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Next page: page still holds the token from the last response and firstloadlist is false, so
     * the answer is appended.
     */
    @Override
    public void onLoadMore() {
        get_orderlist("");
    }

    @Override
    public void callbackBottomsheetFilterSearchInterface(int position, FilterSearch filterSearch) {
        filterSearches.set(position, filterSearch);
        filterSearchAdapter.addAll(filterSearches);

        updatefilterpost();

        //all
        firstloadlist = true;
        page = "";
        get_orderlist("");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to the foreground, so the list is reloaded and the service job
        // rescheduled each time.
        RestartServiceBroadcastReceiver.scheduleJob(getApplicationContext());

        firstloadlist = true;
        page = "";
        get_orderlist("");

        IntentFilter filter = new IntentFilter();
        filter.addAction("TimerServiceKururioDriver");
        // Registered here and unregistered in onStop, so counter broadcasts are handled only while
        // the activity is started.
        registerReceiver(mCounterReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is caught and only its stack trace is printed.
        try {
            unregisterReceiver(mCounterReceiver);
            Log.e(TAG, "mCounterReceiver Stop");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each filter adds its column and current value, including empty values; a later filter with
     * the same column overwrites an earlier one. For example, filters status=done and area="" give
     * {status=done, area=}.
     */
    private void updatefilterpost() {
        filter = new HashMap<String, String>();
        for (int i = 0; i < filterSearches.size(); i++) {
            FilterSearch filterSearch = filterSearches.get(i);

            String searchval = filterSearch.getSearchval();
            String searchcol = filterSearch.getSearchcol();

            filter.put(searchcol, searchval);
        }
    }

    /**
     * An empty or null item loads a page of the list using page, the search text and filter; a
     * non-empty item is passed to the API for a single-order request whose first result replaces
     * the row at positionactive.
     */
    public void get_orderlist(String item) {
        String urls = "https://api.driver.example/ipa/driver/orderlist/";
        if (thisApp.validUrl(urls)) {
            TextView myCounter = findViewById(R.id.myCounter);
            // The counter badge turns red while a request is in flight and green when a response
            // arrives.
            if (myCounter != null) myCounter.setBackgroundResource(R.drawable.bg_round_red_light);

            // Kept hidden until a successful response shows that at least one filter has a value.
            filtersearch_clear.setVisibility(View.GONE);

            if (firstloadlist) {
                loadingpage.setVisibility(View.VISIBLE);

                if (firstcreate) {
                    Log.e(TAG, "shimmer");
                    orderListAdapter.shimmerStart();
                }
            } else {
                // A single-row refresh shimmers only that row; a follow-up page shows the bottom
                // load-more bar instead.
                if (item != null && !item.equals("")) {
                    orderListAdapter.shimmeroneStart(positionactive);
                } else {
                    loadmore.setVisibility(View.VISIBLE);
                }
            }

            ApiServices apiServices = thisApp.getServiceGson(ApiServices.class);
            String search_s = search.getText().toString();

            Call<OrderListResponseJson> call = apiServices.get_orderlist(urls, item, page, search_s, filter);
            // Only page requests are tracked, so a single-row refresh never replaces or cancels a
            // pending page request.
            if (item == null || item.equals("")) listCall = call;
            call.enqueue(new Callback<OrderListResponseJson>() {
                @Override
                public void onResponse(Call<OrderListResponseJson> call, Response<OrderListResponseJson> response) {
                    // Drops a page response whose request was overtaken by a newer one. For
                    // example, if a search fires while the onStart request is still pending, the
                    // older answer is ignored instead of replacing or appending to the newer
                    // results.
                    if ((item == null || item.equals("")) && call != listCall) return;

                    if (myCounter != null)
                        myCounter.setBackgroundResource(R.drawable.bg_round_green_light);
                    loadmore.setVisibility(View.INVISIBLE);
                    loadingpage.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        if (response.body().getStatus() != null) {
                            // An expired login clears the app's logged-in flag, opens the splash
                            // screen and finishes every activity in this task.
                            if (response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.info);
                                thisApp.isLoggedIn = false;

                                Intent myIntent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(myIntent);
                                thisActi.finishAffinity();
                            } else {
                                if (response.body().getStatus().equals("success")) {
                                    filterSearches = response.body().getFilter();
                                    if (filterSearches != null) {
                                        filterSearchAdapter.addAll(filterSearches);

                                        boolean haveval = false;
                                        for (int i = 0; i < filterSearches.size(); i++) {
                                            // Any filter with a non-empty value makes the clear
                                            // button visible.
                                            if (!filterSearches.get(i).getSearchval().equals("")) {
                                                haveval = true;
                                                break;
                                            }
                                        }
                                        if (haveval) filtersearch_clear.setVisibility(View.VISIBLE);
                                    }

                                    orderLists = response.body().getOrderLists();
                                    if (orderLists != null) {
                                        if (item != null && !item.equals("")) {
                                            // An empty result for a single order removes its row,
                                            // so an order the server no longer lists disappears.
                                            if (orderLists.size() > 0) {
                                                orderListAdapter.updateAt(positionactive, orderLists.get(0));
                                            } else {
                                                orderListAdapter.removeAt(positionactive);
                                            }
                                        } else {
                                            // Both fields take the same token; page drives the
                                            // next request and nextpage controls the load-more UI.
                                            page = response.body().getNextpage();
                                            nextpage = response.body().getNextpage();

                                            if (firstloadlist) {
                                                // First page: the adapter contents are replaced and
                                                // the total shown in search_total when the server
                                                // sends one.
                                                orderListAdapter.addAll(orderLists);

                                                firstloadlist = false;
                                                orderListAdapter.setMore(true);
                                                Log.e(TAG, "firstloadlist");

                                                String total = response.body().getTotal();
                                                if (total != null) search_total.setText(total);

                                                if (firstcreate) {
                                                    firstcreate = false;
                                                    // On the very first load, exactly one order is
                                                    // opened directly through the list's click listener
                                                    // with index 0, which starts the detail screen
                                                    // unless that order has popupm entries.
                                                    if (orderLists.size() == 1) {
                                                        orderListAdapter.clickListener.click(orderLists.get(0), 0, null, 0);
                                                    }
                                                }
                                            } else {
                                                Log.e(TAG, "else firstloadlist");

                                                orderListAdapter.addItemMore(orderLists);
                                                // Appends the page and keeps loading enabled only
                                                // while a further token exists; for example, a next
                                                // page of "" turns setMore off.
                                                orderListAdapter.setMore(!page.equals(""));
                                            }

                                            if (nextpage.equals("")) loadmore.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Status)", AToast.error);
                        }
                    } else {
                        // A non-2xx response is only logged; the indicators were already hidden
                        // above.
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<OrderListResponseJson> call, Throwable t) {
                    // Unlike onResponse, a failure is handled whether or not its call is still
                    // listCall, so the indicators are hidden and the warning toast shown for any
                    // failed request.
                    loadmore.setVisibility(View.INVISIBLE);
                    loadingpage.setVisibility(View.GONE);

                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.warning);
                }
            });
        }
    }

    /**
     * Shows the counter extra on the badge; the value "1" greys the badge and starts a full reload
     * from the first page, and broadcasts without a counter extra are ignored.
     */
    private final BroadcastReceiver mCounterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String counterValue = intent.getStringExtra("counter");
            if (counterValue != null) {
                TextView myCounter = findViewById(R.id.myCounter);
                if (myCounter != null) myCounter.setText(counterValue);

                if (counterValue.equals("1")) {
                    if (myCounter != null)
                        myCounter.setBackgroundResource(R.drawable.bg_round_grey);

                    firstloadlist = true;
                    page = "";
                    get_orderlist("");
                }
            }
        }
    };
}
