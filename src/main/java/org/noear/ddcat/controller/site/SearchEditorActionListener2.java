/*
 * Editor action listener that turns a submit from the key field into a search on the
 * SearchBaseFragment it was created for.
 */
package org.noear.ddcat.controller.site;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener2
        implements TextView.OnEditorActionListener
{
    private final SearchBaseFragment fragment;

    private SearchEditorActionListener2(SearchBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    public static TextView.OnEditorActionListener create(SearchBaseFragment fragment)
    {
        return new SearchEditorActionListener2(fragment);
    }

    @Override
    public final boolean onEditorAction(TextView view, int i, KeyEvent event)
    {
        boolean flag;
        // Action ids 6, 5 and 2, or an event whose action is 0 and key code is 66, start the
        // search and clear focus from the key field; returning true consumes the action, anything
        // else returns false.
        if (i == 6 || i == 5 || i == 2 || event != null && event.getAction() == 0 && event.getKeyCode() == 66)
        {
            fragment.performSearch();
            fragment.searchKey.clearFocus();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
