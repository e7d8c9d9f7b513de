/*
 * Shows the members of one team in a match. onResume reads the team and match ids from the
 * launching Intent, and getTeamInfo posts them to the server. The parsed MatchTeamInfo replaces
 * the shared mMatchTeamInfo field, which MyAdapter reads on every count and bind, so the list is
 * refreshed by swapping that field and notifying the adapter. A swipe-revealed delete view removes
 * a member from the in-memory list only; no server call is made. initView must run before
 * initData, because initData configures the views that initView looks up.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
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
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.firstpage.MatchTeamInfo;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.SwipeItemLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeamDetailActivity extends BaseActivity {

    private ImageView widgetToolBarBack;
    private TextView widgetToolBarLabel;
    private RecyclerView recyclerview;

    private SharedPreferences mSharedPreferences;
    private MyAdapter mMyAdapter;
    /**
     * Starts as an empty instance so the adapter has an object to read before any response
     * arrives. It is replaced wholesale by every parsed response, including ones whose error code
     * is not 0.
     */
    private MatchTeamInfo mMatchTeamInfo=new MatchTeamInfo();

    private String teamid;

    private String macthid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail);
        // The "LZSN" preferences file holds the member id under LZSNMID; ThirdPartAuthActivity
        // reads and resets the same key.
        mSharedPreferences=getSharedPreferences("LZSN", Context.MODE_PRIVATE);

        initView();
        initData();
    }

    private void initView() {
        widgetToolBarBack=(ImageView)findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel=(TextView)findViewById(R.id.widgetToolBarLabel);
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
    }

    private void initData() {
        widgetToolBarLabel.setText("群成员");
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Routes row touch events to SwipeItemLayout's swipe handling, alongside the normal click
        // handling wired in Holder.
        recyclerview.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mMyAdapter = new MyAdapter();
        recyclerview.setAdapter(mMyAdapter);
        // Divider lines go between rows in the vertical list.
        recyclerview.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL ));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ids are read in onResume rather than onCreate, so every return to this screen
        // fetches the team again with the Intent's current extras.
        Intent intent=getIntent();
        teamid=intent.getStringExtra("teamid");
        macthid=intent.getStringExtra("matchid");
        getTeamInfo();
    }

    private void  getTeamInfo(){

        // An empty default means a missing key never equals the "未登录" sentinel that other screens
        // store after a lost login.
        String mid=mSharedPreferences.getString("LZSNMID", "");

        if (mid.equals("未登录")){
            goLogin();
        }

        Date d =  new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        // tag(this) ties the request to this activity, so OkGo can cancel it by that tag.
        PostRequest<String> post= OkGo.<String>post("https://api.appserver.example/api/v1/matchlog/matchrankteaminfo")
                .tag(this)
                .params("teamid", teamid);
        post.params("matchid", macthid).execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson= new Gson();
                mMatchTeamInfo =gson.fromJson(response.body(), MatchTeamInfo.class);
                // Only error 0 triggers a full redraw. Any other code leaves the views showing
                // older rows, even though the field already holds the new object.
                if(mMatchTeamInfo.getError()==0){
                    mMyAdapter.notifyDataSetChanged();
                }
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

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {

        @Override
        public MyAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root= LayoutInflater.from(TeamDetailActivity.this).inflate(R.layout.item_recycler, parent, false);
            return new Holder(root);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {

            String name="";
            // An isleader value of exactly "y" marks the captain, whose name gets the "(队长)"
            // suffix; any other value, null included, shows the plain name.
            if("y".equals(mMatchTeamInfo.getData().getMember().get(position).getIsleader())){
               name=mMatchTeamInfo.getData().getMember().get(position).getName()+"(队长)";
            }else{
                name=mMatchTeamInfo.getData().getMember().get(position).getName();
            }

            holder.name.setText(name);
            // The placeholder shows until Glide loads the member's icon, and also stays if the
            // icon fails to load.
            Glide.with(TeamDetailActivity.this).load(mMatchTeamInfo.getData().getMember().get(position).getIcon()).placeholder(R.drawable.em_default_avatar).into(holder.mBmp);
        }

        @Override
        public int getItemCount() {
            int num=0;
            // A null member list counts as zero rows, so nothing is bound until a response with
            // members arrives.
            if(mMatchTeamInfo.getData().getMember()==null){
                num=0;
            }else{
                num=mMatchTeamInfo.getData().getMember().size();
            }
            return num;
        }

        class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            private ImageView mBmp;
            private TextView name;

            Holder(View itemView) {
                super(itemView);
                mBmp = (ImageView) itemView.findViewById(R.id.bmp);
                name=(TextView)itemView.findViewById(R.id.name);
                View main = itemView.findViewById(R.id.main);
                main.setOnClickListener(this);
                main.setOnLongClickListener(this);
                View delete = itemView.findViewById(R.id.delete);
                delete.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.main: {
                        Toast.makeText(v.getContext(), "点击了main，位置为：" + getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case R.id.delete: {
                        // getAdapterPosition gives the row's current index, which accounts for
                        // earlier deletions. For example, with five members, deleting index 2
                        // leaves four, and the rows formerly at 3 and 4 now report 2 and 3.
                        final int pos = getAdapterPosition();
                        mMatchTeamInfo.getData().getMember().remove(pos);
                        // notifyItemRemoved animates just this row and shifts the positions of the
                        // rows after it, instead of rebinding the whole list.
                        mMyAdapter.notifyItemRemoved(pos);
                        break;
                    }
                }
            }

            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    case R.id.main: {
                        Toast.makeText(v.getContext(), "长按了main，位置为：" + getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Returning false leaves the long press unconsumed, so the view's click handler
                // still fires when the finger lifts and both toasts can appear.
                return false;
            }
        }
    }

}
