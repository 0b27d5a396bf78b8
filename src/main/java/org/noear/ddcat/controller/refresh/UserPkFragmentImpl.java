/*
 * Supplies the view wiring for UserPkFragment: it inflates fragment_sns_user_pk when the
 * superclass gives no view, and keeps it in rootView. The notifier fires in onViewCreated and
 * binds listView there. It also hooks the optional shiftBtn to a forced reload. onCreate makes
 * this instance's notifier current only while super.onCreate runs. loadList is overridden to run
 * the base body 300 ms later on the main looper, and the call in onStart and each button press
 * pass through this delay.
 */
package org.noear.ddcat.controller.refresh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class UserPkFragmentImpl
    extends UserPkFragment
    implements HasViews, OnViewChangedListener
{
    private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int viewId) {
        // Returns null whenever no root view is held.
        return (rootView==null? null : rootView.findViewById(viewId));
    }

    @Override
    public final void onViewChanged(HasViews provider) {
        View view;
        view = provider.findViewById(R.id.list);
        listView = (ListView) view;
        view = provider.findViewById(R.id.shiftBtn);
        // shiftBtn is optional; when the layout lacks it, no click handler is installed and only
        // the first load happens.
        if (view!=null) {
          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              // true forces the base loadList to clear and refetch even when items are already
              // loaded; the call goes through this class's override, so it also waits 300 ms.
              UserPkFragmentImpl.this.loadList(true);
            }
          });
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void loadList(boolean isShift) {
        // Each call posts its own runnable, so two quick presses result in two fetches.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The isShift value captured at call time is passed unchanged to the base body;
                // super skips this override, so nothing is posted again.
                UserPkFragmentImpl.super.loadList(isShift);
            }
        }, 300);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
      // The previous notifier is saved so that it can be restored after super.onCreate.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sns_user_pk, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so that lookups stop returning views that are being destroyed.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

}
