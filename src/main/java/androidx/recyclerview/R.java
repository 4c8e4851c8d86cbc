package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int fastScrollEnabled = 2130969098;
        public static int fastScrollHorizontalThumbDrawable = 2130969099;
        public static int fastScrollHorizontalTrackDrawable = 2130969100;
        public static int fastScrollVerticalThumbDrawable = 2130969101;
        public static int fastScrollVerticalTrackDrawable = 2130969102;
        public static int layoutManager = 2130969285;
        public static int recyclerViewStyle = 2130969643;
        public static int reverseLayout = 2130969654;
        public static int spanCount = 2130969742;
        public static int stackFromEnd = 2130969758;

        private attr() {
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 2131165373;
        public static int fastscroll_margin = 2131165374;
        public static int fastscroll_minimum_range = 2131165375;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165385;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165386;
        public static int item_touch_helper_swipe_escape_velocity = 2131165387;

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 2131362325;

        private id() {
        }
    }

    public static final class styleable {
        public static int[] RecyclerView = {16842948, 16842987, 16842993, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        public static int RecyclerView_android_clipToPadding = 0x00000001;
        public static int RecyclerView_android_descendantFocusability = 0x00000002;
        public static int RecyclerView_android_orientation = 0x00000000;
        public static int RecyclerView_fastScrollEnabled = 0x00000003;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000004;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000005;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000006;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000007;
        public static int RecyclerView_layoutManager = 0x00000008;
        public static int RecyclerView_reverseLayout = 0x00000009;
        public static int RecyclerView_spanCount = 0x0000000a;
        public static int RecyclerView_stackFromEnd = 0x0000000b;

        private styleable() {
        }
    }
}
