package com.zenlefen.common;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DrawScoreWithNumberTextures {
	/** Draws the decimal digits of number left to right, starting at x. */
	public static void draw(int number, TextureRegion[] digits, Batch batch, int x, int y) {
		String text = Integer.toString(number);
		for (int i = 0; i < text.length(); i++) {
			TextureRegion digit = digits[text.charAt(i) - '0'];
			batch.draw(digit, x, y);
			x += digit.getRegionWidth();
		}
	}

	public static int pow(int base, int exponent) {
		int result = 1;
		for (int i = 0; i < exponent; i++) {
			result *= base;
		}
		return result;
	}
}
