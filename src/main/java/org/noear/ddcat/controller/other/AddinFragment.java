/*
 * Binds the add-in screen to its layout and adds a keyword search. It follows the
 * AndroidAnnotations pattern: onCreate registers this fragment with its own OnViewChangedNotifier,
 * onCreateView inflates fragment_other_addin when the base returns no view, and onViewCreated
 * sends the notification. That notification makes onViewChanged fill the base class's view fields
 * before onStart uses them. loadSources is overridden so the base load runs 200 ms later on the
 * main thread.
 */
package org.noear.ddcat.controller.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.widget.skin.UCBlockButton;

public final class AddinFragment extends AddinBaseFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * A notifier belonging to this fragment; it collects this fragment as a listener only while
     * onCreate has it installed.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private View rootView;

    /**
     * Bound to the main looper, so the delayed load runs on the UI thread no matter which thread
     * calls loadSources.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final View findViewById(int id)
    {
        // Looks up views only inside this fragment's root. Returns null before onCreateView and
        // after onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    //<editor-fold desc="重写功能">
    @Override
    public final void loadSources(boolean subscribeEnable)
    {
        // Both onStart's first load and the On_Addin_Add reload come through here, so each starts
        // 200 ms late. Several calls within that window each run a full load.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                AddinFragment.super.loadSources(subscribeEnable);
            }
        }, 200L);
    }
    //</editor-fold>

    @Override
    public final void onViewChanged(HasViews event)
    {
        // Maps ids to fields: title9 goes to fifthTitle and the other titles match by number. Any
        // id missing from the layout leaves its field null.
        this.searchButton = event.findViewById(R.id.searchBtn);
        this.fifthTitle = (TextView) event.findViewById(R.id.title9);
        this.secondTitle = (TextView) event.findViewById(R.id.title2);
        this.footerBar = event.findViewById(R.id.footerBar);
        this.pager = (ViewPager) event.findViewById(R.id.pageView);
        this.thirdTitle = (TextView) event.findViewById(R.id.title3);
        this.headerTitle = (TextView) event.findViewById(R.id.headerTitle);
        this.storeButton = (UCBlockButton) event.findViewById(R.id.storeBtn);
        this.firstTitle = (TextView) event.findViewById(R.id.title1);
        this.fourthTitle = (TextView) event.findViewById(R.id.title4);
        if (this.searchButton != null)
        {
            // Asks for a keyword in an EditText dialog, where f is true on OK. Blank or
            // whitespace-only input does nothing.
            this.searchButton.setOnClickListener(v->{
                final EditText e = new EditText(AddinFragment.this.host);
                DialogUtils.showViewDialog(AddinFragment.this.host, R.string.dialog_title_search, e, R.string.btn_ok, R.string.btn_cancel, f->{
                    if (f.booleanValue())
                    {
                        final String sj = e.getText().toString().trim();
                        if (!TextUtils.isEmpty(sj))
                        {
                            // searchResult is emptied before listAll refills it with matches for
                            // sj. On status 1 all five pages show the results with focus false;
                            // any other status shows a network error toast.
                            AddinFragment.this.searchResult.clearAll();
                            AddinClientApi.listAll(null, sj, AddinFragment.this.searchResult, status -> {
                                DialogUtils.dismissLoading(AddinFragment.this.host);
                                if (status.intValue() == 1) {
                                    AddinFragment.this.sourceTab1.setItems(AddinFragment.this.searchResult.items, false);
                                    AddinFragment.this.sourceTab2.setItems(AddinFragment.this.searchResult.bookmarks, false);
                                    AddinFragment.this.sourceTab3.setItems(AddinFragment.this.searchResult.folders, false);
                                    AddinFragment.this.sourceTab4.setItems(AddinFragment.this.searchResult.pinned, false);
                                    AddinFragment.this.sourceTab5.setItems(AddinFragment.this.searchResult.others, false);
                                    return;
                                }
                                DialogUtils.showToast(R.string.error_net_app);
                            });
                        }
                    }
                });
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // This fragment's notifier is swapped in for the global one while super.onCreate runs and
        // the previous one is restored afterwards, so the registration lands on annotationHelper
        // only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);

        OnViewChangedNotifier.registerOnViewChangedListener(this);

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState)
    {
        // A view returned by the base class takes precedence; the layout is inflated only when the
        // base returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_other_addin, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        // Cleared before the base teardown so that findViewById returns null once the view is
        // gone.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the HasViews source, after the base has
        // handled the new view.
        annotationHelper.notifyViewChanged(this);
    }
}
