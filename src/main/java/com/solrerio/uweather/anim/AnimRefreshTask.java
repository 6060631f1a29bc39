/*
 * Every five minutes, rebuilds a WeatherAnimView's weather from its stored position and type. It
 * skips the rebuild while either coordinate is 0 but always reschedules itself.
 */
package com.solrerio.uweather.anim;

final class AnimRefreshTask implements Runnable {
    final WeatherAnimView view;

    AnimRefreshTask(WeatherAnimView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.latitude != 0 && view.longitude != 0) {
            view.setWeather(view.latitude, view.longitude, view.weatherType);
            view.updateAlpha(view.scrollOffset, true);
        }
        view.postDelayed(this, 5 * 60 * 1000L);
    }
}
