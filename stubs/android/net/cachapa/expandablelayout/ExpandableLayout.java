// Stand-in for ExpandableLayout (not served here): a FrameLayout that shows its content at a fraction of its height, animated between collapsed and expanded.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Starts collapsed. The shown part runs from 0 (collapsed) to 1 (the content's full height).
 */
public class ExpandableLayout extends FrameLayout {

    private int duration = 300;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private boolean expanded;
    private float expansion;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        // The attributes go only to FrameLayout; the library also reads its own duration,
        // expanded, parallax and orientation attributes from them.
        super(context, attrs);
    }

    /** True from the moment expanding starts. */
    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    /** Animates to the new state once laid out; before that the state is taken at once. */
    public void setExpanded(boolean expand) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        if (!isLaidOut()) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.start();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    private void setExpansion(float expansion) {
        this.expansion = expansion;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height shrinks here; the library can shrink the width instead when its
        // orientation is horizontal.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
