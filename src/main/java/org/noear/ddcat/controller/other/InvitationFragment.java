/*
 * Binds the invitation screen and handles redeeming a code the user types. The save button trims
 * the input, rejects an empty value with a hint, and otherwise sends it through
 * SocialApi.redeemCode. The callback then maps the returned status to a message. Views are looked
 * up in onViewChanged, which the notifier registered in onCreate fires from onViewCreated.
 */
package org.noear.ddcat.controller.other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.api.SocialApi;

public final class InvitationFragment extends InvitationBase implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews src) {
        // The input comes from txtField and the code display from codeView. InvitationBase.onStart
        // fills codeView, so it must be bound before onStart runs.
        this.inviteInput = (EditText) src.findViewById(R.id.txtField);
        this.codeView = (TextView) src.findViewById(R.id.codeView);
        View view1 = src.findViewById(R.id.saveBtn);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Trimming first means input made only of spaces counts as empty and is never
                    // sent.
                    String txt = InvitationFragment.this.inviteInput.getText().toString().trim();

                    if (TextUtils.isEmpty(txt)) {
                        DialogUtils.showMessage(R.string.hint_input);
                        return;
                    }

                    // A null result shows the generic operation error. Status 0 means saved, 1 to
                    // 3 each select their own error text, and any other value shows nothing.
                    SocialApi.redeemCode(txt, (Integer val) -> {
                        if (val != null) {
                            if (val == 0) {
                                // Messages use the host as the Context, so the host must still be
                                // attached when the callback runs.
                                DialogUtils.showMessage((Context) InvitationFragment.this.host, R.string.state_save);
                            } else if (val == 1) {
                                DialogUtils.showMessage((Context) InvitationFragment.this.host, R.string.error_invite1);
                            } else if (val == 2) {
                                DialogUtils.showMessage((Context) InvitationFragment.this.host, R.string.error_invite2);
                            } else if (val == 3) {
                                DialogUtils.showMessage((Context) InvitationFragment.this.host, R.string.error_invite3);
                            }
                        } else {
                            DialogUtils.showMessage((Context) InvitationFragment.this.host, R.string.state_op_error);
                        }
                    });
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to replaceNotifier after super.onCreate, so keep that order.
        OnViewChangedNotifier previousDispatcher = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousDispatcher);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // Inflates the invitation layout only if the parent returned no view.
            this.rootView = inflater.inflate(R.layout.fragment_other_invitation, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super, so lookups from this point on return null.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.annotationHelper.notifyViewChanged(this);
    }
}
