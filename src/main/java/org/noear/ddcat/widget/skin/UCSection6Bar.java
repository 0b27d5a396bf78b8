/*
 * Builds a bar for the Book6Activity reading screen with two panels: an operation panel with
 * share, source and bookmark actions, and a settings panel for text size, line spacing, margin and
 * theme. Every constructor runs initView, which wires all listeners once. The listeners read the
 * activity's static book and its section state and change the shared AppSettings.sectionSettings
 * object. Size changes refresh the shown value and notify the activity's adapter, theme changes
 * call applyTheme, and both the set button and setVisibility switch between the two panels.
 */
package org.noear.ddcat.widget.skin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.noear.ddcat.Navigator;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.site.Book6Activity;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.Session;
import org.noear.ddcat.dao.MessageBuilder;
import org.noear.ddcat.dao.QrShare;
import org.noear.ddcat.dao.api.ReportApi;
import org.noear.ddcat.dao.api.SocialApi;
import org.noear.ddcat.dao.download.BookmarkDao;

public class UCSection6Bar extends LinearLayout {
    UCBlock atBlock;
    UCBlock srcBlock;
    UCButton setButton;
    /**
     * Public so other code can read or change it; state 1 marks the book as bookmarked and shows
     * the liked drawable, and state 0 shows the unmarked one.
     */
    public UCButton likeButton;

    View opPanel;
    View setPanel;

    UCBlockButton textSizeAdd;
    TextView textSizeVal;
    UCBlockButton textSizeSub;
    UCBlockButton lineSizeAdd;
    TextView lineSizeVal;
    UCBlockButton lineSizeSub;
    UCBlockButton marginAdd;
    TextView marginVal;
    UCBlockButton marginSub;

    UCBlockButton theme0Button;
    UCBlockButton theme1Button;
    UCBlockButton theme2Button;
    UCBlockButton theme3Button;

    Book6Activity activity;

    public int posX;
    public int posY;

    /**
     * Inflates the layout into this view first, so every findViewById below finds a child;
     * attaching listeners before these lookups would hit null fields.
     */
    private void initView(Context context) {
        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_section6_bar,this);

        // The context must be a Book6Activity; any other context throws ClassCastException here,
        // so the bar cannot be used on another screen.
        activity = (Book6Activity)context;

        atBlock = findViewById(R.id.atBtn);
        srcBlock = findViewById(R.id.srcBtn);
        setButton = findViewById(R.id.setBtn);
        likeButton  = findViewById(R.id.likeBtn);

        opPanel = findViewById(R.id.opPanel);
        setPanel = findViewById(R.id.setPanel);

        textSizeAdd = findViewById(R.id.textSizeAdd);
        textSizeVal = findViewById(R.id.textSizeVal);
        textSizeSub = findViewById(R.id.textSizeSub);
        lineSizeAdd = findViewById(R.id.lineSizeAdd);
        lineSizeVal = findViewById(R.id.lineSizeVal);
        lineSizeSub = findViewById(R.id.lineSizeSub);
        marginAdd   = findViewById(R.id.marginAdd);
        marginVal   = findViewById(R.id.marginVal);
        marginSub   = findViewById(R.id.marginSub);


        theme0Button = findViewById(R.id.theme0Btn);
        theme1Button = findViewById(R.id.theme1Btn);
        theme2Button = findViewById(R.id.theme2Btn);
        theme3Button = findViewById(R.id.theme3Btn);

        // Starts the like button as liked when the current book already has a bookmark; otherwise
        // it keeps the state and drawable from the layout.
        if (BookmarkDao.isBookmarked(Book6Activity.book)) {
            likeButton.state = 1;
            likeButton.setBackgroundResource(R.drawable.liked);
        }

        // Builds the book's full address from the current source and opens it through Navigator;
        // if the source reports it cannot open, only a hint toast shows.
        srcBlock.setOnClickListener(v->{
            if (activity != null) {
                if(!activity.getSource().canOpen){
                    DialogUtils.showToast(R.string.hint_addin_no_s);
                    return;
                }

                String tmp = activity.getSource().fullUrl(Book6Activity.book.url);
                Navigator.openUrl((Activity) activity, tmp);
            }
        });

