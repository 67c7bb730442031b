/*
 * Shows Android toasts on the UI thread, at most one per two seconds.
 */
package com.zenlefen.portbility;

import android.app.Activity;

import com.badlogic.gdx.Gdx;

public class Toast {
	private static long lastToastTime;

	public static void showText(final String text, int duration) {
		final Activity context = (Activity) (Gdx.app);
		context.runOnUiThread(new Runnable() {
			public void run() {
			// A toast asked for within 2000 ms of the last one is dropped, not queued.
			if (System.currentTimeMillis() - lastToastTime > 2000) {
						android.widget.Toast.makeText(context, text,duration).show();
						lastToastTime = System.currentTimeMillis();
					}

			}
		});

	}
}
