/*
 * Lists the signed-in member's applied matches and opens a match's settings screen when a row is
 * tapped. onCreate wires the views, then getListApply posts the request. On error code 0 it
 * installs a HomeAdapter, which reads rows straight from the mMyMatchData field instead of holding
 * its own copy, so the adapter is only created after that field has been filled. Error 9 clears
 * the stored session and redirects to login; any other code just shows the server message. Two
 * header views restyle themselves when they gain or lose focus.
 */
package com.calvaza.dragonball.main.firstpage.activity;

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
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.me.activity.SetMatchingActivity;
import com.calvaza.dragonball.model.me.MyMatchData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CompetitionSituationActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LinearLayout matchEmpty;
    private LinearLayout CompetitionSituationJuniorHighSchool;
    private TextView CompetitionSituationJuniorHighSchoolLin;
    private TextView CompetitionSituationJuniorHighSchoolLabel;
    private LinearLayout CompetitionSituationHighSchool;
    private TextView CompetitionSituationHighSchoolLin;
    private TextView CompetitionSituationHighSchoolLabel;
    /**
     * Created only inside the success callback; until then the RecyclerView has no adapter.
     */
    private HomeAdapter mAdapter;
    /**
     * HomeAdapter reads both its rows and its item count from this field's getData(), so the field
     * must hold a parsed response before an adapter is set.
     */
    private MyMatchData mMyMatchData;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_situation);
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        initView();
        initData();
        // Loaded once at creation; coming back to this screen does not refresh the list.
        getListApply();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        matchEmpty = (LinearLayout) findViewById(R.id.matchEmpty);
        CompetitionSituationJuniorHighSchool = (LinearLayout) findViewById(R.id.CompetitionSituationJuniorHighSchool);
        CompetitionSituationJuniorHighSchoolLin = (TextView) findViewById(R.id.CompetitionSituationJuniorHighSchoolLin);
        CompetitionSituationJuniorHighSchoolLabel = (TextView) findViewById(R.id.CompetitionSituationJuniorHighSchoolLabel);
        CompetitionSituationHighSchool = (LinearLayout) findViewById(R.id.CompetitionSituationHighSchool);
        CompetitionSituationHighSchoolLin = (TextView) findViewById(R.id.CompetitionSituationHighSchoolLin);
        CompetitionSituationHighSchoolLabel = (TextView) findViewById(R.id.CompetitionSituationHighSchoolLabel);

    }

    private void initData() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CompetitionSituationJuniorHighSchool.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus shows the underline and makes the label background fully transparent.
                // Losing focus hides the underline and sets alpha to 30 * 255 / 100, which in
                // integer math is 7650 / 100 = 76, about 30% opacity.
                if (hasFocus) {
                    CompetitionSituationJuniorHighSchoolLin.setVisibility(View.VISIBLE);
                    CompetitionSituationJuniorHighSchoolLabel.getBackground().setAlpha(0);
                } else {
                   CompetitionSituationJuniorHighSchoolLin.setVisibility(View.INVISIBLE);
                    CompetitionSituationJuniorHighSchoolLabel.getBackground().setAlpha(30 * 255 / 100);
                }
            }
        });
        CompetitionSituationJuniorHighSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // This header only toggles its underline; its label background is left as it is.
        CompetitionSituationHighSchool.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CompetitionSituationHighSchoolLin.setVisibility(View.VISIBLE);
                } else {
                    CompetitionSituationHighSchoolLin.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    private void getListApply() {
        // Falls back to an empty string when no id has been stored.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is built the same way as in the group screens: MD5 of a fixed prefix, the
        // timestamp without its year digits, and the mid. The full timestamp goes in time.
        OkGo.<String>post("https://api.appserver.example/api/v1/member/listapply")//
                .tag(this)//
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(CompetitionSituationActivity.this))
                .execute(new MyStringCallBack(CompetitionSituationActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mMyMatchData = gson.fromJson(response.body(), MyMatchData.class);
                        if (mMyMatchData.getError() == 0) {
                            // An empty result shows the placeholder but still installs an adapter,
                            // which then reports zero rows.
                            if(mMyMatchData.getData().size()==0){
                                matchEmpty.setVisibility(View.VISIBLE);
                            }else{
                                matchEmpty.setVisibility(View.GONE);
                            }
                            // Each successful load sets a new adapter together with its click
                            // callback.
                            mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // groupid is read from the current data at the tapped position
                                    // and passed as the string extra matchid.
                                    String groupid = "" + mMyMatchData.getData().get(position).getGroupid();
                                    Intent intent = new Intent();
                                    intent.putExtra("matchid", groupid);
                                    intent.setClass(CompetitionSituationActivity.this, SetMatchingActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });

                        } else if (mMyMatchData.getError() == 9) {
                            // Error 9 overwrites the stored id with the logged-out sentinel,
                            // commits synchronously and sends the user to login.
                            Toast.makeText(CompetitionSituationActivity.this, mMyMatchData.getMsg(), Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();

                        } else {
                            Toast.makeText(CompetitionSituationActivity.this, mMyMatchData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                       // A network failure reissues the request, with a fresh timestamp and token.
                       getListApply();
                    }
                });
    }


    /**
     * Holds no data of its own: every bind and count reads mMyMatchData, so the rows always follow
     * whatever that field holds.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    CompetitionSituationActivity.this).inflate(R.layout.item_compet_situation,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.meMatchName.setText(mMyMatchData.getData().get(position).getName());
            // The status goes in meMatchStatus and the status message in meMatchTime.
            holder.meMatchStatus.setText(mMyMatchData.getData().get(position).getStatus());
            holder.meMatchTime.setText(mMyMatchData.getData().get(position).getStatusmsg());
            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                // Listeners are attached only if a callback was set before this row was bound. The
                // success callback sets it right after setAdapter, before the rows are laid out
                // and bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the holder at click time, not taken from the
                        // bind argument, so it stays current if rows have moved since binding.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so Android still
                        // delivers the ordinary click when the finger lifts, which opens the
                        // match.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mMyMatchData.getData().size();
        }
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView meMatchName;
            TextView meMatchStatus;
            TextView meMatchTime;
            public MyViewHolder(View view) {
                super(view);
                meMatchName = (TextView) view.findViewById(R.id.meMatchName);
                meMatchStatus = (TextView) view.findViewById(R.id.meMatchStatus);
                meMatchTime = (TextView) view.findViewById(R.id.meMatchTime);
            }
        }
    }
    /**
     * Row callback; the position passed in is the holder's layout position at the moment of the
     * tap.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view , int position);
    }
}
