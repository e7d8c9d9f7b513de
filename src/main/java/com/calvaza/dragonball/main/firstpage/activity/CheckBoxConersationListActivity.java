/*
 * Shows the signed-in member's relation list as a checkable list and posts the checked members'
 * ids to create a group. onResume calls registered(), which fetches the list, builds a fresh
 * SelectAdapter around it and caches each member's name and icon in UserCacheManager. Because the
 * adapter is replaced on every resume, checks made earlier are lost when the screen comes back.
 * SelectAdapter stores check state by row position in a SparseBooleanArray and writes the running
 * count into selectedCountView, a view owned by the outer activity. The create button and the fab
 * both need an adapter, so they do nothing until the first list response has arrived.
 */
package com.calvaza.dragonball.main.firstpage.activity;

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
import com.hyphenate.cache.UserCacheManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description:多选
 */

public class CheckBoxConersationListActivity extends BaseActivity {
    RecyclerView recyclerView;
    private TextView selectedCountView;
    private TextView activityCheckBoxConversationListBack;
    private Button activityCheckBoxConversationListBtn;
    LinearLayoutManager layoutManager;
    /**
     * Null until the first successful list response; both click handlers test it before use.
     */
    SelectAdapter mAdapter;
    private SharedPreferences mSharedPreferences;
    private ConversationListData mConversationListData;
    /**
     * Assigned the same list the adapter is built with, but the adapter keeps its own reference,
     * so SelectAdapter.updateDataSet does not change this field.
     */
    private List<ConversationListData.DataBean> mList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_box_conersation_list);
        // The LZSNMID key in this preferences file holds the member id, or the sentinel written
        // when the server answers with error 9.
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        initView();
        initData();

    }

    private void initView() {
        recyclerView = ((RecyclerView) findViewById(R.id.recyclerview));
        selectedCountView = ((TextView) findViewById(R.id.tab));
        activityCheckBoxConversationListBack = (TextView) findViewById(R.id.activityCheckBoxConversationListBack);
        activityCheckBoxConversationListBtn = (Button) findViewById(R.id.activityCheckBoxConversationListBtn);
        Button fab = (Button) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Narrows the list to the checked rows only: the selected items become the new
                // data set and every check is cleared. For example, checking rows 1 and 3 of five
                // leaves a two-row list with nothing checked. notifyDataSetChanged is needed
                // because updateDataSet only swaps the data.
                if (mAdapter == null) return;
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
                // Taps before the list has loaded are ignored, since createNewGroup reads the
                // selection from mAdapter.
                if (mAdapter == null) return;
                createNewGroup();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume rather than once in onCreate.
        registered();
    }

    private void setItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST);
        recyclerView.addItemDecoration(itemDecoration);
    }


    private void registered() {
        // Falls back to an empty string when no id has been stored.
        String mid = mSharedPreferences.getString("LZSNMID", "");

        if (mid.equals("未登录")) {
            goLogin();
        }
        // One Date feeds both the token and the time parameter, so both describe the same instant.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is the MD5 of a fixed prefix, then the timestamp without its four year digits
        // (MMddHHmmss), then the mid. The time parameter carries the full yyyyMMddHHmmss string.
        OkGo.<String>post("https://api.appserver.example/api/v2/gteam/listrelation")//
                .tag(this)//
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(CheckBoxConersationListActivity.this))
                .execute(new MyStringCallBack(CheckBoxConersationListActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mConversationListData = gson.fromJson(response.body(), ConversationListData.class);
                        // Only error 0 replaces the list; any other code leaves the screen
                        // unchanged and shows no message.
                        if (mConversationListData.getError() == 0) {
                            mList = mConversationListData.getData();
                            mAdapter = new SelectAdapter(mConversationListData.getData());
                            recyclerView.setAdapter(mAdapter);
                            for (int i = 0; i < mConversationListData.getData().size(); i++) {
                                // Each member's name and icon are cached under the key "m"
                                // followed by the mid.
                                UserCacheManager.save("m"+mConversationListData.getData().get(i).getMid(),mConversationListData.getData().get(i).getName(),mConversationListData.getData().get(i).getIcon());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // A network failure reissues the same request, with a new timestamp and
                        // token.
                        CheckBoxConersationListActivity.this.registered();
                    }
                });
    }

    private void createNewGroup() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String s = ""+mAdapter.getSelectedItemId();
        OkGo.<String>post("https://api.appserver.example/api/v2/gteam/creat")//
                .tag(this)//
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .addUrlParams("mids[]", mAdapter.getSelectedItemId())
                .params("deviceid", DeviceIDUtils.getDeviceId(CheckBoxConersationListActivity.this))
                .execute(new MyStringCallBack(CheckBoxConersationListActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ContantsData mContantsData = gson.fromJson(response.body(), ContantsData.class);
                        // On success the server message is shown and the screen closes.
                        if (mContantsData.getError() == 0) {
                            Toast.makeText(CheckBoxConersationListActivity.this, mContantsData.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (9 == mContantsData.getError()) {
                            Toast.makeText(CheckBoxConersationListActivity.this, mContantsData.getMsg(), Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                        } else {
                            Toast.makeText(CheckBoxConersationListActivity.this, mContantsData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Retries the whole request after the base class has handled the failure.
                        createNewGroup();
                    }
                });
    }


    /**
     * Keeps check state apart from the data: mSelectedPositions maps a row position to a checked
     * flag. Whenever the list is replaced, the map must be replaced too, which updateDataSet does.
     */
    public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private List<ConversationListData.DataBean> mList = new ArrayList<>();
        private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
        private boolean mIsSelectable = false;

        public SelectAdapter(List<ConversationListData.DataBean> list) {
            super();
            // Rejecting null here lets getSelectedItem and onBindViewHolder index mList directly.
            if (list == null) {
                throw new IllegalArgumentException("model Data must not be null");
            }
            this.mList = list;
        }

        public void updateDataSet(List<ConversationListData.DataBean> list) {
            this.mList = list;
            this.mSelectedPositions = new SparseBooleanArray();
            // Resets the shared counter text so it matches the now empty selection.
            selectedCountView.setText("已选择0项");
        }

        /**
         * Walks every position and keeps those whose flag is true; the size of this list is the
         * number shown in the counter.
         */
        public List<ConversationListData.DataBean> getSelectedItem() {

            final List<ConversationListData.DataBean> selectList = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (isItemChecked(i)) {
                    selectList.add(mList.get(i));
                }
            }
            return selectList;
        }
        /**
         * Same walk as getSelectedItem, but it returns each checked row's mid converted to a
         * String.
         */
        public List<String> getSelectedItemId() {

            final List<String> selectList = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (isItemChecked(i)) {
                    selectList.add(""+mList.get(i).getMid());
                }
            }

            return selectList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_checkbox_conversation_list, viewGroup, false);
            return new ListItemViewHolder(itemView);
        }

        private void setItemChecked(int position, boolean isChecked) {
            mSelectedPositions.put(position, isChecked);
        }

        private boolean isItemChecked(int position) {
            // SparseBooleanArray.get returns false for a position that was never put, so rows
            // start unchecked without any setup.
            return mSelectedPositions.get(position);
        }

        private boolean isSelectable() {
            return mIsSelectable;
        }

        private void setSelectable(boolean selectable) {
            mIsSelectable = selectable;
        }


        /**
         * Each bind reapplies the stored flag to the recycled CheckBox, so a view reused for
         * another row shows that row's state rather than the previous one.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ((ListItemViewHolder) holder).itemConversationListName.setText(mList.get(position).getName());
            //用户头像处理
            ImageUtils.disPlayImage(((ListItemViewHolder) holder).itemConversationListIcon,mList.get(position).getIcon(), 40, 40);

            ((ListItemViewHolder) holder).checkBox.setChecked(isItemChecked(position));
            ((ListItemViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself on click, so only the stored flag is
                    // flipped and no rebind is requested.
                    if (isItemChecked(position)) {
                        setItemChecked(position, false);
                    } else {
                        setItemChecked(position, true);
                    }

                    // The count comes from a full scan of the rows; with 2 of 10 checked the
                    // counter shows 2.
                    selectedCountView.setText("已选择" + getSelectedItem().size() + "项");
                }
            });
            ((ListItemViewHolder) holder).itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isItemChecked(position)) {
                                setItemChecked(position, false);
                            } else {
                                setItemChecked(position, true);
                            }
                            // A tap on the row body does not touch the CheckBox, so the row is
                            // rebound to redraw the box from the stored flag.
                            notifyItemChanged(position);
                            selectedCountView.setText("已选择" + getSelectedItem().size() + "项");
                        }
                    }
            );
        }

        @Override
        public int getItemCount() {
            // mList can be null only if updateDataSet was given null, since the constructor
            // rejects it.
            return mList == null ? 0 : mList.size();
        }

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
