/*
 * Drives AddressHelper's search box against the test backend. Typing sends a search and the
 * answers fill the list. A tapped row is handed to the listener together with the typed text and
 * its coordinates, and a failed request shows a toast carrying the status code.
 */
package com.solrerio.uweather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.solrerio.uweather.R;
import com.solrerio.uweather.TestBackend;
import com.solrerio.uweather.TestState;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.data.PoiSearchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.WeatherBackend;

@RunWith(RobolectricTestRunner.class)
public class AddressHelperTest {

    @Test
    public void backendSearchListsHitsAsOneTypesHandsOnThePickAndReportsAFailure() {
        TestState.reset();
        // Each start empties the backend and points the uweather.backend setting at it.
        WeatherBackend backend = TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final EditText input = new EditText(activity);
        input.setId(R.id.etSearch);
        final ListView list = new ListView(activity);
        final List<Object[]> picks = new ArrayList<>();
        // The listener stores each pick as place, text and position so that the test can read them
        // back.
        AddressHelper.bindPoiSearch(input, list, new AddressHelper.PoiChosenListener() {
            @Override
            public void onPoiChoosed(PoiInfo poiInfo, String text, LatLng latLng) {
                picks.add(new Object[] {poiInfo, text, latLng});
            }
        });

        // the request goes out trimmed; its answer still belongs to the text in the box
        input.setText("朝阳 ");
        // waitFor runs the main looper in steps so that Volley's answer can reach the list, and it
        // fails after 5 s.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() > 0, 5000));
        assertEquals("朝阳区", ((PoiSearchData) list.getAdapter().getItem(0)).getCityTitle());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(1, picks.size());
        PoiInfo picked = (PoiInfo) picks.get(0)[0];
        assertEquals("朝阳区", picked.getName());
        // The text handed on keeps its trailing space, while the request itself went out trimmed.
        assertEquals("朝阳 ", picks.get(0)[1]);
        assertEquals(39.921, ((LatLng) picks.get(0)[2]).latitude, 1e-9);
        assertEquals(116.443, ((LatLng) picks.get(0)[2]).longitude, 1e-9);

        // Only the next request to this path answers 500, and the toast then reads the error text
        // with 500 appended.
        backend.failNext("/api/serach", 500);
        input.setText("东城");
        assertTrue(TestBackend.waitFor(() -> "查询出错500".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
