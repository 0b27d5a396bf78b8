/*
 * Lets the user choose where the app stores files. onCreate registers this object on its own
 * OnViewChangedNotifier, and onCreateView keeps the view in contentView. onViewCreated then
 * triggers onViewChanged, which binds the path field and move switch and sets the click handlers.
 * Three sample text views copy their text into the field, Save checks and applies a path through
 * updateStoragePath, and Reset turns a custom path back to the default.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.init.PermissionUtils;

public final class StorageFragment extends StoragePathFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null while no view exists, that is before onCreateView and after onDestroyView.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // pathField is bound before the listeners because every click handler below reads it.
        pathField = (EditText) hasViews.findViewById(R.id.txtField);
        moveFileSwitch = (CheckBox) hasViews.findViewById(R.id.moveFileSwitch);

        View case1Txt = hasViews.findViewById(R.id.case1Txt);
        if (case1Txt != null) {
            case1Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The clicked view is cast to TextView, so each case id must refer to a text
                    // view.
                    pathField.setText(((TextView) view).getText());
                }
            });
        }

        View case2Txt = hasViews.findViewById(R.id.case2Txt);
        if (case2Txt != null) {
            case2Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    pathField.setText(((TextView) view).getText());
                }
            });
        }

        View case3Txt = hasViews.findViewById(R.id.case3Txt);
        if (case3Txt != null) {
            case3Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    pathField.setText(((TextView) view).getText());
                }
            });
        }

        View saveBtn = hasViews.findViewById(R.id.saveBtn);
        if (saveBtn != null) {
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Trimming first means input made only of spaces counts as empty and shows
                    // hint_input. If checkPermission returns false, this click does nothing more.
                    String path = pathField.getText().toString().trim();
                    if (TextUtils.isEmpty(path)) {
                        DialogUtils.showMessage(R.string.hint_input);
                    } else if (PermissionUtils.checkPermission(host, 125, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // Only a path that exists is applied. The hint is then reread from
                        // AppSettings.getStorageDir() and a restart message is shown. Otherwise a
                        // fixed toast string appears and updateStoragePath is not called.
                        if (new File(path).exists()) {
                            updateStoragePath(path);
                            pathField.setHint(AppSettings.getStorageDir().getAbsolutePath());
                            DialogUtils.showMessage(R.string.hint_app_restart);
                        } else {
                            DialogUtils.showToastText("存储位置不存在");
                        }
                    }
                }
            });
        }

        View resetBtn = hasViews.findViewById(R.id.resetBtn);
        if (resetBtn != null) {
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Reset acts only when a custom path is set. The stored path is cleared before
                    // the field text and hint are read back from AppSettings, so they show the
                    // values after the reset, and updateStoragePath also receives the empty path.
                    if (AppSettings.isCustomStorage()) {
                        AppSettings.setStoragePath("");
                        pathField.setText(AppSettings.getStoragePath());
                        pathField.setHint(AppSettings.getStorageDir().getAbsolutePath());
                        updateStoragePath("");
                        DialogUtils.showMessage(R.string.hint_app_restart);
                    }
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration must sit between the two replaceNotifier calls so that it lands on this
        // fragment's notifier; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Used when the superclass returns no view; attachToRoot is false because the fragment
            // manager attaches the returned view.
            contentView = inflater.inflate(R.layout.fragment_other_storage, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once super has finished, once for each new view.
        onViewChangedNotifier.notifyViewChanged(this);
    }
}
