package org.noear.ddcat.store;

import android.net.Uri;
import android.text.TextUtils;

import org.noear.ddcat.R;
import org.noear.ddcat.Navigator;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.model.ShelfItem;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.dao.download.AddinDao;
import org.noear.ddcat.init.Codec;

/**
 * 模块：：搜索/下载/位置
 * */
public final class UrlRouter extends ItemStore<ShelfItem> {
    public static void route(BaseFragment controller, String url) {
        // Null or empty input does nothing.
        if(TextUtils.isEmpty(url)){
            return;
        }

        // These prefix checks run before trim, so leading spaces stop them matching; a decoded
        // data link is next checked against the key and at forms.
        if(url.startsWith("sited://data?")){
            //解码站源地址，并执行处理
            url = Codec.decodeData(Uri.parse(url).getQuery());
        }

        if(url.startsWith("sited://key?")){
            url =  Uri.parse(url).getQuery();
        }

        // A query that is not a number shows a hint. The user is followed first, then an input
        // dialog sends its text to that id.
        if(url.startsWith("sited://at?")){
            long userId;
            try {
                userId = Long.parseLong(Uri.parse(url).getQuery());
            } catch (NumberFormatException e) {
                DialogUtils.showMessage(R.string.hint_input);
                return;
            }
            SocialApi.setFollow(userId, false, null);
            DialogUtils.showInputDialog(controller.host, true,  new HistoryCallback(userId));
            return;
        }

        url = url.trim().replace("sited://","http://");

        if(url.startsWith("@") && url.length()==1){
            //::首页
            DialogUtils.showMessage(R.string.hint_input);
            return;
        }

        if(url.startsWith("$") && url.length()==1){
            //::站源
            DialogUtils.showMessage(R.string.hint_input);
            return;
        }


        // indexOf(".") > 0 needs a dot after the first character, so "a.b" counts as an address
        // but ".ab" does not; an address containing ".sited" is downloaded as a site source.
        if(url.indexOf("http://") == 0 || url.indexOf("https://") == 0 || url.indexOf(".")>0){
            if(url.indexOf(".sited") > 0){
                //::站源
                AddinClientApi.download(url, true, new AddinCallback(controller));
            }else{
                //::网页
                Navigator.openUrl(controller, url);
            }
        }else{
            // A limit of seven characters keeps a digit string inside int range: "1234567" opens
            // book 1234567, while "0" goes to search.
            if(Navigator.isNumeric(url) && url.length()<8) {
                int bookId = Integer.parseInt(url);
                if (bookId > 0) {
                    //::书籍
                    Navigator.openBookById(controller, bookId);
                } else {
                    //::搜索
                    Navigator.openSearchResult(controller, url);
                }
            }else{
                if(url.startsWith("@")) {
                    String sd_str = url.substring(1);
                    // "@42" opens the home page of user 42; "@0" or "@abc" falls through to
                    // search.
                    if(Navigator.isNumeric(sd_str)){
                        //::首页
                        long userId = Long.parseLong(sd_str);
                        if(userId>0){
                            Navigator.openHomePage(controller, userId);
                            return;
                        }
                    }
                }

                if(url.startsWith("$")) {
                    String bookSourceName = url.substring(1);
                    BookSource source = AddinDao.findByName(bookSourceName);
                    // An unknown name, or a source with an empty url, also ends in search.
                    if(source != null && !TextUtils.isEmpty(source.url)){
                        //::站源
                        Navigator.openSource(controller, source.url, source.title);
                        return;
                    }
                }

                // The text is URI-encoded, so "a b" is sent as q=a%20b.
                if(AppSettings.useBingSearch()) {
                    //::网页::bing搜索
                    Navigator.openUrl(controller, "http://m.bing.com/search?q=" + Uri.encode(url));
                }else {
                    //::站内搜索
                    Navigator.openSearchResult(controller, url);
                }
            }
        }
    }
}
