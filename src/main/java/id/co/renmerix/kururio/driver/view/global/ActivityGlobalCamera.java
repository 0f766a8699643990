/*
 * Runs a countdown on a full-screen black text view, then sends the system image-capture intent,
 * asking for the camera permission first if it is missing. The thumbnail bitmap that comes back
 * goes through makePicture for cropping, scaling and text stamping, and is returned to the caller
 * as Base64 JPEG. Any failure along the way returns RESULT_CANCELED instead. The tick runnable
 * posts itself on the main-thread handler once per second, and onDestroy removes it. The launched
 * flag is kept in the saved state, so a recreated activity does not restart the countdown once the
 * capture intent has been sent. All numeric settings arrive as string extras and are parsed by
 * intExtra with a fallback.
 */
package id.co.renmerix.kururio.driver.view.global;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;

import id.co.renmerix.kururio.driver.model.v3.Camera;
import id.co.renmerix.kururio.driver.myres.Log;

/**
 * Takes one photo with the system camera after a countdown ("delaytimer" seconds), crops it to
 * "cropw":"croph", scales it to "picw" x "pich", stamps "textmarker" (lines split by "-#-") in
 * "fontsize", and returns it as a Base64 JPEG in extra "part_image". "camera" 1 asks for the
 * front camera, 2 for the back one.
 */
public class ActivityGlobalCamera extends AppCompatActivity {
    private static final String TAG = "ActivityGlobalCamera";
    /**
     * The two request codes only need to differ, so that capture results and permission results
     * can be routed apart.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PERMISSION = 2;

    private Activity thisActi;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView countdown;
    /**
     * Seconds still to show; tick lowers it by one on each run.
     */
    private int remaining;
    /**
     * Set just before the capture intent is sent and saved in onSaveInstanceState, so rotation or
     * process death while the camera app is in front does not open a second camera.
     */
    private boolean launched;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With delaytimer 3 the screen shows 3, 2 and 1, one second each, and the camera
            // starts on the fourth run, about three seconds after onCreate; 0, a negative value or
            // an unparsable one launches on the first run.
            if (remaining > 0) {
                countdown.setText(String.valueOf(remaining));
                remaining--;
                handler.postDelayed(this, 1000);
            } else {
                countdown.setText("");
                launchCamera();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActi = this;

        countdown = new TextView(this);
        countdown.setGravity(Gravity.CENTER);
        countdown.setTextSize(96);
        countdown.setTextColor(Color.WHITE);
        countdown.setBackgroundColor(Color.BLACK);
        setContentView(countdown);

        // A recreated activity whose capture was already sent just waits for onActivityResult.
        launched = savedInstanceState != null && savedInstanceState.getBoolean("launched");
        if (!launched) {
            remaining = intExtra("delaytimer", 0);
            // The first run happens synchronously inside onCreate; later runs come from the
            // handler.
            tick.run();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("launched", launched);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending tick so a closing activity cannot launch the camera afterwards.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    private void launchCamera() {
        // launched stays false while the permission dialog is up; the flow resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(thisActi, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(thisActi, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            return;
        }
        launched = true;
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String camera = getIntent().getStringExtra("camera");
        if (Camera.FRONT.equals(camera)) {
            // Several extra names carry the same facing request; the camera app decides which, if
            // any, it honours, and any other "camera" value leaves the choice to it.
            capture.putExtra("android.intent.extras.CAMERA_FACING", 1);
            capture.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            capture.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        } else if (Camera.BACK.equals(camera)) {
            capture.putExtra("android.intent.extras.CAMERA_FACING", 0);
            capture.putExtra("android.intent.extras.LENS_FACING_BACK", 1);
        }
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "no camera " + e.getMessage());
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) return;
        // An empty grantResults, as from an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) return;
        // Without an output URI the capture intent returns only a small thumbnail Bitmap in the
        // "data" extra; a cancel or any missing piece leaves photo null.
        Object photo = (resultCode == RESULT_OK && data != null && data.getExtras() != null) ? data.getExtras().get("data") : null;
        if (photo instanceof Bitmap) {
            Bitmap picture = makePicture((Bitmap) photo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Base64.DEFAULT wraps lines, so the receiver of "part_image" must accept embedded
            // line breaks.
            picture.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            Intent result = new Intent();
            result.putExtra("part_image", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Centre crop to cropw:croph, scale to picw x pich, then stamp the text marker. */
    private Bitmap makePicture(Bitmap photo) {
        int cropw = intExtra("cropw", 0);
        int croph = intExtra("croph", 0);
        Rect src = new Rect(0, 0, photo.getWidth(), photo.getHeight());
        if (cropw > 0 && croph > 0) {
            // Compares aspect ratios by cross-multiplying in long, which avoids overflow in this
            // check and avoids fractional division. For a 1200x900 photo with crop 1:1, 1200 >
            // 900, so w = 900, left = 150 and right = 1050; for a 900x1200 photo with 4:3, 2700 <
            // 4800, so h = 675, top = 262 and bottom = 937.
            if ((long) photo.getWidth() * croph > (long) photo.getHeight() * cropw) {
                int w = photo.getHeight() * cropw / croph;
                src.left = (photo.getWidth() - w) / 2;
                src.right = src.left + w;
            } else {
                int h = photo.getWidth() * croph / cropw;
                src.top = (photo.getHeight() - h) / 2;
                src.bottom = src.top + h;
            }
        }
        int picw = intExtra("picw", 0);
        int pich = intExtra("pich", 0);
        // If either target size is missing, the crop size is kept; Math.max(1, …) keeps
        // createBitmap from getting a zero size.
        if (picw <= 0 || pich <= 0) {
            picw = Math.max(1, src.width());
            pich = Math.max(1, src.height());
        }
        Bitmap picture = Bitmap.createBitmap(picw, pich, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // The source rectangle is stretched onto the whole target; the filter flag smooths the
        // scaling.
        canvas.drawBitmap(photo, src, new Rect(0, 0, picw, pich), new Paint(Paint.FILTER_BITMAP_FLAG));

        String textmarker = getIntent().getStringExtra("textmarker");
        if (textmarker != null && !textmarker.equals("")) {
            // "fontsize" is read as text size on a 360-unit-wide picture.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // For fontsize 11, which is also the default, on a 720-wide picture: 11 * 720 / 360 =
            // 22 px.
            paint.setTextSize(intExtra("fontsize", 11) * picw / 360f);
            paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
            // The separator holds no regex metacharacters, so it is split literally; trailing
            // empty pieces are dropped and each line is trimmed.
            String[] lines = textmarker.split("-#-");
            float lineHeight = paint.getTextSize() * 1.2f;
            float margin = paint.getTextSize();
            // The first baseline is placed so that the last line sits one margin above the bottom.
            // With 3 lines, size 22 and pich 960: lineHeight is 26.4 and y = 960 - 22 - 52.8 =
            // 885.2, followed by 911.6 and 938.
            float y = pich - margin - lineHeight * (lines.length - 1);
            for (String line : lines) {
                canvas.drawText(line.trim(), margin, y, paint);
                y += lineHeight;
            }
        }
        return picture;
    }

    /**
     * Extras must be strings: a missing or non-string extra gives null and the fallback, while
     * surrounding spaces are trimmed and non-numeric text also yields the fallback.
     */
    private int intExtra(String key, int fallback) {
        try {
            String value = getIntent().getStringExtra(key);
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
