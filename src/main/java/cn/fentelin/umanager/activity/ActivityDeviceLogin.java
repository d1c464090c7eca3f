/*
 * Runs the screen for adding, viewing, editing and logging in to a NAS device, from an address,
 * optional port, account, password and three toggles. A login reads the address into the shared
 * fields S_ip, S_port and S_isHttp with getIp, validates it with check, and writes the global
 * Constants.BASIC_URL, PORT and HEAD that Constants.getUrl() builds on. It then requests a public
 * key, logs in, saves the device to ObjectBox and goes on to the OOBE screen or the main screen. A
 * login error of 9985 opens a license dialog, and a successful activation retries the login
 * through a Handler. In edit mode a save button rewrites the stored Device record instead.
 */
package cn.fentelin.umanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.BaseParams;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.data.Device_;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.ParamsLogin;
import cn.fentelin.umanager.data.user.UserInfo;
import cn.fentelin.umanager.database.ObjectBox;
import cn.fentelin.umanager.dialog.DialogActive;
import cn.fentelin.umanager.dialog.DialogMessage;
import cn.fentelin.umanager.utils.Configurations;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.SoftKeyboardUtil;
import cn.fentelin.umanager.utils.TextUtil;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.MyInputToggle;
import cn.fentelin.umanager.view.MyToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;
import com.ejlchina.okhttps.OnCallback;
import com.jaeger.library.StatusBarUtil;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Also serves as the click listener for the two relay rows, the relay suggestion row and the more
 * icon, all dispatched in onClick.
 */
public class ActivityDeviceLogin extends BaseActivity1 implements View.OnClickListener {
    private static final String TAG = "ActivityDeviceLogin";
    /**
     * Intent extra key read in initDate; values 0 to 3 select which controls are shown and whether
     * a stored device is loaded.
     */
    public static final String TYPE = "type";

    /**
     * Message codes posted by the activation request and handled in handleMessageInfo.
     */
    private static final int MSG_LOGIN         = 123;
    private static final int MSG_ACTIVATE_ERROR = 124;

    private EditText login_port;
    public static int TYPE_LOGIN0 = 0;
    public static int TYPE_LOGIN1 = 1;
    public MyHandler commHandler;
    private TextView title;
    private int type = 0;
    /**
     * Selected relay row: 0 highlights the cn row and appends relay-two, 1 highlights the com row
     * and appends relay-one; set only through changeAnywhere and read by onClick.
     */
    private int anywhereType = 0;

    /**
     * Device passed in the intent for modes 1 to 3; stays null in mode 0, and saveDevice copies
     * its id and metadata into the record it writes.
     */
    private Device device;
    private ImageView login_pwd_change;

    private EditText login_ip;
    private EditText login_account;
    private EditText login_pwd;
    private MyInputToggle login_toggle_pwd;
    private MyInputToggle login_toggle_automatic;
    private MyInputToggle login_toggle_https;
    private TextView device_login;
    private TextView action_r_tv1;
    private ImageView mIvMore;
    private LinearLayout mLlSelectCom;
    private LinearLayout mLlSelectCn;
    private LinearLayout mLlIpShow;
    private ImageView mIvCom;
    private ImageView mIvCn;
    private TextView mTvCom;
    private TextView mTvCn;
    private RelativeLayout toolbar_title;
    /**
     * Host and port parsed from the address field by getIp; S_port is empty when the address has
     * no colon.
     */
    private String S_ip,S_port ="";
    /**
     * Per-device ports filled by setData (or defaults); still empty in mode 0, where the https
     * toggle listener and getPort fall back to Constants defaults.
     */
    private String https_port = "";
    private String http_port = "";
    /**
     * Scheme found in the address by getIp: 0 none, 1 HTTP_HEAD prefix, 2 HTTPS_HEAD prefix.
     */
    private int S_isHttp;
    /**
     * When true, a successful login opens ActivityOobeStart even if the user info already has an
     * "oobe" key.
     */
    private boolean  isShow = false;
    private String nasName;

