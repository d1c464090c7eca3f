/*
 * Lighter base for plain Activity subclasses. onCreate sets the layout, styles the loading dialog,
 * and then calls initActionBar, initView and initDate in that order, but it sets up no handler or
 * status-bar color. getResources keeps the same font-scale and locale pinning as BaseActivity, and
 * the class adds helpers to toggle or hide the soft keyboard.
 */
package cn.fentelin.umanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.Configurations;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.http.Tip;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity1 extends Activity {
    protected Format model_int = new DecimalFormat("00");
    /**
     * Built in a field initializer with this activity as its context. It is styled in onCreate.
     */
    protected ZLoadingDialog dialog = new ZLoadingDialog(this);

    private Map<Integer, Integer> height = new HashMap<>();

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
        initActionBar();
        initView();
        initDate();
    }

    /**
     * onCreate here does not color the status bar, so this hook and getAlpha only matter to
     * subclasses that call them.
     */
    protected int getActionBarColor(){
        return getResources().getColor(R.color.app_tool);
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
        // Example: a font scale of 0.85 or a system locale different from the app's chosen one
        // triggers a rebuild with default settings and the app locale.
        if (isScale || !configuration.locale.equals(Configurations.getCurLocale(this))) {
            configuration = new Configuration();
            configuration.setToDefaults(); // 设置默认
            configuration.locale = Configurations.getCurLocale(this);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    protected int getAlpha(){
        return 0;
    }
    abstract int getLayout();

    abstract void initActionBar();

    abstract void initView();

    abstract void initDate();

    protected void showAndHide(View showView, View hideView) {
        Constants.showAndHide(showView,hideView);
    }

    /**
     * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
     */
    protected void toggleKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view. When nothing has focus, nothing
        // happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the shared loading tip when the activity is destroyed.
        Tip.hideLoading();
    }
}
