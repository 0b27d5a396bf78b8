/*
 * Search screen whose four result pages sit in a ViewPager, each tied to a tab label. onStart
 * builds the shared SectionStore, the four SearchResultView pages and the input listeners once,
 * guarded by searchModel being null, so a subclass must set the view fields before then. The
 * keyboard action and the more button both reach performSearch, which checks for add-ins, reads
 * the key's prefixes, clears the pages and calls runSearch. runSearch passes the store to
 * SourceRegistry.searchSources and rebinds the pages from its four lists as callbacks arrive.
 */
package org.noear.ddcat.controller.site;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ViewPagerAdapter;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.init.skin.ViewStyler;
import org.noear.ddcat.navigation.SectionStore;
import org.noear.ddcat.widget.BaseWidget;

public class SearchBaseFragment extends BaseFragment {
    ViewPager view_page;
    TextView label_key_title1;
    TextView label_key_title2;
    TextView label_key_title3;
    TextView label_key_title4;

    View alphaBlock;
    SearchResultView searchResults1;
    SearchResultView searchResults2;
    SearchResultView searchResults3;
    SearchResultView searchResults4;
    EditText searchKey;
    Button searchMoreBtn;

    SectionStore searchModel;
    ViewPagerAdapter searchPagerAdapter;
    /**
     * Passed unchanged to SourceRegistry.searchSources as the search mode.
     */
    public int searchMode = 0;

    /**
     * When set before the first onStart, this text is put into the key field and a search starts
     * at once.
     */
    public String searchKey_init;

    /**
     * All four labels are reset to the theme text color at 20dip before the chosen one gets the
     * accent color at 36dip, so the reset cannot undo the highlight even though tab is one of the
     * four.
     */
    private void highlightTab(TextView tab){
        label_key_title1.setTextColor(AppSettings.current().textColor);
        label_key_title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        label_key_title2.setTextColor(AppSettings.current().textColor);
        label_key_title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        label_key_title3.setTextColor(AppSettings.current().textColor);
        label_key_title3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        label_key_title4.setTextColor(AppSettings.current().textColor);
        label_key_title4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        tab.setTextColor(AppSettings.colorScheme().accentColor);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
    }

    private void runSearch(String key) {
        searchModel.reset();

        SourceRegistry.searchSources(searchModel, key, searchModel.mode, null, searchMode, (code, progress) -> {
            // A code of 1 with any results hides the loading dialog and rebinds all four pages, so
            // results appear as soon as some arrive.
            if (code == 1 && searchModel.totalCount() > 0) {
                DialogUtils.dismissLoading(host);

                searchResults1.setItems(searchModel.pinnedItems);
                searchResults2.setItems(searchModel.recentItems);
                searchResults3.setItems(searchModel.normalItems);
                searchResults4.setItems(searchModel.otherItems);
            }

            // pageIndex equal to pageSize marks the last callback; with pageSize 3 only the
            // callback at pageIndex 3 runs this. If nothing was found, a negative code shows the
            // welcome hint, otherwise a no-results toast and an offer to install add-ins.
            if (progress.pageSize == progress.pageIndex) {
                DialogUtils.dismissLoading(host);

                if (searchModel.totalCount() == 0) {
                    if (code < 0) {
                        DialogUtils.showToast(R.string.hint_welcome);
                    } else {
                        DialogUtils.showToast(R.string.hint_search_no);
                        DialogUtils.showDefaultConfirmDialog(host,
                                R.string.hint_addin_suggest_more,
                                R.string.btn_install,
                                R.string.btn_cancel,
                                b -> {
                                    if (b) {
                                        Navigator.showAddinInstall(host);
                                    }
                                });
                    }
                }
            }
        });
    }

