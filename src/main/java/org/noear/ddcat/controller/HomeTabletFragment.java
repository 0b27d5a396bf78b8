/*
 * Tablet variant of HomeFragment2 that binds its views through the androidannotations notifier.
 * onCreate installs this fragment's notifier and registers the fragment as a listener during
 * super.onCreate. onViewCreated then fires the notifier, which calls onViewChanged to fill the
 * inherited view fields by ID and wire the two block buttons. findViewById searches only the view
 * returned from onCreateView, falling back to fragment_home_tablet when the superclass supplies
 * none.
 */
package org.noear.ddcat.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.RoundedImageView;
import org.noear.ddcat.widget.skin.UCBlock;
import org.noear.ddcat.widget.skin.UCBlockButton;

public final class HomeTabletFragment extends HomeFragment2 implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so binding only works while
        // the view exists.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        sidePanel = hasViews.findViewById(R.id.mainView);
        avatarView = (RoundedImageView) hasViews.findViewById(R.id.user_icon);
        secretView = hasViews.findViewById(R.id.leftTopBtn);
        linkView = hasViews.findViewById(R.id.addinBtn);
        userNameView = (TextView) hasViews.findViewById(R.id.user_name);
        titleView = (TextView) hasViews.findViewById(R.id.leftTopTxt);
        contentLayout = (LinearLayout) hasViews.findViewById(R.id.userView);
        secondButton = (UCBlockButton) hasViews.findViewById(R.id.donateBtn);
        ucBlock = (UCBlock) hasViews.findViewById(R.id.searchBlock);
        listView = (ListView) hasViews.findViewById(R.id.tileList);
        firstButton = (UCBlockButton) hasViews.findViewById(R.id.moreBtn);
        searchBox = (EditText) hasViews.findViewById(R.id.uriField);
        // Each button is wired only if its ID exists in the inflated layout.
        if (firstButton != null) {
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HomeFragment2 fragment = HomeTabletFragment.this;
                    // closeFragment runs first: the side pane is emptied before the next
                    // screen opens.
                    fragment.closeFragment();
                    Navigator.openMore(fragment);
                }
            });
        }
        if (secondButton != null) {
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Same order as the first button: the side pane is emptied, then the donate
                    // screen opens.
                    HomeFragment2 fragment = HomeTabletFragment.this;
                    fragment.closeFragment();
                    Navigator.openDonate(fragment);
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The listener is registered while this fragment's notifier is installed, so it binds to
        // that notifier. The previous notifier is restored afterwards so later registrations do
        // not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_home_tablet, group, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        // Dropping the view reference makes findViewById return null once the view is gone.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Notifying after super means contentView is already set, so the lookups in onViewChanged
        // can find their views.
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }
}
