package com.zenlefen.physics;

/** The world moves forward at a constant speed, in units per millisecond. */
public class Forward {
	public static final float vx = 0.225f;

	public static float getNextX(float x, int ms) {
		return x + ms * vx;
	}
}
