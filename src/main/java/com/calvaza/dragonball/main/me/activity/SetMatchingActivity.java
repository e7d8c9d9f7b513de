/*
 * Shows one team's match screen: who is on the roster, the match's status, and actions for the
 * team. Pulling to refresh, and an automatic refresh at startup, send two signed POST requests.
 * The gteam/detail request fills mPartcipatData, which drives the member list and the roster
 * counts. The group/getinfo request fills mSetMatchData, which sets the status, the time, the
 * serial number and the style of the main button. Replies from changing the leader trigger another
 * refresh. Replies from exiting the match close the screen. Every request shares the stored member
 * id, and the same error-9 rule logs the user out.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.DividerItemDecoration;
import com.calvaza.dragonball.main.firstpage.activity.FullyLinearLayoutManager;
import com.calvaza.dragonball.model.firstpage.PartcipatData;
import com.calvaza.dragonball.model.me.SetMatchData;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ImageUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.calvaza.dragonball.widgets.cusRefresh.DragonRefreshHeader;
import com.calvaza.dragonball.widgets.cusRefresh.RefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：设置队员的界面
 **/
public class SetMatchingActivity extends ToolBarBaseActivity {
    /**
     * Header text views. Both responses write into the time and number fields, so whichever
     * request answers last decides what they show.
     */
    private CusFntTextView activitySetMatchingTime, activitySetMatchingNum, activitySetMatchingStatus, activitySetMatchingName;
    private CusFntTextView activitySetMatchingOut;
    private Button activitySetMatchingBtn;
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    /**
     * The last parsed getinfo response. It is only read inside that request's success callback.
     */
    private SetMatchData mSetMatchData;
    /**
     * Starts as an empty object, so getData() is null until the first detail response arrives.
     * getItemCount and the add-members click both depend on that null to mean "no roster yet".
     */
    private PartcipatData mPartcipatData = new PartcipatData();
    private SharedPreferences mSharedPreferences;
    /**
     * Read once in initData, before the adapter is attached. onBindViewHolder compares this field
     * with the team's managemid. The request methods read their own local copy from preferences
     * instead.
     */
    String mid;
    private String gametype;
    /**
     * The id passed in through the intent's "matchid" extra. The exit request sends it as groupid
     * and the getinfo request sends it as matchid.
     */
    private String matchid;
    /**
     * Only the add-members click assigns this field, copying the team id from the detail response
     * into it. The request methods declare a local variable of the same name that hides it.
     */
    private String macthidas;
    /**
     * Pull-to-refresh container. Its listener is the only place that starts the two loading
     * requests.
     */
    private RefreshLayout refreshLayout;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_set_matching);
    }

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        activitySetMatchingStatus = (CusFntTextView) findViewById(R.id.activitySetMatchingStatus);
        activitySetMatchingOut = (CusFntTextView) findViewById(R.id.activitySetMatchingOut);
        activitySetMatchingTime = (CusFntTextView) findViewById(R.id.activitySetMatchingTime);
        activitySetMatchingNum = (CusFntTextView) findViewById(R.id.activitySetMatchingNum);
        activitySetMatchingName = (CusFntTextView) findViewById(R.id.activitySetMatchingName);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        activitySetMatchingBtn = (Button) findViewById(R.id.activitySetMatchingBtn);
    }

    @Override
    public void initData() {
        // The right-hand toolbar label opens UrlMatchActivity. It passes a fixed page address
        // under the "url" extra.
        toolBarRightLabel.setVisibility(View.VISIBLE);
        toolBarRightLabel.setText("说明");
        toolBarRightLabel.setTextColor(getResources().getColor(R.color.matchPiPeiBtnBgSuccess));
        toolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.matchapp.example/txt/group";
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(SetMatchingActivity.this, UrlMatchActivity.class);
                startActivity(intent);
            }
        });
        // The "LZSN" preferences file stores the member id under LZSNMID. The string "未登录" there
        // marks the logged-out state, and every request method checks for it.
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        mid = mSharedPreferences.getString("LZSNMID", "");
        Intent intent = getIntent();
        matchid = intent.getStringExtra("matchid");
        gametype = intent.getStringExtra("gametype");
        // The list is given its layout manager, divider and first adapter before any data exists.
        // The first adapter reports zero items until mPartcipatData is filled.
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL_LIST));
        // This first adapter never gets an item listener, so onBindViewHolder hides every
        // set-leader button. That lasts until getData swaps in an adapter that has a listener.
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        activitySetMatchingOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPartcipatData.getData() == null) return; // the members have not come (yet)
                // The team id comes from the detail response and is sent on to AddMembers5Activity
                // under the extra key "matchid".
                macthidas = mPartcipatData.getData().getTeamid();
                Intent intent = new Intent();
                intent.putExtra("matchid", macthidas);
                intent.setClass(SetMatchingActivity.this, AddMembers5Activity.class);
                startActivity(intent);
            }
        });
        activitySetMatchingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click always calls the exit request, whatever label getData last put on this
                // button.
                getStopApplyMatch();
            }
        });

        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Posting with zero delay runs both fetches on a later pass of the main
                    // message loop rather than inside the refresh callback. Both requests are then
                    // in flight at the same time, and their replies can arrive in either order.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getListApplyVatchData();
                            getData();
                        }
                    }, 0);
                }
            });
        }

        DragonRefreshHeader refreshHeader = new DragonRefreshHeader(this);
        // autoRefresh fires the listener set above, so the first load of both data sets happens
        // here. It only works because the listener is registered before this call.
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.autoRefresh();
    }

    /**
     * 功能: 设置队长
     */
    private void getChangeLeader(final String leaderid) {
        // A logged-out user is sent to login and no request is made.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        // The team id is read again from the intent extra. It is the same value held in the
        // matchid field.
        String macthidas = getIntent().getStringExtra("matchid");
        Date d = new Date();
        // The format yields a 14-digit time. substring(4) drops the four-digit year and keeps the
        // last 10 digits, month through second. That shortened string goes into the token, while
        // the full 14 digits go into "time".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is the MD5 of a fixed prefix, the shortened time and the member id. Both are
        // computed from the same Date d, so the token and the time parameter always agree.
        PostRequest request = OkGo.<String>post("https://api.matchapp.example/api/v2/gteam/changeleader").tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("teamid", macthidas)
                .params("changemid", leaderid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this));
        request.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);
                // On success the whole screen refreshes, so the new leader shows up in the list.
                // The server's message is shown as a toast whether or not the change succeeded.
                if (mSuccess.getError() == 0) {
                    refreshLayout.autoRefresh();
                }
                Toast.makeText(getApplicationContext(), mSuccess.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // After a network failure the same leaderid is sent again. The method calls
                // itself, and this code puts no limit on how many times.
                getChangeLeader(leaderid);
            }
        });
    }

    /**
     * 功能:退出比赛
     */
    private void getStopApplyMatch() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The request leaves the group given by the matchid field, for the stored member id.
        PostRequest request = OkGo.<String>post("https://api.matchapp.example/api/v2/group/exitmember").tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("groupid", matchid);
        request.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);
                // Error 0 means the exit succeeded: a toast is shown and the activity closes. Any
                // positive error keeps the screen open. Negative error codes show nothing.
                if (mSuccess.getError() == 0) {
                    Toast.makeText(SetMatchingActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (mSuccess.getError() > 0) {
                    // Error 9 writes the logged-out string over the stored member id before going
                    // to login. Every later request then sees that string and sends the user to
                    // login too.
                    if (mSuccess.getError() == 9) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();
                        goLogin();
                    }
                    Toast.makeText(SetMatchingActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // A network failure repeats the exit request by calling this method again.
                getStopApplyMatch();
            }
        });
    }

    /**
     * 功能：获取参赛成员的数据
     */
    private void getListApplyVatchData() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        // This local variable hides the field of the same name. The team id sent here is always
        // the intent extra.
        String macthidas = getIntent().getStringExtra("matchid");
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        PostRequest request = OkGo.<String>post("https://api.matchapp.example/api/v2/gteam/detail").tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("teamid", macthidas)
                .params("deviceid", DeviceIDUtils.getDeviceId(this));
        request.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                // The refresh spinner is stopped only here, when the detail response arrives. The
                // getinfo response never stops it.
                refreshLayout.refreshComplete();
                mPartcipatData = gson.fromJson(response.body(), PartcipatData.class);
                Log.i("mPartcipatData:",mPartcipatData.toString());
                if (mPartcipatData.getError() == 0) {
                    // The roster is capped at 12 places. With 7 members, num is 12 - 7 = 5: the
                    // add button reads "可邀请5名" and the status line reads "7/12（可多添加5名）".
                    int num = 12 - mPartcipatData.getData().getMembers().size();
                    activitySetMatchingOut.setText("添加额外名额（可邀请" + num + "名）");
                    // The toolbar title gets the detail response's statusmsg. getData writes the
                    // same label from its own status field.
                    toolBarLabel.setText(mPartcipatData.getData().getStatusmsg());
                    activitySetMatchingName.setText(mPartcipatData.getData().getGamename());
                    activitySetMatchingTime.setText(mPartcipatData.getData().getGametime());
                    activitySetMatchingNum.setText(mPartcipatData.getData().getGamesn());
                    activitySetMatchingStatus.setText("队伍人数：" + mPartcipatData.getData().getMembers().size() + "/12（可多添加" + num + "名）");
                    // The adapter reads mPartcipatData directly, so only a redraw is needed.
                    // Whichever adapter is attached at that moment shows the new members.
                    mAdapter.notifyDataSetChanged();
                } else if (mPartcipatData.getError() > 0) {
                    if (mPartcipatData.getError() == 9) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();
                        goLogin();
                    }
                    Toast.makeText(SetMatchingActivity.this, mPartcipatData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // A network failure reloads the member list by calling this method again.
                getListApplyVatchData();
            }
        });
    }

    /**
     * 功能：获取详情的数据
     */
    private void getData() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        PostRequest request = OkGo.<String>post("https://api.matchapp.example/api/v2/group/getinfo").tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT_PLACEHOLDER" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("matchid", matchid);
        request.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                mSetMatchData = gson.fromJson(response.body(), SetMatchData.class);
                // The text of the match status chooses the main button's look. Only "匹配成功" shows
                // the add-members text; the other three statuses hide it. A status matching none
                // of the four branches leaves the button as it was.
                if (mSetMatchData.getError() == 0) {
                    toolBarLabel.setText(mSetMatchData.getData().getStatus());

                    activitySetMatchingTime.setText(mSetMatchData.getData().getEndtime());
                    activitySetMatchingNum.setText(mSetMatchData.getData().getSn());
                    if ("匹配成功".equals(mSetMatchData.getData().getStatus())) {
                        activitySetMatchingOut.setVisibility(View.VISIBLE);
                        activitySetMatchingBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiBtnBgSuccess));
                        activitySetMatchingBtn.setText("进群沟通");
                        activitySetMatchingBtn.setTextColor(getResources().getColor(R.color.matchPiPeiBtnBgEndLabelNormal));
                    } else if ("匹配中".equals(mSetMatchData.getData().getStatus())) {
                        activitySetMatchingOut.setVisibility(View.INVISIBLE);
                        activitySetMatchingBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiBtnBging));
                        activitySetMatchingBtn.setTextColor(getResources().getColor(R.color.matchPiPeiBtnBgEndLabelNormal));
                        activitySetMatchingBtn.setText("终止比赛并退出");
                    } else if ("失败".equals(mSetMatchData.getData().getStatus())) {
                        activitySetMatchingOut.setVisibility(View.INVISIBLE);
                        activitySetMatchingBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiBtnBgSuccess));
                        activitySetMatchingBtn.setTextColor(getResources().getColor(R.color.matchPiPeiBtnBgEndLabelNormal));
                        activitySetMatchingBtn.setText("重新组队");
                    } else if ("已结束".equals(mSetMatchData.getData().getStatus())) {
                        activitySetMatchingOut.setVisibility(View.INVISIBLE);
                        activitySetMatchingBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiBtnBgEnd));
                        activitySetMatchingBtn.setTextColor(getResources().getColor(R.color.matchPiPeiBtnBgEndLabel));
                        activitySetMatchingBtn.setText("查看战况");
                    }
                    // A fresh adapter is attached every time getinfo succeeds. Its listener
                    // methods do nothing, but having a listener at all is what lets
                    // onBindViewHolder keep the set-leader buttons visible for the manager.
                    mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
                    mAdapter.setOnItemClickLitener(new OnItemClickLitener() {

                        @Override
                        public void onItemClick(View view, int position) {

                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });


                } else if (mSetMatchData.getError() > 0) {
                    // Error 9 is handled the same way as in the other requests: the stored id
                    // becomes the logged-out string, then login opens.
                    if (mSetMatchData.getError() == 9) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();
                        goLogin();
                    }
                    Toast.makeText(SetMatchingActivity.this, mSetMatchData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // A network failure repeats the getinfo request by calling this method again.
                getData();
            }
        });
    }

    /**
     * 功能：适配器
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        /**
         * Stays null for the adapter built in initData. It is set only for the adapter that
         * getData creates.
         */
        private OnItemClickLitener mOnItemClickLitener;
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates item_set_match without attaching it, because RecyclerView attaches
            // rows itself.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(SetMatchingActivity.this)
                    .inflate(R.layout.item_set_match, parent,
                            false));
            return holder;

        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            String leader = "";
            // When the viewer's id equals the team's managemid, every non-leader row offers a
            // set-leader action and the leader's row hides it. Other viewers never see that
            // action. In every branch the position label ends up visible, and the leader's name
            // gets the "（队长）" suffix.
            if (mid.equals(mPartcipatData.getData().getManagemid())) {
                holder.activitySetMatchLeader.setVisibility(View.VISIBLE);
                holder.activitySetMatchLabelLeader.setVisibility(View.VISIBLE);
                if ("y".equals(mPartcipatData.getData().getMembers().get(position).getIsleader())) {
                    leader = "（队长）";
                    holder.activitySetMatchLabelLeader.setVisibility(View.VISIBLE);
                    holder.activitySetMatchLeader.setVisibility(View.INVISIBLE);
                } else {
                    leader = "";
                    holder.activitySetMatchLeader.setVisibility(View.VISIBLE);
                    holder.activitySetMatchLabelLeader.setVisibility(View.VISIBLE);
                }
            } else if (!mid.equals(mPartcipatData.getData().getManagemid())) {
                holder.activitySetMatchLeader.setVisibility(View.INVISIBLE);
                holder.activitySetMatchLabelLeader.setVisibility(View.INVISIBLE);
                if ("y".equals(mPartcipatData.getData().getMembers().get(position).getIsleader())) {
                    leader = "（队长）";
                    holder.activitySetMatchLabelLeader.setVisibility(View.VISIBLE);
                } else {
                    leader = "";
                    holder.activitySetMatchLabelLeader.setVisibility(View.VISIBLE);
                }
            }
            // The name and the leader suffix are joined into one label. The icon is loaded at 60
            // by 60.
            holder.activitySetMatchLabel.setText(mPartcipatData.getData().getMembers().get(position).getName() + leader);
            ImageUtils.disPlayImage(holder.activitySetMatchIcon, mPartcipatData.getData().getMembers().get(position).getIcon(), 60, 60);
            // Both the leader label and the position label show the member's position text.
            holder.activitySetMatchLabelLeader.setText(mPartcipatData.getData().getMembers().get(position).getPosition());
            holder.activitySetMatchLabelPos.setText(mPartcipatData.getData().getMembers().get(position).getPosition());
            holder.activitySetMatchLeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member is looked up by the position captured when the row was bound. The
                    // member's id is then turned into a string for the request.
                    getChangeLeader("" + mPartcipatData.getData().getMembers().get(position).getMid());
                }
            });
            //注册点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For row clicks the position is read when the click happens, using
                        // getLayoutPosition.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so it can still be
                        // handled as a normal click afterwards.
                        return false;
                    }
                });
            } else {
                // With no listener the set-leader button is hidden. This overrides the manager
                // branch above, so the adapter built in initData never offers the action.
                holder.activitySetMatchLeader.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while either the data object or its member list is null. Otherwise it
            // returns the number of members.
            return mPartcipatData.getData() != null ? mPartcipatData.getData().getMembers() != null ? mPartcipatData.getData().getMembers().size() : 0 : 0;
        }


        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView activitySetMatchIcon;
            CusFntTextView activitySetMatchLeader, activitySetMatchLabel, activitySetMatchLabelLeader, activitySetMatchLabelPos;

            public MyViewHolder(View view) {
                super(view);
                activitySetMatchIcon = (ImageView) view.findViewById(R.id.activitySetMatchIcon);
                activitySetMatchLeader = (CusFntTextView) view.findViewById(R.id.activitySetMatchLeader);
                activitySetMatchLabel = (CusFntTextView) view.findViewById(R.id.activitySetMatchLabel);
                activitySetMatchLabelLeader = (CusFntTextView) view.findViewById(R.id.activitySetMatchLabelLeader);
                activitySetMatchLabelPos = (CusFntTextView) view.findViewById(R.id.activitySetMatchLabelPos);
            }
        }
    }

    /**
     * 功能：定义item监听器
     */
    public interface OnItemClickLitener {
        /**
         * Receives the row view and its layout position at the moment of the click.
         */
        void onItemClick(View view, int position);

        /**
         * Called on a long press. The adapter always returns false after calling it.
         */
        void onItemLongClick(View view, int position);
    }


}
