/*
 * Holds the game's persistent values in static fields that every part reads and writes directly.
 * readSharedPreference loads all of them from one private preferences file. Two write methods save
 * the scalars and the achievement arrays separately.
 */
package com.zenlefen.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/**
 * The saved state of the game, kept in the Activity's SharedPreferences. The Activity reads it
 * once at start; set_gem and set_rated store a value and save it, and set_best_score only stores
 * it, as its callers save right after.
 */
public class Setting {
	private static final String PREFERENCES = "setting";

	public static int best_score;
	public static int gem;
	public static int is_rated;
	public static boolean is_sound_off;
	// achievements: one-time flags and counters
	public static boolean[] a = new boolean[5];
	public static int[] aa = new int[3];

	/**
	 * The cast needs a Context: the Activity itself when reading, and Gdx.app when writing, which
	 * on Android is the AndroidApplication Activity.
	 */
	private static SharedPreferences preferences(Object app) {
		return ((Context) app).getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Keys that were never saved read as 0 or false, so a fresh install starts with no score, no
	 * gems and no achievements.
	 */
	public static void readSharedPreference(Context context) {
		SharedPreferences sp = preferences(context);
		best_score = sp.getInt("best_score", 0);
		gem = sp.getInt("gem", 0);
		is_rated = sp.getInt("is_rated", 0);
		is_sound_off = sp.getBoolean("is_sound_off", false);
		// Each array slot has its own key, the prefix plus its index: a0 to a4 and aa0 to aa2.
		for (int i = 0; i < a.length; i++) {
			a[i] = sp.getBoolean("a" + i, false);
		}
		for (int i = 0; i < aa.length; i++) {
			aa[i] = sp.getInt("aa" + i, 0);
		}
	}

	/**
	 * Saves only the four scalars, never a or aa; commit writes synchronously before returning.
	 */
	public static void writeSharedPreference(Application app) {
		preferences(app).edit().putInt("best_score", best_score).putInt("gem", gem)
				.putInt("is_rated", is_rated).putBoolean("is_sound_off", is_sound_off).commit();
	}

	/**
	 * Collects every array slot into one editor, so all of them are written in a single commit.
	 */
	public static void writeAchievements(Application app) {
		SharedPreferences.Editor editor = preferences(app).edit();
		for (int i = 0; i < a.length; i++) {
			editor.putBoolean("a" + i, a[i]);
		}
		for (int i = 0; i < aa.length; i++) {
			editor.putInt("aa" + i, aa[i]);
		}
		editor.commit();
	}

	public static void set_best_score(int score) {
		best_score = score;
	}

	public static void set_gem(int gems) {
		gem = gems;
		writeSharedPreference(Gdx.app);
	}

	public static void set_rated(int rated) {
		is_rated = rated;
		writeSharedPreference(Gdx.app);
	}
}
