/*
 * Shows the app's bundled privacy policy HTML page in a WebView under a custom action bar whose
 * back icon closes the screen. The layout id, action bar and view setup are supplied to
 * BaseActivity through its overridden hooks. initView configures the WebView, attaches the two
 * client classes and loads the page named by nameForLocale. The webView field set there is used
 * again in onDestroy to clear what the WebView cached.
 */
package cn.fentelin.umanager.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;

public class ActivityPolicy extends BaseActivity {

    public static final String TAG = "ActivityPolicy";
    private WebView webView;
    private TextView tv_title;

    @Override
    int getLayout() {
        return R.layout.activity_policy;
    }

    @Override
    void initDate() {

    }

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Inflating against a throwaway LinearLayout with attachToRoot false gives the custom
            // view layout params without adding it to any parent; setCustomView below attaches it.
            @SuppressLint("InflateParams") View root = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);
            // Passing only DISPLAY_SHOW_CUSTOM turns off the other display options, so just the
            // inflated view is shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(root);
            // The right-hand icon of this action layout is hidden because this screen has no
            // action for it.
            root.findViewById(R.id.action_r_iv1).setVisibility(View.GONE);
            TextView tv_title = root.findViewById(R.id.action_tv_title);
            tv_title.setText(R.string.policy);
            root.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
        }
    }

    @Override
    void initView() {
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new ExampleWebViewClient());
        webView.setWebChromeClient(new ExampleWebChromeClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The limit is 8 MiB: 1024 * 1024 * 8 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        String name = nameForLocale();
        webView.loadUrl("file:///android_asset/" + name);
    }

    private class ExampleWebViewClient extends WebViewClient {

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Reject pages whose certificate cannot be verified
            handler.cancel();
        }

        /**
         * Every link is loaded in this same WebView, and returning true tells WebView the URL has
         * been handled here.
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
     * Adds nothing of its own; progress updates go straight to the default implementation.
     */
    private class ExampleWebChromeClient extends WebChromeClient {

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        // After the superclass teardown, the cache is cleared with true, which also removes the
        // disk files and not only the memory cache; webView must already have been set by
        // initView.
        super.onDestroy();
        //清空缓存
        webView.clearCache(true);
    }

    /**
     * Returns the same asset name whatever the current locale is.
     */
    private String nameForLocale() {
        return "umanager_privacy.html";
    }
}
