/*
 * Base activity whose onCreate loads the app configuration, sets the layout from getLayout, colors
 * the status bar, and styles the loading dialog. It then calls initActionBar, initView and
 * initDate, in that order, so subclasses can use in initDate the views they found in initView.
 * getResources pins the font scale to 1 and the locale to the app's chosen locale. MyHandler
 * forwards messages to handleMessageInfo only while the activity is alive and not finishing.
 */
package cn.fentelin.umanager.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.Configurations;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.http.Tip;

import com.trello.rxlifecycle2.components.RxActivity;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseActivity extends RxActivity {

    /**
     * Stays null until a subclass calls initHandler, which must happen before anything posts to
     * it. onDestroy drops any messages still queued.
     */
    public MyHandler commHandler;
    /**
     * Formats integers to at least two digits, for example 5 becomes "05".
     */
    protected Format model_int = new DecimalFormat("00");
    /**
     * Built in a field initializer with this activity as its context, before onCreate runs. It is
     * styled in onCreate.
     */
    protected ZLoadingDialog dialog = new ZLoadingDialog(this);

    private Map<Integer, Integer> height = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configurations.loadData(this, true);
        setContentView(getLayout());
        // Color and alpha come from overridable hooks. By default they are the app_tool color and
        // 0.
        StatusBarCompat.setStatusBarColor(this, getActionBarColor(),getAlpha());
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
        // Runs on every getResources call. Example: a system font scale of 1.3 makes isScale true,
        // so the configuration is rebuilt from defaults (scale 1) with the app locale, and text
        // sizes stay unscaled.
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
    /**
     * The four abstract hooks are called exactly once each, from onCreate.
     */
    abstract int getLayout();

    abstract void initActionBar();

    abstract void initView();

    abstract void initDate();

    protected void showAndHide(View showView, View hideView) {
        Constants.showAndHide(showView,hideView);
    }

    protected void setModelPassword(EditText editText) {
        // Masks the field's characters as password dots.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the shared loading tip so it does not outlive this activity.
        Tip.hideLoading();
        if (commHandler != null) {
            // Passing null removes every pending callback and message for this handler.
            commHandler.removeCallbacksAndMessages(null);
        }
    }

    protected void initHandler() {
        commHandler = new MyHandler(this);
    }
    /**
     * A static class holding only a weak reference, so queued messages do not keep a destroyed
     * activity in memory. A message that arrives after the activity is gone or finishing is
     * dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<BaseActivity> mBaseActivityWeakReference;

        public MyHandler(BaseActivity activity) {
            mBaseActivityWeakReference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity baseActivity = mBaseActivityWeakReference.get();
            if (baseActivity != null && !baseActivity.isFinishing()) {
                baseActivity.handleMessageInfo(msg);
            }
        }
    }

    /**
     * Does nothing by default. Subclasses override it to act on their own message codes.
     */
    public void handleMessageInfo(Message msg) {
    }
}
