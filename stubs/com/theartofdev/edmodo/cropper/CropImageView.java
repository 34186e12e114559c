// Small working replacement for the image cropper (not served here): the crop's result.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped picture's Uri. */
        public Uri getUri() {
            return uri;
        }

        /** The error that stopped the crop, or null. */
        public Exception getError() {
            return error;
        }
    }
}
