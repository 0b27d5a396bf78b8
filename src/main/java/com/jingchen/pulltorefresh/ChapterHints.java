package com.jingchen.pulltorefresh;

/**
 * Hint texts of the reader lists, whose pulls move to the previous or next chapter (same order
 * as ListHints).
 */
public final class ChapterHints {
    public static final String[] TEXTS = {"拉动到上一章", "释放进入上一章", "正在加载上一章...", "加载成功", "加载失败",
            "拉动到下一章", "释放进入下一章", "正在加载下一章...", "加载成功", "加载失败"};
}
