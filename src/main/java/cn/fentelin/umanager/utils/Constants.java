/*
 * Holds process-wide shared state and small helpers, all static, so a write from any screen is
 * seen by every later caller. The scheme, host and port fields are mutable, and getUrl and
 * getUanywhereUrl read them at call time to build base addresses. Static holders keep the current
 * token, device, user and app list. Two view toggles keep their on/off state in view tags. The
 * rest covers app version lookups, an IPv4 string check, and the string action names of the device
 * API, grouped by the section comments.
 */
package cn.fentelin.umanager.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Apps;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.data.user.UserInfo;
import cn.fentelin.umanager.view.CircularAnim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 说明: 站点及URL常量
 */
public class Constants {

    private static final String TAG = "Constants";
    public final static String SP_NAME = "SP_NAME";
    public final static String SP_KEY_LANGUAGE = "SP_KEY_LANGUAGE";
    public final static String SP_KEY_SEARCH_TYPE = "SP_KEY_SEARCH_TYPE";

    public final static int SP_VALUE_SIMPLE_CHINESE = 0;
    public final static int SP_VALUE_ENGLISH = 1;

    public final static int SP_VALUE_BROADCAST = 0;
    public final static int SP_VALUE_SSDP = 1;

    /**
     * Maps a view's hashCode to the first positive height seen for it, so showAndHide can grow the
     * view back after collapsing it to 0. The first recorded height wins, later size changes are
     * not picked up, and entries are never removed.
     */
    private static Map<Integer, Integer> height = new HashMap<>();
    public static final int LOAD_MAX_NUM = 10;
    //unas返回的apps json数据
    public static List<Apps> apps = new ArrayList<>();
    public static JSONObject json_apps = new JSONObject();
    //记录使用设备连接成功之后的token
    public static String token = "YOUR_TOKEN";
    //记录正在登陆的设备的基础信息
    public static Device deviceNow;
    public static UserInfo userInfoNow;

    /**
     * Reads HEAD, BASIC_URL and PORT when called, not when the class loads, so reassigning any of
     * them changes the next result: HEAD + BASIC_URL + ":" + PORT + "/wmi/".
     */
    public static String getUrl() {
        StringBuffer url = new StringBuffer();
        url.append(HEAD).append(BASIC_URL).append(":" + PORT).append(BASE_URL);
        return url.toString();
    }

    /**
     * Same assembly as getUrl, but ends with BASE_UANYWHERE_URL instead of BASE_URL, so both
     * addresses share one scheme, host and port.
     */
    public static String getUanywhereUrl() {
        StringBuffer url = new StringBuffer();
        url.append(HEAD).append(BASIC_URL).append(":" + PORT).append(BASE_UANYWHERE_URL);
        return url.toString();
    }


    //------------------------------------------基本信息------------------------------------------------//
    public static String BASIC_URL="192.168.4.147";
    /**
     * PORT, not HTTP_PORT or HTTPS_PORT, is the value the URL builders read; the other two are
     * fixed alternatives of the same form.
     */
    public static String PORT = "80";
    public static String HTTP_PORT = "80";
    public static String HTTPS_PORT = "443";
    public static final String BASE_URL = "/wmi/";
    public static final String BASE_UANYWHERE_URL = "/apps/uanywhere/includes/api/index.php";
    /**
     * Scheme prefix read by the URL builders; HTTP_HEAD and HTTPS_HEAD are final values of the
     * same form that can be assigned to it.
     */
    public static String HEAD = "http://";
    public static final String HTTP_HEAD = "http://";
    public static final String HTTPS_HEAD = "https://";

    /**
     * Toggles show between collapsed and its remembered height, keeping the state in click's tag:
     * 0 means expanded, so the view is collapsed; any other value means collapsed, so it is
     * expanded. click's tag must already hold an Integer, since the cast cannot take null. Trace:
     * tag 0 and height 300 store 300 in the map, set the tag to 300 and animate 300→0; the next
     * call sees tag 300, animates 0→300 and resets the tag to 0.
     */
    public static void showAndHide(View show, View click) {
        // A height is recorded only while it is positive and only once per view, because after a
        // collapse getHeight returns 0 and would otherwise overwrite the height needed to expand.
        if (show.getHeight() > 0 && !height.containsKey(show.hashCode())) {
            height.put(show.hashCode(), show.getHeight());
        }
        if ((int) click.getTag() == 0) {
            // The tag becomes the pre-collapse height so the next call takes the expand branch; if
            // the view measured 0 at this moment the tag stays 0 and the next call collapses
            // again.
            click.setTag(show.getHeight());
            CircularAnim.changeViewHeightAnimatorStart(show, show.getHeight(), 0);
        } else {
            // Expanding needs a height recorded on some earlier call; with no map entry, unboxing
            // the null from get throws.
            CircularAnim.changeViewHeightAnimatorStart(show, 0, height.get(show.hashCode()));
            click.setTag(0);
        }
    }

