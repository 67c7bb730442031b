/*
 * Opens the Android store page of the running package through a VIEW intent on a market URI.
 */
package com.zenlefen.portbility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;

public class GooglePlay {
	/** Opens the game's page in the store. */
	public static void rate() {
		Activity activity = (Activity) Gdx.app;
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (Exception e) {
			// If nothing handles the URI, startActivity throws, and the error is only printed.
			e.printStackTrace();
		}
	}
}