    final void performSearch() {
        // The keyboard is hidden first, so it goes away even when a check below stops the search.
        InputMethodManager inputManager = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(
                searchKey.getWindowToken(),
                0);

        //开始搜索流程

        searchModel.reset();

        // The argument is true when showAllAddins is off. With no add-ins listed the user is asked
        // to install some and no search runs.
        List<?> addins = AddinDao.listVisible(AppSettings.showAllAddins() == false);

        if (addins.size() == 0) {
            DialogUtils.showDefaultConfirmDialog(host,
                    R.string.hint_addin_need_install,
                    R.string.btn_install,
                    R.string.btn_cancel,
                    view -> {
                        if (view) {
                            Navigator.showAddinInstall(host);
                        }
                    });

            return;
        }

        String key = searchKey.getText().toString();

        // An empty key ends here, with only the keyboard hidden and the store reset.
        if (!TextUtils.isEmpty(key)) {
            //检测地址
            if (SourceRegistry.isUrlSource(key)) {
                DialogUtils.showToast(R.string.hint_search_bad_key);
                return;
            }

            // A leading "@" turns the filter off and a leading "#" sets the favorite filter; then
            // every "@" and "#" is removed anywhere in the key. For example "@abc" searches "abc"
            // unfiltered, and "a#b" searches "ab" with favoriteFilter false.
            searchModel.filterEnabled = key.startsWith("@") == false;
            searchModel.favoriteFilter = key.startsWith("#");
            key = key.replace("@", "").replace("#", "");

            searchModel.reset();

            // Binding the pages to the freshly reset lists clears old results from view before the
            // new query starts.
            searchResults1.setItems(searchModel.pinnedItems);
            searchResults2.setItems(searchModel.recentItems);
            searchResults3.setItems(searchModel.normalItems);
            searchResults4.setItems(searchModel.otherItems);

            DialogUtils.showSearching(host);
            SourceRegistry.initSources();


            // If the registry still has no sources after initSources, the search runs 100 ms later
            // instead; key2 exists because key is reassigned above and the lambda needs a variable
            // that is not.
            if (SourceRegistry.sources.size() == 0) {
                String key2 = key;
                ThreadUtil.postDelayed2(100, () -> {
                    runSearch(key2);
                });
            } else {
                runSearch(key);
            }
        }
    }

    void startSearch()
    {
        // Kept separate so a subclass can change when the search runs; SearchMoreFragment delays
        // it.
        performSearch();
    }

    @Override
    public void onStart() {
        super.onStart();

        searchKey.setTextColor(AppSettings.current().textColor);
        if (AppConfig.isTabletLayout())
            alphaBlock.setBackgroundColor(AppSettings.current().backgroundColor);

        if (searchModel == null) {
            searchModel = new SectionStore();

            searchPagerAdapter = new ViewPagerAdapter();

            // Each page gets its tab number and its label, which the pager listener below reads
            // back to highlight.
            searchResults1 = new SearchResultView(this, 1,label_key_title1);
            searchResults2 = new SearchResultView(this,2,label_key_title2);
            searchResults3 = new SearchResultView(this,3,label_key_title3);
            searchResults4 = new SearchResultView(this,4,label_key_title4);

            //
            //初始化
            //
            highlightTab(label_key_title1);

            searchPagerAdapter.setItemArray(
                    view_page,
                    searchResults1,
                    searchResults2,
                    searchResults3,
                    searchResults4);

            // A page swipe highlights the label of the page now shown. Every page must be a
            // BaseWidget whose view is a TextView.
            searchPagerAdapter.pageSelectListener = (source, page) -> {
                TextView labelView = (TextView) ((BaseWidget)page).view;
                highlightTab(labelView);
            };

            searchKey.setOnEditorActionListener(SearchEditorActionListener2.create(this));

            ViewStyler.applyCardStyle(searchKey);

            //
            //加入搜索功能
            //
            searchMoreBtn.setOnClickListener(SearchClickListener.create(this));

            if(searchKey_init != null){
                searchKey.setText(searchKey_init);
                startSearch();
            }
        }
    }
}
