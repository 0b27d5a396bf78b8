/*
 * Shows one chapter of the book held in the static field book as a vertical list of text and image
 * rows. onCreate closes when book is null, stops after a message when the source engine is older
 * than 18, and otherwise binds views, builds the layout manager and adapter, calls loadBook and
 * wires tap, long-press, scroll, progress and battery-timer handlers. loadBook fills pageState
 * with three header rows and asks book.source for the rest. Its callback appends a closing row,
 * binds the list when the result is 1 and scrolls to the stored position 200 ms later.
 */
package org.noear.ddcat.controller.site;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.noear.ddcat.App;
import org.noear.ddcat.AppConfig;
import org.noear.ddcat.R;
import org.noear.ddcat.controller.BaseActivity;
import org.noear.ddcat.controller.adapter.CachingLinearLayoutManager;
import org.noear.ddcat.controller.adapter.ItemViewHolder;
import org.noear.ddcat.controller.adapter.RecyclerListAdapter;
import org.noear.ddcat.navigation.Section2Navigator;
import org.noear.ddcat.navigation.SectionTabs;
import org.noear.ddcat.dao.AppSettings;
import org.noear.ddcat.dao.DialogUtils;
import org.noear.ddcat.dao.ImageLoader;
import org.noear.ddcat.dao.SectionSettings;
import org.noear.ddcat.dao.TextMeasure;
import org.noear.ddcat.dao.download.BookmarkDao;
import org.noear.ddcat.init.BatteryUtil;
import org.noear.ddcat.init.ClipboardUtil;
import org.noear.ddcat.init.DisplayUtil;
import org.noear.ddcat.init.GestureUtil;
import org.noear.ddcat.init.ImageUtils;
import org.noear.ddcat.init.ThreadUtil;
import org.noear.ddcat.model.MenuItem;
import org.noear.ddcat.widget.cell.TxtCell2;
import org.noear.ddcat.widget.skin.UCLightBar;
import org.noear.ddcat.widget.skin.UCSection2Bar;

public class Section2Activity extends BaseActivity
{
    /**
     * Shared with whoever opens this screen; onBackPressed sets it to null, and the load callback
     * and delayed scroll check it again so they do nothing once it is cleared.
     */
    public static Section2Navigator book;

    RecyclerView listView;
    UCSection2Bar toolbar;
    public UCLightBar leftBar;

    public RelativeLayout titleView;
    TextView titleText;
    TextView timeText;
    CachingLinearLayoutManager layoutManager;

    public RecyclerListAdapter<MenuItem> adapter;
    public SectionTabs pageState;

    /**
     * Drives the 300 ms battery text refresh; it stays null when onCreate skips setup, which is
     * why onDestroy checks it.
     */
    private Handler timeHandler;


    //保存图片（长按图片时的回调）
    static void savePhoto(Bitmap bitmap) {
        // A null bitmap is ignored; otherwise the image goes to the gallery through the
        // application context rather than this activity, then a confirmation message shows.
        if (bitmap != null) {
            ImageUtils.saveToGallery(App.getAppContext(), bitmap);
            DialogUtils.showMessage(R.string.state_save_photo);
        }
    }

    private void updateBackground() {
        // Themes 1 to 3 pick fixed reading colours from SectionSettings; any other value,
        // including 0, falls back to the current skin's background colour. Needs listView bound
        // first.
        switch (AppSettings.sectionSettings.getTheme()){
            case 1: listView.setBackgroundColor(SectionSettings.colorCream); break;
            case 2: listView.setBackgroundColor(SectionSettings.colorCharcoalBrown); break;
            case 3: listView.setBackgroundColor(SectionSettings.colorMintGreen); break;
            default:{
                listView.setBackgroundColor(AppSettings.skin().backgroundColor);
                break;
            }
        }
    }


    /**
     * Index 0 and below are ignored, so the first row is never scrolled to or saved as a position.
     * The progress maximum is size() - 1, and the index is stored under the chapter's url.
     */
    final void scrollToItem(int index) {
        if (index <= 0) return;

        // For example, with 40 rows and index 12 the toolbar range becomes 39 with the thumb at
        // 12, the list jumps to row 12 and 12 is stored under this chapter url.
        pageState.index = index;
        toolbar.setProgressRange(pageState.getCount() - 1, pageState.index);
        listView.scrollToPosition(index);
        book.putParam(book.state.url, pageState.index);
    }

