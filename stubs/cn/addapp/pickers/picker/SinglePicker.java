// Stand-in for the AndroidPicker fork cn.addapp.pickers (not served): a bottom dialog listing the items; the user
// taps one and presses submit, and the listener gets its index and the item. (A list does not loop.)
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;

public class SinglePicker<T> extends WheelPicker {
    private final List<T> items;
    private int selectedIndex;
    private int itemWidth;
    private LineConfig lineConfig;
    private OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, T[] items) {
        super(activity);
        this.items = Arrays.asList(items);
    }

    /** An index outside the items is ignored. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
    }

    /** In dp. */
    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setLineConfig(LineConfig config) {
        lineConfig = config;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        final ListView list = new ListView(activity);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
                view.setText(String.valueOf(items.get(position)));
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                view.setPadding(0, dp(10), 0, dp(10));
                view.setTextColor(position == selectedIndex ? selectedTextColor : unSelectedTextColor);
                return view;
            }
        };
        list.setAdapter(adapter);
        if (lineConfig != null) {
            int inset = itemWidth > 0 ? (int) (dp(itemWidth) * lineConfig.getRatio()) : 0;
            list.setDivider(new InsetDrawable(new ColorDrawable(lineConfig.getColorWithAlpha()), inset, 0, inset, 0));
            list.setDividerHeight(1);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
        list.setSelection(selectedIndex);
        FrameLayout box = new FrameLayout(activity);
        box.addView(list, new FrameLayout.LayoutParams(itemWidth > 0 ? dp(itemWidth) : ViewGroup.LayoutParams.MATCH_PARENT,
                dp(Math.min(items.size(), 5) * 44), Gravity.CENTER_HORIZONTAL));
        return box;
    }

    @Override
    protected void onSubmit() {
        if (listener != null && !items.isEmpty()) {
            listener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
