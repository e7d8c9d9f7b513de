/*
 * Lazily loaded list of the signed-in member's matches, fetched from the getallme endpoint and
 * shown in a RecyclerView, with an empty-state layout when nothing comes back. mMyMatchData is
 * shared state: each response replaces it, and the inner adapter reads it directly on every bind
 * and count, so notifyDataSetChanged has to follow a replacement. Tapping a row opens
 * SetMatchingActivity for that entry. getGroupId and getData form a separate chain: the first
 * stores team info for an id in mTeamInfo, and only then can the second fetch the team and cache
 * group and member names and icons. Every request is signed the same way and treats error 9 as an
 * ended session.
 */
package com.calvaza.dragonball.main.me.matchfrag;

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

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.LazyFragment;
import com.calvaza.dragonball.main.me.activity.SetMatchingActivity;
import com.calvaza.dragonball.model.me.MyMatchData;
import com.calvaza.dragonball.model.message.ListTeamData;
import com.calvaza.dragonball.model.message.TeamInfo;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.hyphenate.cache.UserCacheManager;
import com.hyphenate.chat.EMChatRoom;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全部赛事
 */
public class AllEventFragment extends LazyFragment {

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    /**
     * Starts as a freshly constructed object so the adapter has something to read before the first
     * response; each successful parse replaces it wholesale.
     */
    private MyMatchData mMyMatchData = new MyMatchData();
    private SharedPreferences mSharedPreferences;
    /**
     * Written by getGroupId's response and read by getData for the team id, so getData needs
     * getGroupId to have stored a response first.
     */
    TeamInfo mTeamInfo;
    /**
     * Latest team detail from getData; its team and member entries feed UserCacheManager.
     */
    ListTeamData mListTeamData;
    private LinearLayout matchEmpty;//空布局

    private EMChatRoom room;