    //UI
    //
    public final void loadBook() {
        // Returns at once when book is null, for example after onBackPressed has cleared it.
        if (book == null) {
            return;
        }

        if (pageState == null) {
            pageState = new SectionTabs(book.state);
        }

        DialogUtils.showLoadingToast(this);

        //加载初始化
        pageState.clear();
        pageState.source = book.state; //恢复

        adapter.notifyDataSetChanged();

        // Three fixed rows always lead the chapter: the source author in brackets, the parent's
        // name and the chapter title; loaded rows follow them.
        pageState.addItem("[by " + book.source.author + "]");
        pageState.addItem(book.parent.name);
        pageState.addItem(book.state.chapterTitle);

        // The load gets the chapter url and book.fetchCursor(); its callback receives an int
        // result and may run after book was cleared, so book is checked again first.
        book.source.load(pageState, false, book.state.url, book.fetchCursor(), (result) -> {
            //加载完成

            if (book == null) {
                return;
            }

            // This extra row is appended on every completion, whatever the result.
            MenuItem temp = new MenuItem(pageState.tag, "", 99, false);
            pageState.items.add(temp);

            // Any result other than 1 skips measuring, binding the adapter and updating the title.
            if (result == 1) {
                //初次加载状态
                for (MenuItem item : pageState.items) {
                    if (item.kind == 1) {
                        item.bounds = TextMeasure.measureTextBounds(item.label, AppSettings.sectionSettings.getTextSize());
                    }
                }

                listView.setAdapter(adapter.setItems(pageState.items));
                titleText.setText(book.state.chapterTitle);
            }

            DialogUtils.cancelLoadingToast(this);

            // The saved position for this chapter url is read after the loading toast closes, and
            // the scroll waits 200 ms; index 0 is skipped here as in scrollToItem, while a stored
            // 15 scrolls to row 15 and is stored again.
            int index = BookmarkDao.getPageIndex(book.data, book.state.url);//Position
            ThreadUtil.postDelayed2(200, () -> {
                if (index > 0 && book != null) {
                    scrollToItem(index);
                }
            });

        });
    }

    public final void refresh() {
        updateBackground();

        adapter.notifyDataSetChanged();
    }

