/*
 * Concrete HomeFragment3 that inflates the phone home layout and binds its views with the
 * AndroidAnnotations view-change protocol. onCreate installs a private notifier and registers this
 * fragment as its listener. onCreateView inflates fragment_home_phone only when the parent returns
 * no view, and onViewCreated fires the notifier, so onViewChanged fills the inherited view fields
 * and wires the more, scan and donate buttons. rootView lives from onCreateView to onDestroyView
 * and backs findViewById.
 */
package org.noear.ddcat.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.widget.RoundedImageView;
import org.noear.ddcat.widget.skin.UCBlock;
import org.noear.ddcat.widget.skin.UCBlockButton;

public final class HomePhoneFragment
  extends HomeFragment3
  implements HasViews, OnViewChangedListener
{
  private View rootView;
  /**
   * Holds only this fragment's listener; kept as a field so onViewCreated can notify it after
   * registration in onCreate.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  
  @Override
  public final View findViewById(int id)
  {
    // Returns null before onCreateView and after onDestroyView, when no view exists.
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // Any lookup gives null when the layout lacks that id; only the more, scan and donate views
    // are null-checked before use.
    tileGrid = (GridView) hasViews.findViewById(R.id.tileList);
    userIcon = (RoundedImageView) hasViews.findViewById(R.id.user_icon);
    donateButton = (UCBlockButton) hasViews.findViewById(R.id.donateBtn);
    addinLayout = hasViews.findViewById(R.id.addinBtn);
    // mainLayout is assigned to both backgroundView and contentContainer.
    backgroundView = contentContainer = (ViewGroup) hasViews.findViewById(R.id.mainLayout);
    searchBlock = (UCBlock) hasViews.findViewById(R.id.searchBlock);
    donateBlock = hasViews.findViewById(R.id.footerBar);
    moreButton = (UCBlockButton) hasViews.findViewById(R.id.moreBtn);
    scanButton = hasViews.findViewById(R.id.scanBtn);
    backgroundImage = (ImageView) hasViews.findViewById(R.id.wallpaper);
    headerView = hasViews.findViewById(R.id.uriBlock);
    leftTopButton = hasViews.findViewById(R.id.secretBtn);
    leftTopText = (TextView) hasViews.findViewById(R.id.user_name);
    toolbarLayout = (LinearLayout) hasViews.findViewById(R.id.userView);
    searchField = (EditText) hasViews.findViewById(R.id.uriField);
    mainView = hasViews.findViewById(R.id.mainView);
    if (moreButton != null) {
      moreButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          Navigator.openMore(HomePhoneFragment.this);
        }
      });
    }
    if (scanButton != null) {
      scanButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          Navigator.openScan(HomePhoneFragment.this, "On_Scan_Home_Url");
        }
      });
    }
    if (donateButton != null) {
      donateButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          Navigator.openDonate(HomePhoneFragment.this);
        }
      });
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The swap around super.onCreate sends the registration into this fragment's notifier; the
    // previous one is restored afterwards, so other components keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // When the parent supplies a view it is used as is; attachToRoot is false because the fragment
    // manager attaches the returned view.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.fragment_home_phone, container, false);
    }
    return this.rootView;
  }
  
  @Override
  public final void onDestroyView()
  {
    // Cleared before super, so findViewById returns null from here on.
    this.rootView = null;
    super.onDestroyView();
  }
  
  @Override
  public final void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    // Fields are bound only after HomeFragment3's onViewCreated has returned, so that method
    // cannot rely on this class having set them for the new view.
    viewHelper.notifyViewChanged((HasViews) this);
  }
}
