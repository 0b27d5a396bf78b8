/*
 * Subclass of SearchFragment that finds its widgets and attaches their handlers. onCreate swaps in
 * this fragment's own OnViewChangedNotifier while super.onCreate runs, then restores the previous
 * one; onCreateView keeps the root view, and onViewCreated fires the notifier, which calls
 * onViewChanged to look widgets up through findViewById on that root. reloadResults defers the
 * inherited reload by 300 ms on the main thread.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class SearchFragment2 extends SearchFragment implements HasViews, OnViewChangedListener {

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
        searchButton = (Button)hasviews.findViewById(R.id.searchBtn);
        resultsGrid = (GridView)hasviews.findViewById(R.id.list);
        keywordInput = (EditText)hasviews.findViewById(R.id.searchKey);
        clearButton = (Button)hasviews.findViewById(R.id.searchmoreBtn);
        container = hasviews.findViewById(R.id.alphaBlock);
        // Each button is optional: a layout without its id leaves the field null and no handler is
        // attached.
        if (searchButton != null)
        {
            searchButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    // The button with id searchBtn clears the search rather than starting one.
                    clearSearch();
                }
            });
        }
        if (clearButton != null)
        {
            clearButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    // In this file only this handler sets favoritesOnly, and only to true; results
                    // are reset before search(false) runs.
                    searchResults.favoritesOnly = true;
                    searchResults.reset();
                    search(false);
                }
            });
        }
    }

    @Override
    public final void reloadResults()
    {
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SearchFragment2.super.reloadResults();
            }
        }, 300L);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Registration must happen while this fragment's notifier is current, so it sits between
        // the swap and super.onCreate; restoring afterwards leaves the previous notifier in place
        // for others.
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
            // When the superclass supplies no view, fragment_site_search is inflated without
            // attaching it to the container.
            rootView = layoutinflater.inflate(R.layout.fragment_site_search, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        // Cleared before the superclass tears down, so findViewById returns null once the view is
        // gone.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // The notifier fires after the superclass has handled the new view, so the lookups in
        // onViewChanged see the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
