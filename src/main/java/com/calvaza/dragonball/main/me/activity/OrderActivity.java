/*
 * Lists the member's orders in a RecyclerView and opens a detail or repurchase screen from them.
 * Every onResume calls registered, which posts the member id, a time-based MD5 token and the
 * device id, then replaces mOrderListData with the parsed reply and refreshes the adapter.
 * HomeAdapter reads rows straight from mOrderListData, so that one field is the shared source for
 * binding, counting and click handling. A row tap passes the order's sn to OrderDetailActivity,
 * and the repurchase label passes the whole row bean to MoneyActivity.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.activity.MoneyActivity;
import com.calvaza.dragonball.model.me.OrderListData;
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

public class OrderActivity extends ToolBarBaseActivity {

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private SharedPreferences mSharedPreferences;
    /**
     * Starts as an empty object so getItemCount can run before the first reply; getData is null
     * then and the count is 0.
     */
    private OrderListData mOrderListData = new OrderListData();
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_order, "订单");
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
    }

    @Override
    public void initData() {
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once and never replaced; new data arrives by swapping
        // mOrderListData and calling notifyDataSetChanged.
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // position is the layout position read when the row is clicked, so it indexes the
                // list currently held in mOrderListData.
                String sn = mOrderListData.getData().get(position).getSn();
                intent.putExtra("sn",sn);
                intent.setClass(OrderActivity.this, OrderDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every return to the foreground, so coming back from the
        // detail or payment screen shows current statuses.
        registered();
    }

    private void registered() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        // The LZSNMID marker string means an earlier reply was error 9; no request is sent and
        // login opens instead.
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        // time and token come from the same Date. The token hashes the fixed prefix, the time
        // without its four-digit year (MMddHHmmss) and mid.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sportsapp.example/api/v1/member/orderlistforandroid")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                       // The field is replaced even when error is non-zero, but only the success
                       // branch notifies the adapter.
                       mOrderListData = gson.fromJson(response.body(), OrderListData.class);
                        if (mOrderListData.getError() == 0) {
                            List<OrderListData.DataBean> data = new ArrayList<>();
                            for (int i = 0; i < 10; i++) {
                                OrderListData.DataBean dataBean = new OrderListData.DataBean();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Error 9 stores the logged-out marker with a synchronous commit and
                            // then opens login; the server message is toasted for every non-zero
                            // code.
                            if (mOrderListData.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(OrderActivity.this, mOrderListData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // Runs the base handling, then rebuilds the request with a new time and
                        // token and sends it again, repeating for as long as the network fails.
                        super.netErr();
                        registered();
                    }
                });
    }

    /**
     * Adapter whose rows are the entries of mOrderListData.getData(); it keeps no list of its own.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        private OnItemClickLitener mOnItemClickLitener;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so the RecyclerView adds the row itself, while inflating
            // against parent still applies the layout's parameters.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    OrderActivity.this).inflate(R.layout.item_order, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each row shows the bean's total, payway, price, number, formatted paytime and image,
            // with the default avatar drawn while the image loads.
            holder.from.setText(mOrderListData.getData().get(position).getTotal());
            holder.name.setText(mOrderListData.getData().get(position).getPayway());
            holder.price.setText(mOrderListData.getData().get(position).getPrice());
            holder.num.setText(mOrderListData.getData().get(position).getNumber());
            holder.time.setText(ToolsUtils.getStrTime(mOrderListData.getData().get(position).getPaytime()));
            Glide.with(OrderActivity.this).load(mOrderListData.getData().get(position).getImg()).placeholder(R.drawable.em_default_avatar).into(holder.img);
            // Status "3" hides the repurchase label, and INVISIBLE keeps its space so rows keep
            // the same layout. Any other status, including null, shows it.
            if ("3".equals(mOrderListData.getData().get(position).getStatus())) {
                holder.buyAgain.setVisibility(View.INVISIBLE);
                holder.status.setText(mOrderListData.getData().get(position).getStatusmsg());
            } else {
                holder.buyAgain.setVisibility(View.VISIBLE);
                holder.status.setText(mOrderListData.getData().get(position).getStatusmsg());
                holder.buyAgain.setText("再次购买");
                // Captured as final so the click handler sends the bean of the row bound here; a
                // recycled holder gets a new listener on its next bind.
                final OrderListData.DataBean dataBean = mOrderListData.getData().get(position);
                holder.buyAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("dataBean",dataBean);
                        intent.setClass(OrderActivity.this, MoneyActivity.class);
                        startActivity(intent);
                    }
                });
            }

            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                // Listeners are attached only if a callback is set at bind time. initData sets it
                // before any data arrives, so every row gets them.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than taken from the bound
                        // position, which can be stale after items move.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so the normal click
                        // may still fire on release.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Null data and an empty list both give zero rows.
            return mOrderListData.getData() == null ? 0 : mOrderListData.getData().size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView from, buyAgain, name, price, num, time, status;
            ImageView img;

            public MyViewHolder(View view) {
                super(view);
                from = (TextView) view.findViewById(R.id.from);
                buyAgain = (TextView) view.findViewById(R.id.buyAgain);
                name = (TextView) view.findViewById(R.id.name);
                price = (TextView) view.findViewById(R.id.price);
                num = (TextView) view.findViewById(R.id.num);
                time = (TextView) view.findViewById(R.id.time);
                status = (TextView) view.findViewById(R.id.status);
                img = (ImageView) view.findViewById(R.id.img);
            }
        }
    }

    /**
     * Callback the activity hands to HomeAdapter; positions are layout positions read at click
     * time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
