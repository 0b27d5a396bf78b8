/*
 * Shows another user's profile: a header with avatar, name and ID, a pull-to-refresh grid of their
 * items, and a poll that fetches message text for this user. onStart wires the listeners, builds
 * the poll timer, then calls loadUser, which fetches the profile once into userInfo and fills the
 * header and grid. Polled messages and the profile's iconUrl go through handleAtContent, which
 * stops polling and picks a dialog by message kind. Every reply or close path ends in
 * scheduleRefresh, which restarts the poll, while onHiddenChanged and onDestroy stop the shared
 * pollTask.
 */
package org.noear.ddcat.controller.refresh;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.VerticalPullToRefreshLayout;
import com.jingchen.pulltorefresh.ListHints;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import noear.snacks.c_2;

import org.noear.ddcat.App;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.controller.adapter.ItemListAdapter;
import org.noear.ddcat.addin.AddinInfo;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.VipLevel;
import org.noear.ddcat.dao.api.ApiCalls;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.TimerHelper;
import org.noear.ddcat.model.BookDetail;
import org.noear.ddcat.widget.cell.BookCell2;
import org.noear.ddcat.widget.skin.BookCell;

public class UserFragment extends BaseFragment {

    ImageView avatar;
    TextView nameView;
    TextView idView;
    Button focusButton;
    PullableGridView gridView;
    VerticalPullToRefreshLayout refreshLayout;
    /**
     * Built when the fragment is constructed, with a factory that makes BookCell2 views on host.
     * Later loads swap its items list rather than the adapter.
     */
    ItemListAdapter<BookDetail> adapter = new ItemListAdapter<>(() -> new BookCell2(this.host));
    /**
     * Null until onStart builds it and again after onDestroy clears it. The methods in this class
     * that use it check for null first.
     */
    TimerHelper pollTask;
    /**
     * Compared with Session.userId to tell whether viewers are looking at their own profile.
     */
    public long userId;
    /**
     * Null until the first loadUser. It is assigned before the query returns, so its being
     * non-null makes later loadUser calls skip the fetch.
     */
    AddinInfo userInfo;

    void sendReply(String text) {
        // The result goes to PkResultCallback, which drops it, so no success or failure is shown
        // for a sent reply.
        SocialApi.sendMessage(userId, text, PkResultCallback.getInstance());
    }

