/*
 * Fills a month-style grid of day cells. The first start cells are blank offsets, followed by one
 * cell per entry of the Boolean list, numbered from 1. A true entry shows a dot on its day. Cell
 * backgrounds split around the day of the month read when the adapter is built: earlier days, that
 * day, and later days each get their own color. Views are reused through a ViewHolder kept in the
 * view's tag.
 */
package com.calvaza.dragonball.main.firstpage.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaza.dragonball.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSignInAdapter extends BaseAdapter {
    private Calendar now = Calendar.getInstance();
    String nowDate;
    /**
     * Day of the month at construction time. The highlight is placed by this number alone,
     * whatever month the list describes.
     */
    int dat;
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");

    private Context context = null;
    private List<Boolean> data = new ArrayList<>();
    /**
     * Number of leading blank cells before day 1; every grid position is shifted by this amount.
     */
    private int start = 0;

    public DateSignInAdapter(Context context, List<Boolean> data, int start) {
        nowDate = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        dat = now.get(Calendar.DAY_OF_MONTH);
        this.context = context;
        this.data = data;
        this.start = start;
    }

    @Override
    public int getCount() {
        // The count includes the blank cells, so 30 days with start 2 gives 32 cells. A null or
        // empty list gives 0, so no blank cells are drawn either.
        return data != null && data.size() > 0 ? data.size() + start : 0;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_date, null);
            viewHolder.btnDate = ((TextView) convertView.findViewById(R.id.btn_date));
            viewHolder.dot = ((TextView) convertView.findViewById(R.id.dot));
            viewHolder.ll = ((LinearLayout) convertView.findViewById(R.id.ll));
            convertView.setTag(viewHolder);
        } else viewHolder = ((ViewHolder) convertView.getTag());
        // Cells before start only hide the day text; the method returns before the background and
        // label code below.
        if (position < start) {
            viewHolder.btnDate.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.btnDate.setVisibility(View.VISIBLE);
            // Converts the grid position to a list index, so the first day cell reads data.get(0).
            int pos = position - start;
            if (data.get(pos)) {
                viewHolder.dot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dot.setVisibility(View.INVISIBLE);
            }

        }
        if (data == null || position < start) return convertView;
        // dat + start - 1 is today's grid position. With start 3 and dat 5, position 7 is today
        // and is labelled 5; positions 3 to 6 are earlier days and 8 onward are later days.
        if (position < dat + start - 1) {
            viewHolder.ll.setBackgroundColor(context.getResources().getColor(R.color.bga_adapter_divider));
        } else if (position == dat + start - 1) {
            viewHolder.ll.setBackgroundColor(context.getResources().getColor(R.color.loginLin));
        } else if (position > dat + start - 1) {
            viewHolder.ll.setBackgroundColor(context.getResources().getColor(R.color.umeng_white));
        }
        viewHolder.btnDate.setText((position - start + 1) + "");
        return convertView;
    }

    final class ViewHolder {
        TextView btnDate;
        TextView dot;
        LinearLayout ll;
    }
}
