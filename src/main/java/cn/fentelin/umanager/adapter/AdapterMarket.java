/*
 * Binds app market entries to list rows and decides, row by row, which install, upgrade, delete
 * and progress controls to show. The checks run in order: the installed state chooses between
 * install and a slide-delete area, the upgradable value chooses the upgrade button, and a package
 * found in appName then overrides all of these with a progress bar fed by appProgress. Callers
 * keep appName and appProgress current through the setters and refresh the list, because convert
 * only reads them. getSection turns the section key into a localized label, and Glide loads the
 * icon.
 */
package cn.fentelin.umanager.adapter;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.App.AppInfo;
import cn.fentelin.umanager.data.App.AppProgress;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterMarket extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    /**
     * Package names of apps whose download or install is under way. A match in convert switches
     * the row to its progress view.
     */
    private List<String> appName=new ArrayList<>();



    /**
     * Context given to the constructor and used for the Glide loads. Labels use the adapter's
     * getContext() instead.
     */
    private Context context;

    /**
     * Latest progress report. It may be null and applies only to the row whose package name
     * matches.
     */
    private AppProgress appProgress;

    public AdapterMarket( Context context){
        super(R.layout.item_market);
        this.context = context;
    }

    public List<String> getAppName() {
        return appName;
    }

    public void setAppName(List<String> appName) {
        this.appName = appName;
    }

    public AppProgress getAppProgress() {
        return appProgress;
    }

    public void setAppProgress(AppProgress appProgress) {
        this.appProgress = appProgress;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        LinearLayout ll_slide_deleted=  helper.getView(R.id.ll_slide_deleted);
        TextView install=  helper.getView(R.id.market_install);
        TextView upgrade= helper.getView(R.id.market_upgrade);
        ImageView can_delete=helper.getView(R.id.can_delete);
        RelativeLayout rl_pro= helper.getView(R.id.market_progress_rl);
        // Reset on every bind so a reused row starts with the delete mark hidden. Only the
        // removable branch below shows it again.
        can_delete.setVisibility(View.INVISIBLE);
        helper.setText(R.id.market_app_name,item.getAppname())
                .setText(R.id.market_app_describe,getSection(item.getSection(),getContext()))
                .setVisible(R.id.market_install, item.getInstalled()==0);
        if(item.getInstalled()==0){
            ll_slide_deleted.setVisibility(View.GONE);
            install.setVisibility(View.VISIBLE);
        }else{//已经安装的应用才可以删除
            // Only the exact string "NO" blocks removal. Because the literal is the receiver, a
            // null value counts as removable and the slide-delete area is shown.
            if("NO".equals(item.getRemovable())){//不可用删除
                ll_slide_deleted.setVisibility(View.GONE);
            }else{
                ll_slide_deleted.setVisibility(View.VISIBLE);
                can_delete.setVisibility(View.VISIBLE);
            }
            install.setVisibility(View.GONE);
        }
        // Any nonzero upgradable value shows the upgrade button.
        if(item.getUpgradable()==0){
            upgrade.setVisibility(View.GONE);
        }else{
            upgrade.setVisibility(View.VISIBLE);
        }
        // This check runs last, so an app in progress hides install, upgrade and delete whatever
        // was set above.
        if(appName.contains(item.getPackagename())){
            upgrade.setVisibility(View.GONE);
            install.setVisibility(View.GONE);
            ll_slide_deleted.setVisibility(View.GONE);
            can_delete.setVisibility(View.INVISIBLE);
            rl_pro.setVisibility(View.VISIBLE);
            ProgressBar progressBar=helper.getView(R.id.progress);
            TextView progress_tv=  helper.getView(R.id.progress_tv);
            // Only one AppProgress is held, so only the matching package shows real progress and
            // every other in-progress row shows 0%. For example, downloading 45 sets the bar to 45
            // and the text to "45%", while 100 switches the text to the installing string.
            if(appProgress!=null&&item.getPackagename().equals(appProgress.getPackage_name())){
                progressBar.setProgress(appProgress.getDownloading());
                if(appProgress.getDownloading()==100){
                    progress_tv.setText(R.string.installing);
                }else{
                    progress_tv.setText(appProgress.getDownloading()+"%");
                }
            }else{
                progressBar.setProgress(0);
                progress_tv.setText("0%");
            }
        }else{
            rl_pro.setVisibility(View.GONE);
        }
        ImageView image=  helper.getView(R.id.market_img);
        // If the plain load throws, the catch asks Glide again, this time for a PictureDrawable.
        try {
            Glide.with(context).load(item.getIcon()).into(image);
        }catch (Exception e){
            Glide.with(context).as(PictureDrawable.class).load(item.getIcon()).into(image);
        }


    }
    //SystemTools系统工具、Information信息、MultiMedia多媒体、Storage存储、Internet网络、Setting设置、Account账户、Universal万能工具、Other其他
    public  String getSection(String str, Context context){
        // Starts from the raw key, so a key that matches no case is shown as received; for
        // example, "Games" stays "Games". A null key throws at the switch.
        String temp=str;
        switch (str) {
            case "MultiMedia":
                temp=context.getString(R.string.multi_media);
                break;
            case "Storage":
                temp=context.getString(R.string.storage);
                break;
            case "Internet":
                temp=context.getString(R.string.internet);
                break;
            case "Information":
                temp=context.getString(R.string.information);
                break;
            case "Setting":
                temp=context.getString(R.string.setting);
                break;
            case "Account":
                temp=context.getString(R.string.account);
                break;
            case "SystemTools":
                temp=context.getString(R.string.System_tools);
                break;
            // "System" and "Network" are also mapped, beyond the keys listed in the comment above
            // the method.
            case "System":
                temp=context.getString(R.string.system_1);
                break;
            case "Network":
                temp=context.getString(R.string.network_1);
                break;
            case "Universal":
                temp=context.getString(R.string.universal_tool);
                break;
            case "Other":
                temp=context.getString(R.string.other_1);
                break;
        }
        return temp;
    }


}
