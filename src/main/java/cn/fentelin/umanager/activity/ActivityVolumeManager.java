/*
 * Lists the volume groups returned by an LVM_ALLOAD request. The list reloads on every onResume
 * and after each successful mount, unmount or delete. Each group row has a more button that opens
 * DialogMore, which can edit the group in ActivityVolumeGroup mode 1 or remove it. Tapping a
 * logical volume inside a row calls showManager, which stores that row's group, the volume index
 * and its mount state in shared fields and then shows one reusable popup. The popup's edit, delete
 * and mount/unmount handlers read those fields, so they act on the volume last passed to
 * showManager. The create entries in the action bar and in the empty view open ActivityVolumeGroup
 * without a type, which is create mode.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterVolumeManager;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.data.storage.Storage;
import cn.fentelin.umanager.dialog.DialogMessage;
import cn.fentelin.umanager.dialog.DialogMessageDelete;
import cn.fentelin.umanager.dialog.DialogMore;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;

import java.util.List;

public class ActivityVolumeManager extends BaseActivity {

    private LinearLayout volume_none;
    private RecyclerView recyclerView;
    private AdapterVolumeManager adapterVolumeManager;
    private PopupWindow popupWindow;
    private TextView volume_manager_operate;
    /**
     * Callback handed to the adapter for volume taps; initDate builds it before the adapter is
     * constructed.
     */
    private AdapterVolumeManager.VolumeManager volumeManager;
    private TextView volume_add;
    /**
     * Action-bar create button. refreshDate hides it while the empty view, which has its own
     * create button, is shown.
     */
    private TextView action_r_tv1;
    /**
     * Selection shared between showManager and the popup handlers: the group of the tapped volume,
     * that volume's index in the group's lvs, and whether it is mounted (attr 1). They start as
     * null, 0 and true, and only showManager overwrites them.
     */
    private Vgs vgs_now=null;
    private int positions=0;
    private boolean isMount = true;

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.action_device_login, new LinearLayout(this), false);
            //隐藏左上角返回图标
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            TextView title =  view.findViewById(R.id.action_tv_title);
            title.setText(R.string.volume_manager);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(view1 -> finish());
            action_r_tv1 = view.findViewById(R.id.action_r_tv1);
            action_r_tv1.setText(R.string.create_volume_group);
            action_r_tv1.setOnClickListener(view1 -> {
                // No type extra is passed, so ActivityVolumeGroup falls back to mode 0 and creates
                // a group.
                startActivity(new Intent(ActivityVolumeManager.this, ActivityVolumeGroup.class));
            });
        }
    }

    @Override
    void initView() {
        volume_none = findViewById(R.id.volume_none);
        findViewById(R.id.volume_add).setOnClickListener(view -> {
            startActivity(new Intent(ActivityVolumeManager.this, ActivityVolumeGroup.class));
        });
        recyclerView = findViewById(R.id.recyclerView);

        // The popup content is set up here, but its three handlers read vgs_now, positions and
        // isMount at click time, not at setup.
        View popview = LayoutInflater.from(this).inflate(R.layout.pop_volume_manager, new LinearLayout(this), false);
        popview.findViewById(R.id.volume_manager_edit).setOnClickListener(view -> {
            // Editing is only allowed for a mounted volume. Otherwise a toast asks to mount it and
            // the popup stays open.
            if (isMount){
                startActivity(new Intent(ActivityVolumeManager.this,ActivityVolume.class)
                        .putExtra("volumes", vgs_now.getLvs().get(positions))
                        .putExtra("type",1)
                        .putExtra("vgs",vgs_now)
                );
                popupWindow.dismiss();
            }else {
                ToastUtils.showIsShort(getString(R.string.mount_device));
            }
        });
        popview.findViewById(R.id.volume_manager_delete).setOnClickListener(view -> {
            // delete itself refuses a mounted volume, but the popup closes either way.
            delete(vgs_now.getLvs().get(positions));
            popupWindow.dismiss();
        });
        volume_manager_operate = popview.findViewById(R.id.volume_manager_operate);
        popview.findViewById(R.id.volume_manager_operate).setOnClickListener(view -> {
            // The popup closes at once; the mount or unmount request is sent only after the
            // confirm dialog is accepted.
            operate(vgs_now.getLvs().get(positions));
            popupWindow.dismiss();
        });
        // The guard keeps a single PopupWindow instance.
        if (popupWindow==null) {
            popupWindow = new PopupWindow(popview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            // 设置点击其他位置和按钮可取消PopupWindow
            popupWindow.setOutsideTouchable(true);
            // With a background drawable set, touches outside the focusable popup dismiss it.
            Drawable drawable = getResources().getDrawable(android.R.color.transparent);
            popupWindow.setBackgroundDrawable(drawable);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Toggles the mount state of one logical volume after confirmation. isMount picks both the
     * wording and the command: true sends LVM_LV_UMOUNT, false sends LVM_LV_MOUNT, each with the
     * body {"vg", "lv"}. On err 0 the list reloads so the new attr is shown.
     */
    private void operate(Vgs.Volumes volumes){
        new DialogMessage.Builder(this)
                .setTitle(getString(isMount?R.string.unmout_volume:R.string.mount_voulme))
                .setConfirmCallback(new DialogMessage.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        JSONObject obj = new JSONObject();
                        obj.put("vg",volumes.getVg());
                        obj.put("lv",volumes.getName());

                        OkHttps.async(Constants.getUrl())
                                .bind(ActivityVolumeManager.this)
                                .tag(Tags.LOADING)
                                .setBodyPara(JSON.toJSON(new Params(isMount?Constants.LVM_LV_UMOUNT:Constants.LVM_LV_MOUNT,obj, Constants.token)))
                                .setOnResBody((HttpResult.Body body) ->{
                                    JSONObject parseObject = JSON.parseObject(body.toString());
                                    if (parseObject.containsKey("err")) {
                                        if (parseObject.getInteger("err")==(0)) {
                                            refreshDate();
                                        } else {
                                            ToastUtils.showIsShort(parseObject.getString("errmsg"));
                                        }
                                    }
                                })
                                .post();
                    }
                })
                .setMessage(isMount?getString(R.string.is_unmount)+volumes.getName()+getString(R.string.is_unmonunt_message)
                        :getString(R.string.is_mount)+volumes.getName()+"？")
                .show();
    }

    /**
     * Removes a logical volume only if it is unmounted; a mounted one gets a toast and no dialog.
     * After confirmation it sends LVM_LV_REMOVE with {"vg", "lv"}, then toasts and reloads on
     * success.
     */
    private void delete(Vgs.Volumes volumes) {
        if (isMount){
            ToastUtils.showIsShort(getString(R.string.uninstall_volume));
            return;
        }
        new DialogMessageDelete.Builder(this)
                .setTitle(getString(R.string.delete_volume))
                .setConfirmCallback(new DialogMessageDelete.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        JSONObject obj = new JSONObject();
                        obj.put("vg",volumes.getVg());
                        obj.put("lv",volumes.getName());

                        OkHttps.async(Constants.getUrl())
                                .bind(ActivityVolumeManager.this)
                                .tag(Tags.LOADING)
                                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_LV_REMOVE,obj, Constants.token)))
                                .setOnResBody((HttpResult.Body body) ->{
                                    JSONObject parseObject = JSON.parseObject(body.toString());
                                    if (parseObject.containsKey("err")) {
                                        if (parseObject.getInteger("err")==(0)) {
                                            ToastUtils.showIsShort(getString(R.string.delete_success));
                                            refreshDate();
                                        } else {
                                            ToastUtils.showIsShort(parseObject.getString("errmsg"));
                                        }
                                    }
                                })
                                .post();
                    }
                })
                .setMessage(getString(R.string.is_delete_volume) +volumes.getName()+getString(R.string.is_delete_volume_message))
                .setDelete_message(getString(R.string.i_delete_volume))
                .show();
    }

    @Override
    void initDate() {
        // Here position indexes the volume inside datum.getLvs(), not the adapter row. Tapping the
        // third volume of a group, for example, stores that group in vgs_now and sets positions to
        // 2.
        volumeManager = new AdapterVolumeManager.VolumeManager(){

            @Override
            public void showManager(View view, Vgs datum, int position) {
                int[] location = new int[2];
                vgs_now = datum;
                positions = position;
                view.getLocationOnScreen(location);
                List<Vgs.Volumes> lvs = datum.getLvs();
                Vgs.Volumes volumes = lvs.get(position);
                // attr 1 means mounted; any other value is treated as unmounted. This changes the
                // popup label and whether edit or delete is allowed.
                if (volumes.getAttr()==1){
                    isMount = true;
                }else {
                    isMount = false;
                }
                volume_manager_operate.setText(isMount?getString(R.string.unmount):getString(R.string.mount));
                // Places the popup from the tapped view's on-screen top-left, 200 px to the left
                // and 50 px below it. A view at (800, 400) puts the popup's top-left at (600,
                // 450).
                popupWindow.showAtLocation(view, Gravity.TOP|Gravity.START, location[0]-200,location[1]+50);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter takes volumeManager, so the callback has to be built before this line.
        adapterVolumeManager = new AdapterVolumeManager(this,volumeManager);
        recyclerView.setAdapter(adapterVolumeManager);
        // Only the item_more child is registered for clicks. It opens the group-level menu for the
        // Vgs at that adapter position.
        adapterVolumeManager.addChildClickViewIds(R.id.item_more);
        adapterVolumeManager.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()){
                    case R.id.item_more:
                        showDialog((Vgs) adapter.getData().get(position));
                        break;
                }
            }
        });
    }

    /**
     * Reloading here picks up changes made in the ActivityVolumeGroup and ActivityVolume screens
     * started from this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshDate();
    }

    /**
     * Reloads the whole LVM state: results is mapped onto Storage, and its vgs list replaces the
     * adapter data. An empty list shows volume_none and hides both the list and the action-bar
     * create button; a non-empty list does the reverse. A reply without err is ignored, and a
     * non-zero err only shows errmsg, leaving the old list in place.
     */
    private void refreshDate() {
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_ALLOAD, null, Constants.token)))
                .setOnResBody((HttpResult.Body body) ->{
                    JSONObject parseObject = JSON.parseObject(body.toString());
                    if (parseObject.containsKey("err")) {
                        if (parseObject.getInteger("err")==(0)) {
                            JSONObject results = parseObject.getJSONObject("results");
                            Storage storage = JSON.toJavaObject(results, Storage.class);
                            adapterVolumeManager.setList(storage.getVgs());
                            adapterVolumeManager.notifyDataSetChanged();
                            if (storage.getVgs().size() == 0) {
                                volume_none.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                action_r_tv1.setVisibility(View.GONE);
                            }else {
                                action_r_tv1.setVisibility(View.VISIBLE);
                                volume_none.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.showIsShort(parseObject.getString("errmsg"));
                        }
                    }
                })
                .post();
    }

    /**
     * Group-level menu shown without the awake option. Edit opens ActivityVolumeGroup in mode 1
     * with this group so devices can be added; cancel does nothing.
     */
    private void showDialog(Vgs vgs) {
        new DialogMore.Builder(this)
                .setHasAwake(false)
                .setTitle(vgs.getName())
                .setEditCallback(new DialogMore.EditCallback() {
                    @Override
                    public void edit() {
                        startActivity(new Intent(ActivityVolumeManager.this,ActivityVolumeGroup.class)
                                .putExtra("type",1)
                                .putExtra("vgs",vgs)
                        );
                    }
                })
                .setCancelCallback(new DialogMore.CancelCallback() {
                    @Override
                    public void cancel() {
                        //无操作
                    }
                })
                .setDeleteCallback(new DialogMore.DeleteCallback() {
                    @Override
                    public void delete() {
                        // A group can only be removed once it has no logical volumes. Otherwise a
                        // toast asks for them to be deleted first and no dialog opens.
                        if (vgs.getLvs().size()!=0){
                            ToastUtils.showIsShort(getString(R.string.delete_all_volumes));
                            return;
                        }
                        new DialogMessageDelete.Builder(ActivityVolumeManager.this)
                                .setTitle(getString(R.string.delete_volume1))
                                .setConfirmCallback(new DialogMessageDelete.ConfirmCallback() {
                                    @Override
                                    public void confirm() {
                                        JSONObject obj = new JSONObject();
                                        obj.put("vg",vgs.getName());

                                        // LVM_VG_REMOVE takes only the group name; on success it
                                        // toasts and reloads the list.
                                        OkHttps.async(Constants.getUrl())
                                                .bind(ActivityVolumeManager.this)
                                                .tag(Tags.LOADING)
                                                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_VG_REMOVE,obj, Constants.token)))
                                                .setOnResBody((HttpResult.Body body) ->{
                                                    JSONObject parseObject = JSON.parseObject(body.toString());
                                                    if (parseObject.containsKey("err")) {
                                                        if (parseObject.getInteger("err")==(0)) {
                                                            ToastUtils.showIsShort(getString(R.string.delete_success));
                                                            refreshDate();
                                                        } else {
                                                            ToastUtils.showIsShort(parseObject.getString("errmsg"));
                                                        }
                                                    }
                                                })
                                                .post();
                                    }
                                })
                                .setDelete_message(getString(R.string.i_delete_volume_group))
                                .setMessage(getString(R.string.is_delete_group) + vgs.getName()+ getString(R.string.system_delete))
                                .show();
                    }
                })
                .show();
    }

    @Override
    int getLayout() {
        return R.layout.activity_volume_manager;
    }

}