    //Lifecircle
    //
    @Override
    public void onBackPressed() {
        // Clearing book before leaving makes pending load callbacks and the delayed scroll return
        // early, and a later onCreate without a new book closes at once.
        book = null;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Section2Activity activity = this;

        setContentView(R.layout.activity_section2);

        // setContentView has already run, so the layout is set even when the screen closes here;
        // the else chain keeps the rest of setup from running.
        if (book == null) {
            closeActivity();
        }else if (book.source.engineVersion < 18) {
            // Engines below 18 only get this message: views, adapter, handlers and timer are never
            // set up.
            DialogUtils.showMessage(R.string.hint_addin_no_low);
        } else {
            book.activity = this; //注册触发

            //1.0 绑定视图
            if (listView == null) {
                listView = (RecyclerView) findViewById(R.id.listView);
                toolbar = (UCSection2Bar) findViewById(R.id.toolbar);
                leftBar = (UCLightBar) findViewById(R.id.leftbar);

                titleView = (RelativeLayout) findViewById(R.id.titleView);
                titleText = (TextView) findViewById(R.id.titleText);
                timeText = (TextView) findViewById(R.id.timeText);

                titleText.setText(book.state.chapterTitle);
                timeText.setText(BatteryUtil.getBatteryText());
            }


            //2.0 初始化
            layoutManager = new CachingLinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);

            layoutManager.extraLayoutSpace = 400;
            listView.setLayoutManager(layoutManager);

            if (book.parent.countAll() <= 1) {
                //不上下章，就只显示进度条
                toolbar.prevButton.setVisibility(View.GONE);
                toolbar.nextButton.setVisibility(View.GONE);
            }

            // Each row is created as a TxtCell2 tied to this activity; the adapter must exist
            // before loadBook, which notifies it and later hands it the items.
            adapter = new RecyclerListAdapter<MenuItem>(() -> new TxtCell2(activity));
            updateBackground();


            //4.0 加载书籍
            loadBook();


            //5.0 绑定手势
            GestureUtil.bindGesture(listView, (type, e) -> {
                if (type == GestureUtil.GestureType.onSingleTapUp) {
                    int x = (int) e.getX();
                    int y = (int) e.getY();

                    //首次点击时记录屏幕尺寸
                    if (toolbar.screenWidth == 0) {
                        DisplayMetrics metrics = App.getAppContext().getResources().getDisplayMetrics();
                        // In immersive mode the navigation bar height is added to the reported
                        // height, so the centre is computed over the full screen.
                        if (AppSettings.isImmersive()) {
                            toolbar.screenWidth = metrics.widthPixels;
                            toolbar.screenHeight = metrics.heightPixels + DisplayUtil.getNavigationBarHeight();
                        } else {
                            toolbar.screenWidth = metrics.widthPixels;
                            toolbar.screenHeight = metrics.heightPixels;
                        }
                    }

                    int centerX = toolbar.screenWidth / 2;
                    int centerY = toolbar.screenHeight / 2;
                    int rangeX;
                    int rangeY;
                    // The centre zone is a box of plus or minus rangeX and rangeY around the
                    // screen centre: 80 dp on tablets, 150 dp otherwise. For example, on a 1080 x
                    // 1920 screen where 150 dp is 450 px, a tap at (700, 1000) is 160 and 40 px
                    // from the centre and counts as central.
                    if (AppConfig.isTabletLayout()) {
                        rangeX = DisplayUtil.dpToPx(80.0F);
                        rangeY = DisplayUtil.dpToPx(80.0F);
                    } else {
                        rangeX = DisplayUtil.dpToPx(150.0F);
                        rangeY = DisplayUtil.dpToPx(150.0F);
                    }

                    //点在屏幕中间区域
                    boolean isCenter = Math.abs(x - centerX) < rangeX && Math.abs(y - centerY) < rangeY;

                    if (isCenter) {
                        if (toolbar.getVisibility() == View.GONE) {
                            //显示
                            toolbar.setVisibility(View.VISIBLE);
                        } else {
                            //隐藏
                            toolbar.setVisibility(View.GONE);
                        }
                    }

                    // Runs after the toggle above, so leftBar follows the toolbar's new visibility
                    // and both show or hide together.
                    if (isCenter) {
                        if (toolbar.getVisibility() == View.GONE) {
                            leftBar.setVisibility(View.GONE);
                        } else {
                            leftBar.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (type == GestureUtil.GestureType.onLongPress) {
                    // The row comes from the static ItemViewHolder.clickedPosition; when getItem
                    // returns null nothing happens. Kinds 9 and 10 pass their label to ImageLoader
                    // with Section2BitmapCallback when image saving is allowed; other rows copy
                    // their label when copying is allowed.
                    int pos = ItemViewHolder.clickedPosition;
                    MenuItem item = pageState.getItem(pos);
                    if (item != null) {
                        if (item.kind == 9 || item.kind == 10) {
                            if (AppSettings.canSaveImage()) {
                                ImageLoader.load(item.label, null, null, Section2BitmapCallback.getInstance());
                            }
                        } else {
                            if (AppSettings.canCopyText()) {
                                ClipboardUtil.copyText(item.label);
                                DialogUtils.showMessage(R.string.state_copy);
                            }
                        }
                    }
                }

                return false;
            });


            //滑动监控
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Only when scrolling stops is the first visible row's time looked up; a null
                    // from pageState.time keeps the old text.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int index = layoutManager.findFirstVisibleItemPosition();
                        String second = pageState.time(index);
                        if (second != null) {
                            timeText.setText(second);
                        }
                    }
                }
            });


            // Moving the progress bar scrolls through scrollToItem, so a move to position 0 is
            // ignored.
            toolbar.setOnProgressChange(pos -> {
                scrollToItem(pos);
            });


            timeHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The next message is queued before the text update, keeping a 300 ms loop on
                    // this activity's thread until onDestroy removes all messages.
                    this.sendEmptyMessageDelayed(0, 300);
                    timeText.setText(BatteryUtil.getBatteryText());
                }
            };
            timeHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        applyImmersive(true);
    }

    @Override
    public void onDestroy() {
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
