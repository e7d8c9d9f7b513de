/*
 * Shows the teams of one game as a list. `onCreateView` reads the "gameid" argument and finds the
 * list view. `lazyLoad` then attaches a layout manager and the adapter, and posts the id to the
 * teams endpoint. The Gson-parsed reply replaces `mGameTeamsBean`, which the adapter reads
 * directly for both its count and its rows, so the list refreshes when the field is reassigned and
 * `notifyDataSetChanged` is called. The views must be found in `onCreateView` before `lazyLoad`
 * runs, because `initData` uses `mRecyclerView`.
 */
package com.calvaza.dragonball.main.firstpage.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.LazyFragment;
import com.calvaza.dragonball.main.firstpage.activity.FullyLinearLayoutManager;
import com.calvaza.dragonball.model.firstpage.GameTeamsBean;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class GameTeamsFragment extends LazyFragment {
    private View view;
    /**
     * Built with the fragment so it can be attached before any data exists; it reads the
     * `mGameTeamsBean` field on every call, so a reply that replaces the field shows up on the
     * next bind.
     */
    private HomeAdapter mAdapter = new HomeAdapter();
    private RecyclerView mRecyclerView;
    /**
     * Starts as an empty bean so `getItemCount` can run before the reply arrives; it then gets
     * null data and reports 0 rows.
     */
    private GameTeamsBean mGameTeamsBean = new GameTeamsBean();
    /**
     * Stays null when there is no arguments bundle or no "gameid" key, and is then posted as-is.
     */
    private String gameid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_game_teams, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gameid = bundle.getString("gameid");
        }
        initView(view);
        // Raised only after `initView` has found the list view.
        isViewCreated = true;
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
    }

    @Override
    protected void lazyLoad() {
        initData();
    }

    private void initData() {
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        getTeam();
    }

    private void getTeam() {
        // Tagging the request with this fragment lets OkGo cancel it by that tag.
        OkGo.<String>post("https://api.sportsapp.example/api/v2/gteam/school")
                .tag(this)
                .params("id", gameid)
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mGameTeamsBean = gson.fromJson(response.body(), GameTeamsBean.class);
                        // Only 0 refreshes the list and only positive codes show the server
                        // message; a negative code does neither.
                        if (mGameTeamsBean.getError() == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else if (mGameTeamsBean.getError() > 0) {//访问失败
                            Toast.makeText(getActivity(), mGameTeamsBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Any network failure sends the same request again at once, with the same
                        // gameid, while the fragment is still on its screen.
                        if (getActivity() != null) getTeam();
                    }
                });
    }


    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            HomeAdapter.MyViewHolder holder = new HomeAdapter.MyViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.item_game_teams, parent, false));
            return holder;

        }

        @Override
        public void onBindViewHolder(final HomeAdapter.MyViewHolder holder, int position) {
            // Each row reads its name, its number with a fixed suffix, and its icon from the entry
            // at the same index in `getData()`.
            holder.name.setText(mGameTeamsBean.getData().get(position).getName());
            holder.label.setText(mGameTeamsBean.getData().get(position).getNumber()+"人");
            Glide.with(getActivity())
                    .load(mGameTeamsBean.getData().get(position).getIcon())
                    .placeholder(R.drawable.em_default_avatar)
                    .into(holder.Icon);
            // A listener set after a row was bound only reaches that row when it is bound again.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position at click time is used, not the `position` from
                        // binding, so the index stays current if rows shift.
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
            // Null data counts as an empty list, so binding is never asked for a row.
            return mGameTeamsBean.getData() != null ? mGameTeamsBean.getData().size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            CusFntTextView name, label;
            ImageView Icon;

            public MyViewHolder(View view) {
                super(view);
                name = (CusFntTextView) view.findViewById(R.id.name);
                label = (CusFntTextView) view.findViewById(R.id.label);
                Icon = (ImageView) view.findViewById(R.id.Icon);
            }
        }
    }

    //自定义点击事件接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
