/*
 * Animates a view's height in pixels from one value to another over 300 ms.
 */
package cn.fentelin.umanager.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Folds a view open or shut by animating its height.
 */
public class CircularAnim {
	private static final long DURATION = 300;

	public static void changeViewHeightAnimatorStart(final View view, int from, int to) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(DURATION);
		animator.addUpdateListener(animation -> {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Each frame writes the height back through setLayoutParams so a new layout pass is
			// requested.
			params.height = (int) animation.getAnimatedValue();
			view.setLayoutParams(params);
		});
		animator.start();
	}
}
