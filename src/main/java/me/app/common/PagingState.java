/*
 * Mutable paging counters plus a callback, all public, numbers starting at zero.
 */
package me.app.common;

/**
 * 分页状态
 */
public final class PagingState {
    public Action callback;
    public int pageIndex = 0;
    public int pageSize = 0;
    public int totalCount = 0;
    public int loadedCount = 0;
}
