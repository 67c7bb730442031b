/*
 * Integrates a constant deceleration of jumpy / in_g per ms: the speed drops linearly, and the
 * height follows y + vy·t − a·t²/2.
 */
package com.zenlefen.physics;

import com.zenlefen.clumsybird.ClumsyBirdScreen2;

/**
 * A constant fall, in milliseconds: the gravity is chosen so that a jump at speed jumpy slows to
 * 0 after the screen's in_g (270) ms.
 */
public class Gravity {
	public static float getNextVy(float vy, int ms, float jumpy) {
		return vy - jumpy / ClumsyBirdScreen2.in_g * ms;
	}

	public static float getNextY(float y, float vy, int ms, float jumpy) {
		// From rest, 270 ms with in_g at 270 falls jumpy × 135.
		return y + vy * ms - jumpy / ClumsyBirdScreen2.in_g * ms * ms / 2;
	}
}
