/*
 * Activity that shows one web fragment for a url passed in through static fields. When
 * openInNewWindow is set, it shows a WebBaseActivityHelper and clears the flag, so the flag
 * applies to one launch only. Otherwise it shows a WebPageFragmentHelper with its nav buttons
 * hidden. WebBaseActivity reads session for cookies and web settings.
 */
package org.noear.ddcat.controller.web;

import android.os.Bundle;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.dao.hub.LoginSite;

public class WebNavigationActivity extends BaseActivity {
    public static String url;
    public static boolean openInNewWindow;
    public static LoginSite session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        applyImmersive(true);

        if (openInNewWindow) {
            String _url = this.url;
            if (_url.indexOf("http") < 0) {
                _url = "http://" + _url;
            }

            WebBaseActivityHelper fragment = new WebBaseActivityHelper();
            fragment.url = _url;
            Navigator.showFragment(this, fragment);

            openInNewWindow = false;
        } else {
            String _url = this.url;
            if(_url.indexOf("http") < 0) {
                _url = "http://" + _url;
            }

            WebPageFragmentHelper fragment = new WebPageFragmentHelper();
            fragment.defaultNavigation = true;
            fragment.hideNavButtons = true;
            fragment.url = _url;
            Navigator.showFragment(this, fragment);
        }
    }
}
