/*
 * Fetches the user's group contact relations from a remote API and shows them as a multi-select
 * checklist. onCreate loads the "LZSN" preferences and starts getContacts, which signs the request
 * with an MD5 token built from the stored mid and the current time. On a zero error code the
 * response data backs a MulAdapter, whose position-keyed selection map is toggled by row clicks
 * and read back when rows are drawn. Error code 9 replaces the stored mid with a logged-out marker
 * and routes to login, and network failures rerun the request.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.firstpage.ContantsData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GroupContactsActivity extends BaseActivity {
    /**
     * Holds the preferences where the user's mid is kept under "LZSNMID"; it is read to build each
     * request and rewritten on error 9.
     */
    private SharedPreferences mSharedPreferences;
    private ListView listView;
    /**
     * Assigned only in the success callback, so it stays null until a response with error 0
     * arrives.
     */
    MulAdapter adapter;
    ArrayList<String> listStr = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_contacts);
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        getContacts();
        listView = (ListView) findViewById(R.id.list);
    }

    private void getContacts() {
        /*
        mid	String	是	用户mid
        token	String	是	用户token(前缀加时间拼接md5)
        time	String	是	时间
        deviceid	String	是 	硬件设备id
        */
        String mid = mSharedPreferences.getString("LZSNMID", "");
        // A mid equal to the logged-out marker written on error 9 sends the user to login; the
        // request is still built and sent afterwards.
        if (mid.equals("未登录")) {
            goLogin();
        }
        // One Date is formatted twice, so the time parameter and the token describe the same
        // instant.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The token is the MD5 of a fixed prefix, then the timestamp without its first four
        // characters (the year), then the mid, in that order; the full fourteen-digit timestamp is
        // sent separately as time.
        OkGo.<String>post("https://api.sample-host.example/api/v2/gteam/listrelation")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ContantsData mContantsData = gson.fromJson(response.body(), ContantsData.class);
                        // Error 0 means success; the listener is created first but installed only
                        // after the adapter, because it writes into the adapter's selection map.
                        if (mContantsData.getError() == 0) {
                            AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The tag is the ViewHolder stored in getView, so the clicked
                                    // row's checkbox is reached directly; its new state is saved
                                    // under the row position so a recycled view cannot lose it.
                                    MulAdapter.ViewHolder viewHolder = (MulAdapter.ViewHolder) view.getTag();
                                    viewHolder.activityGroupConstantCheckBox.toggle();
                                    adapter.getIsSelected().put(position, viewHolder.activityGroupConstantCheckBox.isChecked());
                                }
                            };
                            adapter = new MulAdapter(GroupContactsActivity.this,mContantsData.getData());
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(listItemClickListener);
                        } else if (9 == mContantsData.getError()) {
                            Toast.makeText(GroupContactsActivity.this, mContantsData.getMsg(), Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            // commit writes synchronously, so the marker is saved before goLogin
                            // runs.
                            editor.commit();
                            goLogin();
                        } else {
                            Toast.makeText(GroupContactsActivity.this, mContantsData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // After the base handling, the whole request is sent again with a fresh
                        // timestamp and token.
                        getContacts();
                    }
                });
    }

    /**
     * Pairs the contact list with a map from row position to checked state.
     */
    public class MulAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Context context;
        /**
         * Keyed by list position rather than by contact, so it matches the data only while the
         * list keeps its order and size.
         */
        private HashMap<Integer, Boolean> isSelected;
        private List<ContantsData.DataBean> list;

        public MulAdapter(Context context, List<ContantsData.DataBean> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
            isSelected = new HashMap<Integer, Boolean>();
            initData();
        }

        /**
         * Seeds every position with false; getView unboxes map values, so each position from 0 to
         * size minus one needs an entry.
         */
        private void initData() {
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated and looked up only when no recycled view is passed; otherwise the
            // holder cached in the tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_group_contants_item, null);
                holder = new ViewHolder();
                holder.activityGroupConstantName = (TextView) convertView.findViewById(R.id.activityGroupConstantName);
                holder.activityGroupConstantIcon = (ImageView) convertView.findViewById(R.id.activityGroupConstantIcon);
                holder.activityGroupConstantCheckBox = (CheckBox) convertView.findViewById(R.id.activityGroupConstantCheckBox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.activityGroupConstantName.setText(list.get(position).getName());
            // The checked state comes from the map, not from the recycled view, so a reused row
            // shows its own selection.
            holder.activityGroupConstantCheckBox.setChecked(getIsSelected().get(position));
            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        /**
         * A replacement map must hold an entry for every position, or unboxing a missing value in
         * getView throws.
         */
        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }

        /**
         * Caches a row's child views; the click listener reaches it through the row view's tag.
         */
        public class ViewHolder {
            TextView activityGroupConstantName;
            ImageView activityGroupConstantIcon;
            CheckBox activityGroupConstantCheckBox;
        }
    }
}
