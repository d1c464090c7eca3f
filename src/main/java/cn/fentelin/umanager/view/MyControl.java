package cn.fentelin.umanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tile of the Control tab: an icon above its label.
 */
public class MyControl extends TextView {

	public MyControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
