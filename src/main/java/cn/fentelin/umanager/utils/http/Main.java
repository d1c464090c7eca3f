/*
 * Runs work on the Android main thread through one Handler on the main Looper, created the first
 * time it is needed. run posts a task once. repeat runs a callback after each delay and posts it
 * again for as long as the callback returns true.
 */
package cn.fentelin.umanager.utils.http;

import android.os.Handler;
import android.os.Looper;

public class Main {

    private static Handler mainHandler;

    /**
     * 主线程运行
     *
     * @param action 回调
     */
    public static void run(Runnable action) {
        mainHandler().post(action);
    }

    /**
     * 重复任务
     *
     * @param action     是否重复任务
     * @param delayMills 延迟时间
     */
    public static void repeat(Callable action, long delayMills) {
        mainHandler().postDelayed(() -> {
            if (action.run()) {
                repeat(action, delayMills);
            }
        }, delayMills);
    }

    /**
     * Synchronized so that first calls from several threads cannot each create their own Handler.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public interface Callable {

        boolean run();

    }

}
