package cn.fentelin.umanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.fentelin.umanager.R;

/**
 * A labelled switch row: MyInputToggleIcon whose label can be changed.
 */
public class MyInputToggle extends MyInputToggleIcon {

	public MyInputToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setName(String name) {
		this.name = name;
		((TextView) findViewById(R.id.mytoggle_tv)).setText(name);
	}
}
