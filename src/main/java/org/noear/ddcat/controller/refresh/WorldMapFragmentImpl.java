/*
 * Supplies the view wiring for WorldMapFragment: it inflates fragment_sns_world when the
 * superclass gives no view, and binds mapView through the notifier that fires in onViewCreated.
 * onCreate makes this instance's notifier current only while super.onCreate runs. loadMarkers is
 * overridden to run the base body 400 ms later on the main looper. The first load in onStart, each
 * touch-up from MapTouchListener and each projection retry all call loadMarkers, so each of them
 * passes through this delay.
 */
package org.noear.ddcat.controller.refresh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;

public final class WorldMapFragmentImpl
    extends WorldMapFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Null before onCreateView and after onDestroyView, and findViewById returns null in those
     * periods.
     */
    private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int viewId) {
        return (rootView==null? null : rootView.findViewById(viewId));
    }

    @Override
    public final void onViewChanged(HasViews provider) {
        // Only mapView is bound here; baiduMap is taken from it during onStart.
        mapView = (MapView) provider.findViewById(R.id.mapView);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void loadMarkers() {
        // Combined with the base retry, a missing projection leads to 100 ms from ThreadUtil plus
        // 400 ms here, about 500 ms between attempts.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // super skips this override, so the delayed call does not post itself again.
                WorldMapFragmentImpl.super.loadMarkers();
            }
        }, 400);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
      // The displaced notifier is saved and restored once super.onCreate returns.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sns_world, container, false);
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
