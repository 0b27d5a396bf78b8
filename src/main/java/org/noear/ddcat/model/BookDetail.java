/*
 * Extends the summary fields with descriptive text, location, last time, key, level and enabled
 * flag.
 */
package org.noear.ddcat.model;

public class BookDetail extends BookSummary {
    public String summary;
    public String note;
    public String city;
    public String lastTime;

    public String key;

    public int level;

    /**
     * Boxed, so null stands for unset.
     */
    public Boolean enabled;
}
