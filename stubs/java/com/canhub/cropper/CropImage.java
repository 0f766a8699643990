// Stand-in for the CanHub 2.3 cropper's CropImage: opens CropImageActivity and reads back the picked image's Uri.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final CropImage INSTANCE = new CropImage();
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    private CropImage() {
    }

    public ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public ActivityResult getActivityResult(Intent data) {
        // Reads the Uri from the intent's data. The library instead reads a parcelable result
        // extra that also carries the crop rectangle and rotation.
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {
        ActivityBuilder() {
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
