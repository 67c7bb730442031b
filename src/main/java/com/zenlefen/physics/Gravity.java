package com.zenlefen.physics;

/**
 * A constant fall, in milliseconds: the gravity is chosen so that a jump at speed jumpy slows to
 * 0 in 270 ms.
 */
public class Gravity {
	public static final float time_to_top = 270;

	public static float getNextVy(float vy, int ms, float jumpy) {
		return vy - jumpy / time_to_top * ms;
	}

	public static float getNextY(float y, float vy, int ms, float jumpy) {
		return y + vy * ms - jumpy / time_to_top * ms * ms / 2;
	}
}
