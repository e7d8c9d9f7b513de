/*
 * Presents a three-tab pager of city, province and national match stages, each tab a fragment that
 * receives the match id from the launching intent. onCreate reads that id, then initView looks up
 * the views and initData builds the fragments and binds them to the tab strip, so initView must
 * run first. When the time dialog reports back through onComplete, the string is forwarded to the
 * city and province fragments only.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.firstpage.fragment.CityFragment;
import com.calvaza.dragonball.main.firstpage.fragment.CountryFragment;
import com.calvaza.dragonball.main.firstpage.fragment.ProvinceFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CompetitionSituationCityActivity extends BaseActivity implements OnTabSelectListener, TimeDialogFrag.MyListener {

    private ImageView widgetToolBarBack;
    private TextView widgetToolBarLabel;

    private SlidingTabLayout tabLayout_2;
    private ViewPager vp;

    /**
     * Tab titles in the same order as mFragments (city, province, country); index i of one must
     * describe index i of the other.
     */
    private final String[] mTitles = {
            "城市预选赛"
            , "省级淘汰赛"
            , "全国总决赛"
    };

    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private CityFragment mCityFragment;
    private ProvinceFragment mProvinceFragment;
    private String macthid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_situation_city);
        // The id comes from the extra named FirstPageToPlayDetailActivity; if that extra is absent
        // this is null and every fragment gets a null matchid.
        macthid = getIntent().getStringExtra("FirstPageToPlayDetailActivity");
        initView();
        initData();
    }

    private void initView() {
        widgetToolBarBack = (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel = (TextView) findViewById(R.id.widgetToolBarLabel);
        tabLayout_2 = (SlidingTabLayout) findViewById(R.id.tl_2);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    private void initData() {
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        widgetToolBarLabel.setText("比赛情况");


        CountryFragment mCountryFragment;
        mCityFragment = new CityFragment();
        mProvinceFragment = new ProvinceFragment();
        mCountryFragment = new CountryFragment();
        mFragments.add(mCityFragment);
        mFragments.add(mProvinceFragment);
        mFragments.add(mCountryFragment);

        // One Bundle instance is handed to all three fragments as their arguments, so each reads
        // the same matchid key.
        Bundle bundle = new Bundle();
        bundle.putString("matchid", macthid);

        mCityFragment.setArguments(bundle);
        mProvinceFragment.setArguments(bundle);
        mCountryFragment.setArguments(bundle);
        /** 关联 ViewPager 与 TabLayout */
        tabLayout_2.setViewPager(vp, mTitles, this, mFragments);
        // The tab layout has already built the pager's adapter from mTitles and mFragments; a
        // limit equal to the page count (3) keeps every page retained rather than destroying pages
        // that move off screen.
        vp.setOffscreenPageLimit(mFragments.size());
        tabLayout_2.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onComplete(String username) {
        // The country fragment is not updated here; only the two fragments held in fields receive
        // the new value.
        mCityFragment.changeStatus(username);
        mProvinceFragment.changeStatus(username);
    }

    /**
     * Supplies count, titles and pages by position from mFragments and mTitles, which must stay
     * the same length for getPageTitle to stay in range.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
