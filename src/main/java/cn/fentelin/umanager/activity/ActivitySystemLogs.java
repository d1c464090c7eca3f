/*
 * Shows system logs in four tabbed pages whose titles come from the logs_1 to logs_4 string
 * resources. initView creates one FragmentSystemLogs per title, in the same order as the tabs, and
 * serves them through an inner FragmentPagerAdapter that never destroys a page. The tab bar is
 * then bound to the pager. The back button simply finishes, returning no result.
 */
package cn.fentelin.umanager.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.fragment.BaseFragment;
import cn.fentelin.umanager.fragment.FragmentSystemLogs;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivitySystemLogs extends BaseFragmentActivity {
    /**
     * Filled from resources in each initView; each string is a tab title and the argument given to
     * the matching page.
     */
    public static String ALL = "";
    public static String MESSAGE = "";
    public static String WARMING = "";
    public static String ERROR = "";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    List<String> titles = new ArrayList<>();
    private MyAdapter myAdapter;
    private List<BaseFragment> fragments;
    private BaseFragment fragment;


    @Override
    void initActionBar() {
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });

    }

    @Override
    void initView() {
        ALL = getString(R.string.logs_1);
        MESSAGE = getString(R.string.logs_2);
        WARMING = getString(R.string.logs_3);
        ERROR = getString(R.string.logs_4);
        this.tabLayout = findViewById(R.id.tab_layout);
        this.viewPager = findViewById(R.id.viewpager);


        titles.add(ALL);
        titles.add(MESSAGE);
        titles.add(WARMING);
        titles.add(ERROR);
        fragments = new ArrayList<>();

        // Tabs and pages are built in one loop over titles, so index i of fragments always matches
        // tab i.
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
            FragmentSystemLogs instance = FragmentSystemLogs.getInstance(titles.get(i));
            fragments.add(instance);
        }

        myAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        // With four pages, pages further than one step from the visible one would normally be torn
        // down, but destroyItem below does nothing, so they stay.
        viewPager.setOffscreenPageLimit(1);

        // Passing false for autoRefresh means the tabs are built from getPageTitle once and are
        // not rebuilt when the adapter changes.
        tabLayout.setupWithViewPager(this.viewPager,false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    int getLayout() {
        return R.layout.activity_system_logs;
    }

    @Override
    void initDate() {

    }

    public class MyAdapter extends FragmentPagerAdapter {
        BaseFragment now;

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The id is the fragment's hash code, which FragmentPagerAdapter uses in the tag of
            // the fragment it adds.
            return getItem(position).hashCode();
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        // Pages are kept alive; nothing is destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page currently shown; getNow returns null until the pager has chosen one.
            now = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public BaseFragment getNow(){
            return now;
        }
    }
}
