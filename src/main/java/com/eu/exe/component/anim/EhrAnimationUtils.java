/*
 * Sets a bitmap on an ImageView and runs a Rotate3dAnimation together with a fade from transparent
 * to opaque, both over 500 ms with one shared decelerating interpolator.
 */
package com.eu.exe.component.anim;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * 图片显示动画
 */
public class EhrAnimationUtils {
	private static final int DURATION = 500;

	/**
	 * 以旋转渐现的方式显示图片
	 */
	public static void applyRoation3DOnImageView(ImageView imageView, Bitmap bitmap, boolean reverse) {
		imageView.setImageBitmap(bitmap);
		// The centre passed to Rotate3dAnimation comes from the current size, so on a view not yet
		// laid out it is 0,0.
		float centerX = imageView.getWidth() / 2.0f;
		float centerY = imageView.getHeight() / 2.0f;
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new Rotate3dAnimation(reverse ? -90 : 90, 0, centerX, centerY, 0, reverse));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(DURATION);
		set.setInterpolator(new DecelerateInterpolator());
		imageView.startAnimation(set);
	}
}
