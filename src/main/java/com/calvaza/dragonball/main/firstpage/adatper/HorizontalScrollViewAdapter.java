/*
 * Builds item views for a horizontal gallery of matches, one per InfoBean in the list it is given.
 * It has the usual adapter methods but extends no adapter class, so whatever lays the items out
 * must call getCount and getView itself. Each item is inflated once from frag_first_gallery_item,
 * and its child views are cached in a ViewHolder stored as the view's tag. Every getView call
 * rewrites four text fields from the item at that position.
 */
package com.calvaza.dragonball.main.firstpage.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.model.firstpage.DayProcessData;

import java.util.List;

public class HorizontalScrollViewAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, as passed in. getCount treats null as empty, but getItem and getView
     * index into the list directly.
     */
    private List<DayProcessData.DataBean.InfoBean> mDatas;

    public HorizontalScrollViewAdapter(Context context, List<DayProcessData.DataBean.InfoBean> mDatas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public int getCount() {
        // A null list reports zero items, so a caller looping up to getCount never reaches the
        // indexing methods.
        return mDatas != null ? mDatas.size() : 0;
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids are stable only while the list order does not
        // change.
        return position;
    }

    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent and false takes layout params from the parent without
            // attaching the view; the caller adds it.
            convertView = mInflater.inflate(
                    R.layout.frag_first_gallery_item, parent, false);
            viewHolder.mImg = (ImageView) convertView
                    .findViewById(R.id.id_index_gallery_item_image);
            viewHolder.fragFirstPageGalleryItemMatchTime = (TextView) convertView.findViewById(R.id.fragFirstPageGalleryItemMatchTime);
            viewHolder.fragFirstPageGalleryItemRegion = (TextView) convertView.findViewById(R.id.fragFirstPageGalleryItemRegion);
            viewHolder.fragFirstPageGalleryItemHomeName = (TextView) convertView.findViewById(R.id.fragFirstPageGalleryItemHomeName);
            viewHolder.fragFirstPageGalleryItemAwayName = (TextView) convertView.findViewById(R.id.fragFirstPageGalleryItemAwayName);
            viewHolder.fragFirstPageGalleryItemMatchLevel = (TextView) convertView.findViewById(R.id.fragFirstPageGalleryItemMatchLevel);
            viewHolder.activity_grallery = (LinearLayout) convertView.findViewById(R.id.activity_grallery);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every call, not only on inflation, so a reused view shows the current
        // item. Position must lie within 0 to getCount() - 1.
        viewHolder.fragFirstPageGalleryItemRegion.setText(mDatas.get(position).getRegion());
        // The A-side name goes to the home label and the B-side name to the away label.
        viewHolder.fragFirstPageGalleryItemHomeName.setText(mDatas.get(position).getAname());
        viewHolder.fragFirstPageGalleryItemAwayName.setText(mDatas.get(position).getBname());
        viewHolder.fragFirstPageGalleryItemMatchLevel.setText(mDatas.get(position).getGameval());

        return convertView;
    }

    /**
     * Caches the child view lookups so reused views skip findViewById.
     */
    private class ViewHolder {
        ImageView mImg;
        TextView fragFirstPageGalleryItemMatchTime;
        TextView fragFirstPageGalleryItemRegion;
        TextView fragFirstPageGalleryItemHomeName;
        TextView fragFirstPageGalleryItemMatchLevel;
        TextView fragFirstPageGalleryItemAwayName;
        LinearLayout activity_grallery;

    }

}