        // A gone settings panel becomes visible and hides the operation panel; any other settings
        // visibility, visible or invisible, switches back to the operation panel.
        setButton.setOnClickListener(v->{
            if (activity != null) {
                if (setPanel.getVisibility() == View.GONE) {
                    setPanel.setVisibility(View.VISIBLE);
                    opPanel.setVisibility(View.GONE);
                } else {
                    setPanel.setVisibility(View.GONE);
                    opPanel.setVisibility(View.VISIBLE);
                }
            }
        });

        likeButton.setOnClickListener(v->{
            // A user id of 0 means nobody is logged in, so both like gestures open the login
            // screen and leave the bookmarks unchanged.
            if (Session.userId == 0L) {
                Navigator.showLogin(activity);
            } else if (likeButton.state == 0) {
                // Bookmarks only after the activity has loaded its sections; before that a tap
                // does nothing and the button stays unliked. The false flag separates this tap
                // from the long-press path, which passes true.
                if (activity.sections != null) {
                    BookmarkDao.addBookmark(Book6Activity.book, activity.section, false);
                    ReportApi.reportLike(Book6Activity.book, activity.section, false);
                    likeButton.state = 1;
                    likeButton.setBackgroundResource(R.drawable.liked);
                }
            } else {
                // Any state other than 0 counts as liked, so a tap removes the bookmark, reports
                // the unlike and returns the button to state 0.
                BookmarkDao.removeBookmark(Book6Activity.book);
                ReportApi.reportUnlike(Book6Activity.book);
                likeButton.state = 0;
                likeButton.setBackgroundResource(R.drawable.like);
            }
        });

        // Long-press bookmarks the current section with the flag set to true, even when the book
        // is already liked; it needs both the sections and a current section.
        likeButton.setOnLongClickListener(v->{
            if (Session.userId == 0L) {
                Navigator.showLogin(activity);
            } else if (activity.sections != null && activity.section != null) {
                BookmarkDao.addBookmark(Book6Activity.book, activity.section, true);
                ReportApi.reportLike(Book6Activity.book, activity.section, true);
                likeButton.state = 1;
                likeButton.setBackgroundResource(R.drawable.liked);
            }
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire afterwards.
            return true;
        });

        atBlock.setOnClickListener(v->{
            if (activity.sections != null && activity.section != null) {
                // asks for a numeric user id and sends the current section to it
                DialogUtils.showInputDialog(activity, false, (ok, text) -> {
                    if (ok) {
                        // Non-numeric input shows only an error toast and sends nothing.
                        if (Navigator.isNumber(text)) {
                            SocialApi.sendMessage(Long.parseLong(text),
                                    MessageBuilder.build(Book6Activity.book.name, Book6Activity.book.url, Book6Activity.book.logo, 6),
                                    null);
                        } else {
                            DialogUtils.showToast(R.string.hint_input_error);
                        }
                    }
                    // Runs after every dialog result, including cancel, so the screen refreshes
                    // whether or not a message was sent.
                    activity.refresh(true);
                });
            }
        });

        // Long-press shares through a QR view, except for a private section, which shows only a
        // hint; with no current section it does nothing.
        atBlock.setOnLongClickListener(v->{
            if (activity.section != null) {
                if (activity.section.isPrivate()) {
                    DialogUtils.showToast(R.string.hint_not_share);
                } else {
                    QrShare.bindQrView(activity.rootView, activity.rootView, activity.section, Book6Activity.book.url, Book6Activity.book.name);
                }
            }
            return true;
        });

        //config
        textSizeVal.setText(""+ AppSettings.sectionSettings.getTextSize());
        // These labels are seeded from the stored settings so they match before any button is
        // pressed.
        lineSizeVal.setText("" + AppSettings.sectionSettings.getLineSize());
        marginVal.setText("" + AppSettings.sectionSettings.getMargin());

