// Small working replacement for the image cropper (not served here), with only the members the
// app calls: CropImageActivity cuts the picture and returns it.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_FIX_ASPECT_RATIO = "fixAspectRatio";
    static final String EXTRA_ASPECT_RATIO_X = "aspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "aspectRatioY";
    static final String EXTRA_ERROR = "error";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result that CropImageActivity returned in data. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        return new CropImageView.CropResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri uri) {
            intent.setData(uri);
        }

        /** Sets whether the crop keeps the aspect ratio. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            return this;
        }

        /** Sets the aspect ratio, as width to height. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX).putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY);
            return this;
        }

        /** Starts the crop for activity's result, with request code 203. */
        public void start(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
