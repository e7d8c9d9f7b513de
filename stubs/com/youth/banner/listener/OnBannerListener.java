// Stand-in for Banner 1.4.x (not served in a fitting form): told which picture the user tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
