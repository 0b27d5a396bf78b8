package org.noear.using;

public final class R {
    public static final class styleable {
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] RecyclerView = {16842948, 16842993, 2130771981, 2130771982, 2130771983, 2130771984,
                2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
    }

    public static final class string {
        public static final int app_name = 2131623942;
    }

    public static final class layout {
        public static final int load_more = 2130968671;
        public static final int load_more_h = 2130968672;
        public static final int load_s_more = 2130968673;
        public static final int load_s_more_h = 2130968674;
        public static final int refresh_head = 2130968685;
        public static final int refresh_head_h = 2130968686;
        public static final int refresh_head_left = 2130968687;
        public static final int refresh_s_head = 2130968688;
        public static final int refresh_s_head_h = 2130968689;
    }

    public static final class id {
        public static final int head_view = 2131558639;
        public static final int item_touch_helper_previous_elevation = 2131558400;
        public static final int loadmore_view = 2131558627;
        public static final int loadstate_tv;
        public static final int state_tv;

        static {
            loadstate_tv = 2131558628;
            state_tv = 2131558640;
        }
    }

    public static final class drawable {
        public static final int load_failed = 2130837535;
        public static final int load_succeed = 2130837536;
        public static final int refresh_failed = 2130837562;
        public static final int refresh_succeed = 2130837563;
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131230754;
        public static final int fastscroll_margin = 2131230755;
        public static final int fastscroll_minimum_range = 2131230756;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230757;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131230758;
        public static final int item_touch_helper_swipe_escape_velocity = 2131230759;
    }

    public static final class color {
        public static final int black = 2131492864;
        public static final int gray = 2131492865;
        public static final int light_blue = 2131492866;
        public static final int transparent = 2131492869;
        public static final int white = 2131492873;
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130771985;
        public static final int fastScrollHorizontalThumbDrawable = 2130771988;
        public static final int fastScrollHorizontalTrackDrawable = 2130771989;
        public static final int fastScrollVerticalThumbDrawable = 2130771986;
        public static final int fastScrollVerticalTrackDrawable = 2130771987;
        public static final int layoutManager = 2130771981;
        public static final int reverseLayout = 2130771983;
        public static final int spanCount = 2130771982;
        public static final int stackFromEnd = 2130771984;
    }

    public static final class anim {
        public static final int reverse_anim;
        public static final int rotating;

        static {
            reverse_anim = 2131034124;
            rotating = 2131034125;
        }
    }
}
