package cn.fentelin.umanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * An on/off switch. A tap flips it and tells the listener; setValue sets it quietly, so screens
 * can show loaded values without sending them back.
 */
public class MyToggleButton extends ToggleButton {
	private onToggleListener listener;

	public interface onToggleListener {
		void onToggle(MyToggleButton myToggleButton, boolean on);
	}

	public MyToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnToggleListener(onToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public void toggle() {
		toggleValue(!isChecked());
	}

	/** Sets the state and tells the listener when it changed. */
	public void toggleValue(boolean value) {
		if (value != isChecked()) {
			setChecked(value);
			if (listener != null) {
				listener.onToggle(this, value);
			}
		}
	}

	public void setValue(boolean value) {
		setChecked(value);
	}

	public boolean getToggleValue() {
		return isChecked();
	}
}
