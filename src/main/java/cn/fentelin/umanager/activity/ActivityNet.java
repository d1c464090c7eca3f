/*
 * Lets the user switch seven network services on or off. initDate requests NET_SERVICE and sets
 * each toggle from its entry in results, where status 1 means on. Each toggle's listener sends
 * SERVICE_SETUP with a single key set to 1 or 0. Once a reply that carries an err code comes back,
 * the screen shows a success or failure toast and reloads every status through initDate, so the
 * toggles end up showing the server's state rather than the tap.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.MyInputToggleIcon;
import cn.fentelin.umanager.view.MyToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

public class ActivityNet extends BaseActivity {
    private static final String TAG ="ActivityNet" ;

    private TextView title;
    private MyInputToggleIcon net_movie;
    private MyInputToggleIcon net_samba;
    private MyInputToggleIcon net_ftp;
    private MyInputToggleIcon net_nfs;
    private MyInputToggleIcon net_webdav;
    private MyInputToggleIcon net_afp;
    private MyInputToggleIcon net_upnp;

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View actionBarView = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarView);
            actionBarView.findViewById(R.id.action_r_iv1).setVisibility(View.GONE);
            title = actionBarView.findViewById(R.id.action_tv_title);
            title.setText(R.string.net_service);
            actionBarView.findViewById(R.id.action_l_iv1).setOnClickListener((v)->finish());
        }
    }
    @Override
    int getLayout() {
        return R.layout.activity_net;
    }

    @Override
    void initView() {
        net_movie = findViewById(R.id.net_movie);
        net_samba = findViewById(R.id.net_samba);
        net_ftp = findViewById(R.id.net_ftp);
        net_nfs = findViewById(R.id.net_nfs);
        net_webdav = findViewById(R.id.net_webdav);
        net_afp = findViewById(R.id.net_afp);
        net_upnp = findViewById(R.id.net_upnp);

        // Each listener sends only its own service key. These key strings must match the keys
        // initDate reads from results; for example, net_movie uses "mediacenter".
        net_movie.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggle, boolean value) {
                setDate("mediacenter",value?1:0);
            }
        });

        net_samba.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggle, boolean value) {
                setDate("samba",value?1:0);
            }
        });

        net_ftp.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggle, boolean value) {
                setDate("ftp",value?1:0);
            }
        });

        net_nfs.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggle, boolean value) {
                setDate("nfs",value?1:0);
            }
        });

        net_webdav.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggle, boolean value) {
                setDate("webdav",value?1:0);
            }
        });

        net_afp.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggle, boolean value) {
                setDate("afp",value?1:0);
            }
        });

        net_upnp.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggle, boolean value) {
                setDate("upnp",value?1:0);
            }
        });
    }

    /**
     * Builds a one-key body and posts it as SERVICE_SETUP; for example, key "ftp" with value 0
     * gives {"ftp":0}.
     */
    private void setDate(String key,int value){
        JSONObject json = new JSONObject();
        json.put(key,value);
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.SERVICE_SETUP, json, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json1 = JSON.parseObject(body.toString());
                    // Logs the whole reply at error level under the tag "TAGG", not under the
                    // class TAG.
                    Log.e("TAGG","reslut:"+json1.toJSONString());
                    // A reply without err gives no toast and no reload, so the toggle keeps the
                    // position from the tap.
                    if (json1.containsKey("err")){
                        if (json1.getInteger("err")==0){
                            ToastUtils.showIsShort(getString(R.string.update_sueecss));
                        }else {
                            ToastUtils.showIsShort(getString(R.string.update_err));
                        }
                        // The reload also runs after a failure, which returns a rejected toggle to
                        // the server's value.
                        initDate();
                    }
                }).post();
    }

    /**
     * Runs at start and again after each setup reply that carries err.
     */
    @Override
    void initDate() {
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.NET_SERVICE, null, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject all = JSON.parseObject(body.toString());
                    JSONObject json1 = all.getJSONObject("results");
                    // On a missing or non-zero err, no toggle is touched.
                    if (all.containsKey("err") && all.getInteger("err")==0){
                          // A missing service key leaves its toggle unchanged. getIntValue gives 0
                          // for a missing status, so any status other than 1, or none at all,
                          // shows as off.
                          if (json1.containsKey("mediacenter"))
                              net_movie.setValue(json1.getJSONObject("mediacenter").getIntValue("status")==1);
                          if (json1.containsKey("samba"))
                              net_samba.setValue(json1.getJSONObject("samba").getIntValue("status")==1);
                          if (json1.containsKey("ftp"))
                              net_ftp.setValue(json1.getJSONObject("ftp").getIntValue("status")==1);
                          if (json1.containsKey("nfs"))
                              net_nfs.setValue(json1.getJSONObject("nfs").getIntValue("status")==1);
                          if (json1.containsKey("webdav"))
                              net_webdav.setValue(json1.getJSONObject("webdav").getIntValue("status")==1);
                          if (json1.containsKey("afp"))
                              net_afp.setValue(json1.getJSONObject("afp").getIntValue("status")==1);
                          if (json1.containsKey("upnp"))
                              net_upnp.setValue(json1.getJSONObject("upnp").getIntValue("status")==1);
                    }
                }).post();
    }
}
