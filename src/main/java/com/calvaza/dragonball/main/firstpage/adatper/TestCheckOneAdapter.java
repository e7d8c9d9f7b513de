/*
 * Shows friends with avatar, name and a check box, and allows at most one checked row.
 * checkedPosition decides how rows are drawn, and friendmid carries the chosen friend's mid to
 * whoever reads the public field. Each check change updates both values together and refreshes the
 * list, so only the selected row stays checked.
 */
package com.calvaza.dragonball.main.firstpage.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.model.firstpage.AddMemberData;

import java.util.List;

/**
 * 好友单选列表：勾选一行即选中该好友（friendmid 为其 mid），同时取消其它行；未选时 friendmid 为 ""。
 */
public class TestCheckOneAdapter extends BaseAdapter {

    /**
     * Public and read directly by callers. It is "" whenever checkedPosition is -1; otherwise it
     * holds the mid of the friend at checkedPosition, as a string.
     */
    public String friendmid = "";
    private int checkedPosition = -1;
    private final Context context;
    private final List<AddMemberData.DataBean> list;

    public TestCheckOneAdapter(Context context, List<AddMemberData.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_checkbox_conversation_list, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.itemConversationListName);
            holder.icon = (ImageView) convertView.findViewById(R.id.itemConversationListIcon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the listener built below records the mid of this row's friend.
        final AddMemberData.DataBean friend = list.get(position);
        holder.name.setText(friend.getName());
        // The default avatar shows while the friend's icon loads.
        Glide.with(context).load(friend.getIcon()).placeholder(R.drawable.em_default_avatar).into(holder.icon);
        // Detached before setChecked so that binding a recycled row does not fire the previous
        // row's listener and change the selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(position == checkedPosition);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: checking row 3 sets checkedPosition to 3 and friendmid to that friend's
                // mid, so mid 42 becomes "42". Unchecking row 3 resets both values, while
                // unchecking any other row leaves them unchanged.
                if (isChecked) {
                    checkedPosition = position;
                    friendmid = "" + friend.getMid();
                } else if (position == checkedPosition) {
                    checkedPosition = -1;
                    friendmid = "";
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Kept as the row tag so recycled views reuse the children already looked up.
     */
    public class ViewHolder {
        public CheckBox checkBox;
        TextView name;
        ImageView icon;
    }
}
