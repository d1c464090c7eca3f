/*
 * Compound row view that inflates an icon, a label and a MyToggleButton into itself. It fills the
 * icon from the MyToggleIcon styled attribute and the label from the inherited name, then exposes
 * the button's state through getters and setValue.
 */
package cn.fentelin.umanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentelin.umanager.R;

public class MyInputToggleIcon extends MyInput implements MyToggleButton.onToggleListener{
	private Drawable icon;
	private ImageView mytoggle_icon;
	
	private MyToggleButton toggle;//自定义开关
	private TextView mytoggle_tv;
	public MyInputToggleIcon(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating comes before initView, because findViewById only finds these children once the
		// layout is attached to this view.
		LayoutInflater.from(context).inflate(R.layout.view_toggle_icon, this, true);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyToggleIcon);
		// If the icon attribute is absent this is null and the layout's own image stays.
		icon = typedArray.getDrawable(R.styleable.MyToggleIcon_icon);
		typedArray.recycle();
		initView(context);
	}

	private void initView(Context context) {
		mytoggle_icon = findViewById(R.id.mytoggle_icon);
		toggle = findViewById(R.id.mytoggle_tb);
		if (icon != null) {
			mytoggle_icon.setImageDrawable(icon);
		}

		mytoggle_tv = findViewById(R.id.mytoggle_tv);
		// name comes from MyInput; when it is null, the layout's own label text stays.
		if (name != null) {
			mytoggle_tv.setText(name);
		}

	}
	/**
	 * Toggle callback: hands the new flag straight back to the same button's toggleValue.
	 */
	@Override
	public void onToggle(MyToggleButton myToggleButton, boolean flag) {
		myToggleButton.toggleValue(flag);
	}
	
	public MyToggleButton getToggleButton() {
		return toggle;
	}
	
	/**
	 * Boxed value read directly from the button's current toggle state.
	 */
	public Boolean getToggle() {
		return toggle.getToggleValue();
	}
	public void setValue(boolean value) {
		toggle.setValue(value);
	}
	
}
