/*
 * Advances a horizontal position linearly: after 1000 ms a point at 100 is at 100 + 1000 × vvx.
 */
package com.zenlefen.physics;

import com.zenlefen.clumsybird.ClumsyBirdScreen2;

/** The world moves forward at a constant speed, vvx units per millisecond. */
public class Forward {
	public static float getNextX(float x, int ms) {
		return x + ms * ClumsyBirdScreen2.vvx;
	}
}
