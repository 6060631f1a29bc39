// Stand-in for the Baidu map SDK: a map's status, overlays and status listener; status changes are reported on the main looper.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMapStatusChangeListener listener;

    BaiduMap() {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                changeStart();
                // The move happens in one jump, with a single onMapStatusChange between start and
                // finish, whereas the Baidu SDK animates the change over time.
                moveTo(update.target, Float.isNaN(update.zoom) ? status.zoom : update.zoom);
                changeFinish();
            }
        });
    }

    /** Shifts the centre by a drag of dx, dy pixels at the current zoom level. */
    void dragBy(float dx, float dy) {
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
        moveTo(new LatLng(status.target.latitude + dy * degreesPerPixel,
                status.target.longitude - dx * degreesPerPixel), status.zoom);
    }

    void changeStart() {
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
    }

    void moveTo(LatLng target, float zoom) {
        status = new MapStatus(target, zoom);
        if (listener != null) {
            listener.onMapStatusChange(status);
        }
    }

    void changeFinish() {
        if (listener != null) {
            listener.onMapStatusChangeFinish(status);
        }
    }
}
