/*
 * Wraps ProgressBar so that only one ValueAnimator runs at a time. Each setProgressWithAnim
 * cancels the running animator, tells the listener about the start, then animates setProgress from
 * the current value to the target over 500ms. When an animation ends, its callback clears
 * mAnimator only if mAnimator still points at that animator, and the listener hears onAnimationEnd
 * only for runs that were not cancelled. Detaching the view from its window cancels any running
 * animation.
 */
package com.JaldaTor.transform905009.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that moves to a new progress in a short animation and tells a listener
 * when each animation starts and ends.
 */
public class AnimateHorizontalProgressBar extends ProgressBar {

    private static final long ANIM_DURATION = 500;

    /**
     * The running animation, or null. It is replaced on each call and cleared when that same
     * animation ends.
     */
    private ValueAnimator mAnimator;
    private AnimateProgressListener mListener;
    private boolean mNotifyingStart;

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        // Passes the horizontal style attribute so the bar draws as a bar, not a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }

    public void setAnimateProgressListener(AnimateProgressListener listener) {
        mListener = listener;
    }

    /**
     * Animates from the current progress to the given one. A listener that sets a progress while
     * told of the start moves the bar there at once; the animation then runs from that point.
     */
    public void setProgressWithAnim(int progress) {
        if (mNotifyingStart) {
            setProgress(progress);
            return;
        }
        if (mAnimator != null) {
            // Cancelling fires the old animator's cancel and end callbacks. Its mCanceled flag
            // suppresses the end notice, and it clears mAnimator before the new animator is
            // stored.
            mAnimator.cancel();
        }
        if (mListener != null) {
            mNotifyingStart = true;
            try {
                mListener.onAnimationStart(getProgress(), getMax());
            } finally {
                // The flag is reset even if the listener throws, so later calls animate normally.
                mNotifyingStart = false;
            }
        }
        // The start value is read after the listener ran, so any progress it set becomes the
        // starting point. Going from 20 to 80 after the listener sets 50, the bar animates from 50
        // to 80.
        final ValueAnimator animator = ValueAnimator.ofInt(getProgress(), progress);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> setProgress((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // Per animation: a cancelled run, replaced by a newer run or by detaching, must not
            // report an end.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An older animator that ends late must not clear the reference to a newer one.
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!mCanceled && mListener != null) {
                    mListener.onAnimationEnd(getProgress(), getMax());
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public interface AnimateProgressListener {
        void onAnimationStart(int currentProgress, int maxProgress);

        void onAnimationEnd(int currentProgress, int maxProgress);
    }
}
