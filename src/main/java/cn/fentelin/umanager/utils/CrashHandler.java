/*
 * Installs a single instance as the default handler for uncaught exceptions across all threads,
 * keeping whatever handler was set before. On a crash it prints the trace, builds a report, and
 * appends it to one log file per day under a UManager folder on external storage. The report holds
 * a timestamp, the app version, the device brand, model and Android release, and the stack trace.
 * It then kills the process. Call newInstence() and then init(context) before any crash, because
 * the report reads the stored context.
 */
package cn.fentelin.umanager.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 说明：异常捕获处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Computed once when the class loads; the trailing separator makes it a directory path.
     */
    public static final String HOME_FILE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "UManager" + File.separator;

    /**
     * The handler that was the default before init replaced it, or null if none was set.
     */
    private Thread.UncaughtExceptionHandler mHandler;

    private Context mContext;

    private static CrashHandler crashHandler;

    private CrashHandler() {

    }

    /**
     * Lazily creates the single instance; the null check is repeated inside the lock so two
     * threads racing past the first check still create only one.
     */
    public static CrashHandler newInstence() {
        if (crashHandler == null) {
            synchronized (CrashHandler.class) {
                if (crashHandler == null) {
                    crashHandler = new CrashHandler();
                }
            }
        }
        return crashHandler;
    }

    public void init(Context context) {
        //获取默认的异常处理handler
        mHandler = Thread.getDefaultUncaughtExceptionHandler();
        mContext = context;

        //设置异常处理程序
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handlerException returns true for any non-null throwable, so a real crash always ends in
        // killProcess; the earlier handler is reached only for a null throwable when one exists.
        if (handlerException(e) || mHandler == null) {
            //已自行处理或没有默认handler，结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else {
            //交给系统默认的handler处理
            mHandler.uncaughtException(t, e);
        }
    }

    /**
     * Returns false only for null; otherwise the trace is printed and written to the day's file
     * before it returns true.
     */
    public boolean handlerException(Throwable e) {
        if (e == null) {
            return false;
        }

        //1 在控制台打印
        e.printStackTrace();
        changeExceptionToFileInfo(e);
        return true;
    }

    public void changeExceptionToFileInfo(Throwable e) {
        // The day-only format becomes the file name, for example yyyy-MM-dd.log, so all crashes of
        // one calendar day go into one file; the full timestamp below starts each entry.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log";
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        StringWriter sw = new StringWriter();
        sw.append(date).append("\n");


        PackageManager pm = mContext.getPackageManager(); // 获得PackageManager对象
        // If the package lookup throws NameNotFoundException, the version and device lines are
        // left out, but the stack trace is still written.
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(mContext.getPackageName() , 0);
            sw.append("r_vn " + pi.versionName + "_vc " + pi.versionCode + "\n");

            //系统版本
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String verName = android.os.Build.VERSION.RELEASE;
            sw.append(brand + " " + model + " Android " + verName + "\n");
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        //通过输出流获取异常信息
        e.printStackTrace(new PrintWriter(sw));
        // Two rows of asterisks separate this entry from the next one appended to the same file.
        sw.append("*******************************************************").append("\n");
        sw.append("*******************************************************").append("\n");

        //保存异常文件到本地
        printToFile(time, sw);
    }

    public void printToFile(String time, StringWriter sw) {
        // Creates the folder and the file when they are missing, then opens the writer in append
        // mode, keeping earlier entries of the same day.
        File file = new File(HOME_FILE , time);
        Log.e("TAG", "printToFile: " + file.getAbsolutePath());
        FileWriter fw = null;
        try {
            File file2 = new File(HOME_FILE);
            Log.e("TAG", "printToFile: " + file2.getAbsolutePath());
            if (!file2.exists()) {
                file2.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }
            Log.e("TAG", "printToFile: " + "" + (!file2.exists()) + "||" + (!file.exists()));

            fw = new FileWriter(file, true);
            fw.write(sw.toString());
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
