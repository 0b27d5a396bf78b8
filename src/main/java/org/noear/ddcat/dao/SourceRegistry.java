/*
 * Holds a process-wide list of site sources and resolves, rebuilds and searches them. findSource
 * scans the cached list; if nothing matches, it builds a source from the stored addin via
 * replaceSource, which swaps out any cached entry for the same url. searchSources runs one search
 * over the visible addins, counting started sources in pageIndex and finished ones in pageSize on
 * a shared PagingState.
 */
package org.noear.ddcat.dao;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.app.common.BiCallback;
import me.app.common.PagingState;

import org.noear.ddcat.App;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.navigation.SectionStoreBase;
import org.noear.sited.o;

public final class SourceRegistry {
    public static List<SiteSource> sources;

    public static SiteSource findSource(String url){
        initSources();

        for(SiteSource source: sources){
            if(source.matches(url)) return source;
        }

        // With no cached match, the addin record's name field is passed as the url to build from;
        // a missing record or an empty name yields null.
        BookSource bookSource = AddinDao.findAddin(url);
        if(bookSource == null || TextUtils.isEmpty(bookSource.name)){
            return null;
        }else{
            return replaceSource(bookSource.name, bookSource.category);
        }
    }

    /**
     * Returns null and leaves the list alone if the source cannot be built, and sources must
     * already be non-null. When category is null, the replaced entry's category is carried over.
     */
    public static SiteSource replaceSource(String url, String category) {
        SiteSource tmpSource = createSource(url);

        if(tmpSource != null){

            if(category != null) {
                tmpSource.setCategory(category);
            }

            final int tmpLen = sources.size();
            for (int i = 0; i < tmpLen; i++) {
                SiteSource sourceTmp = sources.get(i);
                // Only the first match is removed, and the new source goes to the end of the list,
                // not into the old slot.
                if (sourceTmp.matches(tmpSource.url)) {
                    if (category == null) {
                        tmpSource.setCategory(sourceTmp.getCategory());
                    }
                    sources.remove(i);
                    break;
                }
            }

            sources.add(tmpSource);
        }

        return tmpSource;
    }


    public static void initSources() {
        if (sources == null) {
            sources = new ArrayList<>();
        }
    }

    /**
     * 搜索源表
     * */
    public static void loadSourceItems(List<ShelfItem> group){
        initSources();

        ShelfItem sourceQm = null;

        //加载Addin
        for (BookSource addin : AddinDao.listAll(AppSettings.hideAdult())) {
            if(AppSettings.hideAdult() && "102".equals(addin.encodedUrl)){
                continue;
            }

            // Type 99 addins go to the front, so they end up in reverse order, and the "996" one
            // is placed first after the loop. For example, A(99), B(1), C(99) and that one give:
            // it, C, A, B, then "+".
            if (addin.type == 99) {
                if ("996".equals(addin.encodedUrl)) {
                    sourceQm = new ShelfItem(addin);
                } else {
                    group.add(0, new ShelfItem(addin));
                }
            } else {
                group.add(new ShelfItem(addin));
            }
        }

        if (sourceQm != null) {
            group.add(0, sourceQm);
        }

        //添加新增按钮
        group.add(new ShelfItem("+",""));
    }

    public static void searchSources(SectionStoreBase container,
                                     String txt,
                                     int kindId,
                                     SiteSource skip,
                                     int favKindId,
                                     BiCallback<Integer, PagingState> state){
        int idx = 0;

        List<BookSource> addins = AddinDao.listVisible(!AppSettings.showHidden());
        List<SiteSource> addinSources = new ArrayList<>();

        PagingState countState = new PagingState();

        // The filter is stored lowercased, while the direct matches below test txt as given, so
        // those matches are case-sensitive.
        container.filterText = txt.toLowerCase();

        BookmarkDao.setFilter(container, txt);

        if(container.favoriteFilter == false) {
            //优先尝试自定义插件源（先收藏，再直属）
            for (BookSource addin : addins) {
                SiteSource addinSource = SourceRegistry.findSource(addin.url);
                if (addinSource == null) {
                    continue;
                }

                if(addinSource.getBookType(addin.url) == favKindId){
                    continue;
                }

                // The source is added before the skip check, so a skipped source stays in
                // addinSources and the second pass has to skip it again.
                addinSources.add(addinSource);


                //先尝试收藏
                if (skip != null && skip.sourceId.equals(addinSource.sourceId)) {
                    //剔除项
                    continue;
                }

                if ((addinSource.search.G) == false) {
                    continue;
                }

                //能收藏的，则优先搜索
                //
                if (addinSource.source.j()) {
                    // Sources with both search.G and source.j() count as started and finished at
                    // once; each of their H entries whose n contains txt goes straight to
                    // container.a.
                    countState.pageIndex++;
                    countState.pageSize++;

                    for (o h : addinSource.source.H) {
                        if (h.n.indexOf(txt) >= 0) {
                            container.a(h);
                        }
                    }
                }
            }

            //再尝试搜索
            //
            for (SiteSource addinSource: addinSources) {
                if (skip != null && skip.sourceId.equals(addinSource.sourceId)) {
                    //剔除项
                    continue;
                }

                if (addinSource.search.G) {
                    continue;
                }

                // idx is raised before the check, so at most 20 sources are searched and the 21st
                // ends the loop.
                idx++;
                if (idx > 20) { //最多搜索20个源
                    break;
                }

                // CountingSearchCallback raises pageSize as each search reports back, so pageSize
                // reaching pageIndex means all are done. For example, 2 direct and 3 searched
                // sources give pageIndex 5 and pageSize 2 until three callbacks arrive.
                countState.pageIndex++;
                addinSource.search(container,
                        txt,
                        kindId,
                        addinSource.search,
                        new CountingSearchCallback(countState, state));
            }

            // -10 is reported only when no source was counted; both other branches report 1.
            if (countState.pageIndex == 0) {
                state.accept(-10, countState); //没有任何源
            } else if (countState.pageIndex > 0 && countState.pageSize == countState.pageIndex) {
                state.accept(1, countState); //已结束
            } else {
                state.accept(1, countState); //还有数据源
            }
        }else {
            state.accept(1, countState); //已结束（所有收藏）
        }
    }


    public static boolean isUrlSource(String url) {
        // A url is never treated as a source while Session.pending is positive or when it starts
        // with "@". Otherwise, a pattern match anywhere in the string is enough.
        if (Session.pending > 0 || url.startsWith("@")) {
            return false;
        }

        return AppSettings.urlPattern().matcher(url).find();
    }

    private static SiteSource createSource(String url) {
        SiteSource source = null;
        // Any construction error is printed, shown as a toast in debug builds and turned into a
        // null result.
        try {
            source = new SiteSource(App.getInstance(), url);
        } catch (Exception e) {
            e.printStackTrace();
            if (AppSettings.isDebug()) {
                Toast.makeText(App.getAppContext(), "SourceApi.error::" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return source;
    }

}
