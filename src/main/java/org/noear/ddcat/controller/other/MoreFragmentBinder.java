package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.widget.skin.UCHeaderSubTitle;
import org.noear.ddcat.widget.skin.UCHeaderTitle;

/**
 * Binds MoreFragment's fields and wires each row of fragment_other_more.
 */
public final class MoreFragmentBinder
  extends MoreFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  @Override
  public final View findViewById(int id)
  {
    if (contentView == null) {
      return null;
    }
    return contentView.findViewById(id);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // A field stays null if the layout lacks its id. Click wiring below checks for that, but
    // MoreFragment's onStart uses versionText without a check.
    storageText = ((TextView)hasViews.findViewById(R.id.storageBtnTxt));
    aboutText = ((TextView)hasViews.findViewById(R.id.aboutBtnTxt));
    donateTitle = ((UCHeaderSubTitle)hasViews.findViewById(R.id.donateBtn));
    scrollView = ((ScrollView)hasViews.findViewById(R.id.scrollView));
    versionText = ((TextView)hasViews.findViewById(R.id.verText));
    syncText = ((TextView)hasViews.findViewById(R.id.syncBtnTxt));
    settingText = ((TextView)hasViews.findViewById(R.id.sttingBtnTxt));
    headerTitle = ((UCHeaderTitle)hasViews.findViewById(R.id.headerTitle));
    langText = ((TextView)hasViews.findViewById(R.id.langBtnTxt));
    helpText = ((TextView)hasViews.findViewById(R.id.helpBtnTxt));
    styleText = ((TextView)hasViews.findViewById(R.id.styleBtnTxt));
    View syncBtn = hasViews.findViewById(R.id.syncBtn);
    if (syncBtn != null) {
      syncBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // A userId above 0 counts as logged in. A userId of 0 or below shows the login hint
          // instead.
          if (Session.userId > 0L) {
            Navigator.openFragment(MoreFragmentBinder.this, new SyncFragment());
          } else {
            DialogUtils.showToast(R.string.hint_fun_only_login);
          }
        }
      });
    }
    View settingBtn = hasViews.findViewById(R.id.sttingBtn);
    if (settingBtn != null) {
      settingBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // Settings, help, donate, style, language and about open without a login check.
          Navigator.openSetting(MoreFragmentBinder.this);
        }
      });
    }
    View helpBtn = hasViews.findViewById(R.id.helpBtn);
    if (helpBtn != null) {
      helpBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          Navigator.openFragment(MoreFragmentBinder.this, new HelpFragment());
        }
      });
    }
    View wallpaperBtn = hasViews.findViewById(R.id.wallpaperBtn);
    if (wallpaperBtn != null) {
      wallpaperBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // Wallpaper needs both a login and a phone. Login is checked first, so a logged-out
          // non-phone user sees the login hint.
          if (Session.userId > 0L) {
            if (!AppConfig.isPhone()) {
              DialogUtils.showToast(R.string.hint_fun_only_phone);
            } else {
              Navigator.openWallpaper(MoreFragmentBinder.this);
            }
          } else {
            DialogUtils.showToast(R.string.hint_fun_only_login);
          }
        }
      });
    }
    // Uses the already-bound donateTitle field instead of a new lookup.
    if (donateTitle != null) {
      donateTitle.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          Navigator.openDonate(MoreFragmentBinder.this);
        }
      });
    }
    View styleBtn = hasViews.findViewById(R.id.styleBtn);
    if (styleBtn != null) {
      styleBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          Navigator.openStyle(MoreFragmentBinder.this);
        }
      });
    }
    View invitationBtn = hasViews.findViewById(R.id.invitationBtn);
    if (invitationBtn != null) {
      invitationBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // Uses the same login gate as sync.
          if (Session.userId > 0L) {
            Navigator.openInvitation(MoreFragmentBinder.this);
          } else {
            DialogUtils.showToast(R.string.hint_fun_only_login);
          }
        }
      });
    }
    View langBtn = hasViews.findViewById(R.id.langBtn);
    if (langBtn != null) {
      langBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // Opens the binder subclass, because a plain LangFragment would never get listView or
          // headerTitle bound.
          Navigator.openFragment(MoreFragmentBinder.this, new LangFragmentBinder());
        }
      });
    }
    View skinBtn = hasViews.findViewById(R.id.skinBtn);
    if (skinBtn != null) {
      skinBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // Uses the same login gate as sync.
          if (Session.userId > 0L) {
            Navigator.openSkin(MoreFragmentBinder.this);
          } else {
            DialogUtils.showToast(R.string.hint_fun_only_login);
          }
        }
      });
    }
    View storageBtn = hasViews.findViewById(R.id.storageBtn);
    if (storageBtn != null) {
      storageBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // Uses the same login gate as sync.
          if (Session.userId > 0L) {
            Navigator.openFragment(MoreFragmentBinder.this, new StorageFragment());
          } else {
            DialogUtils.showToast(R.string.hint_fun_only_login);
          }
        }
      });
    }
    View aboutBtn = hasViews.findViewById(R.id.aboutBtn);
    if (aboutBtn != null) {
      aboutBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          Navigator.openFragment(MoreFragmentBinder.this, new AboutFragment());
        }
      });
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The listener registers with whichever notifier is current. This one is current only during
    // super.onCreate, and the previous one is restored after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    contentView = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView == null) {
      // Used when super supplies no view. attachToRoot is false because the fragment manager
      // attaches the view.
      contentView = inflater.inflate(R.layout.fragment_other_more, container, false);
    }
    return contentView;
  }
  
  @Override
  public final void onDestroyView()
  {
    // Cleared before super so that a() returns null once the view is gone.
    contentView = null;
    super.onDestroyView();
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Runs onViewChanged, which binds the fields and click listeners before onStart reads
    // versionText.
    notifier.notifyViewChanged(this);
  }
}
