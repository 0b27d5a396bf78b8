package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.HomeNavigationActivity;
import org.noear.ddcat.dao.Session;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The "more" hub as a user reaches it from the home screen (held until the screens enter the build). */
@RunWith(RobolectricTestRunner.class)
public class MoreHubTest {
    private HomeNavigationActivity home;

    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private void click(int id) {
        top().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRowOpensItsScreenAndTheGatedOnesAskForASignIn() {
        Session.userId = 0;
        home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        click(R.id.moreBtn);
        MoreFragmentBinder more = (MoreFragmentBinder) top();
        click(R.id.skinBtn);
        assertEquals(home.getString(R.string.hint_fun_only_login), ShadowToast.getTextOfLatestToast());
        assertSame(more, top());

        int[] rows = {R.id.sttingBtn, R.id.styleBtn, R.id.langBtn, R.id.helpBtn, R.id.aboutBtn, R.id.donateBtn};
        Class<?>[] screens = {SettingsPageFragment.class, StyleFragment.class, LangFragmentBinder.class,
                HelpFragment.class, AboutFragment.class, DonateFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertSame(screens[i], top().getClass());
            home.getFragmentManager().popBackStackImmediate();
            assertSame(more, top());
        }
    }
}