    public AllEventFragment() {
        // Required empty public constructor
    }
    View view;
    public static AllEventFragment newInstance(String param1, String param2) {
        AllEventFragment fragment = new AllEventFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_all_event, container, false);
        // lazyLoad reads both this preference store and the views found in initView, so it can
        // only do its work after onCreateView has run.
        mSharedPreferences = getActivity().getSharedPreferences("LZSN",
                getActivity().MODE_PRIVATE);
        initView(view);
        // Set only after the views and preferences are in place.
        isViewCreated = true;
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        matchEmpty = (LinearLayout) view.findViewById(R.id.matchEmpty);

    }
    @Override
    protected void lazyLoad() {
         // The adapter is created and attached before the request so the response handler can
         // notify it; until then getItemCount reads the initial mMyMatchData.
         mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the holder at click time; the row's teamid is sent under
                // the extra key matchid, alongside gametype, and both are turned into strings by
                // concatenating an empty string.
                String teamid = mMyMatchData.getData().get(position).getTeamid() + "";
                String gametype = mMyMatchData.getData().get(position).getGametype() + "";
                Intent intent = new Intent();
                intent.putExtra("matchid", teamid);
                intent.putExtra("gametype", gametype);
                intent.setClass(getActivity(), SetMatchingActivity.class);
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        getListApply();
    }

    /**
     * Callback for row taps and long presses, registered on the adapter once in lazyLoad.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Holds no list of its own: it indexes into the enclosing fragment's mMyMatchData, so
     * replacing that object and notifying is how the rows change.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.me_match_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            holder.meMatchName.setText(mMyMatchData.getData().get(position).getName());
            // meMatchStatus is written twice and the later setText wins, so the row shows
            // getStatusmsg while getStatus only chooses the styling below.
            holder.meMatchStatus.setText(mMyMatchData.getData().get(position).getStatus());
            holder.meMatchANPai.setText(mMyMatchData.getData().get(position).getGamename());
            holder.meMatchStatus.setText(mMyMatchData.getData().get(position).getStatusmsg());
            // Codes 1 (matched) and 4 are styled alike: status in the success colour and time
            // hidden. Code 2 is in progress, and code 3 is failed, with the time text recoloured
            // on a white background.
            if ("1".equals(mMyMatchData.getData().get(position).getStatus())) {//匹配成功
                // Only a gid equal to the empty string shows meMatchANPai; any other gid,
                // including null, hides it.
                if ("".equals(mMyMatchData.getData().get(position).getGid())) {
                    holder.meMatchANPai.setVisibility(View.VISIBLE);
                } else {
                    holder.meMatchANPai.setVisibility(View.GONE);
                }
                holder.meMatchTime.setVisibility(View.GONE);
                holder.meMatchStatus.setTextColor(
                        getResources().getColor(R.color.matchPiPeiSuccess));
            } else if ("2".equals(mMyMatchData.getData().get(position).getStatus())) {//匹配中
                holder.meMatchANPai.setVisibility(View.GONE);
                holder.meMatchStatus.setTextColor(
                        getResources().getColor(R.color.matchPiPeiZhong));
            } else if ("3".equals(mMyMatchData.getData().get(position).getStatus())) {//匹配失败
                holder.meMatchANPai.setVisibility(View.GONE);
                holder.meMatchTime.setTextColor(getResources().getColor(R.color.labelColor));
                holder.meMatchTime.setBackgroundColor(getResources().getColor(R.color.color_white));
                holder.meMatchStatus.setTextColor(
                        getResources().getColor(R.color.matchPiPeiFail));
            } else if ("4".equals(mMyMatchData.getData().get(position).getStatus())) {
                if ("".equals(mMyMatchData.getData().get(position).getGid())) {
                    holder.meMatchANPai.setVisibility(View.VISIBLE);
                } else {
                    holder.meMatchANPai.setVisibility(View.GONE);
                }
                holder.meMatchTime.setVisibility(View.GONE);
                holder.meMatchStatus.setTextColor(
                        getResources().getColor(R.color.matchPiPeiSuccess));
            }
            // Listeners are attached on each bind only when a callback is registered; they read
            // getLayoutPosition when clicked, so a row moved since binding reports its current
            // position.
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
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Read fresh on every call, so a replaced mMyMatchData is picked up after
            // notifyDataSetChanged.
            return mMyMatchData.getData().size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView meMatchTime, meMatchName, meMatchStatus, meMatchANPai;

            public MyViewHolder(View view) {
                super(view);
                meMatchANPai = (TextView) view.findViewById(R.id.meMatchANPai);
                meMatchName = (TextView) view.findViewById(R.id.meMatchName);
                meMatchStatus = (TextView) view.findViewById(R.id.meMatchStatus);
                meMatchTime = (TextView) view.findViewById(R.id.meMatchTime);
                meMatchName = (TextView) view.findViewById(R.id.meMatchName);
            }
        }
    }

    /**
     * Looks up team info for the given view id; on success it hands the same id to getData, which
     * depends on mTeamInfo being filled here.
     */
    private void getGroupId(final String id) {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        // Same signing as the other requests: one Date feeds both time and token, and the token
        // hashes the fixed prefix, the timestamp with its four-digit year dropped, and mid.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        OkGo.< String >post("https://api.service.example/api/v2/gteam/viewinfo")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(getActivity()))
                .params("viewid", id)
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response< String > response) {
                        Gson gson = new Gson();
                        mTeamInfo = gson.fromJson(response.body(), TeamInfo.class);
                        // Error 0 continues the chain. Any non-zero code shows the server message,
                        // and code 9 also resets the stored id to the logged-out marker and calls
                        // goLogin.
                        if (mTeamInfo.getError() == 0) {
                            getData(id);
                        } else {
                            if (mTeamInfo.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(getActivity(), mTeamInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response< String > response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network failure repeats the lookup with the same id at once, and each
                        // further failure repeats it again.
                        getGroupId(id);
                    }
                });

    }

    private void getData(final String id) {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        // The team id sent here comes from the response stored by getGroupId, not from the id
        // argument, which is only passed on to the retry.
        OkGo.< String >post("https://api.service.example/api/v2/gteam/info")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("teamid", mTeamInfo.getData().getTeamid())
                .params("deviceid", DeviceIDUtils.getDeviceId(getActivity()))
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response< String > response) {
                        Gson gson = new Gson();
                        mListTeamData = gson.fromJson(response.body(), ListTeamData.class);
                        // On error 0 the group is cached under g plus its team id and each member
                        // under m plus its mid, so a team 12 (g12) and a member 12 (m12) get
                        // different keys.
                        if (mListTeamData.getError() == 0) {
                            // 缓存群组及成员的名称和头像
                            UserCacheManager.save(
                                    "g" + mListTeamData.getData().getTeamid(),
                                    mListTeamData.getData().getName(),
                                    mListTeamData.getData().getIcon());
                            // Every member in the response is saved; an empty member list caches
                            // only the group entry.
                            for (int i = 0; i < mListTeamData.getData().getMember().size(); i++) {
                                UserCacheManager.save(
                                        "m" + mListTeamData.getData().getMember().get(i).getMid(),
                                        mListTeamData.getData().getMember().get(i).getName(),
                                        mListTeamData.getData().getMember().get(i).getIcon());
                            }
                        } else {
                            if (mListTeamData.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(getActivity(), mListTeamData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response< String > response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        getData(id);
                    }
                });

    }

    /**
     * Loads all of the member's matches, then toggles the empty layout and refreshes the adapter.
     */
    private void getListApply() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        OkGo.< String >post("https://api.service.example/api/v2/gteam/getallme")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(getActivity()))
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response< String > response) {
                        Gson gson = new Gson();
                        mMyMatchData = gson.fromJson(response.body(), MyMatchData.class);
                        if (mMyMatchData.getError() == 0) {
                            // matchEmpty shows exactly when the list has zero entries; the adapter
                            // is notified in both cases so earlier rows are redrawn from the new
                            // data.
                            if (mMyMatchData.getData().size() == 0) {
                                matchEmpty.setVisibility(View.VISIBLE);
                            } else {
                                matchEmpty.setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (mMyMatchData.getError() > 0) {
                            if (mMyMatchData.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(getActivity(), mMyMatchData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response< String > response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Reloads only while attached, so a fragment removed during a network
                        // failure stops retrying.
                        if (isAdded()) {
                            getListApply();
                        }
                    }
                });
    }



}
