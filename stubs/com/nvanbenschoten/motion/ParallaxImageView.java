/*
 * Stand-in for the parallax image view library, which no registry serves: an ImageView with the
 * members LoginActivity calls. It scales its image up by the parallax intensity and shifts it
 * against the device's tilt, read from the accelerometer.
 */
package com.nvanbenschoten.motion;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView implements SensorEventListener {

	private final SensorManager sensorManager;
	private float intensity = 1f;
	private float tiltX, tiltY;

	public ParallaxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		setScaleType(ScaleType.MATRIX);
	}

	public void setParallaxIntensity(float intensity) {
		this.intensity = Math.max(1f, intensity);
		updateMatrix();
	}

	public void registerSensorManager() {
		Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unregisterSensorManager() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		tiltX = tiltY = 0;
		updateMatrix();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Tilt in -1..1 on each axis, from gravity's share of each axis.
		tiltX = Math.max(-1f, Math.min(1f, event.values[0] / SensorManager.GRAVITY_EARTH));
		tiltY = Math.max(-1f, Math.min(1f, event.values[1] / SensorManager.GRAVITY_EARTH));
		updateMatrix();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		updateMatrix();
		return changed;
	}

	/** Covers the view with the image scaled by the intensity, offset by the tilt within the margin. */
	private void updateMatrix() {
		Drawable d = getDrawable();
		int vw = getWidth(), vh = getHeight();
		if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		float scale = Math.max(vw / dw, vh / dh) * intensity;
		float marginX = (dw * scale - vw) / 2, marginY = (dh * scale - vh) / 2;
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		m.postTranslate(-marginX + tiltX * marginX, -marginY - tiltY * marginY);
		setImageMatrix(m);
	}
}
