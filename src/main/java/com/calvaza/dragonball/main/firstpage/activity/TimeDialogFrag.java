/*
 * Dialog listing regions for the match given in the "matchid" argument. onCreateView binds an
 * ArrayAdapter to labels and starts the request; the response refills names and labels together,
 * each province followed by its cities. Tapping a row sends the name at that position to the host
 * activity through MyListener, then dismisses.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.model.firstpage.CompetCityData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择赛区：列出比赛（参数 "matchid"）的各省及其城市，选中的名称经 MyListener.onComplete 交给宿主 Activity。
 */
public class TimeDialogFrag extends DialogFragment {

    public interface MyListener {
        void onComplete(String name);
    }

    /**
     * Kept in step with labels: same length and order, but holding bare names; a province P with
     * cities A and B gives names [P, A, B] and labels [P, "    A", "    B"].
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    /**
     * Wraps the labels list itself, so refilling labels and calling notifyDataSetChanged updates
     * the rows.
     */
    private ArrayAdapter<String> mAdapter;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public TimeDialogFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_time_dialog, container, false);
        ListView listView = (ListView) view.findViewById(R.id.timeDialogList);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The host must implement MyListener or the cast throws ClassCastException; the name
            // is delivered before dismiss.
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((MyListener) getActivity()).onComplete(names.get(position));
                dismiss();
            }
        });
        // Called on every view creation, so a recreated dialog fetches the list again.
        getRegions();
        return view;
    }

    private void getRegions() {
        // Without arguments matchid is sent empty; city is always sent empty.
        String matchid = getArguments() == null ? "" : getArguments().getString("matchid");
        OkGo.<String>get("https://api.app.example/api/v1/matchlog/matchrankcity")
                .tag(this)
                .params("matchid", matchid)
                .params("city", "")
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CompetCityData data = new Gson().fromJson(response.body(), CompetCityData.class);
                        if (data.getError() == 0) {
                            // Cleared before refilling so a repeated response replaces the rows
                            // instead of appending to them.
                            names.clear();
                            labels.clear();
                            for (CompetCityData.DataBean province : data.getData()) {
                                names.add(province.getPname());
                                labels.add(province.getPname());
                                for (CompetCityData.DataBean.PdataBean city : province.getPdata()) {
                                    names.add(city.getCname());
                                    // The four leading spaces indent cities under their province
                                    // only in the display text.
                                    labels.add("    " + city.getCname());
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Repeats the same request after each network error.
                        getRegions();
                    }
                });
    }
}
