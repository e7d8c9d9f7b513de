/*
 * Shows the progress of one game as a two-level list, where each getData() entry becomes a row
 * with a title and its own nested RecyclerView of matches. lazyLoad attaches the outer HomeAdapter
 * and posts the game id. The parsed reply replaces mGameProcessBean, which HomeAdapter reads on
 * every bind. Binding an outer row points the fragment's lists field at that row's matches and
 * then builds a new ChildAdapter that captures lists when constructed. ChildAdapter draws a match
 * either as a full pairing with icons and score or as a plain text line, depending on whether the
 * first team id is empty.
 */
package com.calvaza.dragonball.main.firstpage.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.LazyFragment;
import com.calvaza.dragonball.main.firstpage.activity.FullyLinearLayoutManager;
import com.calvaza.dragonball.model.firstpage.GameProcessBean;
import com.calvaza.dragonball.model.firstpage.ProvinceData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一页看比赛的
 */
public class GameProgressFragment extends LazyFragment {
    /**
     * Read from the "gameid" argument when arguments exist; otherwise it stays null.
     */
    private String gameid;
    private View view;

    //控件
    private RecyclerView mRecyclerView;
    /**
     * Hand-off between the two adapters: HomeAdapter sets it just before constructing each
     * ChildAdapter, whose field initializer reads it.
     */
    private List<GameProcessBean.DataBean.ListsBean> lists = new ArrayList<>();
    private HomeAdapter mAdapter = new HomeAdapter();
    /**
     * Built with the fragment, so it captures the initial empty list; each outer bind replaces
     * this field, leaving it pointing at the adapter of the last-bound row.
     */
    private ChildAdapter mChildAdapter = new ChildAdapter();
    /**
     * 城市数据
     */
    private ProvinceData mProvinceData = new ProvinceData();
    /**
     * Starts empty so getItemCount can run before a reply; null data counts as zero rows.
     */
    private GameProcessBean mGameProcessBean = new GameProcessBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if(bundle!=null){
            gameid = bundle.getString("gameid");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_game_progress, container, false);
        initView(view);
        // Set only after initView, so the flag inherited from LazyFragment is true only once the
        // list has been found.
        isViewCreated = true;
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
    }


    @Override
    protected void lazyLoad() {
        // Every lazyLoad call sets up the list again and fetches again.
        initData();
    }

    private void initData() {
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        // The adapter is attached before the request, so onSuccess only has to notify it.
        mRecyclerView.setAdapter(mAdapter);
        getGameProgress();
    }

    private void getGameProgress() {
        // Posts the game id under the key "id", tagged with this fragment for OkGo's
        // cancel-by-tag.
        OkGo.<String>post("https://api.sportsapp.example/api/v2/gamelog/school").tag(this)
                .params("id", gameid)
                .execute(new MyStringCallBack(getActivity()) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The parsed object replaces mGameProcessBean before the error check, so
                        // the adapter sees it on its next layout whatever the error value.
                        mGameProcessBean = gson.fromJson(response.body(), GameProcessBean.class);
                        // An error of 0 redraws the rounds, a positive error shows msg as a short
                        // toast, and a negative error does nothing here.
                        if (mGameProcessBean.getError() == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else if (mGameProcessBean.getError() > 0) {
                            Toast.makeText(getActivity(), mGameProcessBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the base MyStringCallBack handling runs.
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Each network failure resends the same request, while the fragment is
                        // still on its screen.
                        if (getActivity() != null) getGameProgress();
                    }
                });
    }

    /**
     * <p>比赛进度adapter</p>
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder;
            holder = new MyViewHolder(
                    LayoutInflater.from(getActivity()).inflate(R.layout.item_game_process, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // holder is always a MyViewHolder here, so this branch always runs.
            if (holder instanceof MyViewHolder) {
                final MyViewHolder normalHolder = holder;
                normalHolder.name.setText(mGameProcessBean.getData().get(position).getTitle());
                // This bind points the fragment-wide lists field at this row's matches, and the
                // new ChildAdapter keeps them as its own (see its lists field).
                lists = mGameProcessBean.getData().get(position).getLists();
                // Each bind gives the nested list a new layout manager and a new ChildAdapter, so
                // a recycled row does not keep the previous round's matches.
                FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getActivity());
                normalHolder.mRecyclerView.setLayoutManager(manager);
                // The lists assignment above must come first: the ChildAdapter constructor reads
                // lists, so swapping the two steps would hand this row the previously bound row's
                // matches.
                normalHolder.mRecyclerView.setAdapter(mChildAdapter = new ChildAdapter());
                mChildAdapter.notifyDataSetChanged();

            }

            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                // Listeners are attached only if a callback was set before this bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than the bound one.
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
            // Null data gives zero rounds.
            return mGameProcessBean.getData() != null ? mGameProcessBean.getData().size() : 0;
        }


        /**
         * Holds the round title and the nested list that ChildAdapter fills.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            CusFntTextView name;
            RecyclerView mRecyclerView;

            public MyViewHolder(View view) {
                super(view);
                name = (CusFntTextView) view.findViewById(R.id.name);
                mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);

            }
        }
    }

    /**
     * Draws the matches of one round from the list it captured; one instance is made per outer
     * bind.
     */
    class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.MyViewHolder> {

        /**
         * The field initializer runs at construction and keeps that reference, so later changes to
         * the fragment's lists field do not reach this adapter.
         */
        private final List<GameProcessBean.DataBean.ListsBean> lists = GameProgressFragment.this.lists;
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder;
            holder = new MyViewHolder(
                    LayoutInflater.from(getActivity()).inflate(R.layout.item_game_process_child, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (holder instanceof MyViewHolder) {
                final MyViewHolder normalHolder = holder;

                // A non-empty first team id picks the full match layout, and so does null, since
                // "".equals(null) is false; only an exactly empty id reaches the text-only branch,
                // so one of the two always runs.
                if (!"".equals(lists.get(position).getAteamid())) {
                    normalHolder.name.setTextColor(getResources().getColor(R.color.sadasdasdasdasd));
                    normalHolder.Bname.setTextColor(getResources().getColor(R.color.sadasdasdasdasd));
                    // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
                    // being scaled a second time.
                    normalHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textBig));
                    normalHolder.Bname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textBig));
                    normalHolder.name.setText(lists.get(position).getAteamname());
                    normalHolder.Bname.setText(lists.get(position).getBteamname());
                    // A score appears only when status is "end", so scores 3 and 1 show "3:1"; any
                    // other status shows "VS".
                    if("end".equals(lists.get(position).getStatus())){
                        normalHolder.FenShu.setText(lists.get(position).getAteamscore()+":"+lists.get(position).getBteamscore());
                    }else{
                        normalHolder.FenShu.setText("VS");
                    }

                    // Both icons are made visible here because the text-only branch hides them and
                    // rows are recycled.
                    normalHolder.AIcon.setVisibility(View.VISIBLE);
                    normalHolder.BIcon.setVisibility(View.VISIBLE);
                    // Glide shows the default avatar until each team icon loads.
                    Glide.with(getActivity()).load(lists.get(position).getAteamicon())
                            .placeholder(R.drawable.em_default_avatar).into(normalHolder.AIcon);
                    Glide.with(getActivity()).load(lists.get(position).getBteamicon())
                            .placeholder(R.drawable.em_default_avatar).into(normalHolder.BIcon);
                } else if ("".equals(lists.get(position).getAteamid())) {
                    // This layout hides both icons, uses small black text and sets only the two
                    // names; the score label is left untouched.
                    normalHolder.AIcon.setVisibility(View.GONE);
                    normalHolder.BIcon.setVisibility(View.GONE);
                    normalHolder.name.setTextColor(getResources().getColor(R.color.umeng_black));
                    normalHolder.Bname.setTextColor(getResources().getColor(R.color.umeng_black));
                    normalHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                    normalHolder.Bname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                    normalHolder.name.setText(lists.get(position).getAteamname());
                    normalHolder.Bname.setText(lists.get(position).getBteamname());
                }


            }

            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than the bound one.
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
            // The matches of the round this adapter was made for; a null lists gives zero.
            return lists != null ? lists.size() : 0;
        }


        /**
         * Holds one match row: team A name, score label, team B name and the two team icons.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            CusFntTextView name,FenShu,Bname;
            ImageView AIcon,BIcon;

            public MyViewHolder(View view) {
                super(view);
                name = (CusFntTextView) view.findViewById(R.id.name);
                FenShu = (CusFntTextView) view.findViewById(R.id.FenShu);
                Bname = (CusFntTextView) view.findViewById(R.id.Bname);
                AIcon = (ImageView)view.findViewById(R.id.AIcon);
                BIcon = (ImageView)view.findViewById(R.id.BIcon);
            }
        }
    }

    /**
     * Row callbacks receive the row view and its layout position, for both taps and long presses.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
