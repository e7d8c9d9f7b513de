/*
 * Shows the invite list for one group. Each onResume posts the group id from the launching
 * intent's "matchid" extra, the stored member id and a time-based token, then parses the reply
 * into an AddMembers4. The inner HomeAdapter reads rows straight from that same mAddMembers4
 * field, so replacing the field and calling notifyDataSetChanged is what refreshes the list. The
 * toolbar's right image opens SearchResultActivity with the same "matchid". A reply with error 9
 * stores the "未登录" marker and sends the user to login.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.firstpage.AddMembers4;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.CustomProgressDialog;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 邀请成员
 */

public class AddMembers4Activity extends ToolBarBaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Starts as an empty AddMembers4 made in initData, so the adapter can be attached before any
     * reply arrives. Each successful parse replaces the whole object.
     */
    private AddMembers4 mAddMembers4;
    private HomeAdapter mAdapter;
    private String groupid;
    /**
     * Opened on the private "LZSN" file in initData. It holds "LZSNMID", which is either the
     * member id sent with every request or the "未登录" marker written after a forced logout.
     */
    private SharedPreferences mSharedPreferences;
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_add_members4,"邀请列表");
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
    }

    @Override
    public void initData() {
        mAddMembers4 = new AddMembers4();
        // The same drawable serves as both image and placeholder, so the search icon is visible
        // while Glide loads it.
        Glide.with(this).load(R.drawable.add_members_serach).placeholder(
                R.drawable.add_members_serach).into(toolBarRightImgReal);
        toolBarRightImg.setVisibility(View.VISIBLE);
        toolBarRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read again at click time, so the search page gets the same group id
                // that the list was loaded for.
                groupid = getIntent().getStringExtra("matchid");
                Intent mIntent = new Intent();
                mIntent.putExtra("matchid", groupid);
                mIntent.setClass(AddMembers4Activity.this, SearchResultActivity.class);
                startActivity(mIntent);
            }
        });
        mSharedPreferences = getSharedPreferences("LZSN",MODE_PRIVATE);
//放数据
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getData's success callback calls notifyDataSetChanged on this field, so the adapter must
        // be assigned before the first reply arrives.
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        //点击事件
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
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        // The dialog cannot be cancelled by the user, so only onSuccess or onError closes it.
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        mDialog.setCancelable(false);

        mDialog.show();
        groupid = getIntent().getStringExtra("matchid");
        // Reads an empty string when nothing is stored; only the "未登录" marker triggers goLogin.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {//跳转登陆界面
            goLogin();
        }
        //生成时间戳
        Date d = new Date();
        // The token and the time parameter both format the same Date d, so they always agree.
        // substring(4) drops the four year digits: the token hashes the salt, then MMddHHmmss,
        // then mid, while time carries the full yyyyMMddHHmmss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The request is tagged with this activity so OkGo can identify the requests that belong
        // to it.
        OkGo.<String>post("https://api.matchapp.example/api/v2/group/invitelist").tag(this)
                .params("groupid", groupid)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT"+sdf.format(d).substring(4)+mid))
                .params("time",sdf.format(d))
                .params("deviceid",DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        mAddMembers4 = gson.fromJson(response.body(), AddMembers4.class);
                        // Error 0 needs only a redraw, because the adapter keeps no copy of the
                        // list and reads it from mAddMembers4 on each bind.
                        if (mAddMembers4.getError() == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else if (mAddMembers4.getError() == 9) {//跳转登陆界面
                            Toast.makeText(AddMembers4Activity.this, mAddMembers4.getMsg(), Toast.LENGTH_SHORT).show();

                            // commit writes synchronously, so the logged-out marker is stored
                            // before goLogin runs.
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                        } else {
                            Toast.makeText(AddMembers4Activity.this, mAddMembers4.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Without this dismiss, a network failure would leave the non-cancelable
                        // dialog covering the screen.
                        mDialog.dismiss();
                    }
                });
    }


     class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            HomeAdapter.MyViewHolder holder = new HomeAdapter.MyViewHolder(LayoutInflater.from(
                    AddMembers4Activity.this).inflate(R.layout.item_add_members,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final HomeAdapter.MyViewHolder holder, final int position) {
            // Each row reads from mAddMembers4 by position, and getItemCount keeps position within
            // the size of the current list.
            holder.name.setText(mAddMembers4.getData().get(position).getName());
            holder.status.setText(mAddMembers4.getData().get(position).getStatusmsg());
            Glide.with(AddMembers4Activity.this).load(mAddMembers4.getData().get(position).getIcon()).placeholder(R.drawable.em_default_avatar).into(holder.icon);
            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than the position captured
                        // when the row was bound, so the click reports the row's current place
                        // even if items moved since binding.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so the ordinary click
                        // can still fire when the finger lifts.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null data list counts as zero rows instead of being dereferenced.
            return mAddMembers4.getData() == null?0:mAddMembers4.getData().size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            CusFntTextView name;
            CusFntTextView status;
            ImageView icon;
            public MyViewHolder(View view) {
                super(view);
                name = (CusFntTextView) view.findViewById(R.id.name);
                status = (CusFntTextView) view.findViewById(R.id.status);
                icon = (ImageView) view.findViewById(R.id.icon);
            }
        }
    }

    /**
     * Both methods receive layout positions taken at the moment of the event.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
