/*
 * Shows the signed-in member's messages as one RecyclerView list, built from three server lists
 * (member, applyinvite and apply), and lets the user accept pending entries. Each onResume fetches
 * everything again and flattens the three lists into the shared mAllMsgData list, which
 * HomeAdapter renders. The adapter picks a row style from the marker value 99910086 in a row's mid
 * and matchid fields. An accept button calls one of two endpoints, and both then refetch so the
 * row shows its new status. All three requests sign themselves the same way, from the stored
 * member id and the current time.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.firstpage.WrapContentLinerLayoutManager;
import com.calvaza.dragonball.model.me.AllMsgData;
import com.calvaza.dragonball.model.me.ListApplyRelationData;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewMessageActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    /**
     * Opened on the "LZSN" file. Every request reads the member id from it under LZSNMID, and the
     * invite-accept callback writes the logged-out marker into it when the server returns error 9.
     */
    private SharedPreferences mSharedPreferences;
    private ImageView Back;
    /**
     * Holds the most recently parsed fetch response. Each successful fetch replaces it.
     */
    private ListApplyRelationData mListApplyRelationData;
    /**
     * Flattened rows shared with HomeAdapter by reference. It is always the same list instance,
     * cleared and refilled in place, so notifyDataSetChanged is what keeps the adapter in step.
     */
    private List<AllMsgData> mAllMsgData = new ArrayList<>();
    private LinearLayout msgEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        // Must be assigned before onResume runs getListApplyRelation, which reads the member id
        // from it.
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        initView();
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the activity comes
        // back to the foreground.
        getListApplyRelation();
    }
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        Back = (ImageView) findViewById(R.id.Back);
        msgEmpty = (LinearLayout) findViewById(R.id.msgEmpty);
    }

    private void initData() {
        // Vertical and not reversed, so rows appear in the order they were added to mAllMsgData.
        mRecyclerView.setLayoutManager(new WrapContentLinerLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        // The handlers are empty, but setting a listener at all makes onBindViewHolder attach
        // click and long-click listeners to every row.
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void getListApplyRelation() {
        // Falls back to an empty string when no id is stored, and that empty value is then sent as
        // mid.
        String mid = mSharedPreferences.getString("LZSNMID","");
        // The compared value is the marker that the error-9 branch of getAcceptApplyInvite writes
        // under LZSNMID.
        if (mid.equals("未登录")){
            goLogin();
        }
        // One Date is used for both the time parameter and the token's timestamp, so they always
        // describe the same instant. Two separate calls could fall on either side of a second
        // boundary and disagree.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is an MD5 of a fixed prefix, the timestamp and mid. The pattern gives 14
        // characters, and substring(4) drops the four-digit year, so only the 10-character
        // MMddHHmmss part is hashed, while time sends all 14. The request is tagged with this
        // activity instance.
        OkGo.<String>post("https://api.ballapp.example/api/v1/member/allmsg")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // Gson maps the raw body onto ListApplyRelationData, and getError decides
                        // which branch runs.
                        mListApplyRelationData = gson.fromJson(response.body(), ListApplyRelationData.class);
                        if(mListApplyRelationData.getError() == 0){
                            // A null data object means there is nothing to show. The empty view
                            // appears, stale rows are cleared and the adapter is told, and the
                            // method returns before the loops.
                            if (mListApplyRelationData.getData() == null){
                                msgEmpty.setVisibility(View.VISIBLE);
                                mAllMsgData.clear();
                                mAdapter.notifyDataSetChanged();
                                return;
                            }else {
                                msgEmpty.setVisibility(View.GONE);
                            }
                            // Clearing before rebuilding stops repeated resumes from stacking
                            // duplicate rows. Rows are added members first, then applyinvite, then
                            // apply, and that is the display order.
                            mAllMsgData.clear();
                            if(mListApplyRelationData.getData().getMember() != null ){
                                for (int i = 0;i < mListApplyRelationData.getData().getMember().size();i++){
                                    AllMsgData mAllMsgDataTemp = new AllMsgData();
                                    mAllMsgDataTemp.setIcon(mListApplyRelationData.getData().getMember().get(i).getIcon());
                                    mAllMsgDataTemp.setMid(mListApplyRelationData.getData().getMember().get(i).getMid());
                                    mAllMsgDataTemp.setName(mListApplyRelationData.getData().getMember().get(i).getName());
                                    mAllMsgDataTemp.setStatus(mListApplyRelationData.getData().getMember().get(i).getStatus());
                                    mAllMsgDataTemp.setTitle(mListApplyRelationData.getData().getMember().get(i).getTitle());
                                    // Member rows get the marker as matchid but keep their real
                                    // mid. That pair sends them to the second adapter branch,
                                    // which accepts through acceptrelation.
                                    mAllMsgDataTemp.setMatchid(99910086);
                                    mAllMsgData.add(mAllMsgDataTemp);
                                }
                            }
                            if(mListApplyRelationData.getData().getApplyinvite() != null ){
                                for (int i = 0;i < mListApplyRelationData.getData().getApplyinvite().size();i++){
                                    AllMsgData mAllMsgDataTemp = new AllMsgData();
                                    mAllMsgDataTemp.setMid(mListApplyRelationData.getData().getApplyinvite().get(i).getMid());
                                    mAllMsgDataTemp.setIcon(mListApplyRelationData.getData().getApplyinvite().get(i).getIcon());
                                    mAllMsgDataTemp.setName(mListApplyRelationData.getData().getApplyinvite().get(i).getName());
                                    // Invite rows keep the server's matchid, so unless it equals
                                    // the marker they take the adapter's first branch, which sends
                                    // both mid and matchid to inviteyes.
                                    mAllMsgDataTemp.setMatchid(mListApplyRelationData.getData().getApplyinvite().get(i).getMatchid());
                                    mAllMsgDataTemp.setStatus(mListApplyRelationData.getData().getApplyinvite().get(i).getStatus());
                                    mAllMsgDataTemp.setTitle(mListApplyRelationData.getData().getApplyinvite().get(i).getTitle());
                                    mAllMsgData.add(mAllMsgDataTemp);
                                }
                            }
                            if(mListApplyRelationData.getData().getApply() != null ){
                                for (int i = 0;i < mListApplyRelationData.getData().getApply().size();i++){
                                    AllMsgData mAllMsgDataTemp = new AllMsgData();
                                    mAllMsgDataTemp.setIcon(mListApplyRelationData.getData().getApply().get(i).getIcon());
                                    mAllMsgDataTemp.setStatus(mListApplyRelationData.getData().getApply().get(i).getStatus());
                                    mAllMsgDataTemp.setTitle(mListApplyRelationData.getData().getApply().get(i).getTitle());
                                    // Apply rows set both mid and matchid to the marker and copy
                                    // no name. That routes them to the adapter's display-only
                                    // branch, which shows the title and status with no button.
                                    mAllMsgDataTemp.setMid(99910086);
                                    mAllMsgDataTemp.setMatchid(99910086);
                                    mAllMsgData.add(mAllMsgDataTemp);
                                }
                            }
                            Log.d("mAllMsgData","mAllMsgData:" + mAllMsgData.toString());
                            mAdapter.notifyDataSetChanged();
                        }else if(mListApplyRelationData.getError() > 0){

                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                    @Override
                    public void netErr() {
                        super.netErr();
                        // After the base network-error handling, the whole fetch is issued again,
                        // with a freshly built timestamp and token.
                        getListApplyRelation();
                    }
                });
    }
    /**
     * Renders mAllMsgData directly. Each row chooses between the invite, member and apply layouts
     * using the marker value, as filled in by getListApplyRelation.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent with attach set to false, so the row gets the
            // RecyclerView's layout params and RecyclerView adds the view itself.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(NewMessageActivity.this).inflate(R.layout.new_message_item, parent, false));
            return holder;
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Holders are recycled. Clearing first stops a holder last bound to a status "1" row
            // from keeping that row's accept listener when rebound to another row.
            holder.activityNewMessageBtn.setOnClickListener(null);
            // Takes the first branch when matchid is not the marker, which are invite rows. For
            // example, a member row with mid 123 has matchid 99910086, so it falls to the else
            // branch and then the member case.
            if(99910086 != mAllMsgData.get(position).getMatchid()){
                holder.activityNewMessageName.setText(mAllMsgData.get(position).getName());
                holder.message.setText(mAllMsgData.get(position).getTitle());
                // Statuses "4", "2" and "3" show a finished label with identical colors and no
                // listener. Only "1" gets a clickable accept button.
                if ("4".equals(mAllMsgData.get(position).getStatus())){
                    holder.activityNewMessageBtn.setText("已同意");
                    holder.activityNewMessageBtn.setBackgroundColor(getResources().getColor(R.color.voip_interface_text_color));
                    holder.activityNewMessageBtn.setTextColor(getResources().getColor(R.color.toolbar_white));
                }else if("2".equals(mAllMsgData.get(position).getStatus())){
                    holder.activityNewMessageBtn.setText("已拒绝");
                    holder.activityNewMessageBtn.setBackgroundColor(getResources().getColor(R.color.voip_interface_text_color));
                    holder.activityNewMessageBtn.setTextColor(getResources().getColor(R.color.toolbar_white));
                }else if("3".equals(mAllMsgData.get(position).getStatus())){
                    holder.activityNewMessageBtn.setText("已失效");
                    holder.activityNewMessageBtn.setBackgroundColor(getResources().getColor(R.color.voip_interface_text_color));
                    holder.activityNewMessageBtn.setTextColor(getResources().getColor(R.color.toolbar_white));
                }else if("1".equals(mAllMsgData.get(position).getStatus())){
                    holder.activityNewMessageBtn.setText("同意");
                    holder.activityNewMessageBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiZhong));
                    holder.activityNewMessageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the row again when clicked, using the position captured at
                            // bind time. It sends mid as friendmid and matchid as groupid, each
                            // turned into a String by concatenation.
                            getAcceptApplyInvite("" + mAllMsgData.get(position).getMid(), "" + mAllMsgData.get(position).getMatchid());
                        }
                    });
                }
                holder.activityNewMessageBtn.setVisibility(View.VISIBLE);
            }else {
                // Hidden by default. The two inner cases below then decide whether the button
                // comes back.
                holder.activityNewMessageBtn.setVisibility(View.INVISIBLE);
                if (99910086 == mAllMsgData.get(position).getMatchid()&& 99910086 != mAllMsgData.get(position).getMid()) {
                    holder.activityNewMessageBtn.setVisibility(View.VISIBLE);
                    holder.activityNewMessageName.setText(mAllMsgData.get(position).getName());
                    holder.message.setText(mAllMsgData.get(position).getTitle());
                    if ("4".equals(mAllMsgData.get(position).getStatus())){
                        holder.activityNewMessageBtn.setText("已同意");
                        holder.activityNewMessageBtn.setBackgroundColor(getResources().getColor(R.color.voip_interface_text_color));
                        holder.activityNewMessageBtn.setTextColor(getResources().getColor(R.color.toolbar_white));
                    }else if("2".equals(mAllMsgData.get(position).getStatus())){
                        holder.activityNewMessageBtn.setText("已拒绝");
                        holder.activityNewMessageBtn.setBackgroundColor(getResources().getColor(R.color.voip_interface_text_color));
                        holder.activityNewMessageBtn.setTextColor(getResources().getColor(R.color.toolbar_white));
                    }else if("3".equals(mAllMsgData.get(position).getStatus())){
                        holder.activityNewMessageBtn.setText("已失效");
                        holder.activityNewMessageBtn.setBackgroundColor(getResources().getColor(R.color.voip_interface_text_color));
                        holder.activityNewMessageBtn.setTextColor(getResources().getColor(R.color.toolbar_white));
                    }else if("1".equals(mAllMsgData.get(position).getStatus())){
                        holder.activityNewMessageBtn.setText("同意");
                        holder.activityNewMessageBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiZhong));
                        holder.activityNewMessageBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Member rows carry only the marker as matchid, so the relation
                                // accept sends just the friend's mid.
                                getAcceptRelation(""+mAllMsgData.get(position).getMid());
                            }
                        });
                    }
                    holder.activityNewMessageBtn.setVisibility(View.VISIBLE);
                }else if (99910086 == mAllMsgData.get(position).getMatchid()&& 99910086 == mAllMsgData.get(position).getMid()){
                    // Apply rows have no name, so the title fills the name view and the raw status
                    // string fills the message view.
                    holder.activityNewMessageName.setText(mAllMsgData.get(position).getTitle());
                    holder.message.setText(mAllMsgData.get(position).getStatus());
                    holder.activityNewMessageBtn.setVisibility(View.INVISIBLE);
                }
            }

            // The listener is set in initData before any data arrives, so in practice every bind
            // installs both listeners.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's position at click time rather than the bind-time
                        // position, which can be out of date after the list changes.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so the view may still
                        // deliver a normal click afterwards.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count is read live from the shared list, so it always matches what the activity
            // last put in it.
            return mAllMsgData.size();
        }

        /**
         * 自定义ViewHolder
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView activityNewMessageName;
            TextView activityNewMessageBtn;
            TextView message;

            public MyViewHolder(View view) {
                super(view);
                activityNewMessageName = (TextView)view.findViewById(R.id.activityNewMessageName);
                activityNewMessageBtn = (TextView)view.findViewById(R.id.activityNewMessageBtn);
                message = (TextView)view.findViewById(R.id.message);
            }
        }

    }

    /**
     * Row tap callbacks registered through HomeAdapter.setOnItemClickLitener. Positions are layout
     * positions taken at click time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Accepts an invite row, sending the row's matchid as groupid and its mid as friendmid. It
     * uses the same mid lookup and signing steps as getListApplyRelation.
     */
    private void getAcceptApplyInvite(String friendmid,String matchid) {
        String mid = mSharedPreferences.getString("LZSNMID","");
        if (mid.equals("未登录")){
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.ballapp.example/api/v2/group/inviteyes")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("groupid", matchid)
                .params("friendmid", friendmid)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        if(mSuccess.getError() == 0){
                            Toast.makeText(NewMessageActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }else if(9 == mSuccess.getError()){
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                            Toast.makeText(NewMessageActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }else
                        Toast.makeText(NewMessageActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        // Refetches whatever the outcome, so the accepted row is redrawn with the
                        // status the server now reports.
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
     * Accepts a member row by its mid alone. It uses the same mid lookup and request signing as
     * the other two calls.
     */
    private void getAcceptRelation(String friendmid) {
        String mid = mSharedPreferences.getString("LZSNMID","");
        if (mid.equals("未登录")){
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.ballapp.example/api/v1/member/acceptrelation")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("friendmid", friendmid)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // Only a zero error shows the server's message. Other codes give no
                        // feedback here, but the list is still refetched below.
                        if(mSuccess.getError() == 0){
                            Toast.makeText(NewMessageActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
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
}
