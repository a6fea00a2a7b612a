/*
 * Static helpers that build view animations and property animators with a duration and repeat
 * count already set. Tween animations (alpha, translate, scale, rotate) all pass through setup,
 * and several public methods are plain aliases of one builder. createAnimationSet bundles tween
 * animations so they play at the same time, while translate, alpha and playTogether build
 * ObjectAnimator and AnimatorSet objects whose target is set later by the caller.
 */
package com.zenvidex.dhbplugin.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 动画工具。各方法的最后两个参数都是时长（毫秒）和重复次数（0 为只播一次）。
 * 平移的坐标都是相对 View 自身位置的像素，缩放和旋转以 View 中心为轴。
 */
public class AnimationHelper {

    private AnimationHelper() {
    }

    // ---------------------------------------------------------------- 列表

    /**
     * 让正在滚动（惯性滑动）的列表停下。
     */
    public static void stopScroll(RecyclerView recyclerView) {
        // A null list is ignored.
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    /**
     * 同 stopScroll。
     */
    public static void animateView(RecyclerView recyclerView) {
        // Does not animate anything; it only stops scrolling.
        stopScroll(recyclerView);
    }

    // ---------------------------------------------------------------- 透明度

    public static Animation createAlphaAnimation(float fromAlpha, float toAlpha, long duration, int repeatCount) {
        // Alpha values run from 0 (transparent) to 1 (opaque).
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        return setup(animation, duration, repeatCount);
    }

    public static Animation createFadeAnimation(float fromAlpha, float toAlpha, long duration, int repeatCount) {
        // Same result as createAlphaAnimation.
        return createAlphaAnimation(fromAlpha, toAlpha, duration, repeatCount);
    }

    public static Animation fadeAnimation(float fromAlpha, float toAlpha, long duration, int repeatCount) {
        // Same result as createAlphaAnimation.
        return createAlphaAnimation(fromAlpha, toAlpha, duration, repeatCount);
    }

    /**
     * 装在一个 AnimationSet 里的透明度动画。
     */
    public static AnimationSet alphaAnimation(float fromAlpha, float toAlpha, long duration, int repeatCount) {
        // Wrapped in a set with only this one animation.
        return createAnimationSet(createAlphaAnimation(fromAlpha, toAlpha, duration, repeatCount));
    }

    // ---------------------------------------------------------------- 平移

    public static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY,
                                                     long duration, int repeatCount) {
        // Values are absolute pixel offsets from the view's own position, e.g. fromX 0 and toX 100
        // slides it 100 px right.
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        return setup(animation, duration, repeatCount);
    }

    public static Animation buildTranslateAnimation(float fromX, float toX, float fromY, float toY,
                                                    long duration, int repeatCount) {
        // Same result as createTranslateAnimation.
        return createTranslateAnimation(fromX, toX, fromY, toY, duration, repeatCount);
    }

    public static Animation applyTranslation(float fromX, float toX, float fromY, float toY,
                                             long duration, int repeatCount) {
        // Same result as createTranslateAnimation.
        return createTranslateAnimation(fromX, toX, fromY, toY, duration, repeatCount);
    }

    /**
     * 装在一个 AnimationSet 里的平移动画。
     */
    public static AnimationSet translateAnimation(float fromX, float toX, float fromY, float toY,
                                                  long duration, int repeatCount) {
        return createAnimationSet(createTranslateAnimation(fromX, toX, fromY, toY, duration, repeatCount));
    }

    // ---------------------------------------------------------------- 缩放、旋转

    public static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY,
                                                 long duration, int repeatCount) {
        // The pivot at 0.5 relative to self is the centre, e.g. a 200 px wide view scales around x
        // = 100.
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        return setup(animation, duration, repeatCount);
    }

    public static Animation scaleAnimation(float fromX, float toX, float fromY, float toY,
                                           long duration, int repeatCount) {
        // Same result as createScaleAnimation.
        return createScaleAnimation(fromX, toX, fromY, toY, duration, repeatCount);
    }

    /**
     * 匀速旋转，用于加载图标持续转圈（repeatCount 传 Integer.MAX_VALUE）。
     */
    public static Animation createRotateAnimation(float fromDegrees, float toDegrees, long duration, int repeatCount) {
        // Rotates around the centre for the same reason as the scale pivot.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A linear interpolator keeps constant speed, so repeated turns join without slowing at
        // each end.
        animation.setInterpolator(new LinearInterpolator());
        return setup(animation, duration, repeatCount);
    }

    // ---------------------------------------------------------------- 组合

    /**
     * 把几个动画放进一个同时播放的 AnimationSet。
     */
    public static AnimationSet createAnimationSet(Animation... animations) {
        // 各动画保留自己的时长和插值器，整组的时长取最长的一个
        AnimationSet set = new AnimationSet(false);
        // Null entries are skipped; with no animations the set is empty.
        for (Animation animation : animations) {
            if (animation != null) {
                set.addAnimation(animation);
            }
        }
        return set;
    }

    public static AnimationSet combine(Animation... animations) {
        // Same result as createAnimationSet.
        return createAnimationSet(animations);
    }

    public static AnimationSet combineAnimations(Animation... animations) {
        // Same result as createAnimationSet.
        return createAnimationSet(animations);
    }

    public static AnimationSet toAnimationSet(Animation... animations) {
        // Same result as createAnimationSet.
        return createAnimationSet(animations);
    }

    public static AnimationSet buildAnimationSet(Animation... animations) {
        // Same result as createAnimationSet.
        return createAnimationSet(animations);
    }

    // ---------------------------------------------------------------- 属性动画

    /**
     * translationX/translationY 的属性动画；目标 View 用 setTarget 设置。
     */
    public static ObjectAnimator translate(float fromX, float toX, float fromY, float toY,
                                           long duration, int repeatCount) {
        // Built with no target; nothing moves until the caller sets one with setTarget.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY));
        animator.setDuration(duration);
        // 0 plays once; each extra count plays the animation again.
        animator.setRepeatCount(repeatCount);
        return animator;
    }

    /**
     * alpha 的属性动画；目标 View 用 setTarget 设置。
     */
    public static ObjectAnimator alpha(float fromAlpha, float toAlpha, long duration, int repeatCount) {
        // Also built with no target, like translate.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat(View.ALPHA, fromAlpha, toAlpha));
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        return animator;
    }

    /**
     * 让几个属性动画同时播放。
     */
    public static AnimatorSet playTogether(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        // All animators start together; each keeps its own duration.
        set.playTogether(animators);
        return set;
    }

    /**
     * Shared final step for the tween builders: sets duration and repeat count and returns the
     * same object.
     */
    private static Animation setup(Animation animation, long duration, int repeatCount) {
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        return animation;
    }
}