        // Each size button changes its setting by one step: 1 for text size and margin, 0.1 for
        // line spacing. It then reads the value back for the label and notifies the adapter so
        // rows redraw. Reading back keeps the label equal to what the setter stored; for example,
        // a text size of 16 shows 17 after one tap.
        textSizeAdd.setOnClickListener(v->{
            AppSettings.sectionSettings.setTextSize(AppSettings.sectionSettings.getTextSize()+1);
            textSizeVal.setText(""+ AppSettings.sectionSettings.getTextSize());
            activity.adapter.notifyDataSetChanged();
        });
        textSizeSub.setOnClickListener(v->{
            AppSettings.sectionSettings.setTextSize(AppSettings.sectionSettings.getTextSize()-1);
            textSizeVal.setText(""+ AppSettings.sectionSettings.getTextSize());
            activity.adapter.notifyDataSetChanged();
        });

        lineSizeAdd.setOnClickListener(v->{
            AppSettings.sectionSettings.setLineSize(AppSettings.sectionSettings.getLineSize()+ 0.1f);
            lineSizeVal.setText(""+ AppSettings.sectionSettings.getLineSize());
            activity.adapter.notifyDataSetChanged();
        });
        lineSizeSub.setOnClickListener(v->{
            AppSettings.sectionSettings.setLineSize(AppSettings.sectionSettings.getLineSize()- 0.1f);

            lineSizeVal.setText(""+ AppSettings.sectionSettings.getLineSize());

            activity.adapter.notifyDataSetChanged();
        });

        marginAdd.setOnClickListener(v->{
            AppSettings.sectionSettings.setMargin(AppSettings.sectionSettings.getMargin()+1);
            marginVal.setText(""+AppSettings.sectionSettings.getMargin());
            activity.adapter.notifyDataSetChanged();
        });

        marginSub.setOnClickListener(v->{
            AppSettings.sectionSettings.setMargin(AppSettings.sectionSettings.getMargin()-1);
            marginVal.setText(""+AppSettings.sectionSettings.getMargin());
            activity.adapter.notifyDataSetChanged();
        });



        // Theme buttons store indexes 0 to 3 and let the activity restyle itself through
        // applyTheme; the adapter is not notified on this path.
        theme0Button.setOnClickListener(v->{
            AppSettings.sectionSettings.setTheme(0);
            activity.applyTheme();
        });
        theme1Button.setOnClickListener(v->{
            AppSettings.sectionSettings.setTheme(1);
            activity.applyTheme();
        });
        theme2Button.setOnClickListener(v->{
            AppSettings.sectionSettings.setTheme(2);
            activity.applyTheme();
        });
        theme3Button.setOnClickListener(v->{
            AppSettings.sectionSettings.setTheme(3);
            activity.applyTheme();
        });

        //更新颜色
        theme0Button.normalColor = AppSettings.instance().blockColor;
        // Each theme button is painted with its own theme's background and text colours, so it
        // previews the look it selects; theme 0 uses the app-wide block and text colours.
        theme0Button.setTextColor(AppSettings.instance().textColor);

        theme1Button.normalColor = AppSettings.sectionSettings.colorCream;
        theme1Button.setTextColor(AppSettings.sectionSettings.colorDarkBrown);

        theme2Button.normalColor = AppSettings.sectionSettings.colorCharcoalBrown;
        theme2Button.setTextColor(AppSettings.sectionSettings.colorTaupeGray);

        theme3Button.normalColor = AppSettings.sectionSettings.colorMintGreen;
        theme3Button.setTextColor(AppSettings.sectionSettings.colorCharcoal);
    }

    /**
     * Hiding the bar with GONE also returns it to the operation panel, so the settings panel is
     * closed when the bar next appears; other visibility values leave the panels unchanged.
     */
    @Override
    public void setVisibility(int visibility){
        super.setVisibility(visibility);

        if(visibility == View.GONE){
            setPanel.setVisibility(View.GONE);
            opPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All three constructors run the same initView, so the bar is wired the same way whether it is
     * built in code or inflated from XML.
     */
    public UCSection6Bar(Context context) {
        super(context);
        initView(context);
    }

    public UCSection6Bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UCSection6Bar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
