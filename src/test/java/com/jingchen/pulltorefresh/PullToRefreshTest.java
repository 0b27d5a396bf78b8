/*
 * Robolectric tests of pull-to-refresh and of the zoomable recycler list. The first drives a
 * VerticalPullToRefreshLayout with synthetic drags and checks which listener calls fire and where
 * header and footer end up after finishing and the done delay. The second puts a
 * PullableZoomableRecyclerView 100 px below the top, zooms it by double tap, and checks that a tap
 * reaches the row drawn under the finger and that small scrolls and a fling still move the list.
 */
package com.jingchen.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.jingchen.pulltorefresh.pullableview.PullableZoomableRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.using.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    private final List<String> calls = new ArrayList<>();
    private VerticalPullToRefreshLayout layout;

    /**
     * Each drag is one gesture of a down, two moves and an up at 10 ms steps, followed by a fresh
     * layout so header and footer positions can be read.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
        relayout();
    }

    /**
     * A fixed 480 by 800 layout keeps the asserted positions in known pixels; 800 is the bottom
     * edge the footer checks use.
     */
    private void relayout() {
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    @Test
    public void pullPastHeaderRefreshesAndFinishHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new VerticalPullToRefreshLayout(activity);
        layout.addView(new PullableListView(activity), new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(layout);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout l) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout l) {
                calls.add("load");
            }
        });
        relayout();
        View head = layout.findViewById(R.id.head_view);
        View foot = layout.findViewById(R.id.loadmore_view);
        TextView state = (TextView) layout.findViewById(R.id.state_tv);

        drag(100, 110);                          // too short: springs back, no call
        assertEquals(List.of(), calls);
        // A header whose bottom is at or above 0 is hidden above the layout.
        assertTrue(head.getBottom() <= 0);

        drag(100, 100 + 4 * head.getHeight());  // the content moves half the finger's distance
        assertEquals(List.of("refresh"), calls);
        // The hint text shows TEXTS[2] once a refresh has started and TEXTS[3] after
        // refreshFinish(0).
        assertEquals(ListHints.TEXTS[2], state.getText().toString());
        assertTrue(head.getTop() >= 0);

        layout.refreshFinish(0);
        assertEquals(ListHints.TEXTS[3], state.getText().toString());
        // The header only slides back after DONE_DELAY on the main looper, so the looper is idled
        // that long before laying out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PullToRefreshLayout.DONE_DELAY));
        relayout();
        assertTrue(head.getBottom() <= 0);

        drag(700, 700 - 4 * foot.getHeight());  // an empty list may also be pulled up
        assertEquals(List.of("refresh", "load"), calls);
        // The footer pulled into view sits inside the 800 px layout; after loadMoreFinish and the
        // delay it must be back at or below that edge.
        assertTrue(foot.getBottom() <= 800);
        layout.loadMoreFinish(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PullToRefreshLayout.DONE_DELAY));
        relayout();
        assertTrue(foot.getTop() >= 800);
    }

    /**
     * Each touch gets a fresh down time at x 240 and goes to the root, so the list's 100 px offset
     * from the top applies.
     */
    private static void touch(ViewGroup root, int action, float y) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 240, y, 0));
    }

    @Test
    public void zoomedListTapsTheRowDrawnUnderTheFingerAndKeepsScrolling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new View(activity), new LinearLayout.LayoutParams(-1, 100)); // the list is not at the screen's top
        PullableZoomableRecyclerView list = new PullableZoomableRecyclerView(activity);
        root.addView(list, new LinearLayout.LayoutParams(-1, 700));
        activity.setContentView(root);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setOnClickListener(v -> calls.add("row " + position));
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        // a double tap 50 px into the list zooms to 1.8 about that point
        touch(root, MotionEvent.ACTION_DOWN, 150);
        touch(root, MotionEvent.ACTION_UP, 150);
        // The short idle keeps the two taps inside the double-tap window; the longer idle after
        // them lets pending timeouts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(root, MotionEvent.ACTION_DOWN, 150);
        touch(root, MotionEvent.ACTION_UP, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.draw(new Canvas(Bitmap.createBitmap(480, 700, Bitmap.Config.ARGB_8888)));

        // 284 px into the list shows 50 + 234 / 1.8 = 180 px of the content: row 1
        calls.clear();
        touch(root, MotionEvent.ACTION_DOWN, 384);
        touch(root, MotionEvent.ACTION_UP, 384);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Rows are 100 px tall, so content position 180 lies in row 1 (100 to 200); without
        // mapping through the zoom, 284 px would hit row 2.
        assertEquals(List.of("row 1"), calls);

        for (int i = 0; i < 10; i++) {  // steps under a pixel of content add up
            list.scrollBy(0, 1);
        }
        // At 1.8 each one-pixel step is about 0.56 px of content, so a positive offset shows the
        // fractions were not each rounded away.
        assertTrue(list.computeVerticalScrollOffset() > 0);
        int before = list.computeVerticalScrollOffset();
        list.fling(0, 4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A 4000 px/s fling must carry the list more than 200 px past where it was, once two
        // seconds have been idled.
        assertTrue(list.computeVerticalScrollOffset() - before > 200);
    }
}
