/*
 * Shows the bonus pool. A pull-to-refresh request fetches the pool data, animates the total into
 * the top number view and lists each entry with its name, amount, icon and a percentage bar.
 * mBonusPoolData is the shared state: the fetch callback replaces it, HomeAdapter reads it on
 * every count and bind, and the toolbar's right label reads its info URL to open
 * BonusPoolUrlActivity. initData installs the refresh listener and header first and then calls
 * autoRefresh; every response that reaches onSuccess or onError ends with refreshComplete.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.firstpage.BonusPoolData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.HorizontalProgressBarWithNumber;
import com.calvaza.dragonball.widgets.RiseNumberTextView;
import com.calvaza.dragonball.widgets.cusRefresh.DragonRefreshHeader;
import com.calvaza.dragonball.widgets.cusRefresh.RefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class BonusPoolActivity extends ToolBarBaseActivity {

    private RecyclerView mRecyclerView;
    RefreshLayout refreshLayout;
    private HomeAdapter mAdapter;
    private RiseNumberTextView mTextViewAll;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_bonus_pool,"奖金池");
    }


    @Override
    public void initView() {
        mTextViewAll = findViewById(R.id.text);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    int width;

    /**
     * Starts empty so getItemCount and the info-label handler can run before any response; each
     * successful parse replaces it whole.
     */
    private BonusPoolData mBonusPoolData = new BonusPoolData();
    @Override
    public void initData() {


        toolBarRightLabel.setVisibility(View.VISIBLE);

        toolBarRightLabel.setText("说明");

        toolBarRightLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong));

        toolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before data has loaded, getData() is null and the URL extra is null; the info
                // screen is still opened.
                String url = mBonusPoolData.getData() == null ? null : mBonusPoolData.getData().getInfourl();
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(BonusPoolActivity.this, BonusPoolUrlActivity.class);
                BonusPoolActivity.this.startActivity(intent);
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps no list of its own and reads mBonusPoolData on every call, so
        // notifyDataSetChanged after a new parse is enough to redraw.
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        int height = dm.heightPixels;

        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // postDelayed with zero delay queues the request on the main thread's message
                    // queue instead of running it inside the onRefresh call.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                          getListApply();
                        }
                    }, 0);
                }
            });
        }

        DragonRefreshHeader refreshHeader = new DragonRefreshHeader(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        // The listener and header are installed before autoRefresh is called; the network request
        // itself is made only from the onRefresh listener.
        refreshLayout.autoRefresh();

    }


    private void getListApply(){
        OkGo.<String>get("https://api.sportsclub.example/api/v1/cash/list")
                .tag(this)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The response replaces the bean before the error check, so the adapter
                        // then reads whatever data an error response carries.
                        mBonusPoolData = gson.fromJson(response.body(), BonusPoolData.class);
                        // The spinner is stopped before the error code is examined, so it stops
                        // for every parsed response, successful or not.
                        refreshLayout.refreshComplete();

                        // Error 0 updates the views, a positive code shows the server message, and
                        // a negative code does neither.
                        if(mBonusPoolData.getError()==0){

                            // The total is animated up to the pool's allnum value by the
                            // RiseNumberTextView.
                            mTextViewAll.withNumber(mBonusPoolData.getData().getAllnum()).start();

                            mAdapter.notifyDataSetChanged();
                        }else if(mBonusPoolData.getError()>0){
                            Toast.makeText(BonusPoolActivity.this,mBonusPoolData.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // A failed request also stops the spinner, so an error response does not
                        // leave the header in its refreshing state.
                        refreshLayout.refreshComplete();
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // After a network failure the same list request is issued again at once.
                        getListApply();
                    }
                });

    }


    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder>
    {

        class MyViewHolder extends RecyclerView.ViewHolder {


            TextView meMatchName;
           HorizontalProgressBarWithNumber id_progressbar01;
            TextView lin;
            ImageView iv;
            public MyViewHolder(View view)
            {
                super(view);
                meMatchName =view.findViewById(R.id.name);
               iv =  view.findViewById(R.id.iv);
                lin =  view.findViewById(R.id.lin);

                id_progressbar01 =  view.findViewById(R.id.id_progressbar01);


            }
        }

        @Override
        public int getItemCount()
        {
            // Both the data object and its content list must be non-null; otherwise the list shows
            // no rows.
            if (mBonusPoolData.getData() != null && mBonusPoolData.getData().getContent() != null){
                return mBonusPoolData.getData().getContent().size();
            }else {
                return 0;
            }

        }

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
        {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(BonusPoolActivity.this).inflate(R.layout.item_bonus_pool, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position)
        {
            // Row text is the name, a colon, the amount and a "元" suffix, e.g. name "A" with
            // number 50 shows "A:50元".
            holder.meMatchName.setText(mBonusPoolData.getData().getContent().get(position).getName() + ":" + mBonusPoolData.getData().getContent().get(position).getNumber() + "元");

            Glide.with(BonusPoolActivity.this).load(mBonusPoolData.getData().getContent().get(position).getIcon()).placeholder(R.drawable.em_default_avatar).into(holder.iv);
holder.id_progressbar01.setProgress((int)mBonusPoolData.getData().getContent().get(position).getPercent());

            // Row listeners are attached only when a listener has been set through
            // setOnItemClickLitener, and taps report the holder's layout position at tap time.
            if (mOnItemClickLitener != null)
            {
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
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
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }

        }

    }

    /**
     * item点击接口
     */
    public interface OnItemClickLitener
    {
        /**
         * Receives the tapped row view and its layout position at the time of the tap.
         */
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }



}
