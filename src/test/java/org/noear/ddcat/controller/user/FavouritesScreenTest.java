/*
 * Tests the favourites pager, LikedPagerFragment, over the sample plugin. A bookmarked book lands
 * in the pictures tab and the update check flags it. Clear and a long press empty the shelf, and a
 * tap opens the book. The account sync pulls liked books onto the shelf. The pinned shortcut, the
 * simple home's two buttons and the signed-in user's menu all reach the shelf screens. Each test
 * starts a server, installs the sample and empties the bookmarks. tearDown restores the new home,
 * logs out and stops the server, so the home mode and account a test sets do not leak into the
 * next test.
 */
package org.noear.ddcat.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.HomeNavigationActivity;
import org.noear.ddcat.controller.site.BookSiteFragment2;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.download.BookInfo;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.store.shelf.ShelfStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The favourites (cmd 101): a liked book in its tab, the update check, clear, the account sync, how a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesScreenTest {
    HttpServer server;
    SiteSource site;

    @Before
    public void setUp() throws Exception {
        server = ShelfScreens.startServer();
        site = ShelfScreens.installSample();
        BookmarkDao.clearAll();
    }

    @After
    public void tearDown() {
        AppSettings.putBoolean("oldHome", false);
        Session.logout();
        server.stop(0);
    }

    @Test
    public void likedBookShowsInItsTabAndTheCheckFlagsNewChapters() {
        BookInfo book = new BookInfo();
        book.url = "http://sample.example/book/1.html";
        book.name = "海上冒险记";
        BookmarkDao.addBookmark(book, site, false);
        BookmarkDao.saveProgress(book.id, 2); // seen with 2 chapters, the site has 3 now

        // The tabs are asserted right after open returns, without a wait, so they are filled as
        // the screen opens.
        LikedPagerFragment screen = ShelfScreens.open(new LikedPagerFragment());
        assertEquals(1, screen.tab1.items.size()); // pictures tab
        assertEquals("海上冒险记", screen.tab1.items.get(0).title);
        assertTrue(screen.tab2.items.isEmpty());
        // hidden is the new-chapters flag of the item and starts false.
        assertFalse(screen.tab1.items.get(0).hidden);

        // The check compares the site's three chapters with the saved progress of 2 and sets the
        // flag, both on the item and in the stored shelf.
        screen.getView().findViewById(R.id.checkBtn).performClick();
        ShelfScreens.waitFor(() -> screen.tab1.items.get(0).hidden);
        assertTrue(BookmarkDao.listShelf().get(0).hidden); // kept for the next start
        // A row built from the adapter shows the newtag label with some text in it.
        TextView flag = screen.tab1.adapter.getView(0, null, screen.tab1.gridView).findViewById(R.id.newtag);
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertTrue(flag.getText().length() > 0);
    }

    @Test
    public void clearEmptiesTheShelf() {
        BookInfo book = new BookInfo();
        book.url = "http://sample.example/book/1.html";
        BookmarkDao.addBookmark(book, site, false);
        LikedPagerFragment screen = ShelfScreens.open(new LikedPagerFragment());

        // Clear asks first; confirming empties both the tab and the stored shelf.
        screen.getView().findViewById(R.id.clearView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShelfScreens.waitFor(() -> screen.tab1.items.isEmpty());
        assertTrue(BookmarkDao.listShelf().isEmpty());
    }

    @Test
    public void aTapOpensTheBookAndALongPressDeletesIt() {
        BookInfo book = new BookInfo();
        book.url = "http://sample.example/book/1.html";
        BookmarkDao.addBookmark(book, site, false);
        LikedPagerFragment screen = ShelfScreens.open(new LikedPagerFragment());
        View cell = screen.tab1.adapter.getView(0, null, screen.tab1.gridView);

        // A tap on the cell's block opens the book over the shelf, which makes two back-stack
        // entries.
        cell.findViewById(R.id.block).performClick();
        ShelfScreens.waitFor(() -> screen.getActivity().getFragmentManager().getBackStackEntryCount() == 2);
        // The book replaces the shelf in the same container, so it is found by the shelf's id.
        Fragment opened = screen.getActivity().getFragmentManager().findFragmentById(screen.getId());
        assertEquals(book.url, ((BookSiteFragment2) opened).site.url);

        // The same cell view serves the long press, which asks before it deletes.
        cell.findViewById(R.id.block).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShelfScreens.waitFor(() -> screen.tab1.items.isEmpty());
        assertTrue(BookmarkDao.listShelf().isEmpty());
    }

    @Test
    public void syncPutsTheAccountsFavouritesOnTheShelf() {
        // One-element arrays hold what the callbacks set, because a lambda can capture only
        // effectively final locals.
        int[] code = {0};
        // Registers and signs in a new account; the wait ends once the callback returns a non-zero
        // code.
        ApiCalls.register(0, 0, "13900000012", "pw", "收藏者", c -> code[0] = c);
        ShelfScreens.waitFor(() -> code[0] != 0);
        BookInfo book = new BookInfo();
        book.url = "http://sample.example/book/1.html";
        book.name = "海上冒险记";
        ReportApi.reportLike(book, site, false); // liked while signed in elsewhere
        ShelfStore liked = new ShelfStore();
        boolean[] asking = {false};
        // Polls the account's liked list with at most one request in flight: asking is set before
        // each report and cleared by its callback, and polling stops once a liked item arrives.
        ShelfScreens.waitFor(() -> { // until the like has landed
            if (!asking[0] && liked.items.isEmpty()) {
                asking[0] = true;
                ApiCalls.report(liked, ok -> asking[0] = false);
            }
            return !liked.items.isEmpty();
        });

        LikedPagerFragment screen = ShelfScreens.open(new LikedPagerFragment());
        // The like lives only on the account, so the local shelf is empty until the sync.
        assertTrue(screen.tab1.items.isEmpty());
        screen.getView().findViewById(R.id.syncView).performClick();
        ShelfScreens.waitFor(() -> screen.tab1.items.size() == 1);
        assertEquals("海上冒险记", screen.tab1.items.get(0).title);
        assertEquals(book.url, BookmarkDao.listShelf().get(0).url);
    }

    /**
     * Runs the queued main-looper work and any pending fragment transactions before reading the
     * container, so a click's navigation shows straight away.
     */
    static Fragment top(HomeNavigationActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void thePinnedShortcutAndTheHomeButtonsOpenTheShelfScreens() {
        LikedPagerFragment screen = ShelfScreens.open(new LikedPagerFragment());
        // Pinning adds one shortcut, and its intent builds a new home activity that opens straight
        // on the favourites.
        screen.getView().findViewById(R.id.pinBtn).performClick();
        List<ShortcutInfo> pinned = screen.getActivity().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class, pinned.get(0).getIntent()).setup().get();
        assertTrue(top(home) instanceof LikedPagerFragment);

        AppSettings.putBoolean("oldHome", true); // the simple home has the two buttons
        HomeNavigationActivity simple = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        top(simple).getView().findViewById(R.id.historyBtn).performClick();
        assertTrue(top(simple) instanceof LikedListFragment);
        // Popping the history screen puts the simple home back on top, so its fav button can be
        // clicked.
        simple.getFragmentManager().popBackStackImmediate();
        top(simple).getView().findViewById(R.id.favBtn).performClick();
        assertTrue(top(simple) instanceof LikedPagerFragment);
    }

    @Test
    public void theSignedInUsersMenuOnThePhoneHomeOpensTheShelf() {
        int[] code = {0};
        ApiCalls.register(0, 0, "13900000013", "pw", "读者", c -> code[0] = c);
        ShelfScreens.waitFor(() -> code[0] != 0);
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        // When signed in, a long press on the user icon opens a menu whose third item is log out;
        // item 0 opens the favourites.
        top(home).getView().findViewById(R.id.user_icon).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(home.getString(R.string.btn_logout), menu.getItems()[2].toString());
        menu.clickOnItem(0);
        assertTrue(top(home) instanceof LikedPagerFragment);
    }
}
