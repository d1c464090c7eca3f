/*
 * Detail screen for one shared folder, received as the "share" Parcelable from ActivityShareList.
 * Each protocol row opens ActivityShareEditPer with a type code and the current folder. When that
 * screen returns REQUEST_SUCCESS, the new folder name and path are applied locally, and reFresh
 * reloads the full folder list to replace shareFolder with the server's copy at the same path. The
 * path is split on "/" into list, whose third and fourth entries become the vg and lv of the
 * delete request.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.ShareFolder;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.Arrays;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityShareEdit extends BaseActivity {

    /**
     * Assigned in initActionBar and read in initDate and reFresh, so the action bar must be set up
     * before initDate runs.
     */
    private TextView title;

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View actionView = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            //给自定义actionbar传入布局，并同步显示
            actionBar.setCustomView(actionView);
            title = actionView.findViewById(R.id.action_tv_title);
            View action_l_iv1 = actionView.findViewById(R.id.action_l_iv1);
            action_l_iv1.setOnClickListener(v -> ActivityShareEdit.this.finish());
            TextView action_r_tv1 = findViewById(R.id.action_r_tv1);
            action_r_tv1.setVisibility(View.GONE);

        }

    }

    @Override
    void initView() {
        // Each type becomes the "type" extra for ActivityShareEditPer.
        findViewById(R.id.share_SMB).setOnClickListener(v -> come(ActivityShareEditPer.TYPE_SMB));
        findViewById(R.id.share_FTP).setOnClickListener(v -> come(ActivityShareEditPer.TYPE_FTP));
        findViewById(R.id.share_WEBDAV).setOnClickListener(v -> come(ActivityShareEditPer.TYPE_WEBDAV));
        findViewById(R.id.share_AFP).setOnClickListener(v -> come(ActivityShareEditPer.TYPE_AFP));
        findViewById(R.id.share_NFS).setOnClickListener(v -> come(ActivityShareEditPer.TYPE_NFS));
        findViewById(R.id.share_FILE).setOnClickListener(v -> come(ActivityShareEditPer.TYPE_FILE));
        findViewById(R.id.share_general).setOnClickListener(v -> come(ActivityShareEditPer.TYPE_GENERAL));
        findViewById(R.id.delete).setOnClickListener(v -> delete());
    }

    /**
     * Needs list from initDate. A path such as "/a/b/c" splits into ["", "a", "b", "c"], so vg is
     * "b" and lv is "c", and a path with fewer than four pieces throws on get. remove is sent as
     * 1, and on err 0 the screen closes so the list screen reloads.
     */
    private void delete() {
        if (list == null) {
            ToastUtils.showIsShort(getString(R.string.deletce_fail));
            return;
        }
        JSONObject object = new JSONObject();
        object.put("vg", list.get(2));
        object.put("lv", list.get(3));
        object.put("folder", shareFolder.getFolder());
        object.put("remove", 1);
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.SHAREFOLDER_DELETE, object, Constants.token))).setOnResBody(httpResult -> {
            JSONObject jsonObject = JSON.parseObject(httpResult.toString());
            if (jsonObject.containsKey("err")){
                if (jsonObject.getInteger("err")==0){
                    ToastUtils.showIsShort(getString(R.string.delete_success));
                    finish();
                }else{
                    ToastUtils.showIsShort(getString(R.string.update_fail));
                }
            }
        }).post();
    }

    /**
     * posi is one of ActivityShareEditPer's TYPE_ constants, and the current shareFolder travels
     * with it; the answer returns under REQUEST.
     */
    private void come(int posi) {
        Intent intent = new Intent(this, ActivityShareEditPer.class).putExtra("type", posi).putExtra("share", shareFolder);
        startActivityForResult(intent, REQUEST);
    }

    @Override
    int getLayout() {
        return R.layout.activity_share_edit;
    }


    /**
     * Null until initDate reads the "share" extra; reFresh later swaps in the server's copy.
     */
    ShareFolder shareFolder = null;

    @Override
    void initDate() {
        shareFolder = getIntent().getParcelableExtra("share");
        title.setText(shareFolder.getFolder());
        // Recomputed whenever the path changes, so delete() always splits the current path.
        list = Arrays.asList(shareFolder.getPath().split("/"));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    List<String> list = null;
    /**
     * REQUEST marks the call to the edit screen, and only REQUEST_SUCCESS from it applies changes.
     */
    public static final int REQUEST = 111;
    public static final int REQUEST_SUCCESS = 112;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Folder and path come from the result extras. The path is re-split before reFresh so list
        // stays current even if the reload finds no matching folder.
        if (REQUEST == requestCode && resultCode == REQUEST_SUCCESS) {
            shareFolder.setFolder(data.getStringExtra("folder"));
            shareFolder.setPath(data.getStringExtra("path"));
            list = Arrays.asList(shareFolder.getPath().split("/"));
            Log.e("TAG", "onActivityResult: " + shareFolder.getFolder() + "||" + shareFolder.getPath());
            reFresh();
        }
    }

    private void reFresh() {
        // Loads every folder and keeps the one whose path equals the current path, updating the
        // title and list. With no match, the local copy set in onActivityResult stays.
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.SHAREFOLDER_ALLOAD, null, Constants.token))).setOnResBody(httpResult -> {
            JSONObject jsonObject = JSON.parseObject(httpResult.toString());
            if (jsonObject.containsKey("err")) {
                if (jsonObject.getInteger("err") == 0) {
                    List<ShareFolder> folders = JSON.parseArray(jsonObject.getJSONObject("results").getJSONArray("folders").toString(), ShareFolder.class);
                    for (ShareFolder folder : folders) {
                        if (shareFolder.getPath().equals(folder.getPath())) {
                            shareFolder = folder;
                            title.setText(folder.getFolder());
                            list = Arrays.asList(shareFolder.getPath().split("/"));
                        }
                    }
                } else {
                    ToastUtils.showIsShort(getString(R.string.update_fail));
                }
            }
        }).post();
    }
}
