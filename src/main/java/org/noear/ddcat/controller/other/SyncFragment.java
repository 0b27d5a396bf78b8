/*
 * Binds the sync screen and wires its three sync buttons. Each button shows the same confirmation
 * dialog, then passes this fragment and the user's answer to a static method of AddinListFragment:
 * upload, download or merge. The answer is forwarded whether the user confirmed or cancelled.
 * Binding follows the notifier steps: register in onCreate, inflate fragment_other_sync in
 * onCreateView if the base gave no view, then notify in onViewCreated so scrollView and
 * headerTitle get set.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public final class SyncFragment extends AddinListFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final View findViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews event) {
        // scrollView and headerTitle are inherited fields; they stay null if the layout lacks the
        // ids.
        this.scrollView = (ScrollView) event.findViewById(R.id.scrollView);
        this.headerTitle = ((UCHeaderTitle) event.findViewById(R.id.headerTitle));
        // sync1Btn uploads, sync3Btn downloads and sync2Btn merges. A button missing from the
        // layout simply gets no listener.
        View sync1Btn = event.findViewById(R.id.sync1Btn);
        if (sync1Btn != null) {
            sync1Btn.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    // uploadAddins receives the confirmation flag itself, so it is called on
                    // cancel as well as on OK.
                    DialogUtils.showDefaultConfirmDialog(host,
                            R.string.dialog_txt_sync,
                            R.string.btn_ok,
                            R.string.btn_cancel,
                            confirmed -> AddinListFragment.uploadAddins(SyncFragment.this, confirmed));
                }
            });
        }
        View sync3Btn = event.findViewById(R.id.sync3Btn);
        if (sync3Btn != null) {
            sync3Btn.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    // Same dialog text and buttons as the upload path; only the target method
                    // differs.
                    DialogUtils.showDefaultConfirmDialog(host,
                            R.string.dialog_txt_sync,
                            R.string.btn_ok,
                            R.string.btn_cancel,
                            confirmed -> AddinListFragment.downloadAddins(SyncFragment.this, confirmed));
                }
            });
        }
        View sync2Btn = event.findViewById(R.id.sync2Btn);
        if (sync2Btn != null) {
            sync2Btn.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    DialogUtils.showDefaultConfirmDialog(host,
                            R.string.dialog_txt_sync,
                            R.string.btn_ok,
                            R.string.btn_cancel,
                            confirmed -> AddinListFragment.mergeAddins(SyncFragment.this, confirmed));
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        // Installs this fragment's notifier while super.onCreate runs, so registration reaches
        // annotationHelper, then restores the previous notifier.
        OnViewChangedNotifier helper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        super.onCreate(paramBundle);

        OnViewChangedNotifier.replaceNotifier(helper);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup paramViewGroup, Bundle bundle) {
        // Inflates fragment_other_sync only when the base class returns no view.
        rootView = super.onCreateView(layoutInflater, paramViewGroup, bundle);
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_other_sync, paramViewGroup, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared so that findViewById returns null after the view is destroyed.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View paramView, Bundle bundle) {
        super.onViewCreated(paramView, bundle);
        // Triggers onViewChanged once the base has processed the new view.
        this.annotationHelper.notifyViewChanged(this);
    }
}
