/*
 * Shows the driver's transaction history as a paged list that can be searched by text and narrowed
 * by server-defined filters. Every request goes through get_globallist, which sends the current
 * page, the search text and the filter map; the response either replaces the list (page "1") or
 * appends to it, and also supplies the filter chips and the next page value. Typing,
 * swipe-refresh, the clear button and the filter sheet callback all restart from page 1, while
 * scrolling to the bottom and onLoadMore continue from the stored page. The filter map must be
 * rebuilt with updatefilterpost before a reload, because the request reads it as it stands.
 */
package id.co.renmerix.kururio.driver.view.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v3.FilterSearchAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.HistranAdapter;
import id.co.renmerix.kururio.driver.fragment.v3.BottomsheetFilterSearch;
import id.co.renmerix.kururio.driver.fragment.v3.OrderDetailBottomSheetV3;
import id.co.renmerix.kururio.driver.fragment.v3.ReloadBottomSheetV3;
import id.co.renmerix.kururio.driver.fragment.v3.TopupDetailBottomSheetV3;
import id.co.renmerix.kururio.driver.fragment.v3.WithdrawDetailBottomSheetV3;
import id.co.renmerix.kururio.driver.model.v3.FilterSearch;
import id.co.renmerix.kururio.driver.model.v3.FilterVal;
import id.co.renmerix.kururio.driver.model.v3.Histran;
import id.co.renmerix.kururio.driver.model.v3.HistranResponseV3Json;
import id.co.renmerix.kururio.driver.model.v3.Order;
import id.co.renmerix.kururio.driver.model.v3.Topup;
import id.co.renmerix.kururio.driver.model.v3.Withdraw;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityHistranV3 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        BottomsheetFilterSearch.BottomsheetFilterSearchInterface, HistranAdapter.OnLoadMoreListener{
    private static final String TAG = "ActivityHistranV3";
    private MainApp thisApp;
    private Activity thisActi;
    /**
     * Number of placeholder rows passed to doshimmer whenever the list restarts from page 1.
     */
    private final int shimmer = 3;
    private RecyclerView histranRecyclerView;
    private LinearLayout loadmore;
    private ConstraintLayout loadingpage;
    /**
     * page is the value sent with the next request: "1" for a fresh list, afterwards the server's
     * next page value. nextpage keeps that same server value, and an empty string means there is
     * no further page.
     */
    private String page,nextpage = "";
    /** The latest list request; the answer of an earlier one that overlapped it is dropped. */
    private Call<HistranResponseV3Json> listCall;
    public HistranAdapter histranAdapter;
    private SwipeRefreshLayout swipeRefresh;

    private BottomsheetFilterSearch bottomsheetFilterSearch;
    /**
     * Holds this activity so the anonymous chip click listener can pass it as the sheet callback,
     * since "this" inside that listener would refer to the listener itself.
     */
    private BottomsheetFilterSearch.BottomsheetFilterSearchInterface bottomsheetFilterSearchInterface;
    private FilterSearchAdapter filterSearchAdapter;
    /**
     * Filter definitions from the latest successful response. Null until a response supplies them,
     * and edited in place by the clear button and the sheet callback.
     */
    private List<FilterSearch> filterSearches;
    private List<Histran> histrans;
    /**
     * Maps each filter's column name to its chosen value and is sent with every list request.
     */
    private HashMap<String,String> filter;
    private EditText search;
    private TextView search_total;

    /**
     * Hidden when each request starts, and shown again only if the response has a filter with a
     * non-empty value.
     */
    private LinearLayout filtersearch_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histran_v3);

        thisApp = (MainApp) getApplication();
        thisActi = this;

        bottomsheetFilterSearchInterface = this;

        //construct element--->
        search = findViewById(R.id.search);
        search_total = findViewById(R.id.search_total);
        loadmore = findViewById(R.id.loadmore);
        loadingpage = findViewById(R.id.loadingpage);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollview);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        TextView toptitle = findViewById(R.id.topbar_title);
        toptitle.setText(getString(R.string.history));
        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        histranRecyclerView = findViewById(R.id.histranRecyclerView);
        // A one-span grid acts as a plain vertical list. It is also a LinearLayoutManager, which
        // the cast in the scroll listener depends on.
        histranRecyclerView.setLayoutManager(new GridLayoutManager(thisActi,1));
        histranAdapter = new HistranAdapter(thisActi);
        // Registers this activity as the adapter's OnLoadMoreListener, so onLoadMore below
        // requests the next page.
        histranAdapter.setMoreLoading(ActivityHistranV3.this);
        histranRecyclerView.setAdapter(histranAdapter);

        histranAdapter.setClickListener(new HistranAdapter.ClickListener() {
            @Override
            public void click(Histran histran) {
                // Picks the detail sheet by the first non-empty list, checked in the order orders,
                // topups, withdraws. Only the first element is shown, and if all three lists are
                // empty nothing opens.
                if(histran.getOrders().size() > 0){
                    Order order = histran.getOrders().get(0);
                    OrderDetailBottomSheetV3 orderDetailBottomSheetV3 = new OrderDetailBottomSheetV3(thisActi,order);
                    orderDetailBottomSheetV3.show(getSupportFragmentManager(),orderDetailBottomSheetV3.getTag());
                }
                else if(histran.getTopups().size() > 0){
                    Topup topup = histran.getTopups().get(0);
                    TopupDetailBottomSheetV3 topupDetailBottomSheetV3 = new TopupDetailBottomSheetV3(thisActi,topup);
                    topupDetailBottomSheetV3.show(getSupportFragmentManager(),topupDetailBottomSheetV3.getTag());
                }
                else if(histran.getWithdraws().size() > 0){
                    Withdraw withdraw = histran.getWithdraws().get(0);
                    WithdrawDetailBottomSheetV3 withdrawDetailBottomSheetV3 = new WithdrawDetailBottomSheetV3(thisActi, withdraw);
                    withdrawDetailBottomSheetV3.show(getSupportFragmentManager(),withdrawDetailBottomSheetV3.getTag());
                }
            }
        });

        //==>search
        search.addTextChangedListener(new TextWatcher() {
            // Debounce for the search field: each change cancels the pending timer and schedules a
            // new one. A cancelled Timer cannot be rescheduled, so a fresh one is created each
            // time. Typing "abc" quickly therefore sends a single request for "abc", 1000 ms after
            // the last key.
            private Timer timer = new Timer();
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's background thread, so the adapter and
                        // views are touched only from the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same restart as loadfirst, except that the loadmore footer is
                                // left as it is.
                                histranAdapter.doshimmer(shimmer);
                                histranAdapter.setMore(true);
                                page = "1";
                                get_globallist();
                            }
                        });
                    }
                }, 1000);

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //==>search_del
        findViewById(R.id.icon_search_delall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only non-empty text, so a tap on an empty field schedules no reload
                // through the text watcher.
                if(!search.getText().toString().equals("")){
                    search.setText("");
                }
            }
        });

        //==>filter
        filter = new HashMap<>();
        //filter_clear
        filtersearch_clear = findViewById(R.id.filtersearch_clear);
        filtersearch_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For every filter, empties its value and display text and marks only its first
                // option as selected. The map is then rebuilt and the list reloads from page 1.
                for (int i=0;i<filterSearches.size();i++){
                    FilterSearch row = filterSearches.get(i);
                    row.setSearchval("");
                    row.setSearchvaltext("");
                    List<FilterVal> filterVals = row.getSearchpil();
                    for (int j=0;j<filterVals.size();j++){
                        FilterVal rowf = filterVals.get(j);
                        rowf.setSelected(j == 0);
                        filterVals.set(j,rowf);
                    }
                    filterSearches.set(i,row);
                }
                updatefilterpost();
                loadfirst();
            }
        });
        //filter_recycleview
        RecyclerView filter_recycleview = findViewById(R.id.filtersearch_recycleview);
        // One horizontal row of filter chips.
        filter_recycleview.setLayoutManager(new GridLayoutManager(thisActi,1,GridLayoutManager.HORIZONTAL,false));
        filterSearchAdapter = new FilterSearchAdapter(thisActi,filterSearches);
        filter_recycleview.setAdapter(filterSearchAdapter);
        filterSearchAdapter.setClickListener(new FilterSearchAdapter.ClickListener() {
            @Override
            public void click(FilterSearch filterSearch, int position, View view, int column) {
                // The column index travels with the sheet so its callback can replace the matching
                // entry in filterSearches.
                bottomsheetFilterSearch = new BottomsheetFilterSearch(thisActi,filterSearch,
                        bottomsheetFilterSearchInterface,column);
                bottomsheetFilterSearch.show(getSupportFragmentManager(),bottomsheetFilterSearch.getTag());
            }
        });
        //<==filter

        //==> Scroll
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) histranRecyclerView.getLayoutManager();
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (layoutManager != null) {
                        // True when the scroll view has reached its bottom while moving down. For
                        // example, with content 3000 px tall and a 1200 px viewport, any scrollY
                        // of 1800 or more qualifies.
                        if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())
                                && scrollY > oldScrollY) {
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                            // The last adapter item is on screen. For example, with 10 items, the
                            // first visible at 4 and 6 visible, 4 + 6 reaches 10.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // The loading row is shown only when the server reported another
                                // page.
                                if(!nextpage.equals("")){
                                    histranAdapter.showLoading();
                                }
                            }
                        }
                    }
                }
            }
        });
        //<== Scroll

        //==> Do Request
        loadfirst();
        //<== Do Request
    }

    /**
     * Restarts the list: hides the footer, shows placeholder rows, re-enables more-loading and
     * requests page 1 with the current search and filter.
     */
    private void loadfirst(){
        loadmore.setVisibility(View.GONE);
        histranAdapter.doshimmer(shimmer);
        histranAdapter.setMore(true);
        page = "1";
        get_globallist();
    }

    /**
     * Builds a new map from the current filter list, so values set to "" are still sent. If two
     * entries share a column name, the later one wins.
     */
    private void updatefilterpost(){
        filter = new HashMap<>();
        for (int i=0;i<filterSearches.size();i++){
            FilterSearch row = filterSearches.get(i);
            filter.put(row.getSearchcol(), row.getSearchval());
        }
    }



    //========>API

    //===>>>> histranv3
    private void get_globallist (){
        // If the URL check fails, nothing is sent and the loading state is left unchanged.
        if (thisApp.validUrl("https://api.example/ipa/driver/histranv3/")) {
            filtersearch_clear.setVisibility(View.GONE);
            // Page 1 shows shimmer placeholders instead, so the footer spinner appears only for
            // later pages.
            if(!page.equals("1")){
                loadmore.setVisibility(View.VISIBLE);
            }
            ApiServices apiServices = thisApp.getServiceGson(ApiServices.class);
            String mySearch = search.getText().toString();
            Call<HistranResponseV3Json> apiCall = apiServices
                    .get_histranv3("https://api.example/ipa/driver/histranv3/" , page, mySearch,filter);
            // Stored before enqueue so this call's callback can recognise itself as the latest
            // one.
            listCall = apiCall;
            apiCall.enqueue(new Callback<HistranResponseV3Json>() {
                @Override
                public void onResponse( Call<HistranResponseV3Json> call, Response<HistranResponseV3Json> response) {
                    // For example, if a page 2 request is still pending when a new search starts a
                    // page 1 request, the page 2 answer arrives with a call that is no longer
                    // listCall and is ignored.
                    if (call != listCall) return;
                    loadmore.setVisibility(View.INVISIBLE);
                    if (response.isSuccessful() ) {
                        if(response.body().getStatus() != null){
                            // An expired session clears the logged-in flag, opens the splash
                            // screen and finishes every activity in this task.
                            if(response.body().getStatus().equals("loginexpired")){
                                thisApp.showAToast(thisActi,response.body().getMsg(),AToast.info);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            }
                            else{
                                if(response.body().getStatus().equals("success")){
                                    // The server resends the filter definitions with each
                                    // response, and they replace the local list and the chips.
                                    filterSearches = response.body().getFilter();
                                    if(filterSearches != null){
                                        filterSearchAdapter.addAll(filterSearches);
                                        boolean hasval = false;
                                        for (int i=0;i<filterSearches.size();i++){
                                            FilterSearch row = filterSearches.get(i);
                                            // A single filter with a chosen value is enough to
                                            // show the clear button.
                                            if(!row.getSearchval().equals("")){
                                                hasval = true;
                                                break;
                                            }
                                        }
                                        if(hasval){
                                            filtersearch_clear.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    histrans = response.body().getHistrans();
                                    // page still holds the value that was requested here, because
                                    // it is updated only below. Page 1 replaces the list and later
                                    // pages append to it.
                                    if(page.equals("1")){
                                        histranAdapter.addAll(histrans);
                                    }else{
                                        histranAdapter.addItemMore(histrans);
                                        histranAdapter.setMore(!nextpage.equals(""));
                                    }
                                    // The next load-more request sends this value. An empty value
                                    // marks the last page and hides the footer.
                                    page = response.body().getNextpage();
                                    nextpage = response.body().getNextpage();
                                    if(nextpage.equals("")){
                                        loadmore.setVisibility(View.GONE);
                                    }
                                    // The total is updated only when the response carries one;
                                    // otherwise the previous text stays.
                                    String stotal = response.body().getTotal();
                                    if(stotal != null){
                                        search_total.setText(stotal);
                                    }
                                }
                                else{
                                    Log.e(TAG,getString(R.string.msg_jsonnotvalid) + " get_globallist (Status Error)");
                                }
                            }
                        }
                        else{
                            Log.e(TAG,getString(R.string.msg_jsonnotvalid) + " get_globallist (Status)");
                        }
                    }
                    else{
                        Log.e(TAG,getString(R.string.msg_jsonnotvalid) + " get_globallist");
                    }
                }
                @Override
                public void onFailure( Call<HistranResponseV3Json> call, Throwable t) {
                    // On failure the reload sheet repeats get_globallist with the current page,
                    // search text and filter. The sheet is skipped once the fragment manager is
                    // destroyed, because a fragment transaction cannot be committed then.
                    loadmore.setVisibility(View.INVISIBLE);
                    Log.e(TAG,t.getMessage());
                    Log.e(TAG,getString(R.string.msg_jsonnotvalid) + " get_globallist (Failure)");
                    if(!getSupportFragmentManager().isDestroyed()){
                        ReloadBottomSheetV3 reloadBottomSheetV3 = new ReloadBottomSheetV3(thisActi);
                        reloadBottomSheetV3.setClickListener(new ReloadBottomSheetV3.ClickListener() {
                            @Override
                            public void click() {
                                get_globallist();
                            }
                        });
                        reloadBottomSheetV3.show(getSupportFragmentManager(),reloadBottomSheetV3.getTag());
                    }
                }
            });
        }
    }

    //========>API

    //========>Swipe
    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and progress is shown by the shimmer rows from
        // loadfirst instead.
        swipeRefresh.setRefreshing(false);
        loadfirst();
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
    //========>Swipe

    //===>>>>>BottomsheetFilterSearchInterface
    @Override
    public void callbackBottomsheetFilterSearchInterface(int column, FilterSearch data) {
        // Replaces the edited filter at its column index, refreshes the chips, rebuilds the
        // request map and reloads from page 1.
        filterSearches.set(column,data);
        filterSearchAdapter.addAll(filterSearches);
        updatefilterpost();
        loadfirst();
    }
    //---->>>>>BottomsheetFilterSearchInterface
    @Override
    public void onLoadMore() {
        // Continues from the stored page, which the last successful response set to the server's
        // next page value.
        get_globallist();
    }
}
