/*
 * Binds rows that each show one drawable and one label, taken from two parallel collections at the
 * same position. The row count comes from icons, so labels must be at least as long as icons.
 * getItem returns the drawable rather than the label. Child views are found through
 * ViewUtils.findView, which caches them in the row's tag.
 */
package com.solrerio.uweather.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.uweather.R;

import java.util.ArrayList;

/**
 * 图标文本列表适配器
 * 
 */
public final class IconLabelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Drawable> icons;
    String[] labels;

    public IconLabelAdapter (Context context, ArrayList<Drawable> icons, String[] labels) {
        this.icons = icons;
        this.labels = labels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount () {
        return icons.size();
    }

    @Override
    public Object getItem (int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated against parent without attaching it, so the layout's own params
            // are kept.
            convertView = inflater.inflate(R.layout.item_iconlabel, parent, false);
        }
        ImageView iconView = ViewUtils.findView(convertView, R.id.icon);
        TextView labelView = ViewUtils.findView(convertView, R.id.label);
        iconView.setImageDrawable(icons.get(position));
        labelView.setText(labels[position]);
        return convertView;
    }
}
