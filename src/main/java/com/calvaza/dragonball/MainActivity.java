/*
 * Hosts the four bottom tabs in one container and switches between them by hiding and showing
 * fragments rather than replacing them, so each tab keeps its view and state. onCreate reuses
 * fragments the FragmentManager restored by tag, adds missing ones and shows the tab saved under
 * KEY_TAB. showTab and markTabs keep current and the selected tab views in step, and onNewIntent
 * forces the visible tab to reload.
 */
package com.calvaza.dragonball;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.fragment.FirstPageFragment;
import com.calvaza.dragonball.main.fragment.MeFragment;
import com.calvaza.dragonball.main.fragment.MoneyFragment;
import com.calvaza.dragonball.main.message.MyConversatonListFragment;

/**
 * 主界面：底部四个标签（首页、消息、发现、我的）切换同一容器里的四个 Fragment。
 * 四个 Fragment 一开始都加进容器，切换时 hide/show，被显示的 Fragment 收到 onHiddenChanged(false)（消息、我的在这里加载）。
 * 清单里是 singleTask：登录、注册、退出登录后再次打开时走 onNewIntent，当前标签重新加载。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_TAB = "mainTab";
    /**
     * Index order here must match the tabs array and the newTab switch.
     */
    private static final String[] TAGS = {"home", "message", "find", "me"};

    private final Fragment[] fragments = new Fragment[TAGS.length];
    private View[] tabs;
    /**
     * Stays -1 until onCreate sets it; showTab and onNewIntent index fragments with it.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new View[]{findViewById(R.id.mainTabHome), findViewById(R.id.mainTabMessage),
                findViewById(R.id.mainTabFind), findViewById(R.id.mainTabMe)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }

        // A fresh start shows tab 0; a recreation shows the tab stored by onSaveInstanceState.
        int shown = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_TAB, 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // After recreation the FragmentManager has already re-added the fragments, so finding
            // them by tag avoids adding a second copy.
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
            if (fragments[i] == null) {
                fragments[i] = newTab(i);
                ft.add(R.id.mainContainer, fragments[i], TAGS[i]);
            }
            // Every fragment gets an explicit show or hide, so exactly one is visible even if
            // restored fragments kept an older hidden state.
            if (i == shown) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
        current = shown;
        markTabs();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new FirstPageFragment();
            case 1:
                return new MyConversatonListFragment();
            case 2:
                return new MoneyFragment();
            // Index 3 and any other value give MeFragment.
            default:
                return new MeFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // Matches by identity; a click on any view not in tabs does nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /** 切到第 index 个标签 */
    public void showTab(int index) {
        // Tapping the current tab neither switches nor reloads it.
        if (index == current) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .hide(fragments[current])
                .show(fragments[index])
                .commit();
        current = index;
        markTabs();
    }

    private void markTabs() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == current);
        }
    }

    /** 登录、注册、退出登录后回到这里：当前标签重新加载 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        FragmentManager fm = getSupportFragmentManager();
        // Flushes queued commits first so the detach below works on the fragment's committed
        // state.
        fm.executePendingTransactions();
        Fragment shown = fragments[current];
        // 重建视图（懒加载的 Fragment 重新 lazyLoad），再隐藏、显示一次（onHiddenChanged(false) 里加载的重新加载）
        fm.beginTransaction().detach(shown).commitNow();
        fm.beginTransaction().attach(shown).commitNow();
        fm.beginTransaction().hide(shown).commitNow();
        fm.beginTransaction().show(shown).commitNow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to show the same tab after recreation.
        outState.putInt(KEY_TAB, current);
    }
}
