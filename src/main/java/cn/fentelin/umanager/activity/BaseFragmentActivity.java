/*
 * Base for FragmentActivity subclasses. onCreate sets the layout, styles the loading dialog,
 * colors the status bar, and then calls initActionBar, initView and initDate in that order.
 * getResources pins font scale and locale the same way as the other base activities. It also
 * offers keyboard toggle and hide helpers.
 */
package cn.fentelin.umanager.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.Configurations;
import cn.fentelin.umanager.utils.http.Tip;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Built with this activity as its context before onCreate, and styled in onCreate.
     */
    protected ZLoadingDialog dialog = new ZLoadingDialog(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(getResources().getColor(R.color.app_tool))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(getResources().getColor(R.color.app_tool))  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
        // Here the status bar is colored after the dialog is styled, but still before the three
        // init hooks run.
        StatusBarCompat.setStatusBarColor(this, getActionBarColor(), getAlpha());
        initActionBar();
        initView();
        initDate();
    }

    /**
     * Package-private, unlike the protected versions in the other bases, so only subclasses in
     * this package can override it.
     */
    int getActionBarColor() {
        return getResources().getColor(R.color.app_tool);
    }

    abstract int getLayout();


    abstract void initActionBar();

    abstract void initView();

    abstract void initDate();

    protected void toggleKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 系统字体大小改变时，应用字体大小不改变
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // 非默认值，或者改变之后的默认值，就进行还原
        boolean isScale = configuration.fontScale != 1;
        // Example: a font scale of 1.15 makes isScale true, so the configuration is reset to
        // defaults with the app locale.
        if (isScale || !configuration.locale.equals(Configurations.getCurLocale(this))) {
            configuration = new Configuration();
            configuration.setToDefaults(); // 设置默认
            configuration.locale = Configurations.getCurLocale(this);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Does nothing unless the input method is active and a focused view has a window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected int getAlpha(){
        return 0;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the shared loading tip when the activity is destroyed.
        Tip.hideLoading();
    }
}
