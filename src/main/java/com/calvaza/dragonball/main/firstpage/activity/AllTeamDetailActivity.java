/*
 * Shows the members of one team. Every resume fetches the members for the Teamid extra, parses the
 * JSON into mTeamAllBean and redraws the list. That activity-level bean is the only data state:
 * the fetch callback replaces it, the toolbar title reads its size, and HomeAdapter reads it on
 * every count and bind instead of keeping its own copy. Tapping a row or a member's avatar opens
 * MessageFromFragActivity with the member id prefixed by "m".
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Context;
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
import com.calvaza.dragonball.main.message.activity.MessageFromFragActivity;
import com.calvaza.dragonball.model.firstpage.AllTeamDetailBean;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class AllTeamDetailActivity extends ToolBarBaseActivity {

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private SharedPreferences mSharedPreferences;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_all_team_detail);
    }

    @Override
    public  void initView(){
        mRecyclerView = (RecyclerView)findViewById(R.id.id_recyclerview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once at creation reloads the list every time the screen
        // returns to the foreground, for example after coming back from a member's message screen.
        getMembers();
    }

    @Override
    public void initData(){

        mSharedPreferences = getSharedPreferences("LZSN",Context.MODE_PRIVATE);//实例化SharedPreferences对象

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds no list of its own and reads mTeamAllBean on each call, so replacing
        // that bean and calling notifyDataSetChanged is enough to show new data.
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        mAdapter.setOnItemClickLitener(new OnItemClickLitener()
        {
            @Override
            public void onItemClick(View view, int position)
            {

                Intent intent = new Intent();
                // The extra is the member id with an "m" prefix, e.g. mid 305 gives "m305";
                // position is the layout position reported by the adapter, which indexes the same
                // list.
                intent.putExtra("selectconstant_viewid",  "m" + mTeamAllBean.getData().get(position).getMid() );
                intent.setClass(AllTeamDetailActivity.this, MessageFromFragActivity.class);
                AllTeamDetailActivity.this.startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position)
            {

            }
        });

    }

    /**
     * Starts as an empty bean so getItemCount can run before the first response arrives; each
     * parse replaces the whole object rather than merging into it.
     */
    AllTeamDetailBean mTeamAllBean = new AllTeamDetailBean();
    private void getMembers(){
        // Teamid is sent as the query parameter and name is used only for the toolbar title; both
        // come from the launching intent and are null if that extra is absent.
        String Teamid = getIntent().getStringExtra("Teamid");
        String name = getIntent().getStringExtra("name");
        // The request is tagged with this activity, so OkGo can find or cancel it by that tag.
        OkGo.<String>get("https://api.sportsclub.example/api/v2/gteam/allmembers")
                .tag(this)
                .params("teamid", Teamid)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The bean is replaced even when error is nonzero, so the adapter then
                        // reads whatever data that error response carries.
                        mTeamAllBean = gson.fromJson(response.body(), AllTeamDetailBean.class);
                        if(mTeamAllBean.getError()==0){


                            // The title is the team name followed by the member count, e.g. name
                            // "Lions" with 12 members shows "Lions(12人)".
                            toolBarLabel.setText(name + "(" + mTeamAllBean.getData().size() + "人)");
                            mAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(getApplicationContext(),mTeamAllBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // On a network failure the same request is issued again immediately with
                        // the same intent extras.
                        getMembers();
                    }
                });

    }



    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder>
    {

        class MyViewHolder extends RecyclerView.ViewHolder {


           CusFntTextView name;
            CusFntTextView status;
           CusFntTextView phone;
            ImageView icon;
            public MyViewHolder(View view)
            {
                super(view);
                name =view.findViewById(R.id.name);
                status =  view.findViewById(R.id.status);
                phone =  view.findViewById(R.id.phone);
                icon = view.findViewById(R.id.icon);

            }
        }

        @Override
        public int getItemCount()
        {

            // A null list, before any response or from a response without data, counts as zero
            // rows.
            if (mTeamAllBean.getData() == null){
                return 0;
            }else {
                return mTeamAllBean.getData().size();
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
            // Inflating with the parent but attachToRoot false gives the row layout params from
            // the RecyclerView and leaves attaching the row to the RecyclerView.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(AllTeamDetailActivity.this).inflate(R.layout.item_team_members, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position)
        {
            holder.name.setText(mTeamAllBean.getData().get(position).getName());
            String isleader = mTeamAllBean.getData().get(position).getIsleader();
            // "y".equals(...) is safe when isleader is null; any other value, including null,
            // shows no label.
            if("y".equals(isleader)){
                holder.status.setText("队长");
            }else {
                // The label is cleared explicitly because holders are recycled; without this a
                // reused row could keep the previous member's leader text.
                holder.status.setText("");
            }


            Glide.with(AllTeamDetailActivity.this).load(mTeamAllBean.getData().get(position).getIcon()).placeholder(R.drawable.em_default_avatar).into(holder.icon);
            // The avatar has its own listener that uses the position captured at bind time, so it
            // opens the message screen even when no item listener is set.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("selectconstant_viewid",  "m" + mTeamAllBean.getData().get(position).getMid() );
                    intent.setClass(AllTeamDetailActivity.this, MessageFromFragActivity.class);
                    AllTeamDetailActivity.this.startActivity(intent);
                }
            });

            // Row listeners are attached only if a listener was set before binding, and each tap
            // reads getLayoutPosition at that moment instead of the bound position.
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
