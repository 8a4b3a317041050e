/*
 * Registers for accelerometer events at game rate as soon as it is built. Each sampled event is
 * compared with the previous one, and OnShakeListener is notified when the rate of change reaches
 * SPEED_THRESHOLD. stop unregisters the listener, and start can register it again.
 */
package com.melrevio.zaiMieApp.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度变化超过阈值时回调
 */
public class ShakeListener implements SensorEventListener {
	private static final int SPEED_THRESHOLD = 3000;
	private static final int UPDATE_INTERVAL = 70;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private long lastUpdateTime;
	private float lastX, lastY, lastZ;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer nothing is registered and no callbacks ever arrive.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - lastUpdateTime;
		// Events less than UPDATE_INTERVAL ms apart are dropped without updating the stored
		// values, so each delta spans at least that gap.
		if (interval < UPDATE_INTERVAL) {
			return;
		}
		lastUpdateTime = now;
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// The size of the change is divided by the elapsed ms and scaled by 10000. Example: a
		// change of 25 over 80 ms gives 3125, which is at least 3000 and counts as a shake. The
		// first event compares against zeros over an interval measured from time 0, so its speed
		// is near zero.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
