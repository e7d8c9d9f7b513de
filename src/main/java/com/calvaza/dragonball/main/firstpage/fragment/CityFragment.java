/*
 * Shows match standings by city as three nested lists: groups by pname, each listing cities by
 * cname, each listing teams with name, status, rank and win-loss record. On lazyLoad it wires the
 * region label and the outer list, then requests standings with an empty city. changeStatus later
 * sets the label and requests again for the chosen city. Each response replaces mCompetCityData,
 * which the outer adapter reads directly. The nested adapters are created during binding: the
 * fragment's pdata and cdata fields are set just before each construction, and each new adapter
 * copies the current reference. Tapping a city button opens GameDetailChildActivity, and tapping a
 * team row opens TeamDetailFirstActivity.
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
import com.calvaza.dragonball.model.firstpage.CompetCityData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class CityFragment extends LazyFragment {


    private LinearLayout matchEmpty;
    private RecyclerView mRecyclerView;
    View view;
    private SharedPreferences mSharedPreferences;
    /**
     * Outer adapter; its row count and labels come straight from mCompetCityData, so replacing the
     * model and notifying is enough to redraw.
     */
    private HomeAdapter mAdapter = new HomeAdapter();
    private ChildHigtAdapter mChildHigtAdapter = new ChildHigtAdapter();
    private ChildAdapter mChildAdapter = new ChildAdapter();
    private CompetCityData mCompetCityData = new CompetCityData();
    /**
     * Hand-off slot: set in HomeAdapter.onBindViewHolder right before a ChildHigtAdapter is built,
     * whose field initializer copies this reference.
     */
    private List<CompetCityData.DataBean.PdataBean> pdata = new ArrayList<>();
    /**
     * Hand-off slot for team lists, set in ChildHigtAdapter.onBindViewHolder right before each
     * ChildAdapter is built.
     */
    private List<CompetCityData.DataBean.PdataBean.CdataBean> cdata = new ArrayList<>();
    /**
     * Region label. changeStatus writes the chosen city here, and tapping it opens TimeDialogFrag.
     */
    public TextView saiqu;
    /**
     * Match id taken from the "matchid" argument. It is sent with every request, the dialog bundle
     * and both detail intents.
     */
    String macthid = "";

    public CityFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_high_school, container, false);
        // The fragment must be created with an arguments bundle because getArguments() is
        // dereferenced here. A missing "matchid" key leaves macthid null.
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
        // initData runs before the request so the outer adapter is already attached when the
        // response arrives and notifies it.
        initData();
        // The first load passes an empty city; later loads come through changeStatus with a chosen
        // one.
        geMatchRankCity("");

    }


    private void initData() {
        saiqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the match id through its own bundle and is shown with the
                // activity's framework FragmentManager.
                TimeDialogFrag mTimeDialogFrag = new TimeDialogFrag();
                Bundle bundle = new Bundle();
                bundle.putString("matchid", macthid);
                mTimeDialogFrag.setArguments(bundle);
                mTimeDialogFrag.show(getActivity().getFragmentManager(),
                        "DialogFragment");
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off so the list does not scroll on its own inside its
        // enclosing scroll container; the size is not fixed because rows change with each
        // response.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);

    }

    /**
     * Does nothing until initView has found saiqu, so a city passed before the view exists is
     * dropped rather than queued.
     */
    public void changeStatus(String city) {
        if (saiqu != null) {
            saiqu.setText(city);
            geMatchRankCity(city);

        }
    }

    /**
     * Sends a GET with matchid and city, tagged with this fragment so the request can be cancelled
     * by tag. city is final so the retry in netErr can reuse it.
     */
    private void geMatchRankCity(final String city) {
        OkGo.<String>get("https://api.app.example/api/v1/matchlog/matchrankcity")

                .tag(this)
                .params("matchid", macthid)
                .params("city", city)
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The whole model is replaced. Notifying the outer adapter rebinds every
                        // group, and each bind gives its nested lists their own data.
                        mCompetCityData = gson.fromJson(response.body(), CompetCityData.class);
                        // An error value of 0 means success. A positive value shows the server's
                        // msg as a toast, and a negative value changes nothing on screen.
                        if (mCompetCityData.getError() == 0) {
                            if (mCompetCityData.getData().size() == 0) {
                                matchEmpty.setVisibility(View.VISIBLE);
                                // Notifying even when the data is empty clears the old rows,
                                // because getItemCount now reads the new, empty model.
                                mAdapter.notifyDataSetChanged();

                            } else {
                                mAdapter.notifyDataSetChanged();
                                mChildHigtAdapter.notifyDataSetChanged();
                                mChildAdapter.notifyDataSetChanged();
                                // The empty view is hidden only here, so it stays hidden until a
                                // later response comes back empty.
                                matchEmpty.setVisibility(View.GONE);
                            }
                        } else if (mCompetCityData.getError() > 0) {
                            Toast.makeText(getActivity(), mCompetCityData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures go only to MyStringCallBack's handling; the list and empty view
                        // keep their current state.
                        super.onError(response);

                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // On a network error the same request is sent again with the same city,
                        // while the fragment is still on its screen.
                        if (getActivity() != null) geMatchRankCity(city);
                    }

                });

    }


    /**
     * Outer list adapter: one row per group in mCompetCityData.getData(), each row hosting its own
     * nested city list.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.item_compet_provience_situation,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.itemCompetProvinceLabel.setText(mCompetCityData.getData().get(position).getPname());
            // The new ChildHigtAdapter keeps the cities of this group (see its pdata field).
            pdata = mCompetCityData.getData().get(position).getPdata();
            holder.id_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Must stay after the pdata assignment, because the new adapter's field initializer
            // reads CityFragment.this.pdata. Swapping the two lines would give this group the
            // previously bound group's cities.
            holder.id_recyclerview.setAdapter(new ChildHigtAdapter());
            // Click handlers are attached only if a listener was set before this bind; rows bound
            // earlier get none.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read when the row is tapped, not at bind time, so it matches
                        // the current layout.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so a normal click may
                        // still follow on release.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null data list gives zero rows, so binding never indexes into it.
            return mCompetCityData.getData() != null ? mCompetCityData.getData().size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView itemCompetProvinceLabel;
            RecyclerView id_recyclerview;

            public MyViewHolder(View view) {
                super(view);
                itemCompetProvinceLabel = (TextView) view.findViewById(R.id.itemCompetProvinceLabel);
                id_recyclerview = (RecyclerView) view.findViewById(R.id.id_recyclerview);

            }
        }
    }


    class ChildHigtAdapter extends RecyclerView.Adapter<ChildHigtAdapter.MyViewHolder> {
        /**
         * Copies the fragment's pdata reference once at construction. Being final, it keeps this
         * group's cities even after the fragment field moves on to later groups.
         */
        private final List<CompetCityData.DataBean.PdataBean> pdata = CityFragment.this.pdata;
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.item_compet_city_situation,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.itemCompetCityLabel.setText(pdata.get(position).getCname());
            holder.itemCompetCityBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads this group's pdata at click time with the position captured at bind time.
                    String name = pdata.get(position).getCname();
                    Intent intent = new Intent();
                    // The detail screen receives type "c", the match id under "matchlogid", and
                    // the city name under "val".
                    intent.putExtra("type", "c");
                    intent.putExtra("matchlogid", macthid);
                    intent.putExtra("val", name);
                    intent.setClass(getActivity(), GameDetailChildActivity.class);
                    startActivity(intent);
                }
            });
            // Like pdata, each city gets its own ChildAdapter holding its own team list.
            cdata = pdata.get(position).getCdata();
            // A fresh ChildAdapter per city row, built after cdata is set on the line above for
            // the same reason as in HomeAdapter. It is a local, so the fragment's mChildAdapter
            // field is not this instance.
            final ChildAdapter mChildAdapter = new ChildAdapter();
            holder.id_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            holder.id_recyclerview.setAdapter(mChildAdapter);
            mChildAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads the team from this child adapter's own cdata, not the fragment field,
                    // which by tap time may point at another city's teams. position here is the
                    // tapped team row, not the city row.
                    String teamid = mChildAdapter.cdata.get(position).getTeamid() + "";
                    Intent intent = new Intent();
                    // teamid is passed as a string built by concatenation, for example 42 becomes
                    // "42".
                    intent.putExtra("teamid", teamid);
                    intent.putExtra("matchid", macthid);
                    intent.setClass(getActivity(), TeamDetailFirstActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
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
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        return false;
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // A null list from the model gives zero city rows.
            return pdata != null ? pdata.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {


            TextView itemCompetCityLabel;
            RecyclerView id_recyclerview;
            TextView itemCompetCityBtn;

            public MyViewHolder(View view) {
                super(view);
                itemCompetCityLabel = (TextView) view.findViewById(R.id.itemCompetCityLabel);
                itemCompetCityBtn = (TextView) view.findViewById(R.id.itemCompetCityBtn);

                id_recyclerview = (RecyclerView) view.findViewById(R.id.id_recyclerview);

            }
        }
    }


    /**
     * Innermost adapter: one row per team of a single city, with rank, status and win-loss record.
     */
    class ChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Copies the fragment's cdata reference once at construction, so this adapter keeps one
         * city's teams.
         */
        private final List<CompetCityData.DataBean.PdataBean.CdataBean> cdata = CityFragment.this.cdata;
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.item_compet_city_child_situation,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // onCreateViewHolder only ever creates MyViewHolder, so this branch runs on every
            // bind.
            if (holder instanceof MyViewHolder) {
                MyViewHolder normalHolder = (MyViewHolder) holder;
                normalHolder.itemCompetChildCityLabel.setText(cdata.get(position).getName());
                normalHolder.itemCompetChildCityStatusLabel.setText(cdata.get(position).getSts());

                // Three status strings each map to a color. Any other status leaves the label's
                // current text color as it is.
                if ("晋级".equals(cdata.get(position).getSts())) {
                    normalHolder.itemCompetChildCityStatusLabel.setTextColor(getResources().getColor(R.color.matchPiPeiSuccess));
                } else if ("待定".equals(cdata.get(position).getSts())) {
                    normalHolder.itemCompetChildCityStatusLabel.setTextColor(getResources().getColor(R.color.competSitStatusDaiding));
                } else if ("淘汰".equals(cdata.get(position).getSts())) {
                    normalHolder.itemCompetChildCityStatusLabel.setTextColor(getResources().getColor(R.color.competSitStatusFail));
                }
                // Rank is an int turned into text by concatenation, since setText with an int
                // would be read as a resource id.
                normalHolder.itemCompetChildCityPaimingLabel.setText(cdata.get(position).getRanknumber() + "");
                // Shows wins then losses, for example success 3 and failed 1 gives "3-1".
                normalHolder.itemCompetChildCitySuccessFailLabel.setText(cdata.get(position).getSuccess() + "-" + cdata.get(position).getFailed());
            }
                // Rows get click handlers only if the listener was set before they are bound.
                // ChildHigtAdapter sets it right after attaching this adapter.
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
                            int pos = holder.getLayoutPosition();
                            mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                            return false;
                        }
                    });
                }
            }


        @Override
        public int getItemCount() {
            // A null team list gives zero rows.
            return cdata != null ? cdata.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView itemCompetChildCityLabel;
            TextView itemCompetChildCityPaimingLabel;
            TextView itemCompetChildCityStatusLabel;
            TextView itemCompetChildCitySuccessFailLabel;

            public MyViewHolder(View view) {
                super(view);
                itemCompetChildCityLabel = (TextView) view.findViewById(R.id.itemCompetChildCityLabel);
                itemCompetChildCityPaimingLabel = (TextView) view.findViewById(R.id.itemCompetChildCityPaimingLabel);
                itemCompetChildCitySuccessFailLabel = (TextView) view.findViewById(R.id.itemCompetChildCitySuccessFailLabel);
                itemCompetChildCityStatusLabel = (TextView) view.findViewById(R.id.itemCompetChildCityStatusLabel);

            }


        }
    }


    /**
     * Row callbacks shared by all three adapters. Positions come from getLayoutPosition at the
     * moment of the tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
