/*
 * Handles a tap on a suggestion row. It marks the row as selected in the PoiListAdapter. If the
 * adapter then returns a point, it hides the keyboard and sends that point, the EditText's text
 * and a LatLng to the PoiChosenListener.
 */
package com.solrerio.uweather.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.solrerio.uweather.adapter.PoiListAdapter;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.icon.AppUtils;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final PoiListAdapter adapter;
    final Context context;
    final AddressHelper.PoiChosenListener listener;
    final EditText text;

    SuggestionItemClickListener(PoiListAdapter adapter, Context context, AddressHelper.PoiChosenListener listener, EditText editText) {
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;
        text = editText;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedIndex(position);
        // If the adapter returns no point for this position, the tap only changes the selection.
        if (adapter.getSelectedPoi() != null) {
            AppUtils.hideKeyboard(context, view);
            PoiInfo selectedPoi = adapter.getSelectedPoi();
            // getLat and getLng must parse as numbers; an empty or malformed string throws
            // NumberFormatException before the listener is called.
            LatLng center = new LatLng(Double.parseDouble(selectedPoi.getLat()), Double.parseDouble(selectedPoi.getLng()));
            listener.onPoiChoosed(selectedPoi, text.getText().toString(), center);
        }
    }
}
