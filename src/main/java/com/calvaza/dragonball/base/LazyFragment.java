/*
 * Holds back a fragment's data load until the fragment is shown in a ViewPager. A load can start
 * from either of two callbacks, and isLoadCompleted stops the visible-hint path from loading
 * twice.
 */
package com.calvaza.dragonball.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 懒加载
 */

public abstract class LazyFragment extends BaseFragment {


    protected boolean isLoadCompleted;//是否完成了数据加载

    protected boolean isViewCreated;//是否完成了View的初始化

    //懒加载的方法
    protected abstract void lazyLoad();

    /**
     * @param isVisibleToUser 是否在ViewPager中显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The setter can run before the view exists. Nothing in this class sets isViewCreated, so
        // this branch only loads once a subclass has set it true.
        if (isVisibleToUser && isViewCreated && !isLoadCompleted) {
            //在当前ViewPager中显示,并且View已经初始化,并且没有加载过数据
            lazyLoad();
            isLoadCompleted = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when it is created, where the earlier
        // setUserVisibleHint call skipped loading.
        if (getUserVisibleHint()) {
            //在当前ViewPager中显示的
            lazyLoad();
            isLoadCompleted = true;
        }
    }

}
