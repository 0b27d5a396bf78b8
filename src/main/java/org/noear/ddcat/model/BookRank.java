/*
 * A detailed book entry with a score, hot flag, ratio and timestamp added.
 */
package org.noear.ddcat.model;

public final class BookRank extends BookDetail {
    public double score;
    public boolean hot;

    public double ratio;
    public long timestamp;
}
