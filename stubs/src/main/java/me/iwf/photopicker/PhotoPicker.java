// Stand-in for me.iwf.photopicker.PhotoPicker (photo picker library), written from the app's calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts {@link PhotoPickerActivity} for result with {@link #REQUEST_CODE}; the chosen paths come
 * back under {@link #KEY_SELECTED_PHOTOS}.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Bundle mOptions = new Bundle();

        public PhotoPickerBuilder() {
            mOptions.putInt(EXTRA_MAX_COUNT, 9);
            mOptions.putBoolean(EXTRA_SHOW_CAMERA, true);
        }

        /** Most photos that can be chosen. */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mOptions.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        /** Whether the picker offers taking a photo; this stand-in has no camera and ignores it. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mOptions.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtras(mOptions);
            return intent;
        }
    }
}
