/*
 * Shows one image, loaded with Glide from the image_url extra into a PhotoView, under a top bar
 * titled from the title extra, with a back button that closes the screen.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.myres.MainApp;

public class ActivityImageView extends AppCompatActivity {
    private static final String TAG = "ActivityImageView";

    private Activity thisActi;
    private MainApp thisApp;

    String title, image_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        thisApp = (MainApp) getApplication();
        thisActi = this;

        // Both extras are required, and a missing or empty title or image_url makes the activity
        // call finish.
        title = getIntent().getStringExtra("title");
        if (title == null || title.equals("")){
            finish();
        }

        image_url = getIntent().getStringExtra("image_url");
        if (image_url == null || image_url.equals("")){
            finish();
        }

        TextView topbar_title = findViewById(R.id.topbar_title);
        topbar_title.setText(title);

        View topbar_btnback = findViewById(R.id.topbar_btnback);
        topbar_btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PhotoView image_view = findViewById(R.id.image_view);
        // Glide ties the load to this activity's lifecycle and fills the view asynchronously from
        // the given URL.
        Glide.with(thisActi)
                .load(image_url)
                .into(image_view);
    }
}
