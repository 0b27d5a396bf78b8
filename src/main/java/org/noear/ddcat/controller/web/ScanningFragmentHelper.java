/*
 * Subclass of ScanningFragment that supplies its view. It inflates the scanning layout when the
 * parent returns none, then finds the scanner widget by id and stores it in scannerView. onCreate
 * registers this object with an AndroidAnnotations view notifier and onViewCreated fires it, so
 * scannerView is set before onResume starts the camera.
 */
package org.noear.ddcat.controller.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class ScanningFragmentHelper
    extends ScanningFragment
    implements HasViews, OnViewChangedListener
{ 
    private final OnViewChangedNotifier viewHolder_ = new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public final View findViewById(int id) {
        return (rootView_ == null)?null:rootView_.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.scannerView = (ZBarScannerView) hasViews.findViewById(R.id.scannerView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only while super.onCreate runs, then the previous
        // one is restored. The registration therefore lands in viewHolder_ and not in whatever
        // notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHolder_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_web_scanning, container, false);
        }
        return rootView_;
    }

    @Override
    public final void onDestroyView() {
        // After this, findViewById returns null until a new view is inflated.
        rootView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHolder_.notifyViewChanged((HasViews) this);
    }

}
