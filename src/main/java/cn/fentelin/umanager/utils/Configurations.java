/*
 * Keeps the app's settings in one SharedPreferences file opened by getSP and mirrors several of
 * them in static fields. loadData copies stored values into those fields; each setter writes its
 * field and then commits the value synchronously, returning the result of commit. The cached
 * getters read only the fields, so until loadData or the matching setter runs they return the
 * field initializers, which equal the defaults loadData uses. Launch flags, version name and the
 * auto-login entry are read and written straight from preferences with no cached copy, and the
 * language falls back to the system locale when no choice is stored.
 */
package cn.fentelin.umanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import cn.fentelin.umanager.data.Device;

import java.util.Locale;

public class Configurations {
    private static final String TAG = "Configurations";
    private static final String SP_NAME = "U_FILE"; //SharedPreferences命名空间名称

    /**
     * Key names inside the SP_NAME file; renaming one makes values already stored under the old
     * name unreachable.
     */
    public static final String LOGIN_AUTOMATIC = "LOGIN_AUTOMATIC";
    public static final String IS_FIRST = "IS_FIRST";
    public static final String ACCOUNT = "ACCOUNT";
    public static final String PASSWORD = "PASSWORD";
    public static final String HEAD = "HEAD";
    public static final String ROOT_DIR = "ROOT_DIR"; //SharedPreferences 命名空间下的本地根目录key
    public static final String IDENTIFIER = "IDENTIFIER"; //SharedPreferences 命名空间下的服务器标识key
    public static final String LANGUAGE = "LANGUAGE";
    public static final String WIFI_ONLY = "WIFI_ONLY";
    public static final String SEARCH_CASE_SENSITIVE = "SEARCH_CASE_SENSITIVE"; //查找区分大小写
    public static final String SEARCH_WHOLE_WORD_MATCHING = "SEARCH_WHOLE_WORD_MATCHING"; //查找全词匹配
    public static final String SEARCH_FROM_ROOT = "SEARCH_FROM_ROOT"; //从根目录开始查找
    public static final String SEARCH_FILES_ONLY = "SEARCH_FILES_ONLY"; //只查找文件

