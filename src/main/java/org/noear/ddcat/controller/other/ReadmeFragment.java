/*
 * Shows a scrolling readme page whose scroll view gets AppSettings' top padding on first load;
 * ReadmeFragmentBinder supplies the layout and assigns scrollView.
 */
package org.noear.ddcat.controller.other;

import android.widget.ScrollView;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;

public class ReadmeFragment extends BaseFragment {

    ScrollView scrollView;

    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(scrollView, true, AppSettings.getTopPadding());
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
