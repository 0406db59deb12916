/*
 * Stand-in for AndroidViewAnimations' Techniques (not served by a registry this build reaches):
 * the view animations the app plays through YoYo, each built from ObjectAnimators on the view's
 * alpha, translation, scale and rotation.
 */
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {

    /** Blinks twice: alpha 1, 0, 1, 0, 1. */
    Flash {
        @Override
        Animator[] animators(View target) {
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, View.ALPHA, 1, 0, 1, 0, 1)
            };
        }
    },

    /** Turns in around its bottom-right corner from 90 degrees, fading in. */
    RotateInDownRight {
        @Override
        Animator[] animators(View target) {
            target.setPivotX(target.getWidth() - target.getPaddingRight());
            target.setPivotY(target.getHeight() - target.getPaddingBottom());
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, View.ROTATION, 90, 0),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1)
            };
        }
    },

    /** Flips in around the vertical axis, overshooting a little, fading in. */
    FlipInY {
        @Override
        Animator[] animators(View target) {
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, View.ROTATION_Y, 90, -15, 15, 0),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 0.25f, 0.5f, 0.75f, 1)
            };
        }
    },

    /** Stands up from its bottom edge, swinging back and forth around the horizontal axis. */
    StandUp {
        @Override
        Animator[] animators(View target) {
            // The pivot ignores padding here; the library centres it between the left and right
            // padding and sets it just above the bottom padding.
            target.setPivotX(target.getWidth() / 2f);
            target.setPivotY(target.getHeight());
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, View.ROTATION_X, 55, -30, 15, -15, 0)
            };
        }
    },

    /** Drops in from above while growing from a tenth of its size, fading in. */
    ZoomInDown {
        @Override
        Animator[] animators(View target) {
            float above = -(target.getTop() + target.getHeight());
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, View.SCALE_X, 0.1f, 0.475f, 1),
                    ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.1f, 0.475f, 1),
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, above, 60, 0),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1, 1)
            };
        }
    },

    /** Slides in from beyond the left edge of its parent, fading in. */
    SlideInLeft {
        @Override
        Animator[] animators(View target) {
            float start = -(target.getLeft() + target.getWidth());
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_X, start, 0),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1)
            };
        }
    },

    /** Slides in from beyond the right edge of its parent, fading in. */
    SlideInRight {
        @Override
        Animator[] animators(View target) {
            int parentWidth = target.getParent() instanceof View
                    ? ((View) target.getParent()).getWidth()
                    : target.getRootView().getWidth();
            // Never shorter than the view's own width here, and falling back to the root view's
            // width when the parent is not a View; the library slides in from the parent's width
            // less the view's left edge.
            float start = Math.max(parentWidth - target.getLeft(), target.getWidth());
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_X, start, 0),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1)
            };
        }
    },

    /** Wobbles sideways with a small tilt, each swing smaller than the one before. */
    Wobble {
        @Override
        Animator[] animators(View target) {
            float w = target.getWidth();
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_X,
                            0, -0.25f * w, 0.2f * w, -0.15f * w, 0.1f * w, -0.05f * w, 0),
                    ObjectAnimator.ofFloat(target, View.ROTATION, 0, -5, 3, -3, 2, -1, 0)
            };
        }
    },

    /** Comes loose at its top-right, swings on its top-left corner, then falls away fading out. */
    Hinge {
        @Override
        Animator[] animators(View target) {
            target.setPivotX(target.getPaddingLeft());
            target.setPivotY(target.getPaddingTop());
            // Falls at least the root view's height here, whereas the library always falls 700
            // pixels.
            float fall = Math.max(700, target.getRootView().getHeight());
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, View.ROTATION, 0, 80, 60, 80, 60, 60),
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, 0, 0, 0, 0, fall),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 1, 1, 1, 1, 1, 0)
            };
        }
    };

    /** The animators of this technique on {@code target}, which has been reset beforehand. */
    abstract Animator[] animators(View target);
}
