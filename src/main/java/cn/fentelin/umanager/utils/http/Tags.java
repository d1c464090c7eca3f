package cn.fentelin.umanager.utils.http;

/**
 * 用于标记任务的常量
 */

public class Tags {

    /**
     * 显示加载动画的任务
     */
    public static final String LOADING = "LOADINg";


    /**
     * 标记为 TOKEN 的任务
     */
    public static final String TOKEN = "TOKEN";
}
