/*
 * Shows four announcement pages in a looping pager with a row of dot indicators and a description
 * line underneath. onCreateView builds one FirstPageBan1 view and one dot per announcement,
 * enables the first dot, and starts the pager deep inside a nearly endless range of positions. The
 * adapter folds every position back onto the four shared views with a modulo, and onPageSelected
 * uses the same fold to change the text and move the enabled dot. previousSelectedPosition is the
 * state shared between these steps: it always names the dot that is currently enabled.
 */
package com.calvaza.dragonball.main.firstpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.model.firstpage.FirstPageBan1;

import java.util.ArrayList;

public class TournamentDescriptionDialogFrag extends DialogFragment implements ViewPager.OnPageChangeListener {

    private Button cancle;
    private int[] imageResIds;
    private String[] contentDescs;
    private ArrayList<FirstPageBan1> mFirstPageBanList;
    private ViewPager viewPager;
    private LinearLayout ll_point_container;
    private TextView tv_desc;
    private int previousSelectedPosition=0;
    boolean isRunning=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dialogfrag_tournament_des,container);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        ll_point_container = (LinearLayout) view.findViewById(R.id.ll_point_container);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        cancle= (Button) view.findViewById(R.id.cancle);
        // imageResIds only sets the page count below; contentDescs is read with the same index, so
        // it needs at least as many entries.
        imageResIds = new int[]{R.drawable.img01,R.drawable.img02, R.drawable.img03, R.drawable.img04}; //4张图片
        contentDescs = new String[]{
                "1. 所有报名参赛球员须填写完整、真实的个人资料，经平台审核完成认证，才可进行报名参赛。",
                "2. 报名参赛球员，请认真阅读公告栏内星火联盟2018赛季赛程，根据所在地区、级别、时间等选择适合自己的赛事进行报名。",
                "3. 星火联盟将为报名球员提供线上匹配组队和对阵。报名球员可以个人身份参与组队匹配；也可与一名球员组成小组参与组队匹配。在确认报名参赛后7天内，系统将随机为球员匹配其他队友并形成组队。球员根据系统所匹配的对阵参加比赛。因个人原因退出并导致队伍解散者，系统将给出相应的惩罚。",
                "4. 城市预选赛、省级淘汰赛阶段除小组冠军赛外，所有比赛由对阵球队双方自行组织完成，无第三方介入。组队、对阵匹配成功后，球队根据星火联盟2018赛季赛程以及平台规定完成所有赛事。祝您在2018赛季取得不俗成绩。"
        };

        // Each page is built once here and reused for every adapter position that maps to it.
        mFirstPageBanList = new ArrayList<>();
        for(int i=0;i<imageResIds.length;i++) {
            FirstPageBan1 mFirstPageBan=new FirstPageBan1(getActivity());
            mFirstPageBan.firstPageBanName.setText("公告");
            mFirstPageBan.firstPageBanLabel.setText(contentDescs[i]);
            mFirstPageBanList.add(mFirstPageBan);
            //创建指示器的点
            View pointView=new View(getActivity());
            pointView.setBackgroundResource(R.drawable.selector_bg_point);
            // LayoutParams sizes are in pixels, giving 15 by 15 px dots spaced 10 px apart, with
            // no gap before the first.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            if (i != 0) {
                layoutParams.leftMargin = 10;
            }
            // selector_bg_point draws the enabled dot as the selected one, so every dot starts
            // disabled and only dot 0 is enabled after the loop.
            pointView.setEnabled(false);
            ll_point_container.addView(pointView,layoutParams);//向容器里面加点
        }
        ll_point_container.getChildAt(0).setEnabled(true);
        tv_desc.setText(contentDescs[0]);
        // Must match the dot just enabled, because onPageSelected disables the dot at this index
        // before it enables the new one.
        previousSelectedPosition=0;
        viewPager.setAdapter(new MyAdapter());
        //设置一个滑动最大值
        int value=Integer.MAX_VALUE/2;
        //计算一个能被条目数整除的位置
        int item=value-value%mFirstPageBanList.size();
        //选中一个对应第一条的中间位置，以便左右都能滑动
        viewPager.setCurrentItem(5000000);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        System.out.println("onPageSelected: "+ position);
        // Folds the large pager position back to a page index: 5000001 % 4 = 1 gives the second
        // announcement, and the start position 5000000 gives 0, so the dialog opens on the first
        // page.
        int newPosition = position % mFirstPageBanList.size();
        tv_desc.setText(contentDescs[newPosition]);
        ll_point_container.getChildAt(previousSelectedPosition).setEnabled(false);
        ll_point_container.getChildAt(newPosition).setEnabled(true);
        previousSelectedPosition = newPosition;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    class MyAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            // Reporting Integer.MAX_VALUE pages lets the user keep swiping in both directions from
            // the start position set in onCreateView.
            return Integer.MAX_VALUE;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
        //返回创建条目的方法
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println("instantiateItem初始化: "+position);
            // Positions share the four views modulo the list size. With the default offscreen
            // limit of one, at most three consecutive positions are alive at once, and they always
            // map to different views, so no view is added to the pager twice. A list of fewer than
            // three pages would break this.
            int newPosition = position % mFirstPageBanList.size();
            FirstPageBan1 mFirstPageBan=mFirstPageBanList.get(newPosition);
            container.addView(mFirstPageBan);
            return mFirstPageBan;
        }
        //销毁条目的方法
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view detaches it, so the same instance can be added again when its
            // position comes back.
            container.removeView((View) object);
        }
    }
}
