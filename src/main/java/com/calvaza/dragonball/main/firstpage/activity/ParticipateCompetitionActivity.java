/*
 * Shows the roster of a group signing up for a match and lets the leader start matching, hand over
 * leadership or remove members, while any member can pick playing positions or leave. The match id
 * comes from the launching intent each time it is needed. getListApplyVatchData fetches the group
 * into mPartcipatData. The main button, the hint dialog and HomeAdapter all read that object, and
 * each refresh installs a new adapter over it. Every request signs the stored member id with the
 * full timestamp, an md5 token and the device id. Success (error 0) reloads or closes the screen,
 * and error 9 marks the user logged out.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.DividerItemDecoration;
import com.calvaza.dragonball.model.firstpage.asdasdasdasData;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.calvaza.dragonball.widgets.cusRefresh.DragonRefreshHeader;
import com.calvaza.dragonball.widgets.cusRefresh.RefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ParticipateCompetitionActivity extends ToolBarBaseActivity {


    /**
     * exit and activityPratYesBtn are bound in initView and wired in initData; their text and
     * visibility are reset after every successful list load.
     */
    private Button exit, activityPratYesBtn;
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private SharedPreferences mSharedPreferences;
    /**
     * Set only inside the toolbar click handler; the request methods read the match id into their
     * own locals instead.
     */
    private String macthidas;
    /**
     * Rebuilt on every add call, so dismiss calls always target the newest position dialog.
     */
    private Dialog mCameraDialog;
    private CusFntTextView lable;
    private Button yes;
    /**
     * These position views are rebound to the freshly inflated dialog on each add call, and
     * btnlistener always updates whichever set is current.
     */
    private LinearLayout partForWard, partCenterForWard, partGuard, partGoalkKeeper;
    private ImageView partForWardImg, partCenterForWardImg, partGuardImg, partGoalkKeeperImg;
    private TextView partForWardNum, partForWardLabel, partForWardLabelEnglish;
    private TextView partCenterForWardNum, partCenterForWardLabel, partCenterForWardLabelEnglish;
    private TextView partGuardNum, partGuardLabel, partGuardLabelEnglish;
    private TextView partGoalkKeeperNum, partGoalkKeeperLabel, partGoalkKeeperLabelEnglish;
    /**
     * Hint text for the popup after loading, chosen from the group type; the confirm handler in
     * add uses its own local label, not this field.
     */
    String label = "";
    /**
     * Number of positions currently picked in the dialog, kept between 0 and 2 by btnlistener; it
     * always equals the number of click flags that are false.
     */
    int num = 0;
    /**
     * The four flags are inverted: true means the position is not picked and false means it is
     * picked.
     */
    boolean clickpartForWards = true;
    boolean clickpartCenterForWard = true;
    boolean clickpartGuard = true;
    boolean clickpartGoalkKeeper = true;
    /**
     * Latest parsed group response, replaced on each successful load; it stays null until the
     * first response arrives.
     */
    private asdasdasdasData mPartcipatData;
    private RefreshLayout refreshLayout;
    /**
     * Starts as the intent's "type" extra and is overwritten by the server's group type after each
     * load.
     */
    private String type;

    @Override
    public void initContentView() {
        // The toolbar title passed here tells the user the group holds at most 12 players.
        setContentView(R.layout.activity_participate_competition, "报名参赛（最多12名球员）");

    }

    @Override
    public void initView() {
        exit = (Button) findViewById(R.id.exit);
        activityPratYesBtn = (Button) findViewById(R.id.activityPratYesBtn);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        lable = (CusFntTextView) findViewById(R.id.lable);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

    }

    @Override
    public void initData() {
        // Holds the login state: the member id is stored under "LZSNMID", and the value "未登录"
        // marks a logged-out user.
        mSharedPreferences = getSharedPreferences("LZSN", Activity.MODE_PRIVATE);
        toolBarRightLabel.setText("邀请列表");
        toolBarRightLabel.setTextColor(getResources().getColor(R.color.matchPiPeiBtnBgSuccess));
        // Opens AddMembers4Activity for the same match; the label is only made visible for the
        // leader once data has loaded.
        toolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the match id again on each click so that the forwarded extra always
                // matches the intent this screen was started with.
                Intent intent1 = getIntent();
                macthidas = intent1.getStringExtra("matchid");
                Intent intent = new Intent();
                intent.putExtra("matchid", macthidas);
                intent.setClass(ParticipateCompetitionActivity.this, AddMembers4Activity.class);
                startActivity(intent);

            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the exitmember endpoint for the current user; on success the screen
                // finishes.
                stopApplyMatch();
            }
        });

        activityPratYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button does nothing until the first successful load has filled
                // mPartcipatData.
                if (mPartcipatData == null || mPartcipatData.getData() == null) return;
                // Leaders start matching here, while any other member pressing the same button
                // leaves the group.
                if ("y".equals(mPartcipatData.getData().getIsleader())) {
                    // Type "m" groups need at least 7 members to start, for example 6 members gets
                    // the toast and no request is sent.
                    if ("m".equals(mPartcipatData.getData().getType()) && mPartcipatData.getData().getMembers().size() < 7) {
                        Toast.makeText(ParticipateCompetitionActivity.this, "您的队友未满七人，暂时不能开始比赛", Toast.LENGTH_SHORT).show();
                    } else {
                        // Statuses "1", "3" and "4" are the ones for which the loader shows
                        // "开始匹配", so only those send the start request; any other status just
                        // redraws the button as already matching.
                        if ("1".equals(mPartcipatData.getData().getStatus())) {
                            startApplyMatch();
                        } else if ("4".equals(mPartcipatData.getData().getStatus()) || "3".equals(mPartcipatData.getData().getStatus())) {
                            startApplyMatch();
                        } else {
                            activityPratYesBtn.setText("匹配中");
                            activityPratYesBtn.setBackgroundColor(getResources().getColor(R.color.color_DCDEE6));
                        }
                    }

                } else {

                    // The request runs asynchronously; the text and colour below are set at once,
                    // before the server replies.
                    stopApplyMatch();
                    activityPratYesBtn.setText("退出队伍");
                    activityPratYesBtn.setBackgroundColor(getResources().getColor(R.color.holo_red_light));

                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A zero delay defers the load to the next main-thread message instead of
                    // running it inside the refresh callback.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getListApplyVatchData();
                        }
                    }, 0);
                }
            });
        }

        // Header and listener are installed before autoRefresh, so the first automatic refresh
        // both animates and performs the initial load.
        DragonRefreshHeader header = new DragonRefreshHeader(this);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.autoRefresh();
    }

    /**
     * Plain notice popup whose only button just closes it; it is used for the group-type hint
     * after a load.
     */
    private void dialog(String label) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(label);

        builder.setPositiveButton("完成", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Not cancelable, so the user has to press the button to dismiss the hint.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Row callback interface for HomeAdapter; only onItemClick is acted on, and it opens the
     * position picker for that row.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Builds and shows a bottom sheet for picking up to two positions for the row at pos. Taps on
     * the four position tiles go through btnlistener, which updates num and the flags. The confirm
     * button then turns the picked tiles into codes and calls updateApplyPosition.
     */
    public void add(final int pos) {
        mCameraDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_partcipate_competition, null);
        yes = (Button) root.findViewById(R.id.yes);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one pick is rejected, and the dialog stays open with its picks
                // unchanged; only 0 or 2 picks can be confirmed.
                if (num == 1) {
                    Toast.makeText(ParticipateCompetitionActivity.this, "请选择0个或2个位置", Toast.LENGTH_SHORT).show();
                } else {
                    // The label is assembled in fixed order forward, midfield, back, goalkeeper,
                    // joined by "/", so tap order does not affect which code becomes the first
                    // position.
                    String label = "";
                    if (!clickpartForWards) {
                        label = label + "前锋";

                    }
                    if (!clickpartCenterForWard) {
                        if ("".equals(label)) {
                            label = "中场";
                        } else {
                            label = label + "/中场";
                        }

                    }
                    if (!clickpartGuard) {
                        if ("".equals(label)) {
                            label = "后卫";
                        } else {
                            label = label + "/后卫";
                        }

                    }
                    if (!clickpartGoalkKeeper) {
                        if ("".equals(label)) {
                            label = "守门员";
                        } else {
                            label = label + "/守门员";
                        }
                    }
                    if (label.equals("")) {
                        label = "未选择位置";
                    }

                    // With no picks nothing is sent to the server and the dialog just closes and
                    // resets.
                    if (!"未选择位置".equals(label)) {
                        String posPosition = "";
                        String posPositiont = "";
                        // Since num is 2 here, the label has two parts: picking goalkeeper and
                        // midfield gives "中场/守门员", split to ["中场","守门员"], which maps below to "m"
                        // and "gk".
                        String[] la = label.split("/");
                        for (int i = 0; i < la.length; i++) {
                            Log.i("mPartcipatData", "la:" + la[i]);
                        }
                        // Only redraws the row with the member data already held; the new position
                        // is shown after a later list reload.
                        mAdapter.notifyItemChanged(pos);
                        // Maps the first part to a code: 前锋 gives f, 中场 gives m, 后卫 gives b, 守门员
                        // gives gk.
                        if ("前锋".equals(la[0])) {
                            posPosition = "f";
                        } else if ("中场".equals(la[0])) {
                            posPosition = "m";
                        } else if ("后卫".equals(la[0])) {
                            posPosition = "b";
                        } else if ("守门员".equals(la[0])) {
                            posPosition = "gk";
                        }
                        Log.i("mPartcipatData", "posPosition:" + posPosition);
                        // Same mapping for the second part, which becomes the "positiont"
                        // parameter.
                        if ("前锋".equals(la[1])) {
                            posPositiont = "f";
                        } else if ("中场".equals(la[1])) {
                            posPositiont = "m";
                        } else if ("后卫".equals(la[1])) {
                            posPositiont = "b";
                        } else if ("守门员".equals(la[1])) {
                            posPositiont = "gk";
                        }
                        Log.i("mPartcipatData", "posPositiont:" + posPositiont);
                        // Sends the codes for the signed-in member and the stored match id; the
                        // row index pos plays no part in the request.
                        updateApplyPosition(posPosition, posPositiont);
                    }
                    // Resets the shared selection state, so the next dialog opens with nothing
                    // picked; the tile views are rebuilt from the layout.
                    num = 0;
                    clickpartForWards = true;
                    clickpartCenterForWard = true;
                    clickpartGuard = true;
                    clickpartGoalkKeeper = true;

                    // The dialog closes only after a valid confirm. The cancel button just
                    // dismisses it and leaves num and the flags as they are for the next add call.
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                }
            }
        });
        partForWard = (LinearLayout) root.findViewById(R.id.partForWards);
        partForWardNum = (TextView) root.findViewById(R.id.partForWardNum);
        partForWardLabel = (TextView) root.findViewById(R.id.partForWardLabel);
        partForWardLabelEnglish = (TextView) root.findViewById(R.id.partForWardLabelEnglish);
        partForWardImg = (ImageView) root.findViewById(R.id.partForWardImg);
        partForWard.setOnClickListener(btnlistener);

        partCenterForWard = (LinearLayout) root.findViewById(R.id.partCenterForWard);
        partCenterForWardNum = (TextView) root.findViewById(R.id.partCenterForWardNum);
        partCenterForWardLabel = (TextView) root.findViewById(R.id.partCenterForWardLabel);
        partCenterForWardLabelEnglish = (TextView) root.findViewById(R.id.partCenterForWardLabelEnglish);
        partCenterForWardImg = (ImageView) root.findViewById(R.id.partCenterForWardImg);
        partCenterForWard.setOnClickListener(btnlistener);

        partGuard = (LinearLayout) root.findViewById(R.id.partGuard);
        partGuardNum = (TextView) root.findViewById(R.id.partGuardNum);
        partGuardLabel = (TextView) root.findViewById(R.id.partGuardLabel);
        partGuardLabelEnglish = (TextView) root.findViewById(R.id.partGuardLabelEnglish);
        partGuardImg = (ImageView) root.findViewById(R.id.partGuardImg);
        partGuard.setOnClickListener(btnlistener);

        partGoalkKeeper = (LinearLayout) root.findViewById(R.id.partGoalkKeeper);
        partGoalkKeeperNum = (TextView) root.findViewById(R.id.partGoalkKeeperNum);
        partGoalkKeeperLabel = (TextView) root.findViewById(R.id.partGoalkKeeperLabel);
        partGoalkKeeperLabelEnglish = (TextView) root.findViewById(R.id.partGoalkKeeperLabelEnglish);
        partGoalkKeeperImg = (ImageView) root.findViewById(R.id.partGoalkKeeperImg);
        partGoalkKeeper.setOnClickListener(btnlistener);


        // Cancel shares btnlistener and only dismisses the dialog.
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);

        mCameraDialog.setContentView(root);

        // Anchors the sheet to the bottom of the screen, stretches it to the full display width
        // and lets its height follow the content.
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.MyDialogStyleTop);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        root.measure(0, 0);

        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    /**
     * Handles cancel and the four position tiles. A tile that is not picked becomes picked only
     * while num is below 2, and it shows its order number (1 or 2). Tapping a picked tile unpicks
     * it and renumbers the one that is left.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;

                case R.id.partForWards:
                    if (clickpartForWards) {
                        // A third pick is ignored: with two tiles picked, tapping an unpicked tile
                        // leaves everything unchanged.
                        if (num == 2) {

                        } else {
                            num = num + 1;
                            clickpartForWards = false;
                            partForWardImg.setBackgroundResource(R.drawable.dialog_part_normal);
                            partForWardNum.setText(num + "");
                            partForWardLabel.setTextColor(Color.parseColor("#2D2F31"));
                        }
                    } else {
                        // Unpicking clears this tile's number and calls the matching check method,
                        // so the remaining pick is relabelled "1".
                        num = num - 1;
                        clickpartForWards = true;

                        partForWardImg.setBackgroundResource(R.drawable.dialog_part_press);
                        partForWardNum.setText("");
                        partForWardLabel.setTextColor(Color.parseColor("#d4d4d4"));
                        // Example: pick forward (1), then guard (2), then unpick forward; num
                        // drops to 1 and checkNumPartForWards finds the guard still picked and
                        // relabels it "1".
                        checkNumPartForWards();
                    }
                    break;
                case R.id.partCenterForWard:
                    if (clickpartCenterForWard) {
                        if (num == 2) {

                        } else {
                            num = num + 1;
                            clickpartCenterForWard = false;
                            partCenterForWardImg.setBackgroundResource(R.drawable.dialog_part_normal);
                            partCenterForWardNum.setText(num + "");
                            partCenterForWardLabel.setTextColor(Color.parseColor("#2D2F31"));
                        }
                    } else {
                        num = num - 1;
                        clickpartCenterForWard = true;

                        partCenterForWardImg.setBackgroundResource(R.drawable.dialog_part_press);
                        partCenterForWardNum.setText("");
                        partCenterForWardLabel.setTextColor(Color.parseColor("#d4d4d4"));
                        checkNumPartCenterForWard();
                    }
                    break;
                case R.id.partGuard:
                    if (clickpartGuard) {
                        if (num == 2) {

                        } else {
                            num = num + 1;
                            clickpartGuard = false;
                            partGuardImg.setBackgroundResource(R.drawable.dialog_part_normal);
                            partGuardNum.setText(num + "");
                            partGuardLabel.setTextColor(Color.parseColor("#2D2F31"));
                        }
                    } else {
                        num = num - 1;
                        clickpartGuard = true;

                        partGuardImg.setBackgroundResource(R.drawable.dialog_part_press);
                        partGuardNum.setText("");
                        partGuardLabel.setTextColor(Color.parseColor("#d4d4d4"));
                        checkNumPartGuard();
                    }
                    break;
                case R.id.partGoalkKeeper:
                    if (clickpartGoalkKeeper) {
                        if (num == 2) {

                        } else {
                            num = num + 1;
                            clickpartGoalkKeeper = false;
                            partGoalkKeeperImg.setBackgroundResource(R.drawable.dialog_part_normal);
                            partGoalkKeeperNum.setText(num + "");
                            partGoalkKeeperLabel.setTextColor(Color.parseColor("#2D2F31"));
                        }
                    } else {
                        num = num - 1;
                        clickpartGoalkKeeper = true;

                        partGoalkKeeperImg.setBackgroundResource(R.drawable.dialog_part_press);
                        partGoalkKeeperNum.setText("");
                        partGoalkKeeperLabel.setTextColor(Color.parseColor("#d4d4d4"));
                        checkNumPartGoalkKeeper();
                    }
                    break;

            }
        }
    };

    /**
     * Each check method runs after one tile is unpicked. It looks through the other three tiles in
     * fixed order and relabels the first one still picked as "1", which is the only one left since
     * at most two can be picked.
     */
    private void checkNumPartForWards() {
        if (!clickpartCenterForWard) {
            partCenterForWardNum.setText("1");
        } else if (!clickpartGuard) {
            partGuardNum.setText("1");
        } else if (!clickpartGoalkKeeper) {
            partGoalkKeeperNum.setText("1");
        }
    }

    private void checkNumPartCenterForWard() {
        if (!clickpartForWards) {
            partForWardNum.setText("1");
        } else if (!clickpartGuard) {
            partGuardNum.setText("1");
        } else if (!clickpartGoalkKeeper) {
            partGoalkKeeperNum.setText("1");
        }
    }

    private void checkNumPartGuard() {
        if (!clickpartForWards) {
            partForWardNum.setText("1");
        } else if (!clickpartCenterForWard) {
            partCenterForWardNum.setText("1");
        } else if (!clickpartGoalkKeeper) {
            partGoalkKeeperNum.setText("1");
        }
    }

    private void checkNumPartGoalkKeeper() {
        if (!clickpartForWards) {
            partForWardNum.setText("1");
        } else if (!clickpartCenterForWard) {
            partCenterForWardNum.setText("1");
        } else if (!clickpartGuard) {
            partGuardNum.setText("1");
        }
    }

    /**
     * Binds each member of mPartcipatData to a row. Rows read the activity's current data
     * directly, so the adapter is built only after a successful load and replaced on every load.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;

        public HomeAdapter() {

        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    ParticipateCompetitionActivity.this).inflate(
                    R.layout.item_sliding_button, parent, false));
            return holder;
        }

        /**
         * The buttons depend on two things: whether the viewer is the leader (the group's
         * isleader) and whether this row's member is the leader (the member's isleader).
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.itemSlidingName.setText(mPartcipatData.getData().getMembers().get(position).getName());
            String memberIsleader = mPartcipatData.getData().getMembers().get(position).getIsleader();
            String pos = mPartcipatData.getData().getMembers().get(position).getPosition();
            // The leader gets captain-transfer and delete actions on every other row; their own
            // row turns the delete view into a static "队长" tag.
            if ("y".equals(mPartcipatData.getData().getIsleader())) {
                holder.itemSlidingCompetitionCaptain.setVisibility(View.VISIBLE);
                holder.itemSlidingCompetitionDelete.setVisibility(View.VISIBLE);
                // The leader's own row hides the transfer view and gets no click listeners, so the
                // leader cannot remove or re-appoint themself here.
                if ("y".equals(memberIsleader)) {
                    holder.itemSlidingCompetitionCaptain.setVisibility(View.INVISIBLE);
                    holder.itemSlidingCompetitionDelete.setVisibility(View.VISIBLE);
                    holder.itemSlidingCompetitionDelete.setText("队长");
                    holder.itemSlidingCompetitionDelete.setTextColor(getResources().getColor(R.color.competSitStatusDaiding));

                } else {
                    holder.itemSlidingCompetitionCaptain.setVisibility(View.VISIBLE);
                    holder.itemSlidingCompetitionDelete.setVisibility(View.VISIBLE);
                    // Passes this row's member id as the new leader; a successful change reloads
                    // the list, which rebuilds the rows with the new roles.
                    holder.itemSlidingCompetitionCaptain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            getChangeLeader("" + mPartcipatData.getData().getMembers().get(position).getMid());
                        }
                    });
                    holder.itemSlidingCompetitionDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            delMemberApplyMatch("" + mPartcipatData.getData().getMembers().get(position).getMid());
                        }
                    });
                }
            } else if (!"y".equals(mPartcipatData.getData().getIsleader())) {
                holder.itemSlidingCompetitionCaptain.setVisibility(View.INVISIBLE);
                holder.itemSlidingCompetitionDelete.setVisibility(View.INVISIBLE);
                if ("y".equals(memberIsleader)) {
                    holder.itemSlidingCompetitionDelete.setVisibility(View.VISIBLE);
                    holder.itemSlidingCompetitionDelete.setText("队长");
                    holder.itemSlidingCompetitionDelete.setTextColor(getResources().getColor(R.color.competSitStatusDaiding));
                } else {
                    holder.itemSlidingCompetitionDelete.setVisibility(View.INVISIBLE);
                }
            }

            // Shows the member's position text as the server returns it.
            holder.itemSlidingCompetitionLabel.setText(pos);

            Glide.with(ParticipateCompetitionActivity.this).load(mPartcipatData.getData().getMembers().get(position).getIcon()).
                    placeholder(R.drawable.em_default_avatar).into(holder.itemSlidingIcon);

            // Clicks are wired only if a listener was set before binding; the loader sets it right
            // after setAdapter, before the list lays out.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's current layout position is read at click time, not the
                        // captured bind position.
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

        /**
         * Row count is the server's member count, so this needs a loaded mPartcipatData with a
         * members list.
         */
        @Override
        public int getItemCount() {
            return mPartcipatData.getData().getMembers().size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            CusFntTextView itemSlidingCompetitionLabel, itemSlidingName, itemSlidingCompetitionCaptain, itemSlidingCompetitionDelete;
            ImageView itemSlidingIcon;

            public MyViewHolder(View view) {
                super(view);
                itemSlidingName = (CusFntTextView) view.findViewById(R.id.itemSlidingName);
                itemSlidingCompetitionLabel = (CusFntTextView) view.findViewById(R.id.itemSlidingCompetitionLabel);
                itemSlidingIcon = (ImageView) view.findViewById(R.id.itemSlidingIcon);
                itemSlidingCompetitionCaptain = (CusFntTextView) view.findViewById(R.id.itemSlidingCompetitionCaptain);
                itemSlidingCompetitionDelete = (CusFntTextView) view.findViewById(R.id.itemSlidingCompetitionDelete);

            }
        }
    }


    /**
     * Loads the group for the stored member and the intent's match id, then refreshes the whole
     * screen from the reply: exit visibility, the count label, the toolbar action, the hint popup,
     * the main button and a new adapter. It runs through the refresh layout and after a network
     * error.
     */
    private void getListApplyVatchData() {
        // Sign-in is checked by comparing the stored value with "未登录", which routes to goLogin;
        // the request below is still built afterwards.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {

            goLogin();
        }
        Intent intent = getIntent();
        // This local shadows the field of the same name; the intent's match id is sent as the
        // "groupid" parameter.
        String macthidas = intent.getStringExtra("matchid");
        // The intent's type is sent with the request; the reply's type then overwrites the field.
        type = intent.getStringExtra("type");

        Date d = new Date();
        // The timestamp has 14 digits; substring(4) drops the four year digits for the token,
        // leaving 10, while the full 14 are sent as "time".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // token = md5(salt + MMddHHmmss + member id)
        PostRequest post =
                OkGo.post("https://api.sportsapp.example/api/v2/group/getinfo")
                        .tag(this)
                        .params("mid", mid)
                        .params("type", type)
                        .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                        .params("time", sdf.format(d))
                        .params("groupid", macthidas)
                .params("deviceid", DeviceIDUtils.getDeviceId(this));
        post.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String>
                                          response) {
                Gson gson = new Gson();
                // Replaces the shared data even when the reply is an error, and the current
                // adapter keeps reading this object.
                mPartcipatData = gson.fromJson(response.body(), asdasdasdasData.class);
                refreshLayout.refreshComplete();
                Log.i("mPartcipatData:", mPartcipatData.toString());
                // Only error 0 updates the screen; any positive error shows the server message,
                // and error 9 also clears the login first.
                if (mPartcipatData.getError() == 0) {
                    if ("1".equals(mPartcipatData.getData().getStatus())) {
                        exit.setVisibility(View.GONE);
                    } else {
                        exit.setVisibility(View.VISIBLE);
                    }
                    // Shows current members out of the 12-player limit, for example 5 members
                    // gives "…5/12".
                    lable.setText("下拉刷新查看队友加入情况" + mPartcipatData.getData().getMembers().size() + "/12");
                    if ("y".equals(mPartcipatData.getData().getIsleader())) {
                        toolBarRightLabel.setVisibility(View.VISIBLE);
                    } else {
                        toolBarRightLabel.setVisibility(View.INVISIBLE);
                    }


                    // The server's group type picks the hint: "s" gets the solo or invite text and
                    // "m" gets the seven-player rule.
                    type = mPartcipatData.getData().getType();
                    if (!"".equals(type)) {
                        if ("".equals(type)) {
                            label = "若您是队员并且等待队长邀请，请点击「完成」按钮后在：我的-通知里等待邀请信息。";
                        }
                        if ("s".equals(type)) {
                            label = "可以邀请队友参与并匹配。或一人点击「开始匹配」由系统组队。";
                        }
                        if ("m".equals(type)) {
                            label = "组队参赛：队伍必须满7人才可组队报名参赛。";
                        }
                    } else {
                        label = "可以邀请队友参与并匹配。或一人点击「开始匹配」由系统组队。";
                    }

                    // The hint appears after every successful load unless the member is explicitly
                    // marked "n".
                    if (!"n".equals(mPartcipatData.getData().getIsleader())) {
                        dialog(label);
                    }


                    // Leader button text follows status: "1", "3" or "4" shows start matching, and
                    // anything else shows matching in progress. Non-leaders always get the leave
                    // button.
                    if ("y".equals(mPartcipatData.getData().getIsleader())) {
                        if ("1".equals(mPartcipatData.getData().getStatus())) {
                            activityPratYesBtn.setText("开始匹配");
                            activityPratYesBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiZhong));

                        } else if ("4".equals(mPartcipatData.getData().getStatus())) {
                            activityPratYesBtn.setText("开始匹配");
                            activityPratYesBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiZhong));

                        } else if ("3".equals(mPartcipatData.getData().getStatus())) {
                            activityPratYesBtn.setText("开始匹配");
                            activityPratYesBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiZhong));
                        } else {
                            activityPratYesBtn.setText("匹配中");
                            activityPratYesBtn.setBackgroundColor(getResources().getColor(R.color.color_DCDEE6));
                        }
                    } else {
                        activityPratYesBtn.setText("退出队伍");
                        activityPratYesBtn.setBackgroundColor(getResources().getColor(R.color.holo_red_light));
                    }
                    // A new adapter on each load makes the list reflect the freshly parsed
                    // members; the row click opens the position picker for that row.
                    mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
                    mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            add(position);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });

                } else if (mPartcipatData.getError() > 0) {
                    // Error 9 stores "未登录" under LZSNMID before opening login, so later requests
                    // also detect the logged-out state.
                    if (mPartcipatData.getError() == 9) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();

                        goLogin();
                    }
                    // Every positive error ends with the server's message as a toast, including
                    // error 9.
                    Toast.makeText(ParticipateCompetitionActivity.this, mPartcipatData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String>
                                        response) {
                super.onError(response);

            }

            @Override
            public void netErr() {
                super.netErr();
                // A network error issues the same load again straight away, and each later network
                // error repeats it.
                getListApplyVatchData();
            }
        });
    }

    /**
     * Asks the server to make leaderid the group's leader. On success the list reloads through
     * autoRefresh, and the server message is shown either way.
     */
    private void getChangeLeader(final String leaderid) {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Intent intent = getIntent();
        String macthidas = intent.getStringExtra("matchid");

        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        PostRequest post =
                OkGo.post("https://api.sportsapp.example/api/v2/group/change")
                        .tag(this)
                        .params("mid", mid)
                        .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                        .params("time", sdf.format(d))
                        .params("groupid", macthidas)
                        .params("leaderid", leaderid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this));
        post.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String>
                                          response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);
                // Unlike the other requests, a non-zero error here does no logout handling; it
                // only shows the message below.
                if (mSuccess.getError() == 0) {
                    refreshLayout.autoRefresh();

                }
                // Uses the application context with a long toast.
                Toast.makeText(ParticipateCompetitionActivity.this.getApplicationContext(), mSuccess.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String>
                                        response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // Retries the same leader change with the same member id.
                getChangeLeader(leaderid);
            }
        });
    }

    /**
     * Saves the signed-in member's two chosen position codes for this match, sent as "position"
     * and "positiont". The screen is not reloaded afterwards; the result message is shown as a
     * toast.
     */
    private void updateApplyPosition(String fPos, String sPos) {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        final Intent intent = getIntent();
        String macthidas = intent.getStringExtra("matchid");
        PostRequest post =
                OkGo.post("https://api.sportsapp.example/api/v1/member/updateapplyposition")
                        .tag(this)
                        .params("mid", mid)
                        .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                        .params("time", sdf.format(d))
                        .params("deviceid", DeviceIDUtils.getDeviceId(this))
                        .params("matchid", macthidas)
                        .params("position", fPos)
                .params("positiont", sPos);
        post.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String>
                                          response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);

                // Success only shows the message, so the roster keeps the old position text until
                // the next reload.
                if (mSuccess.getError() == 0) {
                    Toast.makeText(ParticipateCompetitionActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();


                } else if (mSuccess.getError() > 0) {
                    if (mSuccess.getError() == 9) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();

                        goLogin();
                    }
                    Toast.makeText(ParticipateCompetitionActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String>
                                        response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // A network error here reloads the group list instead of resending the position
                // update.
                getListApplyVatchData();
            }
        });
    }

    /**
     * Asks the server to start matching for this group; success opens StartPiPeiActivity and
     * finishes this screen.
     */
    private void startApplyMatch() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        final Intent intent = getIntent();
        String macthidas = intent.getStringExtra("matchid");
        PostRequest post =
                OkGo.post("https://api.sportsapp.example/api/v2/group/start")
                        .tag(this)
                        .params("mid", mid)
                        .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                        .params("time", sdf.format(d))
                        .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("groupid", macthidas);
        post.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String>
                                          response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);

                // finish follows startActivity, so back navigation from the matching screen skips
                // this roster.
                if (mSuccess.getError() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(ParticipateCompetitionActivity.this, StartPiPeiActivity.class);
                    startActivity(intent);
                    finish();
                } else if (mSuccess.getError() > 0) {
                    if (mSuccess.getError() == 9) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();

                        goLogin();
                    }
                    Toast.makeText(ParticipateCompetitionActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String>
                                        response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // A network error reloads the list rather than resending the start request.
                getListApplyVatchData();
            }
        });
    }

    /**
     * Removes the current member from the group. The leave button and the exit button both use it,
     * and success closes this screen.
     */
    private void stopApplyMatch() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        final Intent intent = getIntent();
        String macthidas = intent.getStringExtra("matchid");
        PostRequest post =
                OkGo.post("https://api.sportsapp.example/api/v2/group/exitmember")
                        .tag(this)
                        .params("mid", mid)
                        .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                        .params("time", sdf.format(d))
                        .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("groupid", macthidas);
        post.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String>
                                          response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);

                // Leaving finishes the screen with no confirmation step.
                if (mSuccess.getError() == 0) {
                    finish();
                } else if (mSuccess.getError() > 0) {
                    if (mSuccess.getError() == 9) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();
                        goLogin();
                    }
                    Toast.makeText(ParticipateCompetitionActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String>
                                        response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // Repeats the leave request after a network error.
                stopApplyMatch();
            }
        });
    }

    /**
     * Leader action that removes the member delmid from the group; success reloads the roster so
     * the row disappears.
     */
    private void delMemberApplyMatch(final String delmid) {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        final Intent intent = getIntent();
        String macthidas = intent.getStringExtra("matchid");
        PostRequest post =
                OkGo.post("https://api.sportsapp.example/api/v2/gteam/delmember")
                        .tag(this)
                        .params("mid", mid)
                        .params("delmid", delmid)
                        .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                        .params("time", sdf.format(d))
                        .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("groupid", macthidas);
        post.execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String>
                                          response) {
                Gson gson = new Gson();
                Success mSuccess = gson.fromJson(response.body(), Success.class);

                // The reload runs through autoRefresh, so the refresh header plays and
                // getListApplyVatchData rebuilds the adapter.
                if (mSuccess.getError() == 0) {
                    refreshLayout.autoRefresh();
                } else if (mSuccess.getError() > 0) {
                    if (mSuccess.getError() == 9) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID", "未登录");
                        editor.commit();
                        goLogin();
                    }
                    Toast.makeText(ParticipateCompetitionActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String>
                                        response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // Retries removing the same member after a network error.
                delMemberApplyMatch(delmid);
            }
        });
    }
}
