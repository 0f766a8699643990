/*
 * Shows a connection-test log built from a JSON array of messages passed in the "connecttestdata"
 * extra. Each element's "msg" becomes a row. A row stamped with the local receive time is added
 * next. The same date and timezone strings are then sent to the server, and its reply, or a
 * failure row, is appended. Every append goes into connectTests, and the whole list is handed
 * again to the adapter's addAll.
 */
package id.co.renmerix.kururio.driver.view.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuyenmonkey.mkloader.MKLoader;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v3.ConnectTestAdapter;
import id.co.renmerix.kururio.driver.model.v3.ConnectTest;
import id.co.renmerix.kururio.driver.model.v3.ConnectTestJson;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.view.v2.ActivitySplash;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityConnectTest extends AppCompatActivity {

    private static final String TAG = "ActivityConnectTest";
    public MainApp thisApp;
    private Activity thisActi;
    private MKLoader loading;
    /**
     * Grows over the activity's life: the parsed rows, the receive row, then one row from
     * whichever callback answers.
     */
    private List<ConnectTest> connectTests;
    private ConnectTestAdapter connectTestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_test);

        thisApp = (MainApp) getApplication();
        thisActi = this;

        TextView topbar_title = findViewById(R.id.topbar_title);
        topbar_title.setText(getString(R.string.connecttest));

        loading = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);

        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        connectTests = new ArrayList<>();

        // Get Data
        String received = getIntent().getStringExtra("connecttestdata");

        // A parse error stops the loop at the bad element, but rows added before it stay, because
        // each one is added inside the loop.
        try {
            JSONArray jsonArray = new JSONArray(received);
            for (int i = 0; i < jsonArray.length(); i++) {
                Log.e(TAG, String.valueOf(i));

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String msg = jsonObject.getString("msg");

                ConnectTest connectTest = new ConnectTest();
                // Only the first row has the line flag off; three messages give false, true, true.
                connectTest.setLine(i != 0);
                connectTest.setMsg(msg);
                connectTests.add(connectTest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When no message parsed, nothing is shown and no request is sent.
        if (connectTests.size() > 0) {
            Calendar currentDate = Calendar.getInstance();
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // "ZZ" formats the zone as a numeric offset such as +0700.
            SimpleDateFormat formatTimeZone = new SimpleDateFormat("ZZ", Locale.getDefault());

            // Taken once, so the receive row and the values sent to the server carry exactly the
            // same time.
            final String date = formatDate.format(currentDate.getTime());
            final String timezone = formatTimeZone.format(currentDate.getTime());

            ConnectTest connectTest = new ConnectTest();
            connectTest.setLine(true);
            connectTest.setMsg(date + " " + timezone + "\n" + getString(R.string.connecttest_receive));
            connectTests.add(connectTest);

            connectTestAdapter = new ConnectTestAdapter(thisActi);
            RecyclerView recyclerView = findViewById(R.id.connecttest_recyclerview);
            recyclerView.setLayoutManager(new GridLayoutManager(thisActi, 1));
            recyclerView.setAdapter(connectTestAdapter);
            connectTestAdapter.addAll(connectTests);

            // When validUrl rejects the endpoint, the request is skipped and the loader stays
            // hidden.
            if (thisApp.validUrl("https://api.example/ipa/driver/connectreceive/")) {
                loading.setVisibility(View.VISIBLE);
                thisApp.getServiceGson(ApiServices.class).set_connecttest("https://api.example/ipa/driver/connectreceive/", date, timezone)
                        .enqueue(new Callback<ConnectTestJson>() {
                            @Override
                            public void onResponse(@NonNull Call<ConnectTestJson> call, @NonNull Response<ConnectTestJson> response) {
                                loading.setVisibility(View.GONE);
                                String msg;
                                ConnectTest connectTest = new ConnectTest();
                                connectTest.setLine(true);
                                // Message choice: a null status gives the invalid-JSON text with "
                                // (Status)", loginexpired gives an empty message, any other status
                                // gives the server's message, and an HTTP error gives the plain
                                // invalid-JSON text.
                                if (response.isSuccessful()) {
                                    if (response.body().getStatus() == null) {
                                        msg = getString(R.string.msg_jsonnotvalid) + " (Status)";
                                    } else {
                                        if (response.body().getStatus().equals("loginexpired")) {
                                            thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                            thisApp.isLoggedIn = false;
                                            Intent logoutIntent = new Intent(thisActi, ActivitySplash.class);
                                            startActivity(logoutIntent);
                                            thisActi.finishAffinity();
                                            // The empty-message row is still appended below, even
                                            // though this activity is being closed.
                                            msg = "";
                                        } else {
                                            if (response.body().getStatus().equals("success")) {
                                                msg = response.body().getMsg();
                                            } else {
                                                msg = response.body().getMsg();
                                            }
                                        }
                                    }
                                } else {
                                    msg = getString(R.string.msg_jsonnotvalid);
                                }

                                // Unlike the receive row, this row carries no timestamp, only the
                                // chosen message.
                                connectTest.setMsg(msg);
                                connectTests.add(connectTest);
                                // Hands the adapter the whole list, now one row longer.
                                connectTestAdapter.addAll(connectTests);
                            }

                            @Override
                            public void onFailure(@NonNull Call<ConnectTestJson> call, Throwable t) {
                                loading.setVisibility(View.GONE);
                                Log.e(TAG, t.getMessage());

                                // The failure row is stamped with the time the failure arrives,
                                // not the time that was sent.
                                Calendar currentDate = Calendar.getInstance();
                                SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                SimpleDateFormat formatTimeZone = new SimpleDateFormat("ZZ", Locale.getDefault());

                                final String finalDate = formatDate.format(currentDate.getTime());
                                final String finalTimezone = formatTimeZone.format(currentDate.getTime());
                                String msg = getString(R.string.msg_jsonnotvalid) + " (Failure)";

                                ConnectTest connectTest = new ConnectTest();
                                connectTest.setLine(true);
                                connectTest.setMsg(finalDate + " " + finalTimezone + "\n" + msg);
                                connectTests.add(connectTest);
                                connectTestAdapter.addAll(connectTests);
                            }
                        });
            }

        }

        // Logs the raw extra after the list has been built.
        Log.e(TAG, received);
    }
}
