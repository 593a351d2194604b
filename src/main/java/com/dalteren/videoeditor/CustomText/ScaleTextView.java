package com.dalteren.videoeditor.CustomText;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

/**
 * A TextView whose new text scales in: animateText shows the text at once and grows it from a
 * third of its size to full size while it fades in.
 */
public class ScaleTextView extends TextView {

    private static final long DURATION_MS = 400;

    private ValueAnimator animator;

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        // Cancels an earlier animation so two animators do not set the scale at the same time.
        if (animator != null) {
            animator.cancel();
        }
        setText(text);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        // The overshoot takes fraction briefly above 1, so the text grows past full size and
        // settles back. The alpha is clamped to 0..1.
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // fraction 0 gives 0.3 of full size and fraction 1 gives full size.
                float scale = 0.3f + 0.7f * fraction;
                setScaleX(scale);
                setScaleY(scale);
                setAlpha(Math.max(0f, Math.min(1f, fraction)));
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops updates to a view that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
