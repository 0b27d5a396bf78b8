/*
 * Keyboard action handler for the search box that restarts the search of the SearchFragment it was
 * created with when a submitting action arrives.
 */
package org.noear.ddcat.controller.site;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchFragment page;

    private SearchEditorActionListener(SearchFragment page) {
        this.page = page;
    }

    public static TextView.OnEditorActionListener create(SearchFragment page) {
        return new SearchEditorActionListener(page);
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done, next, go or a pressed Enter key start a new search
        if (actionId != EditorInfo.IME_ACTION_DONE &&
                actionId != EditorInfo.IME_ACTION_NEXT &&
                actionId != EditorInfo.IME_ACTION_GO &&
                (event == null ||
                        event.getAction() != KeyEvent.ACTION_DOWN ||
                        event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        } else {
            // clearSearch resets the loader and runs a fresh search, and clearing focus takes the
            // cursor out of the box. Returning true consumes the action; false leaves it to the
            // editor.
            page.clearSearch();
            page.keywordInput.clearFocus();
            return true;
        }
    }
}
