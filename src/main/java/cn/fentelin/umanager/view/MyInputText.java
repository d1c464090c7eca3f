package cn.fentelin.umanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.fentelin.umanager.R;

/**
 * A label and a value in one row; a tap on the row picks the value, unless setNo_input(true)
 * marks it as fixed (the arrow goes).
 */
public class MyInputText extends MyInput {
	private TextView myedittext_tv, myedittext_et, myedittext_arrow;

	public MyInputText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_mymessage, this, true);
		myedittext_tv = findViewById(R.id.myedittext_tv);
		myedittext_et = findViewById(R.id.myedittext_et);
		myedittext_arrow = findViewById(R.id.myedittext_arrow);
		myedittext_arrow.setVisibility(View.VISIBLE);
		if (name != null) {
			myedittext_tv.setText(name);
		}
	}

	public String getName() {
		return myedittext_tv.getText().toString();
	}

	public void setName(String name) {
		this.name = name;
		myedittext_tv.setText(name);
	}

	public String getMsg() {
		return myedittext_et.getText().toString();
	}

	public void setMsg(String msg) {
		myedittext_et.setText(msg);
	}

	public void setNo_input(boolean no_input) {
		myedittext_arrow.setVisibility(no_input ? View.GONE : View.VISIBLE);
	}
}
