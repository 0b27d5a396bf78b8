/*
 * Shows a ranking of users by level in a plain ListView. The first onStart creates the store,
 * routes item clicks to Navigator.openItem with the user's id, and calls loadList(false). loadList
 * fetches through SocialApi.loadRankByLevel when a shift forces it or the store is empty;
 * otherwise it only re-attaches the adapter. listView is assigned from outside this class.
 */
package org.noear.ddcat.controller.refresh;

import android.widget.ListView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.ItemModel;
import org.noear.ddcat.store.ItemStore;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.widget.cell.UserCell;

public class UserPkFragment extends BaseFragment  {
    ListView listView;

     /**
      * Null until the first onStart, which makes the setup run once per instance.
      */
     ItemStore<ItemModel> model;

    ItemListAdapter<ItemModel> adapter = new ItemListAdapter<ItemModel>(()->new UserCell(host));

    void loadList(boolean isShift) {
        if (isShift || model.items.size() == 0) {
            DialogUtils.showLoading(host);
            // The adapter is detached and the items cleared before the fetch so that old rows are
            // not shown while loading.
            listView.setAdapter(null);
            model.items.clear();

            // The result code c is ignored, so the adapter is attached and the dialog closed
            // whatever the outcome.
            SocialApi.loadRankByLevel(model, (c) -> {

                adapter.items = model.items;
                listView.setAdapter(adapter);

                // The loading dialog is closed 100 ms after the adapter is attached.
                ThreadUtil.postDelayed2(100, () -> {
                    DialogUtils.dismissLoading(host);
                });

            });

        }else{
            adapter.items = model.items;
            listView.setAdapter(adapter);
        }
    }

    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(listView,true,AppSettings.isImmersive());
    }

    @Override
    public void onStart() {
        super.onStart();

        if(model == null) {
            model = new ItemStore<>();

            listView.setOnItemClickListener((p, v, i, id) -> Navigator.openItem(this, model.items.get(i).userId));

            loadList(false);
        }
    }
}
