/*
 * Shows and changes where the app stores files, and can optionally move the existing directory to
 * the new location.
 */
package org.noear.ddcat.controller.other;

import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AppSettings;

public class StoragePathFragment extends BaseFragment {
    EditText pathField;
    CheckBox moveFileSwitch;

    final void updateStoragePath(String path) {
        if (moveFileSwitch.isChecked()) {
            // The directory is read once before setStoragePath and once after, so f1 is the old
            // location and f2 the new one; reading both afterwards would give the new directory
            // twice.
            File f1 = AppSettings.getStorageDir();
            AppSettings.setStoragePath(path);
            File f2 = AppSettings.getStorageDir();

            f1.renameTo(f2);
        } else {
            AppSettings.setStoragePath(path);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        pathField.setText(AppSettings.getStoragePath());
        // The hint shows the resolved absolute directory whenever the field is empty.
        pathField.setHint(AppSettings.getStorageDir().getAbsolutePath());
    }
}
