// Stand-in for FlycoTabLayout (not served in a form for android.support): told which tab the user tapped.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
