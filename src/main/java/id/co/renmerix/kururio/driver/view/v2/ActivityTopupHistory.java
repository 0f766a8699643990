/*
 * Shows the driver's top-up history as a paged list that can be searched and filtered, and opens
 * one top-up in a detail or upload screen when it is tapped. Every reload goes through
 * get_topuplist, which sends the page, the search text and the filter map. A first-page answer
 * replaces the list, and a later page is appended. The same answer also supplies the filter chips,
 * the total and the next page token. The search box, the filter chips, the clear button,
 * pull-to-refresh and the bottom-sheet callback all reset to page "1" before they request.
 * Scrolling to the bottom with a next page left asks the adapter to show loading, and further
 * pages come back through onLoadMore.
 */
package id.co.renmerix.kururio.driver.view.v2;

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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v2.TopupListAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.FilterSearchAdapter;
import id.co.renmerix.kururio.driver.fragment.v3.BottomsheetFilterSearch;
import id.co.renmerix.kururio.driver.model.v2.GetTopupDetailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupListResponseJson;
import id.co.renmerix.kururio.driver.model.v2.Topup;
import id.co.renmerix.kururio.driver.model.v2.TopupStatus;
import id.co.renmerix.kururio.driver.model.v3.FilterSearch;
import id.co.renmerix.kururio.driver.model.v3.FilterVal;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the refresh listener, the bottom-sheet result receiver and the adapter's load-more
 * listener, so those components call straight back into this activity.
 */
public class ActivityTopupHistory extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, BottomsheetFilterSearch.BottomsheetFilterSearchInterface, TopupListAdapter.OnLoadMoreListener {
    private static final String TAG = "ActivityTopupHistory";
    private MainApp thisApp;
    private Activity thisActi;

    private TopupListAdapter topuplistAdapter;
    private RecyclerView topuplistRecyclerView;
    private LinearLayout loadmore;
    /**
     * page is the token sent with the next request, where "1" means a fresh load. nextpage holds
     * the last answer's next-page token, and an empty string means no further page.
     */
    private String page = "", nextpage = "";
    /** The latest list request; the answer of an earlier one that overlapped it is dropped. */
    private Call<GetTopupListResponseJson> listCall;
    /**
     * Holds only the rows of the most recent answer, not the whole list shown.
     */
    private List<Topup> topups = new ArrayList<Topup>();

    private TextView search_total;
    private EditText search;
    private SwipeRefreshLayout swipeRefresh;

    private FilterSearchAdapter filterSearchAdapter;
    private List<FilterSearch> filterSearches;
    /**
     * Maps each filter's column to its chosen value and is sent with every list request. It is
     * rebuilt rather than edited, so it starts empty until filters arrive and updatefilterpost
     * runs.
     */
    private HashMap<String, String> filter;
    private LinearLayout filtersearch_clear;

    private BottomsheetFilterSearch.BottomsheetFilterSearchInterface bottomsheetFilterSearchInterface;
    private BottomsheetFilterSearch bottomsheetFilterSearch;

