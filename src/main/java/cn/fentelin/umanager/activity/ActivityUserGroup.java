/*
 * Hosts a two-tab screen, with a user list page and a group list page in a ViewPager, plus a
 * single add button whose target depends on the chosen tab. The tab labels come from string
 * resources and are also stored in the static USER and GROUP fields. Selecting a tab writes its
 * position into type, and add() opens ActivityUserEdit for tab 0 or ActivityGroupEdit for tab 1,
 * each with type 0 to start a create. The inner adapter serves both fragments from the fragments
 * list.
 */
package cn.fentelin.umanager.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.fragment.BaseFragment;
import cn.fentelin.umanager.fragment.FragmentGroup;
import cn.fentelin.umanager.fragment.FragmentUser;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserGroup extends BaseFragmentActivity {
    /**
     * Set from resources in initView, so both hold "" until this screen has been set up.
     */
    public static String GROUP = "";
    public static String USER = "";
    List<String> titles = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private MyAdapter myAdapter;
    private ImageView add;
    /**
     * Position of the selected tab; it starts at 0, matching the user tab that is shown first.
     */
    private int type=0;

    @Override
    int getLayout() {
        return R.layout.activity_user_group;
    }

    @Override
    void initActionBar() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    void initView() {
        USER = getString(R.string.user);
        GROUP = getString(R.string.user_group);
        findViewById(R.id.add).setOnClickListener(v -> add());
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        add = findViewById(R.id.add);
        //给TabLayout添加小标题
        titles.add(USER);
        titles.add(GROUP);
        //创建Fragment列表
        fragments = new ArrayList<BaseFragment>();
        //为TabLayout添加tab名称
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        fragments.add(FragmentUser.getInstance(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        fragments.add(FragmentGroup.getInstance(titles.get(1)));
        //给viewPage添加适配器
        myAdapter = new MyAdapter(getSupportFragmentManager());
        // With two pages and the offscreen limit of 1 set below, the page that is not showing is
        // still kept.
        viewPager.setAdapter(myAdapter);

        //这个很重要，setOffscreenPageLimit函数设置离屏页数，那这个的官方解释如下：
        //Set the number of pages that should be retained to either side of the
        // current page in the view hierarchy in an idle state. Pages beyond
        // this limit will be recreated from the adapter when needed.
        viewPager.setOffscreenPageLimit(1);
        //第二个参数是自动刷新
        tabLayout.setupWithViewPager(viewPager, false);
        //Tab切换监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //选中监听
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the position is kept; add() maps 0 to a new user and 1 to a new group.
                type=tab.getPosition();
            }

            //未选中监听,就是从当前tab切换到其他tab
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            //再次选中监听
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * 添加用户或用户组
     */
    private void add() {
        switch (type){
            case 0://添加用户
                startActivity(new Intent(ActivityUserGroup.this, ActivityUserEdit.class).putExtra("type",0));//创建用户
                break;
            case 1://添加用户组
                startActivity(new Intent(ActivityUserGroup.this, ActivityGroupEdit.class).putExtra("type",0));//创建用户组
                break;
        }
    }
    @Override
    void initDate() {
    }

    public class MyAdapter extends FragmentPagerAdapter {
        BaseFragment now;
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        //得到item
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        //得到item的id
        @Override
        public long getItemId(int position) {
            // Item ids come from each fragment's hashCode rather than from its position.
            return getItem(position).hashCode();
        }
        //得到item总数
        @Override
        public int getCount() {
            return fragments.size();
        }
        //得到item标题
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        /**
         * Neither destroyItem overload calls the superclass, so the adapter never removes a page
         * from the pager.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //不写父类的方法，那么滑过一个Fragment就会被销毁，左右滑动会重新调用getItem()
        }
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // now tracks the page currently in front; getNow returns null until the pager sets a
            // primary item for the first time.
            now = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }
        public BaseFragment getNow() {
            return now;
        }
    }
}
