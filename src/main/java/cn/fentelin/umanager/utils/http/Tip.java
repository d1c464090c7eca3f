/*
 * Shows toasts and one shared loading dialog, always from the main thread. showLoading and
 * hideLoading are balanced through a counter, and the dialog is dismissed and dropped only when
 * the count reaches zero. A new dialog is built when none exists or when a different Activity asks
 * for one.
 */
package cn.fentelin.umanager.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import cn.fentelin.umanager.R;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.concurrent.atomic.AtomicInteger;

public class Tip {

    private static ProgressDialog loading;
    /**
     * Counts shows not yet matched by a hide. With two overlapping loads the count is 2: the first
     * hide leaves 1 and keeps the dialog, and the second reaches 0 and dismisses it.
     */
    private static AtomicInteger loadings = new AtomicInteger(0);
    protected static ZLoadingDialog dialog = null;
    /** The screen the loading dialog belongs to. */
    private static Activity owner = null;

    public static void toast(Context ctx, String msg) {
        Main.run(() -> Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show());
    }

    public static void showLoading(Activity ctx) {
        showLoading(ctx, "正在加载，请稍等...");
    }

    public static void showLoading(Activity ctx, String msg) {
        if (ctx == null) {
            throw new IllegalArgumentException("ctx can not be null");
        }
        Main.run(() -> {
            loadings.incrementAndGet();
            synchronized (Main.class) {
                // A dialog of another screen is not reused: it is closed while that screen lives.
                if (dialog == null || owner != ctx) {
                    if (dialog != null && !owner.isDestroyed()) {
                        dialog.dismiss();
                    }
                    owner = ctx;
                    dialog = new ZLoadingDialog(ctx);
                    dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                            .setLoadingColor(ctx.getResources().getColor(R.color.app_tool))//颜色
                            .setHintText("Loading...")
                            .setHintTextSize(16) // 设置字体大小
                            .setHintTextColor(ctx.getResources().getColor(R.color.app_tool))  // 设置字体颜色
                            .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    ;
                }

            }
            // A finishing Activity skips the show, but the counter was already raised, so the
            // matching hide still balances it.
            if (!ctx.isFinishing()) {
                dialog.show();
            }
        });

    }

    public static void hideLoading() {
        Main.run(() -> {
            if (loadings.decrementAndGet() <= 0) {
                // Resetting to zero stops extra hides from driving the count negative, which would
                // otherwise keep later dialogs from closing.
                loadings.set(0);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    owner = null;
                }
            }
        });
    }


}
