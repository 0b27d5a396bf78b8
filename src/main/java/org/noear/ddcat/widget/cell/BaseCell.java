/*
 * Base for list cells: the constructor inflates a layout resource with no parent, tags the root
 * view with the cell and registers the cell for the root's layout changes, which do nothing unless
 * a subclass overrides the handler. Subclasses find child views through findView and override
 * bind; the default bind only forwards the item and index to listener when it is set.
 */
package org.noear.ddcat.widget.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.noear.ddcat.controller.adapter.ItemViewHolder;

import me.app.common.BiCallback;

public abstract class BaseCell<D> implements View.OnLayoutChangeListener {
    public final View view;
    public final ItemViewHolder<D> adapter;
    public BiCallback<D, Integer> listener;

    public BaseCell(Context context, int view_res) {
        this(context, view_res, false);
    }

    public BaseCell(Context context, int view_res, boolean enabledListener) {
        view = LayoutInflater.from(context).inflate(view_res, null);
        view.setTag(this);
        view.addOnLayoutChangeListener(this);

        // adapter is non-null only when enabledListener is true; the two-argument constructor
        // passes false, so it leaves adapter null.
        if (enabledListener) {
            adapter = new ItemViewHolder<D>(view, (BaseCell<D>) this);
        } else {
            adapter = null;
        }
    }

    public final <T extends View> T findView(int res) {
        return view.findViewById(res);
    }

    public void bind(D data, int index) {
        if (listener != null) {
            listener.accept(data, index);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }
}
