/*
 * Binds the header, grid and footer views of fragment_site_book5 for Book4Activity2 and delays two
 * of its steps on the main thread. onCreate makes viewBinder the current AndroidAnnotations
 * notifier while the superclass creates, with this fragment registered on it. onCreateView keeps
 * the superclass's view or inflates the layout, and onViewCreated then has viewBinder call
 * onViewChanged, which fills eight fields through findViewById on rootView. initViews and
 * loadPages hand their superclass work to handler 100 ms and 200 ms later.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCFooterBar;

public final class Book5Fragment
    extends Book4Activity2
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final View findViewById(int id) {
        // Lookups return null before onCreateView has run and after onDestroyView clears rootView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        descText = ((TextView) hasViews.findViewById(R.id.shop));
        footerBar = ((UCFooterBar) hasViews.findViewById(R.id.footerBar));
        chapterGrid = ((GridView) hasViews.findViewById(R.id.picList));
        layout = hasViews.findViewById(R.id.header);
        titleText = ((TextView) hasViews.findViewById(R.id.title));
        coverImage = ((ImageView) hasViews.findViewById(R.id.logo));
        authorText = ((TextView) hasViews.findViewById(R.id.intro));
        shareAnchor = hasViews.findViewById(R.id.qrcodePop);
    }

    @Override
    public final void loadPages(final boolean reset) {
        // The superclass load runs on the main thread 200 ms later; if it is posted together with
        // initViews, it runs after initViews' 100 ms delay has passed.
        handler.postDelayed(new Runnable() {


            @Override
            public final void run() {
                Book5Fragment.super.loadPages(reset);
            }

        }, 200L);
    }

    @Override
    public final void initViews() {
        handler.postDelayed(new Runnable() {


            @Override
            public final void run() {
                Book5Fragment.super.initViews();
            }

        }, 100L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The listener is registered on viewBinder because viewBinder is the current notifier at
        // that point; the notifier it displaced is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates with attachToRoot false, so the fragment manager, not inflate, adds the
            // view to container.
            rootView = inflater.inflate(R.layout.fragment_site_book5, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes after super.onViewCreated, so the superclass's onViewCreated runs before
        // these fields are assigned from the new view.
        viewBinder.notifyViewChanged(this);
    }

}
