/*
 * Binds a list to rows made of a label and a check box, with at most one row checked at a time.
 * The selection lives in selectPosition: getView draws each row from it, and each box's listener
 * updates it and refreshes the list. Subclasses reuse the layout and selection logic by passing
 * another element type through the protected constructor and overriding nameAt.
 */
package com.calvaza.dragonball.main.firstpage.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.model.firstpage.TestCheckBean;

import java.util.List;

/**
 * 单选列表：每行一个理由和一个勾选框，同一时间至多勾选一行（-1 = 未选）。
 * 行点击时由调用方 toggle 该行的 checkBox（ViewHolder 存在 convertView 的 tag 里）。
 * 最佳球员列表（main.me.adapter.ReportCheckOneAdapter）也用它，只是每行显示队员名字。
 */
public class ReportCheckOneAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Typed as List<?> so subclasses can pass other element types; nameAt does the cast.
     */
    private final List<?> list;
    private int selectPosition = -1;

    public ReportCheckOneAdapter(Context context, List<TestCheckBean> list) {
        this(list, context);
    }

    /**
     * Takes its arguments in the reverse order of the public constructor, because both would
     * otherwise erase to the same (Context, List) signature.
     */
    protected ReportCheckOneAdapter(List<?> list, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /** 该行显示的文字 */
    protected String nameAt(int position) {
        // Assumes TestCheckBean elements, so a subclass built on another element type must
        // override this or the cast fails.
        return ((TestCheckBean) list.get(position)).getName();
    }

    public int getSelectPosition() {
        return selectPosition;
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
            convertView = inflater.inflate(R.layout.item_report_check, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.itemReportCheckName);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemReportCheckBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(nameAt(position));
        // The listener is detached before setChecked because a recycled row still carries the
        // listener of its previous position, which would otherwise rewrite selectPosition while
        // the row is being bound.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(position == selectPosition);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: row 2 is selected and row 5 gets checked, so selectPosition becomes 5
                // and the refresh redraws row 2 unchecked. Unchecking a row that is not the
                // selected one changes nothing.
                if (isChecked) {
                    selectPosition = position;
                } else if (selectPosition == position) {
                    selectPosition = -1;
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Stored as the row view's tag, so recycled rows skip findViewById and callers can reach the
     * check box.
     */
    public class ViewHolder {
        public TextView name;
        public CheckBox checkBox;
    }
}