    /**
     * 控制密码显示明文还是密文
     */
    public static void showAndHideEye(ImageView imageView, EditText passwordEditText) {
        if (passwordEditText.getTag() == null) {
            passwordEditText.setTag(2);
        }
        if (1 == (int) passwordEditText.getTag()) {
            imageView.setImageResource(R.drawable.umanager_icon_eye_close);
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEditText.setTag(2);
        } else {
            imageView.setImageResource(R.drawable.umanager_icon_eye_open);
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEditText.setTag(1);
        }
    }

    //--------------------------------------程序常规信息--------------------------------------------//

    /**
     * 获取应用的版本号
     */
    public static String getAppVersionCode(Context context) {
        // Starts at 0 so a failed lookup returns "0" rather than null; the int is turned into a
        // String on return.
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode + "";
    }


    /**
     * 获取应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        // Unlike getAppVersionCode, a failed lookup here returns null, so callers must handle
        // null.
        String versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    /**
     * Accepts a dotted IPv4 string whose first part is 1–255 and whose other parts are 0–255. str
     * must be non-null, since length() is called first.
     */
    public static boolean isIP(String str) {
        // 7 and 15 are the lengths of the shortest and longest dotted quads, single digits versus
        // four three-digit parts, so anything outside that range is rejected before the regex
        // runs.
        if(str.length() < 7 || str.length() > 15 || "".equals(str)) {
            return false;
        }

        //正则表达式
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

        Pattern pat = Pattern.compile(rexp);
        Matcher mat = pat.matcher(str);

        if (mat.find()) {
            String[] iparr = str.split("\\.");
            if (iparr.length == 4) {
                try {
                    for(String i : iparr) {
                        if (Integer.parseInt(i) < 0 || Integer.parseInt(i) > 255) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }



    //--------------------------------------系统接口--------------------------------------------//
    public static final String UNS_LOGOUT = "unas_logout";
    /**
     * 用户基本信息及权限，应用权限
     */
    public static final String UNAS_APPS = "unas_apps";
    /**
     * From here on the Java names and string values do not always match, so search by value when
     * tracing a call. Apps_uninstall, for example, holds "apps_remove", and Apps_Alload holds
     * "apps_alload".
     */
    public static final String Apps_install = "apps_install";

    public static final String Apps_PROGRESS = "apps_progress";
    public static final String Apps_INSTALLED = "apps_installed";
    public static final String UNAS_RESOURCE = "unas_resource";
    public static final String Apps_Alload = "apps_alload";
    public static final String Apps_uninstall = "apps_remove";

    public static final String APPS_DETAIL = "apps_detail";

    public static final String ANYWHERE_REGISTERID = "anywhere_registerId";
    public static final String GET_DOMAIN = "anywhere_getDomain";

    /**
     * 获取UNAS系统基本信息
     */
    public static final String GET_UNASINFO = "unas_sysinfo";
    public static final String GET_PUBLICKEY = "unas_publickey";

    //*************************************************************************************
    public static final String DISK_TOTALSPEED = "disk_totalspeed";
    /**
     * DISK_UNUSET holds "disk_unused".
     */
    public static final String DISK_UNUSET = "disk_unused";
    public static final String RESOURCE_ALLOAD = "resource_alload";
    /**
     * POWER_GETPLAN holds "power_scheduled_acquit", the read side of the power_scheduled_change
     * pair below it.
     */
    public static final String POWER_GETPLAN = "power_scheduled_acquit";
    public static final String POWER_SCHEDULED_CHANGE = "power_scheduled_change";
    public static final String POWER_REBOOT = "power_reboot";
    public static final String POWER_SHUTDOWN = "power_shutdown";
    public static final String POWER_HIBERNATION = "power_hibernation";
    /**
     * UAS_SYSLOG, like the UAS_UPGRADE_ names further down, holds a value that starts with
     * "unas_".
     */
    public static final String UAS_SYSLOG = "unas_syslog";
    /**
     * NET_SERVICE holds "service_alload".
     */
    public static final String NET_SERVICE = "service_alload";
    public static final String SYSTEM_LOOKOUT = "system_lookout";
    //*************************************************************************************

    /**
     * 通用类 notice
     */
    public static final String URL_NOTICE_ALLOAD = "errormsg_alload";   //获取通知列表
    public static final String URL_NOTICE_CLEAR = "errormsg_clear";   //清空全部通知

    //--------------------------------------存储类接口--------------------------------------------//
    public static final String STORAGE_ALLOAD = "storage_alload";

    public static final String RAID_ALLOAD = "raid_alload";
    public static final String RAID_PUSH = "raid_push";
    public static final String RAID_REMOVE = "raid_remove";
    public static final String RAID_CREATE = "raid_create";
    public static final String RAID_EXTENSION = "raid_extension";
    public static final String RAID_GROW = "raid_grow";

    public static final String DEVICE_ALLOAD = "device_alload";
    public static final String DEVICE_UNUSED = "device_unused";


    public static final String LVM_ALLOAD = "lvm_alload";
    public static final String LVM_VGCREATE = "lvm_vg_create";
    public static final String LVM_VG_EXTEND = "lvm_vg_extend";
    public static final String LVM_VG_REMOVE = "lvm_vg_remove";
    public static final String LVM_LV_CREATE = "lvm_lv_create";
    public static final String LVM_LV_EXTEND = "lvm_lv_extend";
    public static final String LVM_LV_MOUNT = "lvm_lv_mount";
    public static final String LVM_LV_UMOUNT = "lvm_lv_umount";
    public static final String LVM_LV_REMOVE = "lvm_lv_remove";
    public static final String LVM_VG_EXISTS = "lvm_vg_exists";
    public static final String LVM_LV_EXIST = "lvm_lv_exists";

    public static final String SHAREFOLDER_ALLOAD = "sharefolder_alload";
    /**
     * The Samba create, change, remove and find actions all carry a "samba_" prefix, while
     * SHAREFOLDER_ALLOAD above has none.
     */
    public static final String SHAREFOLDER_CREATE = "samba_sharefolder_create";
    public static final String SHAREFOLDER_SAMBA_CHANGE = "samba_sharefolder_change";
    public static final String SHAREFOLDER_DELETE = "samba_sharefolder_remove"; //samba 删除共享文件夹url
    public static final String SHAREFOLDER_FIND_SAMBA = "samba_sharefolder_find";

    /**
     * NFS has a single submit action and a "loadby" lookup in place of separate create, change and
     * find names.
     */
    public static final String SHAREFOLDER_NFS_SUBMIT = "nfs_sharefolder_submit";
    public static final String SHAREFOLDER_NFS_DELETE = "nfs_sharefolder_remove";
    public static final String SHAREFOLDER_FIND_NFS = "nfs_sharefolder_loadby";


    public static final String SHAREFOLDER_WEBDAV_REMOVE = "webdav_sharefolder_remove";
    /**
     * SHAREFOLDER_WEBDAV_CHANGE holds "webdav_sharefolder_submit", and the FTP change action below
     * likewise ends in "submit".
     */
    public static final String SHAREFOLDER_WEBDAV_CHANGE = "webdav_sharefolder_submit";
    public static final String SHAREFOLDER_FIND_WEBDAV = "webdav_sharefolder_detail";

    public static final String SHAREFOLDER_FTP_CHANGE = "ftp_sharefolder_submit";
    public static final String SHAREFOLDER_FIND_FTP = "ftp_sharefolder_detail";

    //--------------------------------------用户类接口--------------------------------------------//
    public static final String UNAS_LOGIN = "unas_login";
    public static final String UNAS_ACTIVATE = "unas_activate";

    //************************************************************************************************************//
    public static final String USER_EXISTS = "user_exists";  //检测用户是否存在，是否合法
    public static final String USER_CREATE = "user_create";
    public static final String USER_REMOVE = "user_remove";
    public static final String USER_APPRIVILEGES = "user_apprivileges";
    public static final String GET_USER_GROUPS = "user_groups";
    public static final String GET_USER_ALLOAD = "user_alload";   //获取用户列表
    public static final String GET_GROUP_ALLOAD = "group_alload";  //获取用户组列表
    public static final String GET_USER_PWDRESET = "user_pwdreset";
    public static final String GET_USER_PWDCHANGE = "user_pwdchange";
    public static final String GET_USER_CHANGE = "user_change";   //用户信息修改的接口

    public static final String GROUP_REMOVE = "group_remove";
    public static final String GROUP_CREATE = "group_create";
    public static final String GROUP_APPRIVILEGES = "group_apprivileges";
    public static final String GROUP_CHANGE = "group_change";

    public static final String GET_GROUP_USERS = "group_users";   //获取用户组内的用户信息
    //************************************************************************************************************//

    //--------------------------------------系统更新--------------------------------------------//
    public final static String UAS_UPGRADE_CHECK = "unas_upgrade_check";
    public final static String UAS_UPGRADE_UPDATE = "unas_upgrade_update";
    public final static String UAS_UPGRADE_ACQUIT = "unas_upgrade_acquit";

    //----------------------------service-----------------------//
    //启动、关闭服务的接口
    public static final String SERVICE_SETUP = "service_setup";

    //----------------------------一键操作--------------------------//
    public final static String OOBE_STEP1 = "easysetup_create_step1";
    /**
     * The seven step names differ only in their trailing digit, 1 to 7.
     */
    public final static String OOBE_STEP2 = "easysetup_create_step2";
    public final static String OOBE_STEP3 = "easysetup_create_step3";
    public final static String OOBE_STEP4 = "easysetup_create_step4";
    public final static String OOBE_STEP5 = "easysetup_create_step5";
    public final static String OOBE_STEP6 = "easysetup_create_step6";
    public final static String OOBE_STEP7 = "easysetup_create_step7";

    /**
     * OOBE_SETUO holds "easysetup_create", the step names without a number, while OOBE_SAVE uses
     * the "oobe_" prefix instead.
     */
    public final static String OOBE_SETUO = "easysetup_create"; //进入初始化的接口
    public final static String OOBE_SAVE = "oobe_save";


}
