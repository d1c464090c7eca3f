/*
 * Lets the user pick share targets across two tabbed pages, one labelled with the user string and
 * one with the user-group string, and hands the picks back to the caller as a result. initView
 * builds both FragmentShareUser pages from the incoming "user" list and wires them into a
 * ViewPager and TabLayout. initDate then reads the "type" extra to decide whether the tab bar
 * shows. Leaving through the toolbar back button or the back key goes through getMessage, which
 * merges every page's selection into the "user" extra and finishes with
 * ActivityShareCreate.DATE_SUCCESS.
 */
package cn.fentelin.umanager.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.fragment.BaseFragment;
import cn.fentelin.umanager.fragment.FragmentShareUser;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityShareUser extends BaseFragmentActivity {
    
    /**
     * Reassigned from string resources in every initView; the same text is both a tab title and
     * the argument that tells each page which list it is.
     */
    public static String USER = "";
    public static String GROUP = "";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    List<String> titles = new ArrayList<>();
    private MyAdapter myAdapter;

    private List<BaseFragment> fragments;
    
    private int type = 0;
    private ImageView add;
    /**
     * Holds the launcher's "type" extra, which initDate compares against
     * ActivityShareEditPer.TYPE_WEBDAV.
     */
    private int per = 0;


    @Override
    void initActionBar() {
        findViewById(R.id.back).setOnClickListener(v -> {
            getMessage();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the default finish, which would close the screen without
        // setting the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getMessage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both the toolbar back button and the hardware back key end here, so leaving this screen
     * always returns a result. It gathers the selected users from every page, not just the visible
     * tab, and returns them with ActivityShareCreate.DATE_SUCCESS.
     */
    private void getMessage() {
        // The launching intent is reused as the result, so any other extras it carried go back
        // unchanged and only "user" is replaced.
        Intent intent = getIntent();
        ArrayList users = new ArrayList<>();
        for (BaseFragment baseFragment : fragments) {
            // The cast holds because initView only puts FragmentShareUser pages into the list.
            users.addAll(((FragmentShareUser) baseFragment).getShareUser());
        }
        intent.putParcelableArrayListExtra("user",users);
        setResult(ActivityShareCreate.DATE_SUCCESS,intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    void initView() {
        USER = getString(R.string.user);
        GROUP = getString(R.string.user_group);
        this.tabLayout = findViewById(R.id.tab_layout);
        this.viewPager = findViewById(R.id.viewpager);
        this.add = findViewById(R.id.add);

        titles.add(USER);
        titles.add(GROUP);

        fragments = new ArrayList<>();
        // Both pages receive the same incoming list; if the caller sent no "user" extra this is
        // null.
        ArrayList parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("user");
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        FragmentShareUser instance = FragmentShareUser.getInstance(titles.get(0), parcelableArrayListExtra);
        fragments.add(instance);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        FragmentShareUser shareGroupUser = FragmentShareUser.getInstance(titles.get(1), parcelableArrayListExtra);
        fragments.add(shareGroupUser);


        myAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        // With only two pages, a limit of one keeps both attached while the user switches tabs.
        viewPager.setOffscreenPageLimit(1);

        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, which reads the
        // same titles list, so the labels match the tabs added above.
        tabLayout.setupWithViewPager(this.viewPager,false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                type = tab.getPosition();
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
    void initDate() {
        per = getIntent().getIntExtra("type", 0);
        // WebDAV only hides the tab bar. Both pages stay in the pager and their users are
        // still returned.
        if (per == ActivityShareEditPer.TYPE_WEBDAV){
            tabLayout.setVisibility(View.GONE);
        }else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_share_create_user;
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
            // FragmentPagerAdapter tags each fragment it adds with this id, so the tag follows the
            // fragment instance rather than its position.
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
            // Remembers the page the pager currently shows; getNow returns null until the pager
            // first calls this.
            now = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public BaseFragment getNow(){
            return now;
        }
    }
}
