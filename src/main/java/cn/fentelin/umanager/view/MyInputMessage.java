/*
 * Builds a row with a label and a display-only value from view_mymessage, setting the label once
 * from the name attribute.
 */
package cn.fentelin.umanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.fentelin.umanager.R;

/**
 * A label and a read-only value in one row.
 */
public class MyInputMessage extends MyInput {
	private TextView myedittext_et;

	public MyInputMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_mymessage, this, true);
		myedittext_et = findViewById(R.id.myedittext_et);
		// The label is looked up only here and not kept, so this class can't change it later.
		if (name != null) {
			((TextView) findViewById(R.id.myedittext_tv)).setText(name);
		}
	}

	public void setMsg(String msg) {
		myedittext_et.setText(msg);
	}
}
