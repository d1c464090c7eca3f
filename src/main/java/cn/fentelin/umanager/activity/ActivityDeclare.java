/*
 * Shows a declaration text, loaded from an asset file chosen by the current app language, under a
 * white action bar with a custom title. initView reads the asset named by nameForLocale and puts
 * it in the text view, and the action bar's left icon closes the screen.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.AssetUtil;
import cn.fentelin.umanager.utils.Configurations;

import qiu.niorgai.StatusBarCompat;

public class ActivityDeclare extends BaseActivity {

    private TextView tv_declare;

    @Override
    int getLayout() {
        return R.layout.activity_declare;
    }

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar == null) return;
        View inflate = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(inflate);
        TextView action_tv_title = inflate.findViewById(R.id.action_tv_title);
        action_tv_title.setText(R.string.declare);
        TextView action_r_tv1 = findViewById(R.id.action_r_tv1);
        action_r_tv1.setVisibility(View.GONE);
        View action_l_iv1 = inflate.findViewById(R.id.action_l_iv1);
        // The left icon only finishes; no result is set for the caller.
        action_l_iv1.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    void initView() {
        tv_declare = findViewById(R.id.tv_declare);
        // If the asset reads back empty, the text view keeps whatever text the layout gives it.
        String readAsset = AssetUtil.readAsset(this, nameForLocale());
        if (!TextUtils.isEmpty(readAsset)) {
            tv_declare.setText(readAsset);
        }
    }

    /**
     * Maps Configurations.getLanguage() to an asset name; any language not listed falls back to
     * the simplified Chinese file, the same one LANGUAGE_SIMPLE_CHINESE uses.
     */
    private String nameForLocale() {
        int lang = Configurations.getLanguage();
        switch (lang) {
            case Configurations.LANGUAGE_ENGLISH:
                return "declare_english.txt";
            case Configurations.LANGUAGE_SIMPLE_CHINESE:
                return "declare_chinese_simple.txt";
            case Configurations.LANGUAGE_TRADITIONAL_CHINESE:
                return "declare_chinese_traditional.txt";
            default:
                return "declare_chinese_simple.txt";
        }
    }

    @Override
    void initDate() {

    }
}
