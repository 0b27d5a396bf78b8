/*
 * Talks to the add-in cloud API and turns its replies into shelf data. checkUpdate, listAll and
 * sendLog each POST the same session fields (user id, VIP level, level, app id and app version) to
 * a path under AppConfig.apiUrl and hand the reply to a callback object. download GETs a source
 * from its own URL. applyAddinList converts a JSON list into BookSource items and removes deleted
 * ones from local storage; mergeAddinList then matches the rest against installed add-ins by
 * encodedUrl and sorts them into the BookShelf lists.
 */
package org.noear.ddcat.dao;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.app.common.Callback;
import me.app.common.TriCallback;
import me.util.http.HttpCallbackHandler;
import me.app.util.HttpHelper;

import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.dao.hub.SiteSource;
import org.noear.ddcat.init.EventBus;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.shelf.BookShelf;

public final class AddinClientApi {
    /**
     * 拉取源站配置信息
     */
    public static void checkUpdate(String url, final String action, final Callback<BookSource> callback) {
        // An empty url is replaced by the default check endpoint, and so is one containing
        // ".sites.example" past its first character; because the test is indexOf > 0, a url that
        // begins with that text is kept.
        if (TextUtils.isEmpty(url) || url.indexOf(".sites.example") > 0) {
            url = AppConfig.apiUrl + "chk/";
        }

        // action is always appended, so with the default endpoint and action "a" the request goes
        // to apiUrl + "chk/a".
        url += action;


        Log.v("AddinClientApi.chk", url);

        //Post信息
        Map<String, String> urlPost = new HashMap<>();
        urlPost.put("u_id", "" + Session.userId);
        urlPost.put("u_vip", "" + Session.vipLevel);
        urlPost.put("u_level", "" + Session.level);
        urlPost.put("appid", "15");
        urlPost.put("appver", AppConfig.getVersionCode() + "");


        // ItemResultCallback is given the action and the caller's callback, and it handles the
        // reply asynchronously.
        HttpHelper.asyncPost(url, urlPost, new ItemResultCallback(action, callback));
    }

    /**
     * 懒人包，拉取云端源站信息
     */
    public static void listAll(String url, final String filter, final BookShelf data, final Callback<Integer> listener) {
        // The url argument is never read: the endpoint is always rebuilt from AppConfig.apiUrl,
        // and the filter is URL-encoded and appended only when it is not empty.
        if (TextUtils.isEmpty(filter))
            url = AppConfig.apiUrl + "all/";
        else
            url = AppConfig.apiUrl + "all/" + HttpHelper.urlEncode(filter);

        Log.v("AddinClientApi.all", url);

        //Post信息
        Map<String, String> urlPost = new HashMap<>();
        urlPost.put("u_id", "" + Session.userId);
        urlPost.put("u_vip", "" + Session.vipLevel);
        urlPost.put("u_level", "" + Session.level);
        urlPost.put("appid", "15");
        urlPost.put("appver", AppConfig.getVersionCode() + "");


        HttpHelper.asyncPost(url, urlPost, new CommandListCallback(filter, data, listener));
    }

    /**
     * 下载源站信息
     *
     * @param url 源站下载地址
     */
    public static void download(String url, final boolean saveOnAdd, final TriCallback<Integer, Boolean, SiteSource> resultCallback) {
        Log.v("downSource", url);
        Log.v("AddinClientApi.down", url);

        SourceSearchCallback callback = new SourceSearchCallback(saveOnAdd, resultCallback);

        RequestParams params = new RequestParams();
        // With the loopj constructor, false leaves its no-response workaround off, and 80 and 443
        // are the HTTP and HTTPS ports. A new client is built for every call.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        client.setTimeout(30 * 1000);//设置连接超时

        // The GET carries no parameters. HttpCallbackHandler forwards the outcome to
        // SourceSearchCallback, which holds saveOnAdd and resultCallback.
        client.get(url, params, new HttpCallbackHandler(callback));
    }

    /**
     * Counts the enabled entries and appends one hint line only when at least one is found.
     * Example: 2 enabled items with name "X" fill {num} with "2" and {type} with "X", followed by
     * CRLF. With zero enabled items nothing is appended.
     */
    static void appendUpdateHint(List<BookSource> bookSourceAddins, StringBuilder sb, String name) {
        int count = 0;

        for (BookSource addin : bookSourceAddins) {
            if (addin.enabled) {
                count++;
            }
        }

        if (count > 0) {
            sb.append(ResUtils.getString2(R.string.format_addin_update_hint)
                    .replace("{num}", String.valueOf(count))
                    .replace("{type}", name))
                    .append("\r\n");
        }
    }

