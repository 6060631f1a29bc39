/*
 * Lists place search results, showing each result's city title and county address, and marks one
 * chosen result with a check icon and a selected background. The list starts empty and is filled
 * by setPois. getSelectedPoi converts the chosen PoiSearchData into a PoiInfo through toPoiInfo.
 * Rows reuse the place list layout and look up their child views through ViewUtils.findView.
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
import com.solrerio.uweather.data.PoiSearchData;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索列表 适配器
 * 
 */
public final class PoiSearchAdapter extends BaseAdapter {
    private ArrayList<PoiSearchData> pois = new ArrayList<PoiSearchData>();

    private Context context;

    /**
     * Defaults to 0, so after the first setPois the top result is already marked and is what
     * getSelectedPoi returns.
     */
    private int selectedIndex;

    public PoiSearchAdapter (Context context) {
        this.context = context;
    }

    /** 获取选中的地点 */
    public PoiInfo getSelectedPoi () {
        PoiInfo poi = null;
        // An empty list or an index at or beyond the size gives null instead of a conversion.
        if (pois != null && pois.size() > selectedIndex && pois.size() != 0) {
            poi = pois.get(selectedIndex).toPoiInfo();
        }
        return poi;
    }

    /** 设置选中 */
    public void setSelectedIndex (int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /** 设置地点 */
    public void setPois (List<PoiSearchData> pois) {
        // A null list is ignored, which leaves the old results in place and skips the redraw.
        if (pois != null) {
            this.pois.clear();
            this.pois.addAll(pois);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount () {
        return pois == null ? 0 : pois.size();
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

        // Title and address come from the search result's city and county fields, not from a
        // PoiInfo.
        PoiSearchData poi = pois.get(position);
        titleView.setText(poi.getCityTitle());
        addressView.setText(poi.getCountyAddress());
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
