/*
 * Exercises the "more" hub on the home activity rather than the SettingsHost window. It opens the
 * hub from the home screen, taps each row, and checks which fragment class lands in the frame.
 * After each row it pops back to the same hub instance. A signed-out session must block the skin
 * row with a sign-in toast; once a user id is set, the gated rows open their screens.
 */
package org.noear.ddcat.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.HomeNavigationActivity;
import org.noear.ddcat.dao.Session;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The "more" hub as a user reaches it from the home screen (phone layout, local server running). */
@RunWith(RobolectricTestRunner.class)
public class MoreHubTest extends SettingsHost {
    private HomeNavigationActivity home;

    /**
     * Idles the main looper and flushes pending fragment transactions before reading the frame, so
     * the screen opened by a tapped row is already attached.
     */
    private Fragment top() {
        idle();
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private void tap(int id) {
        top().getView().findViewById(id).performClick();
        idle();
    }

    /**
     * rows and screens are parallel arrays in which rows[i] must open screens[i]. Popping the back
     * stack immediately and then asserting the same hub object proves the hub was kept rather than
     * recreated.
     */
    private void eachOpens(MoreFragmentBinder more, int[] rows, Class<?>[] screens) {
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            assertSame(screens[i], top().getClass());
            home.getFragmentManager().popBackStackImmediate();
            assertSame(more, top());
        }
    }

    @Test
    public void eachRowOpensItsScreenAndTheGatedOnesAskForASignIn() {
        // SettingsHost.signIn sets the user to 5, so this test sets it back to 0 to start signed
        // out.
        Session.userId = 0;
        home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        tap(R.id.moreBtn);
        MoreFragmentBinder more = (MoreFragmentBinder) top();
        // With no user, the skin row shows the hint_fun_only_login toast and leaves the hub on
        // top.
        tap(R.id.skinBtn);
        assertEquals(home.getString(R.string.hint_fun_only_login), ShadowToast.getTextOfLatestToast());
        assertSame(more, top());

        eachOpens(more, new int[]{R.id.sttingBtn, R.id.styleBtn, R.id.langBtn, R.id.helpBtn, R.id.aboutBtn,
                R.id.donateBtn}, new Class<?>[]{SettingsPageFragment.class, StyleFragment.class,
                LangFragmentBinder.class, HelpFragment.class, AboutFragment.class, DonateFragment.class});

        // Setting the user id without rebuilding the home is enough for the gated rows to open, so
        // the sign-in check happens when a row is tapped.
        Session.userId = 5;
        eachOpens(more, new int[]{R.id.skinBtn, R.id.syncBtn, R.id.invitationBtn, R.id.storageBtn,
                R.id.wallpaperBtn}, new Class<?>[]{ThemeListFragmentImpl.class, SyncFragment.class,
                InvitationFragment.class, StorageFragment.class, WallpaperFragment.class});
    }
}
