package cn.fentelin.umanager.utils.http;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ejlchina.okhttps.HttpTask;

/**
 * Bound to a request in place of its screen: cancels the request when the screen (a Fragment or
 * FragmentActivity) is destroyed, and still hands out the screen it stands for.
 */
public class LcObserver implements LifecycleEventObserver {
    private final HttpTask<?> task;
    private final Object bound;

    public LcObserver(HttpTask<?> task, Object bound) {
        this.task = task;
        this.bound = bound;
        if (bound instanceof LifecycleOwner) {
            Main.run(() -> ((LifecycleOwner) bound).getLifecycle().addObserver(this));
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            task.cancel();
        }
    }

    public Object getBound() {
        return bound;
    }

    public void unbind() {
        if (bound instanceof LifecycleOwner) {
            Main.run(() -> ((LifecycleOwner) bound).getLifecycle().removeObserver(this));
        }
    }
}
