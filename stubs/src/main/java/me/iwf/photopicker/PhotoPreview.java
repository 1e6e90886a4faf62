// Stand-in for me.iwf.photopicker.PhotoPreview (photo preview of the photo picker library), written from the app's calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Starts {@link PhotoPickerActivity} in preview mode for result with {@link #REQUEST_CODE}; the
 * remaining paths (after any deletions) come back under {@link PhotoPicker#KEY_SELECTED_PHOTOS}.
 */
public class PhotoPreview {
    public static final int REQUEST_CODE = 666;

    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_SHOW_DELETE = "show_delete";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Bundle mOptions = new Bundle();

        public PhotoPreviewBuilder() {
            mOptions.putBoolean(EXTRA_SHOW_DELETE, true);
        }

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            mOptions.putStringArrayList(EXTRA_PHOTOS, photoPaths);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            mOptions.putInt(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            mOptions.putBoolean(EXTRA_SHOW_DELETE, showDeleteButton);
            return this;
        }

        public void start(Activity activity) {
            // This stub opens PhotoPickerActivity with a preview flag, whereas the photo picker
            // library opens its separate pager activity, PhotoPagerActivity, to show the preview.
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtras(mOptions);
            intent.putExtra(PhotoPickerActivity.EXTRA_PREVIEW, true);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
