/*
 * Binds the profile-editing screen's widgets to fields inherited from UserInfoFragment and
 * attaches click handlers once its view exists. onCreate registers with a private
 * OnViewChangedNotifier, and onViewCreated fires it, which runs onViewChanged before onStart fills
 * the widgets from Session. The handlers choose the sex, log out, save the profile through the
 * U.0.3 command and unbind the account through UserInfoFragment.onUnbindConfirmed. A save reports
 * back to onProfileSaved.
 */
package org.noear.ddcat.controller.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import noear.snacks.c_2;

import me.app.common.Callback;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.ApiRequest;
import org.noear.ddcat.dao.api.ProfileUpdateCallback;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.widget.RoundedImageView;
import org.noear.ddcat.widget.skin.UCBlockButton;

public final class UserEditFragment extends UserInfoFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // Resolved against rootView, so the result is null before onCreateView and after
        // onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews views) {
        // These assignments fill fields declared in UserInfoFragment. Its onStart uses them
        // without null checks, so they must be bound before onStart.
        signField = ((EditText) (views.findViewById(R.id.signField)));
        sex0Btn = ((UCBlockButton) (views.findViewById(R.id.sex0Btn)));
        user_icon = ((RoundedImageView) (views.findViewById(R.id.user_icon)));
        unbindBtn = ((Button) (views.findViewById(R.id.unbindBtn)));
        idField = ((EditText) (views.findViewById(R.id.idField)));
        cityField = ((EditText) (views.findViewById(R.id.cityField)));
        nameField = ((EditText) (views.findViewById(R.id.nameField)));
        sex1Btn = ((UCBlockButton) (views.findViewById(R.id.sex1Btn)));
        user_name = ((TextView) (views.findViewById(R.id.user_name)));
        user_level = ((TextView) (views.findViewById(R.id.user_level)));
        scrollView = ((ScrollView) (views.findViewById(R.id.scrollView)));
        headerView = views.findViewById(R.id.header);
        footerView = views.findViewById(R.id.footerBar);
        iconField = ((EditText) (views.findViewById(R.id.iconField)));
        saveBtn = ((Button) (views.findViewById(R.id.saveBtn)));

        if (sex0Btn != null) {
            sex0Btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // The tap acts only when the value changes. setSex stores the value and
                    // recolours both buttons.
                    if (sex != 0) {
                        sex = 0;
                        setSex(sex);
                    }
                }

            });
        }
        View existBtn = views.findViewById(R.id.existBtn);
        if (existBtn != null) {
            existBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    Session.logout();
                    EventBus.post("On_User_Change");
                    host.onBackPressed();
                }

            });
        }
        if (saveBtn != null) {
            saveBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    String name = nameField.getText().toString();
                    String city = cityField.getText().toString();
                    String sig = signField.getText().toString();

                    // Name checks come first. An empty name or one over 20 characters is refused,
                    // so a 21-character name shows hint_input_name_v and nothing is sent.
                    if (TextUtils.isEmpty(name)) {
                        DialogUtils.showToast(R.string.hint_input_name);
                        return;
                    }

                    if (name.length() > 20) {
                        DialogUtils.showToast(R.string.hint_input_name_v);
                        return;
                    }

                    // The chosen sex is captured at tap time and used for both the request and the
                    // callback.
                    final int _sex = sex;
                    String icon = iconField.getText().toString();

                    Callback<Boolean> callback = (success) -> UserInfoFragment.onProfileSaved(UserEditFragment.this, success);

                    // Without a signed-in user nothing is sent and the callback gets false, which
                    // onProfileSaved ignores.
                    if (Session.userId == 0L) {
                        callback.accept(false);
                    } else {
                        c_2 prm = new c_2();
                        prm.a("userID", Session.userId);
                        prm.a("n", name);
                        prm.a("sex", _sex);
                        prm.a("c", city);
                        prm.a("s", sig);

                        if (icon != null) {
                            if (icon.startsWith("http://") || icon.startsWith("https://")) {
                                prm.a("icon", icon);
                            } else {
                                icon = null;
                            }
                        }

                        ApiRequest.postCommand("U.0.3", prm, new ProfileUpdateCallback(name, _sex, city, sig, icon, callback));
                    }
                }

            });
        }
        if (unbindBtn != null) {
            unbindBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Unbinding is offered only to a signed-in user; otherwise the tap does
                    // nothing.
                    if (Session.userId != 0L) {
                        DialogUtils.showConfirmDialog(host, R.string.dialog_title_hint2, R.string.dialog_txt_unbind, R.string.btn_ok, R.string.btn_cancel, (yes) -> {
                            UserInfoFragment.onUnbindConfirmed(UserEditFragment.this, yes);
                        });
                    }
                }

            });
        }
        if (sex1Btn != null) {
            sex1Btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (sex != 1) {
                        sex = 1;
                        setSex(sex);
                    }
                }

            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current while super.onCreate runs, so the registration lands
        // on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_my_profile is inflated only when the base class supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the base teardown, so lookups stop returning views from the old tree.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after the base setup. onStart comes later in the fragment lifecycle, so the
        // fields are set by the time it reads them.
        notifier.notifyViewChanged(this);
    }
}
