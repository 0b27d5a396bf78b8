/*
 * Shows nearby books in a pull-to-refresh grid whose listing mode is toggled by a button through
 * model.loaded, and opens a book when one is tapped. Each onStart requests permissions and sets
 * the columns. Only the first start creates the ItemStore, installs the listeners and loads. All
 * loading goes through SocialApi.loadNearbyList into the one shared model, passing the current
 * mode.
 */
package org.noear.ddcat.controller.refresh;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import org.noear.ddcat.App;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.model.BookDetail;
import org.noear.ddcat.model.BookSummary;
import org.noear.ddcat.store.ItemStore;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.PermissionUtils;
import org.noear.ddcat.widget.cell.BookCell2;

public class ShiftGridFragment extends BaseFragment {

    ItemListAdapter<BookDetail> adapter = new ItemListAdapter<>(()->new BookCell2(host));
    /**
     * Null until the first onStart, and a non-null value makes later starts return before setup.
     */
    ItemStore<BookDetail> model;

    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(gridView,true,false);
    }

    VerticalPullToRefreshLayout refreshLayout;

    TextView shiftButton;

    PullableGridView gridView;


    void loadItems(){
        // Existing items are rebound without a request, and only an empty store fetches behind a
        // loading dialog. The switch button empties the store before calling this.
        if(model.items.size() > 0) {
            adapter.items = model.items;
            gridView.setAdapter(adapter);
        }else{
            DialogUtils.showLoading(host);

            SocialApi.loadNearbyList(model, model.loaded, (uc) -> {
                // Code 1 binds the adapter, but any code dismisses the dialog.
                if (uc == 1) {
                    adapter.items = model.items;
                    gridView.setAdapter(adapter);
                }

                DialogUtils.dismissLoading(host);
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //权限检查
        PermissionUtils.checkAndRequestPermissions(host);

        gridView.a = false;

        //设置列数
        float itemSize = 320.0F;
        // The count is screen width divided by one item's pixel width, using integer division. If
        // dpToPx(320) gives 960, a width of 1080 yields 1 column and 2000 yields 2.
        int columnNum = App.getDisplayMetrics2().widthPixels / DisplayUtil.dpToPx(itemSize);
        // A width below one item gives 0, which becomes one column.
        if(columnNum <= 0) {
            columnNum = 1;
        }

        gridView.setNumColumns(columnNum);

        // Column setup above repeats on each start, but the listener setup below happens once per
        // model.
        if(model == null) {
            model = new ItemStore<>();
        }else{
            return;
        }

        //设置刷新的颜色
        refreshLayout.setTextColor(AppSettings.getSettings().textColor);
        refreshLayout.setStrings(com.jingchen.pulltorefresh.ListHints.TEXTS);

        //设置下拉刷新下接监听
        refreshLayout.setOnRefreshListener(new com.jingchen.pulltorefresh.OnRefreshListener() {
            // Pulling down does not reload; after 100 ms it just reports refresh finished with
            // code 0.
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
                        // The adapter is pointed at the store's current list before notifying.
                        // Code 1 finishes load-more with 0; any other code finishes with 1.
                        SocialApi.loadNearbyList(model, model.loaded, (uc)->{
                            if(uc==1) {
                                adapter.items = model.items;
                                adapter.notifyDataSetChanged();
                                pullToRefreshLayout.loadMoreFinish(0);
                            }else {
                                pullToRefreshLayout.loadMoreFinish(1);
                            }
                        });
                    }
                }.sendEmptyMessageDelayed(0, 100);



            }

        });

        //设置列表项点击事件处理
        gridView.setOnItemClickListener((parent, view, position, id)->{
            // The position indexes model.items, the list the adapter was given.
            BookSummary bs = model.items.get(position);
            Navigator.openBook(this, bs, bs.type);
        });


        shiftButton.setOnClickListener((view)-> {
            // Resetting lastUpdated and clearing items forces loadItems to fetch fresh data for
            // the new mode. The label becomes btn_all while loaded is true and btn_near otherwise.
            model.loaded = !model.loaded;
            model.lastUpdated = 0;

            model.items.clear();
            adapter.notifyDataSetChanged();

            if(model.loaded) {
                shiftButton.setText(R.string.btn_all);
            }else{
                shiftButton.setText(R.string.btn_near);
            }

            loadItems();
        });

        // This is a virtual call, so an overriding loadItems decides the actual timing.
        loadItems();
    }
}
