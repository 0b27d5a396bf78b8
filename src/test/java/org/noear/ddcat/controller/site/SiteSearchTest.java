/*
 * Exercises search from a site's home: a search within one site, widening it to the other
 * installed sites, the prompts shown when nothing matches, and the all-sites results screen. Most
 * tests install the sample and other plugins, open the host activity, and reach search either by
 * tapping the footer's search button (searchSite) or through Navigator.openSearchResult. Results
 * come from the local server, so every check runs through Sites.waitFor, which idles the main
 * looper between tries. The server is shared by all tests of the class.
 */
package org.noear.ddcat.controller.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.stream.Collectors;

import local.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.model.BookFlag;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SiteSearchTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Reads a string resource through the Robolectric application, so assertions compare against
     * the same text the screens show.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Keeps only the names, in order, so a list equality checks both which books came back and in
     * what order.
     */
    static List<String> names(List<BookFlag> items) {
        return items.stream().map(b -> b.name).collect(Collectors.toList());
    }

    /** the search button of a site's home, then a keyword typed and searched */
    static SearchFragment2 searchSite(BaseActivity activity, String key) throws Exception {
        SiteMainBase home = Sites.openSite(activity, "http://sample.example/");
        home.footerBar.getImgBlock(R.id.searchBtn, R.drawable.search).performClick(); // the footer's search button
        // The search screen becomes the top fragment only after the click's fragment transaction
        // runs on the main looper.
        assertTrue(Sites.waitFor(() -> Sites.top(activity) instanceof SearchFragment2));
        SearchFragment2 search = (SearchFragment2) Sites.top(activity);
        // searchResults stays null until the screen's first load has finished.
        assertTrue(Sites.waitFor(() -> search.searchResults != null));
        // the screen reloads its results 300 ms after it opens: a person types after that
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        search.keywordInput.setText(key);
        search.searchButton.performClick();
        return search;
    }

    @Test
    public void oneSiteSearchListsMatchesAndWideningAddsOtherSites() throws Exception {
        Sites.install("sample", "other");
        SearchFragment2 search = searchSite(Sites.host(), "冒险");
        // One match on the sample site for this keyword.
        assertTrue(Sites.waitFor(() -> search.resultsGrid.getAdapter().getCount() == 1));
        assertEquals(List.of("海上冒险记"), names(search.searchResults.items));
        android.view.View row = search.resultsGrid.getAdapter().getView(0, null, search.resultsGrid);
        // A row built by the adapter shows the source site's title in brackets in its state field.
        assertEquals("[by 示例书站]", ((android.widget.TextView) row.findViewById(R.id.state)).getText().toString());

        // Clearing widens the search past the current site; the wait ends when the other site's
        // book appears, and the list then holds that book alone.
        search.clearButton.performClick();
        assertTrue(Sites.waitFor(() -> names(search.searchResults.items).contains("江湖冒险传")));
        assertEquals(List.of("江湖冒险传"), names(search.searchResults.items));
    }

    @Test
    public void searchWithNoResultOffersToWiden() throws Exception {
        Sites.install("sample", "other");
        searchSite(Sites.host(), "不存在");
        // The dialog is awaited, since the toast is already shown by the time it opens.
        assertTrue(Sites.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(text(R.string.hint_search_no), ShadowToast.getTextOfLatestToast());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.hint_search_more), org.robolectric.Shadows.shadowOf(ask).getMessage().toString());

        // Accepting the offer searches further; when that also finds nothing, a second alert
        // opens, which the wait detects by comparing identity with the first one.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Sites.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask));
        assertEquals(text(R.string.hint_addin_suggest_more),
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void allSitesSearchFilesResultsUnderTheirTabs() throws Exception {
        Sites.install("sample", "other");
        BaseActivity activity = Sites.host();
        // Opens the all-sites results from the site home, not through the search box.
        Navigator.openSearchResult(Sites.openSite(activity, "http://sample.example/"), "冒险");
        assertTrue(Sites.waitFor(() -> Sites.top(activity) instanceof SearchMoreFragment));
        SearchMoreFragment search = (SearchMoreFragment) Sites.top(activity);
        // Both filled tabs are awaited together, so neither assertion below reads a result list
        // that has not arrived.
        assertTrue(Sites.waitFor(() -> search.searchResults2 != null && search.searchResults2.items.size() == 1
                && search.searchResults1.items.size() == 1));
        assertEquals(List.of("海上冒险记"), names(search.searchResults1.items)); // pictures
        assertEquals(List.of("江湖冒险传"), names(search.searchResults2.items)); // text
        // The two remaining tabs get no match for this keyword.
        assertEquals(0, search.searchResults3.items.size());
        assertEquals(0, search.searchResults4.items.size());
    }

    @Test
    public void allSitesSearchWithoutPluginsAsksToInstall() throws Exception {
        // With no names every plugin is deleted and none is installed.
        Sites.install();
        BaseActivity activity = Sites.host();
        // The screen is built by hand with its starting keyword, since no site is installed to
        // search from.
        SearchMoreFragment search = new SearchMoreFragment();
        search.searchKey_init = "冒险";
        Navigator.openFragment(activity, search);
        // the home screen's first-run welcome may show too: look for the install prompt among the dialogs
        assertTrue(Sites.waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d ->
                d instanceof android.app.AlertDialog && text(R.string.hint_addin_need_install).equals(
                        String.valueOf(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) d).getMessage())))));
    }
}
