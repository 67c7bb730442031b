/*
 * Sends show, close and full-screen requests to the game-center Platform handler of the running
 * Activity. Gdx.app must be an Activity, since each method casts it.
 */
package com.zenlefen.portbility;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.gamecenter.Platform;

public class DoodlePlatformPortability {

	static int count = 0;

	public static long AdWaitingTime = 5000;

	private static Rect featureview_rect = new Rect(160, 400, 640, 480);
	public static void ShowScreen() {
		System.gc();
		Activity activity = (Activity) Gdx.app;
		Message msg = Message.obtain(Platform.getHandler(activity), 5,
				14, 10, featureview_rect);
		msg.sendToTarget();
	}

	public static void CloseScreen() {
		Activity activity = (Activity) Gdx.app;
		Message msg = Message.obtain(Platform.getHandler(activity), 6,
				14, 10);
		msg.sendToTarget();
	}

	public static void ShowFullScreen123() {
		// Only every third call shows a full-screen view, counting from 0, so the first call
		// shows.
		if (count % 3 == 0)
			ShowFullScreenWhatever();
		count++;
	}

	public static void ShowFullScreenWhatever() {
		// A full-screen view that is already showing is never requested again.
		if (Platform.isFullScreenShowing()) {
			return;
		}

		Activity activity = (Activity) Gdx.app;
		Platform.getHandler(activity).sendEmptyMessage(9);
	}

	public static void cancelFullScreen() {
	}

	public static void moregames() {
		final Activity activity = (Activity) Gdx.app;
		// The message is posted on the UI thread, and any exception is printed instead of thrown.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Platform.getHandler(activity).sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
