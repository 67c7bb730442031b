/*
 * Draws a non-negative integer as a row of digit images, one image per decimal digit, and offers a
 * small integer power helper.
 */
package com.zenlefen.common;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DrawScoreWithNumberTextures {
	/**
	 * Draws the decimal digits of number (not negative) left to right, starting at x. It runs
	 * every frame, so it builds no string.
	 */
	public static void draw(int number, TextureRegion[] digits, Batch batch, int x, int y) {
		int place = 1;
		// Finds the highest place value: for 307 the loop stops at 100, since 307 / 100 is 3.
		while (number / place >= 10) {
			place *= 10;
		}
		for (; place > 0; place /= 10) {
			TextureRegion digit = digits[number / place % 10];
			batch.draw(digit, x, y);
			x += digit.getRegionWidth();
		}
	}

	/**
	 * Repeated multiplication: an exponent of 0 or less gives 1, and results past the int range
	 * wrap.
	 */
	public static int pow(int base, int exponent) {
		int result = 1;
		for (int i = 0; i < exponent; i++) {
			result *= base;
		}
		return result;
	}
}
