/*
 * Shapes one request as a command, its parameters and a token, and logs the command and parameters
 * when the request is built. One constructor takes any ready parameter object, and the other
 * builds a JSONObject from key, value pairs.
 */
package cn.fentelin.umanager.data;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * Describe: json发送格式
 */
public class Params {
    private String cmd;
    private Object params;
    private String token;

    /**
     * Logging happens only when params is non-null.
     */
    public Params(String cmd, Object params, String token) {
        this.cmd = cmd;
        this.params = params;
        if (params!=null){
            Log.i("TAG", "Params:cmd= " +cmd
                    +"||params= "+params.toString());
        }
        this.token = token;
    }

    /**
     * The varargs are key, value pairs collected into a JSONObject: ("a", 1, "b", 2) gives
     * {"a":1,"b":2}. With no arguments, params becomes an empty object.
     */
    public Params(String cmd,String token,Object... params) {
        this.cmd = cmd;
        this.token = token;
        JSONObject requestParams = new JSONObject();
        // The loop stops when no value follows a key, so an odd trailing key is dropped:
        // ("a",1,"b") gives {"a":1}. Keys go through string concatenation, so a null key becomes
        // "null".
        for (int i=0;i+1<params.length;i+=2){
            requestParams.put(""+params[i],params[i+1]);
          }
        this.params = requestParams;
            if (requestParams!=null){
                Log.i("TAG", "Params:cmd= " +cmd
                        +"||params= "+requestParams.toString());
            }

    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
