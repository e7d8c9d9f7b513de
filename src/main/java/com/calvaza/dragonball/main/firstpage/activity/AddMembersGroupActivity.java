/*
 * Shows the people related to a team and lets the user invite each of them into it. initData reads
 * the team id from the "testIntent" extra and calls getData. getData posts to the listrelation
 * endpoint and stores the parsed AddMembersGroupBean, which HomeAdapter reads directly, so rows
 * appear only after that bean is replaced and notifyDataSetChanged runs. Tapping a row's status
 * label calls getInvite with that row's mid, which posts to the addmember endpoint. Both requests
 * are signed the same way from mid, time, token and deviceid, and both treat error code 9 as an
 * expired login.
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
import com.calvaza.dragonball.model.firstpage.AddMembersGroupBean;
import com.calvaza.dragonball.model.me.Success;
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
 * 添加成员
 */

public class AddMembersGroupActivity extends ToolBarBaseActivity {
    /**
     * Preferences file "LZSN"; its "LZSNMID" entry holds the logged-in member id, or the marker
     * "未登录" once the session has been cleared.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Starts as an empty bean so getItemCount can run before the first response arrives; getData
     * swaps in the parsed response.
     */
    private AddMembersGroupBean mAddMembersGroupBean;

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    /**
     * Read once in initData and sent as the teamid parameter of both requests.
     */
    private String teamid;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_add_members_group, "邀请球友");
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
    }
    @Override
    public void initData() {
        // Created before the adapter is attached, so the first layout pass finds a bean instead of
        // null.
        mAddMembersGroupBean=new AddMembersGroupBean();
        mSharedPreferences=getSharedPreferences("LZSN",MODE_PRIVATE);
//        给recyclerview设置Layoutmanager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
//        给recyclerview设置Adapter
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        // The callbacks are empty, but setting a listener is what makes onBindViewHolder attach
        // click and long-click handlers to each row.
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        Intent mIntent=getIntent();
        // The team id arrives under the "testIntent" extra key and must be set before getData
        // builds its request.
        teamid=mIntent.getStringExtra("testIntent");
        getData();
    }
    //    请求地址，获取数据
    private void getData() {
//进度条
        final Dialog mDialog=CustomProgressDialog.createLoadingDialog(this,"");
        // Made non-cancelable so the user cannot dismiss it; only onSuccess or onError closes it.
        mDialog.setCancelable(false);
        mDialog.show();

        // An empty default means no id was ever stored; only the explicit "未登录" marker leads to
        // the login screen.
        String mid=mSharedPreferences.getString("LZSNMID","");
//        如果未登录  则返回登录页面
        if (mid.equals("未登录")){
            goLogin();
        }
        // One Date is formatted twice, so the time parameter and the timestamp inside the token
        // describe the same instant.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is the md5 of the salt string, the 14-character timestamp without its first
        // four characters (the year, leaving MMddHHmmss), and mid.
        OkGo.<String>post("https://api.sportsapp.example/api/v2/gteam/listrelation")
                .tag(this)
                .params("mid", mid)
                .params("teamid",teamid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT"+sdf.format(d).substring(4)+mid))
                .params("time",sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
//                        成功
                        mAddMembersGroupBean = gson.fromJson(response.body(), AddMembersGroupBean.class);
                        // Error 0 refreshes the list with the new data and 9 means the session
                        // expired. Any other code only shows the server message, without notifying
                        // the adapter.
                        if (mAddMembersGroupBean.getError()==0) {
                            mAdapter.notifyDataSetChanged();
                        }else if (mAddMembersGroupBean.getError() == 9) {//9代表需重新登录 并且清空本地保存的数据
                            Toast.makeText(AddMembersGroupActivity.this, mAddMembersGroupBean.getMsg(), Toast.LENGTH_SHORT).show();
                            // Writing the "未登录" marker makes the check at the top of getData and
                            // getInvite go to login next time. commit writes synchronously before
                            // goLogin navigates away.
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                        } else {
                            //失败
                            Toast.makeText(AddMembersGroupActivity.this,mAddMembersGroupBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request only closes the dialog, and the list keeps whatever it
                        // showed before.
                        mDialog.dismiss();
                    }
                });
    }



    /**
     * Sends one invitation: key is a single member id, sent as the only value of the mids[] array
     * parameter. The response is parsed as Success and its message is always shown, whatever the
     * error code.
     */
    private void getInvite(String key){
        getIntent();
//进度条
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        mDialog.setCancelable(false);
        mDialog.show();

        String mid=mSharedPreferences.getString("LZSNMID","");
//        如果未登录  则返回登录页面
        if (mid.equals("未登录")){
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Signed the same way as getData: time is yyyyMMddHHmmss, and the token hashes the salt,
        // that value without its year, and mid.
        OkGo.<String>post("https://api.sportsapp.example/api/v2/gteam/addmember")
                .tag(this)
                .params("teamid",teamid)
                .params("mid", mid)
                .params("mids[]", key)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT"+sdf.format(d).substring(4)+mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
//                        成功
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        Toast.makeText(AddMembersGroupActivity.this,mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        // Code 9 clears the stored member id and goes to login, as in getData;
                        // other codes change no state.
                        if (mSuccess.getError() == 9) {//9代表需重新登录 并且清空本地保存的数据
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mDialog.dismiss();
                    }
                });
    }



    /**
     * Binds rows straight from mAddMembersGroupBean's data list and keeps no copy of its own, so
     * it relies on the activity replacing the bean and notifying it.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder>
    {
        private OnItemClickLitener mOnItemClickLitener;



        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
        {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    AddMembersGroupActivity.this).inflate(
                    R.layout.item_add_members, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position)
        {
            // Each row shows the name, mobile and icon of the entry at this position; Glide shows
            // em_default_avatar while the icon loads.
            holder.name.setText(mAddMembersGroupBean.getData().get(position).getName());
            holder.phone.setText(mAddMembersGroupBean.getData().get(position).getMobile());

            // Every row is bound as an active "发送邀请" button; nothing here changes it after an
            // invite is sent.
            holder.status.setText("发送邀请");
            Glide.with(AddMembersGroupActivity.this).load(mAddMembersGroupBean.getData().get(position).getIcon()).placeholder(R.drawable.em_default_avatar).into(holder.icon);
            holder.status.setTextColor(getResources().getColor(R.color.toolbar_white));
            holder.status.setBackground(getResources().getDrawable(R.color.matchPiPeiZhong));
            // The invite uses the position captured at bind time and sends the member id as a
            // string.
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getInvite(""+mAddMembersGroupBean.getData().get(position).getMid());
                }
            });

            // Row handlers are attached only if a listener was set before this row was bound.
            if (mOnItemClickLitener != null)
            {
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reads the holder's layout position at click time rather than the
                        // position it was bound with.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);

                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }
        }
        @Override
        public int getItemCount()
        {
            // A bean whose data list is null, such as the initial empty one, gives zero rows.
            return mAddMembersGroupBean.getData()==null?0:mAddMembersGroupBean.getData().size();
        }

        /**
         * Holds the four row views, looked up once per inflated item_add_members layout.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            CusFntTextView name;
            CusFntTextView status;
            CusFntTextView phone;
            ImageView icon;
            public MyViewHolder(View view){
                super(view);
                name=(CusFntTextView)view.findViewById(R.id.name);
                status=(CusFntTextView)view.findViewById(R.id.status);
                phone=(CusFntTextView)view.findViewById(R.id.phone);
                icon=(ImageView)view.findViewById(R.id.icon);
            }
        }
    }

    /**
     * Row callbacks; position is the holder's layout position at the moment of the click.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