    private static final String FIRST_LAUNCH = "FIRST_LAUNCH"; //是否第一次启动app
    private static final String VERSION_NAME = "VERSION_NAME"; //版本号
    public static final String VERSION_URL = "https://updates.example/upgrade/android/umanager_version.xml";
    /**
     * Integer codes stored under IDENTIFIER and LANGUAGE; the language codes are matched in
     * getCurLocale, so changing a number changes what stored values mean.
     */
    public static final int SERVER_IDENTIFY_IP = 0;
    public static final int SERVER_IDENTIFY_ALIAS = 1;
    public static final int LANGUAGE_ENGLISH = 0;
    public static final int LANGUAGE_SIMPLE_CHINESE = 1;
    public static final int LANGUAGE_TRADITIONAL_CHINESE = 2;
    /**
     * Set by the first loadData call; afterwards loadData rereads preferences only when asked to.
     */
    private static boolean initialized;
    private static String mDefaultLocalRootPath = "";
    /**
     * Only this cached setting is volatile, so a write in setWifiOnly on one thread is seen by
     * isWifiOnly on another.
     */
    private static volatile boolean wifiOnly = true;
    private static int serverIdentifier = SERVER_IDENTIFY_IP; //server identifier
    /**
     * -1 means no language chosen; getLanguage then derives a code from the system locale.
     */
    private static int language = -1;
    private static boolean caseSensitive; //区分大小写
    private static boolean wholeWordMatching; //全词匹配
    private static boolean searchFromRoot; //从根目录开始查找
    private static boolean searchFilesOnly; //只查找文件
    /**
     * Stores the device's toString text under LOGIN_AUTOMATIC; device must not be null.
     */
    public static boolean setAutomatic(Context context,Device device){
        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putString(LOGIN_AUTOMATIC,device.toString());
        return editor.commit();
    }
    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
    }


    /**
     * Writes false under IS_FIRST, a key separate from FIRST_LAUNCH; isFirstTimeLaunch does not
     * read it.
     */
    public static boolean setIsFirst(Context context) {
        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putBoolean(Configurations.IS_FIRST, false);
        return editor.commit();
    }
    /**
     * 加载配置信息
     *
     * @param context
     */
    public static void loadData(Context context, boolean loadIfInitialized) {
        // With loadIfInitialized false, only the first call reads preferences; for example
        // loadData(ctx, false) twice reads once, while loadData(ctx, true) rereads every field
        // each time.
        if (!initialized || loadIfInitialized) {

            mDefaultLocalRootPath = getSP(context).getString(ROOT_DIR, "");
            wifiOnly = getSP(context).getBoolean(WIFI_ONLY, true);
            serverIdentifier = getSP(context).getInt(IDENTIFIER, SERVER_IDENTIFY_IP);
            language = getSP(context).getInt(LANGUAGE, -1);
            caseSensitive = getSP(context).getBoolean(SEARCH_CASE_SENSITIVE, false);
            wholeWordMatching = getSP(context).getBoolean(SEARCH_WHOLE_WORD_MATCHING, false);
            searchFromRoot = getSP(context).getBoolean(SEARCH_FROM_ROOT, false);
            searchFilesOnly = getSP(context).getBoolean(SEARCH_FILES_ONLY, false);

        }
        // Set even when reading was skipped, so the first call of either kind marks the cache as
        // loaded.
        initialized = true;
    }
    public static boolean setWifiOnly(boolean wifiOnlyNew, Context context) {
        wifiOnly = wifiOnlyNew;

        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putBoolean(WIFI_ONLY, wifiOnly);
        return editor.commit();
    }
    private static Locale loadDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // This local shadows the static language field, which stays unchanged here.
        String language = locale.toString();
        // Matching on the string prefix sends every English variant, such as en_US or en_GB, to
        // Locale.ENGLISH; only a locale equal to Locale.TRADITIONAL_CHINESE (zh_TW) stays
        // traditional, and every other locale, zh_HK included, ends as Locale.SIMPLIFIED_CHINESE.
        if (language.startsWith("en")) {
            return Locale.ENGLISH;
        }
        if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            return locale;
        }
        return Locale.SIMPLIFIED_CHINESE;
    }
    /**
     * 判断是否第一次启动app
     *
     * @param context
     * @return
     */
    public static boolean isFirstTimeLaunch(Context context) {
        // Returns true until setLaunched has committed false, since true is the default for a
        // missing key.
        return getSP(context).getBoolean(Configurations.FIRST_LAUNCH, true);
    }


    public static boolean setLaunched(Context context) {
        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putBoolean(Configurations.FIRST_LAUNCH, false);
        return editor.commit();
    }



    public static String getVersionName(Context context) {
        // Empty string when no version name has been stored.
        return getSP(context).getString(Configurations.VERSION_NAME, "");
    }

    public static boolean setVersionName(String versionName, Context context) {
        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putString(Configurations.VERSION_NAME, versionName);
        return editor.commit();
    }


    /**
     * Returns the cached path, which is empty before loadData or setDefaultLocalRootPath has run.
     */
    public static String getDefaultLocalRootPath() {
       return mDefaultLocalRootPath;
    }

    public static boolean setDefaultLocalRootPath(String rootPath, Context context) {
        // The field is updated before the commit, so it holds the new path even if commit returns
        // false.
        mDefaultLocalRootPath = rootPath;

        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putString(ROOT_DIR, mDefaultLocalRootPath);
        return editor.commit();
    }
    public static boolean isWifiOnly() {
        return wifiOnly;
    }
    public static int getServerIdentifier() {
        return serverIdentifier;
    }

    public static boolean setServerIdentifier(int identifier, Context context) {
        serverIdentifier = identifier;

        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putInt(IDENTIFIER, serverIdentifier);
        return editor.commit();
    }
    public static boolean setLanguage(int language, Context context) {
        Configurations.language = language;

        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putInt(Configurations.LANGUAGE, Configurations.language);
        return editor.commit();
    }

    public static int getLanguage() {
        // Resolves a missing choice from the system locale and caches the code in the field
        // without saving it; for example a system locale of en_US gives Locale.ENGLISH and so
        // LANGUAGE_ENGLISH, 0.
        if (language < 0) {
            Locale locale = getCurLocale(null);
            if (locale.equals(Locale.ENGLISH)) {
                language = LANGUAGE_ENGLISH;
            } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                language = LANGUAGE_TRADITIONAL_CHINESE;
            } else {
                language = LANGUAGE_SIMPLE_CHINESE;
            }
        }
        return language;
    }

    public static Locale getCurLocale(@Nullable Context context) {
        if (context == null) {
            return loadDefaultLanguage();
        } else {
            // With a context this overwrites the static language field with the stored value, -1
            // included when none is stored, so a later getLanguage derives it again.
            language = getSP(context).getInt(LANGUAGE, -1);
            switch (language) {
                case LANGUAGE_ENGLISH: //English
                    return Locale.ENGLISH;
                case LANGUAGE_SIMPLE_CHINESE: //Simplified Chinese
                    return Locale.SIMPLIFIED_CHINESE;
                case LANGUAGE_TRADITIONAL_CHINESE: //Traditional Chinese
                    return Locale.TRADITIONAL_CHINESE;
                // Any other stored number, -1 included, falls back to the system locale rule in
                // loadDefaultLanguage.
                default:
                    return loadDefaultLanguage();
            }
        }
    }

    /**
     * The search getters below return cached flags that start false; each setter updates its flag
     * and commits it under the matching SEARCH_ key.
     */
    public static boolean isCaseSensitive() {
        return caseSensitive;
    }

    public static boolean setCaseSensitive(boolean caseSensitive, Context context) {
        Configurations.caseSensitive = caseSensitive;

        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putBoolean(Configurations.SEARCH_CASE_SENSITIVE, Configurations.caseSensitive);
        return editor.commit();
    }

    public static boolean isWholeWordMatching() {
        return wholeWordMatching;
    }

    public static boolean setWholeWordMatching(boolean wholeWordMatching, Context context) {
        Configurations.wholeWordMatching = wholeWordMatching;

        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putBoolean(Configurations.SEARCH_WHOLE_WORD_MATCHING, Configurations.wholeWordMatching);
        return editor.commit();
    }

    public static boolean isSearchFromRoot() {
        return searchFromRoot;
    }

    public static boolean setSearchFromRoot(boolean searchFromRoot, Context context) {
        Configurations.searchFromRoot = searchFromRoot;

        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putBoolean(Configurations.SEARCH_FROM_ROOT, Configurations.searchFromRoot);
        return editor.commit();
    }

    public static boolean isSearchFilesOnly() {
        return searchFilesOnly;
    }

    public static boolean setSearchFilesOnly(boolean searchFilesOnly, Context context) {
        Configurations.searchFilesOnly = searchFilesOnly;

        SharedPreferences.Editor editor = getSP(context).edit();
        editor.putBoolean(Configurations.SEARCH_FILES_ONLY, Configurations.searchFilesOnly);
        return editor.commit();
    }
}
