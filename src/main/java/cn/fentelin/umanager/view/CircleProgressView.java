/*
 * Draws a ring-shaped gauge: a full circle in the lines colour with an arc in the app_tool colour
 * over it for a 0 to 100 value. setProgress animates from the value now shown to the new one by
 * calling setProgress_no on each frame, and setProgress_no clamps, stores and redraws.
 */
package cn.fentelin.umanager.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.fentelin.umanager.R;

/**
 * A round gauge: a grey ring with an arc for 0 to 100 percent. setProgress moves the arc there
 * smoothly, setProgress_no at once.
 */
public class CircleProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float progress;
	private ValueAnimator animator;

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setProgress(float progress) {
		if (animator != null) {
			// Cancelling first stops an older animation from writing its frames over the new one.
			animator.cancel();
		}
		// Starts from the value now shown, which may be mid-animation, so the arc moves on without
		// jumping.
		animator = ValueAnimator.ofFloat(this.progress, progress).setDuration(500);
		animator.addUpdateListener(animation -> setProgress_no((float) animation.getAnimatedValue()));
		animator.start();
	}

	public void setProgress_no(float progress) {
		// Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses the shorter side so the circle fits; the stroke is a tenth of it.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10f;
		paint.setStrokeWidth(stroke);
		// Insets by a full stroke, so half a stroke of margin remains. For 200x100: size 100,
		// stroke 10, oval (60, 10, 140, 90).
		oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
				(getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
		paint.setColor(getResources().getColor(R.color.lines));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(getResources().getColor(R.color.app_tool));
		// Starts at -90 degrees, the top, and sweeps 3.6 degrees per percent, so 50 gives 180.
		canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
	}
}
