/*
 * Reports a small screen when the display has fewer pixels than 480 × 800.
 */
package com.zenlefen.portbility;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.badlogic.gdx.Gdx;

public class Screen {
	public static boolean isSmallScreen(){
		boolean ret = true;
		try {
			Activity context = (Activity) (Gdx.app);
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int widthPixels = dm.widthPixels;
			int heightPixels = dm.heightPixels;
			if (widthPixels * heightPixels < 480 * 800) {
				ret = true;
			} else {
				ret = false;
			}
		} catch (Exception e) {

		}
		
		return ret;
	}
}
