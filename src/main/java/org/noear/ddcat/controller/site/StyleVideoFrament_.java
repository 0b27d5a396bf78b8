/*
 * Binds the video layout's views for VideoFragment through AndroidAnnotations' notifier, in the
 * same order as the audio fragment: onCreate registers this fragment on binder_ while the
 * superclass creates, onCreateView keeps or inflates fragment_style_video into rootView2, and
 * onViewCreated has binder_ fill six fields by id. Lookups return null while rootView2 is null.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.vov.vitamio.widget.VideoView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCBlock;

public final class StyleVideoFrament_
    extends VideoFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView2;
    private final OnViewChangedNotifier binder_ = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        if (rootView2 == null) {
            return null;
        }
        return rootView2.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        videoView = ((VideoView) hasViews.findViewById(R.id.videoView));
        titleBlock = ((UCBlock) hasViews.findViewById(R.id.srcBtn));
        titleView = ((TextView) hasViews.findViewById(R.id.titleText));
        controlsLayout = ((LinearLayout) hasViews.findViewById(R.id.footerBar));
        // rootView here is an inherited field set to the mainLayout view, separate from rootView2,
        // which holds the whole inflated layout that findViewById searches.
        rootView = hasViews.findViewById(R.id.mainLayout);
        leftBlock = ((UCBlock) hasViews.findViewById(R.id.topBar));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is restored after super.onCreate, so only binder_ gets this
        // registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(binder_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView2 == null) {
            // Inflated only when the superclass returned no view, and not attached to container
            // here.
            rootView2 = inflater.inflate(R.layout.fragment_style_video, container, false);
        }
        return rootView2;
    }

    @Override
    public final void onDestroyView() {
        rootView2 = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder_.notifyViewChanged(this);
    }

}
