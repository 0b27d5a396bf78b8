/*
 * Sends each parsed search result to addMatch or addNonMatch and leaves placement to the subclass.
 * It also reports URL-source keys as duplicates while favoriteFilter is on.
 */
package org.noear.ddcat.navigation;

import android.text.TextUtils;

import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.parser.AbstractSearchResultParser;
import org.noear.ddcat.model.BookFlag;

public abstract class SectionStoreBase extends AbstractSearchResultParser {
    public String filterText;
    public Boolean filterEnabled = false;
    public Boolean favoriteFilter = false;
    public int insertIndex = 0;

    /**
     * A name matches when it is at most three times the filter's length and its lower-cased form
     * contains filterText as given, so the filter must already be lower case. A filter "abc"
     * accepts names up to 9 characters.
     */
    @Override
    protected final void onResult(BookFlag item) {
        // short titles containing the filter text count as matches
        if (!TextUtils.isEmpty(this.filterText)
                && item.name.length() <= this.filterText.length() * 3
                && item.name.toLowerCase().indexOf(this.filterText) >= 0) {
            this.addMatch(item);
            return;
        }
        this.addNonMatch(item);
    }

    /**
     * Always false while favoriteFilter is off, whatever the key.
     */
    @Override
    protected final boolean isDuplicate(String cacheKey) {
        return this.favoriteFilter && SourceRegistry.isUrlSource(cacheKey);
    }

    public abstract void addMatch(BookFlag item);
    public abstract void addNonMatch(BookFlag item);
}
