package com.jingchen.pulltorefresh;

/**
 * Hint texts of the list screens, in the order the layouts read them: pull down, release,
 * refreshing, refreshed, refresh failed; pull up, release, loading, loaded, load failed.
 */
public final class ListHints {
    public static final String[] TEXTS = {"下拉刷新", "释放立即刷新", "正在刷新...", "刷新成功", "刷新失败",
            "上拉加载更多", "释放立即加载", "正在加载...", "加载成功", "加载失败"};
}
