/*
 * Page fragment that shows one text with an image above it, both taken from its arguments.
 * onCreate reads the text and a drawable id, and onCreateView inflates content_item as a TextView
 * and fills it with them.
 */
package com.solrerio.uweather.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerio.uweather.R;

public class ContentFragment extends Fragment {
    private String extraData;

    private int topDrawableId;

    private TextView contentView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the text is null and the drawable id is 0.
        extraData = getArguments() != null ? getArguments().getString("extra_data") : null;

        // getInt returns 0 when the key is absent, and 0 in
        // setCompoundDrawablesWithIntrinsicBounds means no top drawable.
        topDrawableId = getArguments() != null ? getArguments().getInt("DATA_EXTRA_POS") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a TextView, or this cast throws ClassCastException.
        contentView = (TextView) inflater.inflate(R.layout.content_item, container, false);
        contentView.setText(extraData);
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableId, 0, 0);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (titleView != null && extraData != null) {
            titleView.setText(extraData);
        }
    }
}
