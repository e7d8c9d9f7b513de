/*
 * Fetches the signed-in member's match logs from a server each time the fragment resumes and shows
 * them as a two-level list: each outer row shows a group title and holds a nested list of that
 * group's matches. Each match row picks its labels and click actions from its status string. These
 * actions start the match through a second POST, open an end-mode picker, or open activities and a
 * score dialog with the match and team ids. Both POSTs take the member id from the "LZSN"
 * preferences and sign it with an MD5 token built from the current time. On error code 9 they
 * overwrite the stored id and call goLogin. Each list response replaces mMatchLogGetallBean; the
 * outer adapter reads it and gives each group's content list to its own child adapter.
 */
package com.calvaza.dragonball.main.me.matchfrag;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.LazyFragment;
import com.calvaza.dragonball.main.me.activity.AddMatchMsgActivity;
import com.calvaza.dragonball.main.me.activity.BestPlayerActivity;
import com.calvaza.dragonball.main.me.activity.EndPlayActivity;
import com.calvaza.dragonball.main.me.activity.PostMatchReportActivity;
import com.calvaza.dragonball.main.me.activity.UpdateDataActivity;
import com.calvaza.dragonball.main.me.dialog.ScoreDialogFrag;
import com.calvaza.dragonball.model.me.MatchLogGetallBean;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CircleImageView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TournaMentArrangeMentFragment extends LazyFragment {
    /**
     * Opened in onCreateView under the name "LZSN". Its "LZSNMID" entry holds the member id sent
     * with both requests, and it is overwritten with a marker string when the server answers with
     * error 9.
     */
    private SharedPreferences mSharedPreferences;
    private RecyclerView mRecyclerView;
    /**
     * Created only in lazyLoad. The success callback of getListApply calls notifyDataSetChanged on
     * it, so lazyLoad must have run before the first list response arrives.
     */
    private HomeAdapter mAdapter;
    /**
     * Empty-state layout. It is made visible when the response holds no groups and hidden again
     * when it holds at least one.
     */
    private LinearLayout matchEmpty;

    /**
     * After each outer bind, this points to the ChildAdapter created last. Every nested list keeps
     * its own adapter instance, so this field names only one of them.
     */
    private ChildAdapter mChildAdapter;

    public TournaMentArrangeMentFragment() {
        // Required empty public constructor
    }

    View view;
    /**
     * Starts as a fresh bean so the outer adapter can be attached before any response.
     * getItemCount treats a null getData() as zero rows.
     */
    MatchLogGetallBean mMatchLogGetallBean = new MatchLogGetallBean();
    /**
     * Reassigned on every outer bind to that group's content list. Each ChildAdapter keeps its own
     * reference, so this field only tracks the most recent bind.
     */
    private List<MatchLogGetallBean.DataBean.ContentBean> content = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tourna_ment_arrange_ment, container, false);
        // MODE_PRIVATE keeps the preference file readable only by this app.
        mSharedPreferences = getActivity().getSharedPreferences("LZSN", Activity.MODE_PRIVATE);

        // Looks up the views before the flag below is set, so code that checks isViewCreated can
        // use mRecyclerView and matchEmpty.
        initView(view);

        isViewCreated = true;
        return view;
    }

    private void initView(View view) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        matchEmpty = (LinearLayout) view.findViewById(R.id.matchEmpty);
    }

    @Override
    protected void lazyLoad() {
        // Each call installs a new LinearLayoutManager and a new HomeAdapter. A listener must be
        // set before binding, because HomeAdapter attaches row click handlers only when one is
        // present; both callbacks here do nothing.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume. Returning from any activity or dialog opened by a row
        // button therefore refetches statuses from the server.
        getListApply();
    }

    //开始比赛
    private void matchLogStart(final String teamid, final String matchlogid) {
        // The member id is read from preferences. If it equals the marker written on error 9,
        // goLogin is called, and the request below is still built with that same value.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        // One Date feeds both the token and the time parameter, so the signed time and the sent
        // time always match. Two separate Date objects could fall into different seconds.
        Date d = new Date();
        // The pattern formats to 14 digits. substring(4) drops the four year digits, so the token
        // hashes the fixed prefix, then the ten digits MMddHHmmss, then the member id.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        // Sends mid, token, time, gamelogid, teamid and deviceid. tag(this) files the request
        // under this fragment, so it can be cancelled by tag through OkGo.
        OkGo.<String>post("https://api.matchapp.example/api/v2/gamelog/start")//
                .tag(this)//
                .params("mid", mid)//
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))//
                .params("time", sdf.format(d))
                .params("gamelogid", matchlogid)
                .params("teamid", teamid)
                .params("deviceid", DeviceIDUtils.getDeviceId(getActivity()))//
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success success = gson.fromJson(response.body(), Success.class);
                        // Error 0 means the server accepted the start, and its message is toasted.
                        // The list is not refetched here; the new status shows on the next
                        // getListApply, which runs on resume.
                        if (success.getError() == 0) {
                            Toast.makeText(getActivity(), success.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (success.getError() > 0) {
                            // For code 9 the marker is written with commit, which is synchronous,
                            // before goLogin runs. Any later read of LZSNMID then sees the marker.
                            if (success.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }

                            // The server message is toasted for every positive code, including 9.
                            // Negative codes produce no toast and no other action.
                            Toast.makeText(getActivity(), success.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // After the base handling, the same start request is sent again with the
                        // same ids. It repeats each time netErr fires for as long as the fragment
                        // is still added.
                        super.netErr();
                        //开始比赛
                        if (isAdded()) {
                            matchLogStart(teamid, matchlogid);
                        }
                    }
                });

    }
