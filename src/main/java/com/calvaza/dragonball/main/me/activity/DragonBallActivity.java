/*
 * Shows the user's balance log: a total passed in through the "num" extra and a list of entries
 * fetched from the server. Each resume calls registered, which posts a signed request and stores
 * the parsed BalanceLogListData in mBalanceLogListData. The inner HomeAdapter reads that field
 * directly for its item count and for every row, so a refresh is just notifyDataSetChanged. The
 * toolbar's right label opens DragonBallUrlActivity with a url extra. As in the other screens, a
 * logged-out marker or server error 9 leads to goLogin.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.DividerItemDecoration;
import com.calvaza.dragonball.main.firstpage.activity.FullyLinearLayoutManager;
import com.calvaza.dragonball.model.me.BalanceLogListData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DragonBallActivity extends ToolBarBaseActivity {

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    /**
     * Starts as an empty instance and is replaced by each response; the adapter reads it at bind
     * time rather than keeping its own copy.
     */
    private BalanceLogListData mBalanceLogListData = new BalanceLogListData();
    private SharedPreferences mSharedPreferences;
    private TextView num;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_dragon_ball, "龙珠");
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        num = (TextView) findViewById(R.id.num);
    }

    @Override
    public void initData() {
        num.setText(getIntent().getStringExtra("num"));
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        // toolBarRightLabel comes from ToolBarBaseActivity and is made visible here only because
        // this screen uses it as a link.
        toolBarRightLabel.setVisibility(View.VISIBLE);
        toolBarRightLabel.setText("说明");
        toolBarRightLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong));

        toolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "https://www.baidu.com/");
                intent.setClass(DragonBallActivity.this, DragonBallUrlActivity.class);
                startActivity(intent);
            }
        });

        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);


        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));

        mRecyclerView.setNestedScrollingEnabled(false);
        // With setHasFixedSize(false), changes to the adapter's contents are allowed to change the
        // RecyclerView's own size.
        mRecyclerView.setHasFixedSize(false);

        // Setting any listener makes onBindViewHolder attach click and long-click handlers to each
        // row; both callbacks here have empty bodies.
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
     * Reloads the balance log on every resume, including a return from the login screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registered();
    }

    /**
     * Fetches the balance log for the stored mid and refreshes the list on success.
     */
    private void registered() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is hashed from the prefix, the time string without its four-digit year, and
        // mid; time is sent in full from the same Date.
        OkGo.<String>post("https://api.sports-app.example/api/v1/member/balanceloglist")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                        Gson gson = new Gson();
                        // The parsed response replaces the held data before its error code is
                        // checked.
                        mBalanceLogListData = gson.fromJson(response.body(), BalanceLogListData.class);
                        List<BalanceLogListData.DataBean> data = new ArrayList<>();
                        // Unlike BestPlayerActivity, every nonzero code, negative ones included,
                        // goes to the failure branch and shows the server message.
                        if (mBalanceLogListData.getError() == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (mBalanceLogListData.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(DragonBallActivity.this, mBalanceLogListData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network failure sends the request again, with a new time and token.
                        registered();
                    }
                });
    }

    /**
     * Callback for row taps and long presses that HomeAdapter forwards with the row's current
     * position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    /**
     * Binds rows straight from mBalanceLogListData, so it must be notified whenever that field is
     * replaced.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(DragonBallActivity.this)
                    .inflate(R.layout.item_dragon_ball,
                            parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Each row shows the entry's typemsg, its time formatted by ToolsUtils.getStrTime, and
            // its signed amount.
            holder.from.setText(mBalanceLogListData.getData().get(position).getTypemsg());
            holder.moneyTime.setText(ToolsUtils.getStrTime(mBalanceLogListData.getData().get(position).getTime()));

            // "+" and "-" each get their own color; any other symbol leaves the text color
            // unchanged.
            if ("+".equals(mBalanceLogListData.getData().get(position).getSymbol())) {
                holder.moneyNum.setTextColor(getResources().getColor(R.color.competSitStatusDaiding));
            } else if ("-".equals(mBalanceLogListData.getData().get(position).getSymbol())) {
                holder.moneyNum.setTextColor(getResources().getColor(R.color.balance_text_color));
            }
            // Symbol and number are joined as text, so "+" with 50 displays as "+50".
            holder.moneyNum.setText(mBalanceLogListData.getData().get(position).getSymbol() + mBalanceLogListData.getData().get(position).getNumber());
            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the layout position at click time instead of capturing the
                        // bind-time position, so the index stays correct after items move.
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
            // Reports zero rows while getData() is null, so binding never indexes a missing list.
            return mBalanceLogListData.getData() == null ? 0 : mBalanceLogListData.getData().size();
        }

        /**
         * Caches the row's three text views so binding does not call findViewById for each row.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView from;
            TextView moneyTime;
            TextView moneyNum;

            public MyViewHolder(View view) {
                super(view);
                from = (TextView) view.findViewById(R.id.from);
                moneyNum = (TextView) view.findViewById(R.id.moneyNum);
                moneyTime = (TextView) view.findViewById(R.id.moneyTime);
            }
        }

    }
}
