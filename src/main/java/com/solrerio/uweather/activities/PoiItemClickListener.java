/*
 * Handles a tap on a place in the search list. It marks that row selected in the adapter, then
 * asks the adapter for the selected place; if there is one, it hides the keyboard and reports the
 * place, the current field text and the place's coordinates to the listener.
 */
package com.solrerio.uweather.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.solrerio.uweather.adapter.PoiSearchAdapter;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.icon.AppUtils;

final class PoiItemClickListener implements AdapterView.OnItemClickListener
{

    final PoiSearchAdapter adapter;
    final Context context;
    final AddressHelper.PoiChosenListener listener;
    final EditText editText;

    PoiItemClickListener(PoiSearchAdapter adapter, Context context,
                         AddressHelper.PoiChosenListener listener, EditText editText)
    {
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;
        this.editText = editText;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        adapter.setSelectedIndex(position);
        // When getSelectedPoi is null the tap only changes the selection, and the keyboard stays
        // up.
        if (adapter.getSelectedPoi() != null)
        {
            AppUtils.hideKeyboard(context, view);
            PoiInfo poi = adapter.getSelectedPoi();
            // Coordinates are held as strings; parseDouble throws if either is null or not a
            // number.
            LatLng latLng = new LatLng(Double.parseDouble(poi.getLat()), Double.parseDouble(poi.getLng()));
            listener.onPoiChoosed(poi, editText.getText().toString(), latLng);
        }
    }
}
