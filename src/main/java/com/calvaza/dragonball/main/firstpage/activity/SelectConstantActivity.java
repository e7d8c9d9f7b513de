/*
 * Lets the user search by keyword for members and teams and open the chosen result. Tapping the
 * button posts the text from the label field together with the stored mid, a signed token, the
 * time and the device id. The success callback merges the returned members and teams into one
 * list, which HomeAdapter shows. Members fill the first memPos slots and teams follow them, so
 * memPos is the split that both the adapter's binding and the click handler use to tell the two
 * kinds apart. The mid is read from the "LZSN" private preferences, which onCreate opens before
 * any click can reach getData.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.message.activity.MessageFromFragActivity;
import com.calvaza.dragonball.model.me.SelectConstantData;
import com.calvaza.dragonball.model.me.SelectConstantDataMySelf;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ImageUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectConstantActivity extends BaseActivity {

    private ImageView activity_me_select_constant_iv_back;
    private TextView activity_me_select_constant_btn;
    private EditText activity_me_select_constant_label;
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private List<String> mDatas;
    /**
     * Holds the most recently parsed response and is replaced on every successful search.
     */
    private SelectConstantData mSelectConstantData;
    private LinearLayout searchEmpty;
    /**
     * Assigned in onCreate; getData reads it and the error-9 branch writes to it, so neither may
     * run before onCreate.
     */
    private SharedPreferences mSharedPreferences = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_constant);
        // The "LZSNMID" key in this file holds the member id that is sent with every request.
        mSharedPreferences = getSharedPreferences("LZSN"
                , Context.MODE_PRIVATE);
        // initView must run first because initData attaches listeners to the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        activity_me_select_constant_iv_back = (ImageView) findViewById(R.id.activity_me_select_constant_iv_back);
        activity_me_select_constant_label = (EditText) findViewById(R.id.activity_me_select_constant_label);
        activity_me_select_constant_btn = (TextView) findViewById(R.id.activity_me_select_constant_btn);
        searchEmpty = (LinearLayout) findViewById(R.id.searchEmpty);
    }

    private void initData() {
        activity_me_select_constant_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        activity_me_select_constant_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initDatas();
        // Only the layout manager is set here; no adapter is attached until the first successful
        // search, so the list stays blank until then.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Character codes 65 to 121 give 57 entries: the letters A to Z, six punctuation characters,
     * then a to y.
     */
    protected void initDatas() {
        mDatas = new ArrayList<>();
        for (int i = 65; i < 122; i++) {
            mDatas.add("张小明" + (char) i);
        }
    }

    private void getData() {

        // One Date feeds both the token and the time parameter, so both encode the same second
        // even if the clock ticks between the two format calls.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Falls back to an empty string when no mid has been stored yet.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        // This is the same marker that the error-9 branch writes back into preferences.
        if (mid.equals("未登录")) {
            goLogin();
        }
        // token = md5(salt + time without the year + mid)
        OkGo.<String>post("https://api.app.example/api/v1/member/searchlist")
                .tag(this)
                .params("keywd", this.activity_me_select_constant_label.getText().toString().trim())
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(SelectConstantActivity.this))
                .execute(new MyStringCallBack(SelectConstantActivity.this) {
                    // Runs only when the request comes back; error 0 means the data is usable, and
                    // any other code shows the server's message.
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mSelectConstantData = gson.fromJson(response.body(), SelectConstantData.class);
                        if (mSelectConstantData.getError() == 0) {
                            // With 3 members and 2 teams, memPos is 3 and count is 5; members take
                            // indexes 0 to 2 and teams take 3 and 4.
                            memPos = mSelectConstantData.getData().getMember().size();
                            teamPos = mSelectConstantData.getData().getTeam().size();
                            count = memPos + teamPos;
                            // A fresh list is built on every search, and add(i, …) with i equal to
                            // the current size simply appends to it.
                            member = new ArrayList<>();
                            for (int i = 0; i < memPos; i++) {
                                SelectConstantDataMySelf.MemberBean memberBeanSelf = new SelectConstantDataMySelf.MemberBean();
                                // Concatenating with "" turns a null value into the text "null",
                                // not into an empty string.
                                memberBeanSelf.setIcon("" + mSelectConstantData.getData().getMember().get(i).getIcon());
                                memberBeanSelf.setMobile("" + mSelectConstantData.getData().getMember().get(i).getMobile());
                                memberBeanSelf.setMid(mSelectConstantData.getData().getMember().get(i).getMid());
                                memberBeanSelf.setName("" + mSelectConstantData.getData().getMember().get(i).getName());
                                member.add(i, memberBeanSelf);
                            }
                            for (int i = 0; i < teamPos; i++) {
                                SelectConstantDataMySelf.MemberBean memberBeanSelf = new SelectConstantDataMySelf.MemberBean();
                                memberBeanSelf.setIcon("" + mSelectConstantData.getData().getTeam().get(i).getIcon());
                                // The team id goes into the mid slot, and the click handler reads
                                // it back from there as "Teamid".
                                memberBeanSelf.setMid(mSelectConstantData.getData().getTeam().get(i).getTeamid());
                                memberBeanSelf.setName(mSelectConstantData.getData().getTeam().get(i).getName());
                                // Teams carry no mobile number, and their rows hide the phone view
                                // anyway.
                                memberBeanSelf.setMobile("");
                                member.add(memPos + i, memberBeanSelf);
                            }
                            Log.d("asasasassasas", member.toString());
                            // Shows the empty-search view only when both the member and team lists
                            // came back empty.
                            if (member.size() == 0) {
                                searchEmpty.setVisibility(View.VISIBLE);
                            } else {
                                searchEmpty.setVisibility(View.GONE);
                            }
                            // A new adapter is created on every search, so it always binds against
                            // the current member list and memPos.
                            mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent();
                                    // Indexes from memPos upward are teams; with memPos 3, tapping
                                    // position 3 opens the detail screen of the first team.
                                    if (position >= memPos) {
                                        intent.putExtra("Teamid", "" + member.get(position).getMid());
                                        intent.putExtra("name", member.get(position).getName());
                                        intent.setClass(SelectConstantActivity.this, AllTeamDetailActivity.class);
                                    } else {
                                        // Members are passed to the message screen as their mid
                                        // prefixed with "m".
                                        intent.putExtra("selectconstant_viewid", "m" + member.get(position).getMid());
                                        intent.setClass(SelectConstantActivity.this, MessageFromFragActivity.class);
                                    }
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                        } else {
                            // Error 9 clears the login: the stored mid is overwritten with the
                            // marker, so the next search also goes to login.
                            if (mSelectConstantData.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                // commit writes synchronously, so the marker is saved before
                                // goLogin runs.
                                editor.commit();
                                goLogin();
                            }
                            // Shown for every nonzero error, including error 9 after the login
                            // redirect.
                            Toast.makeText(SelectConstantActivity.this, mSelectConstantData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // After the base handling, a network failure sends the request again,
                        // reading the current search text anew.
                        getData();
                    }
                });
    }

    /**
     * These fields are shared by the request callback, which fills them, and the adapter and click
     * handler, which read them; memPos marks where teams start and count is the combined total.
     */
    int memPos;
    int teamPos;
    List<SelectConstantDataMySelf.MemberBean> member;
    int count;

    /**
     * Binds the merged list: rows below memPos show a member with a phone number, and rows from
     * memPos on show a team with the phone view hidden.
     */
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Used for every row, members and teams alike; item_lin is the separator line whose look
         * depends on the row's position.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView activity_me_select_constant_item_phone;
            TextView activity_me_select_constant_item_label;
            TextView activity_me_select_constant_item_lin;
            ImageView activity_me_select_constant_item_icon;

            public MyViewHolder(View view) {
                super(view);
                activity_me_select_constant_item_phone = (TextView) view.findViewById(R.id.activity_me_select_constant_item_phone);
                activity_me_select_constant_item_label = (TextView) view.findViewById(R.id.activity_me_select_constant_item_label);
                activity_me_select_constant_item_lin = (TextView) view.findViewById(R.id.activity_me_select_constant_item_lin);
                activity_me_select_constant_item_icon = (ImageView) view.findViewById(R.id.activity_me_select_constant_item_icon);
            }
        }

        class MyViewHolderTeam extends RecyclerView.ViewHolder {
            TextView activity_me_select_constant_item_phone;
            TextView activity_me_select_constant_item_label;
            ImageView activity_me_select_constant_item_icon;

            public MyViewHolderTeam(View view) {
                super(view);
                activity_me_select_constant_item_phone = (TextView) view.findViewById(R.id.activity_me_select_constant_item_phone);
                activity_me_select_constant_item_label = (TextView) view.findViewById(R.id.activity_me_select_constant_item_label);
                activity_me_select_constant_item_icon = (ImageView) view.findViewById(R.id.activity_me_select_constant_item_icon);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored and every row is a MyViewHolder, which is what the casts in
            // onBindViewHolder rely on.
            RecyclerView.ViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    SelectConstantActivity.this).inflate(R.layout.activity_me_select_constant_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Member rows: the phone view is made visible again because a recycled holder may have
            // been hidden by a team row.
            if (position < memPos) {
                ((MyViewHolder) holder).activity_me_select_constant_item_phone.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).activity_me_select_constant_item_label.setText(member.get(position).getName());
                ((MyViewHolder) holder).activity_me_select_constant_item_phone.setText(member.get(position).getMobile());
                ImageUtils.disPlayImage(((MyViewHolder) holder).activity_me_select_constant_item_icon,
                        member.get(position).getIcon(), 40, 40);
                Log.i("asasasasasasas", "getMember: " + position);
                if (mOnItemClickLitener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the click happens, not captured at bind
                            // time, so it matches the row that is on screen now.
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
            // The first team row gets a wide separator with 40-pixel margins and a dark
            // background, marking where members end; every other row gets a 1-pixel light line.
            if (position == memPos) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                        , LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(40, 40, 40, 40);
                ((MyViewHolder) holder).activity_me_select_constant_item_lin.setLayoutParams(lp);
                ((MyViewHolder) holder).activity_me_select_constant_item_lin.setBackgroundResource(R.color.black_deep);
            } else {
                ((MyViewHolder) holder).activity_me_select_constant_item_lin.setHeight(1);
                ((MyViewHolder) holder).activity_me_select_constant_item_lin.setBackgroundColor(getResources().getColor(R.color.color_DCDEE6));
            }
            // Team rows: when memPos is 0 every row is a team, and position 0 also receives the
            // wide separator.
            if (position >= memPos) {
                Log.i("asasasasasasas", "getTeam: " + position);
                ((MyViewHolder) holder).activity_me_select_constant_item_phone.setVisibility(View.INVISIBLE);
                ((MyViewHolder) holder).activity_me_select_constant_item_label.setText(member.get(position).getName());
                ImageUtils.disPlayImage(((MyViewHolder) holder).activity_me_select_constant_item_icon,
                        member.get(position).getIcon(), 40, 40);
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
                            return false;
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // member is always filled before the adapter is created, so this is never called on a
            // null list.
            return member.size();
        }

        /**
         * Stays null until setOnItemClickLitener is called; rows bound while it is null get no
         * click listeners.
         */
        private SelectConstantActivity.OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(SelectConstantActivity.OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

    }

    /**
     * Reports taps by adapter position, which the caller compares with memPos to decide whether a
     * member or a team was chosen.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
