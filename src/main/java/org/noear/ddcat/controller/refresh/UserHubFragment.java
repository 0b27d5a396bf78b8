/*
 * Lists users in a pull-to-refresh list backed by an ItemStore that SocialApi.loadRecent fills.
 * The first onStart creates the store, wires the refresh layout, item clicks and shiftButton, and
 * then calls refreshList. refreshList fetches only when the store is empty; otherwise it
 * re-attaches the adapter to the items it already has. shiftButton flips model.loaded, empties the
 * store and reloads. A pull down only closes the header after 100 ms, while a pull up asks
 * loadRecent for more using the same store. The view fields are assigned from outside this class
 * before onStart runs.
 */
package org.noear.ddcat.controller.refresh;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.model.ItemModel;
import org.noear.ddcat.store.ItemStore;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.cell.UserCell;

public class UserHubFragment extends BaseFragment {
    PullableListView listView;
    VerticalPullToRefreshLayout refreshLayout;
    TextView shiftButton;

    /**
     * Stays null until the first onStart; that null check makes the one-time setup run once per
     * fragment instance. model.loaded selects which list loadRecent requests.
     */
    ItemStore<ItemModel> model;

    /**
     * Each row is a UserCell built with the host by the supplied factory.
     */
    ItemListAdapter<ItemModel> adapter = new ItemListAdapter<ItemModel>(()->new UserCell(host));


    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(listView,true,false);
    }

    void refreshList() {
        // An empty store means nothing has been fetched, for example on first start or just after
        // a shift. Otherwise the cached items are shown with no request.
        if(model.items.size() == 0){
            DialogUtils.showLoading(host);
            SocialApi.loadRecent(model, model.loaded, (c) -> {
                // Only c == 1 attaches the adapter; for any other code the list stays as it was,
                // but the loading dialog is still dismissed.
                if (c == 1) {
                    adapter.items = model.items;
                    listView.setAdapter(adapter);
                }
                DialogUtils.dismissLoading(host);
            });
        }else {
            adapter.items = model.items;
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if(model == null) {
            model = new ItemStore<>();

            listView.a = false;
            refreshLayout.setTextColor(AppSettings.getTheme().textColor);
            refreshLayout.setStrings(com.jingchen.pulltorefresh.ListHints.TEXTS);
            refreshLayout.setOnRefreshListener(new MyRefreshListener());
            // Position i indexes model.items directly, which matches the rows because
            // adapter.items is that same list.
            listView.setOnItemClickListener((p, v, i, id) -> Navigator.openItem(this, model.items.get(i).userId));
            shiftButton.setOnClickListener((v)->{
                model.loaded = !model.loaded;
                // Resetting lastUpdated and clearing the items makes refreshList find an empty
                // store and fetch from scratch for the new mode.
                model.lastUpdated = 0;
                model.items.clear();

                // Notifying now empties the visible list at once instead of leaving rows from the
                // old mode during the load.
                adapter.notifyDataSetChanged();

                if (model.loaded) {
                    shiftButton.setText(R.string.btn_all);
                }else{
                    shiftButton.setText(R.string.btn_near);
                }

                refreshList();
            });

            refreshList();
        }
    }

    private class MyRefreshListener implements com.jingchen.pulltorefresh.OnRefreshListener {

        @Override
        @SuppressLint("HandlerLeak")
        public void onRefresh(final com.jingchen.pulltorefresh.PullToRefreshLayout pullToRefreshLayout) {
            // A Handler built with no looper uses the calling thread's looper, so the message is
            // handled on the thread that delivered onRefresh.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Nothing is fetched on a pull down; after 100 ms the header is simply closed
                    // with status 0.
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 100);

        }

        @Override
        @SuppressLint("HandlerLeak")
        public void onLoadMore(final com.jingchen.pulltorefresh.PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // On c == 1 the adapter is pointed at the store's items and refreshed, and
                    // loadMoreFinish gets 0; any other result gives loadMoreFinish(1).
                    SocialApi.loadRecent(model, model.loaded, (c) -> {
                        if (c == 1) {
                            adapter.items = model.items;
                            adapter.notifyDataSetChanged();

                            pullToRefreshLayout.loadMoreFinish(0);
                        } else {
                            pullToRefreshLayout.loadMoreFinish(1);
                        }
                    });
                }
            }.sendEmptyMessageDelayed(0, 100);
        }
    }
}
