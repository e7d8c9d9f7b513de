/*
 * Searches members by keyword for a team and invites them from the result list. A search action on
 * the input hides the keyboard and calls getData, which posts the keyword with the team id from
 * the Intent's matchid extra and replaces mAddMembers4 with the reply. HomeAdapter draws every row
 * straight from that object. A row whose status is "y" gets a clickable status label that calls
 * getInvite with that member's id, and a successful invite runs the last search again so the
 * statuses refresh. Both requests show a non-cancelable loading dialog and dismiss it on success,
 * on error, or for a logged-out member id.
 */
package com.calvaza.dragonball.main.me.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.firstpage.AddMembers4;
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

public class SearchResult2Activity extends ToolBarBaseActivity {

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private SharedPreferences mSharedPreferences;
    /**
     * Single source of rows for HomeAdapter. Each successful parse replaces the whole object, and
     * the adapter reads it on every bind and count.
     */
    private AddMembers4 mAddMembers4;
    /**
     * Last keyword searched. getInvite reuses it to repeat the search after an invite succeeds.
     */
    String keyWord;
    /**
     * Filled from the matchid extra. It is sent as teamid in the search and as groupid in the
     * invite.
     */
    private String groupid;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_search_result, MODE_SEARCH);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);

    }

    @Override
    public void initData() {
        // Only the search action is handled and consumed. Returning false for other actions leaves
        // them to the default handling.
        selectEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                /*隐藏软键盘*/
                    InputMethodManager imm = (InputMethodManager) selectEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyWord = selectEt.getText().toString().trim();
                    getData(keyWord);
                    flag = true;
                }
                return flag;
            }
        });
        // An AddMembers4 instance exists before the adapter is attached because getItemCount reads
        // it at once. A null data list counts as zero rows.
        mAddMembers4 = new AddMembers4();
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        // initData uses mRecyclerView, so initView has to have run first.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        // The listener's callbacks do nothing, but setting it still makes onBindViewHolder attach
        // row click and long-click handlers.
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    /**
     * The dialog is shown before the login check, so every path must dismiss it: the logged-out
     * branch here and each callback below. The team id is read again from the Intent on every
     * call.
     */
    private void getData(String key) {
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        mDialog.setCancelable(false);
        mDialog.show();
        groupid = getIntent().getStringExtra("matchid");
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            mDialog.dismiss();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sports-app.example/api/v2/member/searchlistteam")
                .tag(this)
                .params("mid", mid)
                .params("keywd", key)
                .params("teamid", groupid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        // The parsed reply becomes the adapter's data, and rows are redrawn when
                        // its error is 0.
                        mAddMembers4 = gson.fromJson(response.body(), AddMembers4.class);
                        if (mAddMembers4.getError() == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else if (mAddMembers4.getError() == 9) {
                            Toast.makeText(SearchResult2Activity.this, mAddMembers4.getMsg(), Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                        } else {
                            Toast.makeText(SearchResult2Activity.this, mAddMembers4.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Invites the member whose id is passed as fmid into the group given by the matchid extra. The
     * group id is read before the dialog appears. A logged-out mid dismisses the dialog and
     * returns with no request.
     */
    private void getInvite(String key) {
        groupid = getIntent().getStringExtra("matchid");
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        mDialog.setCancelable(false);
        mDialog.show();
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            mDialog.dismiss();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sports-app.example/api/v2/group/invite")
                .tag(this)
                .params("mid", mid)
                .params("fmid", key)
                .params("groupid", groupid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // The server's message is shown for every parsed reply, whatever its error
                        // value.
                        Toast.makeText(SearchResult2Activity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        if (mSuccess.getError() == 0) {
                            // Repeating the last search reloads every row's status, so the invited
                            // member's label changes to whatever the server now reports.
                            getData(keyWord);
                        } else if (mSuccess.getError() == 9) {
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
     * Binds rows from mAddMembers4 without keeping a copy of its own, so notifyDataSetChanged
     * after a new search redraws everything from the new reply.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    SearchResult2Activity.this).inflate(R.layout.item_add_members,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder,
                                     final int position) {

            // Each row reads the same position from mAddMembers4's data list. The icon is loaded
            // through Glide with a default avatar shown while it loads.
            holder.name.setText(mAddMembers4.getData().get(position).getName());
            holder.phone.setText(mAddMembers4.getData().get(position).getMobile());
            Glide.with(SearchResult2Activity.this)
                    .load(mAddMembers4.getData().get(position).getIcon())
                    .placeholder(R.drawable.em_default_avatar)
                    .into(holder.icon);
            // Status "y" rows get the highlight colors and an invite listener, while status "n"
            // rows get grey text on white and no listener. In both cases the label text comes from
            // statusmsg.
            if ("y".equals(mAddMembers4.getData().get(position).getStatus())) {
                holder.status.setText(mAddMembers4.getData().get(position).getStatusmsg());
                holder.status.setTextColor(getResources().getColor(R.color.toolbar_white));
                holder.status.setBackground(getResources().getDrawable(R.color.matchPiPeiZhong));
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener keeps the position given at bind time and turns the
                        // member's mid into a string by concatenation.
                        getInvite(mAddMembers4.getData().get(position).getMid() + "");
                    }
                });
            } else if ("n".equals(mAddMembers4.getData().get(position).getStatus())) {
                holder.status.setText(mAddMembers4.getData().get(position).getStatusmsg());
                holder.status.setTextColor(getResources().getColor(R.color.labelColor));
                holder.status.setBackground(getResources().getDrawable(R.color.color_white));
                // a recycled holder may still carry the invite listener of another member
                holder.status.setOnClickListener(null);
            }
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at click time, so the reported position
                        // follows the row's current place rather than the one from binding.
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
            // A reply without a data list yields zero rows instead of a null dereference.
            return mAddMembers4.getData() == null ? 0 : mAddMembers4.getData().size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            public MyViewHolder(View view) {
                super(view);
                name = (CusFntTextView) view
                        .findViewById(R.id.name);
                status = (CusFntTextView) view
                        .findViewById(R.id.status);
                phone = (CusFntTextView) view
                        .findViewById(R.id.phone);
                icon = (ImageView) view
                        .findViewById(R.id.icon);

            }

            CusFntTextView name, status, phone;
            ImageView icon;

        }

    }

    /**
     * Row callbacks raised from HomeAdapter with the clicked row's view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
