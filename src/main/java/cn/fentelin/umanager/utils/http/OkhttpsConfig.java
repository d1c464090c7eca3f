/*
 * Sets up the shared OkHttps client with JSON bodies, callbacks delivered on the main thread
 * through Main.run, 100-second timeouts, no redirects, and the SSL setup taken from
 * SSLSocketClient. Preprocessors run in the order they are added. The first shows the loading
 * dialog for LOADING tasks, and the second wraps each task's bound object in an LcObserver. The
 * response listener logs each result and reacts to the server's err field. The complete listener
 * unbinds the observer, toasts failure states and hides the dialog. ctx recovers the Activity
 * behind a task for every one of these UI steps.
 */
package cn.fentelin.umanager.utils.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.fentelin.umanager.activity.ActivityDeviceSelect;
import cn.fentelin.umanager.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.Config;
import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.HttpTask;

import java.util.concurrent.TimeUnit;

public class OkhttpsConfig implements Config {

    private static final String TAG = "OkhttpsConfig";


    @Override
    public void with(HTTP.Builder builder) {
        //设置数据体的序列化/反序列化（统一处理），也可以在创建任务 HttpTask时传 BodyType实现
        // 有效值：form, json, text, xml 或者自定义类型
        builder.bodyType("json")
                .callbackExecutor(Main::run)//回调在主线程执行
                .bodyType("json")
                .config(httpConfig -> {
                    //设置超时
                    httpConfig
                            .followRedirects(false)
                            .followSslRedirects(false)
                            .connectTimeout(100, TimeUnit.SECONDS)
                            .writeTimeout(100, TimeUnit.SECONDS)
                            .readTimeout(100, TimeUnit.SECONDS)
                            //给配置所有SSL验证
                            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
                            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                    ;
                })
                .addPreprocessor(chain -> {//添加一个普通预处理器
                    // 当前的请求任务
                    HttpTask currentTask = chain.getTask();
                    // 标记了 LOADING 的任务显示进度
                    if (currentTask.isTagged(Tags.LOADING)) {
                        // This call is paired with Tip.hideLoading in the complete listener. Here
                        // the task is not wrapped yet, so ctx reads the raw binding directly.
                        Tip.showLoading(ctx(currentTask));
                    }
                    chain.proceed();
                })
                .addPreprocessor(chain -> {//添加一个普通预处理器
                    HttpTask task = chain.getTask();
                    Object bound = task.getBound();
                    // The LcObserver keeps the previous bound object, and ctx unwraps it, so later
                    // UI steps still reach the same Activity or Fragment.
                    task.bind(new LcObserver(task, bound));
                    chain.proceed();
                })
                .addSerialPreprocessor(chain -> {//添加一个串行预处理器
                    // 当前的请求任务
                    HttpTask currentTask = chain.getTask();
                    // 并非 TOKEN 的任务，直接向下执行
                    if (!currentTask.isTagged(Tags.TOKEN)) {
                        // Both branches proceed, so tagged and untagged tasks go through this
                        // serial step the same way.
                        chain.proceed();
                    } else {
                        // TOKEN 任务带着登录时取得的令牌，同样向下执行（串行）
                        chain.proceed();
                    }
                })
                // 注册一个全局 Http 任务响应监听器
                .responseListener((currentTask, result) -> {
                    // The body is cached so that the several toString calls below can read it more
                    // than once.
                    result.getBody().cache();
                    Log.e(TAG, "URL:" + currentTask.getUrl() + "||返回码" + result.getStatus() + "||isSuccessful=" + result.isSuccessful());
                    if (currentTask.getRequestBody() == null) {
                        Log.e(TAG, "body:" + result.getBody().toString() + result.isSuccessful());
                    } else {
                        Log.e(TAG, "参数: " + currentTask.getRequestBody().toString() + "  body:" + result.getBody().toString());
                    }
                    // Returning true lets the task's own response callback run, and false stops
                    // it. A successful call with a non-empty body therefore continues even when
                    // err is non-zero, while an empty body or an unsuccessful status stops it.
                    if (result.isSuccessful()) {//200
                        //数据处理
                        //必须先知道，是否真的请求成功（code==200）,接口成功了body也不一定有数据
                        if (result.getBody() != null && !"".equals(result.getBody().toString())) {
                            JSONObject jsonObject = JSONObject.parseObject(result.getBody().toString());
                            if (jsonObject.containsKey("err")) {
                                // For example, err 9984 restarts at device select, and err 5 with
                                // errmsg "busy" toasts "busy". err 0, or a non-zero err without
                                // errmsg, shows nothing. All of these cases still return true.
                                if (jsonObject.getInteger("err") == 9984) {
                                    //err 为 9984 时回到设备选择页
                                    Intent intent = new Intent(ctx(currentTask), ActivityDeviceSelect.class);
                                    // Together these flags clear the current task, so the
                                    // device-select screen starts a fresh stack with nothing
                                    // behind it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    ctx(currentTask).startActivity(intent);
                                } else if (jsonObject.getInteger("err") != 0 && jsonObject.containsKey("errmsg")) {
                                    ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                                }
                                return true;
                            }
                        } else {
                            //接口请求成功但是空数据
                            return false;
                        }
                        return true;
                    } else {//非200的SUCCESS
                        Tip.toast(ctx(currentTask), "请求错误：");
                        return false;
                    }
                })
                //统一处理 Http任务的完成状态
                .completeListener((currentTask, httpState) -> {
                    Object bound = currentTask.getBound();
                    if (bound instanceof LcObserver) {
                        ((LcObserver) bound).unbind();
                    }
                    // Only timeout, network error and exception show a toast; every other final
                    // state passes silently.
                    switch (httpState) {
                        case TIMEOUT://状态超时
                            Tip.toast(ctx(currentTask), "网络连接超时");
                            break;
                        case NETWORK_ERROR://网络错误
                            Tip.toast(ctx(currentTask), "网络错误，请检查WIFI或数据是否开启");
                            break;
                        case EXCEPTION://抛出了异常
                            Tip.toast(ctx(currentTask), "接口请求异常: ");
                            Log.e(TAG, "接口请求异常: " + currentTask.getUrl());
                            break;
                    }
                    // 标记了 LOADING 的任务回调，隐藏进度
                    if (currentTask.isTagged(Tags.LOADING)) {
                        // This runs whatever the final state was, so each showLoading from the
                        // first preprocessor is matched.
                        Tip.hideLoading();
                    }
                    return true;
                })
                //统一处理 Http任务的异常状态
                .exceptionListener((currentTask, e) -> {
                    // Every exception returns true without any handling here.
                    return true;
                });

    }

    /**
     * An LcObserver is unwrapped first. A bound Context is cast straight to Activity, and a
     * Fragment gives its host Activity. Anything else, including no binding, throws, so every task
     * that reaches a toast or the loading dialog must be bound to an Activity or a Fragment.
     */
    private Activity ctx(HttpTask<?> task) {
        Object bound = task.getBound();
        if (bound instanceof LcObserver) {
            bound = ((LcObserver) bound).getBound();
        }
        if (bound instanceof Context) {
            return (Activity) bound;
        }
        if (bound instanceof Fragment) {
            return ((Fragment) bound).getActivity();
        }
        throw new IllegalStateException("没绑定 Context 对象");
    }

}