//参赛申请列表
    private void getListApply() {
        // Same member-id check as in matchLogStart: the marker triggers goLogin, but the request
        // is still sent.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        // The getall request carries only mid, token, time and deviceid. Its token is built
        // exactly as in matchLogStart, from one Date.
        OkGo.<String>post("https://api.matchapp.example/api/v2/gamelog/getall")//
                .tag(this)//
                .params("mid", mid)//
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))//
                .params("time", sdf.format(d))//
                .params("deviceid", DeviceIDUtils.getDeviceId(getActivity()))//
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();

                        // Replaces the shared bean as a whole rather than copying into the
                        // adapter. HomeAdapter reads it by position on the next bind, which the
                        // notify call below triggers.
                        mMatchLogGetallBean = gson.fromJson(response.body(), MatchLogGetallBean.class);
                        if (mMatchLogGetallBean.getError() == 0) {
                            // A data list of size zero shows the empty layout. The adapter is
                            // still notified, so rows left from an earlier response are cleared
                            // too.
                            if (mMatchLogGetallBean.getData().size() == 0) {//没有赛事
                                matchEmpty.setVisibility(View.VISIBLE);
                            }else{
                                matchEmpty.setVisibility(View.GONE);
                            }
                            //更新
                            mAdapter.notifyDataSetChanged();

                        } else if (mMatchLogGetallBean.getError() > 0) {
                            // Code 9 writes the marker synchronously and calls goLogin, the same
                            // as in matchLogStart. The toast below still shows for it.
                            if (mMatchLogGetallBean.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }

                            Toast.makeText(getActivity(), mMatchLogGetallBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Repeats the list request with no limit, but only while the fragment is
                        // attached, so a detached fragment stops the loop.
                        if (isAdded()) {
                            getListApply();
                        }
                    }
                });

    }

    //选择结束比赛的方式
    public void onConstellationPicker(final String matchlogid, final String teamid) {
        // Picks the title language by checking whether the default locale's display-language name
        // contains the given Chinese text. Any other locale gets the English title.
        boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        // Two wheel labels. The text of the picked label, not its position, is what reaches
        // EndPlayActivity.
        SinglePicker<String> picker = new SinglePicker<>(getActivity(), new String[]{
                "结束比赛", "主动弃权", //
        });
        // Looping lets the wheel wrap from the last item back to the first.
        picker.setCanLoop(true);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(isChinese ? "请选择" : "Please pick");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFFEE0000);
        picker.setUnSelectedTextColor(0xFF999999);
        // Styles the divider lines around the selected wheel item: colour, alpha 140 out of 255,
        // and a length ratio of 0.125.
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio(0.125f);//(横屏时使用比例)线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFe1e1e1);
        picker.setSelectedIndex(7);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                Intent i = new Intent();
                // Under the "index" key the picked label string is sent, so EndPlayActivity
                // receives text. The ids captured from the tapped row go with it.
                i.putExtra("index", item);
                i.putExtra("matchlogid", matchlogid);
                i.putExtra("teamid", teamid);
                i.setClass(getActivity(), EndPlayActivity.class);
                startActivity(i);

            }
        });
        // Shows the picker. Nothing is sent until onItemPicked fires; cancelling starts no
        // activity.
        picker.show();
    }

    //第一级
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        /**
         * Outer adapter with one row per group in mMatchLogGetallBean.getData(). The listener
         * stays null unless set, and row click handlers are attached only when it is present.
         */
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new HomeAdapter.MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.me_tourment_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final HomeAdapter.MyViewHolder holder, final int position) {
            // Each bind reads its group straight from the shared bean by position. The bean must
            // therefore only change together with a notifyDataSetChanged call, as getListApply
            // does.
            holder.meMatchName.setText(mMatchLogGetallBean.getData().get(position).getTitle());
            // Also updates the fragment-level content field as a side effect of binding; the
            // nested adapter gets this list by reference.
            content = mMatchLogGetallBean.getData().get(position).getContent();
            //二级
            holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // A new layout manager and ChildAdapter are made on every bind, so a recycled row
            // always shows the matches of the group it is now bound to.
            holder.mRecyclerView.setAdapter(mChildAdapter = new ChildAdapter(content));


            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads getLayoutPosition at click time instead of the captured position,
                        // so the callback gets the row's current place even after items shift.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);

                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed. The view may then also
                        // deliver a normal click when the finger lifts.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null data list counts as zero rows, so binding never runs against a bean that has
            // no data yet.
            return mMatchLogGetallBean.getData() == null ? 0 : mMatchLogGetallBean.getData().size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView meMatchName;
            RecyclerView mRecyclerView;

            public MyViewHolder(View view) {
                super(view);
                meMatchName = (TextView) view.findViewById(R.id.meMatchName);
                // The nested list view for this group's matches. The ids are used as they stand in
                // the layout.
                mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerviewqqqqqwwqwqw);

            }
        }
    }

    //第二级
    class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.MyViewHolder> {
        /**
         * Inner adapter holding the matches of one group, passed in at construction. The list is
         * stored by reference.
         */
        private OnItemClickLitener mOnItemClickLitener;
        //本组的赛事
        private final List<MatchLogGetallBean.DataBean.ContentBean> content;

        ChildAdapter(List<MatchLogGetallBean.DataBean.ContentBean> content) {
            this.content = content;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.me_tourment_child_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Fills the text fields from the match at this position. The address goes into the
            // view held as num.
            holder.meMatchName.setText(content.get(position).getTitle());
            holder.meMatchlogsn.setText(content.get(position).getGamelogsn());
            holder.stime.setText("比赛时间：" + content.get(position).getStime());
            holder.num.setText(content.get(position).getAddress());
            //图片logo
            Glide.with(getActivity())
                    .load(content.get(position).getTeamicon())
                    .placeholder(R.drawable.em_default_avatar)
                    .into(holder.img);
            //状态
            final String matchlogid = content.get(position).getGamelogid() + "";
            // The ids are converted to strings and captured as finals, so every listener below
            // acts on this row's match even after later binds.
            final String teamid = content.get(position).getTeamid() + "";
            // The opposing team name is passed only to the score dialog.
            final String bteamname = content.get(position).getBteamname();
            /*mwate：[开始比赛]
mw：[完善比赛信息]
end：[上传比赛动态],[填写比分],[赛后举报]
eupc：[最佳球员]
mready：[上传比赛动态]*/
            if ("mwate".equals(content.get(position).getStatus())) {
                // Status mwate: the start button sends matchLogStart for this match, and end opens
                // the end-mode picker. INVISIBLE hides llLabel but keeps its space.
                holder.yuxuan.setText("上传比赛动态");
                holder.llLabelBtn.setText("开始比赛");
                holder.llLabel.setVisibility(View.INVISIBLE);
                holder.ll.setVisibility(View.VISIBLE);
                holder.llLabelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开始比赛
                        matchLogStart(teamid, matchlogid);
                    }
                });
                //结束比赛
                holder.end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConstellationPicker(matchlogid, teamid);
                    }
                });
            } else if ("mw".equals(content.get(position).getStatus())) {
                // Status mw: GONE removes the ll block and its space. The yuxuan label opens
                // AddMatchMsgActivity with the ids, and end opens the end-mode picker.
                holder.yuxuan.setText("完善比赛信息");
                holder.ll.setVisibility(View.GONE);
                //完善信息
                holder.yuxuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent i = new Intent();
                        i.putExtra("matchlogid", matchlogid);
                        i.putExtra("teamid", teamid);
                        i.setClass(getActivity(), AddMatchMsgActivity.class);
                        startActivity(i);
                    }
                });
                holder.end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConstellationPicker(matchlogid, teamid);
                    }
                });
            } else if ("end".equals(content.get(position).getStatus())) {
                // Status end: the row is relabelled so yuxuan opens the update screen, llLabelBtn
                // (recoloured) opens the score dialog, and end opens the report screen.
                holder.yuxuan.setText("上传比赛动态");
                holder.ll.setVisibility(View.VISIBLE);
                holder.end.setText("赛后举报");
                holder.llLabelBtn.setText("填写比分");
                holder.llLabel.setVisibility(View.INVISIBLE);
                holder.llLabelBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiSuccess));
                holder.llLabelBtn.setTextColor(getResources().getColor(R.color.color_white));
                //上传比赛动态
                holder.yuxuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("matchlogid", matchlogid);
                        i.putExtra("teamid", teamid);
                        i.setClass(getActivity(), UpdateDataActivity.class);
                        startActivity(i);
                    }
                });
                //填写比分
                holder.llLabelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The match id, team id and opposing team name travel to ScoreDialogFrag
                        // as arguments rather than extras.
                        Bundle bundle = new Bundle();
                        bundle.putString("matchlogid", matchlogid);
                        bundle.putString("teamid", teamid);
                        bundle.putString("bteamname", bteamname);
                        ScoreDialogFrag mScoreDialogFrag = new ScoreDialogFrag();
                        mScoreDialogFrag.setArguments(bundle);
                        mScoreDialogFrag.show(getActivity().getFragmentManager(), "mTournamentDescriptionDialogFrag");
                        // Cancelling is turned off after show, so the dialog can't be dismissed
                        // that way.
                        mScoreDialogFrag.setCancelable(false);
                    }
                });
                //赛后举报
                holder.end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("matchlogid", matchlogid);
                        i.putExtra("teamid", teamid);
                        i.setClass(getActivity(), PostMatchReportActivity.class);
                        startActivity(i);
                    }
                });
            } else if ("eupc".equals(content.get(position).getStatus())) {
                // Status eupc: yuxuan opens BestPlayerActivity with the ids, and end opens the
                // end-mode picker.
                holder.yuxuan.setText("最佳球员");
                //最佳球员
                holder.yuxuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("matchlogid", matchlogid);
                        i.putExtra("teamid", teamid);
                        i.setClass(getActivity(), BestPlayerActivity.class);
                        startActivity(i);
                    }
                });
                //结束比赛
                holder.end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConstellationPicker(matchlogid, teamid);
                    }
                });
            } else if ("mready".equals(content.get(position).getStatus())) {
                holder.ll.setVisibility(View.VISIBLE);
                // Status mready: llLabel gets its text but is then made INVISIBLE below. The start
                // button is recoloured but gets no new click handler in this branch.
                holder.llLabel.setText("等待对方开始");
                holder.llLabelBtn.setText("开始比赛");
                holder.llLabelBtn.setBackgroundColor(getResources().getColor(R.color.btn_answer_normal1));
                holder.llLabelBtn.setTextColor(getResources().getColor(R.color.color_white));
                holder.yuxuan.setText("上传比赛动态");
                holder.llLabel.setVisibility(View.INVISIBLE);
                //上传比赛动态
                holder.yuxuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent();
                        i.putExtra("matchlogid", matchlogid);
                        i.putExtra("teamid", teamid);
                        i.setClass(getActivity(), UpdateDataActivity.class);
                        startActivity(i);
                    }
                });
                //结束比赛
                holder.end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConstellationPicker(matchlogid, teamid);
                    }
                });
            }
            //这条赛事的详情页
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            // Row-level clicks are wired only when a listener was set on this adapter. They pass
            // holder.itemView and the current layout position, the same as the outer adapter.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);

                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null content list for a group gives an empty nested list instead of a failure in
            // binding.
            return content == null ? 0 : content.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * View references for one match row: title, serial number, time, address, the action
             * texts and the llLabel text and button pair.
             */
            TextView meMatchName, meMatchlogsn, stime, num, yuxuan, detail, end, llLabel, llLabelBtn;
            LinearLayout ll;
            CircleImageView img;

            public MyViewHolder(View view) {
                super(view);
                meMatchName = (TextView) view.findViewById(R.id.meMatchName);
                meMatchlogsn = (TextView) view.findViewById(R.id.meMatchlogsn);
                stime = (TextView) view.findViewById(R.id.stime);
                num = (TextView) view.findViewById(R.id.num);
                yuxuan = (TextView) view.findViewById(R.id.yuxuan);
                detail = (TextView) view.findViewById(R.id.detail);
                end = (TextView) view.findViewById(R.id.end);
                llLabel = (TextView) view.findViewById(R.id.llLabel);
                llLabelBtn = (TextView) view.findViewById(R.id.llLabelBtn);
                ll = (LinearLayout) view.findViewById(R.id.ll);
                img = (CircleImageView) view.findViewById(R.id.img);
            }
        }
    }

    /**
     * Callbacks that both adapters call with the tapped row view and its layout position, read at
     * the moment of the tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
