/*
 * Hosts the login flow: it locks tablet layouts to portrait, sets the navigation layout, applies
 * the status bar style and opens the login fragment.
 */
package org.noear.ddcat.controller.other;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;

public class LoginNavigationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppConfig.isTabletLayout() == true) {
            // The orientation is set only when it differs, which avoids a redundant request.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(R.layout.activity_login_navigation);

        applyStatusBar();

        Navigator.openFragment(LoginNavigationActivity.this, new LoginFragmentBinder());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reapplied on every start, not only at creation.
        applyStatusBar();
    }

}
