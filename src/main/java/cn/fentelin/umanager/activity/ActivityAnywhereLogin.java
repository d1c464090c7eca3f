/*
 * Lets the user pick a remote-access domain and register the NAS's ID under it. initDate posts the
 * domain request with Constants.token to the remote-access URL and fills the list from the reply.
 * Tapping a row makes it the one selected domain, and the bar's submit button calls registerId,
 * which posts that domain and the typed ID. Both requests are bound to this screen and tagged
 * LOADING, and a reply is acted on only when its err is 0. The four account links open
 * ActivityWebView with type 1 to 4.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AnyWhereSetAdapter;
import cn.fentelin.umanager.data.AnywhereMsgBean;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.TextUtil;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import qiu.niorgai.StatusBarCompat;

/**
 * Remote access: lists the NAS's remote-access domains (anywhere_getDomain), registers the NAS's
 * ID under the chosen one (anywhere_registerId), and opens the account pages.
 */
public class ActivityAnywhereLogin extends BaseActivity {
    /**
     * Set in initView; initDate attaches the adapter to it, so initView must have run before
     * initDate.
     */
    private RecyclerView recyclerView;
    private EditText anywhere_id;
    /**
     * Holds the domain list; the items' select flags are the only record of the user's choice, and
     * registerId reads them back.
     */
    private AnyWhereSetAdapter anyWhereSetAdapter;

    @Override
    int getLayout() {
        return R.layout.activity_anywhere_login;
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
        ((TextView) inflate.findViewById(R.id.action_tv_title)).setText(R.string.anywhere);
        TextView action_r_tv1 = inflate.findViewById(R.id.action_r_tv1);
        action_r_tv1.setText(R.string.submit);
        // Submit lives in the action bar, and this listener is the only caller of the private
        // registerId.
        action_r_tv1.setOnClickListener(v -> registerId());
        inflate.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
    }

    @Override
    void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        anywhere_id = findViewById(R.id.anywhere_id);
        // The numbers 1 to 4 travel as the intent extra "type"; ActivityWebView decides which page
        // each one loads.
        findViewById(R.id.anywhere_register).setOnClickListener(v -> web(1));
        findViewById(R.id.anywhere_forget_pwd).setOnClickListener(v -> web(2));
        findViewById(R.id.anywhere_activate).setOnClickListener(v -> web(3));
        findViewById(R.id.anywhere_account).setOnClickListener(v -> web(4));
    }

    @Override
    void initDate() {
        anyWhereSetAdapter = new AnyWhereSetAdapter(R.layout.item_anywhere_domain);
        // Single choice: every item is cleared, then the tapped one is set, and the whole list is
        // redrawn so the old tick disappears. With rows A, B and C and B picked, tapping C leaves
        // only C selected.
        anyWhereSetAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (AnywhereMsgBean.DomainBean domain : anyWhereSetAdapter.getData()) {
                domain.setSelect(false);
            }
            anyWhereSetAdapter.getData().get(position).setSelect(true);
            anyWhereSetAdapter.notifyDataSetChanged();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(anyWhereSetAdapter);
        // The domain request carries no params, only the command and the session token; the list
        // stays empty until a successful reply arrives.
        OkHttps.async(Constants.getUanywhereUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.GET_DOMAIN, null, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    // containsKey is checked first because getInteger returns null for a missing
                    // err, and comparing that null with 0 would unbox it and throw. Any non-zero
                    // err is dropped without a message.
                    if (json.containsKey("err") && json.getInteger("err") == 0) {
                        AnywhereMsgBean msg = JSON.toJavaObject(json.getJSONObject("results"), AnywhereMsgBean.class);
                        // setList replaces any earlier list with the domains in the reply.
                        anyWhereSetAdapter.setList(msg.getDomain());
                    }
                }).post();
    }

    private void registerId() {
        // If several items were marked, the last one in list order wins; the click handler keeps
        // the marks to one.
        String domain = null;
        for (AnywhereMsgBean.DomainBean bean : anyWhereSetAdapter.getData()) {
            if (bean.isSelect()) {
                domain = bean.getDomain();
            }
        }
        String id = anywhere_id.getText().toString().trim();
        // Needs both a picked domain and a non-blank ID; trim runs first, so an ID of only spaces
        // reaches the check as an empty string.
        if (domain == null || TextUtil.isEmpty(id)) {
            ToastUtils.showIsShort(getString(R.string.not_none));
            return;
        }
        // Becomes the call's arguments inside Params, for example {"domain": "x.example", "id":
        // "nas1"}.
        JSONObject params = new JSONObject();
        params.put("domain", domain);
        params.put("id", id);
        OkHttps.async(Constants.getUanywhereUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.ANYWHERE_REGISTERID, params, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    // Only success is reported; a missing or non-zero err shows nothing to the
                    // user.
                    if (json.containsKey("err") && json.getInteger("err") == 0) {
                        ToastUtils.showIsShort(getString(R.string.submit_success));
                    }
                }).post();
    }

    private void web(int type) {
        startActivity(new Intent(this, ActivityWebView.class).putExtra("type", type));
    }
}
