/*
 * Starts translationX animations on views, over 200 ms unless a duration is given.
 */
package com.caldara.mall.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class ObjectAnimatorUtil {
/**
 * Shared by every view: the one-argument overload starts from the last target it was given, so
 * calls with 100 and then 300 animate 0→100 and then 100→300.
 */
static int fromX=0;

	public static void setTranslationX(View view, int fromX, int toX,int time) {
		ObjectAnimator.ofFloat(view, "translationX", fromX, toX).setDuration(time).start();

	}
	public static void setTranslationX(View view, int fromX, int toX) {
		ObjectAnimator.ofFloat(view, "translationX", fromX, toX).setDuration(200L).start();

	}
	public static void setTranslationX(View view, int toX) {
		ObjectAnimator.ofFloat(view, "translationX", fromX, toX).setDuration(200L).start();
		fromX=toX;
	}
}
