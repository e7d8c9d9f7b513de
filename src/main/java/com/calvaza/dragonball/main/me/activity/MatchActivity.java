/*
 * Hosts the user's matches in two swipeable tabs: the arrangement list first, then all events. A
 * toolbar icon places a phone call to a fixed number. initData creates the fragments in the same
 * order as mTitles and passes them, with the ViewPager, to the sliding tab layout, which pairs
 * each title with a page.
 */
package com.calvaza.dragonball.main.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.me.matchfrag.AllEventFragment;
import com.calvaza.dragonball.main.me.matchfrag.TournaMentArrangeMentFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 我的比赛界面
 */
public class MatchActivity extends ToolBarBaseActivity implements OnTabSelectListener {

    /**
     * Title i labels mFragments.get(i), so this order must match the add order in initData.
     */
    private final String[] mTitles = {
            "赛事安排", "全部赛事"
    };

    private SlidingTabLayout tabLayout;
    private ViewPager vp;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_match, "我的比赛");
    }

    @Override
    public void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_2);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public void initData() {
        AllEventFragment mAllEventFragment = new AllEventFragment();
        TournaMentArrangeMentFragment mTournaMentArrangeMentFragment = new TournaMentArrangeMentFragment();
        mFragments.add(mTournaMentArrangeMentFragment);
        mFragments.add(mAllEventFragment);
        tabLayout.setViewPager(vp, mTitles, this, mFragments);
        // Setting the limit to the page count (2) keeps both fragments alive when the user
        // switches tabs.
        vp.setOffscreenPageLimit(mFragments.size());
        tabLayout.setOnTabSelectListener(this);
        toolBarRightImg.setVisibility(View.VISIBLE);

        Glide.with(this).load("").placeholder(R.drawable.kefu).into(toolBarRightImgReal);
        // The icon is made visible above. A tap calls call with the fixed number.
        toolBarRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call("010-55550100");
            }
        });
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    private void call(String phone) {
        // ACTION_CALL dials directly rather than opening the dialer with the number filled in.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));

        // Without the CALL_PHONE grant the tap does nothing. No call is placed and no permission
        // request is made here.
        if (ActivityCompat.checkSelfPermission(MatchActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }
}
