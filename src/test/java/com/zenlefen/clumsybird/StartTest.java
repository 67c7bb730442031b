/*
 * Starts the game in a GameHost under Robolectric: play() must turn MainScreen into a
 * ClumsyBirdScreen2 with ready visible, and one built with true must keep its bird on the stage.
 */
package com.zenlefen.clumsybird;

import static org.junit.Assert.assertTrue;

import com.zenlefen.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnTheMainScreenAndPlayOpensTheGame() {
		GameHost host = new GameHost();
		System.out.println(host.describe());
		assertTrue(host.screen() instanceof MainScreen);
		host.play();
		System.out.println(host.describe());
		ClumsyBirdScreen2 game = (ClumsyBirdScreen2) host.screen();
		assertTrue(game.ready.isVisible());
	}

	@Test
	public void theOneOnOneLayoutBuildsAndRuns() {
		GameHost host = new GameHost();
		ClumsyBirdScreen2 game = new ClumsyBirdScreen2(host.game(), true);
		host.game().setScreen(game);
		// Fifty frames show that this layout runs as well as builds.
		host.frames(50);
		assertTrue(game.getStage().getRoot().isAscendantOf(game.bird));
		assertTrue(game.ready.isVisible());
	}
}
