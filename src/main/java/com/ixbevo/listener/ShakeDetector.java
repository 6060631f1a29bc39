/*
 * Turns accelerometer readings into shake events. A sample that arrives sooner than the configured
 * minimum interval after the last accepted one is dropped. For each accepted sample, the change
 * since the previous sample is divided by the elapsed time to give a speed. A speed at or above
 * the configured threshold notifies the listener. Shakes are kept at least 900 ms apart and reach
 * the listener only while shaking is enabled. The constructor registers for updates at game rate,
 * and unregister stops them.
 */
package com.ixbevo.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.solrerio.uweather.R;

public final class ShakeDetector implements SensorEventListener {

    /**
     * These are static, so creating any new detector overwrites the threshold and interval shared
     * by all instances.
     */
    private static int threshold;
	private static int minInterval;

    private boolean shakeEnabled;

    private ShakeListener listener;

    private float lastX;
    private float lastY;
    private float lastZ;

    private long lastTime;
    private long lastShakeTime;

    private SensorManager sensorManager;
	private Sensor accelerometer;
	
	private Context context;
	
	public ShakeDetector(Context _context) {
        context = _context;
		register();
        threshold = context.getResources().getInteger(R.integer.shake_threshold);
		minInterval = context.getResources().getInteger(R.integer.shake_interval);
    }

    public final void setShakeEnabled(boolean enabled) {
        shakeEnabled = enabled;
    }

    public final void register() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// If there is no sensor manager or no accelerometer, registration is skipped without error
		// and no events ever arrive.
		if (sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
    }
    
    public final void unregister() {
		sensorManager.unregisterListener(this);
    }

    public final void setListener(ShakeListener l) {
        listener = l;
    }

    @Override
    public final void onSensorChanged(SensorEvent se) {
        long now = System.currentTimeMillis();
        // On the first event lastTime is 0, so interval equals the full epoch time. The sample
        // passes the check, and the speed it yields is near zero.
        long interval = now - lastTime;
        if (interval >= minInterval) {
            lastTime = now;
            float x = se.values[SensorManager.DATA_X];
            float y = se.values[SensorManager.DATA_Y];
            float z = se.values[SensorManager.DATA_Z];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            // Example: deltas of 3, 4 and 0 over 50 ms give 5 / 50 * 10000 = 1000.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
            if (speed >= threshold && listener != null) {
                // lastShakeTime is updated even while shaking is disabled, so a shake that is
                // ignored still starts the 900 ms cooldown.
                if (lastShakeTime == 0 || System.currentTimeMillis() - lastShakeTime >= 900) {
                    if (shakeEnabled) {
                        listener.onShake();
                    }
                    lastShakeTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public interface ShakeListener {
        void onShake();
    }
}
