/*
 * Turns a map SDK suggestion result into the app's own place records and hands the whole list to
 * the adapter at once. Suggestions without a point are dropped. Each kept one gets a joined
 * address, its city, its point as text and a display name. Any exception while building the list
 * is swallowed, and the adapter keeps what it had.
 */
package com.solrerio.uweather.activities;

import android.text.TextUtils;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.solrerio.uweather.adapter.PoiListAdapter;
import com.solrerio.uweather.data.PoiInfo;

import java.util.ArrayList;
import java.util.List;

final class SuggestionResultListener implements OnGetSuggestionResultListener
{

    final PoiListAdapter adapter;

    SuggestionResultListener(PoiListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onGetSuggestionResult(SuggestionResult result)
    {
        try
        {
            // A null result or null suggestion list leaves the adapter unchanged; an empty list
            // replaces its contents with an empty one.
            if (result != null && result.getAllSuggestions() != null)
            {
                List<SuggestionResult.SuggestionInfo> suggestionList = result.getAllSuggestions();
                List<PoiInfo> pois = new ArrayList<>();
                for (int i = 0; i < suggestionList.size(); i++)
                {
                    SuggestionResult.SuggestionInfo suggestion = suggestionList.get(i);
                    if (suggestion.pt != null)
                    {
                        PoiInfo poi = new PoiInfo();
                        // City, district and key are joined with no separator between them.
                        poi.setAddress(suggestion.city + suggestion.district + suggestion.key);
                        poi.setCity(suggestion.city);
                        // Appending empty text turns each double into its decimal string, the form
                        // PoiItemClickListener and the main screen parse back into numbers.
                        poi.setLat(suggestion.pt.latitude + "");
                        poi.setLng(suggestion.pt.longitude + "");
                        // The name is the key; without a key it is the city, else the district,
                        // else empty.
                        if (TextUtils.isEmpty(suggestion.key))
                        {
                            if (!TextUtils.isEmpty(suggestion.city))
                                poi.setName(suggestion.city);
                            else if (!TextUtils.isEmpty(suggestion.district))
                                poi.setName(suggestion.district);
                            else poi.setName("");
                        }
                        else
                        {
                            poi.setName(suggestion.key);
                        }
                        pois.add(poi);
                    }
                }
                adapter.setPois(pois);
            }
        }
        catch (Exception ignored)
        {
        }
    }
}
