/*
 * Binds the views of the audio layout for AudioPlayerView through AndroidAnnotations' notifier.
 * onCreate makes binder_ the current notifier while the superclass creates, with this fragment
 * registered on it. onCreateView keeps the superclass's view or inflates fragment_style_audio, and
 * onViewCreated then has binder_ call onViewChanged, which looks up eleven views through
 * findViewById on rootView. onDestroyView drops rootView, so lookups return null until the next
 * view is made.
 */
package org.noear.ddcat.controller.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.skin.UCAudioBar;
import org.noear.ddcat.widget.skin.UCBlock;
import org.noear.ddcat.widget.skin.UCButton;

public final class StyleAudioFragment_
    extends AudioPlayerView
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier binder_ = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        cover = ((ImageView) hasViews.findViewById(R.id.logoView));
        clickTarget = hasViews.findViewById(R.id.srcBtn);
        extraView = hasViews.findViewById(R.id.atBtn);
        moreView = hasViews.findViewById(R.id.topBar);
        container = ((LinearLayout) hasViews.findViewById(R.id.audioLayout));
        titleView = ((TextView) hasViews.findViewById(R.id.titleText));
        likeButton = ((UCButton) hasViews.findViewById(R.id.likeBtn));
        audioBar = ((UCAudioBar) hasViews.findViewById(R.id.audioBar));
        root = hasViews.findViewById(R.id.mainLayout);
        subtitleView = ((TextView) hasViews.findViewById(R.id.hintText));
        block = ((UCBlock) hasViews.findViewById(R.id.logoBlock));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces; restoring it after super.onCreate
        // limits the registration to binder_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(binder_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates only when the superclass gave no view, with attachToRoot false so the
            // fragment manager adds the view to container.
            rootView = inflater.inflate(R.layout.fragment_style_audio, container, false);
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
        binder_.notifyViewChanged(this);
    }

}
