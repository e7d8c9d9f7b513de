/*
 * Shows the member's contacts and a customer-service row, both reloaded from the server whenever
 * the fragment goes from hidden to shown. onCreateView binds the views and opens the "LZSN"
 * preferences, onViewCreated wires the list and the service row, and onHiddenChanged triggers the
 * two requests registered and getKefu. Both requests sign with a token built from the stored
 * member id and the current time, and error code 9 replaces the stored id with the logged-out
 * sentinel. HomeAdapter reads mConversationListData directly; a row tap opens a chat keyed by "m"
 * plus the contact's mid, and the service row opens a chat with the kf id held in mKeFuBean.
 */
package com.calvaza.dragonball.main.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseFragment;
import com.calvaza.dragonball.main.DividerItemDecoration;
import com.calvaza.dragonball.main.message.activity.MessageFromFragActivity;
import com.calvaza.dragonball.model.firstpage.ConversationListData;
import com.calvaza.dragonball.model.message.KeFuBean;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ImageUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.hyphenate.cache.UserCacheManager;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyConversatonListFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    View view;
    /**
     * Latest parsed list response; HomeAdapter reads its data list on every bind and in
     * getItemCount, so replacing this field changes what the list shows on its next layout.
     */
    private ConversationListData mConversationListData;
    private SharedPreferences mSharedPreferences;
    /**
     * Starts as an empty bean and is replaced by the parsed response in getKefu; the service-row
     * click reads its kf id, and an empty kf makes that click show the server message instead of
     * opening a chat.
     */
    KeFuBean mKeFuBean = new KeFuBean();
    LinearLayout kefu;
    /**
     * Service-row icon and name; getKefu sets them, not the adapter, and they share ids with the
     * adapter's row layout.
     */
    ImageView itemConversationListIcon;
    private TextView itemConversationListName;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            registered();
            getKefu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_conversaton_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        kefu = (LinearLayout) view.findViewById(R.id.kefu);
        itemConversationListIcon = (ImageView) view.findViewById(R.id.itemConversationListIcon);
        itemConversationListName = (TextView) view.findViewById(R.id.itemConversationListName);
        // Private preferences file holding LZSNMID, the member id both requests read and that code
        // 9 overwrites with the logged-out sentinel.
        mSharedPreferences = getActivity().getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty kf id means there is no chat target, so the server's msg is shown
                // instead.
                if ("".equals(mKeFuBean.getData().getKf())) {
                    Toast.makeText(getActivity(), mKeFuBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // Caches a display name and avatar under the kf id before opening ChatActivity
                    // with that same id as userId, so the chat screen can look the entry up.
                    UserCacheManager.save(mKeFuBean.getData().getKf(), "小龙客服", "http://cdn.example/public/kefu.png");
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", mKeFuBean.getData().getKf()));
                }
            }
        });
    }

    private void registered() {
        // A missing id reads as an empty string; the logged-out sentinel value sends the user to
        // login.
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        // Both the token and the time parameter format the same Date d, so they agree even if the
        // clock ticks between calls; substring(4) drops the four-digit year, so the token hashes
        // salt + MMddHHmmss + mid while time carries the full yyyyMMddHHmmss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.example/api/v2/gteam/listrelation")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_API_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(getActivity()))
                .execute(new MyStringCallBack(getActivity()) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mConversationListData = gson.fromJson(response.body(), ConversationListData.class);
                        // On error 0 a new HomeAdapter is built on every load, replacing any
                        // earlier adapter and its listener.
                        if (mConversationListData.getError() == 0) {
                            mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The chat user name is "m" followed by the contact's mid; the
                                    // same string keys the cached name and icon and is passed as
                                    // username, so the two must stay identical.
                                    UserCacheManager.save("m" + mConversationListData.getData().get(position).getMid(), mConversationListData.getData().get(position).getName(), mConversationListData.getData().get(position).getIcon());
                                    startActivity(new Intent(getActivity(), MessageFromFragActivity.class).putExtra("username", "m" + mConversationListData.getData().get(position).getMid()));
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });
                        } else if (9 == mConversationListData.getError()) {
                            // Code 9: the stored id becomes the sentinel before goLogin, so the
                            // next registered call also redirects to login.
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                        } else {
                            Toast.makeText(getActivity(), mConversationListData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void netErr() {
                        // A network failure rebuilds and resends the whole request, with a fresh
                        // timestamp and token.
                        registered();
                    }

                });
    }

    private void getKefu() {
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        getActivity().getIntent().getStringExtra("FirstPageToPlayDetailActivity");
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.example/api/v2/member/kf")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_API_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(getActivity()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mKeFuBean = gson.fromJson(response.body(), KeFuBean.class);
                        // Only error 0 updates the row; the kf id picks between two drawables, and
                        // the drawable used for an empty id also serves as the loading
                        // placeholder.
                        if (mKeFuBean.getError() == 0) {
                            itemConversationListName.setText("小龙客服");
                            if ("".equals(mKeFuBean.getData().getKf())) {
                                Glide.with(getActivity()).load(R.drawable.kefumeizaixian).placeholder(R.drawable.kefumeizaixian).into(itemConversationListIcon);
                            } else {
                                Glide.with(getActivity()).load(R.drawable.kefu1111).placeholder(R.drawable.kefumeizaixian).into(itemConversationListIcon);
                            }
                        } else if (mKeFuBean.getError() > 0) {
                            if (mKeFuBean.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                            }
                            Toast.makeText(getActivity(), mKeFuBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                });
    }

    /**
     * Callback the fragment installs on HomeAdapter; the position it receives is the holder's
     * layout position at tap time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * One row per entry of mConversationListData's data list, showing the name and a 40x40 icon
     * through ImageUtils.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_conversation_list, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            holder.itemConversationListName.setText(mConversationListData.getData().get(position).getName());
            ImageUtils.disPlayImage(holder.itemConversationListIcon, mConversationListData.getData().get(position).getIcon(), 40, 40);
            // Listeners are attached only when a callback is set before binding; the fragment sets
            // it right after setAdapter, before the first layout binds any row.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read when the tap happens, not captured at bind
                        // time, so the index matches the row as it is currently laid out.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so the framework may
                        // still deliver a normal click when the finger lifts.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes straight from the shared response, so the adapter must not be
            // attached before mConversationListData is set.
            return mConversationListData.getData().size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView itemConversationListName;
            ImageView itemConversationListIcon;

            public MyViewHolder(View view) {
                super(view);
                itemConversationListName = (TextView) view.findViewById(R.id.itemConversationListName);
                itemConversationListIcon = (ImageView) view.findViewById(R.id.itemConversationListIcon);
            }
        }
    }
}
