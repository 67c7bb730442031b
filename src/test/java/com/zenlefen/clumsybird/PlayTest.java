/*
 * Plays whole runs of ClumsyBirdScreen2 on a GameHost: flapping, scoring, hitting the ground, the
 * game-over count and best score, the again and menu buttons, the rate prompt and trunk collision.
 * It sets the screen's fields, some by reflection, to reach each case quickly. It checks saved
 * values by building a second GameHost.
 */
package com.zenlefen.clumsybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.audio.Sound;
import com.zenlefen.GameHost;
import com.zenlefen.activity.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A run of the game, played through taps on the started Activity. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private final GameHost host = new GameHost();
	private ClumsyBirdScreen2 game;

	private ClumsyBirdScreen2 play() {
		host.play();
		return game = (ClumsyBirdScreen2) host.screen();
	}

	private ClumsyBirdScreen2.TreesAndGroud trees() {
		// The stage's second child is the trees and ground group, which reports score and
		// distance.
		return (ClumsyBirdScreen2.TreesAndGroud) game.stage.getChild(1);
	}

	/** The score that the game-over panel has counted up to. */
	private int countedScore() {
		// Read by reflection from the shown_score field of the panel's child 6.
		return ReflectionHelpers.<Integer>getField(game.over.getChild(6), "shown_score");
	}

	/** Ends the run with the given score, and waits for the game-over panel: it is up after 56 frames. */
	private void crash(int score) {
		// acc is taken as the run's score, so crash(23) is counted up to 23.
		trees().acc = score;
		game.gameOver();
		host.frames(1000);
	}

	@Test
	public void tapsFlapTheBirdWhileTheWorldMovesAndScores() {
		play();
		Sound[] sounds = host.sounds();
		float y = game.bird.getY();
		host.frames(100);
		// Before the first tap the bird hangs still, and the world stays at begin_distance for six
		// frames.
		assertEquals(y, game.bird.getY(), 0);
		assertEquals(ClumsyBirdScreen2.begin_distance, trees().getDistance(), 0);
		host.tap(400, 240);
		assertFalse(game.ready.isVisible());
		verify(sounds[2]).play();
		host.frames(100);
		assertTrue(game.bird.getY() > y);
		assertTrue(game.bird.getX() > 130);
		// Setting d_acc to 299.9 makes the score reach 1 within the next 15 frames, with slot 3's
		// sound.
		trees().d_acc = 299.9f;
		host.frames(250);
		assertEquals(1, trees().getScore());
		verify(sounds[3]).play();
	}

	@Test
	public void hittingTheGroundEndsTheRunAndSavesANewBest() {
		play();
		Sound[] sounds = host.sounds();
		host.tap(400, 240);
		trees().acc = 3;
		host.until(() -> game.over.isVisible(), 3000);
		// On reaching the ground the bird rests at y 0 and the panel is still below the screen.
		// The curtain's red is 1, as whiteBlink sets it, and the stage runs one action.
		assertEquals(0, game.bird.getY(), 0);
		assertTrue(game.over.getY() < 0);
		assertEquals(1, game.curtain.getColor().r, 0);
		assertEquals(1, game.stage.getActions().size);
		host.frames(1200);
		// 72 more frames bring slot 1's sound, the panel at y 0 and the count at 3.
		verify(sounds[1]).play();
		assertEquals(0, game.over.getY(), 0);
		assertEquals(3, countedScore());
		assertTrue(game.new_score.isVisible());
		Setting.best_score = 0;
		new GameHost();
		// The new best was saved, since a fresh Activity reads 3.
		assertEquals(3, Setting.best_score);
	}

	@Test
	public void aBestIsSavedOnlyWhenTheCountReachesAHigherScore() {
		play();
		Setting.best_score = 30;
		crash(23);
		host.frames(1200);
		assertEquals(23, countedScore());
		// Counting up to 23 does not beat a best of 30, which stays.
		assertEquals(30, Setting.best_score);
		assertFalse(game.new_score.isVisible());
	}

	@Test
	public void againFadesToANewRun() {
		play();
		host.tap(400, 240);
		crash(2);
		host.tap(519, 117);
		host.frames(100);
		// Six frames after the again tap, the curtain is black and partly opaque while the old
		// panel still shows. By 400 ms the run has been reset.
		assertEquals(0, game.curtain.getColor().r, 0);
		assertTrue(game.curtain.getColor().a > 0);
		assertTrue(game.over.isVisible());
		host.frames(300);
		assertFalse(game.over.isVisible());
		assertTrue(game.ready.isVisible());
		assertEquals(0, trees().getScore());
		assertEquals(ClumsyBirdScreen2.begin_distance, trees().getDistance(), 0);
		assertEquals(200, game.bird.getX(), 0);
	}

	@Test
	public void theRatePromptShowsAfterARecordAndAsksUntilRated() {
		play();
		// With restar_times at 5 and a record above 4, the again tap lifts the count past 5, and
		// the prompt replaces the ready sign.
		ReflectionHelpers.setField(game, "restar_times", 5);
		Setting.best_score = 4;
		crash(5);
		host.tap(519, 117);
		host.frames(400);
		assertTrue(game.rate.isVisible());
		assertFalse(game.ready.isVisible());
		// (509, 117) declines: the prompt closes, the count restarts at 0, and is_rated becomes 1
		// and is saved.
		host.tap(509, 117);
		assertFalse(game.rate.isVisible());
		assertTrue(game.ready.isVisible());
		assertEquals(0, ReflectionHelpers.<Integer>getField(game, "restar_times").intValue());
		Setting.is_rated = 0;
		new GameHost();
		assertEquals(1, Setting.is_rated);

		game.rate.setVisible(true);
		// (324, 117) rates: is_rated becomes 2, and the store opens for this package.
		host.tap(324, 117);
		assertFalse(game.rate.isVisible());
		assertEquals(2, Setting.is_rated);
		Intent store = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zenlefen.clumsybird", store.getDataString());
	}

	@Test
	public void canRateOnlyAfterFiveRestartsARecordAndABestAboveFourWhileNotRated() {
		play();
		ReflectionHelpers.setField(game, "restar_times", 6);
		ReflectionHelpers.setField(game, "is_newscore", true);
		Setting.best_score = 5;
		// The first case passes with restar_times 6, a record, best 5 and is_rated 0. Each later
		// case fails: best 4, is_rated 2, restar_times 5 with is_rated 1, and no record.
		assertTrue(canRate());
		Setting.best_score = 4;
		assertFalse(canRate());
		Setting.best_score = 5;
		Setting.is_rated = 2;
		assertFalse(canRate());
		Setting.is_rated = 1;
		ReflectionHelpers.setField(game, "restar_times", 5);
		assertFalse(canRate());
		ReflectionHelpers.setField(game, "restar_times", 6);
		ReflectionHelpers.setField(game, "is_newscore", false);
		assertFalse(canRate());
	}

	private boolean canRate() {
		return ReflectionHelpers.callInstanceMethod(game, "can_rate");
	}

	@Test
	public void menuKeepsTheBestAndPlayStartsANewGame() {
		play();
		crash(2);
		host.tap(344, 117);
		host.frame();
		assertTrue(host.screen() instanceof MainScreen);
		// The crash score of 2 became the best, and the menu kept it.
		assertEquals(2, Setting.best_score);
		host.play();
		assertTrue(host.screen() instanceof ClumsyBirdScreen2);
		assertTrue(((ClumsyBirdScreen2) host.screen()).ready.isVisible());
	}

	@Test
	public void aBirdHitsATrunkOnlyPastTheGapsEdges() {
		play();
		ClumsyBirdScreen2.TreesAndGroud.Tree tree = trees().trees[0];
		float lower = tree.tree_down.getY() + tree.tree_down.getHeight();
		float upper = tree.tree_up.getY();
		game.bird.setX(tree.getX() + 28);
		// Heights are for the bottom of g_bird, whose offset is taken off the bird's y. A bottom 2
		// below the lower trunk's top clears it, and 3 below hits. A bottom 36 below the upper
		// trunk clears it, and 35 below hits.
		float[][] heights = {{lower - 2, 0}, {lower - 3, 1}, {upper - 36, 0}, {upper - 35, 1}};
		for (float[] h : heights) {
			game.bird.setY(h[0] - game.g_bird.getY());
			assertEquals(h[1] == 1, trees().isBirdHit(game.bird));
		}
		// At x + 104 the bird no longer hits at the last height.
		game.bird.setX(tree.getX() + 104);
		assertFalse(trees().isBirdHit(game.bird));
	}
}
