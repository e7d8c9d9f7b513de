/*
 * Shows the invitation list for a team and refreshes it on every resume. getData sends a signed
 * POST with the team id, member id, token, time and device id. It parses the reply into
 * mAddMembers4 and calls notifyDataSetChanged, and HomeAdapter reads that shared model directly to
 * bind rows. An error code of 9 marks the stored member as logged out and opens login. The toolbar
 * search icon opens SearchResult2Activity with the same "matchid" extra.
 */
package com.calvaza.dragonball.main.me.activity;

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

public class AddMembers5Activity extends ToolBarBaseActivity {

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private SharedPreferences mSharedPreferences;
    /**
     * Shared by getData and HomeAdapter: replacing this object and then notifying the adapter is
     * what refreshes the list.
     */
    private AddMembers4 mAddMembers4;
    /**
     * Taken from the "matchid" extra but sent to the server as teamid.
     */
    private String groupid;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_add_members5, "邀请列表");
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);

    }

    @Override
    public void initData() {
        mAddMembers4 = new AddMembers4();
        // Puts the search icon into the toolbar's right image, which the listener below makes
        // clickable.
        Glide.with(this).load(R.drawable.add_members_serach).placeholder(R.drawable.add_members_serach).into(toolBarRightImgReal);
        toolBarRightImg.setVisibility(View.VISIBLE);
        toolBarRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read when the icon is clicked, so the search screen gets the
                // current intent's value.
                groupid = getIntent().getStringExtra("matchid");

                Intent intent=new Intent();
                intent.putExtra("matchid", groupid);
                intent.setClass(AddMembers5Activity.this, SearchResult2Activity.class);
                startActivity(intent);
            }
        });


        // "LZSN" preferences hold the member id under "LZSNMID", which getData reads and clears.
        mSharedPreferences = getSharedPreferences("LZSN",MODE_PRIVATE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        // Both handlers are empty, but setting a listener is what makes onBindViewHolder attach
        // click handlers to each row.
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
        // Non-cancelable, so the user waits until onSuccess or onError dismisses it.
        final Dialog mDialog= CustomProgressDialog.createLoadingDialog(AddMembers5Activity.this, "");
        mDialog.setCancelable(false);
        mDialog.show();
        groupid = getIntent().getStringExtra("matchid");
        // Falls back to an empty string when no id is stored.
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        // "未登录" is the value this class writes to mark a logged-out member.
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is the MD5 of a fixed prefix, the timestamp without its four-digit year
        // (yyyyMMddHHmmss becomes MMddHHmmss), and mid. Formatting the same Date d for the "time"
        // parameter ties both values to one instant.
        String md5 = ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid);
        OkGo.<String>post("https://api.sportsapp.example/api/v2/gteam/invitelist").tag(this)
                .params("teamid", groupid)
                .params("mid", mid)
                .params("token", md5)
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(AddMembers5Activity.this)).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        mAddMembers4 = gson.fromJson(response.body(), AddMembers4.class);
                        // 0 refreshes the list, 9 logs the member out, and any other code only
                        // shows the server message.
                        if (mAddMembers4.getError() == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else if (mAddMembers4.getError() == 9) {
                            Toast.makeText(AddMembers5Activity.this, mAddMembers4.getMsg(), Toast.LENGTH_SHORT).show();
                            // commit writes synchronously, so the sentinel is stored before
                            // goLogin opens the login screen.
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                        } else {
                            Toast.makeText(AddMembers5Activity.this, mAddMembers4.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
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
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    AddMembers5Activity.this).inflate(
                    R.layout.item_add_members, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // position indexes straight into the list of the current response.
            holder.name.setText(mAddMembers4.getData().get(position).getName());
            holder.status.setText(mAddMembers4.getData().get(position).getStatusmsg());
            Glide.with(AddMembers5Activity.this).load(mAddMembers4.getData().get(position).getIcon()).placeholder(R.drawable.em_default_avatar).into(holder.icon);
            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than keeping the bound one,
                        // because the row may move after binding without being bound again.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so the view's normal
                        // click handling can still follow it.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A response without a data list shows zero rows instead of failing.
            return mAddMembers4.getData()==null?0:mAddMembers4.getData().size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            CusFntTextView name, status;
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
     * Row callbacks that HomeAdapter calls with the clicked view and its current layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
