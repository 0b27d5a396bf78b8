/*
 * Concrete SearchBaseFragment: onViewChanged fills the eight view fields the base class reads in
 * onStart, and the notifier that calls it fires from onViewCreated, which the fragment lifecycle
 * runs before onStart. onCreate installs this fragment's notifier only while super.onCreate runs.
 * startSearch posts the base search 300 ms later on the main looper.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class SearchMoreFragment extends SearchBaseFragment
    implements HasViews, OnViewChangedListener
    {

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final View findViewById(int id)
    {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasviews)
    {
        // None of these lookups is null-checked, because the base onStart uses every one; the
        // layout must provide all eight ids.
        label_key_title3 = (TextView)hasviews.findViewById(R.id.title3);
        label_key_title4 = (TextView)hasviews.findViewById(R.id.title4);
        view_page = (ViewPager)hasviews.findViewById(R.id.pageView);
        label_key_title2 = (TextView)hasviews.findViewById(R.id.title2);
        label_key_title1 = (TextView)hasviews.findViewById(R.id.title1);
        searchMoreBtn = (Button)hasviews.findViewById(R.id.searchmoreBtn);
        alphaBlock = hasviews.findViewById(R.id.alphaBlock);
        searchKey = (EditText)hasviews.findViewById(R.id.searchKey);
    }

    @Override
    public final void startSearch()
    {
        // Posting lets the search run after onStart has returned, such as the one started from
        // searchKey_init inside the first onStart; the main looper keeps performSearch on the UI
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SearchMoreFragment.super.startSearch();
            }
        }, 300l);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Registering between the swap and super.onCreate ties this listener to the fragment's own
        // notifier; the old notifier is restored afterwards.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null) {
            // Fallback layout fragment_site_search_more when the superclass returns no view.
            rootView = layoutinflater.inflate(R.layout.fragment_site_search_more, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        // Cleared so findViewById returns null after the view is destroyed.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
