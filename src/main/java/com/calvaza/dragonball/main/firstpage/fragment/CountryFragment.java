/*
 * Shows a nationwide ranking list for one match. onCreateView reads the match id from the
 * arguments and finds the views. lazyLoad then wires the button and the list and posts the match
 * id to the ranking endpoint. The JSON reply is parsed into mProvinceData, which HomeAdapter reads
 * directly on every bind and count, so replacing that field and calling notifyDataSetChanged is
 * the whole refresh path. A tap on the button opens GameDetailChildActivity for the same match id.
 */
package com.calvaza.dragonball.main.firstpage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.LazyFragment;
import com.calvaza.dragonball.main.firstpage.activity.GameDetailChildActivity;
import com.calvaza.dragonball.model.firstpage.ProvinceData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * Silences Android lint's fragment-validity check for this class.
 */
@SuppressLint("ValidFragment")
public class CountryFragment extends LazyFragment {
    private View view;

    private TextView itemCompetCityBtn;


    private String mTitle;

    //控件
    private RecyclerView mRecyclerView;

    /**
     * Holds no rows of its own; every count and bind reads the fragment's mProvinceData, which
     * starts as an empty ProvinceData so the list can be attached before any reply.
     */
    private HomeAdapter mAdapter = new HomeAdapter();
    /**
     * 城市数据
     */
    private ProvinceData mProvinceData = new ProvinceData();


    public static CountryFragment getInstance(String title) {
        CountryFragment sf = new CountryFragment();
        sf.mTitle = title;
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_country, container, false);
        // Bundle.getString gives null when "matchid" is absent, replacing the "" default; this
        // value is later sent as the request's matchid and passed to the activity as matchlogid.
        macthid = getArguments().getString("matchid");
        initView(view);
        // Set only after initView, so the flag inherited from LazyFragment is true only once the
        // views have been found.
        isViewCreated = true;
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        itemCompetCityBtn = (TextView) view.findViewById(R.id.itemCompetCityBtn);
    }

    /**
     * Must run after initView, since it uses itemCompetCityBtn and mRecyclerView found there.
     */
    private void initData() {
        itemCompetCityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Extras are type "t", this fragment's match id under the key "matchlogid", and an
                // empty "val".
                Intent intent = new Intent();
                intent.putExtra("type","t");
                intent.putExtra("matchlogid",macthid);
                intent.putExtra("val","");
                intent.setClass(getActivity(), GameDetailChildActivity.class);
                startActivity(intent);

            }
        });
        // The layout manager goes in before the adapter, and both before the request, so an empty
        // list already exists when the reply arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Starts as "" and is overwritten in onCreateView before lazyLoad reads it.
     */
    String macthid = "";

    @Override
    protected void lazyLoad() {
        // initData runs first so the adapter is attached before getListApply can notify it.
        initData();
        getListApply();
    }

    /**
     * 获取全国排名列表
     */
    private void getListApply() {
        // Tagged with this fragment so OkGo can cancel its requests by that tag; the only
        // parameter is the match id.
        OkGo.<String>post("https://api.sportsapp.example/api/v1/matchlog/matchrankcountry").tag(this)
                .params("matchid", macthid)
                .execute(new MyStringCallBack(getActivity()) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The parsed object replaces mProvinceData before the error check, so the
                        // adapter sees the new object on its next layout whatever the error value.
                        mProvinceData = gson.fromJson(response.body(), ProvinceData.class);
                        // An error of 0 redraws the list, a positive error shows the server's msg
                        // as a short toast, and a negative error does nothing here.
                        if (mProvinceData.getError() == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else if (mProvinceData.getError() > 0) {
                            Toast.makeText(getActivity(), mProvinceData.getMsg(), Toast.LENGTH_SHORT).show();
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
                        if (getActivity() != null) getListApply();
                    }
                });
    }

    /**
     * <p>排名列表adapter</p>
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
                    LayoutInflater.from(getActivity()).inflate(R.layout.item_compet_province_child_situation, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // holder is always a MyViewHolder here, so this branch always runs.
            if (holder instanceof MyViewHolder) {
                final MyViewHolder normalHolder = holder;
                normalHolder.itemCompetChildCityLabel.setText(
                        mProvinceData.getData().get(position).getName());
                normalHolder.itemCompetChildCityStatusLabel.setText(
                        mProvinceData.getData().get(position).getSts());
                // The status text picks the label color: "晋级", "待定" and "淘汰" each map to a color,
                // and any other status leaves the color the recycled view last had.
                if ("晋级".equals(mProvinceData.getData().get(position).getSts())) {
                    normalHolder.itemCompetChildCityStatusLabel.setTextColor(getResources().getColor(R.color.matchPiPeiSuccess));
                } else if ("待定".equals(mProvinceData.getData().get(position).getSts())) {
                    normalHolder.itemCompetChildCityStatusLabel.setTextColor(getResources().getColor(R.color.competSitStatusDaiding));
                } else if ("淘汰".equals(mProvinceData.getData().get(position).getSts())) {
                    normalHolder.itemCompetChildCityStatusLabel.setTextColor(getResources().getColor(R.color.competSitStatusFail));

                }
                // Prefixing "" makes the rank a String; an int passed to setText would be taken as
                // a string resource id.
                normalHolder.itemCompetChildCityPaimingLabel.setText(
                        "" + mProvinceData.getData().get(position).getRanknumber());
                // Wins and losses are joined by a dash, so success 5 and failed 2 show "5-2".
                normalHolder.itemCompetChildCitySuccessFailLabel.setText(
                        mProvinceData.getData().get(position).getSuccess() + "-" + mProvinceData.getData().get(position).getFailed());

            }

            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                // Listeners are attached only if a callback was set before this bind; rows bound
                // earlier get none.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than the bound one, which can go
                        // stale after the data changes.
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
            // Null data gives zero rows, so the list can be drawn before any reply.
            return mProvinceData.getData() != null ? mProvinceData.getData().size(): 0;
        }


        /**
         * Caches the four labels of one ranking row: name, status, rank and win-loss.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView itemCompetChildCityLabel;
            TextView itemCompetChildCityStatusLabel;
            TextView itemCompetChildCityPaimingLabel;
            TextView itemCompetChildCitySuccessFailLabel;


            public MyViewHolder(View view) {
                super(view);
                itemCompetChildCityLabel = (TextView) view.findViewById(
                        R.id.itemCompetChildCityLabel);
                itemCompetChildCityPaimingLabel = (TextView) view.findViewById(
                        R.id.itemCompetChildCityPaimingLabel);
                itemCompetChildCitySuccessFailLabel = (TextView) view.findViewById(
                        R.id.itemCompetChildCitySuccessFailLabel);
                itemCompetChildCityStatusLabel = (TextView) view.findViewById(
                        R.id.itemCompetChildCityStatusLabel);

            }
        }
    }

    /**
     * Row callbacks receive the row view and its layout position; HomeAdapter forwards both taps
     * and long presses.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
