package androidx.cardview;

public final class R {

	private R() {
	}

	public static final class attr {

		public final static int cardBackgroundColor = 2130968781;

		public final static int cardCornerRadius = 2130968782;

		public final static int cardElevation = 2130968783;

		public final static int cardMaxElevation = 2130968785;

		public final static int cardPreventCornerOverlap = 2130968786;

		public final static int cardUseCompatPadding = 2130968787;

		public final static int cardViewStyle = 2130968788;

		public final static int contentPadding = 2130968960;

		public final static int contentPaddingBottom = 2130968961;

		public final static int contentPaddingLeft = 2130968963;

		public final static int contentPaddingRight = 2130968964;

		public final static int contentPaddingTop = 2130968966;

		private attr() {
		}
	}

	public static final class color {

		public final static int cardview_dark_background = 2131099707;

		public final static int cardview_light_background = 2131099708;

		public final static int cardview_shadow_end_color = 2131099709;

		public final static int cardview_shadow_start_color = 2131099710;

		private color() {
		}
	}

	public static final class dimen {

		public final static int cardview_compat_inset_shadow = 2131165291;

		public final static int cardview_default_elevation = 2131165292;

		public final static int cardview_default_radius = 2131165293;

		private dimen() {
		}
	}

	public static final class style {

		public final static int Base_CardView = 2131951635;

		public final static int CardView = 2131951903;

		public final static int CardView_Dark = 2131951904;

		public final static int CardView_Light = 2131951905;

		private style() {
		}
	}

	public static final class styleable {

		public final static int[] CardView = {16843071, 16843072, 2130968781, 2130968782, 2130968783, 2130968785, 2130968786, 2130968787, 2130968960, 2130968961, 2130968963, 2130968964, 2130968966};

		public final static int CardView_android_minHeight = 1;

		public final static int CardView_android_minWidth = 0;

		public final static int CardView_cardBackgroundColor = 2;

		public final static int CardView_cardCornerRadius = 3;

		public final static int CardView_cardElevation = 4;

		public final static int CardView_cardMaxElevation = 5;

		public final static int CardView_cardPreventCornerOverlap = 6;

		public final static int CardView_cardUseCompatPadding = 7;

		public final static int CardView_contentPadding = 8;

		public final static int CardView_contentPaddingBottom = 9;

		public final static int CardView_contentPaddingLeft = 10;

		public final static int CardView_contentPaddingRight = 11;

		public final static int CardView_contentPaddingTop = 12;

		private styleable() {
		}
	}
}
