/*
 * Shows the signed-in user's friends in a pull-to-refresh list and opens a user's page when a row
 * is tapped. The first onStart creates the ItemHolder, sets up the refresh, load-more and click
 * listeners, and then calls loadItems. Any later onStart returns before that setup. loadItems and
 * load-more both fill the same model through SocialApi.loadFriends, and the shared adapter
 * displays it.
 */
package org.noear.ddcat.controller.refresh;

import android.os.Handler;
import android.os.Message;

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

public class FriendsFragment extends BaseFragment {

    /**
     * Rows come from the supplier lambda, so each new UserCell is bound to the current host.
     */
    ItemListAdapter<ItemModel> adapter = new ItemListAdapter<>(()->new UserCell(host));
    /**
     * Stays null until the first onStart, and that method treats a non-null value as meaning its
     * listeners are already in place.
     */
    ItemHolder<ItemModel> model;

    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(listView,true,false);
    }

    PullableListView listView;

    VerticalPullToRefreshLayout refreshLayout;


    void loadItems(){
        // A user id of 0 counts as not signed in, so the user gets a login toast and nothing is
        // fetched or bound.
        if(Session.userId == 0) {
            DialogUtils.showToast(R.string.hint_login);
            return;
        }


        // Items already held are rebound without a request, so only an empty holder fetches behind
        // a loading dialog.
        if(model.items.size() > 0) {
            adapter.items = model.items;
            listView.setAdapter(adapter);
        }else{
            DialogUtils.showLoading(host);

            SocialApi.loadFriends(model, (uc)->{
                // Only result code 1 binds the adapter, but the dialog is dismissed for any code.
                if(uc == 1) {
                    adapter.items = model.items;
                    listView.setAdapter(adapter);
                }
                DialogUtils.dismissLoading(host);
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if(model == null) {
            model = new ItemHolder<>();
        }else{
            return;
        }

        listView.a = false;

        //设置刷新的颜色
        refreshLayout.setTextColor(AppSettings.getSettings().textColor);
        refreshLayout.setStrings(com.jingchen.pulltorefresh.ListHints.TEXTS);

        //设置下拉刷新下接监听
        refreshLayout.setOnRefreshListener(new com.jingchen.pulltorefresh.OnRefreshListener() {
            // Pulling down fetches nothing; it only reports the refresh as finished, with code 0,
            // after 100 ms.
            @Override
            public void onRefresh(final com.jingchen.pulltorefresh.PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);


            }

            @Override
            public void onLoadMore(final com.jingchen.pulltorefresh.PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // A result of 1 with model.position at 0 or more finishes load-more with
                        // 0; anything else finishes with 1, and a negative lastUpdated also shows
                        // the no-more-content toast.
                        SocialApi.loadFriends(model, (uc)->{
                            if(uc==1 && model.position >=0 ) {
                                adapter.notifyDataSetChanged();
                                pullToRefreshLayout.loadMoreFinish(0);
                            }else {
                                adapter.notifyDataSetChanged();

                                pullToRefreshLayout.loadMoreFinish(1);

                                //显示无数据提示
                                if (model.lastUpdated < 0) {
                                    DialogUtils.showToast(R.string.hint_content_nomore);
                                }
                            }
                        });
                    }
                }.sendEmptyMessageDelayed(0, 100);



            }

        });

        //设置列表项点击事件处理
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped position indexes model.items, which is the list handed to the adapter.
            Navigator.openUser(this, model.items.get(position).userId);
        });

        // This is a virtual call, so an overriding loadItems decides when the fetch actually runs.
        loadItems();
    }
}
