/*
 * Lists all teams one page at a time and opens a team's detail screen when a row is tapped.
 * getTeams fetches up to 15 teams after a given team id and appends them to teams, which the
 * adapter renders. When the user nears the end of the list, the scroll listener calls getTeams
 * again with the last loaded team's id. isLoading keeps two fetches from overlapping, and isLast
 * stops paging once a short page arrives. The toolbar title shows the team count passed in the
 * "Number" extra.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.firstpage.TeamAllBean;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部球队页面
 */

public class AllTeamActivity extends ToolBarBaseActivity {

    private SharedPreferences mSharedPreferences;
    /**
     * Holds only the most recent page's response; all rows loaded so far live in teams.
     */
    TeamAllBean mTeamAllBean = new TeamAllBean();//位于外层

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;//位于外层
    /**
     * Every team loaded so far, in load order; the adapter and the row click handler index into it
     * by position.
     */
    private List<TeamAllBean.DataBean.TeamsBean> teams=new ArrayList<>();
    /**
     * Updated on every scroll event so the idle check can see how close the user is to the end.
     */
    int lastVisibleItem;
    /**
     * True from the start of getTeams until its success or error callback runs.
     */
    boolean isLoading=false;
    /**
     * Set once a page returns fewer than 15 teams, after which scrolling loads nothing more.
     */
    boolean isLast=false;
    int totlePage=5;
    int page=0;
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_all_team, "球队列表");
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
    }

    @Override
    public void initData() {
        // The first page is requested with "0" as lastid; later pages pass the last loaded team's
        // id.
        getTeams("0");
        String Number=getIntent().getStringExtra("Number");
        toolBarLabel.setText("球队列表("+Number+"支)");
        mSharedPreferences=getSharedPreferences("LZSN",MODE_PRIVATE);
//        给recyclerview设置Layoutmanager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
//        给recyclerview设置Adapter
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 15 rows and lastVisibleItem 13, 13+2 >= 15, so the next page loads
                // when scrolling stops. The isEmpty check keeps teams.get from failing on an empty
                // list.
                if(newState==RecyclerView.SCROLL_STATE_IDLE && !isLoading && !isLast && !teams.isEmpty() && lastVisibleItem+2 >= mLayoutManager.getItemCount()){
//                    判断滑动到最后一个item的2个后再加载
                        getTeams(""+teams.get(teams.size()-1).getTeamid());
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent();
                // The team id and name are passed as strings to AllTeamDetailActivity under the
                // "Teamid" and "name" keys.
                String teamid=""+teams.get(position).getTeamid();
                String name=""+teams.get(position).getName();
                intent.putExtra("Teamid",teamid);
                intent.putExtra("name",name);
                intent.setClass(AllTeamActivity.this,AllTeamDetailActivity.class);
                startActivity(intent);
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * Loads one page of up to 15 teams after lastid. On success it appends to teams and refreshes
     * the list, on error it clears isLoading, and on netErr it requests the same lastid again.
     */
    private void getTeams(String lastid){
        isLoading = true;
        OkGo.<String>get("https://api.sportsapp.example/api/v2/gteam/getall")
                .tag(this)
                .params("number","15")
                .params("lastid",lastid)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mTeamAllBean = gson.fromJson(response.body(), TeamAllBean.class);
                        isLoading = false;
                        // With a non-zero error code the page is dropped and isLoading is already
                        // false, so the next idle scroll near the end asks for the same lastid
                        // again.
                        if (mTeamAllBean.getError()==0) {
                            teams.addAll(mTeamAllBean.getData().getTeams());
                            // A full page of 15 keeps paging on; for example, pages of 15, 15 and
                            // 7 give 37 teams, and the third page sets isLast.
                            isLast = mTeamAllBean.getData().getTeams().size() < 15;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        isLoading = false;
                        super.onError(response);
                    }
                    @Override
                    public void netErr() {
                        super.netErr();
                        // Re-requests the same page with the same lastid, which also sets
                        // isLoading again.
                        getTeams(lastid);
                    }
                });
    }

    /**
     * Renders teams, one row per team showing its name, game name and member count.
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
                    AllTeamActivity.this).inflate(
                    R.layout.item_team_members, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position)
        {
            holder.name.setText(teams.get(position).getName());
            holder.status.setText(teams.get(position).getGamename());
            // Shown as "成员：" followed by the count and "人".
            holder.phone.setText("成员："+teams.get(position).getMembernumber()+"人");
            Glide.with(AllTeamActivity.this).load("").placeholder(R.drawable.default_icon).into(holder.icon);
            if (mOnItemClickLitener != null)
            {
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reads the holder's layout position at click time, so the tapped row maps
                        // to the right entry in teams.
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
            // Zero rows until the first page arrives, because teams starts as an empty list.
            return teams==null?0:teams.size();
        }

        /**
         * Holds the four row views, looked up once per inflated item_team_members layout.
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
     * Row callbacks; position indexes into teams at the moment of the click.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