    /**
     * Returns with no effect when pollTask is null, which is the case after onDestroy. Otherwise
     * it stops polling while a message dialog is open and pings the user. Every dialog path below
     * ends in scheduleRefresh, so polling resumes once the user replies or closes.
     */
    private void handleAtContent(String text) {
        if (pollTask == null) {
            return;
        }
        pollTask.stop();

        SocialApi.pingUser(userId);

        // Only text starting with "{" is parsed. Any other text, or parsed text that fails the j()
        // and a() checks, falls through to the plain reply dialog at the end; for example, "hello"
        // shows showReplyDialog("hello").
        if (text.startsWith("{")) {
            c_2 ons = c_2.c(text);

            if (ons.j() && ons.a() > 0) {
                // The "t" field chooses the dialog. The return after the switch keeps a structured
                // message from also reaching the plain dialog below.
                switch (ons.b("t").c()) {
                    case 1: { //text
                        // The text kind reuses the plain reply dialog on the "txt" field and
                        // returns at once.
                        text = ons.b("txt").e();
                        showReplyDialog(text);
                        return;
                    }
                    case 2: { //html
                        String url = ons.b("url").e();

                        TextView tv = new TextView(host);
                        // Auto-linking all link types makes the URL in the message tappable inside
                        // the dialog.
                        tv.setAutoLinkMask(Linkify.ALL);
                        tv.setText(url);
                        tv.setTextColor(Color.BLACK);

                        // Reply opens an input dialog in which confirming sends the text. Both the
                        // close button and finishing the input dialog call scheduleRefresh, and
                        // the next three cases repeat this flow.
                        DialogUtils.showViewDialog(
                                host,
                                R.string.dialog_title_at,
                                tv,
                                R.string.btn_reply, R.string.btn_close,
                                (con) -> {
                                    if (con) {
                                        DialogUtils.showInputDialog(
                                                host,
                                                true,
                                                (con1, intxt) -> {
                                                    if (con1) {
                                                        sendReply(intxt);
                                                    }

                                                    scheduleRefresh();
                                                });
                                    } else {
                                        scheduleRefresh();
                                    }
                                });

                        break;
                    }
                    case 3: { //image
                        String url = ons.b("url").e();
                        ImageView iv = new ImageView(host);

                        ImageLoader.load(iv, url, null, null);

                        DialogUtils.showViewDialog(
                                host,
                                R.string.dialog_title_at,
                                iv,
                                R.string.btn_reply, R.string.btn_close,
                                (con) -> {
                                    if (con) {
                                        DialogUtils.showInputDialog(
                                                host,
                                                true,
                                                (con1, intxt) -> {
                                                    if (con1) {
                                                        sendReply(intxt);
                                                    }

                                                    scheduleRefresh();
                                                });
                                    } else {
                                        scheduleRefresh();
                                    }
                                });

                        break;
                    }
                    case 11: { //link
                        String url = ons.b("url").e();

                        TextView tv = new TextView(host);
                        AppSettings.current();
                        // Unlike the html kind, this text is not auto-linked; it is coloured as a
                        // link, and taps are handled by the SendClickListener attached below.
                        tv.setTextColor(AppSettings.colorScheme().linkColor);
                        tv.setText(url);

                        AlertDialog dlg = DialogUtils.showViewDialog(
                                host,
                                R.string.dialog_title_at,
                                tv,
                                R.string.btn_reply, R.string.btn_close,
                                (con) -> {
                                    if (con) {
                                        DialogUtils.showInputDialog(
                                                host,
                                                true,
                                                (con1, intxt) -> {
                                                    if (con1) {
                                                        sendReply(intxt);
                                                    }

                                                    scheduleRefresh();
                                                });
                                    } else {
                                        scheduleRefresh();
                                    }
                                });

                        // The listener is attached after showViewDialog returns, because it needs
                        // that dialog to cancel it before routing the URL.
                        tv.setOnClickListener(SendClickListener.create(this, dlg, url));

                        break;
                    }
                    case 12: { //module
                        String modName = ons.b("name").e();
                        String modHash = ons.b("url").e();
                        String modIcon = ons.b("logo").e();
                        // dtype is read as an int and passed to ReplyClickListener as the module
                        // index.
                        int modDtype = ons.b("dtype").c();


                        BookCell cell = new BookCell(host);
                        cell.title.setText((modName));
                        ImageLoader.load(cell.icon, modIcon, modHash, null);

                        AlertDialog dlg = DialogUtils.showViewDialog(
                                host,
                                R.string.dialog_title_at,
                                cell,
                                R.string.btn_reply, R.string.btn_close,
                                (con) -> {
                                    if (con) {
                                        DialogUtils.showInputDialog(
                                                host,
                                                true,
                                                (con1, intxt) -> {
                                                    if (con1) {
                                                        sendReply(intxt);
                                                    }

                                                    scheduleRefresh();
                                                });
                                    } else {
                                        scheduleRefresh();
                                    }
                                });

                        // Tapping the card closes the dialog and opens the module from its hash,
                        // icon, name and dtype. The Reply and Close buttons still follow the usual
                        // reply flow.
                        cell.setOnClickListener(ReplyClickListener.create(this, dlg, modHash, modIcon, modName, modDtype));

                        break;
                    }
                    default: {
                        // Unknown kinds show nothing and only restart polling.
                        scheduleRefresh();
                        break;
                    }
                }

                return;
            }
        }

        showReplyDialog(text);
    }

    /**
     * Shows the text in a confirm dialog. Reply leads to an input dialog that sends when
     * confirmed, and every exit calls scheduleRefresh.
     */
    private void showReplyDialog(String text) {
        DialogUtils.showMessageConfirmDialog(
                host,
                R.string.dialog_title_at,
                text,
                R.string.btn_reply, R.string.btn_close,
                (con) -> {
                    if (con) {
                        DialogUtils.showInputDialog(
                                host,
                                true,
                                (con1, intxt) -> {
                                    if (con1) {
                                        sendReply(intxt);
                                    }

                                    scheduleRefresh();
                                });
                    } else {
                        scheduleRefresh();
                    }
                });
    }

    final void scheduleRefresh() {
        // Polling restarts with the argument 10 * 1000 = 10000, but only for a logged-in viewer
        // (Session.userId > 0) and an existing pollTask. Otherwise this does nothing, so
        // logged-out viewers never poll.
        if (Session.userId > 0 && pollTask != null) {
            pollTask.start(10 * 1000);
        }
    }

