/*
 * Drives a setup-guide screen that lists volume groups and their logical volumes loaded from the
 * server. It lets the user mount, unmount, edit or delete them, and then finish setup. onResume
 * either runs getData, which clears out every group on a background thread when the activity was
 * started with FORM set to 1, or runs refreshDate, which reloads the list and switches between the
 * empty view and the list. The row popup menu shares vgs_now, positions and isMount, which
 * showManager sets before the popup opens and which the popup's buttons read when clicked. Every
 * request posts a Params body with an operation constant and Constants.token, and treats an "err"
 * of 0 in the JSON reply as success.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ActivityOobeTwoVolume1 extends BaseActivity {
    private TextView oobe_next;

    private LinearLayout volume_none,raid_none;
    private RecyclerView recyclerView;
    private AdapterVolumeManager adapterVolumeManager;
    private TextView action_r_tv1, volume_manager_operate;
    public static List<Activity> activities = new ArrayList<>();

    private PopupWindow popupWindow;
    /**
     * Callback passed to the adapter; it records which row's more-button was tapped and opens the
     * popup next to it.
     */
    private AdapterVolumeManager.VolumeManager volumeManager;
    /**
     * Intent extra key; a value of 1 makes the first onResume tear down all existing groups
     * instead of just listing them.
     */
    public static final String FORM = "FORM";
    private int from = 0;
    /**
     * vgs_now and positions together select the volume the popup acts on, as
     * vgs_now.getLvs().get(positions).
     */
    private Vgs vgs_now = null;
    private int positions = 0;
    /**
     * Mirrors whether the selected volume's attr is 1; it picks mount versus unmount, allows edit
     * only when true and allows delete only when false.
     */
    private boolean isMount = true;

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.action_device_login, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            TextView action_tv_title = view.findViewById(R.id.action_tv_title);
            action_tv_title.setText(R.string.collocate_guide);
            action_r_tv1 = view.findViewById(R.id.action_r_tv1);
            action_r_tv1.setText(R.string.create_volume_group);
            // Stays hidden until refreshDate finds at least one group.
            action_r_tv1.setVisibility(View.GONE);
            action_r_tv1.setOnClickListener(v -> {
                startActivity(new Intent(this, ActivityVolumeGroup.class));
            });
            view.findViewById(R.id.action_l_iv1).setOnClickListener(v -> {
                finish();
            });
        }

    }

    @Override
    int getLayout() {
        return R.layout.activity_oobe_two_volume1;
    }

    @Override
    void initView() {
        oobe_next = findViewById(R.id.oobe_next);
        oobe_next.setOnClickListener(v -> {
            oobeSuccess();
        });
        volume_none = findViewById(R.id.volume_none);
        findViewById(R.id.volume_add).setOnClickListener(v -> {
            startActivity(new Intent(this, ActivityOobeTwoVolume2.class));
        });
        recyclerView = findViewById(R.id.recyclerView);

        // The popup's click handlers read vgs_now and positions at click time, so they act on
        // whichever row showManager recorded last.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_volume_manager, new LinearLayout(this), false);
        inflate.findViewById(R.id.volume_manager_edit).setOnClickListener(v -> {
            if (!isMount) {
                ToastUtils.showIsShort(getString(R.string.mount_device));
                return;
            }
            // ActivityVolume receives the volume, type 1 and the group that owns it.
            startActivity(new Intent(this, ActivityVolume.class).putExtra("volumes", vgs_now.getLvs().get(positions)).putExtra("type", 1).putExtra("vgs", vgs_now));
            popupWindow.dismiss();
        });
        inflate.findViewById(R.id.volume_manager_delete).setOnClickListener(v -> {
            delete(vgs_now.getLvs().get(positions));
            popupWindow.dismiss();
        });
        volume_manager_operate = inflate.findViewById(R.id.volume_manager_operate);
        inflate.findViewById(R.id.volume_manager_operate).setOnClickListener(v -> {
            operate(vgs_now.getLvs().get(positions));
            popupWindow.dismiss();
        });

        if (popupWindow == null) {

            // 基于渲染好的布局文件，构建PopupWindow
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置外部是否可被触摸
            popupWindow.setOutsideTouchable(true);
            // 设置背景
            popupWindow.setBackgroundDrawable(this.getResources().getDrawable(android.R.color.transparent));

            popupWindow.setOutsideTouchable(true);
            // 设置窗口是否可点击
            popupWindow.setTouchable(true);
            // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
            //.设置好参数之后再show

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });

        }
    }

    private void comeMain() {
        Intent intent = new Intent(this, ActivityMain.class);
        // NEW_TASK with CLEAR_TASK starts the main screen as the only activity of a fresh task,
        // and finishAffinity also closes this activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Asks for confirmation, then posts LVM_LV_UMOUNT when isMount is true or LVM_LV_MOUNT
     * otherwise, with the group and volume names. On err 0, refreshDate reloads the list so the
     * attr and the popup label follow the new state. A nonzero err shows errmsg, and a reply
     * without "err" does nothing.
     */
    private void operate(Vgs.Volumes volumes) {
        DialogMessage.Builder builder = new DialogMessage.Builder(ActivityOobeTwoVolume1.this)
                .setTitle(getString(isMount ? R.string.unmout_volume : R.string.mount_voulme))
                .setConfirmCallback(new DialogMessage.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        JSONObject obj = new JSONObject();
                        obj.put("vg", volumes.getVg());
                        obj.put("lv", volumes.getName());
                        OkHttps.async(Constants.getUrl()).bind(ActivityOobeTwoVolume1.this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params((isMount ? Constants.LVM_LV_UMOUNT : Constants.LVM_LV_MOUNT), obj, Constants.token))).setOnResBody(body -> {
                            JSONObject jsonObject = JSON.parseObject(body.toString());
                            if (jsonObject.containsKey("err")) {
                                if (jsonObject.getInteger("err") == 0) {
                                    refreshDate();
                                } else {
                                    ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                                }
                            }
                        }).post();
                    }
                });
        // The wording is fixed from isMount when the dialog is built, which matches the request
        // sent on confirm.
        if(isMount){
            builder.setMessage(getString(R.string.is_unmount)+volumes.getName()+getString(R.string.is_unmonunt_message)).show();
        }else{
            builder.setMessage(getString(R.string.is_mount)+volumes.getName()+"？").show();
        }
    }

    /**
     * Removes one volume after confirmation with LVM_LV_REMOVE; it is refused with a toast while
     * isMount is true, so a volume must be unmounted first.
     */
    private void delete(Vgs.Volumes volumes) {
        if (isMount) {
            ToastUtils.showIsShort(getString(R.string.uninstall_volume));
            return;
        }

        DialogMessageDelete.Builder builder = new DialogMessageDelete.Builder(ActivityOobeTwoVolume1.this)
                .setTitle(getString(R.string.delete_volume))
                .setConfirmCallback(new DialogMessageDelete.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        JSONObject obj = new JSONObject();
                        obj.put("vg", volumes.getVg());
                        obj.put("lv", volumes.getName());
                        OkHttps.async(Constants.getUrl()).bind(ActivityOobeTwoVolume1.this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.LVM_LV_REMOVE, obj, Constants.token))).setOnResBody(body -> {

                            JSONObject jsonObject = JSON.parseObject(body.toString());
                            if (jsonObject.containsKey("err")) {
                                if (jsonObject.getInteger("err") == 0) {
                                    ToastUtils.showIsShort(getString(R.string.delete_success));
                                    refreshDate();
                                } else {
                                    ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                                }
                            }
                        }).post();
                    }
                });
        builder.setMessage(getString(R.string.is_delete_volume) + volumes.getName() + getString(R.string.is_delete_volume_message)).setDelete_message(getString(R.string.i_delete_volume)).show();
    }

    @Override
    void initDate() {
        ActivityOobeStart.activities.add(this);
        // Records the group, the row index and the mount state, relabels the operate button, and
        // places the popup at the view's on-screen top-left shifted 200 px left and 50 px down.
        // For example, a view at (600, 900) puts the popup at (400, 950).
        volumeManager = new AdapterVolumeManager.VolumeManager() {
            @Override
            public void showManager(View view, Vgs vgs, int position) {
                int[] location = new int[2];
                vgs_now = vgs;
                positions = position;
                view.getLocationOnScreen(location);
                // attr 1 counts as mounted; any other value counts as unmounted.
                if (vgs.getLvs().get(position).getAttr() == 1) {
                    isMount = true;
                } else {
                    isMount = false;
                }
                volume_manager_operate.setText(isMount ? getString(R.string.unmount) : getString(R.string.mount));
                popupWindow.showAtLocation(view, Gravity.START | Gravity.TOP, location[0] - 200, location[1] + 50);
            }
        };


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterVolumeManager = new AdapterVolumeManager(this, volumeManager);
        recyclerView.setAdapter(adapterVolumeManager);

        // Taps on a row's item_more open the group-level menu in showDialog for the whole group.
        adapterVolumeManager.addChildClickViewIds(R.id.item_more);
        adapterVolumeManager.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_more) {
                    showDialog((Vgs) adapter.getData().get(position));
                }
            }
        });
        // Read once here; onResume sets it back to 0 after first use, so the teardown runs only on
        // the first resume.
        from = getIntent().getIntExtra(FORM, 0);

    }

    /**
     * Shows the empty state before the request, loads all groups, and hands any it finds to
     * delete(List) for a full teardown. The empty state stays until a later refreshDate replaces
     * it.
     */
    private void getData() {


        volume_none.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        action_r_tv1.setVisibility(View.GONE);

        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.LVM_ALLOAD, null, Constants.token))).setOnResBody(body -> {

            JSONObject jsonObject = JSON.parseObject(body.toString());

            if (jsonObject.containsKey("err")) {
                if (jsonObject.getInteger("err") == 0) {
                    Storage storage = JSON.toJavaObject(jsonObject.getJSONObject("results"), Storage.class);
                    if (storage.getVgs().size() > 0) {
                        delete(storage.getVgs());
                    }
                }
            }

        }).post();

    }

    /**
     * Runs on a new thread because removeVolumes, deleteVolumes and deleteVgs make blocking
     * requests. For each non-null group, it unmounts every volume with attr 1, removes each
     * volume, and then removes the group. Their boolean results are ignored, so a server refusal
     * does not stop the loop. Only a thrown exception reaches the error consumer, such as a
     * network failure or a reply without "err", whose null getInteger value fails to unbox to int.
     */
    private void delete(List<Vgs> vgsData) {
        Log.e("TAG", "开始删除");

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                for (Vgs vgs : vgsData) {
                    if (vgs != null) {
                        for (Vgs.Volumes volumes : vgs.getLvs()) {
                            if (volumes.getAttr() == 1) {
                                removeVolumes(volumes);
                                deleteVolumes(volumes);
                            } else {
                                deleteVolumes(volumes);
                            }
                        }
                        deleteVgs(vgs);
                    }
                }
                // The emitted string is only logged on the main thread.
                emitter.onNext("sucess");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log.e("TAG", "删除结束:" + s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("TAG", "开始失败");
                        // What is left is shown again, with the failure.
                        ToastUtils.showIsShort(getString(R.string.deletce_fail));
                        // Runs on the main thread because of observeOn, so it can update views
                        // directly.
                        refreshDate();

                    }
                });
    }

    /**
     * Blocking LVM_LV_UMOUNT request for one volume; it must run off the main thread. It returns
     * true only when err is 0.
     */
    public boolean removeVolumes(Vgs.Volumes lvs) {
        JSONObject obj = new JSONObject();
        obj.put("vg", lvs.getVg());
        obj.put("lv", lvs.getName());

        HttpResult httpResult = OkHttps.sync(Constants.getUrl()).bind(this).setBodyPara(JSON.toJSON(new Params(Constants.LVM_LV_UMOUNT, obj, Constants.token))).post();

        String body = httpResult.getBody().toString();
        Log.e("TAG", "removeVolumes body:" + body);
        JSONObject jsonObject = JSON.parseObject(body.toString());
        int err = jsonObject.getInteger("err");
        return err == 0;
    }

    /**
     * Blocking LVM_LV_REMOVE request with the volume's group and name; it returns true only when
     * err is 0.
     */
    public boolean deleteVolumes(Vgs.Volumes lvs) {
        JSONObject obj = new JSONObject();
        obj.put("vg", lvs.getVg());
        obj.put("lv", lvs.getName());

        HttpResult httpResult = OkHttps.sync(Constants.getUrl()).bind(this).setBodyPara(JSON.toJSON(new Params(Constants.LVM_LV_REMOVE, obj, Constants.token))).post();
        String body = httpResult.getBody().toString();
        Log.e("TAG", "deleteVolumes body:" + body);
        JSONObject jsonObject = JSON.parseObject(body.toString());
        int err = jsonObject.getInteger("err");
        return err == 0;
    }

    /**
     * Blocking LVM_VG_REMOVE request that sends only the group name; it returns true only when err
     * is 0.
     */
    public boolean deleteVgs(Vgs vgs) {
        JSONObject obj = new JSONObject();
        obj.put("vg", vgs.getName());

        HttpResult httpResult = OkHttps.sync(Constants.getUrl()).bind(this).setBodyPara(JSON.toJSON(new Params(Constants.LVM_VG_REMOVE, obj, Constants.token))).post();
        String body = httpResult.getBody().toString();
        Log.e("TAG", "deleteVgs body:" + body);
        JSONObject jsonObject = JSON.parseObject(body.toString());
        int err = jsonObject.getInteger("err");
        return err == 0;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The FORM path is taken once; later resumes fall through to a plain reload.
        if (from == 1) {
            from = 0;
            getData();
        } else {
            refreshDate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in initDate so the shared list only holds live instances.
        ActivityOobeStart.activities.remove(this);
    }

    /**
     * Loads all groups, replaces the adapter's list, and toggles the views;
     * VgDeleteConfirmCallback also calls it after removing a group.
     */
    final void refreshDate() {
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.LVM_ALLOAD, null, Constants.token))).setOnResBody(body -> {

            JSONObject jsonObject = JSON.parseObject(body.toString());

            if (jsonObject.containsKey("err")) {
                if (jsonObject.getInteger("err") == 0) {
                    Storage storage = JSON.toJavaObject(jsonObject.getJSONObject("results"), Storage.class);
                    adapterVolumeManager.setList(storage.getVgs());
                    adapterVolumeManager.notifyDataSetChanged();
                    if (storage.getVgs().size() == 0) {
                        // With no groups, the next button is disabled, so setup cannot finish
                        // until a group exists.
                        oobe_next.setEnabled(false);
                        volume_none.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        action_r_tv1.setVisibility(View.GONE);
                    } else {
                        oobe_next.setEnabled(true);
                        action_r_tv1.setVisibility(View.VISIBLE);
                        volume_none.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                }
            }

        }).post();
    }

    /**
     * Group menu: edit opens ActivityVolumeGroup with type 1, and delete asks for confirmation
     * before posting LVM_VG_REMOVE.
     */
    private void showDialog(Vgs vgs) {

        DialogMore.Builder builder = new DialogMore.Builder(ActivityOobeTwoVolume1.this).setHasAwake(false).setTitle(vgs.getName()).setEditCallback(new DialogMore.EditCallback() {
            @Override
            public void edit() {
                startActivity(new Intent(ActivityOobeTwoVolume1.this, ActivityVolumeGroup.class).putExtra("type", 1).putExtra("vgs", vgs));
            }
        }).setCancelCallback(new DialogMore.CancelCallback() {
            @Override
            public void cancel() {

            }
        }).setDeleteCallback(new DialogMore.DeleteCallback() {
            @Override
            public void delete() {
                // A group can only be deleted once all of its volumes are gone.
                if (vgs.getLvs().size() != 0) {
                    ToastUtils.showIsShort(getString(R.string.delete_all_volumes));
                    return;
                }

                DialogMessageDelete.Builder builder1 = new DialogMessageDelete.Builder(ActivityOobeTwoVolume1.this).setTitle(getString(R.string.delete_volume1)).setConfirmCallback(new DialogMessageDelete.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        JSONObject json = new JSONObject();
                        json.put("vg", vgs.getName());
                        OkHttps.async(Constants.getUrl()).bind(ActivityOobeTwoVolume1.this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.LVM_VG_REMOVE, json, Constants.token))).setOnResBody(body -> {
                            JSONObject jsonObject = JSON.parseObject(body.toString());
                            if (jsonObject.containsKey("err")) {
                                if (jsonObject.getInteger("err") == 0) {
                                    ToastUtils.showIsShort(getString(R.string.delete_success));
                                    refreshDate();
                                } else {
                                    ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                                }
                            }
                        }).post();
                    }
                }).setDelete_message(getString(R.string.i_delete_volume_group));
                builder1.setMessage(getString(R.string.is_delete_group) + vgs.getName() + getString(R.string.system_delete)).show();
            }
        });
        builder.show();
    }


    /**
     * Posts oobe true with OOBE_SAVE; only an err of 0 moves on to the main screen, and any other
     * reply leaves the user here with no message.
     */
    private void oobeSuccess() {
        JSONObject json = new JSONObject();
        json.put("oobe", true);
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.OOBE_SAVE, json, Constants.token))).setOnResBody(body -> {
            JSONObject jsonObject = JSON.parseObject(body.toString());
            if (jsonObject.containsKey("err")) {
                if (jsonObject.getInteger("err") == 0) {
                    comeMain();
                }
            }
        }).post();
    }
}
