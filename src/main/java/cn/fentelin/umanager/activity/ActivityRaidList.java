/*
 * Lists the RAID arrays reported by the server and sends each one on to the create, detail,
 * operate or delete flows. reFresh posts a RAID_ALLOAD request on every onResume. It turns each
 * entry of the reply's results object into a Raid with its member and spare lists, hands them to
 * adapterRaidList and toggles an empty-state view when there are none. Tapping a row opens
 * ActivityRaidDetails, and its more button opens DialogRaidMore, whose callbacks start
 * ActivityRaidOperate with a type extra or, after a confirm dialog, call detele, which reloads the
 * list. initView must run before initDate, because initDate attaches the adapter to recyclerView.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterRaidList;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.raid.Raid;
import cn.fentelin.umanager.data.raid.RaidMember;
import cn.fentelin.umanager.dialog.DialogMessageDelete;
import cn.fentelin.umanager.dialog.DialogRaidMore;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ActivityRaidList extends BaseActivity {
    public static final String TAG = "ActivityRaidList";
    /**
     * Add icon in the custom action bar; reFresh hides it whenever the reply holds no arrays and
     * shows it again once there is at least one.
     */
    private ImageView action_r_iv1;
    private AdapterRaidList adapterRaidList;
    private RecyclerView recyclerView;
    /**
     * Empty-state layout shown in place of recyclerView when the reply contains no arrays.
     */
    private LinearLayout volume_none;
    private TextView raid_add;

    void initActionBar() {
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            // A throwaway LinearLayout parent with attachToRoot false lets the inflated bar
            // resolve its layout params without being attached anywhere before setCustomView takes
            // it.
            View view = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            action_r_iv1 = view.findViewById(R.id.action_r_iv1);
            action_r_iv1.setImageResource(R.drawable.umanager_icon_add);
            TextView title = view.findViewById(R.id.action_tv_title);
            title.setText(R.string.raid_manager);
            // Both add controls open ActivityRaidCreate; when that screen closes, onResume runs
            // reFresh, so a new array shows up without a manual reload.
            action_r_iv1.setOnClickListener(v -> {
                startActivity(new Intent(this, ActivityRaidCreate.class));
            });
            view.findViewById(R.id.action_l_iv1).setOnClickListener(view1 -> finish());
        }

    }

    void initView() {
        volume_none = findViewById(R.id.volume_none);
        raid_add = findViewById(R.id.raid_add);
        raid_add.setOnClickListener(v -> {
            startActivity(new Intent(this, ActivityRaidCreate.class));
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Reloading on every resume also picks up changes made in ActivityRaidOperate or
     * ActivityRaidDetails, and the delete flow relies on the same method to redraw.
     */
    protected void onResume() {
        super.onResume();
        reFresh();
    }

    private void reFresh() {
        Log.e(TAG, "START:" + System.currentTimeMillis());
        // Posts RAID_ALLOAD with no payload and the shared token; all parsing and view updates
        // happen inside the response callback.
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.RAID_ALLOAD, null, Constants.token)))
                .setOnResBody(body -> {
                    String receiver = body.toString();
                    Log.e(TAG, "RESULT:" + receiver);
                    Log.e(TAG, "END:" + System.currentTimeMillis());
                    JSONObject jo = JSON.parseObject(receiver);
                    // A reply without err changes nothing. err 0 rebuilds the list, and any other
                    // value only shows errmsg when it is present, leaving the current rows in
                    // place.
                    if (jo.containsKey("err")) {
                        int err = jo.getInteger("err");
                        if (err == 0) {
                            // results is an object with one entry per array; its keys only drive
                            // the loop and are not stored.
                            Set<String> key = jo.getJSONObject("results").keySet();
                            Log.e(TAG, "initDate: " + key.size());
                            List<Raid> raids = new ArrayList<>();
                            for (String k : key) {

                                // The Raid is mapped from the entry itself, while members and
                                // spares are nested objects converted value by value below and
                                // then set on the Raid. For example, an entry with members
                                // {a:{...}, b:{...}} and spares {} ends up with two members and an
                                // empty spare list.
                                Raid raid = JSON.toJavaObject(jo.getJSONObject("results").getJSONObject(k), Raid.class);
                                // Each entry is expected to carry both a members and a spares
                                // object, since their key sets are read without a presence check.
                                Set<String> mem = (jo.getJSONObject("results").getJSONObject(k).getJSONObject("members")).keySet();
                                List<RaidMember> members = new ArrayList<>();
                                for (String m : mem) {
                                    RaidMember member = JSON.toJavaObject((jo.getJSONObject("results").getJSONObject(k).getJSONObject("members")).getJSONObject(m), RaidMember.class);
                                    members.add(member);
                                }
                                raid.setMembers(members);

                                List<RaidMember> spares = new ArrayList<>();
                                Set<String> spa = (jo.getJSONObject("results").getJSONObject(k).getJSONObject("spares")).keySet();
                                for (String s : spa) {
                                    RaidMember member1 = JSON.toJavaObject((jo.getJSONObject("results").getJSONObject(k).getJSONObject("spares")).getJSONObject(s), RaidMember.class);
                                    spares.add(member1);
                                }
                                raid.setSpares(spares);
                                raids.add(raid);
                            }
                            // Each refresh replaces the whole adapter list rather than merging, so
                            // arrays removed on the server disappear from the rows.
                            adapterRaidList.setList(raids);
                            adapterRaidList.notifyDataSetChanged();
                            // Zero arrays shows volume_none and hides both the list and the add
                            // icon; one or more reverses all three.
                            if (raids.size() == 0) {
                                volume_none.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                action_r_iv1.setVisibility(View.GONE);
                            } else {
                                volume_none.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                action_r_iv1.setVisibility(View.VISIBLE);
                            }
                        } else if (jo.containsKey("errmsg")) {
                            ToastUtils.showIsShort(jo.getString("errmsg"));
                        }
                    }
                })
                .post();
    }

    void initDate() {
        adapterRaidList = new AdapterRaidList();
        recyclerView.setAdapter(adapterRaidList);
        adapterRaidList.addChildClickViewIds(R.id.item_more);
        adapterRaidList.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.item_more) {
                    // Adapter data is indexed by row position, so the tapped row's Raid is the
                    // element at position.
                    Raid raid = (Raid) adapter.getData().get(position);
                    showDialog(raid);
                }
            }
        });
        adapterRaidList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Raid raid = (Raid) adapter.getData().get(position);
                // The same Raid is passed through the intent, just as ActivityRaidOperate reads it
                // back with getParcelableExtra.
                startActivity(new Intent(ActivityRaidList.this, ActivityRaidDetails.class).putExtra("raid", raid));
            }
        });
    }

    private void showDialog(Raid raid) {
        // Setting spares is offered only for levels 1, 5, 6 and 10; a level 0 array, for instance,
        // gets setOen false.
        boolean setOen = false;
        int level = raid.getLevel();
        if (level == 1 || level == 5 || level == 6 || level == 10) {
            setOen = true;
        }
        // Deletion is enabled only when the array's used value is 0; the title shows the array's
        // device name.
        new DialogRaidMore.Builder(this)
                .setCanDelete(raid.getUsed()==0)
                .setCanSet(setOen)
                .setTitle(raid.getDev())
                .setDetailsCallback(new DialogRaidMore.DetailsCallback() {
                    @Override
                    public void details() {
                        startActivity(new Intent(ActivityRaidList.this, ActivityRaidDetails.class).putExtra("raid", raid));
                    }
                })
                .setSetCallback(new DialogRaidMore.SetCallback() {
                    @Override
                    public void set() {
                        // type 1 makes ActivityRaidOperate collect disks and send them through
                        // setSpare.
                        startActivity(new Intent(ActivityRaidList.this, ActivityRaidOperate.class).putExtra("raid", raid)
                                .putExtra("type", 1));
                    }
                })
                .setExpondCallback(new DialogRaidMore.ExpondCallback() {
                    @Override
                    public void expond() {
                        // type 0 makes ActivityRaidOperate add the chosen disks through expond.
                        startActivity(new Intent(ActivityRaidList.this, ActivityRaidOperate.class).putExtra("raid", raid)
                                .putExtra("type", 0));
                    }
                })
                .setRemoveCallback(new DialogRaidMore.RemoveCallback() {
                    @Override
                    public void remove() {
                        // type 2 makes ActivityRaidOperate show the level picker and send the
                        // chosen disks through migrate.
                        startActivity(new Intent(ActivityRaidList.this, ActivityRaidOperate.class).putExtra("raid", raid)
                                .putExtra("type", 2));
                    }
                })
                .setDeleteCallback(new DialogRaidMore.DeleteCallback() {
                    @Override
                    public void delete() {
                        // Deleting needs a second confirmation; detele runs only from this
                        // dialog's confirm callback.
                        new DialogMessageDelete.Builder(ActivityRaidList.this)
                                .setTitle(getString(R.string.device_delete))
                                .setConfirmCallback(new DialogMessageDelete.ConfirmCallback() {
                                    @Override
                                    public void confirm() {
                                        detele(raid);
                                    }
                                })
                                .setMessage(getString(R.string.device_delete_message))
                                .setDelete_message(getString(R.string.device_delete_true))
                                .show();
                    }
                })
                .show();
    }

    /**
     * Sends "raid_remove" with the array's device name under "md". The list reloads either way;
     * on a nonzero err, errmsg is shown first if present.
     */
    private void detele(Raid raid) {
        JSONObject jo = new JSONObject();
        // md carries the same device name shown as the more dialog's title.
        jo.put("md", raid.getDev());

        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.RAID_REMOVE, jo, Constants.token)))
                .setOnResBody(body -> {
                    String receiver = body.toString();
                    JSONObject object = JSON.parseObject(receiver);
                    if (object.containsKey("err")) {
                        int err = object.getInteger("err");
                        if (err == 0) {
                            // Both outcomes call reFresh, so the rows always reflect the server
                            // after a delete attempt.
                            reFresh();
                        } else {
                            if (object.containsKey("errmsg")) {
                                ToastUtils.showIsShort(object.getString("errmsg"));
                            }
                            reFresh();
                        }
                    }
                })
                .post();
    }

    /**
     * Layout holding volume_none, raid_add and recyclerView, which initView looks up.
     */
    int getLayout() {
        return R.layout.activity_raid_list;
    }
}
