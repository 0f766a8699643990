/*
 * Lets the user request a withdrawal to one of their saved payout methods and add new methods.
 * get_metpemlist runs on every onStart and on pull-to-refresh; it stores the methods in
 * withdrawMetpems and fills the spinner with their bank names in the same order, so a spinner
 * position indexes that list directly. Picking an entry copies its getMetpem_atasnama and
 * getMetpem_norek values into the two labels. do_withdraw sends the selected bank, those labels
 * and the normalized amount, and closes the screen on success. The add dialog posts a new method
 * and reloads the list on success; all callbacks handle "loginexpired" the same way, by warning,
 * clearing isLoggedIn and restarting at the splash screen.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.droidbond.loadingbutton.LoadingButton;
import com.google.android.material.button.MaterialButton;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.GetAppMetpemAddResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppMetpemListResponseJson;
import id.co.renmerix.kururio.driver.model.v2.GetAppWithdrawResponseJson;
import id.co.renmerix.kururio.driver.model.v2.WithdrawMetpem;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.ApiServices;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.myres.NumberTextWatcher;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityWithdraw extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ActivityWithdraw";

    private MainApp    thisApp;
    private Activity thisActi;

    private SwipeRefreshLayout swipeRefresh;

    private Spinner bank;
    private TextView atas_nama;
    private TextView norek;
    private EditText nominal;
    private LoadingButton submit;
    private LoadingButton addbank;

    /**
     * Null until the first successful list response, then replaced wholesale on each reload; the
     * spinner adapter is always rebuilt from it in the same order.
     */
    private List<WithdrawMetpem> withdrawMetpems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        thisApp = (MainApp) getApplication();
        thisActi = this;

        ((TextView) findViewById(R.id.topbar_title)).setText(getString(R.string.withdraw));
        // The right top-bar button becomes a shortcut that opens ActivityWithdrawList.
        ImageView btn_right = findViewById(R.id.btn_right);
        btn_right.setImageResource(R.drawable.ic_history);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(thisActi, ActivityWithdrawList.class);
                startActivity(intent);
            }
        });
        
        atas_nama = findViewById(R.id.user_atasanama);
        norek = findViewById(R.id.user_norek);
        nominal = findViewById(R.id.nominal);
        bank = findViewById(R.id.spinnerBank);
        submit = findViewById(R.id.btn_submit);
        addbank = findViewById(R.id.btn_tambah);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        // Whatever this field holds is sent only after do_withdraw removes every dot and turns
        // commas into dots.
        nominal.addTextChangedListener(new NumberTextWatcher(nominal));

        findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                do_withdraw();
            }
        });

        addbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialog();
            }
        });

        bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position can index withdrawMetpems directly because the adapter entries were
                // built from it in the same order.
                atas_nama.setText(withdrawMetpems.get(position).getMetpem_atasnama());
                norek.setText(withdrawMetpems.get(position).getMetpem_norek());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Because the list reloads in onStart, it is fetched again after returning from the
        // history screen or from the background.
        get_metpemlist();
    }

    @Override
    public void onRefresh() {
        get_metpemlist();

        // The refresh indicator is cleared right away, not when the request finishes; the spinner
        // updates whenever the response arrives.
        swipeRefresh.setRefreshing(false);
    }

    private void ShowDialog() {
        // Each call builds a fresh dialog, and the three field values are read only when the add
        // button is tapped.
        AlertDialog alertDialog = new AlertDialog.Builder(thisActi).create();

        final View dialogLayout = getLayoutInflater().inflate(R.layout.content_add_metpem, null);
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogLayout);

        final TextView namabank = dialogLayout.findViewById(R.id.userBank);
        final TextView atasnama = dialogLayout.findViewById(R.id.userNama);
        final TextView norek = dialogLayout.findViewById(R.id.userNorek);
        final MaterialButton btn_add = dialogLayout.findViewById(R.id.btn_add);
        alertDialog.show();

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are sent exactly as typed, with no local validation; a rejection
                // shows the server's msg and leaves the dialog open.
                if(thisApp.validUrl("https://driver.app.example/ipa/driver/metpemadd/")) {
                    thisApp.getServiceGson(ApiServices.class).do_metpemadd("https://driver.app.example/ipa/driver/metpemadd/", namabank.getText().toString(), atasnama.getText().toString(), norek.getText().toString()).enqueue(new Callback<GetAppMetpemAddResponseJson>() {
                        @Override
                        public void onResponse(Call<GetAppMetpemAddResponseJson> call, Response<GetAppMetpemAddResponseJson> response) {
                            if(response.isSuccessful()) {
                                if(response.body().getStatus() != null)  {
                                    if(response.body().getStatus().equals("loginexpired")) {
                                        thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                        thisApp.isLoggedIn = false;

                                        Intent intent = new Intent(thisActi, ActivitySplash.class);
                                        startActivity(intent);
                                        thisActi.finishAffinity();
                                    }
                                    else {
                                        if(response.body().getStatus().equals("success")) {
                                            // After dismissing, the list is reloaded so the new
                                            // method appears in the spinner.
                                            alertDialog.dismiss();
                                            get_metpemlist();
                                        }
                                        else {
                                            thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                        }
                                    }
                                }
                                else {
                                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                                }
                            }
                            else {
                                // Non-2xx responses are only logged, and the dialog stays open for
                                // another try.
                                Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                            }
                        }

                        @Override
                        public void onFailure(Call<GetAppMetpemAddResponseJson> call, Throwable t) {
                            Log.e(TAG, t.getMessage());
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the saved methods; on success it replaces both withdrawMetpems and the spinner
     * adapter, and failures leave the previous list in place.
     */
    private void get_metpemlist() {
        if(thisApp.validUrl("https://driver.app.example/ipa/driver/metpemlist/")) {
            thisApp.getServiceGson(ApiServices.class).get_metpemlist("https://driver.app.example/ipa/driver/metpemlist/").enqueue(new Callback<GetAppMetpemListResponseJson>() {
                @Override
                public void onResponse(Call<GetAppMetpemListResponseJson> call, Response<GetAppMetpemListResponseJson> response) {
                    if(response.isSuccessful()) {
                        if(response.body().getStatus() != null)  {
                            if(response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;

                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            }
                            else {
                                if(response.body().getStatus().equals("success")) {
                                    withdrawMetpems = response.body().getList();

                                    List<String> theList = new ArrayList<>();
                                    // Only the bank name is shown in the spinner; the other fields
                                    // stay in withdrawMetpems for the selection listener.
                                    for(int index=0; index<withdrawMetpems.size(); index++) {
                                        theList.add(withdrawMetpems.get(index).getMetpem_bank());
                                    }

                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(thisActi, android.R.layout.simple_spinner_item, theList);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // Installing a new adapter resets the spinner's selection to
                                    // match the new list.
                                    bank.setAdapter(dataAdapter);
                                }
                                else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        }
                        else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                        }
                    }
                    else {
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetAppMetpemListResponseJson> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                }
            });
        }
    }

    /**
     * Sends a withdrawal request built from the current screen state. The amount is normalized
     * first, so for example "1.250.000,50" is sent as "1250000.50". A selected position always
     * refers to the latest list, since the adapter and withdrawMetpems are replaced together.
     */
    private void do_withdraw() {
        if(thisApp.validUrl("https://driver.app.example/ipa/driver/withdrawdo/")) {
            ApiServices apiServices = thisApp.getServiceGson(ApiServices.class);
            // No method is selected before the first list response or without saved methods; the
            // bank then goes out empty and the server's answer says what is missing.
            String metpem_bank = bank.getSelectedItemPosition() < 0 ? "" : withdrawMetpems.get(bank.getSelectedItemPosition()).getMetpem_bank();
            // amount: drop thousands separators, decimal comma becomes a dot
            apiServices.do_withdraw("https://driver.app.example/ipa/driver/withdrawdo/", nominal.getText().toString().replace(".", "").replace(",", "."), norek.getText().toString(), metpem_bank, atas_nama.getText().toString()).enqueue(new Callback<GetAppWithdrawResponseJson>() {
                @Override
                public void onResponse(Call<GetAppWithdrawResponseJson> call, Response<GetAppWithdrawResponseJson> response) {
                    if(response.isSuccessful()) {
                        if(response.body().getStatus() != null)  {
                            if(response.body().getStatus().equals("loginexpired")) {
                                thisApp.showAToast(thisActi, response.body().getMsg(), AToast.warning);
                                thisApp.isLoggedIn = false;

                                Intent intent = new Intent(thisActi, ActivitySplash.class);
                                startActivity(intent);
                                thisActi.finishAffinity();
                            }
                            else {
                                if(response.body().getStatus().equals("success")) {
                                    // Success only closes the screen, with no toast.
                                    finish();
                                }
                                else {
                                    thisApp.showAToast(thisActi, response.body().getMsg(), AToast.error);
                                }
                            }
                        }
                        else {
                            thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Status)", AToast.error);
                        }
                    }
                    else {
                        // Non-2xx responses are only logged; the screen stays open so the user can
                        // submit again.
                        Log.e(TAG, getString(R.string.msg_jsonnotvalid));
                    }
                }

                @Override
                public void onFailure(Call<GetAppWithdrawResponseJson> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                    thisApp.showAToast(thisActi, getString(R.string.msg_jsonnotvalid)+" (Failure)", AToast.error);
                }
            });
        }
    }
}
