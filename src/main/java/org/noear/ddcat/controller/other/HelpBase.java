/*
 * Base of the help screen. It holds the views a subclass binds and, on first load, pads the scroll
 * view for the current full-screen setting. Its onDestroy and onStart only call the BaseFragment
 * versions.
 */
package org.noear.ddcat.controller.other;

import android.widget.ScrollView;
import android.widget.TextView;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

public class HelpBase extends BaseFragment {

    UCHeaderTitle headerTitle;

    ScrollView scrollView;

    TextView help1Text;

    TextView help3Text;

    TextView contactText;

    @Override
    public final void onFirstLoad() {
        super.onFirstLoad();

        DisplayUtil.applyPadding(this.scrollView, true, AppSettings.isFullScreen());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
