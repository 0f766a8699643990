/*
 * Shows the driver's notification inbox as a paged list with pull-to-refresh and load-more. Paging
 * state is kept in inboxlistpage: an empty string asks for the first page, and each success stores
 * the server's next-page token, where an empty token means there are no more pages. onStart and
 * onRefresh reset the paging state and firstloadinboxlist before fetching, while onLoadMore, the
 * adapter's load-more callback, fetches with the stored token. The first answer after a reset goes
 * to addAll, later answers are appended with addItemMore, and a login-expired status sends the app
 * back to the splash screen.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v2.NotifDriverAdapter;
import id.co.renmerix.kururio.driver.model.v2.GetAppNotifDriverResponseJson;
import id.co.renmerix.kururio.driver.model.v2.InboxNotifList;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both listener interfaces so the activity itself is registered with SwipeRefreshLayout
 * and passed as the first NotifDriverAdapter constructor argument.
 */
public class ActivityNotifdriver extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, NotifDriverAdapter.OnLoadMoreListener {
    private static final String TAG = "ActivityNotifdriver";
    private MainApp thisApp;
    private Activity thisActi;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView notiflistrecycleview;
    private NestedScrollView nestedScrollView;
    private NotifDriverAdapter notifDriverAdapter;
    private LinearLayout notiflist_loadmore;

    /**
     * Holds only the most recent page received; each successful answer replaces it rather than
     * adding to it.
     */
    private List<InboxNotifList> notifList = new ArrayList<>();
    /**
     * Stays true until the first successful answer after a reset, and decides whether that answer
     * goes through addAll or addItemMore.
     */
    private Boolean firstloadinboxlist = true;
    /** The latest list request; the answer of an earlier one that overlapped it is dropped. */
    private Call<GetAppNotifDriverResponseJson> listCall;
    /**
     * Paging token: empty in a request means the first page, and empty in a response means no
     * further page.
     */
    private String inboxlistpage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifdriver);

        thisApp  = (MainApp) this.getApplication();
        thisActi = this;



        TextView topbar_title = findViewById(R.id.topbar_title);
        topbar_title.setText(getString(R.string.notif));

        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNotifdriver.this.finish();
            }
        });

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        notiflistrecycleview = findViewById(R.id.notiflistrecycleview);
        nestedScrollView = findViewById(R.id.NestedScrollView);
        notiflist_loadmore  =  findViewById(R.id.notiflist_loadmore);
        // A one-column grid; the scroll listener casts it to LinearLayoutManager, which works
        // because GridLayoutManager extends that class.
        RecyclerView.LayoutManager mLayoutManagerlist = new GridLayoutManager(thisActi, 1);

        notifDriverAdapter  = new NotifDriverAdapter(this,thisActi);
        notiflistrecycleview.setLayoutManager(mLayoutManagerlist);
        notiflistrecycleview.setAdapter(notifDriverAdapter);

        notiflistrecycleview.setNestedScrollingEnabled(true);
        // Load-more is detected on the outer NestedScrollView. Example: with 3000 px of content
        // and a 1200 px viewport, the check passes once scrollY reaches 1800 while scrolling down,
        // and the last item must also be visible.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) notiflistrecycleview.getLayoutManager();
                // if diff is zero, then the bottom has been reached
                if ((v.getChildAt(v.getChildCount() - 1) != null) && linearLayoutManager != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                        // Example: 10 items visible starting at position 40 out of 50 gives 10 +
                        // 40 >= 50, so the adapter's loading row is shown.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            notifDriverAdapter.showLoading();

                        }
                    }
                }
            }
        });

    }



    @Override
    public void onStart() {
        super.onStart();
        // Resetting on every onStart means returning from another screen reloads the list from the
        // first page.
        firstloadinboxlist = true;
        notifDriverAdapter.setMore(true);
        inboxlistpage = "";
        get_inboxlist();
    }

    @Override
    public void onRefresh() {
        firstloadinboxlist = true;
        notifDriverAdapter.setMore(true);
        inboxlistpage = "";
        get_inboxlist();
        // The swipe spinner is cleared right after the request is queued, not when the answer
        // arrives; notiflist_loadmore is the view that stays visible while the request runs.
        swipeRefresh.setRefreshing(false);

    }

    @Override
    public void onLoadMore() {
        get_inboxlist();
    }

    private void get_inboxlist(){
        // The request is only sent if validUrl accepts the address; otherwise nothing changes, and
        // the load-more view is not shown either.
        if (thisApp.validUrl("https://driver.app.example/ipa/driver/inboxlist/")){
            notiflist_loadmore.setVisibility(View.VISIBLE);
            ApiServices server = thisApp.getServiceGson(ApiServices.class);
            Call<GetAppNotifDriverResponseJson> call = server.get_notifdriver(
                    "https://driver.app.example/ipa/driver/inboxlist/",
                    inboxlistpage
            );
            // Recorded before enqueue so that onResponse can tell whether its call is still the
            // latest one.
            listCall = call;
            call.enqueue(new Callback<GetAppNotifDriverResponseJson>() {
                @Override
                public void onResponse(Call<GetAppNotifDriverResponseJson> call, Response<GetAppNotifDriverResponseJson> response) {
                    // Example: if a refresh starts while a load-more is still running, the
                    // load-more answer is ignored and only the refresh answer updates the list and
                    // the paging token.
                    if (call != listCall) return;
                    notiflist_loadmore.setVisibility(View.INVISIBLE);
                    if (response.isSuccessful()){

                        if(response.body().getStatus() !=null){
                            // On an expired login, isLoggedIn is cleared, the splash screen is
                            // opened, and finishAffinity closes this activity together with those
                            // below it in the same task.
                            if(response.body().getStatus().equals(thisApp.JSON_loginexpired)){
                                thisApp.showAToast(thisActi,response.body().getMsg(),AToast.warning);
                                thisApp.isLoggedIn=false;

                                Intent intent    = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            }else if(response.body().getStatus().equals(thisApp.JSON_success)){
                                notifList = response.body().getInbox();
                                inboxlistpage = response.body().getNextpage();
                                if (firstloadinboxlist){
                                    notifDriverAdapter.addAll(notifList);
                                    // After a reset, setMore is false exactly when the server
                                    // returned no next-page token.
                                    notifDriverAdapter.setMore(!inboxlistpage.equals(""));
                                    firstloadinboxlist = false;
                                    Log.e(TAG,"firstloadinboxlist");
                                }else{
                                    Log.e(TAG,"else firstloadinboxlist");
                                    // An empty later page hides the loader with GONE instead of
                                    // the INVISIBLE set at the start of the callback.
                                    if (notifList.size() == 0){
                                        notiflist_loadmore.setVisibility(View.GONE);
                                    }

                                    notifDriverAdapter.addItemMore(notifList);
                                    if(inboxlistpage.equals("")){
                                        notifDriverAdapter.setMore(false);
                                    }else{
                                        notifDriverAdapter.setMore(true);
                                    }
                                }
                            }else{
                                thisApp.showAToast(thisActi,response.body().getMsg(),AToast.error);
                            }
                        }else{
                            thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+" (Status)",AToast.error);
                        }
                    }else{
                        // An HTTP error reply here is only logged, with no toast, and the list and
                        // paging token stay as they were.
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }
                @Override
                public void onFailure(Call<GetAppNotifDriverResponseJson> call, Throwable t) {
                    // Network and conversion failures show a toast tagged "(Failure)", which tells
                    // them apart from a reply with no status, tagged "(Status)".
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi,getString(R.string.msg_jsonnotvalid)+" (Failure)",AToast.error);
                }
            });
        }
    }

}
