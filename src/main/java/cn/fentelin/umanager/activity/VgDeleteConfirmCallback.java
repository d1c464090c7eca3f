/*
 * Confirm handler for a delete dialog that removes one volume group on the server by name. On
 * success it shows a toast and asks the owning activity to reload its list; otherwise it shows the
 * server's errmsg.
 */
package cn.fentelin.umanager.activity;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.dialog.DialogMessageDelete;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

class VgDeleteConfirmCallback implements DialogMessageDelete.ConfirmCallback {
    private final ActivityOobeTwoVolume1 activity;
    /**
     * Captured when the dialog is built; only its name goes into the request.
     */
    private final Vgs vgs;

    VgDeleteConfirmCallback(ActivityOobeTwoVolume1 activity, Vgs vgs) {
        this.activity = activity;
        this.vgs = vgs;
    }

    @Override
    public void confirm() {
        JSONObject json = new JSONObject();
        json.put("vg", vgs.getName());
        OkHttps.async(Constants.getUrl()).bind(activity).tag(Tags.LOADING).
                setBodyPara(JSON.toJSON(new Params(Constants.LVM_VG_REMOVE, json, Constants.token))).setOnResBody(body -> {
                    JSONObject jsonObject = JSON.parseObject(body.toString());
                    // A reply without "err" is ignored, and err 0 triggers refreshDate so the
                    // removed group leaves the list.
                    if (jsonObject.containsKey("err")) {
                        if (jsonObject.getInteger("err") == 0) {
                            ToastUtils.showIsShort(activity.getString(R.string.declare));
                            activity.refreshDate();
                        } else {
                            ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                        }
                    }
                }).post();
    }
}
