/*
 * Displays a paged transaction history, fetched from the server, in a single-column RecyclerView
 * inside a NestedScrollView, with pull-to-refresh and load-more when the user reaches the bottom.
 * onCreate, onRefresh, onLoadMore and get_historytrans share the paging state: topuplistpage
 * carries the next-page token, which is empty for the first request, and firstloadtopuplist
 * decides whether an answer seeds the adapter or is appended to it. Tapping an entry either
 * fetches a top-up detail and opens ActivityTopupDetail, or shows the entry's first transaction in
 * a FragmentHistoryTrans bottom sheet. On a loginexpired status, either request clears the login
 * flag and restarts at ActivitySplash.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v2.TransaksiHistoryAdapter;
import id.co.renmerix.kururio.driver.fragment.v2.FragmentHistoryTrans;
import id.co.renmerix.kururio.driver.model.v2.GetAppOrderDetailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppTransaksiHistoryResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetTopupDetailResponseJson;
import id.co.renmerix.kururio.driver.model.v2.Topup;
import id.co.renmerix.kururio.driver.model.v2.TransakisList;
import id.co.renmerix.kururio.driver.model.v2.TransaksiRide;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityHistoryTrans extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, TransaksiHistoryAdapter.OnLoadMoreListener{
    private static final String TAG = "ActivityHistoryTrans";

    private Activity thisActi;
    private MainApp thisApp;

    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout img_empty;
    private ConstraintLayout pageloading;

    private RecyclerView listHistory;
    private NestedScrollView nestedScrollView;
    private LinearLayout topuplist_loadmore;
    private TransaksiHistoryAdapter transaksiHistoryAdapter;
    private GetAppOrderDetailResponseJson orderDet;
    BottomSheetDialogFragment dialogFragment;
    /**
     * Each successful page answer replaces this list rather than adding to it, so it holds only
     * the latest page's rows.
     */
    private List<TransakisList> transaksiList = new ArrayList<>();
    /**
     * The next-page token sent with each list request; empty asks for the first page, and an empty
     * token in an answer means there are no further pages.
     */
    private String topuplistpage = "";
    /**
     * Stays true until the first successful page has been added, and picks addAll over
     * addItemMore; it is reset together with the token on create and on refresh.
     */
    private Boolean firstloadtopuplist = true;
    /** The latest list request; the answer of an earlier one that overlapped it is dropped. */
    private Call<GetAppTransaksiHistoryResponseJson> listCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_trans);

        thisApp = (MainApp) getApplication();
        thisActi = this;

        img_empty = findViewById(R.id.img_empty);
        img_empty.setVisibility(View.GONE);

        pageloading = findViewById(R.id.pageloading);
        pageloading.setVisibility(View.GONE);

        TextView topbar_title = findViewById(R.id.topbar_title);
        topbar_title.setText(getString(R.string.history));

        View topbar_btnback = findViewById(R.id.topbar_btnback);
        topbar_btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        listHistory = findViewById(R.id.historyTranlist);

        nestedScrollView = findViewById(R.id.NestedScrollView);
        topuplist_loadmore = findViewById(R.id.historyTrans_loadmore);

        // A one-column grid lays rows out as a plain vertical list, and because GridLayoutManager
        // extends LinearLayoutManager, the cast in the scroll listener below succeeds.
        int numerOfcolumn = 1;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(thisActi, numerOfcolumn);
        // The activity is passed as the adapter's load-more listener, so onLoadMore below receives
        // the adapter's load-more callbacks.
        transaksiHistoryAdapter = new TransaksiHistoryAdapter(this, thisActi);
        listHistory.setLayoutManager(gridLayoutManager);
        listHistory.setAdapter(transaksiHistoryAdapter);
        listHistory.setNestedScrollingEnabled(true);

        transaksiHistoryAdapter.setClickListener(new TransaksiHistoryAdapter.ClickListener() {
            @Override
            public void click(TransakisList transakisList, int viewId, View view, int position) {
                if (viewId == R.id.detailTopup){
                    if (thisApp.validUrl("https://api.example/ipa/driver/topupdetail/")){
                        // The visible overlay also serves as an in-flight flag, so a tap while a
                        // detail request is pending sends nothing; two quick taps give one
                        // request.
                        if (pageloading.getVisibility() != View.VISIBLE){
                            pageloading.setVisibility(View.VISIBLE);
                            thisApp.getServiceGson(ApiServices.class)
                                    .get_topupdetail("https://api.example/ipa/driver/topupdetail/", transakisList.getIdTopup())
                                    .enqueue(new Callback<GetTopupDetailResponseJson>() {
                                        @Override
                                        public void onResponse(Call<GetTopupDetailResponseJson> call, Response<GetTopupDetailResponseJson> response) {
                                            // Hidden before the status checks so the overlay is
                                            // cleared on every HTTP response, whatever the
                                            // outcome; onFailure clears it too.
                                            pageloading.setVisibility(View.GONE);
                                            if (response.isSuccessful()) {
                                                if (response.body().getStatus() != null){
                                                    if (response.body().getStatus().equals("loginexpired")){
                                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                                        //invalidate token
                                                        thisApp.isLoggedIn = false;
                                                        //restart to login activity
                                                        Intent intent = new Intent(thisActi, ActivitySplash.class);
                                                        startActivity(intent);
                                                        // finishAffinity closes this activity and the ones
                                                        // below it in the task, so the back button cannot
                                                        // return past the restarted splash screen.
                                                        thisActi.finishAffinity();
                                                    }else if (response.body().getStatus().equals("success")){
                                                        List<Topup> topups = response.body().getTopups();
                                                        // Only the first top-up in the answer is shown; an
                                                        // empty list leaves the user on this screen, with
                                                        // the overlay already hidden.
                                                        if (topups.size() > 0){
                                                            Topup topup = topups.get(0);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putSerializable("topup", topup);
                                                            Intent intent = new Intent(thisActi, ActivityTopupDetail.class);
                                                            intent.putExtras(bundle);
                                                            startActivity(intent);
                                                        }
                                                    }else{
                                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                                    }
                                                }else{
                                                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+ " (Status)", AToast.error);
                                                }
                                            }else{
                                                // Non-2xx answers are only logged, and the user sees
                                                // no toast.
                                                Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GetTopupDetailResponseJson> call, Throwable t) {
                                            pageloading.setVisibility(View.GONE);
                                            Log.e(TAG, t.getMessage());
                                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+ " (Failure) xcx", AToast.error);
                                        }
                                    });
                        }
                    }
                }else if (viewId == R.id.detailTransaksi){
                    // The row's first transaction is cast to TransaksiRide and handed to the
                    // bottom sheet shown over this activity.
                    dialogFragment = new FragmentHistoryTrans(thisActi, (TransaksiRide) transakisList.getTransaksi().get(0));
                    dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
                }
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)listHistory.getLayoutManager();
                // The scroll view's last child is its content, and the content height minus the
                // viewport height is the largest reachable scrollY; for example, 2000 - 800 =
                // 1200.
                View view = v.getChildAt(v.getChildCount() - 1);
                if(view != null && layoutManager != null){
                    // This fires only when scrolling down at the bottom: with the numbers above,
                    // scrollY 1200 after 1150 passes, while scrollY 1200 after 1250 (moving up)
                    // does not.
                    if(scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight())
                            && scrollY > oldScrollY){
                        int currentItem = layoutManager.getChildCount();
                        int totalItem = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                        // Visible children plus the first visible position reaching the item count
                        // means the last row is on screen, e.g. 10 + 0 >= 10; the adapter is then
                        // asked to show its loading state.
                        if((currentItem + firstVisibleItemPosition) >= totalItem){
                            transaksiHistoryAdapter.showLoading();
                        }
                    }
                }
            }
        });

        // This is the same reset as in onRefresh: an empty token for the first page, with the
        // adapter told that more may follow, before the first request is sent.
        firstloadtopuplist = true;
        transaksiHistoryAdapter.setMore(true);
        topuplistpage = "";
        get_historytrans();
    }

    @Override
    public void onRefresh() {
        firstloadtopuplist = true;
        transaksiHistoryAdapter.setMore(true);
        topuplistpage = "";

        get_historytrans();
        // The swipe spinner is dismissed at once instead of when the answer arrives; the load-more
        // row shown by get_historytrans marks the pending request instead.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // Nothing is reset here, so the request reuses the token stored from the last answer, and
        // because firstloadtopuplist is already false, the result is appended.
        get_historytrans();
    }

    /**
     * Sends one page request with the current token, and only when validUrl accepts the endpoint,
     * keeping the call in listCall; the answer updates the token and feeds the adapter.
     */
    private void get_historytrans(){
        if (thisApp.validUrl("https://api.example/ipa/driver/histran/")){
            img_empty.setVisibility(View.GONE);
            // The load-more row is shown as a progress marker, and each answer that passes the
            // listCall check hides it again.
            topuplist_loadmore.setVisibility(View.VISIBLE);
            listCall = thisApp.getServiceGson(ApiServices.class)
                    .get_transaksihis("https://api.example/ipa/driver/histran/", topuplistpage);
            listCall.enqueue(new Callback<GetAppTransaksiHistoryResponseJson>() {
                        @Override
                        public void onResponse(Call<GetAppTransaksiHistoryResponseJson> call, Response<GetAppTransaksiHistoryResponseJson> response) {
                            if (call != listCall) return;
                            // INVISIBLE keeps the row's space so the list does not jump; only an
                            // empty later page collapses it with GONE.
                            topuplist_loadmore.setVisibility(View.INVISIBLE);
                            if (response.isSuccessful()){
                                if (response.body().getStatus() != null){
                                    if (response

                                            .body()
                                            .getStatus().equals("loginexpired")){
                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                        //invalidate token
                                        thisApp.isLoggedIn = false;
                                        //restart to login activity
                                        Intent intent = new Intent(thisActi, ActivitySplash.class);
                                        startActivity(intent);
                                        thisActi.finishAffinity();
                                    }else if (response.body().getStatus().equals("success")){
                                        transaksiList = response.body().getTransaksiList();

                                        // The token is stored before the branch so that the next
                                        // onLoadMore asks for the page after this one.
                                        topuplistpage = response.body().getNextpage();

                                        if (firstloadtopuplist){
                                            // An empty first page shows the empty-state view,
                                            // which get_historytrans hid when it sent the request.
                                            if(transaksiList.size() == 0){
                                                img_empty.setVisibility(View.VISIBLE);
                                            }

                                            transaksiHistoryAdapter.addAll(transaksiList);
                                            // More pages exist exactly when the returned token is
                                            // non-empty.
                                            transaksiHistoryAdapter.setMore(!topuplistpage.equals(""));
                                            firstloadtopuplist = false;
                                            Log.e(TAG, "firstloadtopuplist");
                                        }else {
                                            Log.e(TAG, "else firstloadtopuplist");
                                            if (transaksiList.size() == 0){
                                                topuplist_loadmore.setVisibility(View.GONE);
                                            }

                                            transaksiHistoryAdapter.addItemMore(transaksiList);
                                            // An empty next-page token means the last page
                                            // arrived, so the adapter stops asking for more, as
                                            // on the first page.
                                            if (topuplistpage.equals("")){
                                                transaksiHistoryAdapter.setMore(false);
                                            }else{
                                                transaksiHistoryAdapter.setMore(true);
                                            }
                                        }
                                    }else{
                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                    }
                                }else{
                                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+ " (Status)", AToast.error);
                                }
                            }else{
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                            }
                        }

                        @Override
                        public void onFailure(Call<GetAppTransaksiHistoryResponseJson> call, Throwable t) {
                            Log.e(TAG, t.getMessage());
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+ " (Failure) xxx", AToast.error);
                        }
                    });
        }
    }
}
