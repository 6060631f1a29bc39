package com.solrerio.uweather.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.model.LatLng;
import com.solrerio.uweather.R;
import com.solrerio.uweather.activities.AddressHelper;
import com.solrerio.uweather.data.PoiInfo;

/**
 * The map screen's search pop-up: an input whose place suggestions, limited to the current city,
 * are listed below it; a picked place is handed to the listener and the pop-up closes.
 */
public class MapSearchView implements AddressHelper.PoiChosenListener {
    private final PopupWindow popupWindow;
    private final EditText searchInput;
    private final ListView suggestionList;
    private final AddressHelper.PoiChosenListener listener;
    private String city;

    public MapSearchView(Context context, AddressHelper.PoiChosenListener listener, String city) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_map_search, null);
        searchInput = (EditText) view.findViewById(R.id.etSearch);
        suggestionList = (ListView) view.findViewById(R.id.lvSuggestion);
        // The window is focusable so that the input can take keyboard text.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        setCity(city);
    }

    /** The suggestion search keeps the city it was bound with, so a new city binds it again. */
    public void setCity(String city) {
        // The city must not be null. The field starts null, so the first call always binds, and
        // the same city again is not rebound.
        if (!city.equals(this.city)) {
            this.city = city;
            // The old binding is removed before the new one, so the input is never bound to two
            // cities.
            AddressHelper.unbindSuggestionSearch(searchInput, suggestionList);
            AddressHelper.bindSuggestionSearch(searchInput, suggestionList, city, this);
        }
    }

    public void showMenu(View anchor) {
        popupWindow.showAsDropDown(anchor);
        searchInput.requestFocus();
    }

    public void clearInput() {
        searchInput.setText("");
    }

    @Override
    public void onPoiChoosed(PoiInfo poiInfo, String text, LatLng latLng) {
        // The pop-up is closed before the choice is passed on to the outer listener.
        popupWindow.dismiss();
        listener.onPoiChoosed(poiInfo, text, latLng);
    }
}
