/*
 * Shows the server's app catalogue as a linear list and as a two-column grid, and sends install
 * and uninstall requests. reFresh loads every app into appInfos. select narrows that by category
 * into appInfos_now, and the keyword search narrows it again. compare_sort orders the result by
 * the static sort code and gives it to both adapters. After an accepted install or uninstall,
 * pollProgress and pollInstalled run on mHandler every 2 seconds while isShow is true, and they
 * share appName, isDelete and refresh. initView must run before initDate, because initDate uses
 * the views and the list adapter that initView creates.
 */
package cn.fentelin.umanager.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.activity.ActivityMain;
import cn.fentelin.umanager.activity.ActivityMarketDetails;
import cn.fentelin.umanager.adapter.AdapterMarket;
import cn.fentelin.umanager.adapter.AdapterMarketGrid;
import cn.fentelin.umanager.data.App.AppInfo;
import cn.fentelin.umanager.data.App.AppInslist;
import cn.fentelin.umanager.data.App.AppProgress;
import cn.fentelin.umanager.data.App.Apps;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.TxSlideRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ejlchina.okhttps.OkHttps;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentMarket extends BaseFragment {

    private final String TAG = "FragmentMarket";

    /**
     * isShow gates both polling loops. It is set true when the fragment is shown, or resumed after
     * its first showing, and false on pause or when a grid item opens the details screen.
     */
    private boolean isShow=false;
    /**
     * While isFirst is true, onResume does not restart polling. onHiddenChanged sets it to the
     * hidden flag, and the grid item click clears it so that returning from details restarts the
     * progress loop.
     */
    private boolean isFirst = true;
    /**
     * pollProgress sets refresh from the op value. When it is false, pollProgress does not start
     * the installed-status loop.
     */
    private boolean refresh = true;
    /**
     * isDelete picks which reply ends pollInstalled: err 9994 when true, err 0 when false.
     */
    private boolean isDelete=false;

    private static final int MSG_POLL_PROGRESS=111;
    private static final int MSG_POLL_INSTALLED=121;

    /**
     * selected is the category label shown in market_select, and showAll and reFresh reuse it.
     * select_now is its position from 0 to 3, where 0 is the unfiltered list.
     */
    private String selected = "";
    private int select_now=0;

    /**
     * sort_type holds exactly two labels: index 0 is the field (name or size) and index 1 is the
     * direction. switchSort highlights the options whose labels it contains.
     */
    private List<String> sort_type = new ArrayList<>();
    private List<String> sort_type_all = new ArrayList<>();

    private SmartRefreshLayout market_refresh;
    private TxSlideRecyclerView recyclerView;
    private AdapterMarket adapterMarket;
    private TextView market_select;
    private ImageView iv_market_show;
    private RecyclerView recyclerView_r;
    private AdapterMarketGrid adapterMarketGrid;
    private LinearLayout market_sort;
    private TextView market_sort_name_tv;
    private TextView market_sort_size_tv;
    private TextView market_sort_order_a_tv;
    private TextView market_sort_order_d_tv;
    private ImageView market_sort_name_iv;
    private ImageView market_sort_size_iv;
    private ImageView market_sort_order_a_iv;
    private ImageView market_sort_order_d_iv;
    private LinearLayout market_sort_name_ll;
    private LinearLayout market_sort_size_ll;
    private LinearLayout market_sort_order_a_ll;
    private LinearLayout market_sort_order_d_ll;


    private int show_type=0;
    /**
     * The field and direction codes use separate bits, so their sum names one of four orders:
     * 1+4=5 name A to Z, 2+4=6 size ascending, 1+8=9 name Z to A, 2+8=10 size descending.
     */
    private int sort_1 = 1;//排序状态  1 ---名称  2---大小
    private int sort_2 = 4;//排序  4正序 8---逆序
    /**
     * sort is static, so every instance of this fragment shares the code. It stays 0 until
     * switchSort first runs, and 0 sorts the same as 5.
     */
    public static int sort = 0;

    /**
     * appInfos is the full catalogue from the last successful reFresh. appInfos_now is the current
     * category's subset, which the keyword search filters.
     */
    List<AppInfo> appInfos = new ArrayList<>();
    List<AppInfo> appInfos_now = new ArrayList<>();

    /**
     * Two 2-second polling loops. MSG_POLL_PROGRESS runs pollProgress for the whole install queue,
     * and MSG_POLL_INSTALLED runs pollInstalled for appName alone. A message that arrives while
     * isShow is false does nothing and is not re-posted, which is what ends both loops when the
     * fragment is not visible.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_POLL_PROGRESS:
                    if (isShow){
                        pollProgress();
                    }
                    break;
                case MSG_POLL_INSTALLED:
                    if (isShow){
                        pollInstalled();
                    }
                    break;
            }
        }
    };

    /**
     * The package the progress poll checks. It is set by install, by uninstall and by each
     * pollProgress reply.
     */
    String appName="";

    @Override
    int getLayout() {
        return R.layout.fragmeng_market;
    }

    @Override
    void initView() {

        //默认选择
        selected = getString(R.string.market_select_1);

        //刷新
        market_refresh = view.findViewById(R.id.market_refresh);
        market_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // finishRefresh runs as soon as the request is queued, so the pull indicator
                // closes without waiting for the reply. The list updates only when reFresh's
                // response arrives.
                reFresh();
                market_refresh.finishRefresh();
            }
        });

        //应用列表
        recyclerView = view.findViewById(R.id.recyclerView);

        //下拉筛选
        market_select = view.findViewById(R.id.market_select);
        market_select.setOnClickListener(view -> {
            // Opening the category panel first hides the sort panel, so only one dropdown shows at
            // a time. The category panel belongs to the host, so this cast requires the host to be
            // ActivityMain.
            market_sort.setVisibility(View.GONE);
            ActivityMain activityMain = (ActivityMain) getActivity();
            if (activityMain.selectIsShow()){
                activityMain.showAndHideSelect(false);
            }else{
                activityMain.showAndHideSelect(true);
            }
        });

        //切换显示
        iv_market_show = view.findViewById(R.id.iv_market_show);
        iv_market_show.setOnClickListener(view -> {
            market_sort.setVisibility(View.GONE);
            ((ActivityMain)getActivity()).showAndHideSelect(false);
            // Exactly one of the two views is visible after each toggle, and the icon resource is
            // swapped with it.
            if (recyclerView_r.getVisibility() == View.VISIBLE){
                recyclerView_r.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                iv_market_show.setImageResource(R.drawable.umanager_app_icon_table);
            }else{
                recyclerView_r.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                iv_market_show.setImageResource(R.drawable.umanager_app_icon_list);
            }
        });


        recyclerView_r = view.findViewById(R.id.recyclerView_r);
        recyclerView_r.setLayoutManager(new GridLayoutManager(getContext(),2));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterMarket = new AdapterMarket(getContext());

        // These listeners use market_sort and recyclerView_r, which initView looks up only later.
        // That works because the lambdas run on taps, after initView has finished.
        view.findViewById(R.id.iv_market_sort).setOnClickListener(view -> {
            ((ActivityMain)getActivity()).showAndHideSelect(false);
            if (market_sort.getVisibility() == View.VISIBLE){
                market_sort.setVisibility(View.GONE);
            }else{
                market_sort.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.market_sort_name_ll).setOnClickListener(view -> {
            // Each sort option rewrites only its own half of sort_type and of the code, so the
            // other choice is kept. For example, picking size while descending gives 2+8=10.
            sort_type.set(0,getString(R.string.market_name));
            sort_1 = 1;
            market_sort.setVisibility(View.GONE);
            switchSort(sort_type);
        });
        view.findViewById(R.id.market_sort_size_ll).setOnClickListener(view -> {
            sort_type.set(0,getString(R.string.market_size));
            sort_1 = 2;
            market_sort.setVisibility(View.GONE);
            switchSort(sort_type);
        });
        view.findViewById(R.id.market_sort_order_a_ll).setOnClickListener(view -> {
            sort_type.set(1,getString(R.string.market_sort_1));
            sort_2 = 4;
            market_sort.setVisibility(View.GONE);
            switchSort(sort_type);
        });

        view.findViewById(R.id.market_sort_order_d_ll).setOnClickListener(view -> {
            sort_type.set(1,getString(R.string.market_sort_2));
            sort_2 = 8;
            market_sort.setVisibility(View.GONE);
            switchSort(sort_type);
        });

        market_sort = view.findViewById(R.id.market_sort);

        market_sort_name_tv = view.findViewById(R.id.market_sort_name_tv);
        market_sort_size_tv = view.findViewById(R.id.market_sort_size_tv);
        market_sort_order_a_tv = view.findViewById(R.id.market_sort_order_a_tv);
        market_sort_order_d_tv = view.findViewById(R.id.market_sort_order_d_tv);

        market_sort_name_iv = view.findViewById(R.id.market_sort_name_iv);
        market_sort_size_iv = view.findViewById(R.id.market_sort_size_iv);
        market_sort_order_a_iv = view.findViewById(R.id.market_sort_order_a_iv);
        market_sort_order_d_iv = view.findViewById(R.id.market_sort_order_d_iv);


    }

    /**
     * Checks whether appName has finished installing or uninstalling. If not, it schedules itself
     * again in 2 seconds. On completion it dismisses the dialog and reloads the catalogue, which
     * ends the loop. The package "version-unas" is never queried and only re-posts.
     */
    private void pollInstalled() {
        Log.e(TAG, "appName:"+appName);
        if ("version-unas".equals(appName)){
            // The hasMessages check keeps at most one message pending, so the reply path and the
            // handler path cannot double the loop.
            if (!mHandler.hasMessages(MSG_POLL_INSTALLED)){
                mHandler.sendEmptyMessageDelayed(MSG_POLL_INSTALLED,2000);
            }
        }else{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package",appName);
            OkHttps.async(Constants.getUrl()).bind(this).setBodyPara(JSON.toJSON(new Params(Constants.Apps_INSTALLED, jsonObject, Constants.token))).setOnResBody(body -> {
                JSONObject jsonObject1 = JSON.parseObject(body.toString());
                // isDelete is read when the reply arrives, so an install or uninstall started in
                // the meantime decides which code ends the wait.
                if (isDelete){//卸载
                    // The reply must carry err, because comparing the Integer with an int unboxes
                    // it.
                    if (jsonObject1.getInteger("err") == 9994){
                        dialog.dismiss();
                        reFresh();
                    }else{
                        if (!mHandler.hasMessages(MSG_POLL_INSTALLED)){
                            mHandler.sendEmptyMessageDelayed(MSG_POLL_INSTALLED,2000);
                        }
                    }

                }else{//安装
                    if (jsonObject1.getInteger("err") == 0){
                        dialog.dismiss();
                        reFresh();
                    }else{
                        if (!mHandler.hasMessages(MSG_POLL_INSTALLED)){
                            mHandler.sendEmptyMessageDelayed(MSG_POLL_INSTALLED,2000);
                        }
                    }
                }
            }).post();
        }
    }

    /**
     * Fetches the server's install queue and progress, and publishes the package names and
     * progress to both adapters. It may start pollInstalled for the first package, and it re-arms
     * itself in 2 seconds after every reply. It uses adapterMarketGrid, so it needs initDate to
     * have run.
     */
    private void pollProgress(){
        OkHttps.async(Constants.getUrl()).bind(this).setBodyPara(JSON.toJSON(new Params(Constants.Apps_PROGRESS, null, Constants.token))).setOnResBody(body -> {
            // This is a text replace over the whole body, moving the "package" key onto
            // package_name. package is a Java keyword, so AppProgress exposes it as package_name.
            // Only the quoted key is replaced, so package names keep their text.
            JSONObject result = JSON.parseObject(body.toString().replace("\"package\"","\"package_name\""));
            Log.e(TAG, "JSONObject:"+result.toJSONString());
            if (result.getInteger("err") == 0){
                AppProgress appProgress = JSON.toJavaObject(result.getJSONObject("results"), AppProgress.class);
                // The package currently in progress comes first, skipped when empty, then the
                // queued ones. The first entry becomes appName for pollInstalled().
                List<String> appNames = new ArrayList<>();
                if (!"".equals(appProgress.getPackage_name())){
                    appNames.add(appProgress.getPackage_name());
                }
                for (AppInslist appInslist : appProgress.getInslist()){
                    appNames.add(appInslist.getPackage_name());
                }
                if (appNames.size()>0){
                    appName=appNames.get(0);
                }

                // Op 1 is an install and op 2 a removal. This picks which success code
                // pollInstalled() waits for. Any other op keeps the MSG_POLL_INSTALLED loop from
                // being started below.
                switch (appProgress.getOp()){
                    case 1://安装
                        isDelete=false;
                        refresh=true;
                        break;
                    case 2:
                        isDelete=true;
                        refresh=true;
                        break;
                    default:
                        refresh=false;
                        break;
                }

                // Only one MSG_POLL_INSTALLED is queued at a time. Without this check each tick would
                // start another loop.
                if (!mHandler.hasMessages(MSG_POLL_INSTALLED)){
                    // An empty appName means no package was reported here or set by install or
                    // uninstall, so no status loop starts.
                    if ("".equals(appName)){
                    }else{
                        if (refresh){
                            mHandler.sendEmptyMessageDelayed(MSG_POLL_INSTALLED,2000);
                        }
                    }
                }

                // Both adapters get the same names and the same AppProgress object, so the list
                // and the grid show the same progress.
                adapterMarket.getAppName().clear();
                adapterMarket.getAppName().addAll(appNames);
                adapterMarket.setAppProgress(appProgress);
                adapterMarket.notifyDataSetChanged();

                adapterMarketGrid.getAppName().clear();
                adapterMarketGrid.getAppName().addAll(appNames);
                adapterMarketGrid.setAppProgress(appProgress);
                adapterMarketGrid.notifyDataSetChanged();
            }else{
                // On a non-zero err the progress names are dropped, but only when some are shown,
                // so idle ticks skip a redraw.
                if (adapterMarket.getAppName().size()!=0){
                    adapterMarket.setAppName(new ArrayList<>());
                    adapterMarket.notifyDataSetChanged();

                    adapterMarketGrid.setAppName(new ArrayList<>());
                    adapterMarketGrid.notifyDataSetChanged();
                }
            }
            // Keeps pollProgress running every 2 seconds while visible, whatever the result.
            if (!mHandler.hasMessages(MSG_POLL_PROGRESS)){
                mHandler.sendEmptyMessageDelayed(MSG_POLL_PROGRESS,2000);
            }

        }).post();
    }

    @Override
    void initDate() {
        // sort_type starts as name and ascending, which matches sort_1=1 and sort_2=4.
        sort_type.add(getString(R.string.market_name));
        sort_type.add(getString(R.string.market_sort_1));

        sort_type_all.add(getString(R.string.market_name));
        sort_type_all.add(getString(R.string.market_size));
        sort_type_all.add(getString(R.string.market_sort_2));
        sort_type_all.add(getString(R.string.market_sort_1));

        // adapterMarket was built in initView. The grid adapter is created further down, so
        // pollProgress and compare_sort, which use both adapters, must not run before initDate
        // ends.
        recyclerView.setAdapter(adapterMarket);

        List<String> selects = new ArrayList<>();
        selects.add(getString(R.string.market_select_1));
        selects.add(getString(R.string.market_select_2));
        selects.add(getString(R.string.market_select_3));
        selects.add(getString(R.string.market_select_4));

        adapterMarket.notifyDataSetChanged();
        // These row children raise child clicks. The slide-out delete area uninstalls, and the
        // install and upgrade buttons both call install with the row's package.
        adapterMarket.addChildClickViewIds(R.id.ll_slide_deleted,R.id.market_install,R.id.market_upgrade);
        adapterMarket.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()){
                    case R.id.ll_slide_deleted:
                        // position indexes adapter.getData(), which is the list last passed to
                        // compare_sort, so it names the row on screen.
                        uninstall(((AppInfo) (adapter.getData().get(position))).getPackagename());
                        break;
                    case R.id.market_install:
                    case R.id.market_upgrade:
                        install(((AppInfo) (adapter.getData().get(position))).getPackagename());
                        break;
                }
            }
        });

        adapterMarket.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped AppInfo is passed to the details screen as the "app" extra.
                startActivity(new Intent(getContext(),ActivityMarketDetails.class).putExtra("app", (AppInfo) (adapter.getData().get(position))));
            }
        });


        adapterMarketGrid = new AdapterMarketGrid(getContext());
        adapterMarketGrid.addChildClickViewIds(R.id.delete,R.id.market_install,R.id.market_upgrade);
        adapterMarketGrid.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()){
                    case R.id.delete:
                        uninstall(((AppInfo) (adapter.getData().get(position))).getPackagename());
                        break;
                    case R.id.market_install:
                    case R.id.market_upgrade:
                        install(((AppInfo) (adapter.getData().get(position))).getPackagename());
                        break;
                }
            }
        });
        adapterMarketGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clearing both flags before leaving stops the loops while details are open, and
                // lets onResume restart the progress poll on return.
                isShow = false;
                isFirst=false;
                startActivity(new Intent(getContext(),ActivityMarketDetails.class).putExtra("app", (AppInfo) (adapter.getData().get(position))));
            }
        });


        recyclerView_r.setAdapter(adapterMarketGrid);

    }

    /**
     * Rebuilds the category view from appInfos. pos 0 copies every app, 1 keeps installed == 1, 2
     * keeps installed == 0, 3 keeps upgradable == 1, and any other pos gives an empty list. For
     * example, apps with installed 1, 0, 1 and pos 1 show the first and third.
     */
    public void select(String select,int pos){
        select_now = pos;
        selected = select;
        List<AppInfo> list = new ArrayList<>();
        market_select.setText(select);
        switch (select_now){
            case 0:
                list.addAll(appInfos);
                break;
            case 1:
                for (AppInfo appInfo : appInfos){
                    if (appInfo.getInstalled() == 1){
                        list.add(appInfo);
                    }
                }
                break;
            case 2:
                for (AppInfo appInfo : appInfos){
                    if (appInfo.getInstalled() == 0){
                        list.add(appInfo);
                    }
                }
                break;
            case 3:
                for (AppInfo appInfo : appInfos){
                    if (appInfo.getUpgradable() == 1){
                        list.add(appInfo);
                    }
                }
                break;
        }
        // appInfos_now is always a new list, so the in-place sort in compare_sort leaves appInfos
        // in server order.
        appInfos_now = list;
        compare_sort(list);
    }

    /**
     * Keyword search within the current category. It keeps apps whose name contains key,
     * case-sensitively, and shows them sorted. It does not change appInfos_now, so showAll can
     * return to the whole category.
     */
    public void select(String key){
        List<AppInfo> list = new ArrayList<>();
        for (AppInfo appInfo : appInfos_now){
            if (appInfo.getAppname().contains(key)){
                list.add(appInfo);
            }
        }
        compare_sort(list);
    }

    /**
     * Reapplies the current category and sort, which drops any keyword filter.
     */
    public void showAll(){
        select(selected,select_now);
    }

    //安装
    private void install(String appName){
        isDelete=false;
        this.appName = appName;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("package",appName);
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.Apps_install, jsonObject, Constants.token))).setOnResBody(body -> {
            JSONObject jsonObject1 = JSON.parseObject(body.toString());
            Log.e("TAGG", "install :"+jsonObject1.toJSONString());
            if (jsonObject1.getInteger("err")==0){
                if (mHandler.hasMessages(MSG_POLL_PROGRESS)){
                    mHandler.removeMessages(MSG_POLL_PROGRESS);
                }
                // The immediate message runs pollProgress only if isShow is true at that moment.
                mHandler.sendEmptyMessage(MSG_POLL_PROGRESS);
            }else{
                ToastUtils.showIsShort(getString(R.string.install_fail));
            }
        }).post();
    }

    //卸载
    private void uninstall(String appName){
        // Set before the request, as in install, so pollInstalled() waits for the removal code.
        isDelete=true;
        this.appName = appName;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("package",appName);
        OkHttps.async(Constants.getUrl()).bind(this).setBodyPara(JSON.toJSON(new Params(Constants.Apps_uninstall, jsonObject, Constants.token))).setOnResBody(body -> {
            JSONObject jsonObject1 = JSON.parseObject(body.toString());
            Log.e("TAGG", "uninstall:"+jsonObject1.toJSONString());
            // On acceptance, the progress poll restarts at once, the same way as in install.
            if (jsonObject1.getInteger("err")==0){
                if (mHandler.hasMessages(MSG_POLL_PROGRESS)){
                    mHandler.removeMessages(MSG_POLL_PROGRESS);
                }
                mHandler.sendEmptyMessage(MSG_POLL_PROGRESS);
            }else{
                ToastUtils.showIsShort(getString(R.string.uninstall_fail));
            }
        }).post();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isShow=!hidden;
        isFirst=hidden;
        Log.e(TAG, "onHiddenChanged: "+isShow);
        if (isShow){//执行当前界面某项操作
            reFresh();
            mHandler.sendEmptyMessageDelayed(MSG_POLL_PROGRESS,2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst){
            isShow=true;
            if (!mHandler.hasMessages(MSG_POLL_PROGRESS)){
                mHandler.sendEmptyMessageDelayed(MSG_POLL_PROGRESS,2000);
            }
        }
    }

    @Override
    public void onPause() {
        // Messages already queued stay in the queue, but they do nothing once isShow is false.
        super.onPause();
        isShow=false;
    }

    /**
     * Loads the full catalogue. results.apps is a list of Apps groups whose AppInfo lists are
     * flattened in order into appInfos, and then the current category and sort are applied again.
     * A reply without err, or with a non-zero err, leaves the shown data unchanged.
     */
    private void reFresh() {
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.Apps_Alload, null, Constants.token))).setOnResBody(body -> {
            String bodyString = body.toString();
            Log.e(TAG, "body:"+bodyString);
            JSONObject result = JSON.parseObject(bodyString);
            JSONObject results = result.getJSONObject("results");
            if (result.containsKey("err")){
                if (result.getInteger("err") == 0){
                    appInfos.clear();
                    for (Apps app : JSONObject.parseArray(results.getJSONArray("apps").toString(), Apps.class)){
                        appInfos.addAll(app.getAppsInfo());
                    }
                    // select replaces this alias at once with a new list.
                    appInfos_now = appInfos;
                    select(selected,select_now);
                }
            }
        }).post();
    }

    /**
     * The comparator reads the static sort on every comparison, so the order follows the most
     * recent switchSort.
     */
    private class compare implements Comparator<AppInfo>{
        @Override
        public int compare(AppInfo o1, AppInfo o2) {
            switch (sort){
                case 5:
                    return (o1.getAppname().toLowerCase().compareTo(o2.getAppname().toLowerCase()));
                case 6:
                    // Smallest size first: size with the ascending option, which sorts names A to
                    // Z in case 5.
                    return o1.getSize1()==o2.getSize1()?0:o1.getSize1()>o2.getSize1()?1:-1;
                case 9:
                    // Negating the name comparison reverses A to Z. For example, "b" against "a"
                    // compares positive, and after negation it is negative, so "b" comes first.
                    return -o1.getAppname().toLowerCase().compareTo(o2.getAppname().toLowerCase());
                case 10:
                    // Largest size first.
                    return o1.getSize1()==o2.getSize1()?0:o1.getSize1()>o2.getSize1()?-1:1;
                default:
                    return (o1.getAppname().toLowerCase().compareTo(o2.getAppname().toLowerCase()));

            }
        }
    }

    /**
     * Sorts list in place and then gives the same list object to both adapters, so the list and
     * the grid show the same items in the same order.
     */
    private void compare_sort(List<AppInfo> list){
        Collections.sort(list,new compare());
        adapterMarket.setList(list);
        adapterMarket.notifyDataSetChanged();
        adapterMarketGrid.setList(list);
        adapterMarketGrid.notifyDataSetChanged();
    }

    /**
     * Highlights each of the four options whose label is in sort_list, computes the code, and
     * re-sorts the adapter's current data. Because it re-sorts what is shown, any keyword filter
     * stays in place.
     */
    private void switchSort(List<String> sort_list){
        if (sort_list.contains(getString(R.string.market_name))){
            market_sort_name_tv.setTextColor(getResources().getColor(R.color.app_tool));
            market_sort_name_iv.setVisibility(View.VISIBLE);
        }else{
            market_sort_name_tv.setTextColor(getResources().getColor(R.color.control_name));
            market_sort_name_iv.setVisibility(View.GONE);
        }
        if (sort_list.contains(getString(R.string.market_size))){
            market_sort_size_tv.setTextColor(getResources().getColor(R.color.app_tool));
            market_sort_size_iv.setVisibility(View.VISIBLE);
        }else{
            market_sort_size_tv.setTextColor(getResources().getColor(R.color.control_name));
            market_sort_size_iv.setVisibility(View.GONE);
        }
        if (sort_list.contains(getString(R.string.market_sort_1))){
            market_sort_order_a_tv.setTextColor(getResources().getColor(R.color.app_tool));
            market_sort_order_a_iv.setVisibility(View.VISIBLE);
        }else{
            market_sort_order_a_tv.setTextColor(getResources().getColor(R.color.control_name));
            market_sort_order_a_iv.setVisibility(View.GONE);
        }
        if (sort_list.contains(getString(R.string.market_sort_2))){
            market_sort_order_d_tv.setTextColor(getResources().getColor(R.color.app_tool));
            market_sort_order_d_iv.setVisibility(View.VISIBLE);
        }else{
            market_sort_order_d_tv.setTextColor(getResources().getColor(R.color.control_name));
            market_sort_order_d_iv.setVisibility(View.GONE);
        }
        // For example, size then descending gives 2+8=10, so the largest app comes first.
        sort = sort_1 + sort_2;
        compare_sort(adapterMarket.getData());
    }
}
