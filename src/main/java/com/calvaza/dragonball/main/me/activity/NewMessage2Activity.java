/*
 * Shows the signed-in user's list of notices and lets them accept pending ones from that list.
 * When the screen starts, the refresh header is attached and autoRefresh fires the refresh
 * listener, which calls getListApplyRelation. That call's response merges three server arrays into
 * mAllMsgData, and HomeAdapter then redraws. A row whose status is "1" gets a click listener.
 * Depending on which id field is not the 999999 filler, it calls getGroup, getAcceptApplyInvite or
 * getAcceptRelation, and each of these reloads the list once the server answers. Every request
 * reads the member id from the "LZSN" preferences and signs it with an md5 token built from a
 * salt, the current time and that id.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.firstpage.WrapContentLinerLayoutManager;
import com.calvaza.dragonball.model.me.NewMessageBean;
import com.calvaza.dragonball.model.me.NewMessageBeanReal;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CircleImageView;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.calvaza.dragonball.widgets.cusRefresh.DragonRefreshHeader;
import com.calvaza.dragonball.widgets.cusRefresh.RefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * initData uses mRecyclerView and refreshLayout, which are only looked up in initView, so the base
 * class has to call initView before initData.
 */
public class NewMessage2Activity extends ToolBarBaseActivity{


    /**
     * Created in initData and notified only after mAllMsgData has been rebuilt from a successful
     * response.
     */
    private HomeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;

    /**
     * Opened in initData and read before every request for LZSNMID; the accept callbacks overwrite
     * that key with the logged-out marker when the server returns error 9.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * The one backing list the adapter reads. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps pointing at the same object. It only changes on a response
     * with error 0; any other response leaves the previous rows on screen.
     */
    private List<NewMessageBeanReal> mAllMsgData = new ArrayList<>();


    @Override
    public void initContentView() {
        // Hands the layout and a title string to the base class, which builds the content and
        // toolbar from them.
        setContentView(R.layout.activity_new_message2,"通知");
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

    }

