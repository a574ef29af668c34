/*
 * Supplies two kinds of animation. The create methods return unstarted view Animations that
 * combine a fade with a scale around a pivot, each lasting MEDIUM; the caller must apply them to a
 * view. The set methods build property animators lasting 2000 ms and start them on the given view
 * at once. Every set method ends on the view's resting values: alpha 1, scale 1, and zero
 * translation and rotation.
 */
package com.torvivel.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Animation的获取类
 */
public class AnimationUtil {

	/**
	 * Duration in milliseconds used only by the create methods; the set methods hard-code 2000.
	 */
	private static final long MEDIUM = 500;
	/**
	 * 弹出层打开的放大动画(近处打开)
	 */
	public static Animation createZoomInNearAnim() {
		// false means each child keeps its own interpolator: linear for the fade and decelerate
		// for the scale.
		AnimationSet ret = new AnimationSet(false);
		// alpha
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new LinearInterpolator());
		ret.addAnimation(anim);
		// scale out
		anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new DecelerateInterpolator());
		ret.addAnimation(anim);

		return ret;
	}

	/**
	 * 弹出层关闭的放大动画(远处关闭)
	 */
	public static Animation createZoomInAwayAnim() {
		AnimationSet ret = new AnimationSet(false);
		// alpha
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new DecelerateInterpolator());
		ret.addAnimation(anim);
		// scale in
		anim = new ScaleAnimation(1f, 3f, 1f, 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new DecelerateInterpolator());
		ret.addAnimation(anim);
		return ret;
	}

	/**
	 * 弹出层打开的缩小动画(近处打开)
	 */
	public static Animation createZoomOutNearAnim() {
		AnimationSet ret = new AnimationSet(false);
		// alpha
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new LinearInterpolator());
		ret.addAnimation(anim);
		// scale out
		anim = new ScaleAnimation(3f, 1f, 3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new DecelerateInterpolator());
		ret.addAnimation(anim);

		return ret;
	}

	/**
	 * 弹出层关闭的缩小动画(远处关闭)
	 */
	public static Animation createZoomOutAwayAnim() {
		AnimationSet ret = new AnimationSet(false);
		// alpha
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new DecelerateInterpolator());
		ret.addAnimation(anim);
		// scale in
		anim = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new DecelerateInterpolator());
		ret.addAnimation(anim);
		return ret;
	}

	/**
	 * 弹出层打开的扇形动画（展开效果）,
	 * 
	 * @param degree 角度（弧度制）
	 */

	public static Animation createPanInAnim(float degree) {
		AnimationSet ret = new AnimationSet(false);

		// alpha
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new LinearInterpolator());
		ret.addAnimation(anim);

		// pan out
		float pX = (float) (1.0 - Math.cos(degree)) / 2.0f;
		float pY = (float) (1.0 + Math.sin(degree)) / 2.0f;
		// Scales only from 0.8, so the view grows by a fifth while fading in.
		anim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, pX, Animation.RELATIVE_TO_SELF, pY);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new DecelerateInterpolator());
		ret.addAnimation(anim);
		return ret;
	}

	/**
	 * 弹出层关闭的扇形动画（收起效果）,
	 * 
	 * @param degree 角度（弧度制）
	 */

	public static Animation createPanOutAnim(float degree) {
		AnimationSet ret = new AnimationSet(false);

		// alpha
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new DecelerateInterpolator());
		ret.addAnimation(anim);
		// pan in
		float pX = (float) (1.0 + Math.cos(degree)) / 2.0f;
		float pY = (float) (1.0 - Math.sin(degree)) / 2.0f;
		anim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, pX, Animation.RELATIVE_TO_SELF, pY);
		anim.setDuration(MEDIUM);
		anim.setInterpolator(new DecelerateInterpolator());
		ret.addAnimation(anim);
		return ret;
	}



	public static void setFadeInAnimation(View view) {
		// The property name is resolved to the view's alpha setter. Because the first value is 0,
		// the view turns fully transparent as soon as the animation starts.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
		animator.setDuration(2000);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}

	public static void setSlideRightAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		// setDuration returns the animator, which allows the chaining. Translation values are in
		// pixels, so the view starts 300 px to the right of its place.
		ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationX", 300, 0).setDuration(2000);
		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(2000);
		// An interpolator set on the AnimatorSet is passed down to the child animators.
		set.setInterpolator(new DecelerateInterpolator());
		// with makes both animators start together.
		set.play(slide).with(fade);
		set.start();
	}

	public static void setSlideLeftAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationX", -300, 0).setDuration(2000);
		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(2000);
		set.setInterpolator(new DecelerateInterpolator());
		set.play(slide).with(fade);
		set.start();
	}

	public static void setSlideTopAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(2000);
		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(2000);
		set.setInterpolator(new DecelerateInterpolator());
		set.play(slide).with(fade);
		set.start();
	}

	public static void setSlideBottomAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(2000);
		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(2000);
		set.setInterpolator(new DecelerateInterpolator());
		set.play(slide).with(fade);
		set.start();
	}

	public static void setNewsPaperAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		// Several values act as evenly spaced keyframes: the view turns from 1080 to 0 degrees,
		// three full turns, with a step every two thirds of a second.
		ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360, 0).setDuration(2000);
		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(2000);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.5f, 1).setDuration(2000);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.5f, 1).setDuration(2000);
		set.setInterpolator(new DecelerateInterpolator());
		// The two play calls are not linked by before or after, so all four animators start when
		// the set starts.
		set.play(scaleX).with(scaleY);
		set.play(rotate).with(fade);
		set.start();
	}

	public static void setFallAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(2000);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(2000);
		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(2000);
		set.setInterpolator(new DecelerateInterpolator());
		set.play(scaleX).with(scaleY);
		// A lone play with no ordering links also starts the fade at time zero, together with the
		// scales.
		set.play(fade);
		set.start();
	}

	public static void setSideFallAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(2000);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(2000);
		ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", 25, 0).setDuration(2000);
		// Starts 80 px to the right and 25 degrees rotated, then settles into place while
		// shrinking from 2x.
		ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationX", 80, 0).setDuration(2000);
		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(2000);
		set.setInterpolator(new DecelerateInterpolator());
		set.play(scaleX).with(scaleY);
		set.play(rotate).with(translate);
		set.play(fade);
		set.start();
	}

	public static void setShakeAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		// Every argument, fractional ones included, is a translationX keyframe in pixels spaced
		// evenly over 2000 ms, so the view swings between about -25 and 25 and comes back to 0.
		ObjectAnimator shake = ObjectAnimator.ofFloat(view, "translationX", 0, 0.1f, -25, .26f, 25, .42f, -25, .58f, 25, .74f, -25, .90f, 1, 0).setDuration(2000);
		set.setInterpolator(new DecelerateInterpolator());
		set.play(shake);
		set.start();
	}

	public static void setFlipHAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		// Turns about the vertical axis from edge-on (-90) to facing the viewer.
		ObjectAnimator flip = ObjectAnimator.ofFloat(view, "rotationY", -90, 0).setDuration(2000);
		set.setInterpolator(new DecelerateInterpolator());
		set.play(flip);
		set.start();
	}

	public static void setFlipVAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		// The same turn as setFlipHAnimation, but about the horizontal axis.
		ObjectAnimator flip = ObjectAnimator.ofFloat(view, "rotationX", -90, 0).setDuration(2000);
		set.setInterpolator(new DecelerateInterpolator());
		set.play(flip);
		set.start();
	}

	public static void setRotateBottomAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		// Tilts back from 90 degrees about the horizontal axis while rising from 300 px below.
		ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotationX", 90, 0).setDuration(2000);
		ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(2000);
		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(2000);
		set.setInterpolator(new DecelerateInterpolator());
		set.play(rotate).with(slide);
		set.play(fade);
		set.start();
	}

	public static void setRotateLeftAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotationY", 90, 0).setDuration(2000);
		ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationX", -300, 0).setDuration(2000);
		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(2000);
		// No interpolator is set here, so the animators keep the ValueAnimator default,
		// accelerate-decelerate.
		set.play(rotate).with(slide);
		set.play(fade);
		set.start();
	}

	public static void setSlitAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		// Five keyframes 500 ms apart: the view holds almost edge-on (88) from 0.5 s to 1 s, then
		// opens to 0. The four fade values fall about 667 ms apart.
		ObjectAnimator slit = ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45, 0).setDuration(2000);
		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.4f, 0.8f, 1f).setDuration(2000);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 0.5f, 0.9f, 0.9f, 1f).setDuration(2000);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 0.5f, 0.9f, 0.9f, 1f).setDuration(2000);
		set.play(slit).with(fade);
		set.play(scaleX).with(scaleY);
		set.start();
	}
}
