/*
 * List item tap adapter: create wraps a Book4Activity2, and a tap on any row calls its openSource,
 * ignoring which row, view, position or id was tapped, so every item acts the same.
 */
package org.noear.ddcat.controller.site;

import android.view.View;
import android.widget.AdapterView;

final class RefreshItemClickListener
    implements AdapterView.OnItemClickListener
{

    private final Book4Activity2 target;

    private RefreshItemClickListener(Book4Activity2 target) {
        this.target = target;
    }

    public static AdapterView.OnItemClickListener create(Book4Activity2 target) {
        return (new RefreshItemClickListener(target));
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        target.openSource();
    }

}
