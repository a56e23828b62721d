package androidx.recyclerview;

public final class R {

	private R() {
	}

	public static final class attr {

		public final static int fastScrollEnabled = 2130969121;

		public final static int fastScrollHorizontalThumbDrawable = 2130969122;

		public final static int fastScrollHorizontalTrackDrawable = 2130969123;

		public final static int fastScrollVerticalThumbDrawable = 2130969124;

		public final static int fastScrollVerticalTrackDrawable = 2130969125;

		public final static int layoutManager = 2130969294;

		public final static int reverseLayout = 2130969657;

		public final static int recyclerViewStyle = 2130969650;

		public final static int spanCount = 2130969731;

		public final static int stackFromEnd = 2130969742;

		private attr() {
		}
	}

	public static final class dimen {

		public final static int fastscroll_default_thickness = 2131165402;

		public final static int fastscroll_margin = 2131165403;

		public final static int fastscroll_minimum_range = 2131165404;

		public final static int item_touch_helper_max_drag_scroll_per_frame = 2131165451;

		public final static int item_touch_helper_swipe_escape_max_velocity = 2131165452;

		public final static int item_touch_helper_swipe_escape_velocity = 2131165453;

		private dimen() {
		}
	}

	public static final class id {

		public final static int item_touch_helper_previous_elevation = 2131296685;

		private id() {
		}
	}

	public static final class styleable {
		
		public final static int[] RecyclerView = {16842948, 16842987, 16842993, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969294, 2130969657, 2130969731, 2130969742};

		public final static int RecyclerView_android_clipToPadding = 1;

		public final static int RecyclerView_android_descendantFocusability = 2;

		public final static int RecyclerView_android_orientation = 0;

		public final static int RecyclerView_fastScrollEnabled = 3;

		public final static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

		public final static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

		public final static int RecyclerView_fastScrollVerticalThumbDrawable = 6;

		public final static int RecyclerView_fastScrollVerticalTrackDrawable = 7;

		public final static int RecyclerView_layoutManager = 8;

		public final static int RecyclerView_reverseLayout = 9;

		public final static int RecyclerView_spanCount = 10;

		public final static int RecyclerView_stackFromEnd = 11;

		private styleable() {
		}
	}
}
