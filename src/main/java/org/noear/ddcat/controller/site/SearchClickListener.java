/*
 * Click listener bound to one SearchBaseFragment; every click runs its performSearch directly,
 * without the delay startSearch may add in a subclass.
 */
package org.noear.ddcat.controller.site;

import android.view.View;

final class SearchClickListener
        implements View.OnClickListener {
    private final SearchBaseFragment fragment;

    private SearchClickListener(SearchBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SearchBaseFragment fragment)
    {
        return new SearchClickListener(fragment);
    }

    @Override
    public final void onClick(View view)
    {
        fragment.performSearch();
    }
}
