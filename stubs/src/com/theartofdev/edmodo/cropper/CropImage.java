// Stand-in for the image cropper library (com.theartofdev.edmodo:android-image-cropper, not served):
// the members the app calls. The builder keeps its options in the intent it makes; the crop screen
// itself is not part of the stand-in, so the result is the image the intent names (CROP_IMAGE_EXTRA_SOURCE)
// unless a crop result was put in the returned intent.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop result an activity result intent carries, or null when it carries none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        Uri result = data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
        return new ActivityResult(result != null ? result : data.<Uri>getParcelableExtra(CROP_IMAGE_EXTRA_SOURCE));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private final Bundle options = new Bundle();

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            options.putParcelable("outputUri", outputUri);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            options.putCharSequence("activityTitle", title);
            return this;
        }

        public ActivityBuilder setActivityMenuIconColor(int color) {
            options.putInt("activityMenuIconColor", color);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.putBoolean("fixAspectRatio", fixAspectRatio);
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            options.putBoolean("allowRotation", allowRotation);
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            options.putBoolean("allowFlipping", allowFlipping);
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            options.putInt("aspectRatioX", x);
            options.putInt("aspectRatioY", y);
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent("com.theartofdev.edmodo.cropper.CROP")
                .setPackage(context.getPackageName())
                .putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
                .putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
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
