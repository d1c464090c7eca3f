package cn.fentelin.umanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;

/**
 * A list whose rows slide left to show their delete button (the row's ll_slide_deleted): a swipe
 * to the left opens it, a swipe to the right or a tap on another row closes it.
 */
public class TxSlideRecyclerView extends RecyclerView {
	private float downX;
	private View open;

	public TxSlideRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			View row = findChildViewUnder(e.getX(), e.getY());
			float dx = e.getX() - downX;
			if (row != null && Math.abs(dx) > getWidth() / 8f) {
				slide(row, dx < 0);
				return true;
			}
			if (open != null && open != row) {
				slide(open, false);
			}
		}
		return super.onInterceptTouchEvent(e);
	}

	private void slide(View row, boolean show) {
		View delete = row.findViewById(R.id.ll_slide_deleted);
		if (delete == null) {
			return;
		}
		if (open != null && open != row) {
			open.findViewById(R.id.ll_slide_deleted).setVisibility(GONE);
		}
		delete.setVisibility(show ? VISIBLE : GONE);
		open = show ? row : null;
		if (row instanceof ViewGroup) {
			row.requestLayout();
		}
	}
}
