/*
 * Drives the pause panel, the back key, save-me and the shop of ClumsyBirdScreen2 through taps at
 * fixed stage points. It reads the screen's fields and the Platform banner rectangle. The billing
 * paid flag is static, so it is reset after every test.
 */
package com.zenlefen.clumsybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.doodlemobile.gamecenter.Platform;
import com.zenlefen.GameHost;
import com.zenlefen.activity.Setting;
import com.zenlefen.portbility.Inapppurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.BillingService;

/** Pause, the back key, save me and the shop, through the started Activity. */
@RunWith(RobolectricTestRunner.class)
public class PauseShopTest {
	private final GameHost host = new GameHost();
	private ClumsyBirdScreen2 game;

	/**
	 * Starts a run and flaps once, leaving the ready state; 50 ms is three frames.
	 */
	private void fly() {
		Platform.banner = null;
		host.play();
		game = (ClumsyBirdScreen2) host.screen();
		host.tap(400, 300);
		host.frames(50);
	}

	/**
	 * Sixty frames give the game-over panel time to come up.
	 */
	private void crash() {
		game.gameOver();
		host.frames(1000);
	}

	@After
	public void unpaid() {
		BillingService.setPaid(false);
	}

	@Test
	public void pauseFreezesTheGameAndPlayCountsDownOnce() {
		fly();
		host.tap(755, 435);
		float y = game.bird.getY();
		ClumsyBirdScreen2.TreesAndGroud trees = (ClumsyBirdScreen2.TreesAndGroud) game.stage.getChild(1);
		float distance = trees.getDistance();
		host.frames(200);
		assertEquals(y, game.bird.getY(), 0);
		assertEquals(distance, trees.getDistance(), 0);
		assertTrue(game.pause_group.isVisible());
		assertEquals(new Rect(160, 400, 640, 480), Platform.banner);
		// The countdown ends between 2000 and 2600 ms after this tap. Had the second tap at 1000
		// ms restarted it, the panel would still show at 2600.
		host.tap(755, 435);
		host.frames(1000);
		host.tap(755, 435);
		host.frames(1000);
		assertTrue(game.pause_group.isVisible());
		host.frames(600);
		assertFalse(game.pause_group.isVisible());
		assertNull(Platform.banner);
		host.frames(100);
		assertTrue(game.bird.getY() != y);
		// Pausing again and tapping (400, 170) on the panel reaches the main screen after a frame.
		host.tap(755, 435);
		host.tap(400, 170);
		host.frame();
		assertTrue(host.screen() instanceof MainScreen);
	}

	@Test
	public void theAppGoingToTheBackgroundPausesOnlyAGameInPlay() {
		host.play();
		game = (ClumsyBirdScreen2) host.screen();
		host.pause();
		host.resume();
		// A pause while the bird still waits on the ready screen shows no panel.
		assertFalse(game.pause_group.isVisible());
		host.tap(400, 300);
		host.pause();
		host.resume();
		host.frames(300);
		assertTrue(game.pause_group.isVisible());
		crash();
		// After game over the panel is hidden by hand, and a pause must leave it hidden.
		game.pause_group.setVisible(false);
		host.pause();
		assertFalse(game.pause_group.isVisible());
	}

	@Test
	public void theBackKeyClosesTheShopResumesAndLeaves() {
		fly();
		game.shop.setVisible(true);
		host.back();
		assertFalse(game.shop.isVisible());
		host.tap(755, 435);
		host.back();
		// Back on the pause panel starts the same countdown, which is gone by 2600 ms.
		host.frames(2600);
		assertFalse(game.pause_group.isVisible());
		crash();
		host.back();
		host.frame();
		assertTrue(host.screen() instanceof MainScreen);
		host.back();
		// The main screen does not handle back, so the app exits and the Activity finishes.
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void saveMeSpendsDoublingGemsAndTheBirdSpringsUp() {
		fly();
		Setting.gem = 3;
		crash();
		assertNotNull(Platform.banner);
		// The first save-me costs 1 gem and the second 2. With none left, the third opens the shop
		// and hides the banner.
		host.tap(675, 162);
		assertEquals(2, Setting.gem);
		assertFalse(game.over.isVisible());
		assertNull(Platform.banner);
		assertEquals(1, game.reactivatetimes);
		host.frames(400);
		assertTrue(game.bird.getY() > 100);
		crash();
		host.tap(675, 162);
		assertEquals(0, Setting.gem);
		assertEquals(2, game.reactivatetimes);
		crash();
		host.tap(675, 162);
		assertTrue(game.shop.isVisible());
		assertNull(Platform.banner);
		host.tap(651, 430);
		host.tap(519, 117);
		// Closing the shop and tapping again starts a new run with the count back at 0.
		assertEquals(0, game.reactivatetimes);
	}

	@Test
	public void theShopSellsThePackOfTheTappedCellOnlyWhenPaid() {
		fly();
		game.shop.setVisible(true);
		host.tap(145, 60);
		assertEquals(0, Setting.gem);
		BillingService.setPaid(true);
		// Each entry is a stage point and the pack it buys. The upper row, packs 0 to 2, lies at y
		// 300 and above; the lower row lies below. Together they add 1105 gems.
		int[][] cells = {{145, 60, 3}, {655, 229, 5}, {145, 420, 0}, {600, 380, 2}, {400, 300, 1}, {400, 100, 4}};
		int gems = 0;
		for (int[] cell : cells) {
			host.tap(cell[0], cell[1]);
			gems += Inapppurchase.gems[cell[2]];
			assertEquals(gems, Setting.gem);
		}
		host.tap(651, 430);
		assertFalse(game.shop.isVisible());
		Setting.gem = 0;
		new GameHost();
		// A fresh Activity reads the gems back, so set_gem saved each sum.
		assertEquals(gems, Setting.gem);
	}
}
