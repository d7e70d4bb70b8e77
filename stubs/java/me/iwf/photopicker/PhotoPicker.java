// Stand-in for PhotoPicker (me.iwf.photopicker 0.9.x): opens the stand-in picker screen, which
// returns the chosen file paths under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /**
     * The picker lists existing pictures only: the camera entry and the preview are not offered,
     * so setShowCamera and setPreviewEnabled change nothing.
     */
    public static class PhotoPickerBuilder {

        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        /**
         * The result reaches fragment.onActivityResult with requestCode.
         */
        public void start(Context context, Fragment fragment, int requestCode) {
            intent.setClass(context, PhotoPickerActivity.class);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
