/*
 * Shows the bundled privacy policy with Cancel and Confirm buttons and a consent checkbox, and
 * gates entry to the rest of the app. Confirm continues only when the box is ticked: it records
 * through Configurations that the app has launched, then toMain chooses the guide screen on a
 * first run or the device selection screen otherwise, starts it with the task cleared and finishes
 * this screen. Cancel and the back icon just finish, so no consent is recorded. The WebView gets
 * the same settings, clients and asset page as in ActivityPolicy, and its cache is cleared in
 * onDestroy.
 */
package cn.fentelin.umanager.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.Configurations;
import cn.fentelin.umanager.utils.ToastUtils;

import qiu.niorgai.StatusBarCompat;

public class ActivityPolicyShow extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ActivityPolicyShow";
    private WebView webView;
    private Button mBtnCancle;
    private Button mBtnConfirm;
    private AppCompatCheckBox mAppCompatCheckBox;

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    int getLayout() {
        return R.layout.activity_policy_show;
    }

    @Override
    void initDate() {

    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The throwaway LinearLayout parent with attachToRoot false only supplies layout
            // params; setCustomView attaches the view.
            @SuppressLint("InflateParams") View root = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(root);
            TextView tv_title = root.findViewById(R.id.action_tv_title);
            tv_title.setText(R.string.policy);
            TextView tv_done = findViewById(R.id.action_r_tv1);
            tv_done.setVisibility(View.GONE);
            root.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
        }
    }

    @Override
    void initView() {
        mBtnCancle = findViewById(R.id.btn_cancel);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mAppCompatCheckBox = findViewById(R.id.check_box);
        // Both buttons share onClick, which tells them apart by view id.
        mBtnCancle.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new ExampleWebViewClient());
        webView.setWebChromeClient(new ExampleWebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Cache limit of 8 MiB: 1024 * 1024 * 8 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        String name = nameForLocale();
        // Loads the page from the APK's assets folder, not from the network.
        webView.loadUrl("file:///android_asset/" + name);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match no case and do nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                // Returning here leaves the screen open with nothing stored until the box is
                // ticked.
                if (!mAppCompatCheckBox.isChecked()) {
                    ToastUtils.showIsShort("请阅读，勾选用户隐私协议");
                    return;
                }
                // Consent is stored before leaving; toMain then reads the separate IS_FIRST flag
                // to pick where to go.
                Configurations.setLaunched(ActivityPolicyShow.this);
                toMain();
                break;
        }
    }

    private void toMain() {
        SharedPreferences prefs = Configurations.getSP(this);
        Intent intent;
        // IS_FIRST defaults to true when no value is stored, so a fresh install with an empty
        // preferences file goes to ActivityGuide; once false has been stored, the user lands on
        // ActivityDeviceSelect instead.
        if (prefs.getBoolean(Configurations.IS_FIRST, true)) {
            intent = new Intent(this, ActivityGuide.class);
        } else {
            intent = new Intent(this, ActivityDeviceSelect.class);
        }
        // setFlags replaces any flags already on the intent, leaving FLAG_ACTIVITY_CLEAR_TASK as
        // the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishing here makes sure this consent screen does not stay behind the next one.
        finish();
    }

    private class ExampleWebViewClient extends WebViewClient {

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Reject pages whose certificate cannot be verified
            handler.cancel();
        }

        /**
         * Links open inside this same WebView; returning true tells WebView the URL has been
         * handled here.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e(TAG, "onPageStarted onPageStarted");
        }

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.e(TAG, "onLoadResource onLoadResource");
        }

        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            Log.e(TAG, "onPageCommitVisible onPageCommitVisible");
        }
    }

    /**
     * Adds nothing of its own; progress goes straight to the default implementation.
     */
    private class ExampleWebChromeClient extends WebChromeClient {

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        // After the superclass teardown, the cache is cleared including its disk files; this
        // relies on initView having set webView.
        super.onDestroy();
        //清空缓存
        webView.clearCache(true);
    }

    /**
     * Returns the same asset name for every locale.
     */
    private String nameForLocale() {
        return "umanager_privacy.html";
    }
}
