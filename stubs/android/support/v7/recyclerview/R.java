package android.support.v7.recyclerview;

/** R of the recyclerview-v7 AAR (its classes.jar lacks it): same ids as org.noear.ddcat.R. */
public final class R {
    public static final class styleable {
        public static final int[] RecyclerView = org.noear.ddcat.R.styleable.RecyclerView;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
    }
    public static final class dimen {
        public static final int fastscroll_default_thickness = org.noear.ddcat.R.dimen.fastscroll_default_thickness;
        public static final int fastscroll_margin = org.noear.ddcat.R.dimen.fastscroll_margin;
        public static final int fastscroll_minimum_range = org.noear.ddcat.R.dimen.fastscroll_minimum_range;
        public static final int item_touch_helper_max_drag_scroll_per_frame = org.noear.ddcat.R.dimen.item_touch_helper_max_drag_scroll_per_frame;
        public static final int item_touch_helper_swipe_escape_max_velocity = org.noear.ddcat.R.dimen.item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity = org.noear.ddcat.R.dimen.item_touch_helper_swipe_escape_velocity;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = org.noear.ddcat.R.id.item_touch_helper_previous_elevation;
    }
}
