/*
 * Builds a row with a label and an editable field from view_myedittext. The label comes from the
 * inherited name attribute or setName; the field's text is read and written through getMsg and
 * setMsg.
 */
package cn.fentelin.umanager.view;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import cn.fentelin.umanager.R;

/**
 * A label and a text field in one row.
 */
public class MyInputEdittext extends MyInput {
	private TextView myedittext_tv;
	private EditText myedittext_et;

	public MyInputEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this row makes the inflated children its own, so the findViewById calls
		// that follow must come after it.
		LayoutInflater.from(context).inflate(R.layout.view_myedittext, this, true);
		myedittext_tv = findViewById(R.id.myedittext_tv);
		myedittext_et = findViewById(R.id.myedittext_et);
		// Without the attribute, the layout's own label text stays.
		if (name != null) {
			myedittext_tv.setText(name);
		}
	}

	public String getMsg() {
		return myedittext_et.getText().toString();
	}

	public void setMsg(String msg) {
		myedittext_et.setText(msg);
	}

	public void setName(String name) {
		myedittext_tv.setText(name);
	}

	public void setHint(String hint) {
		myedittext_et.setHint(hint);
	}

	/**
	 * Masks typed characters as dots; nothing in this class turns masking off again.
	 */
	public void setModelPassword() {
		myedittext_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public EditText getMyedittext_et() {
		return myedittext_et;
	}
}
