// Stand-in for a missing part of the vendored Zentania bubble SDK (not served by any registry).
package com.zentania.sdk;

import android.view.animation.Interpolator;

/**
 * Elastic ease-out: overshoots the end and swings back to it, with the given amplitude and period.
 */
class TweenInterpolator implements Interpolator {

	private float amplitude = 1.0F;
	private float period = 0.3F;

	TweenInterpolator setAmplitude(float amplitude) {
		this.amplitude = amplitude;
		return this;
	}

	TweenInterpolator setPeriod(float period) {
		this.period = period;
		return this;
	}

	@Override
	public float getInterpolation(float t) {
		if (t <= 0 || t >= 1) return t;
		float a = Math.max(amplitude, 1.0F);
		double s = period / (2 * Math.PI) * Math.asin(1 / a);
		return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / period) + 1);
	}
}
