/*
 * Shows a match's standings grouped by province. Each outer row holds a nested list of that
 * province's teams with rank, win-loss record and status. `lazyLoad` makes the `saiqu` label open
 * `TimeDialogFrag` for the match, attaches the adapter and posts `macthid`. The reply replaces
 * `mCompetProvinceData`, which the outer adapter reads directly. Each outer bind builds a fresh
 * `ChildAdapter` over that province's `pdata`. Tapping a province button opens
 * `GameDetailChildActivity`, and tapping a team opens `TeamDetailFirstActivity`; both pass the
 * current `macthid`. `changeStatus` updates the label and requests again.
 */
package com.calvaza.dragonball.main.firstpage.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.LazyFragment;
import com.calvaza.dragonball.main.firstpage.activity.GameDetailChildActivity;
import com.calvaza.dragonball.main.firstpage.activity.TeamDetailFirstActivity;
import com.calvaza.dragonball.main.firstpage.activity.TimeDialogFrag;
import com.calvaza.dragonball.model.firstpage.CompetProvinceData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class ProvinceFragment extends LazyFragment {
    private RecyclerView mRecyclerView;
    private SharedPreferences mSharedPreferences;
    private View view;
    private HomeAdapter mAdapter = new HomeAdapter();
    /**
     * Points at the child adapter of the most recently bound outer row; every bind replaces it.
     */
    private ChildAdapter mChildAdapter;
    /**
     * Empty at first, so `getItemCount` sees null data and shows no rows until a reply arrives.
     */
    private CompetProvinceData mCompetProvinceData = new CompetProvinceData();
    private LinearLayout matchEmpty;
    private TextView saiqu;
    /**
     * First read from the arguments, then replaced in `onResume`; requests and clicks use
     * whichever value it holds at that moment.
     */
    String macthid;
    /**
     * Overwritten on every outer bind, so it holds the team list of the last row bound.
     */
    private List<CompetProvinceData.DataBean.PdataBean> pdata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_junior_high_school, container, false);
        // The arguments bundle is read without a null check, so this fragment must be created with
        // one.
        macthid = getArguments().getString("matchid");
        initView(view);
        isViewCreated = true;
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        matchEmpty = (LinearLayout) view.findViewById(R.id.matchEmpty);
        saiqu = (TextView) view.findViewById(R.id.saiqu);

    }


    @Override
    protected void lazyLoad() {
        // The adapter is attached before the request goes out, so the reply's
        // `notifyDataSetChanged` reaches a list that is already showing it.
        initData();
        getListApply();
    }

    /**
     * Does nothing before `onCreateView` has found the label. The request sends only `macthid`, so
     * the city text changes the label but not the parameters posted.
     */
    public void changeStatus(String city) {
        if (saiqu != null) {
            saiqu.setText(city);
            getListApply();
        }
    }

    private void initData() {
        saiqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the match id that `macthid` holds at the time of the tap.
                TimeDialogFrag mTimeDialogFrag = new TimeDialogFrag();
                Bundle bundle = new Bundle();
                bundle.putString("matchid", macthid);
                mTimeDialogFrag.setArguments(bundle);
                // Uses the activity's framework `FragmentManager` via `getFragmentManager`.
                mTimeDialogFrag.show(getActivity().getFragmentManager(), "DialogFragment");
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getListApply() {
        OkGo.<String>post("https://api.sportsapp.example/api/v1/matchlog/matchrankprovince")
                .tag(this)
                .params("matchid", macthid)
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mCompetProvinceData = gson.fromJson(response.body(), CompetProvinceData.class);
                        // Only error 0 updates the list; positive codes toast the message, and
                        // negative codes change nothing.
                        if (mCompetProvinceData.getError() == 0) {
                            // For example, a reply with 0 provinces shows `matchEmpty`, and one
                            // with 3 hides it; either way the list is then refreshed.
                            if (mCompetProvinceData.getData().size() == 0) {
                                matchEmpty.setVisibility(View.VISIBLE);
                            } else {
                                matchEmpty.setVisibility(View.GONE);
                            }


                            mAdapter.notifyDataSetChanged();
                        } else if (mCompetProvinceData.getError() > 0) {//访问失败
                            Toast.makeText(getActivity(), mCompetProvinceData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network failure resends the request at once, using whatever macthid
                        // holds at that moment, while the fragment is still on its screen.
                        if (getActivity() != null) getListApply();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // `onResume` comes after `onCreateView`, so this extra from the host activity's intent
        // replaces the argument value. If the extra is missing, `macthid` becomes null.
        macthid = getActivity().getIntent().getStringExtra("FirstPageToPlayDetailActivity");
    }

    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            HomeAdapter.MyViewHolder holder = new HomeAdapter.MyViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.item_compet_city_situation, parent, false));
            return holder;

        }

        @Override
        public void onBindViewHolder(final HomeAdapter.MyViewHolder holder, final int position) {
            // The province name is both this row's label and the "val" extra sent when its button
            // is tapped.
            holder.itemTodayRaseLabel.setText(mCompetProvinceData.getData().get(position).getPname());
            // `position` is captured as final at bind time, so the button uses the bound index
            // rather than the layout position.
            holder.itemCompetCityBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = mCompetProvinceData.getData().get(position).getPname();
                    Intent intent = new Intent();
                    // The activity receives the type "p", the match id under "matchlogid" and the
                    // province name under "val".
                    intent.putExtra("type", "p");
                    intent.putExtra("matchlogid", macthid);
                    intent.putExtra("val", name);
                    intent.setClass(getActivity(), GameDetailChildActivity.class);
                    startActivity(intent);
                }
            });
            pdata = mCompetProvinceData.getData().get(position).getPdata();
            // each province's child list keeps its own teams
            final List<CompetProvinceData.DataBean.PdataBean> provinceTeams = pdata;
            // Every outer bind creates a new layout manager and a new child adapter for the nested
            // list, so nothing carries over from the row this view showed before.
            holder.id_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            holder.id_recyclerview.setAdapter(mChildAdapter = new ChildAdapter(provinceTeams));
            // The `position` here is the child list's layout position, which shadows the outer
            // row's `position`.
            mChildAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // teamid is turned into a string for the "teamid" extra, with the match id.
                    String teamid = provinceTeams.get(position).getTeamid()+"";
                    Intent intent = new Intent();
                    intent.putExtra("teamid", teamid);
                    intent.putExtra("matchid", macthid);
                    intent.setClass(getActivity(), TeamDetailFirstActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

            // Outer rows get click listeners only if a listener was set before binding.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);

                        // The long press is reported but left unconsumed.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Null data gives 0 rows, the same as an empty province list.
            return mCompetProvinceData.getData() != null ? mCompetProvinceData.getData().size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView itemTodayRaseLabel;
            TextView itemCompetCityBtn;
            RecyclerView id_recyclerview;


            public MyViewHolder(View view) {
                super(view);
                itemTodayRaseLabel = (TextView) view.findViewById(R.id.itemCompetCityLabel);
                itemCompetCityBtn = (TextView) view.findViewById(R.id.itemCompetCityBtn);
                id_recyclerview = (RecyclerView) view.findViewById(R.id.id_recyclerview);
            }
        }
    }

    //自定义点击事件接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    /**
     * Each instance keeps the list it was built with; a new reply shows up only through a new
     * instance made on the next outer bind.
     */
    class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.MyViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;
        private final List<CompetProvinceData.DataBean.PdataBean> pdata;

        ChildAdapter(List<CompetProvinceData.DataBean.PdataBean> pdata) {
            this.pdata = pdata;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public ChildAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChildAdapter.MyViewHolder holder = new ChildAdapter.MyViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.item_compet_province_child_situation, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final ChildAdapter.MyViewHolder holder, final int position) {
            if (holder instanceof ChildAdapter.MyViewHolder) {
                ChildAdapter.MyViewHolder normalHolder = holder;
                normalHolder.itemCompetChildCityLabel.setText(pdata.get(position).getName());
                normalHolder.itemCompetChildCityStatusLabel.setText(pdata.get(position).getSts());
                // The status text is compared with three fixed values, each picking its own color
                // resource. Any other value leaves the color the recycled view already had.
                if ("晋级".equals(pdata.get(position).getSts())) {
                    normalHolder.itemCompetChildCityStatusLabel.setTextColor(getResources().getColor(R.color.matchPiPeiSuccess));
                } else if ("待定".equals(pdata.get(position).getSts())) {
                    normalHolder.itemCompetChildCityStatusLabel.setTextColor(getResources().getColor(R.color.competSitStatusDaiding));
                } else if ("淘汰".equals(pdata.get(position).getSts())) {
                    normalHolder.itemCompetChildCityStatusLabel.setTextColor(getResources().getColor(R.color.competSitStatusFail));
                }
                // The int rank is turned into a string, since an int passed to `setText` would be
                // taken as a resource id.
                normalHolder.itemCompetChildCityPaimingLabel.setText(pdata.get(position).getRanknumber()+"");
                // For example, 3 wins and 1 loss display as "3-1".
                normalHolder.itemCompetChildCitySuccessFailLabel.setText(pdata.get(position).getSuccess()+"-"+pdata.get(position).getFailed());

            }

            // A listener set through `setOnItemClickLitener` after this bind only reaches rows
            // bound afterwards.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);

                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A province whose `pdata` is null shows an empty nested list.
            return pdata != null ? pdata.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView itemCompetChildCityLabel, itemCompetChildCityPaimingLabel, itemCompetChildCitySuccessFailLabel, itemCompetChildCityStatusLabel;

            public MyViewHolder(View view) {
                super(view);
                itemCompetChildCityLabel = (TextView) view.findViewById(R.id.itemCompetChildCityLabel);
                itemCompetChildCityPaimingLabel = (TextView) view.findViewById(R.id.itemCompetChildCityPaimingLabel);
                itemCompetChildCitySuccessFailLabel = (TextView) view.findViewById(R.id.itemCompetChildCitySuccessFailLabel);
                itemCompetChildCityStatusLabel = (TextView) view.findViewById(R.id.itemCompetChildCityStatusLabel);
            }
        }
    }

}
