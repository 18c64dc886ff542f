// Stand-in for the shimmer layout library: a FrameLayout whose a() starts a repeating alpha pulse
// over its children.
package io.supercharge.shimmerlayout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerLayout extends FrameLayout {
    private ObjectAnimator shimmer;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        if (shimmer != null) {
            return;
        }
        shimmer = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f);
        shimmer.setDuration(800);
        shimmer.setRepeatMode(ValueAnimator.REVERSE);
        shimmer.setRepeatCount(ValueAnimator.INFINITE);
        shimmer.start();
    }
}
