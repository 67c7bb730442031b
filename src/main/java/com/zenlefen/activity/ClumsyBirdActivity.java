/*
 * Android entry point: fills Setting's static fields from the saved preferences, then runs TheGame
 * under libGDX with a default configuration.
 */
package com.zenlefen.activity;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zenlefen.common.game.TheGame;

/** The start of the game: reads the saved settings once and runs the game on libGDX. */
public class ClumsyBirdActivity extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Done before initialize, so the game's first frames already see the saved values.
		Setting.readSharedPreference(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new TheGame(), config);
	}
}
