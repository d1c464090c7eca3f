/*
 * Shows an upgrade progress dialog and closes it once the server reports the target version of the
 * "version-unas" package as installed. The Builder collects the size, target version, isNew flag
 * and callbacks, then constructs the dialog with either its theme or the default style. The
 * dialog's show() queues one message of each kind on mHandler, and handleMessage routes them to
 * pollProgress and pollInstalled. Each of these posts an async request and queues its own next
 * message from the response callback. pollProgress writes to the ProgressBar and TextView, while
 * pollInstalled flips isNew and dismisses the dialog. dismiss() clears every queued message.
 */
package cn.fentelin.umanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.App.AppProgress;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.utils.Constants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

/**
 * Upgrade progress dialog. While shown, it polls the server every 2 seconds in two loops: one for
 * download progress and one for the installed version. Dismissing it ends both.
 */
public class DialogUpgradeProgress extends Dialog implements View.OnClickListener{
    /**
     * Copied from the Builder; requests are bound to it and the text colors are read through its
     * resources.
     */
    private Context context;

    /**
     * Both are applied to the window in onCreate and default to WRAP_CONTENT through the Builder.
     */
    private int width;
    private int height;
    private int progress;
    private CharSequence link_title;
    private boolean hideSubtitle = false;
    private boolean showBoldText = true;

    /**
     * Target version that pollInstalled compares, by exact string equality, with the version the
     * server returns.
     */
    private String version = "";
    /**
     * Once true, pollInstalled stops queueing itself; the Builder can also preset it.
     */
    private boolean isNew = false;


    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;
    private DismissCallback dismissCallback;
    private CharSequence error1;
    private ProgressBar progressBar;
    private TextView progress_tv;

    /**
     * These codes are only used as msg.what values, so they just have to differ from each other.
     */
    private static final int MSG_POLL_INSTALLED = 333;
    private static final int MSG_POLL_PROGRESS = 323;

    public interface ConfirmCallback{
        void confirm();
    }

    public interface CancelCallback{
        void cancel();
    }
    public interface DismissCallback{
        void dismiss();
    }
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * dialog, so the queued polls start on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_POLL_INSTALLED:
                    pollInstalled();
                    break;
                case MSG_POLL_PROGRESS:
                    pollProgress();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Sends an Apps_PROGRESS request with no payload and maps the downloading percentage onto the
     * bar and label.
     */
    private void pollProgress() {
        OkHttps.async(Constants.getUrl())
                .bind(context)
                .setBodyPara(JSON.toJSON(new Params(Constants.Apps_PROGRESS, null, Constants.token))).setOnResBody((result) -> {
            // The key is renamed in the raw text before parsing so that it fills AppProgress's
            // package_name field; for example {"package":"version-unas"} becomes
            // {"package_name":"version-unas"}.
            JSONObject jsonObject = JSON.parseObject(result.toString().replace("\"package\"","\"package_name\""));
            if (jsonObject.getInteger("err")==0  ){
                AppProgress appProgress = JSON.toJavaObject(jsonObject.getJSONObject("results"), AppProgress.class);
                // Progress reported for any other package changes no view, but the loop still
                // reschedules itself below.
                if (appProgress.getPackage_name().equals("version-unas")){
                    // At exactly 100 the bar is filled and the label changes to fixed text, while
                    // the text color stays as last set.
                    if (100 == appProgress.getDownloading()){
                        progressBar.setProgress(appProgress.getDownloading());
                        progress_tv.setText("安装中");
                    }else {
                        // The color switches on the value: 41 gives white and 40 gives
                        // main_unselect.
                        if (appProgress.getDownloading()>40) {
                            progress_tv.setTextColor(context.getResources().getColor(R.color.white));
                        }else {
                            progress_tv.setTextColor(context.getResources().getColor(R.color.main_unselect));
                        }
                        progressBar.setProgress(appProgress.getDownloading());
                        progress_tv.setText(appProgress.getDownloading()+"%");
                    }
                }
            }
            // This reschedules after every response, including ones with a nonzero err, so this
            // loop keeps running while the dialog is shown.
            if (isShowing()) {
                mHandler.sendEmptyMessageDelayed(MSG_POLL_PROGRESS,2000);
            }
        }).post();

    }