    @Override
    public void initData() {

        // The same preferences file name and the LZSNMID key are used by every request method
        // below.
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        //获取布局管理器
        mRecyclerView.setLayoutManager(new WrapContentLinerLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //设置适配器
        mAdapter = new HomeAdapter();
        // The adapter starts empty, because getItemCount reports mAllMsgData's size, which stays 0
        // until the first successful fetch.
        mRecyclerView.setAdapter(mAdapter);

        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Posting with a zero delay defers the fetch to a later pass of the main
                    // thread's message queue instead of running it inside the listener call.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getListApplyRelation();
                        }
                    }, 0);
                }
            });
        }

        // The header has to be set before autoRefresh so that the first load shows the same header
        // animation a pull would.
        DragonRefreshHeader refreshHeader = new DragonRefreshHeader(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        // Starts the first load through the same listener path as a manual pull, so the initial
        // and later fetches share one code path; the listener set above must already be in place.
        refreshLayout.autoRefresh();
    }

    private void getListApplyRelation() {
        // Falls back to an empty string when no id has been saved. The "未登录" value is the marker
        // that this class itself writes on error 9.
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录"))
            goLogin();
        // One Date is formatted twice below, so the time parameter and the time folded into the
        // token always match.
        Date d = new Date();
        // Produces 14 digits. substring(4) drops the four year digits, so the token uses only the
        // MMddHHmmss part while the time parameter carries all 14.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        // The token is md5 of the salt, the 10-digit MMddHHmmss string and the member id,
        // concatenated in that order. The server gets mid and the full time separately, so it can
        // rebuild the same string.
        PostRequest<String> request = OkGo.<String>post("https://api.app.example/api/v2/member/allmsg").tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this));
        request.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // Stops the refresh animation before parsing, so the spinner ends whatever error
                // code the body carries.
                refreshLayout.refreshComplete();
                Gson gson = new Gson();
                // Gson maps the body onto NewMessageBean, whose data holds the member, group and
                // gteam arrays flattened below.
                NewMessageBean mNewMessageBean = gson.fromJson(response.body(), NewMessageBean.class);
                if (mNewMessageBean.getError() == 0) {
                    // Clearing happens only inside the error-0 branch, so a failed refresh never
                    // empties the list.
                    mAllMsgData.clear();
                    if (mNewMessageBean.getData().getMember().size() > 0) {
                        for (int i = 0; i < mNewMessageBean.getData().getMember().size(); i++) {

                            // Member rows get 999999 in groupid and gteamid, so the click
                            // handler's first two tests fail and it reaches the mid branch.
                            NewMessageBeanReal mNewMessageBeanReal = new NewMessageBeanReal();
                            mNewMessageBeanReal.setGroupid(999999);
                            mNewMessageBeanReal.setGteamid(999999);
                            mNewMessageBeanReal.setMid(mNewMessageBean.getData().getMember().get(i).getMid());
                            mNewMessageBeanReal.setIcon(mNewMessageBean.getData().getMember().get(i).getIcon());
                            mNewMessageBeanReal.setName(mNewMessageBean.getData().getMember().get(i).getName());
                            mNewMessageBeanReal.setStatus(mNewMessageBean.getData().getMember().get(i).getStatus());
                            mNewMessageBeanReal.setStatusmsg(mNewMessageBean.getData().getMember().get(i).getStatusmsg());
                            mNewMessageBeanReal.setTime(mNewMessageBean.getData().getMember().get(i).getTime());
                            mNewMessageBeanReal.setTitle(mNewMessageBean.getData().getMember().get(i).getTitle());
                            mNewMessageBeanReal.setMsg(mNewMessageBean.getData().getMember().get(i).getMsg());
                            mAllMsgData.add(mNewMessageBeanReal);

                        }
                    }

                    if (mNewMessageBean.getData().getGroup().size() > 0) {
                        for (int i = 0; i < mNewMessageBean.getData().getGroup().size(); i++) {

                            // Group rows keep their real groupid and fill mid and gteamid with
                            // 999999, so the click handler's first test picks them.
                            NewMessageBeanReal mNewMessageBeanReal = new NewMessageBeanReal();
                            mNewMessageBeanReal.setGroupid(mNewMessageBean.getData().getGroup().get(i).getGroupid());
                            mNewMessageBeanReal.setGteamid(999999);
                            mNewMessageBeanReal.setMid(999999);
                            mNewMessageBeanReal.setIcon(mNewMessageBean.getData().getGroup().get(i).getIcon());
                            mNewMessageBeanReal.setName(mNewMessageBean.getData().getGroup().get(i).getName());
                            mNewMessageBeanReal.setStatus(mNewMessageBean.getData().getGroup().get(i).getStatus());
                            mNewMessageBeanReal.setStatusmsg(mNewMessageBean.getData().getGroup().get(i).getStatusmsg());
                            mNewMessageBeanReal.setTime(mNewMessageBean.getData().getGroup().get(i).getTime());
                            mNewMessageBeanReal.setTitle(mNewMessageBean.getData().getGroup().get(i).getTitle());
                            mNewMessageBeanReal.setMsg(mNewMessageBean.getData().getGroup().get(i).getMsg());
                            mAllMsgData.add(mNewMessageBeanReal);

                        }
                    }

                    if (mNewMessageBean.getData().getGteam().size() > 0) {
                        for (int i = 0; i < mNewMessageBean.getData().getGteam().size(); i++) {

                            // Gteam rows keep their real gteamid and fill groupid and mid with
                            // 999999, so the click handler picks them in its second test.
                            NewMessageBeanReal mNewMessageBeanReal = new NewMessageBeanReal();
                            mNewMessageBeanReal.setGroupid(999999);
                            mNewMessageBeanReal.setGteamid(mNewMessageBean.getData().getGteam().get(i).getGteamid());
                            mNewMessageBeanReal.setMid(999999);
                            mNewMessageBeanReal.setIcon(mNewMessageBean.getData().getGteam().get(i).getIcon());
                            mNewMessageBeanReal.setName(mNewMessageBean.getData().getGteam().get(i).getName());
                            mNewMessageBeanReal.setStatus(mNewMessageBean.getData().getGteam().get(i).getStatus());
                            mNewMessageBeanReal.setStatusmsg(mNewMessageBean.getData().getGteam().get(i).getStatusmsg());
                            mNewMessageBeanReal.setTime(mNewMessageBean.getData().getGteam().get(i).getTime());
                            mNewMessageBeanReal.setTitle(mNewMessageBean.getData().getGteam().get(i).getTitle());
                            mNewMessageBeanReal.setMsg(mNewMessageBean.getData().getGteam().get(i).getMsg());
                            mAllMsgData.add(mNewMessageBeanReal);
                        }
                    }

                    // Rows end up ordered as all member notices, then group notices, then gteam
                    // notices.
                    Log.d("mAllMsgData", "mAllMsgData:" + mAllMsgData.toString());
                    // The whole list may have grown, shrunk or reordered, so a full data-set
                    // change is signalled rather than item-level updates.
                    mAdapter.notifyDataSetChanged();
                } else if (mNewMessageBean.getError() > 0) {
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }

            @Override
            public void netErr() {
                super.netErr();
                // A network error starts a fresh fetch right away, and each new attempt builds its
                // own time and token.
                getListApplyRelation();
            }

        });
    }

    //    同意申请加入总队邀请和组队邀请
    private void getAcceptApplyInvite(final String friendmid, final String matchid) {
        // Unlike the list fetch, this returns after goLogin, so no request goes out while the
        // logged-out marker is stored.
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Besides the signing fields, it sends matchid as groupid and adds another mid entry
        // carrying friendmid.
        PostRequest<String> request = OkGo.<String>post("https://api.app.example/api/v2/group/inviteyes").tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("groupid", matchid)
                .params("mid", friendmid);
        request.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);
                // On success the server's message is toasted. Any other code is toasted too, after
                // error 9 has also reset the stored id.
                if (mSuccess.getError() == 0) {
                    Toast.makeText(NewMessage2Activity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    if (9 == mSuccess.getError()) {
                        // commit writes synchronously, so the getString calls made later already
                        // see the marker.
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();
                        // goLogin runs before the toast, and the list reload after this block
                        // still happens.
                        goLogin();
                    }
                    Toast.makeText(NewMessage2Activity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                }
                //刷新
                getListApplyRelation();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
            }
        });

    }

    //    同意申请加入组队邀请
    private void getGroup(final String friendmid, final String matchid) {
        // Same request, signing and result handling as getAcceptApplyInvite; the row handler sends
        // group rows here and gteam rows there.
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        PostRequest<String> request = OkGo.<String>post("https://api.app.example/api/v2/group/inviteyes").tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("groupid", matchid)
                .params("mid", friendmid);
        request.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);
                if (mSuccess.getError() == 0) {
                    Toast.makeText(NewMessage2Activity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // Error 9 resets LZSNMID to the marker with a synchronous commit before
                    // sending the user to log in.
                    if (9 == mSuccess.getError()) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();
                        goLogin();
                    }
                    Toast.makeText(NewMessage2Activity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                }
                //刷新
                getListApplyRelation();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
            }
        });

    }


    //    同意好友申请
    private void getAcceptRelation(final String friendmid) {
        // The friend request goes to a separate endpoint, with the other member's id sent as
        // friendmid.
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        PostRequest<String> request = OkGo.<String>post("https://api.app.example/api/v1/member/acceptrelation").tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("friendmid", friendmid);
        request.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);
                // Only error 0 shows a toast; other codes are silent here and there is no error-9
                // handling, but the list is still reloaded below.
                if (mSuccess.getError() == 0) {
                    Toast.makeText(NewMessage2Activity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                }
                //刷新
                getListApplyRelation();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
            }
        });

    }

    /**
     * Reads the activity's mAllMsgData directly, so every change to that list must be followed by
     * a notify call.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false gives the row its layout params
            // without adding it to the RecyclerView, which does that itself.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(NewMessage2Activity.this).inflate(R.layout.new_message_item2, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // The view names do not follow the fields: TeamName shows msg, InTeamName shows time,
            // and message shows the title.
            holder.TeamName.setText(mAllMsgData.get(position).getMsg());
            holder.InTeamName.setText(mAllMsgData.get(position).getTime());
            holder.message.setText(mAllMsgData.get(position).getTitle());
            holder.activityNewMessageName.setText(mAllMsgData.get(position).getName());
            holder.activityNewMessageBtn.setText(mAllMsgData.get(position).getStatusmsg());
            // Glide shows the default avatar until the icon loads, so recycled rows do not briefly
            // show another user's picture.
            Glide.with(NewMessage2Activity.this).load(mAllMsgData.get(position).getIcon()).placeholder(R.drawable.em_default_avatar).into(holder.icon);

            // Status is compared as the string "1", and calling equals on the literal means a null
            // status simply takes the else branch. Only these rows get the highlighted, clickable
            // button.
            if ("1".equals(mAllMsgData.get(position).getStatus())) {
                holder.activityNewMessageBtn.setTextColor(getResources().getColor(R.color.umeng_white));
                holder.activityNewMessageBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiZhong));
                holder.activityNewMessageBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tests run groupid, then gteamid, then mid. For example, a group row with
                        // groupid 12 calls getGroup(ownMid, "12"), while a member row with mid 345
                        // and both other ids at 999999 reaches getAcceptRelation("345").
                        if (mAllMsgData != null && mAllMsgData.get(position).getGroupid() != 999999) {
                            String mid = mSharedPreferences.getString("LZSNMID", "");
                            // The stored member id is passed as friendmid, and the row's id is
                            // turned into a string for the groupid parameter.
                            getGroup(mid, mAllMsgData.get(position).getGroupid() + "");
                        } else if (mAllMsgData != null && mAllMsgData.get(position).getGteamid() != 999999) {
                            String mid = mSharedPreferences.getString("LZSNMID", "");
                            getAcceptApplyInvite(mid, mAllMsgData.get(position).getGteamid() + "");
                        } else if (mAllMsgData != null && mAllMsgData.get(position).getMid() != 999999) {
                            // The row's member id, as a string, becomes the friendmid sent to the
                            // accept endpoint.
                            getAcceptRelation(mAllMsgData.get(position).getMid() + "");
                        }
                    }
                });
            } else {
                // Rows whose status is not "1" show the status text in neutral colours and cannot
                // be clicked.
                holder.activityNewMessageBtn.setTextColor(getResources().getColor(R.color.umeng_black));
                holder.activityNewMessageBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiBtnBgEnd));
                // a recycled holder may still carry the accept listener of another item
                holder.activityNewMessageBtn.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return mAllMsgData.size();
        }

        /**
         * Finds each child view once per inflation so that rebinding a recycled row needs no
         * further lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            CusFntTextView activityNewMessageName;
            CusFntTextView activityNewMessageBtn;
            CusFntTextView message;
            CusFntTextView TeamName;
            CusFntTextView InTeamName;
            CircleImageView icon;

            public MyViewHolder(View view) {
                super(view);

                activityNewMessageName = (CusFntTextView) view.findViewById(R.id.activityNewMessageName);
                activityNewMessageBtn = (CusFntTextView) view.findViewById(R.id.activityNewMessageBtn);
                message = (CusFntTextView) view.findViewById(R.id.message);
                TeamName = (CusFntTextView) view.findViewById(R.id.TeamName);
                InTeamName = (CusFntTextView) view.findViewById(R.id.InTeamName);
                icon = (CircleImageView) view.findViewById(R.id.icon);
            }
        }
    }

}
