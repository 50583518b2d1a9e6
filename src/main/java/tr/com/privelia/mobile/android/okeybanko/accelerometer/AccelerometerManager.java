package tr.com.privelia.mobile.android.okeybanko.accelerometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreen;

/**
 * All state is static, so only one listener and one sensor registration exist per process; a new
 * startListening replaces the previous listener.
 */
public class AccelerometerManager {
	// accelerometer sensor
	private static Sensor sensor;

	// if the device is listening to the accelerometer events
	private static boolean running = false;

	// interval between two shake events
	private static int interval = 1000;

	// threshold for determining if a shake happened or not
	private static float threshold = 0.2f;

	// listener to attach to the events
	private static AccelerometerListener listener;

	// the accelerometer manager used to get information and register/unregister
	private static SensorManager sensorManager;

	// test if the device is support accelerometer
	private static Boolean supported;

	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		private long now = 0;
		private long timeDiff = 0;
		private long lastUpdate = 0;
		private long lastShake = 0;

		private float x = 0;
		private float y = 0;
		private float z = 0;
		private float lastX = 0;
		private float lastY = 0;
		private float lastZ = 0;
		private float force = 0;

		@Override
		public void onSensorChanged(SensorEvent event) {
			// use the event timestamp as reference
			// so the manager precision won't depends
			// on the AccelerometerListener implementation
			// processing time; nanoseconds turned to milliseconds
			now = event.timestamp / 1000000;

			x = event.values[0];
			y = event.values[1];
			z = event.values[2];

			// A jump of more than 7 on the x axis alone fires onShake right away, without the
			// interval limit and even on the first event.
			if (Math.abs(x - lastX) > 7) {

				listener.onShake();

			}

			// The first event only records a baseline, since there is no earlier sample to compare
			// with.
			if (lastUpdate == 0) {
				// first event, so we know nothing
				lastUpdate = now;
				lastShake = now;
				lastX = x;
				lastY = y;
				lastZ = z;

			} else {
				// we have all information we need to determine
				// if a shake has occurred
				timeDiff = now - lastUpdate;

				// Skipping zero or negative time gaps avoids dividing by zero; the last values
				// stay unchanged in that case.
				if (timeDiff > 0) {
					// Force is the change in the summed axes divided by the time difference in
					// milliseconds; e.g. a change of 10 over 20 ms gives 0.5.
					force = Math.abs(x + y + z - lastX - lastY - lastZ)
							/ timeDiff;
					if (force > threshold) {// shake threshold test

						// set the time of the most recent impact to this time
						if (now - lastShake >= interval) {
							// trigger shake event
								listener.onShake();

						}
						// Updated on every over-threshold event, so continuous shaking keeps
						// pushing lastShake forward and the interval check can keep failing.
						lastShake = now;

					}

					// save the current x, y, z values

					lastX = x;
					lastY = y;
					lastZ = z;
					lastUpdate = now;
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// unused
		}
	};

	public static boolean isListening() {
		return running;
	}

	/**
	 * Unregistering is wrapped so stopping never throws, even when listening never started.
	 */
	public static void stopListening() {
		running = false;
		try {
			if (sensorManager != null && sensorEventListener != null) {
				sensorManager.unregisterListener(sensorEventListener);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The result is cached after the first call; if the context was null then, false is kept for
	 * good.
	 */
	public static boolean isSupported() {
		if (supported == null) {
			if (OkeyBankoGameScreen.getContext() != null) {
				sensorManager = (SensorManager) OkeyBankoGameScreen
						.getContext().getSystemService(Context.SENSOR_SERVICE);
				List<Sensor> sensors = sensorManager
						.getSensorList(Sensor.TYPE_ACCELEROMETER);
				supported = new Boolean(sensors.size() > 0);
			} else {
				supported = Boolean.FALSE;
			}
		}
		return supported;
	}

	/**
	 * Takes int, so the threshold can only be a whole number, unlike its 0.2 default.
	 */
	public static void configure(int threshold, int interval) {
		AccelerometerManager.threshold = threshold;
		AccelerometerManager.interval = interval;
	}

	public static void startListening(AccelerometerListener accelerometerListener) {
		sensorManager = (SensorManager) OkeyBankoGameScreen.getContext()
				.getSystemService(Context.SENSOR_SERVICE);

		// take the first sensor accelerometer (don't handle multiple
		// accelerometer)
		List<Sensor> sensors = sensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// If there is no accelerometer, nothing is registered and running keeps its previous
		// value.
		if (sensors.size() > 0) {
			sensor = sensors.get(0);
			running = sensorManager.registerListener(sensorEventListener,
					sensor, SensorManager.SENSOR_DELAY_GAME);
			// The listener is set after registration, so an event arriving in between calls
			// onShake on the old listener, or on null the first time.
			listener = accelerometerListener;
		}
	}

	public static void startListening(AccelerometerListener accelerometerListener,
			int threshold, int interval) {
		configure(threshold, interval);
		startListening(accelerometerListener);
	}

}
