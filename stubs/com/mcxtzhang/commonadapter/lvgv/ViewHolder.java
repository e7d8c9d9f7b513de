// Stand-in for base-adapter (not served): one row's view and the views found in it.
package com.mcxtzhang.commonadapter.lvgv;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or a new one with a freshly inflated row. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutId);
    }

    private View view(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) view(viewId)).setText(text);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        view(viewId).setOnClickListener(listener);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }
}
