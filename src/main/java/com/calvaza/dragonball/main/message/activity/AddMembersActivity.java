/*
 * Lets the user pick contacts from their relation list and add them to a team whose id arrives in
 * the "testIntent" extra. onResume loads the list through registered, which builds a
 * SelectAdapter; tapping a row or its checkbox toggles a position-keyed selection and updates the
 * count label. The confirm button sends the selected mids to the addmember endpoint and closes on
 * success, while the fab shrinks the list to the current selection. Both buttons do nothing until
 * the first list response has created the adapter, and each onResume builds a new adapter,
 * dropping any selection.
 */
package com.calvaza.dragonball.main.message.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.DividerItemDecoration;
import com.calvaza.dragonball.model.firstpage.ContantsData;
import com.calvaza.dragonball.model.firstpage.ConversationListData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ImageUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddMembersActivity extends BaseActivity {
    /**
     * Set from the response, but the rows shown come from the adapter's own mList, which the fab
     * can replace independently.
     */
    private List<ConversationListData.DataBean> mList = new ArrayList<>();
    private TextView selectedCountText;
    private TextView activityCheckBoxConversationListBack;
    private Button activityCheckBoxConversationListBtn;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    SelectAdapter mAdapter;
    private String teamid;
    private SharedPreferences mSharedPreferences;
    private ConversationListData mConversationListData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_members2);
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        // Read once when the activity is created and sent unchanged as the teamid parameter in
        // addMembers.
        teamid = getIntent().getStringExtra("testIntent");
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        selectedCountText = (TextView) findViewById(R.id.tab);
        activityCheckBoxConversationListBack = (TextView) findViewById(R.id.activityCheckBoxConversationListBack);
        activityCheckBoxConversationListBtn = (Button) findViewById(R.id.activityCheckBoxConversationListBtn);
        Button fab = (Button) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter == null) return; // the list has not arrived
                // Replaces the adapter's rows with just the checked entries and clears the
                // selection, because positions from the old list no longer match the shorter one;
                // the count label resets as well.
                mAdapter.updateDataSet(mAdapter.getSelectedItem());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setItemDecoration();
        activityCheckBoxConversationListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activityCheckBoxConversationListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter == null) return; // the list has not arrived
                addMembers();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on the first show and on every return, so the list and adapter are rebuilt each
        // time and any selection or fab filtering is lost.
        super.onResume();
        registered();
    }

    private void setItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST);
        recyclerView.addItemDecoration(itemDecoration);
    }


    private void registered() {
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        // Signed like the other requests: md5 of the salt, the time string without its four-digit
        // year, and mid, with both values taken from the one Date d.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.example/api/v2/gteam/listrelation")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_API_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mConversationListData = gson.fromJson(response.body(), ConversationListData.class);
                        // A null data list would make the SelectAdapter constructor throw, so the
                        // server message is shown instead and any earlier adapter stays in place.
                        if (mConversationListData.getData() == null) {
                            Toast.makeText(AddMembersActivity.this, mConversationListData.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mList = mConversationListData.getData();
                        mAdapter = new SelectAdapter(mConversationListData.getData());
                        recyclerView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // A network failure resends the list request with a fresh timestamp and
                        // token.
                        registered();
                    }
                });
    }

    private void addMembers() {
        final String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String s = mAdapter.getSelectedItemId() + "";
        OkGo.<String>post("https://api.example/api/v2/gteam/addmember")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_API_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("teamid", teamid)
                .addUrlParams("mids[]", mAdapter.getSelectedItemId())
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ContantsData mContantsData = gson.fromJson(response.body(), ContantsData.class);
                        // Success shows the server message and closes; code 9 also resets the
                        // stored id and goes to login, and every non-zero code shows the message.
                        if (mContantsData.getError() == 0) {
                            Toast.makeText(AddMembersActivity.this, mContantsData.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            if (mContantsData.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(AddMembersActivity.this, mContantsData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // After the base handling, the add is retried with a new timestamp and
                        // whatever is selected at retry time.
                        super.netErr();
                        addMembers();
                    }
                });
    }

    /**
     * Multi-select list of contacts: the checked state lives in a position-keyed array, so any
     * change to the row list must also reset that array.
     */
    public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ConversationListData.DataBean> mList = new ArrayList<ConversationListData.DataBean>();

        /**
         * Checked state keyed by row position; SparseBooleanArray.get returns false for positions
         * never stored, so rows that were never touched count as unchecked.
         */
        private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
        private boolean mIsSelectable = false;

        public SelectAdapter(List<ConversationListData.DataBean> list) {
            // Rejects a null list so the scans and bindings below always have a list to index.
            if (list == null) {
                throw new IllegalArgumentException("model Data must not be null");
            }
            mList = list;
        }

        public void updateDataSet(List<ConversationListData.DataBean> list) {
            this.mList = list;
            // A fresh array rather than reusing the old one, since stored positions refer to the
            // previous list; e.g. after keeping rows 1 and 3 of five, the kept rows become
            // positions 0 and 1.
            this.mSelectedPositions = new SparseBooleanArray();
            selectedCountText.setText("已选择0项");
        }

        /**
         * Scans every position in order, so the result keeps list order; checks at positions 0 and
         * 2 of three rows return those two entries.
         */
        public List<ConversationListData.DataBean> getSelectedItem() {
            List<ConversationListData.DataBean> selectList = new ArrayList<ConversationListData.DataBean>();
            for (int i = 0; i < mList.size(); i++) {
                if (isItemChecked(i))
                    selectList.add(mList.get(i));
            }
            return selectList;
        }

        /**
         * Same scan as getSelectedItem, but it returns each mid as a string for the mids[]
         * parameter.
         */
        public List<String> getSelectedItemId() {
            List<String> selectList = new ArrayList<String>();
            for (int i = 0; i < mList.size(); i++) {
                if (isItemChecked(i))
                    selectList.add(mList.get(i).getMid() + "");
            }
            return selectList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_checkbox_conversation_list, viewGroup, false);
            return new ListItemViewHolder(itemView);
        }

        private void setItemChecked(int position, boolean isChecked) {
            mSelectedPositions.put(position, isChecked);
        }

        private boolean isItemChecked(int position) {
            return mSelectedPositions.get(position);
        }

        private boolean isSelectable() {
            return mIsSelectable;
        }

        private void setSelectable(boolean selectable) {
            mIsSelectable = selectable;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            ((ListItemViewHolder) holder).itemConversationListName.setText(mList.get(i).getName());
            // The icon is loaded at 40x40 through ImageUtils, matching the conversation list rows.
            ImageUtils.disPlayImage(((ListItemViewHolder) holder).itemConversationListIcon, mList.get(i).getIcon(), 40, 40);
            ((ListItemViewHolder) holder).checkBox.setChecked(isItemChecked(i));
            ((ListItemViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the position captured at bind time; no notifyItemChanged is needed
                    // because the CheckBox has already switched its own displayed state before
                    // this listener runs.
                    if (isItemChecked(i))
                        setItemChecked(i, false);
                    else
                        setItemChecked(i, true);
                    // The count is rebuilt by rescanning the whole list rather than kept as a
                    // running total.
                    selectedCountText.setText("已选择" + getSelectedItem().size() + "项");
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on the row outside the checkbox toggles the same state, then
                    // notifyItemChanged rebinds the row so the checkbox shows the new value.
                    if (isItemChecked(i))
                        setItemChecked(i, false);
                    else
                        setItemChecked(i, true);
                    notifyItemChanged(i);
                    selectedCountText.setText("已选择" + getSelectedItem().size() + "项");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero for a null list, such as one passed to updateDataSet.
            return mList == null ? 0 : mList.size();
        }

        /**
         * Holds the name, icon and checkbox views of one row; onBindViewHolder casts every holder
         * to this type.
         */
        public class ListItemViewHolder extends RecyclerView.ViewHolder {
            TextView itemConversationListName;
            ImageView itemConversationListIcon;
            CheckBox checkBox;

            ListItemViewHolder(View view) {
                super(view);
                itemConversationListName = (TextView) view.findViewById(R.id.itemConversationListName);
                itemConversationListIcon = (ImageView) view.findViewById(R.id.itemConversationListIcon);
                checkBox = (CheckBox) view.findViewById(R.id.select_checkbox);
            }
        }
    }
}
