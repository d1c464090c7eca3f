package cn.fentelin.umanager.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import cn.fentelin.umanager.data.VersionMsg;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's own update check: reads the version file (XML: versionCode, versionName, versionMsg,
 * apkUrl) from the URL in the setting umanager.version.url, by default Configurations.VERSION_URL.
 */
public class UpgradeUtils {

    /** The newest version, or null when the file cannot be read. Does network: not on the main thread. */
    public static VersionMsg getVersionMsg() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(System.getProperty("umanager.version.url", Configurations.VERSION_URL)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                VersionMsg versionMsg = new VersionMsg();
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    switch (parser.getName()) {
                        case "versionCode":
                            versionMsg.setVersionCode(Integer.parseInt(parser.nextText().trim()));
                            break;
                        case "versionName":
                            versionMsg.setVersionName(parser.nextText().trim());
                            break;
                        case "versionMsg":
                            versionMsg.setVersionMsg(parser.nextText().trim());
                            break;
                        case "apkUrl":
                            versionMsg.setApkUrl(parser.nextText().trim());
                            break;
                    }
                }
                return versionMsg;
            }
        } catch (Exception e) {
            Log.e("UpgradeUtils", "no version file", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Whether versionCode is newer than the app's own. */
    public static boolean shouldUpgrade(Context context, int versionCode) {
        return versionCode > Integer.parseInt(Constants.getAppVersionCode(context));
    }
}
