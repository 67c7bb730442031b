package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

/**
 * STAND-IN for the ad SDK, which cannot be had here: it shows no ads, it only keeps the state
 * that its handler is sent. Messages: 5 shows the banner in the Rect, 6 closes it, 9 shows a
 * full-screen ad, 2 asks for more games.
 */
public class Platform {
	public static Rect banner;
	public static boolean fullScreenShowing;
	public static int fullScreensShown;
	public static int moreGamesAsked;

	public static Handler getHandler(Activity activity) {
		return new Handler(activity.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 5:
					banner = (Rect) msg.obj;
					break;
				case 6:
					banner = null;
					break;
				case 9:
					fullScreenShowing = true;
					fullScreensShown++;
					break;
				case 2:
					moreGamesAsked++;
					break;
				}
			}
		};
	}

	public static boolean isFullScreenShowing() {
		return fullScreenShowing;
	}
}
