/*
 * Provides the common startup for fragments. onCreateView inflates the subclass layout from
 * getLayout(), prepares a loading dialog without showing it, and then calls initView and initDate
 * in that order.
 */
package cn.fentelin.umanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.fentelin.umanager.R;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public abstract class BaseFragment extends Fragment {
    /** 布局View */
    protected View view;
    protected ZLoadingDialog dialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the Fragment manager attaches the returned view itself.
        view = inflater.inflate(getLayout(),container,false);

        // Only built and styled here; subclasses decide when to show it.
        dialog = new ZLoadingDialog(getContext());
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(getResources().getColor(R.color.app_tool))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(getResources().getColor(R.color.app_tool))  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍

        // Views are looked up before initDate runs, so the data setup can use them.
        initView();
        initDate();
        return view;
    }

    abstract void initView();

    abstract void initDate();

    abstract int getLayout();
}