    /**
     * Asks the server for the installed info of "version-unas". When its version equals the
     * target, the dialog is closed.
     */
    private void pollInstalled() {
        JSONObject par  = new JSONObject();
        par.put("package","version-unas");
        OkHttps.async(Constants.getUrl())
                .bind(context)
                .setBodyPara(JSON.toJSON(new Params(Constants.Apps_INSTALLED, par, Constants.token))).setOnResBody((result) -> {
            JSONObject jsonObject = JSON.parseObject(result.toString());
            if (jsonObject.getInteger("err")==0 ){
                JSONObject results = jsonObject.getJSONObject("results");
                if (version.equals(results.getString("version"))){
                    // This is set before dismissing so that the reschedule check below sees it and
                    // stops.
                    isNew = true;
                    // The caller's callback runs before the dialog itself is dismissed.
                    dismissCallback.dismiss();
                    dismiss();
                }
            }
            // The hasMessages check keeps this to a single pending poll. Setting isNew, or
            // dismissing the dialog, ends the loop. If the Builder set isNew to true, only the one
            // request sent by show() is made.
            if (!mHandler.hasMessages(MSG_POLL_INSTALLED) && !isNew && isShowing()){
                mHandler.sendEmptyMessageDelayed(MSG_POLL_INSTALLED,2000);
            }
        }).post();

    }

    /**
     * Takes the Builder's theme; the other constructor uses common_dialog_style.
     */
    public DialogUpgradeProgress(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        readValueFromBuilder(builder);
    }

    public DialogUpgradeProgress(Context context, Builder builder) {
        super(context, R.style.common_dialog_style);
        readValueFromBuilder(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade_progress);
        // Sizing is applied after the content view is set, using the Builder's width and height.
        getWindow().setLayout(width, height);
        initView();
    }

    /**
     * onCreate runs inside super.show(), before show() queues the first polls, so these views
     * exist when the first response arrives.
     */
    private void initView() {
        progressBar = findViewById(R.id.progress);
        progress_tv = findViewById(R.id.progress_tv);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Passing null removes every pending message, which ends both loops. A request already in
        // flight still gets its callback, but isShowing() is then false, so it does not queue
        // another one.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * themeResId is not copied because it has already gone to the Dialog constructor.
     */
    private void readValueFromBuilder(Builder builder) {
        this.context = builder.context;
        this.width = builder.width;
        this.height = builder.height;
        this.confirmCallback = builder.confirmCallback;
        this.cancelCallback = builder.cancelCallback;
        this.version = builder.version;
        this.isNew = builder.isNew;
        this.dismissCallback = builder.dismissCallback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_submit:
                if (confirmCallback != null) {
                    confirmCallback.confirm();
                }
                dismiss();
                break;
            case R.id.dialog_cancel:
                if (cancelCallback != null) {
                    cancelCallback.cancel();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the dialog settings. show() turns them into a dialog and displays it.
     */
    public static class Builder {

        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private String version = "";
        private boolean isNew = false;

        private ConfirmCallback confirmCallback;
        private CancelCallback cancelCallback;
        private DismissCallback dismissCallback;

        private Context context;
        /**
         * -1 means no theme; show() only uses the themed constructor for values above 0.
         */
        private int themeResId = -1;


        public Builder(Context context) {
            this.context = context;
        }
        public Builder(Context context,int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }


        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }
        public Builder setNew(boolean aNew) {
            isNew = aNew;
            return this;
        }

        public Builder setDismissCallback(DismissCallback dismissCallback) {
            this.dismissCallback = dismissCallback;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setConfirmCallback(ConfirmCallback confirmCallback) {
            this.confirmCallback = confirmCallback;
            return this;
        }
        public Builder setCancelCallback(CancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        /**
         * Each call creates and shows a new dialog and returns nothing, so the caller keeps no
         * reference to it.
         */
        public void show() {
            if (themeResId > 0) {
                DialogUpgradeProgress build = new DialogUpgradeProgress(context, themeResId, this);
                build.show();
            } else {
                DialogUpgradeProgress dialog = new DialogUpgradeProgress(context, this);
                dialog.show();
            }
        }

    }

    @Override
    public void show() {
        super.show();
        // The first round of both polls is queued right away with no delay; later rounds come from
        // the callbacks every 2 seconds.
        mHandler.sendEmptyMessage(MSG_POLL_PROGRESS);
        mHandler.sendEmptyMessage(MSG_POLL_INSTALLED);
    }
}
