/*
 * Search screen with a keyword box and a result grid backed by a FavoriteSectionLoader. On first
 * start it creates the loader, wires the item and editor listeners, fills in any preset keyword
 * and runs a search. search either rebinds results the loader already holds or starts a new query:
 * through SourceRegistry.searchSources when favoritesOnly is set, otherwise through
 * searchSource.search. Both callbacks refresh the adapter, close the loading dialog and, when
 * nothing was found, offer a next step in a dialog.
 */
package org.noear.ddcat.controller.site;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import org.noear.ddcat.App;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.model.BookFlag;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.skin.ViewStyler;
import org.noear.ddcat.navigation.FavoriteSectionLoader;
import org.noear.ddcat.widget.cell.BookCell;

public class SearchFragment extends BaseFragment {
    GridView resultsGrid;
    EditText keywordInput;
    Button searchButton;
    Button clearButton;
    View container;

    /**
     * Null until the first onStart; while it is null, the one-time setup has not run.
     */
    FavoriteSectionLoader searchResults;

    ItemListAdapter<BookFlag> resultsAdapter;

    public SiteSource searchSource;
    public String keyword;

    public SearchFragment() {
        resultsAdapter = new ItemListAdapter<BookFlag>(() -> new BookCell(host));
    }

    /**
     * forceNet only decides whether the soft keyboard stays open. Items already in the loader are
     * reused whatever its value.
     */
    final void search(boolean forceNet) {
        if (searchResults.items.size() > 0) {
            resultsAdapter.items = searchResults.items;
            resultsGrid.setAdapter(resultsAdapter);
        } else {
            if (!forceNet) {
                ((InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
            }

            String keyword = keywordInput.getText().toString();
            // Empty input does nothing. Input the registry treats as a source URL is rejected with
            // a toast instead of being searched.
            if (!TextUtils.isEmpty(keyword)) {
                if (SourceRegistry.isUrlSource(keyword)) {
                    DialogUtils.showToast(R.string.hint_search_bad_key);
                } else {
                    // A leading @ turns the loader's filter off, and every @ is removed: "@cat"
                    // searches for "cat" unfiltered.
                    searchResults.filterEnabled = keyword.startsWith("@") == false;
                    keyword = keyword.replace("@", "");

                    // The adapter is bound to the loader's list before the request, so items added
                    // later appear after notifyDataSetChanged.
                    resultsAdapter.items = searchResults.items;
                    resultsGrid.setAdapter(resultsAdapter);

                    DialogUtils.showSearching(host);

                    if (searchResults.favoritesOnly) {
                        searchResults.reset();

                        String finalKeyword = keyword;
                        SearchFragment host2 = this;
                        // Starts at the loader's nextIndex after reset. In the callback, status 1
                        // means new items and a negative status is reported as a network error.
                        SourceRegistry.searchSources(searchResults, finalKeyword, searchResults.nextIndex, searchSource, 0, (status, result) -> {
                            if (status == 1) {
                                host2.resultsAdapter.items = host2.searchResults.items;
                                resultsAdapter.notifyDataSetChanged();
                            }

                            DialogUtils.dismissLoading(host);

                            // The empty-result messages wait until pageIndex equals pageSize. The
                            // suggestion there opens the add-in manager.
                            if (result.pageIndex == result.pageSize) {
                                if (searchResults.items.size() == 0) {
                                    if (status < 0) {
                                        DialogUtils.showToast(R.string.error_net);
                                    } else {
                                        DialogUtils.showToast(R.string.hint_search_no);
                                        DialogUtils.showDefaultConfirmDialog(host, R.string.hint_addin_suggest_more, R.string.btn_install, R.string.btn_cancel, v -> {
                                            if (v) {
                                                Navigator.openAddinManager(host);
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } else {
                        searchResults.reset();

                        SearchFragment host2 = this;
                        searchSource.search(searchResults, keyword, searchResults.nextIndex, searchSource.search, (status) -> {
                            if (status == 1) {
                                host2.resultsAdapter.items = host2.searchResults.items;
                                resultsAdapter.notifyDataSetChanged();
                            }

                            DialogUtils.dismissLoading(host);

                            if (searchResults.items.size() == 0) {
                                if (status < 0) {
                                    DialogUtils.showToast(R.string.error_net);
                                } else {
                                    DialogUtils.showToast(R.string.hint_search_no);
                                    // Accepting sets favoritesOnly and re-runs search(false), so
                                    // the retry goes through SourceRegistry.searchSources.
                                    DialogUtils.showDefaultConfirmDialog(host, R.string.hint_search_more, R.string.btn_ok, R.string.btn_cancel, v -> {
                                        if (v) {
                                            host2.searchResults.favoritesOnly = true;
                                            host2.search(false);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(resultsGrid,true, AppSettings.isEdgeToEdge());
    }

    void reloadResults() {
        search(true);
    }

    /**
     * With favoritesOnly cleared, the next query goes through searchSource.search.
     */
    final void clearSearch() {
        searchResults.favoritesOnly = false;
        searchResults.reset();

        search(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // One column per whole 320dp of screen width, at least one: 1080px at 3px per dp gives
        // 1080/960 = 1.
        int numColumns = App.getDisplayMetrics2().widthPixels / DisplayUtil.dpToPx(320f);
        if (numColumns <= 0) {
            numColumns = 1;
        }
        resultsGrid.setNumColumns(numColumns);
    }


    @Override
    public void onStart() {
        super.onStart();

        keywordInput.setTextColor(AppSettings.getTheme().textColor);
        keywordInput.setBackgroundColor(AppSettings.getTheme().backgroundColor);

        if (AppConfig.isTabletLayout()) {
            container.setBackgroundColor(AppSettings.getTheme().barColor);
        }

        int numColumns = App.getDisplayMetrics2().widthPixels / DisplayUtil.dpToPx(320f);
        if (numColumns <= 0) {
            numColumns = 1;
        }
        resultsGrid.setNumColumns(numColumns);

        // Because the loader doubles as a first-start flag, listener wiring and the initial search
        // happen once per fragment instance, not on every restart.
        if (searchResults == null) {
            searchResults = new FavoriteSectionLoader();

            resultsGrid.setOnItemClickListener(SearchItemClickListener.create(this));
            keywordInput.setOnEditorActionListener(SearchEditorActionListener.create(this));

            ViewStyler.applyCardStyle(keywordInput);

            if (keyword != null) {
                keywordInput.setText(keyword);
            }

            reloadResults();
        }
    }
}
