/*
 * Row view showing a label, an icon and up to two extra text fields, all read from the MyMore
 * styled attributes. Each extra field is hidden with GONE when its text is empty and shown with
 * its text otherwise. setName2 lets calling code change the second field later under the same
 * show/hide rule.
 */
package cn.fentelin.umanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.TextUtil;

public class MyMore extends MyInput{
	private String name1,name2;
	private Drawable src;
	private TextView mymore_name1,mymore_name2,myedittext_tv;
	private ImageView mymore_src;
	public MyMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyMore);
		// A missing attribute gives null here; initView then keeps the layout's image, or treats
		// the text as empty.
		src = typedArray.getDrawable(R.styleable.MyMore_icon);
		name1 = typedArray.getString(R.styleable.MyMore_name1);
		name2 = typedArray.getString(R.styleable.MyMore_name2);
		typedArray.recycle();
		initView(context);
	}

	private void initView(Context context) {
		// The views must be inflated before the findViewById calls below, or those lookups find
		// nothing.
		LayoutInflater.from(context).inflate(R.layout.view_more, this, true);
		mymore_src=findViewById(R.id.mymore_src);
		myedittext_tv=findViewById(R.id.myedittext_tv);
		mymore_name1=findViewById(R.id.mymore_name1);
		mymore_name2=findViewById(R.id.mymore_name2);

		if (name != null) {
			myedittext_tv.setText(name);
		}
		if (src != null) {
			mymore_src.setImageDrawable(src);
		}
	
		// GONE means an empty field takes no space in the row. VISIBLE is set explicitly in the
		// else branch, so the field shows even if the layout starts it hidden.
		if(TextUtil.isEmpty(name1)) {
			mymore_name1.setVisibility(View.GONE);
		}else {
			mymore_name1.setVisibility(View.VISIBLE);
			mymore_name1.setText(name1);
		}
		if(TextUtil.isEmpty(name2)) {
			mymore_name2.setVisibility(View.GONE);
		}else {
			mymore_name2.setVisibility(View.VISIBLE);
			mymore_name2.setText(name2);
		}
	}
	
	/**
	 * Only usable after construction, because it relies on mymore_name2 from initView. It stores
	 * the text and reapplies the same empty-means-GONE rule.
	 */
	public void setName2(String name2) {
		this.name2=name2;
		if(TextUtil.isEmpty(name2)) {
			mymore_name2.setVisibility(View.GONE);
		}else {
			mymore_name2.setVisibility(View.VISIBLE);
			mymore_name2.setText(name2);
		}
	}
}
