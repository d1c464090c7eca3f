package cn.fentelin.umanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.fentelin.umanager.R;

/**
 * Base of the app's input rows: a horizontal row that reads its label from the "name" attribute.
 * Subclasses inflate their own children into it.
 */
public class MyInput extends LinearLayout {
	protected String name;

	public MyInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyInput);
		name = typedArray.getString(R.styleable.MyInput_name);
		typedArray.recycle();
	}
}
