package org.noear.ddcat.dao.hub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.dao.AddinClientApi;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.init.ClipboardUtil;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.ResUtils;
import org.noear.ddcat.store.UrlRouter;
import org.noear.sited.l;
import org.noear.sited.o;

public final class SiteDialogs {
    /**
     * Held weakly so a closed dialog can still be collected; each dialog shown by showAddinDialog
     * replaces it.
     */
    static WeakReference<AlertDialog> dialogRef = null;


    public static TextView createTextView(BaseActivity ac) {
        TextView tv = new TextView(ac);
        tv.setTextColor(Color.BLACK);
        return tv;
    }


    //源的直接显示出来
    protected static void showAddinDialog(final BaseFragment cf, SiteSource code) {
        // A null source or a set code.about.G shows nothing, and the log below is sent only past
        // this check.
        if (code == null || code.about.G) {
            return;
        }

        BaseActivity ac = cf.host;

        //通知日志
        AddinClientApi.sendLog(code, 4);

        String run = code.about.k_3.d("run", null);

        // indexOf finds "web" anywhere in the run value, so "web" and "xweb" both open directly; a
        // missing run value gives -1.
        int i = (run == null ? -1 : run.indexOf("web"));
        if (i >= 0) {
            //如果有web模式标签，直接打开
            Navigator.openUrl((Activity) ac, code.about.v.a(code.about.F, new l()));
        } else {
            //显示图文
            LinearLayout ll = new LinearLayout(ac);
            ll.setOrientation(LinearLayout.VERTICAL);

            for (o l : code.about.H) {
                // An entry whose k_3.a() is 0 becomes an empty text line used as a spacer, and
                // none of its other fields are shown.
                if (l.k_3.a() == 0) {
                    //Seperator
                    ll.addView(createTextView(ac));
                    continue;
                }

                if (!TextUtils.isEmpty(l.n)) {
                    TextView tv = createTextView(ac);
                    tv.getPaint().setFakeBoldText(true);
                    tv.setText(l.n);
                    ll.addView(tv);
                }

                // The link text is underlined and clickable, and a long press goes to a separate
                // listener built from the same entry.
                if (!TextUtils.isEmpty(l.v.a)) {
                    TextView tv = createTextView(ac);
                    tv.setText(l.v.a);
                    tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    tv.setOnClickListener(ControllerClickListener.create(cf, l));
                    tv.setOnLongClickListener(ItemLongClickListener.create(l));
                    ll.addView(tv);
                }

                if (!TextUtils.isEmpty(l.o)) {
                    TextView tv = createTextView(ac);
                    tv.setText(l.o);
                    ll.addView(tv);
                }

                if (!TextUtils.isEmpty(l.p)) {

                    int ic_size = DisplayUtil.dpToPx(100.0F);
                    LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(ic_size, ic_size);
                    ImageView imgView = new ImageView(ac);
                    imgView.setBackgroundColor(Color.WHITE);
                    ll.addView(imgView, clp);

                    ImageLoader.load(imgView, l.p, null, null);
                    imgView.setOnClickListener(ItemClickListener.create(cf, l));
                }
            }


            final AlertDialog dlg;
            // Without a mail address only the close button is shown; otherwise a feedback button
            // is added and the callback acts only when it receives true.
            if (TextUtils.isEmpty(code.about.mail)) {
                dlg = DialogUtils.showTitledViewDialog(ac, code.about.n, ll, 0, R.string.btn_close, NoopConsumer2.getInstance());
            } else {
                dlg = DialogUtils.showTitledViewDialog(ac, code.about.n, ll, R.string.btn_feedback, R.string.btn_close, (b) -> {
                    //反馈的提示

                    if (b) {
                        // Level and name are joined with nothing between, e.g. level 3 and name
                        // "abc" give "3abc", and the feedback hint string is put in front.
                        String subject = code.level + "" + code.name;
                        String address = code.about.mail;
                        String subject2 = ResUtils.getString2(R.string.hint_addin_feedback) + subject;

                        // startActivity throws when no app handles the mailto intent; the error is
                        // caught and a hint toast is shown instead.
                        try {
                            Intent data = new Intent(Intent.ACTION_SENDTO);
                            data.setData(Uri.parse("mailto:" + address));
                            data.putExtra(Intent.EXTRA_SUBJECT, subject2);
                            data.putExtra(Intent.EXTRA_TEXT, "");
                            ac.startActivity(data);
                        } catch(Exception e) {
                            e.printStackTrace();
                            DialogUtils.showToast(R.string.hint_install_mail);
                        }


                    }

                });
            }

            dialogRef = new WeakReference<>(dlg);
        }
    }

    //点击链接：能打开则打开，否则复制
    static void openOrCopy(BaseFragment cf, o item) {
        // An empty item.q makes handleUrl return false, so the entry's link text is copied
        // instead.
        if (!handleUrl(cf, item.q)) {
            ClipboardUtil.copyText(item.v.a);
            DialogUtils.showToast(R.string.state_copy);
        }
    }

    private static boolean handleUrl(BaseFragment cf, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("sited://")) {
            if (dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().cancel();
            }
            UrlRouter.route(cf, url);
        } else {
            Navigator.openUrl(cf.host, url);
        }

        return true;
    }

    //长按链接：复制
    static boolean copyLink(o item) {
        ClipboardUtil.copyText(item.v.a);
        DialogUtils.showToast(R.string.state_copy);
        return true;
    }

    //点击图片：打开链接
    static void openLink(BaseFragment cf, o item) {
        handleUrl(cf, item.q);
    }
}
