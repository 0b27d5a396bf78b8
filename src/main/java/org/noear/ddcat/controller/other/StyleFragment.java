/*
 * Concrete style-settings screen: it supplies the layout, binds every view field that
 * SettingsFragment2 uses, and adds click handlers for the effect, skin and wallpaper buttons.
 * Binding happens in onViewChanged, triggered from onViewCreated through the notifier registered
 * in onCreate. In the fragment lifecycle this comes before SettingsFragment2.onStart reads the
 * fields. All three buttons require Session.userId above zero, and wallpaper also needs
 * AppConfig.isTabletLayout() to be true.
 */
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
import org.noear.ddcat.widget.skin.UCHeaderTitle;
import org.noear.ddcat.widget.skin.UCSwitch;

public final class StyleFragment extends SettingsFragment2 implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Null before onCreateView and after onDestroyView; the lookups in onViewChanged rely on
        // contentView being set.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // SettingsFragment2.onStart dereferences all of these without null checks, so every id
        // must exist in the layout; the checks below only guard listener setup.
        immersiveSwitch = (UCSwitch) hasViews.findViewById(R.id.usingImmersiveSwitch);
        headerTitle = (UCHeaderTitle) hasViews.findViewById(R.id.headerTitle);
        addinLogoSwitch = (UCSwitch) hasViews.findViewById(R.id.addinLogoSwitch);
        wallpaperBtn = (TextView) hasViews.findViewById(R.id.wallpaperBtn);
        newStyleSwitch = (UCSwitch) hasViews.findViewById(R.id.newstyleSwitch);
        scrollView = (ScrollView) hasViews.findViewById(R.id.scrollView);
        skinBtn = (TextView) hasViews.findViewById(R.id.skinBtn);
        blackThemeSwitch = (UCSwitch) hasViews.findViewById(R.id.blackThemeSwitch);
        oldHomeSwitch = (UCSwitch) hasViews.findViewById(R.id.oldHomeSwitch);
        effectBtn = (TextView) hasViews.findViewById(R.id.effectBtn);
        chameleonSwitch = (UCSwitch) hasViews.findViewById(R.id.chameleonSwitch);

        if (effectBtn != null) {
            effectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A userId of zero or less shows hint_fun_only_login instead of opening
                    // EffectFragment.
                    if (Session.userId > 0L) {
                        Navigator.showFragment(StyleFragment.this, new EffectFragment());
                    } else {
                        DialogUtils.showMessage(R.string.hint_fun_only_login);
                    }
                }
            });
        }

        if (skinBtn != null) {
            skinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (Session.userId > 0L) {
                        Navigator.openSkin(StyleFragment.this);
                    } else {
                        DialogUtils.showMessage(R.string.hint_fun_only_login);
                    }
                }
            });
        }

        if (wallpaperBtn != null) {
            wallpaperBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (Session.userId > 0L) {
                        // Login is checked before layout, so a logged-out user sees the login hint
                        // whatever the layout. Example: userId 5 with isTabletLayout() false gets
                        // hint_fun_only_phone.
                        if (!AppConfig.isTabletLayout()) {
                            DialogUtils.showMessage(R.string.hint_fun_only_phone);
                        } else {
                            Navigator.openWallpaper(StyleFragment.this);
                        }
                    } else {
                        DialogUtils.showMessage(R.string.hint_fun_only_login);
                    }
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Placing the registration between the replaceNotifier calls ties this fragment to its own
        // notifier, and the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Inflates the style layout only when SettingsFragment2 returns no view; attachToRoot
            // stays false because the fragment manager adds the view.
            contentView = inflater.inflate(R.layout.fragment_other_style, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated runs onViewChanged for the new view and fills the
        // fields that onStart will read.
        onViewChangedNotifier.notifyViewChanged(this);
    }
}