    /**
     * Count passed to the adapter's doshimmer on each fresh load.
     */
    private final int shimmer = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_history);

        thisApp = (MainApp) getApplication();
        thisActi = this;
        // Kept in a field because inside the anonymous listeners below, this refers to the
        // listener rather than the activity.
        bottomsheetFilterSearchInterface = this;

        TextView topbartitle = findViewById(R.id.topbar_title);
        topbartitle.setText(getString(R.string.topup_history));

        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.search = findViewById(R.id.search);
        this.search_total = findViewById(R.id.search_total);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        this.topuplistRecyclerView = findViewById(R.id.topuplistRecyclerView);
        NestedScrollView nestedScrollView = findViewById(R.id.NestedScrollView);
        loadmore = findViewById(R.id.topuplist_loadmore);

        // A one-column grid behaves like a vertical list. Because GridLayoutManager extends
        // LinearLayoutManager, the cast in the scroll listener succeeds.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(thisActi, 1);
        this.topuplistAdapter = new TopupListAdapter(this, this.thisActi);
        this.topuplistRecyclerView.setLayoutManager(linearLayoutManager);
        this.topuplistRecyclerView.setAdapter(this.topuplistAdapter);
        this.topuplistRecyclerView.setNestedScrollingEnabled(true);

        this.topuplistAdapter.setClickListener(new TopupListAdapter.ClickListener() {
            @Override
            public void click(Topup itemtopup, int position, View v, int action) {
                // Asks the server for the tapped top-up by its id and routes the answer. The first
                // returned top-up opens the upload screen if its status is unverified, and any
                // other status opens the detail screen.
                if(thisApp.validUrl("https://api.delivery-service.example/ipa/driver/topupdetail/"))
                    thisApp.getServiceGson(ApiServices.class).get_topupdetail("https://api.delivery-service.example/ipa/driver/topupdetail/", itemtopup.getId_topup()).enqueue(new Callback<GetTopupDetailResponseJson>() {
                        @Override
                        public void onResponse(Call<GetTopupDetailResponseJson> call, Response<GetTopupDetailResponseJson> response) {
                            if(response.isSuccessful()) {
                                // success
                                if(response.body().getStatus() != null) {
                                    // An expired login clears the app's logged-in flag, starts the
                                    // splash screen and closes every activity in this task, so the
                                    // user cannot navigate back into the history.
                                    if(response.body().getStatus().equals("loginexpired")) {
                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                        thisApp.isLoggedIn = false;
                                        Intent intent = new Intent(thisActi, ActivitySplash.class);
                                        startActivity(intent);
                                        thisActi.finishAffinity();
                                    } else if(response.body().getStatus().equals("success")) {
                                        List<Topup> topups = response.body().getTopups();
                                        // An empty top-up list in a success answer does nothing,
                                        // with no toast and no navigation.
                                        if(topups.size() > 0) {
                                            Topup topup = topups.get(0);
                                            if(topup.getStatus().equals(TopupStatus.unverified)) {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("topup", topup);
                                                Intent  intent = new Intent(thisActi, ActivityTopupUpload.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("topup", topup);
                                                Intent  intent = new Intent(thisActi, ActivityTopupDetail.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }

                                        }
                                    } else {
                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                    }
                                } else {
                                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                                }
                            } else {
                                // error
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                            }

                        }

                        @Override
                        public void onFailure(Call<GetTopupDetailResponseJson> call, Throwable t) {
                            Log.e(TAG, t.getMessage());
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                        }
                    });
            }
        });

        // reload the list once typing pauses for a second
        this.search.addTextChangedListener(new TextWatcher() {
            // Each keystroke cancels the pending timer and starts a new one. Typing "ab" quickly
            // therefore reloads once, one second after "b". A new Timer is needed because a
            // cancelled one cannot schedule again.
            private Timer timer=new Timer();
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's background thread, so the adapter
                                // and view work has to be posted back to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        topuplistAdapter.doshimmer(shimmer);
                                        topuplistAdapter.setMore(true);
                                        // A changed query always restarts from the first page, so
                                        // the answer replaces the list instead of appending to it.
                                        page = "1";
                                        get_topuplist();
                                    }
                                });
                            }
                        },
                        1000
                );
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.icon_search_delall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only when there is text, so setText and the debounced reload run only
                // when something is actually removed.
                if(!search.getText().toString().equals("")) {
                    search.setText("");
                }
            }
        });

        // define topup filters
        this.filter = new HashMap<>();

        this.filtersearch_clear = findViewById(R.id.filtersearch_clear);
        filtersearch_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties every filter's value and label text, then marks only the first option of
                // each filter as selected. A filter with no options keeps its empty option list.
                for(int i=0; i<filterSearches.size(); i++) {
                    FilterSearch filterSearch = filterSearches.get(i);
                    filterSearch.setSearchval("");
                    filterSearch.setSearchvaltext("");
                    List<FilterVal> filterVals = filterSearch.getSearchpil();
                    for(int j=0; j<filterVals.size(); j++) {
                        FilterVal filterVal = filterVals.get(j);
                        filterVal.setSelected(j==0 ? true : false);
                        filterVals.set(j, filterVal);
                    }
                    filterSearches.set(i, filterSearch);
                }
                // The map must be rebuilt from the reset filters before loadfirst, because
                // get_topuplist sends the current filter map.
                updatefilterpost();
                loadfirst();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(thisActi, 1, RecyclerView.HORIZONTAL, false);
        RecyclerView search_recycleview = findViewById(R.id.filtersearch_recycleview);
        search_recycleview.setLayoutManager(layoutManager);

        // The adapter takes the list field as it is now. Filters come with list answers and are
        // handed over through addAll in get_topuplist.
        filterSearchAdapter = new FilterSearchAdapter(thisActi,  filterSearches);
        search_recycleview.setAdapter(filterSearchAdapter);

        filterSearchAdapter.setClickListener(new FilterSearchAdapter.ClickListener() {
            @Override
            public void click(FilterSearch itemfiltersearch, int position, View v, int action) {
                // The adapter's action value travels into the bottom sheet and returns in
                // callbackBottomsheetFilterSearchInterface, where it is used as the index into
                // filterSearches.
                bottomsheetFilterSearch = new BottomsheetFilterSearch(thisActi, itemfiltersearch, bottomsheetFilterSearchInterface, action);
                bottomsheetFilterSearch.show(getSupportFragmentManager(), bottomsheetFilterSearch.getTag());
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LinearLayoutManager layoutManager=(LinearLayoutManager)topuplistRecyclerView.getLayoutManager();

                if (v.getChildAt(v.getChildCount() - 1) != null && layoutManager != null) {
                    // The bottom is reached once scrollY covers the content height minus the
                    // viewport height, while scrolling down. With content 2000 px tall and a
                    // viewport of 800 px, this fires at scrollY 1200 or more.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                        // Requires the last adapter item to be laid out as well. For example, 5
                        // visible rows starting at position 15 meet a total of 20.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount){
                            // No loading row is requested once the server has reported no further
                            // page.
                            if(!nextpage.equals("")) {
                                topuplistAdapter.showLoading();
                            }
                        }
                    }
                }
            }
        });


        loadfirst();

    }

    @Override
    public void onRefresh() {
        loadfirst();
        // The swipe spinner is stopped at once. The shimmer placeholders from loadfirst show the
        // reload instead.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onLoadMore() {
        // page already holds the next-page token stored by the previous answer, so this fetches
        // the following page.
        this.get_topuplist();
    }

    /**
     * Starts a fresh first-page load with shimmer placeholders and hides the bottom loading bar,
     * which only appears while later pages load.
     */
    private void loadfirst() {
        loadmore.setVisibility(View.GONE);
        topuplistAdapter.doshimmer(shimmer);
        topuplistAdapter.setMore(true);
        page = "1";
        get_topuplist();
    }

    /**
     * Builds the request map from the current filters, one entry per search column with its value,
     * including empty values. If two filters share a column, the later one in the list wins.
     */
    private void updatefilterpost() {
        this.filter = new HashMap<>();
        for(int i=0; i<filterSearches.size(); i++) {
            FilterSearch filterSearch = filterSearches.get(i);
            filter.put(filterSearch.getSearchcol(), filterSearch.getSearchval());
        }
    }

    private void get_topuplist() {
        if(thisApp.validUrl("https://api.delivery-service.example/ipa/driver/topuphistory/")) {
            // The bottom loading bar appears only when a later page is requested, not on a fresh
            // load.
            if(!page.equals("1")) loadmore.setVisibility(View.VISIBLE);
            listCall = thisApp.getServiceGson(ApiServices.class).get_topuplist("https://api.delivery-service.example/ipa/driver/topuphistory/", page, search.getText().toString(), filter);
            listCall.enqueue(new Callback<GetTopupListResponseJson>() {
                @Override
                public void onResponse(Call<GetTopupListResponseJson> call, Response<GetTopupListResponseJson> response) {
                    if (call != listCall) return;
                    // Hidden on any answer from the latest request, whatever its status, so the
                    // bar does not stay on screen after an error.
                    loadmore.setVisibility(View.INVISIBLE);
                    if(response.isSuccessful()) {
                        // success
                        if(response.body().getStatus() != null) {
                            if(response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;
                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            } else if(response.body().getStatus().equals("success")) {
                                // add filter
                                filterSearches = response.body().getFilter();
                                if(filterSearches != null) {
                                    // The filter chips are replaced by the server's view of the
                                    // filters each time, which keeps their selected values in step
                                    // with the request that was just answered.
                                    filterSearchAdapter.addAll(filterSearches);
                                    boolean arefiltered = false;
                                    for (int i = 0; i<filterSearches.size(); i++) {
                                        FilterSearch filterVal= filterSearches.get(i);
                                        if(!filterVal.getSearchval().equals("")) {
                                            arefiltered = true;
                                            break;
                                        }
                                    }
                                    if(arefiltered) filtersearch_clear.setVisibility(View.VISIBLE);
                                }

                                topups = response.body().getTopups();

                                // A first-page answer replaces the adapter contents, while later
                                // pages are appended. This check reads page before it is
                                // overwritten with the new token.
                                if(page.equals("1")) {
                                    topuplistAdapter.addAll(topups);
                                } else {
                                    topuplistAdapter.addItemMore(topups);
                                    topuplistAdapter.setMore((!nextpage.equals("")) ? true:false);
                                }

                                // Both fields take the server's next-page token. page drives the
                                // following request, and nextpage gates the scroll trigger and the
                                // loading bar.
                                page = response.body().getNextpage();
                                nextpage = response.body().getNextpage();

                                // With no next page left, the bottom loading bar is removed from
                                // the layout entirely.
                                if (nextpage.equals("")) loadmore.setVisibility(View.GONE);

                                // The total is shown as the server sends it. A missing total
                                // leaves the previous text in place.
                                String total = response.body().getTotal();
                                if(total != null) {
                                    search_total.setText(total);
                                }

                            } else {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                            }
                        } else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                        }
                    } else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }

                }

                @Override
                public void onFailure(Call<GetTopupListResponseJson> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                }
            });
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);

    }



    @Override
    public void callbackBottomsheetFilterSearchInterface(int action, FilterSearch filterSearch) {
        // Replaces the edited filter at the index that came back from the bottom sheet, refreshes
        // the chips, rebuilds the request map and reloads from page one, in that order, so the new
        // value is sent.
        filterSearches.set(action, filterSearch);
        filterSearchAdapter.addAll(filterSearches);
        updatefilterpost();
        loadfirst();
    }
}
