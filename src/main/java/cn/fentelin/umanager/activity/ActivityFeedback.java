/*
 * Collects a phone value and feedback text. The submit text in the action bar checks that neither
 * field is empty, shows a long success toast and clears only the feedback field. The bar uses the
 * shared power-plan layout with a feedback title and a back arrow that finishes the screen.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.ToastUtils;

import qiu.niorgai.StatusBarCompat;

public class ActivityFeedback extends BaseActivity {

    private EditText feedback_et1;
    private EditText feedback_et2;

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        // Dark status-bar icons keep them visible on the white bar set by getActionBarColor.
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View actionBarView = inflater.inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarView);
            TextView textView = actionBarView.findViewById(R.id.action_tv_title);
            textView.setText(R.string.feedbook);
            TextView action_r_tv1 = findViewById(R.id.action_r_tv1);
            action_r_tv1.setText(R.string.submit);

            actionBarView.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());

            action_r_tv1.setOnClickListener(v -> {

                // Phone is checked before feedback, so only the first missing field is reported.
                // Only an exact empty string is rejected: a single space passes both checks.
                if ("".equals(feedback_et1.getText().toString())) {
                    ToastUtils.showIsShort(getString(R.string.input_phone));
                    return;
                }
                if ("".equals(feedback_et2.getText().toString())) {
                    ToastUtils.showIsShort(getString(R.string.input_feedbook));
                    return;
                }
                ToastUtils.showIsLong(getString(R.string.submit_success));
                // The phone field is left filled, so a second submission needs only new feedback
                // text.
                feedback_et2.setText("");
            });
        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    void initView() {
        feedback_et1 = findViewById(R.id.feedback_et1);
        feedback_et2 = findViewById(R.id.feedback_et2);
    }

    @Override
    void initDate() {

    }
}
