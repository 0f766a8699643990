/*
 * Shows the driver's withdrawal history as a list that loads one page at a time. Every onStart and
 * every pull-to-refresh resets the page cursor and the first-load flag, then fetches the first
 * page. Scrolling the outer NestedScrollView to its bottom calls the adapter's showLoading. The
 * adapter is built with this activity, which implements its load-more listener, so onLoadMore can
 * ask for the next page. Every fetch goes through get_withdrawlist, which shares the cursor, the
 * first-load flag and the latest call with the response handler.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v2.WithdrawListAdapter;
import id.co.renmerix.kururio.driver.model.v2.GetAppWithdrawListResponseJson;
import id.co.renmerix.kururio.driver.model.v2.WithdrawList;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityWithdrawList extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, WithdrawListAdapter.OnLoadMoreListener {
    private static final String TAG = "ActivityWithdrawList";
    private MainApp thisApp;
    private Activity thisActi;

    private ConstraintLayout pageloading;

    private NestedScrollView nestedScrollView;
    private RecyclerView withdrawRecycleView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout withdrawlist_loadmore;

    private WithdrawListAdapter withdrawListAdapter;
    private List<WithdrawList> withdrawLists;
    /**
     * Page cursor sent with each request; empty asks for the first page, and after each success it
     * holds the server's nextpage, so an empty value then means no further page.
     */
    private String withdrawlistpage = "";

    /**
     * True from a reset until the first page arrives; it decides whether a page goes through
     * addAll or through addItemMore.
     */
    private Boolean firstloadwithdrawlist = true;
    /** The latest list request; the answer of an earlier one that overlapped it is dropped. */
    private Call<GetAppWithdrawListResponseJson> listCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_list);

        thisApp = (MainApp) getApplication();
        thisActi = this;

        TextView topbar_title = findViewById(R.id.topbar_title);
        topbar_title.setText(getString(R.string.withdraw_history));

        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pageloading = findViewById(R.id.pageloading);
        pageloading.setVisibility(View.GONE);

        nestedScrollView = findViewById(R.id.NestedScrollView);
        withdrawRecycleView = findViewById(R.id.withdrawRecycleView);
        withdrawlist_loadmore = findViewById(R.id.withdrawlist_loadmore);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        // Show Recycler View
        GridLayoutManager recycler_gridLayoutManager = new GridLayoutManager(thisActi, 1);
        // Both arguments are this activity; it implements the adapter's OnLoadMoreListener as well
        // as being the context.
        withdrawListAdapter = new WithdrawListAdapter(this, thisActi);
        withdrawRecycleView.setLayoutManager(recycler_gridLayoutManager);
        withdrawRecycleView.setAdapter(withdrawListAdapter);
        withdrawRecycleView.setNestedScrollingEnabled(true);

        withdrawListAdapter.setClickListener(new WithdrawListAdapter.ClickListener() {
            @Override
            public void click(WithdrawList item, int position, View v, int state) {
                // A tap opens the proof image only when the status is exactly "2" and the proof
                // URL is non-empty; every other tap does nothing.
                if (item.getStatus().equals("2")) {
                    if (!item.getBukti().equals("")) {
                        Intent intent = new Intent(thisActi, ActivityImageView.class);
                        intent.putExtra("title", getString(R.string.withdraw_bukti));
                        intent.putExtra("image_url", item.getBukti());
                        startActivity(intent);
                    }
                }
            }
        });

        // Paging follows the outer NestedScrollView's scroll, because the list scrolls inside it
        // rather than on its own.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {

                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) withdrawRecycleView.getLayoutManager();

                // Scrolling down and reached the bottom of the scroll content
                int nestedViewChild = (nestedScrollView.getChildCount() - 1);
                if (nestedScrollView.getChildAt(nestedViewChild) != null && linearLayoutManager != null) {
                    // Bottom test: with 2000 px of content in an 800 px viewport, y must be at
                    // least 1200, and y > oldY keeps upward scrolls from firing it.
                    if (y >= (
                            nestedScrollView.getChildAt(nestedViewChild).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()
                    ) && y > oldY) {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                        // For example, 10 attached children starting at position 5 with 15 items
                        // gives 15 >= 15, so the loading row is shown.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            withdrawListAdapter.showLoading();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on every start, including a return from the image viewer, so the list always reloads
     * from the first page.
     */
    @Override
    public void onStart() {
        super.onStart();
        firstloadwithdrawlist = true;
        withdrawListAdapter.setMore(true);
        withdrawlistpage = "";
        get_withdrawlist();
    }

    @Override
    public void onRefresh() {
        firstloadwithdrawlist = true;
        withdrawListAdapter.setMore(true);
        withdrawlistpage = "";
        get_withdrawlist();
        // The swipe spinner is cleared at once; withdrawlist_loadmore shows the request's progress
        // instead.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // Uses the cursor left by the last success, so it fetches the page after the ones already
        // shown.
        get_withdrawlist();
    }

    /**
     * Does nothing at all, not even the indicator, when validUrl rejects the endpoint; otherwise
     * it keeps the new call in listCall before enqueueing it.
     */
    private void get_withdrawlist() {
        if (thisApp.validUrl("https://api.example/ipa/driver/withdrawlist/")) {
            withdrawlist_loadmore.setVisibility(View.VISIBLE);
            listCall = thisApp.getServiceGson(ApiServices.class).get_withdrawlist("https://api.example/ipa/driver/withdrawlist/", withdrawlistpage);
            listCall.enqueue(new Callback<GetAppWithdrawListResponseJson>() {
                        @Override
                        public void onResponse(@NonNull Call<GetAppWithdrawListResponseJson> call, @NonNull Response<GetAppWithdrawListResponseJson> response) {
                            if (call != listCall) return;
                            withdrawlist_loadmore.setVisibility(View.INVISIBLE);
                            if (response.isSuccessful()) {
                                if (response.body().getStatus() != null) {
                                    // An expired login shows the server message, clears the login
                                    // flag and opens the splash screen, and finishAffinity closes
                                    // this task's activities.
                                    if (response.body().getStatus().equals("loginexpired")) {
                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                        thisApp.isLoggedIn = false;
                                        Intent logoutIntent = new Intent(thisActi, ActivitySplash.class);
                                        startActivity(logoutIntent);
                                        thisActi.finishAffinity();
                                    } else {
                                        if (response.body().getStatus().equals("success")) {
                                            withdrawLists = response.body().getList();
                                            // The cursor is stored before the branch, so a later
                                            // onLoadMore asks for the page after this one.
                                            withdrawlistpage = response.body().getNextpage();
                                            if (firstloadwithdrawlist) {
                                                withdrawListAdapter.addAll(withdrawLists);
                                                // Paging stays on only while a next page exists; a
                                                // nextpage of "" turns it off after the first page.
                                                withdrawListAdapter.setMore(!"".equals(withdrawlistpage));
                                                firstloadwithdrawlist = false;
                                                Log.e(TAG, "firstloadwithdrawlist");
                                            } else {
                                                Log.e(TAG, "else firstloadwithdrawlist");
                                                // An empty follow-up page hides the indicator
                                                // completely (GONE) instead of leaving its space
                                                // (INVISIBLE).
                                                if (withdrawLists.size() == 0) {
                                                    withdrawlist_loadmore.setVisibility(View.GONE);
                                                }
                                                withdrawListAdapter.addItemMore(withdrawLists);
                                                // The more flag follows the new cursor: empty stops
                                                // paging, anything else keeps it on.
                                                if ("".equals(withdrawlistpage)) {
                                                    withdrawListAdapter.setMore(false);
                                                } else {
                                                    withdrawListAdapter.setMore(true);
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
                                // A non-2xx HTTP reply is only logged; the user sees no toast.
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<GetAppWithdrawListResponseJson> call, @NonNull Throwable t) {
                            // The cursor and the first-load flag are left as they were, so the
                            // next attempt asks for the same page again.
                            withdrawlist_loadmore.setVisibility(View.INVISIBLE);
                            Log.e(TAG, t.getMessage());
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid) + " (Failure)", AToast.error);
                        }
                    });
        }
    }
}
