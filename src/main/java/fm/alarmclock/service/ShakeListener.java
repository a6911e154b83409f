/*
 * Sensor listener for FMPlayerService. On each reading it tests the three axes, and on a shake it
 * vibrates for 200 ms through the service's vibrator and asks for the next entry.
 */
package fm.alarmclock.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Shake for next: an acceleration on any axis well above gravity (9.8) counts as a shake.
 */
class ShakeListener implements SensorEventListener {
	private static final float SHAKE_THRESHOLD = 19f;

	final FMPlayerService owner;

	ShakeListener(FMPlayerService service) {
		owner = service;
	}

	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Each axis is tested alone against 19. A reading of 20 on x alone is a shake, while 15 on
		// every axis is not, even though the combined magnitude is larger.
		if (Math.abs(values[0]) > SHAKE_THRESHOLD
				|| Math.abs(values[1]) > SHAKE_THRESHOLD
				|| Math.abs(values[2]) > SHAKE_THRESHOLD) {
			owner.vibrator.vibrate(200);
			// playNextEntry ignores calls within 2 s of the last one, so one shake skips once.
			owner.playNextEntry();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
