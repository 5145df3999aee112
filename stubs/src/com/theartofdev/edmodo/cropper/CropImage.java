// Stand-in for the image cropper library (com.theartofdev.edmodo:android-image-cropper is not
// served): the builder keeps the options it is given and its intent carries the image; the result
// of a crop is the image's URI, uncropped.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * Any intent that carries a URI counts as a successful crop here. The library instead reads
     * its own result extra, which also reports an error when cropping failed.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        Uri uri = data.getData();
        if (uri == null) uri = data.getParcelableExtra(CROP_IMAGE_EXTRA_SOURCE);
        return uri == null ? null : new ActivityResult(uri);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private final Intent intent = new Intent(Intent.ACTION_EDIT);

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            intent.putExtra("outputUri", outputUri);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            intent.putExtra("activityTitle", title);
            return this;
        }

        public ActivityBuilder setActivityMenuIconColor(int color) {
            intent.putExtra("activityMenuIconColor", color);
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean enabled) {
            intent.putExtra("autoZoomEnabled", enabled);
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allow) {
            intent.putExtra("allowRotation", allow);
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allow) {
            intent.putExtra("allowFlipping", allow);
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            intent.putExtra("aspectRatioX", x);
            intent.putExtra("aspectRatioY", y);
            return this;
        }

        /**
         * The intent names no activity: it is an implicit ACTION_EDIT for the image, so any editor
         * on the device may answer it. The library's intent opens its own CropImageActivity.
         */
        public Intent getIntent(Context context) {
            intent.setDataAndType(source, "image/*");
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            return intent;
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
