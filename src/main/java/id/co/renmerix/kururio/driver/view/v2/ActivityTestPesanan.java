/*
 * Displays the "title" and "msg" intent extras in two TextViews, and shows the app version text
 * stored in MainApp's global preference "appVertext".
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.myres.MainApp;

public class ActivityTestPesanan extends AppCompatActivity {
    private static final String TAG = "ActivityTestPesanan";
    private MainApp thisApp;
    private Activity thisActi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pesanan);
        thisApp = (MainApp)getApplication();
        thisActi = ActivityTestPesanan.this;

        TextView appvertext = findViewById(R.id.appvertext);
        appvertext.setText(thisApp.getvalPref_global("appVertext"));

        // Either extra may be absent, in which case getStringExtra returns null and that null is
        // passed to setText.
        String title = getIntent().getStringExtra("title");
        String msg = getIntent().getStringExtra("msg");

        TextView tTitle = findViewById(R.id.title);
        TextView tMsg = findViewById(R.id.msg);

        tTitle.setText(title);
        tMsg.setText(msg);
    }
}
