/*
 * Turns numeric error codes into Chinese messages through one lazily created shared instance,
 * which holds no state of its own.
 */
package cn.fentelin.umanager.utils;

public class ExceptionMsgUtil {
    private static ExceptionMsgUtil instance = null;

    private ExceptionMsgUtil() {

    }

    public static ExceptionMsgUtil getInstance() {
        if (instance == null) {
            synchronized (ExceptionMsgUtil.class) {
                if (instance == null) {
                    instance = new ExceptionMsgUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Codes 1001–1006 and 9999 map to fixed messages; any other code, including 0 and negative
     * values, gets the unknown-error message, so the result is never empty.
     */
    public String getErrMsg(int code) {
        String result = "";
        switch (code) {
            case 1001:
                result = "ID已经被占用";
                break;
            case 1002:
                result = "解析失败";
                break;
            case 1003:
                result = "没有唯一标识";
                break;
            case 1004:
                result = "不合格的ID";
                break;
            case 1005:
                result = "设备不合法";
                break;
            case 1006:
                result = "保留的ID不可用";
                break;
            case 9999:
                result = "其他错误";
                break;
            default:
                result = "未知错误";
                break;
        }
        return result;
    }


}
