/*
 * Shows two entry rows that open ActivityActivity and ShoppingActivity. The views and their click
 * listeners are bound in onCreateView. lazyLoad loads the LZSN preferences and then calls
 * initData, whose body is empty.
 */
package com.calvaza.dragonball.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.LazyFragment;
import com.calvaza.dragonball.main.activity.ActivityActivity;
import com.calvaza.dragonball.main.activity.ShoppingActivity;

public class MoneyFragment extends LazyFragment implements View.OnClickListener {

    View view = null;
    private WebView webView;
    private SharedPreferences mSharedPreferences;
    private LinearLayout findActivity;
    private LinearLayout findShopping;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_money, container,false);
        initView(view);
        // Set after initView, so the fields and listeners are bound before the flag is true.
        isViewCreated = true;
        return view;
    }

    private void initView(View view) {
        webView = (WebView)view.findViewById(R.id.webView);
        findActivity = (LinearLayout) view.findViewById(R.id.findActivity);
        // Unlike MeFragment, the listeners are attached at inflation, so both rows respond before
        // lazyLoad has run.
        findActivity.setOnClickListener(this);
        findShopping = (LinearLayout) view.findViewById(R.id.findShopping);
        findShopping.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each tap builds a fresh Intent, so no extras carry over between launches; other ids fall
        // through with no action.
        switch (v.getId()){
            case R.id.findActivity:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivityActivity.class);
                startActivity(intent);
                break;
            case R.id.findShopping:
                Intent activity = new Intent();
                activity.setClass(getActivity(), ShoppingActivity.class);
                startActivity(activity);
                break;

        }
    }

    @Override
    protected void lazyLoad() {
        // Loaded here rather than in onCreateView, so this happens only when lazyLoad runs.
        mSharedPreferences = getActivity().getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        Log.i("fragmentinit", "MoneyFragment");
        initData();
    }


    private void initData() {
    }
}
