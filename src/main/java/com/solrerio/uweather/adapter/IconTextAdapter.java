/*
 * Backs a set of single-TextView items, each showing a label with a weather icon on its left and a
 * round background that shows whether it is selected. At most one item is selected at a time.
 * selectedIndex is -1 when none is selected, and toggleSelection flips an item between selected
 * and not. Icons are matched to labels by position from a fixed array of nine drawables.
 */
package com.solrerio.uweather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrerio.uweather.R;

/**
 * 图标文本列表适配器
 * 
 */
public final class IconTextAdapter extends BaseAdapter {
    private Context context;

    /**
     * -1 means no item is selected; any other value is a position.
     */
    private int selectedIndex;

    private String[] labels;

    // 图标资源id
    private int[] icons = {
            R.drawable.iconfont_xingqiu, R.drawable.iconfont_wuyun, R.drawable.iconfont_zhengfengyu,
            R.drawable.iconfont_jiajiyu, R.drawable.iconfont_zhenyu, R.drawable.iconfont_wunaihexue,
            R.drawable.iconfont_huangsha, R.drawable.iconfont_yujiaxue, R.drawable.iconfont_wu};

    public IconTextAdapter (Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
        this.selectedIndex = -1;
    }

    /** 选中或取消选中 */
    public void toggleSelection (int position) {
        // Toggling the selected item again clears the selection, while toggling another item moves
        // it there. For example, with 2 selected, toggle 2 gives -1 and toggle 5 gives 5.
        if (selectedIndex == position) {
            selectedIndex = -1;
        } else {
            selectedIndex = position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount () {
        return labels.length;
    }

    @Override
    public Object getItem (int position) {
        return labels[position];
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_icontext, null);
        }
        // The item layout's root must be a TextView, since the whole row is cast to one.
        TextView textView = (TextView) convertView;
        if (selectedIndex == position) {
            textView.setBackgroundResource(R.drawable.round_radio_checked_selector);
        } else {
            textView.setBackgroundResource(R.drawable.round_radio_normal_selector);
        }
        textView.setTextColor(context.getResources().getColor(R.color.item_selector));
        // Positions beyond the icon array show their label with no icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(icons.length > position ? icons[position] : 0, 0, 0, 0);
        textView.setText(labels[position]);
        return convertView;
    }
}
