/*
 * Shows the logged-in user's followers in a pull-to-refresh list. On the first start it creates
 * the item holder, styles the refresh layout and wires the refresh and item-click handlers. It
 * then loads data. Loading reuses items already in the holder, or else fetches followers under a
 * loading dialog. FansRefreshListener reads this fragment's holder and adapter for load-more.
 */
package org.noear.ddcat.controller.refresh;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.model.ItemModel;
import org.noear.ddcat.store.ItemHolder;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.widget.cell.UserCell;

public class FansFragment extends BaseFragment {
    /**
     * Created lazily in onStart; its null state marks that one-time setup has not run yet.
     */
    ItemHolder<ItemModel> holder;

    ItemListAdapter<ItemModel> adapter;

    PullableListView listView;
    VerticalPullToRefreshLayout refreshLayout;

    public FansFragment() {
        FansFragment context = this;

        // The factory reads host only when a cell is created, after the fragment is attached, not
        // at construction time.
        adapter = new ItemListAdapter<>(() -> new UserCell(context.host));
    }

    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(listView, true, false);
    }


    /**
     * The index is taken as a position in holder.items, so it must match the order the adapter
     * displays.
     */
    static void openItem(FansFragment f, int i) {
        Navigator.open(f, f.holder.items.get(i).userId);
    }

    void loadData() {
        // A userId of 0 is treated as not logged in; only a toast is shown and nothing is loaded.
        if (Session.userId == 0) {
            DialogUtils.showToast(R.string.hint_login);
        }else {
            // Items already held are shown straight away, with no network call.
            if (holder.items.size() > 0) {
                adapter.items = holder.items;
                listView.setAdapter(adapter);
            } else {

                DialogUtils.showLoading(host);

                FansFragment context = this;
                SocialApi.loadFollowers(holder, (rst) -> {
                    // Only a result of 1 attaches the adapter; on any other result the list stays
                    // without one.
                    if (rst == 1) {
                        context.adapter.items = context.holder.items;
                        context.listView.setAdapter(context.adapter);
                    }

                    // The loading dialog is dismissed on both success and failure.
                    DialogUtils.dismissLoading(context.host);
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every return to the fragment, so this guard keeps listener wiring and
        // the initial load to the first start only.
        if (holder == null) {
            holder = new ItemHolder<>();

            listView.a = false;

            refreshLayout.setTextColor(AppSettings.getInstance().textColor);
            refreshLayout.setStrings(com.jingchen.pulltorefresh.ListHints.TEXTS);

            refreshLayout.setOnRefreshListener(new FansRefreshListener(this));
            listView.setOnItemClickListener(FansItemClickListener.create(this));

            loadData();
        }
    }
}
