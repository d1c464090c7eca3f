/*
 * Runs on the IntentService worker thread and downloads an APK from the URL given as the intent's
 * data into the app's external Downloads folder as update_ufile.apk. The URL of the last finished
 * download is kept in shared preferences under TAG_APK_PATH. If that URL is requested again and
 * the file still exists, it only broadcasts BROADCAST_ACTION. Otherwise it removes any old file,
 * queues the download with DownloadManager and polls it until it succeeds, fails or disappears. On
 * success it records the URL and then broadcasts with the download id.
 */
package cn.fentelin.umanager.utils;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

public class DownloadService extends IntentService {

    private String TAG = "DownloadService";
    //broadcast
    public static final String BROADCAST_ACTION = "com.example.android.threadsample.BROADCAST";
    public static final String EXTENDED_DATA_STATUS = "com.example.android.threadsample.STATUS";
    public static final String TAG_APK_PATH = "apk_local_path";
    private LocalBroadcastManager mLocalBroadcastManager;

    // constructor
    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //get url from activity
        String url = intent.getDataString();
        Log.e(TAG, "onHandleIntent: " + url);
        Log.i(TAG, url);
        // Defaults to an empty string when no download has finished yet.
        String localP = Configurations.getSP(this.getApplicationContext()).getString(TAG_APK_PATH, "");
        //before downloading, determine whether the apk exists or not.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/update_ufile.apk");
        // A repeated URL with the file still present is answered at once; this broadcast carries
        // no EXTENDED_DATA_STATUS extra, unlike the one sent after a fresh download. A repeated
        // URL whose file is gone falls through and downloads again.
        if (url.equals(localP)) {  //the apk has been download in local device
            if (file.exists()) {
                Intent localIntent = new Intent(BROADCAST_ACTION);
                this.sendBroadcast(localIntent);
                return;
            }
        } else if (file.exists()) {
            // A different URL means the file on disk belongs to another APK, so it is deleted
            // before DownloadManager writes the new one under the same fixed name.
            file.delete();
        }

        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "update_ufile.apk");
        // Wi-Fi only and no roaming, so on mobile data the download stays pending and the loop
        // below keeps polling.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("");
        request.setDescription("应用正在下载");
        request.setAllowedOverRoaming(false);
        long id = manager.enqueue(request);



        Intent localIntent = new Intent(BROADCAST_ACTION);
        // The id is attached before polling so the success broadcast tells receivers which
        // DownloadManager entry holds the file.
        localIntent.putExtra(EXTENDED_DATA_STATUS, id);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        boolean isDownloading = true;
        // Pending, running and paused states keep the loop going; only success, failure, an empty
        // or null cursor, or an exception end it.
        while (isDownloading) {
            try {
                Cursor cursor = manager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status ==
                            DownloadManager.STATUS_SUCCESSFUL) {
                        isDownloading = false;
                        // commit() writes synchronously, so the URL is recorded before the
                        // broadcast goes out, and a later request for the same URL takes the
                        // early-return path.
                        Configurations.getSP(this.getApplicationContext()).edit().putString(TAG_APK_PATH, url).commit();
                        this.sendBroadcast(localIntent);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        isDownloading = false;
                    }
                } else {
                    // the download was removed
                    isDownloading = false;
                }

                if (cursor != null) {
                    cursor.close();
                }
                // a pending download (waiting for Wi-Fi) is asked about again shortly, not in a spin
                if (isDownloading) {
                    Thread.sleep(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including an interrupted sleep, stops polling with no broadcast.
                break;
            }
        }
    }

    // start install the new app
    private void install(String apkPath) {
        Log.i(TAG, "开始执行安装: " + apkPath);
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //在服务中开启activity必须设置flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Log.w(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    this
                    , "cn.fentelin.udrive.provider"
                    , apkFile);

            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            Log.w(TAG, "正常进行安装");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


}
