/*
 * Displays the page passed in the "url" argument inside a WebView, deferring the load from
 * onCreateView to lazyLoad.
 */
package com.calvaza.dragonball.main.firstpage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.LazyFragment;

/**
 * 赛事动态：显示赛事详情给出的动态页面（参数 "url"）。
 */
public class GameDynamicsFragment extends LazyFragment {
    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_dynamics, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave url null, which lazyLoad treats as nothing to load.
            url = bundle.getString("url");
        }
        webView = (WebView) view.findViewById(R.id.webView);
        // Set only after webView is assigned, since lazyLoad dereferences webView.
        isViewCreated = true;
        return view;
    }

    @Override
    protected void lazyLoad() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // A null or empty url leaves the WebView blank.
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        }
    }
}