    /**
     * items starts as the installed list, and each cloud match is removed from it. After the loop
     * it holds only the installed add-ins that the cloud list did not contain.
     */
    static void mergeAddinList(BookShelf bookShelf, List<BookSource> addins, Boolean checkForExtend) {
        List<BookSource> items = AddinDao.listInstalled(false);

        for (BookSource item : addins) {
            if (item.deleted > 0)
                continue;

            String tmp = item.encodedUrl;
            //检查已安装
            //
            BookSource tmp2 = null;
            // Linear search by encodedUrl. Removing inside the loop works only because the loop
            // breaks right after. tmp2 ends as the installed match, or null when there is no match
            // or the list is empty.
            for (int i = 0, size = items.size(); i < size; i++) {
                tmp2 = items.get(i);
                if (tmp2.encodedUrl.equals(tmp)) {
                    items.remove(i);
                    break;
                } else {
                    tmp2 = null;
                }
            }

            //执行安装处理
            //
            if (tmp2 == null) { // 未安装
                item.hidden = false;
            } else {
                // Installed items are marked hidden and take the installed updatedAt.
                item.hidden = true;
                item.updatedAt = tmp2.updatedAt;

                //版本较新或未存名字时，标记为需更新
                //
                if (item.type != 99 && (tmp2.version < item.version || TextUtils.isEmpty(tmp2.name))) {
                    item.enabled = true;
                }
            }

            //分类
            //
            if (item.enabled) { // 放在顶部，推荐更新
                // Enabled items are inserted at index 0, so among them the last one processed ends
                // up first in its list.
                switch (item.type) {
                    case 0:
                    case 1:
                        bookShelf.items.add(0, item);
                        break;
                    case 2:
                        bookShelf.bookmarks.add(0, item);
                        break;
                    case 3:
                    case 7:
                        bookShelf.folders.add(0, item);
                        break;
                    case 6:
                        bookShelf.pinned.add(0, item);
                        break;
                    default:
                        bookShelf.others.add(0, item);
                        break;
                }
            } else { //根据类型处理
                bookShelf.addByKind(item);
            }
        }

        // Only when checkForExtend is true are the installed leftovers added, as hidden and
        // disabled, skipping type 99.
        if (checkForExtend) {
            //云端列表中没有的已安装项
            //
            for (BookSource item : items) {
                if (item.type == 99)
                    continue;

                item.hidden = true;
                item.enabled = false;

                bookShelf.addByKind(item);
            }
        }
    }

    public static void applyAddinList(BookShelf data, noear.snacks.c_2 list, final String filter) {
        List<BookSource> bookSourceAddins = new ArrayList<>();

        // A null list still runs the merge, with an empty cloud list.
        if (list != null) {
            for (noear.snacks.c_2 item_c : list) {
                BookSource item = new BookSource();
                item.loadFromJson(item_c);

                // A deleted entry is removed from local storage and announced with an On_Addin_Del
                // event before it is skipped.
                if (item.deleted > 0) {
                    AddinDao.delete(item.encodedUrl);

                    EventBus.post("On_Addin_Del", new ShelfItem(item));
                    continue;
                }

                bookSourceAddins.add(item);
            }
        }

        //合并&更新数据
        mergeAddinList(data, bookSourceAddins, TextUtils.isEmpty(filter));
    }

    public static void fetchAddins(BaseActivity context, String channel, Callback<SiteSource> itemCallback) {
        // The dialog is shown before the request. A null url makes checkUpdate use the default
        // check endpoint with channel as the action.
        DialogUtils.showDownloading(context);

        AddinClientApi.checkUpdate(null, channel, new RightCheckCallback(context, itemCallback));
    }

    public static void refreshAddins(final BaseFragment page) {
        final BookShelf data = new BookShelf();
        // listAll fills a fresh BookShelf with no filter, and the same instance is passed to
        // UpdatePromptCallback.
        listAll(null, null, data, new UpdatePromptCallback(data, page));
    }

    public static void sendLog(SiteSource item, int logType) {
        String url = AppConfig.apiUrl + "log/";

        //Post信息
        Map<String, String> urlPost = new HashMap<>();
        urlPost.put("u_id", "" + Session.userId);
        urlPost.put("u_vip", "" + Session.vipLevel);
        urlPost.put("u_level", "" + Session.level);
        urlPost.put("appid", "15");
        urlPost.put("appver", AppConfig.getVersionCode() + "");
        urlPost.put("log", String.valueOf(logType));

        urlPost.put("sd_title", item.title);
        urlPost.put("sd_author", item.author);

        // The source's version goes out as the string form of ver.
        urlPost.put("sd_ver", item.ver + "");
        urlPost.put("sd_url", item.url);
        urlPost.put("sd_url_md5", item.encodedUrl);

        // The reply is ignored through NoopCallback.
        HttpHelper.asyncPost(url, urlPost, NoopCallback.getInstance());
    }
}