    public void loadUser() {
        // On the first call it shows the loading dialog and queries the profile. Later calls only
        // restart polling, even if the first query failed and left userInfo empty.
        if (userInfo == null) {
            userInfo = new AddinInfo();

            //首次加载
            DialogUtils.showLoading(host);

            ApiCalls.queryTopics(userId, Session.userId, userInfo, (uif) -> {
                if (uif) {
                    // The follow button is shown only to a logged-in viewer who is looking at
                    // someone else's profile.
                    if (Session.userId > 0 && userId != Session.userId) {
                        focusButton.setVisibility(View.VISIBLE);
                    }

                    idView.setTextColor(AppSettings.colorScheme().linkColor);
                    idView.setText("ID " + userId);

                    String title = null;
                    // For example, with title "Ann" and versionCode 3, level 0 gives "Ann (LV3)".
                    // A positive level inserts the VIP level name before " LV3" and uses the link
                    // colour.
                    if (userInfo.level > 0) {
                        String levelName = VipLevel.vipLevelName(userInfo.level);

                        title = userInfo.title + " (" + levelName + " LV" + userInfo.versionCode + ")";
                        AppSettings.current();
                        nameView.setTextColor(AppSettings.colorScheme().linkColor);
                    } else {
                        title = userInfo.title + " (LV" + userInfo.versionCode + ")";
                        nameView.setTextColor(AppSettings.current().textColor);
                    }

                    // Both title forms end in ")", so trim only removes whitespace at the start of
                    // userInfo.title.
                    nameView.setText(title.trim());

                    updateFocusButton();

                    ImageLoader.load(avatar, userInfo.url, null, null);

                    //触发解析
                    if (!TextUtils.isEmpty(userInfo.iconUrl)) {
                        handleAtContent(userInfo.iconUrl);
                    } else {
                        scheduleRefresh();
                    }

                    adapter.items = userInfo.items;
                    // The adapter is attached to the grid only after the first successful load.
                    gridView.setAdapter(adapter);
                }

                // The loading dialog is dismissed on both success and failure.
                DialogUtils.dismissLoading(host);
            });
        } else {
            scheduleRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing pollTask makes later handleAtContent and scheduleRefresh calls from pending
        // callbacks do nothing.
        if (pollTask != null) {
            pollTask.stop();
            pollTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Polling pauses while the fragment is hidden and resumes, subject to login, when it is
        // shown again.
        if (pollTask != null) {
            if (hidden) {
                pollTask.stop();
            } else {
                scheduleRefresh();
            }
        }
    }

    @Override
    public final void onFirstLoad() {
        DisplayUtil.applyPadding(gridView, true, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        //取消滚动加载
        gridView.a = false;

        // The column count is the screen width divided by 320 dp in pixels. For example, 2560 px
        // over 640 px gives 4, and a screen narrower than 320 dp divides to 0, which is clamped to
        // 1.
        int cols = App.getDisplayMetrics2().widthPixels / DisplayUtil.dpToPx(320.0F);
        cols = cols <= 0 ? 1 : cols;
        gridView.setNumColumns(cols);

        refreshLayout.setTextColor(AppSettings.current().textColor);
        refreshLayout.setStrings(ListHints.TEXTS);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        gridView.setOnItemClickListener(GridItemClickListener.create(this));

        final UserFragment self = this;
        // onStart can run more than once, so the old timer is stopped before it is replaced;
        // otherwise two timers would poll at once.
        if (pollTask != null) {
            pollTask.stop();
        }
        // Each tick fetches message text for userId. Non-empty text goes to handleAtContent, which
        // stops this timer while its dialog is open.
        pollTask = new TimerHelper(() -> SocialApi.fetchMessageReply(self.userId, s -> {
            if (!TextUtils.isEmpty(s)) {
                handleAtContent(s);
            }
        }));

        // Underlining the ID marks it as tappable; a tap copies the ID through CopyClickListener.
        idView.getPaint().setFlags(idView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        idView.setOnClickListener(CopyClickListener.create(this));

        // loadUser runs last because its callback uses pollTask and the views set up above.
        loadUser();
    }

    final void updateFocusButton() {
        // A flags value of 1 shows the un-follow label and any other value shows the follow label.
        // The follow handler toggles flags between 0 and 1 and then calls this method.
        if (userInfo.flags == 1) {
            focusButton.setText(R.string.btn_attention_un);
        } else {
            focusButton.setText(R.string.btn_attention);
        }
    }
}
