// Stand-in for droidninja FilePicker's builder (not served by any registry): opens PickerActivity,
// which lets the system's content picker choose photos or files.
package droidninja.filepicker;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class FilePickerBuilder {

    private int maxCount = 1;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * The theme, orientation, camera, GIF and folder-view settings are ignored in this stub,
     * unlike the library's builder, which passes them on to its own picker screens.
     */
    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public FilePickerBuilder enableOrientation(boolean enable) {
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder showGifs(boolean show) {
        return this;
    }

    public FilePickerBuilder showFolderView(boolean show) {
        return this;
    }

    public void pickPhoto(Fragment fragment) {
        pick(fragment, "image/*", FilePickerConst.KEY_SELECTED_PHOTOS, FilePickerConst.REQUEST_CODE_PHOTO);
    }

    public void pickFile(Fragment fragment) {
        pick(fragment, "*/*", FilePickerConst.KEY_SELECTED_DOCS, FilePickerConst.REQUEST_CODE_DOC);
    }

    private void pick(Fragment fragment, String type, String key, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PickerActivity.class)
                .putExtra(PickerActivity.EXTRA_TYPE, type)
                .putExtra(PickerActivity.EXTRA_KEY, key)
                .putExtra(PickerActivity.EXTRA_MAX_COUNT, maxCount);
        fragment.startActivityForResult(intent, requestCode);
    }
}
