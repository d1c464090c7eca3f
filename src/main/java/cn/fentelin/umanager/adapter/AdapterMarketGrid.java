/*
 * Grid version of the market list: binds each AppInfo to a tile with its name, description, icon
 * and install, upgrade, delete and progress controls. Visibility is decided in the same order as
 * in the list. A package present in appName overrides the other checks and shows progress from the
 * single appProgress held here. Callers update both fields through the setters and refresh the
 * grid, because convert only reads them.
 */
package cn.fentelin.umanager.adapter;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;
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

public class AdapterMarketGrid extends BaseQuickAdapter<AppInfo, BaseViewHolder> {
    /**
     * Packages being downloaded or installed. Membership switches a tile to its progress view.
     */
    private List<String> appName=new ArrayList<>();

    private Context context;

    private AppProgress appProgress;

    public AdapterMarketGrid( Context context){
        super(R.layout.item_market_grid);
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
        ImageView delete_image=helper.getView(R.id.delete);
        TextView install=  helper.getView(R.id.market_install);
        TextView upgrade= helper.getView(R.id.market_upgrade);
        RelativeLayout rl_pro= helper.getView(R.id.market_progress_rl);
        // The describe line shows the app's own description here, not a section label.
        helper.setText(R.id.market_app_name,item.getAppname())
                .setText(R.id.market_app_describe,item.getDescription())
                .setVisible(R.id.market_install, item.getInstalled()==0);
        if(item.getInstalled()==0){
            // The delete icon is made INVISIBLE rather than GONE, so it keeps its space in the
            // tile.
            delete_image.setVisibility(View.INVISIBLE);
            install.setVisibility(View.VISIBLE);
        }else{//已经安装的应用才可以删除
            // Only the exact string "NO" makes an installed app non-removable. A null value counts
            // as removable.
            if("NO".equals(item.getRemovable())){//不可用删除
                delete_image.setVisibility(View.INVISIBLE);
            }else{
                delete_image.setVisibility(View.VISIBLE);
            }
            install.setVisibility(View.GONE);
        }
    if(item.getUpgradable()==0){
        upgrade.setVisibility(View.GONE);
    }else{
        upgrade.setVisibility(View.VISIBLE);
    }
    // This check runs after the ones above, so an in-progress app hides install, upgrade and
    // delete whatever its state.
    if(appName.contains(item.getPackagename())){
            upgrade.setVisibility(View.GONE);
            install.setVisibility(View.GONE);
            delete_image.setVisibility(View.INVISIBLE);
            rl_pro.setVisibility(View.VISIBLE);
            ProgressBar progressBar=helper.getView(R.id.progress);
            TextView progress_tv=  helper.getView(R.id.progress_tv);
            // In-progress tiles that do not match show 0%. The matching tile shows, for example,
            // 30 as "30%", and 100 as the installing text.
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
        // If this load throws an exception, Glide is asked again for a PictureDrawable.
        try {
            Glide.with(context).load(item.getIcon()).into(image);
        }catch (Exception e){
            Glide.with(context).as(PictureDrawable.class).load(item.getIcon()).into(image);
        }


    }
}
