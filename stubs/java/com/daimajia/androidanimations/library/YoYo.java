/*
 * Stand-in for AndroidViewAnimations' YoYo (not served by a registry this build reaches): plays a
 * Techniques animation on a view, as in YoYo.with(Techniques.X).duration(ms).playOn(view).
 */
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

public final class YoYo {

    private YoYo() {
    }

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static final class AnimationComposer {

        private final Techniques technique;
        private long duration = 1000;
        private long delay;
        private int repeatTimes;

        private AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer delay(long delay) {
            this.delay = delay;
            return this;
        }

        /** Plays the animation this many more times after the first (-1: forever). */
        public AnimationComposer repeat(int times) {
            this.repeatTimes = times;
            return this;
        }

        public YoYoString playOn(final View target) {
            final YoYoString played = new YoYoString();
            if (target.getWidth() == 0 && target.getHeight() == 0 && !target.isLaidOut()) {
                // The techniques use the view's size and position: wait for its first layout.
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!played.stopped) {
                            played.set = start(target);
                        }
                    }
                });
            } else {
                played.set = start(target);
            }
            return played;
        }

        private AnimatorSet start(View target) {
            reset(target);
            Animator[] animators = technique.animators(target);
            for (Animator animator : animators) {
                if (repeatTimes != 0 && animator instanceof ValueAnimator) {
                    ValueAnimator valueAnimator = (ValueAnimator) animator;
                    valueAnimator.setRepeatCount(repeatTimes < 0 ? ValueAnimator.INFINITE : repeatTimes);
                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                }
                if (animator instanceof ValueAnimator) {
                    // Show the first frame at once (and during a delay), not the view's end state.
                    ((ValueAnimator) animator).setCurrentPlayTime(0);
                }
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setDuration(duration);
            set.setStartDelay(delay);
            set.start();
            return set;
        }

        /** Puts the view back to its plain state, so an earlier animation does not carry over. */
        private static void reset(View target) {
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);
            target.setRotation(0);
            target.setRotationX(0);
            target.setRotationY(0);
            target.setPivotX(target.getWidth() / 2f);
            target.setPivotY(target.getHeight() / 2f);
        }
    }

    /** An animation that playOn started (or will start after the view's first layout). */
    public static final class YoYoString {

        private AnimatorSet set;
        private boolean stopped;

        public void stop() {
            stopped = true;
            if (set != null) {
                set.cancel();
            }
        }
    }
}
