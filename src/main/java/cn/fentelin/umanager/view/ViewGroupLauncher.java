package cn.fentelin.umanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The first-run guide: shows its child pages one at a time, a tap moves to the next, and a tap on
 * the last page ends the guide.
 */
public class ViewGroupLauncher extends FrameLayout {
	private onLaunchListener onLaunchListener;
	private int page;

	public interface onLaunchListener {
		void onLaunch();
	}

	public ViewGroupLauncher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(v -> next());
	}

	public void setOnLaunchListener(onLaunchListener onLaunchListener) {
		this.onLaunchListener = onLaunchListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		show(0);
	}

	private void next() {
		if (page < getChildCount() - 1) {
			show(page + 1);
		} else if (onLaunchListener != null) {
			onLaunchListener.onLaunch();
		}
	}

	private void show(int page) {
		this.page = page;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
		}
	}
}
