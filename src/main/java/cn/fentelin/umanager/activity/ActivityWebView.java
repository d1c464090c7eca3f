/*
 * Shows an account web page chosen by the integer "type" intent extra in a WebView, and sets the
 * action-bar title to match. BaseActivity calls initActionBar before initDate, so the title view
 * already exists when initDate sets its text.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;

import qiu.niorgai.StatusBarCompat;

public class ActivityWebView extends BaseActivity {
    private WebView webView;
    private TextView title;
    @Override
    protected int getActionBarColor() {
        // White bar color. The light status bar set in initActionBar keeps the status icons
        // readable on it.
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.action_share_allow, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            title = view.findViewById(R.id.action_tv_title);
            // Default title. initDate replaces it for types 1 to 4.
            title.setText(R.string.register);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
        }
    }

    @Override
    void initView() {
        webView = findViewById(R.id.webview);
    }

    @Override
    void initDate() {
        String uri = "";
        // The types pick the page: 1 register, 2 forgotten password, 3 activation, 4 account
        // management. Any other value, including the default 0 when the extra is missing, leaves
        // uri empty and keeps the default title.
        int type = getIntent().getIntExtra("type", 0);
        switch (type){
            case 1:   //注册
                title.setText(getString(R.string.register));
                uri = "https://account.vendor.example/register.html";
                break;
            case 2:  // 忘记密码
                title.setText(getString(R.string.forget_pwd));
                uri = "https://account.vendor.example/retrievepassword.html";
                break;
            case 3: // 帐号激活
                title.setText(getString(R.string.activity_acount));
                uri ="https://account.vendor.example/activation.html";
                break;
            case 4: //帐号管理
                title.setText(getString(R.string.manager_acount));
                uri ="https://www.vendor.example/account.html";
                break;
        }
        webView.loadUrl(uri);
        webView.getSettings().setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setSupportZoom(true);         //设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true); //设置出现缩放工具
        webView.getSettings().setUseWideViewPort(true);//扩大比例的缩放
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webView.setWebViewClient(new WebViewClient(){
            // Returning true after loading in the same view keeps every followed link inside this
            // activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });
    }

    @Override
    int getLayout() {
        return R.layout.activity_webview;
    }
}