    @Override
    int getLayout() {
        return R.layout.activity_device_login;
    }

    /**
     * Status bar height from the platform's status_bar_height dimen, minus 10 px; e.g. 72 px gives
     * 62. It stays 40 when the resource id is 0.
     */
    private int getTop() {
        int top = 40;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            top = getResources().getDimensionPixelSize(resourceId) - 10;
        }
        return top;
    }

    private String getPort(){
        if("".equals(login_port.getText().toString())){
            // Re-parses the address so S_port reflects the current text, not an earlier call.
            getIp();
            if("".equals(S_port)){
                if(login_toggle_https.getToggle()){
                    if(TextUtils.isEmpty(https_port)){
                        Constants.PORT = Constants.HTTPS_PORT;
                    }else{
                        Constants.PORT = https_port;
                    }
                }else{
                    if(TextUtils.isEmpty(http_port)){
                        Constants.PORT = Constants.HTTP_PORT;
                    }else{
                        Constants.PORT = http_port;
                    }
                }
            }else{
                Constants.PORT =S_port;
            }

            return Constants.PORT;
        }else{
            return login_port.getText().toString();
        }
    }

    private String getIp() {
        S_port = "";
        S_isHttp =0;
        String ip = login_ip.getText().toString();
        if(ip.contains(Constants.HTTPS_HEAD)){
            ip = ip.replace(Constants.HTTPS_HEAD,"");
            S_isHttp =2;
        }
        if(ip.contains(Constants.HTTP_HEAD)){
            ip = ip.replace(Constants.HTTP_HEAD,"");
            S_isHttp =1;
        }
        // Everything after the first colon becomes the port, so "a:1:2" yields port "1:2" and host
        // "a".
        if(ip.contains(":")){
            S_port = ip.substring(ip.indexOf(":")+1);
            ip = ip.substring(0,ip.indexOf(":"));
        }
        Log.e(TAG, "getIp: "+S_port+"||"+S_isHttp );
        S_ip = ip;
        return ip;
    }

    private boolean check(){
        if(!TextUtil.isEmpty(S_port) && !TextUtil.isEmpty(login_port.getText().toString())&&(!S_port.equals(login_port.getText().toString()))){
            ToastUtils.showIsShort(getString(R.string.input_format_incorrect));
            return false;
        }
        if(S_isHttp ==1 &&  login_toggle_https.getToggle()){
            ToastUtils.showIsShort(getString(R.string.input_format_error));

            return false;
        }
        if(S_isHttp ==2 &&  !login_toggle_https.getToggle()){
            ToastUtils.showIsShort(getString(R.string.input_format_error));

            return false;
        }
        return true;
    }

    /**
     * A scheme typed in the address overrides the https toggle; with no scheme the toggle decides.
     */
    private boolean getHttp() {
        if(S_isHttp!=0){
            if(S_isHttp ==2 ){
                return true;
            }else{
                return false;
            }
        }else{
            return login_toggle_https.getToggle();
        }
    }

    /**
     * Save path for mode 3. A failed check leaves the screen open after its toast. Otherwise the
     * fields and the original device's identity and metadata go into a new Device that replaces
     * the stored one, and the screen closes.
     */
    private void saveDevice() {
        getIp();
        if(!check()){
            return;
        }
        Device device1 = new Device(S_ip,login_account.getText().toString()
                , login_pwd.getText().toString()
                , login_toggle_pwd.getToggle(),getHttp()
                ,login_toggle_automatic.getToggle(),getPort()
                ,http_port,https_port);
        // Reusing the original id makes put update the existing ObjectBox record rather than
        // insert a second one.
        device1.setId(device.getId());
        device1.setMac(device.getMac());
        device1.setVersion(device.getVersion());
        device1.setUpTime(device.getUpTime());
        device1.setSn(device.getSn());
        device1.setType(device.getType());
        device1.setOnline(device.isOnline());
        device1.setRemove(device.isRemove());
        device1.setName(device.getName());
        ObjectBox.get().boxFor(Device.class).put(device1);
        Log.e(TAG, "saveDevice: "+device1.toString() );
        finish();
    }


    /**
     * Masks the password field on start; login_pwd_change later toggles visibility through
     * Constants.showAndHideEye.
     */
    public void setModelPassword() {
        PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
        login_pwd.setTransformationMethod(method);
    }

    @Override
    void initView() {
        // Created before anything else so the activation callbacks always have commHandler to post
        // to.
        initHandler();
        // The inflated view is used only as the target for StatusBarUtil's translucent status bar;
        // it is never attached.
        View view =LayoutInflater.from(this).inflate(R.layout.action_device_login1,
                new LinearLayout(this),false);
        toolbar_title = findViewById(R.id.toolbar_title);
        // Pads the toolbar by the status bar height, since the status bar is made translucent over
        // it.
        toolbar_title.setPadding(0,getTop(),0,0);
        StatusBarUtil.setTranslucentForImageView(this, 0,view);
        action_r_tv1 = findViewById(R.id.action_r_tv1);
        action_r_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDevice();
            }
        });
        findViewById(R.id.action_l_iv1).setOnClickListener(v -> {
            finish();
        });

        title = findViewById(R.id.action_tv_title);
        login_pwd_change = findViewById(R.id.login_pwd_change);
        login_pwd_change.setOnClickListener(v -> {
            Constants.showAndHideEye(login_pwd_change, login_pwd);
        });
        login_port = findViewById(R.id.login_port);
        login_port.setInputType(InputType.TYPE_CLASS_NUMBER);
        login_ip = findViewById(R.id.login_id);
        login_account = findViewById(R.id.login_account);
        login_pwd = findViewById(R.id.login_pwd);
        setModelPassword();
        login_toggle_pwd = findViewById(R.id.login_toggle_pwd);
        login_toggle_https = findViewById(R.id.login_toggle_https);
        login_toggle_automatic = findViewById(R.id.login_toggle_automatic);
        // Keeps the rule that auto-login implies a remembered password: turning auto-login on
        // forces remember-password on, and turning it off re-enables the remember toggle that
        // setData may have disabled.
        login_toggle_automatic.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggle, boolean on) {
                if (on) {
                    login_toggle_pwd.setValue(true);
                } else {
                    login_toggle_pwd.getToggleButton().setEnabled(true);
                }
            }
        });
        // The converse of the rule above: clearing remember-password also clears auto-login.
        login_toggle_pwd.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggle, boolean on) {
                if (!on) {
                    login_toggle_automatic.setValue(false);
                }
            }
        });
        device_login = findViewById(R.id.device_login);
        device_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty address is ignored. An IPv4 address, a hostname, or any text with a dot
                // goes straight to the login chain. Other text is taken as a bare relay name: the
                // relay suggestion row is shown with the current anywhereType highlighted.
                String trim = login_ip.getText().toString();
                if(TextUtils.isEmpty(trim)){
                    return;
                }
                if( matcheip(trim)||matcheUrl(trim) || trim.contains(".")){

                    mLlIpShow.setVisibility(View.GONE);
                    anywhereType = 0;
                    getPublicKey();
                    return;
                }else{
                    mLlIpShow.setVisibility(View.VISIBLE);
                    SoftKeyboardUtil.hideSoftKeyboard(ActivityDeviceLogin.this);
                    changeAnywhere(anywhereType);
                    return;
                }

            }
        });
        // Switching https rewrites the port field with the device's stored port for that scheme,
        // or the default when none is stored.
        login_toggle_https.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggle, boolean on) {
                if (on) {
                    login_port.setText(TextUtils.isEmpty(https_port)?Constants.HTTPS_PORT:https_port);
                } else {
                    login_port.setText(TextUtils.isEmpty(http_port)?Constants.HTTP_PORT:http_port);
                }
            }
        });

        mIvMore = findViewById(R.id.iv_more);
        mLlSelectCom = findViewById(R.id.ll_select_com);
        mLlSelectCn = findViewById(R.id.ll_select_cn);
        mIvCom = findViewById(R.id.iv_com);
        mIvCn = findViewById(R.id.iv_cn);
        mTvCom = findViewById(R.id.tv_com);
        mTvCn = findViewById(R.id.tv_cn);

        mLlIpShow = findViewById(R.id.ll_ip_show);
        mLlSelectCom.setOnClickListener(this);
        mLlSelectCn.setOnClickListener(this);
        mLlIpShow.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
    }

    /**
     * First step of login. BASIC_URL, PORT and HEAD are written before Constants.getUrl() is
     * called, and they are written even when the account or password check below stops the
     * request. The key request posts GET_PUBLICKEY with empty BaseParams.
     */
    private void getPublicKey() {
        Constants.BASIC_URL = getIp();
        if(!check()){
            return;
        }
        // With the port field filled, getPort returns its text without touching Constants.PORT, so
        // this assignment is what sets PORT in that case.
        Constants.PORT = getPort();
        Constants.HEAD = (login_toggle_https.getToggle()) ? Constants.HTTPS_HEAD : Constants.HTTP_HEAD;
        if (TextUtil.isEmpty(login_account.getText().toString())) {
            ToastUtils.showIsShort(getString(R.string.input_acount));
            return;
        }
        if (TextUtil.isEmpty(login_pwd.getText().toString())) {
            ToastUtils.showIsShort(getString(R.string.input_pwd));
            return;
        }
        Log.e(TAG, Constants.getUrl());
        OkHttps
                .async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(//转JSON
                        new Params(
                                Constants.GET_PUBLICKEY,
                                JSON.toJSON(new BaseParams())
                                ,"")))
                .setOnResBody(body -> {
                    JSONObject jsonObject = JSON.parseObject(body.toString());
                    // A response without an "err" key shows nothing and does not continue to
                    // login.
                    if (jsonObject.containsKey("err")) {
                        if (jsonObject.getInteger("err") == 0) {
                            JSONObject results = jsonObject.getJSONObject("results");
                            // The key is handed to TextUtil.getPublicKey before login() runs, so
                            // the login request is only sent after this call.
                            TextUtil.getPublicKey(results.getString("publickey"));
                            login();
                        } else {
                            if (jsonObject.containsKey("errmsg")) {
                                new DialogMessage.Builder(this)
                                    .setTitle(getString(R.string.login_err))
                                    .setHasCancel(false)
                                    .setMessage(jsonObject.getString("errmsg"))
                                    .show();
                            } else {
                                new DialogMessage.Builder(this)
                                    .setTitle(getString(R.string.login_err))
                                    .setHasCancel(false)
                                    .setMessage(getString(R.string.login_err))
                                    .show();
                            }
                        }
                    }
                }).setOnException(new OnCallback<IOException>() {
            @Override
            public void on(IOException e) {
                // 当发生异常时，会进入此回调方法
                if (e!= null && !TextUtils.isEmpty(e.getMessage())){
                    ToastUtils.showIsShort("错误："+e.getMessage());
                }else {
                    ToastUtils.showIsShort("error is null");
                }
            }
        }).post();
    }
    /**
     * Posts UNAS_LOGIN with ParamsLogin built from account and password to the same URL. err 0
     * parses the results into Constants.userInfoNow, stores the device and token, and routes
     * onward. err 9985 opens the activation dialog. Any other err shows errmsg, or a generic
     * message when none is given.
     */
    private void login() {
        JSONObject jsonObject = (JSONObject) JSON.toJSON(//转对象
                new ParamsLogin(
                        login_account.getText().toString(),//用户名
                        //密码
                        login_pwd.getText().toString()));
        OkHttps
                .async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(//转JSON
                        new Params(
                                Constants.UNAS_LOGIN,
                                jsonObject
                                , "")))
                .setOnResBody(body -> {
                    JSONObject jsonObject1 = JSON.parseObject(body.toString());

                    if(jsonObject1.containsKey("err")) {
                        if (jsonObject1.getInteger("err") == 0) {
                            Constants.userInfoNow = JSON.parseObject(String.valueOf(jsonObject1.getJSONObject("results")), UserInfo.class);
                            // Runs before the token is stored; loginSuccess reads only the form
                            // fields and the intent device.
                            loginSuccess();
                            Constants.token = jsonObject1.getJSONObject("results").getString("token");
                            // No "oobe" key in the user's oobe data sends the user to
                            // ActivityOobeStart; otherwise the main screen opens unless isShow is
                            // set.
                            if(!Constants.userInfoNow.getOobe().containsKey("oobe")){
                                startActivity(new Intent(this, ActivityOobeStart.class));

                            } else{
                                if(isShow){
                                    startActivity(new Intent(this, ActivityOobeStart.class));
                                }else{
                                    ToastUtils.showIsShort(getString(R.string.login_success));
                                    comeMain();
                                }
                            }
                        } else if (jsonObject1.getInteger("err")==9985){
                            active();
                        } else {
                            if(jsonObject1.containsKey("errmsg")) {
                                new DialogMessage.Builder(this)
                                    .setTitle(getString(R.string.login_err))
                                    .setHasCancel(false)
                                    .setMessage(jsonObject1.getString("errmsg"))
                                    .show();
                            } else {
                                new DialogMessage.Builder(this)
                                    .setTitle(getString(R.string.login_err))
                                    .setHasCancel(false)
                                    .setMessage(getString(R.string.login_err))
                                    .show();
                            }
                        }
                    }
                })
                .post();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed MSG_LOGIN so no login fires after the activity is destroyed.
        if (commHandler != null){
            commHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows a license dialog and posts UNAS_ACTIVATE with {"license": sn}. Success schedules
     * login() 2000 ms later through commHandler; failure posts MSG_ACTIVATE_ERROR. A response
     * without "err" triggers neither.
     */
    private void active() {
        new DialogActive.Builder(this)
            .setConfirmCallback(new DialogActive.ConfirmCallback() {
                @Override
                public void confirm(String sn) {
                    JSONObject js = new JSONObject();
                    js.put("license",sn);
                    Log.e(TAG, JSON.toJSON(//转JSON
                            new Params(
                                    Constants.UNAS_ACTIVATE,
                                    js,"")).toString());
                    OkHttps
                        .async(Constants.getUrl())
                        .bind(ActivityDeviceLogin.this)
                        .tag(Tags.LOADING)
                        .setBodyPara(JSON.toJSON(//转JSON
                                new Params(
                                        Constants.UNAS_ACTIVATE,
                                        js,"")))
                        .setOnResBody( body -> {
                            JSONObject jsonObject = JSON.parseObject(body.toString());
                            Log.e(TAG, jsonObject.toJSONString());
                            if (jsonObject.containsKey("err")) {
                                if (jsonObject.getInteger("err") == 0) {
                                    commHandler.sendEmptyMessageDelayed(MSG_LOGIN, 2000);
                                } else {
                                    commHandler.sendEmptyMessage(MSG_ACTIVATE_ERROR);
                                }
                            }
                        }).post();
                }
            })
            .show();
    }

    @Override
    void initActionBar() {

    }

    @Override
    void initDate() {
        // Mode 0 adds a new device with an empty form. Mode 1 loads the device and shows the more
        // icon. Mode 2 also shows the login button. Mode 3 shows the save button and hides login
        // and more. Any other value matches no case and leaves the layout defaults.
        type = getIntent().getIntExtra(TYPE, 0);
        switch (type) {
            case 0:
                mIvMore.setVisibility(View.GONE);
                title.setText(R.string.add_nas);
                break;
            case 1:
                mIvMore.setVisibility(View.VISIBLE);
                setData();
                break;
            case 2:
                device_login.setVisibility(View.VISIBLE);
                setData();
                mIvMore.setVisibility(View.VISIBLE);
                break;
            case 3:
                action_r_tv1.setVisibility(View.VISIBLE);
                device_login.setVisibility(View.GONE);
                mIvMore.setVisibility(View.GONE);
                setData();
                break;
        }
    }

    /**
     * Fills the form from the "device" extra and seeds BASIC_URL and PORT from it. A null extra
     * leaves the form empty and the globals untouched.
     */
    private void setData() {
        device = (Device) getIntent().getSerializableExtra("device");
        Log.e(TAG, "initDate: " + device);
        if (device != null) {
            Constants.BASIC_URL = device.getIp();
            Constants.PORT = device.getPort();

            title.setText(device.getName());
            login_port.setText(device.getPort());
            login_ip.setText(device.getIp());
            login_account.setText(device.getUser());
            login_pwd.setText(device.getPassword());
            login_toggle_pwd.setValue(device.isForgetPwd());
            login_toggle_https.setValue(device.isHead());
            // While stored auto-login is on, the remember-password toggle is disabled, so it cannot
            // be switched off here; turning auto-login off enables it again.
            if(device.isAutomaticLogin()){
                login_toggle_pwd.getToggleButton().setEnabled(false);
            }
            login_toggle_automatic.setValue(device.isAutomaticLogin());
            // Empty stored ports fall back to defaults, so the https toggle listener and getPort
            // always find a value here.
            http_port = TextUtils.isEmpty(device.getHttp_port())?Constants.HTTP_PORT:device.getHttp_port();
            https_port = TextUtils.isEmpty(device.getHttps_port())?Constants.HTTPS_PORT:device.getHttps_port();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears the task so back cannot return to login, then finishes every activity listed in
     * ActivityDeviceSelect.activities.
     */
    private void comeMain() {
        Intent intent = new Intent(this, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        for(Activity activity : ActivityDeviceSelect.activities) {
            activity.finish();
        }
    }

    /**
     * Looks up a stored device with the same scheme, host, port and user. If one exists, its id is
     * reused so put overwrites it; otherwise a new record is inserted. Either way the result
     * becomes Constants.deviceNow and is passed to Configurations.setAutomatic. Name, version,
     * serial and other metadata are copied from the intent device when there is one.
     */
    private void loginSuccess() {
        // getIp runs while the query is built and before getPort, so S_ip and S_port are fresh
        // when the Device constructor reads S_ip below.
        Query<Device> deviceQuery = ObjectBox.get().boxFor(Device.class).query()
                .equal(Device_.head,getHttp())
                .equal(Device_.ip, getIp())
                .equal(Device_.port, getPort())
                .equal(Device_.user, login_account.getText().toString())
                .build();
        List<Device> deviceList = deviceQuery.find();
        Device device1 = new Device(S_ip,login_account.getText().toString()
                , login_pwd.getText().toString()
                , login_toggle_pwd.getToggle(),getHttp()
                ,login_toggle_automatic.getToggle(),getPort());
        if(device!=null){
            device1.setName(device.getName());
            device1.setVersion(device.getVersion());
            device1.setSn(device.getSn());
            device1.setMac(device.getMac());
            device1.setType(device.getType());
            device1.setUpTime(device.getUpTime());
            device1.setHttp_port(device.getHttp_port());
            device1.setHttps_port(device.getHttps_port());
        }
        Box<Device> box = ObjectBox.get().boxFor(Device.class);
        // Only the first match's id is used when several records share the key.
        if (deviceList != null && deviceList.size() > 0) {
            Log.e(TAG, "loginSuccess1: " +deviceList.get(0).toString() );
            device1.setId(deviceList.get(0).getId());
            box.put(device1);
            Constants.deviceNow = device1;
            Log.e(TAG, "loginSuccess2: " +device1 );
            Configurations.setAutomatic(this,device1);
        } else {
            // put returns the id ObjectBox stored the entity under; it is copied back so deviceNow
            // carries it.
            long put = box.put(device1);
            device1.setId(put);
            Constants.deviceNow = device1;
            Log.e(TAG, "loginSuccess3: " +device1 );
            Configurations.setAutomatic(this,device1);
        }
    }

    @Override
    public void onClick(View v) {
        // The relay rows append a relay domain to the trimmed address and remember the choice; the
        // suggestion row applies the current choice. Example: "mynas" and the com row give
        // "mynas.relay-one.example" and anywhereType 1.
        int id = v.getId();
        String trim = login_ip.getText().toString().trim();

        switch (id) {
            case R.id.iv_more:
                // The more icon does nothing without a loaded device, as in mode 0.
                if (device == null) return;
                startActivity(new Intent(this, ActivityDeviceMsg.class).putExtra("device", device));
                break;
            case R.id.ll_select_com :
                changeAnywhere(1);
                mLlIpShow.setVisibility(View.GONE);
                login_ip.setText(String.format("%s.relay-one.example",trim));
                break ;
            case R.id.ll_select_cn :
                changeAnywhere(0) ;
                mLlIpShow.setVisibility(View.GONE);

                login_ip.setText(String.format("%s.relay-two.example",trim));

                break ;
            case R.id.ll_ip_show :
                mLlIpShow.setVisibility(View.GONE);
                if(anywhereType==1){
                    login_ip.setText(String.format("%s.relay-one.example",trim));
                }else if(anywhereType==0){
                    login_ip.setText(String.format("%s.relay-two.example",trim));

                }
                break ;
        }
    }

    protected Boolean matcheip(String ip) {
        String regex = "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\." +
                "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\." +
                "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\." +
                "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)";
        return Pattern.compile(regex).matcher(ip).matches();
    }

    /**
     * Strips one scheme prefix, then requires a hostname of at least two labels, each starting
     * with a letter or digit and up to 63 characters, 3 to 255 characters in total. "nas.local"
     * matches; "nas" or "nas.local:5000" does not.
     */
    protected Boolean matcheUrl(String ip) {
        String url = ip;
        if(url.startsWith(Constants.HTTPS_HEAD)){
            url = ip.replace(Constants.HTTPS_HEAD, "");
        }else if(url.startsWith(Constants.HTTP_HEAD)){
            url = ip.replace(Constants.HTTP_HEAD, "");
        }
        String regex = "^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$";
        return Pattern.compile(regex).matcher(url).matches();
    }

    /**
     * Stores the relay choice and highlights its row by icon visibility and text color.
     */
    private void changeAnywhere(int anywhereType ) {
        this.anywhereType  = anywhereType;
        if(anywhereType == 0 ){
            mIvCom.setVisibility(View.GONE);
            mIvCn.setVisibility(View.VISIBLE);
            mTvCom.setTextColor(getResources().getColor(R.color.color_333333));
            mTvCn.setTextColor(getResources().getColor(R.color.app_tool));
        } else {
            mIvCom.setVisibility(View.VISIBLE);
            mIvCn.setVisibility(View.GONE);
            mTvCom.setTextColor(getResources().getColor(R.color.app_tool));
            mTvCn.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep it alive; messages are
     * dropped once the activity is collected or finishing.
     */
    public static class MyHandler extends Handler{
        private WeakReference<ActivityDeviceLogin> mBaseActivityWeakReference;
        public MyHandler(ActivityDeviceLogin baseActivity){
            mBaseActivityWeakReference = new WeakReference<>(baseActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityDeviceLogin  mBaseActivity = mBaseActivityWeakReference.get();
            if (mBaseActivity != null) {
                if (mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.handleMessageInfo(msg);
            }
        }
    }

    /**
     * Each case re-checks isFinishing before showing a dialog or sending a request.
     */
    public  void  handleMessageInfo(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN:
                if (isFinishing()) {
                    return;
                }
                // Retries the login with the current form and the global URL left by getPublicKey,
                // without asking for a new key.
                login();
                break;

            case MSG_ACTIVATE_ERROR:
                if (isFinishing()) {
                    return;
                }

                new DialogMessage.Builder(this)
                        .setTitle(getString(R.string.login_err))
                        .setHasCancel(false)
                        .setMessage("激活失败")
                        .show();
                break;

            default:
                break;
        }
    }

    /**
     * Called from initView so commHandler exists before any request can complete.
     */
    protected void initHandler() {
        commHandler =new MyHandler(this);
    }
}
