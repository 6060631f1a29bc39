/*
 * Shows a list of places, each with its name and address, and marks one as chosen with a visible
 * check icon and a selected background. The adapter keeps its own list of the places, so adding to
 * or removing from the caller's list has no effect until setPois is called. setSelectedIndex and
 * setPois both redraw the list, and getSelectedPoi returns the place at the current index.
 */
package com.solrerio.uweather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrerio.uweather.R;
import com.solrerio.uweather.data.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点列表 适配器
 * 
 * 
 */
public final class PoiListAdapter extends BaseAdapter {
    private ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
    /**
     * Starts at 0, so the first place shows as selected before setSelectedIndex is ever called.
     */
    private int selectedIndex;
    private Context context;

    /**
     * The list passed in must not be null, since addAll is called on it directly.
     */
    public PoiListAdapter (Context context, List<PoiInfo> poi) {
        pois.addAll(poi);
        this.context = context;
    }

    /** 获取选中的地点 */
    public PoiInfo getSelectedPoi () {
        PoiInfo poi = null;
        // Gives null for an empty list or an index at or past the end, for example size 3 with
        // index 3.
        if (pois != null && pois.size() > selectedIndex && pois.size() != 0) {
            poi = pois.get(selectedIndex);
        }
        return poi;
    }

    /** 设置选中 */
    public void setSelectedIndex (int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount () {
        return pois == null ? 0 : pois.size();
    }

    /** 更新数据 */
    public void setPois (List<PoiInfo> pois) {
        // Clearing first means a null argument empties the list instead of keeping the old places.
        this.pois.clear();
        if (pois != null) {
            this.pois.addAll(pois);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem (int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poi_search, parent, false);
        }
        TextView titleView = ViewUtils.findView(convertView, R.id.title);
        TextView addressView = ViewUtils.findView(convertView, R.id.address);
        ImageView checkView = ViewUtils.findView(convertView, R.id.check);
        RelativeLayout poiLayout = ViewUtils.findView(convertView, R.id.poi_layout);

        // Selection is drawn by comparing position with selectedIndex on each bind, so reused rows
        // always get their check icon and background reset.
        PoiInfo poi = pois.get(position);
        titleView.setText(poi.getName());
        addressView.setText(poi.getAddress());
        if (selectedIndex == position) {
            checkView.setVisibility(View.VISIBLE);
            poiLayout.setBackgroundResource(R.color.item_selected_selector);
        } else {
            checkView.setVisibility(View.GONE);
            poiLayout.setBackgroundResource(R.color.item_selector);
        }
        return convertView;
    }
}
