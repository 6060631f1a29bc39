/*
 * Lists received push messages, each with a title, a description and a relative age such as
 * minutes or days ago. Messages are copied in once at construction, and nothing afterwards changes
 * the list. formatTimeAgo turns each message's millisecond timestamp into the displayed age,
 * measured against the clock at bind time.
 */
package com.solrerio.uweather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrerio.uweather.R;
import com.solrerio.uweather.data.PushData;

import java.util.ArrayList;

/**
 * 推送消息列表
 * 
 * 
 */
public final class PushMessageAdapter extends BaseAdapter {
    private ArrayList<PushData> messages = new ArrayList<PushData>();
    private Context context;

    public PushMessageAdapter (Context context, ArrayList<PushData> data) {
        this.context = context;
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            this.messages.addAll(data);
        }
    }

    @Override
    public int getCount () {
        return messages.size();
    }

    @Override
    public Object getItem (int position) {
        // Returns null for an empty list instead of indexing into it.
        return messages.size() != 0 ? messages.get(position) : null;
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_push_message, parent, false);
        }
        TextView titleView = ViewUtils.findView(convertView, R.id.push_title);
        TextView descView = ViewUtils.findView(convertView, R.id.desc);
        TextView timeView = ViewUtils.findView(convertView, R.id.time);

        PushData message = messages.get(position);
        titleView.setText(message.getTitle());
        descView.setText(message.getDesc());
        timeView.setText(formatTimeAgo(message.getTime()));
        return convertView;
    }

    /** 时间显示格式 */
    private static String formatTimeAgo (long time) {
        // Age is the gap from now in milliseconds, floored to whole units. For example, 90,000,000
        // ms exceeds a day and shows 1天前, and 7,200,000 ms shows 2小时前.
        String result = "";
        long num;
        num = System.currentTimeMillis() - time;
        // The comparisons are strict, so a gap of exactly one day falls through to the hour branch
        // and shows 24小时前.
        if (num > 86400000L) {
            result = num / 86400000L + "天前";
        } else if (num > 3600000L) {
            result = num / 3600000L + "小时前";
        } else if (num > 60000L) {
            result = num / 60000L + "分钟前";
        } else if (num < 60000L) {
            result = "刚刚";
        }
        return result;
    }
}
