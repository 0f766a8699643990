/*
 * Shows one image from the "uimg" extra in a ZoomageView loaded by Glide, with an optional title
 * from the "title" extra. The back button simply finishes the screen.
 */
package id.co.renmerix.kururio.driver.view.v3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.myres.MainApp;

public class ActivityZoomImage extends AppCompatActivity {

    private static final String TAG = "ActivityZoomImage";
    private MainApp thisApp;
    private Activity thisActi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);

        thisApp = (MainApp) getApplication();
        thisActi = this;

        String uimg = getIntent().getStringExtra("uimg");
        String title = getIntent().getStringExtra("title");

        // Without "uimg", Glide is not called and the view stays empty.
        if(uimg != null) {
            ZoomageView myZoomageView = findViewById(R.id.detail_image);
            Glide.with(thisActi).load(uimg).into(myZoomageView);
        }

        // Without a title extra, the layout's default text is kept.
        if(title != null) {
            TextView topbar_title = findViewById(R.id.topbar_title);
            topbar_title.setText(title);
        }

        View topbar_btnback = findViewById(R.id.topbar_btnback);
        topbar_btnback.setOnClickListener(view -> finish());

    }

}
