/*
 * Each test calls a helper and reads the result back from static fields, Robolectric's shadows or
 * the fields kept by the Platform handler. Work that goes through the main looper, such as ad
 * messages and the progress dialog's dismissal, is checked only after host.frame(). Saved data is
 * checked by clearing the static fields and building a new GameHost, which is expected to load
 * them again.
 */
package com.zenlefen.portbility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.doodlemobile.gamecenter.Platform;
import com.zenlefen.GameHost;
import com.zenlefen.activity.Setting;
import com.zenlefen.util.LogUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Android-side helpers and the saved settings, in the started Activity. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * JUnit builds a new instance for every test, so each test gets its own GameHost.
	 */
	private final GameHost host = new GameHost();

	@Test
	public void adsShowTheBannerAndAFullScreenOnEveryThirdCall() {
		DoodlePlatformPortability.ShowScreen();
		host.frame();
		assertEquals(new Rect(160, 400, 640, 480), Platform.banner);
		DoodlePlatformPortability.CloseScreen();
		host.frame();
		assertNull(Platform.banner);
		DoodlePlatformPortability.count = 0;
		Platform.fullScreenShowing = false;
		int shown = Platform.fullScreensShown;
		// With count at 0, calls 0 and 3 are expected to show a full-screen ad. Call 6 would be
		// third again but is expected to show none, because the flag set by call 3 stays set,
		// while the flag from call 0 is cleared below.
		boolean[] expected = {true, false, false, true, false, false, false};
		for (int i = 0; i < expected.length; i++) {
			DoodlePlatformPortability.ShowFullScreen123();
			host.frame();
			assertEquals(expected[i], Platform.fullScreensShown > shown);
			shown = Platform.fullScreensShown;
			if (i == 0) {
				Platform.fullScreenShowing = false;
			}
		}
		int asked = Platform.moreGamesAsked;
		DoodlePlatformPortability.moregames();
		host.frame();
		assertEquals(asked + 1, Platform.moreGamesAsked);
	}

	@Test
	public void settingsSavedInOneRunAreThereAfterARestart() {
		Setting.is_sound_off = true;
		Setting.set_gem(9);
		Setting.is_sound_off = false;
		Setting.gem = 0;
		new GameHost();
		assertTrue(Setting.is_sound_off);
		assertEquals(9, Setting.gem);
	}

	@Test
	public void achievementsSetFlagsAndCountUpToTheirLimits() {
		// aa[1] starts at 2, so the two calls for id 6, adding 5 and 1, would reach 8; the
		// expected 7 means that counter stops at its limit.
		Setting.aa[1] = 2;
		GoogleGameService.make_achievement(0, 1);
		GoogleGameService.make_achievement(5, 40);
		GoogleGameService.make_achievement(6, 5);
		GoogleGameService.make_achievement(6, 1);
		GoogleGameService.make_achievement(7, 3);
		GoogleGameService.make_achievement(8, 3);
		// Clearing the fields before the restart means the asserted values can come only from what
		// was saved.
		Setting.a[0] = false;
		Setting.aa = new int[3];
		new GameHost();
		assertArrayEquals(new boolean[] {true, false, false, false, false}, Setting.a);
		assertArrayEquals(new int[] {40, 7, 3}, Setting.aa);
	}

	@Test
	public void theMessageQueueKeepsTheNewest1001() {
		GoogleGameService.messageDatas.clear();
		for (int i = 0; i < 1002; i++) {
			GoogleGameService.onRealTimeMessageReceived(new byte[] {(byte) i});
		}
		assertEquals(1001, GoogleGameService.messageDatas.size());
		// The head holds byte 1, so of the 1002 messages only the oldest, byte 0, was dropped.
		assertEquals(1, GoogleGameService.messageDatas.peek()[0]);
	}

	@Test
	public void theProgressDialogRunsTheLatestRunnableOnlyWhenCancelled() {
		int[] runs = new int[2];
		NativeProgressDialog.show("Loading");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Loading", shadowOf(dialog).getMessage());
		NativeProgressDialog.show("Signing in", () -> runs[0]++, true);
		NativeProgressDialog.show("Signing in", () -> runs[1]++, true);
		// dismiss() takes effect only after a frame, and it does not run the pending runnable.
		NativeProgressDialog.dismiss();
		assertTrue(dialog.isShowing());
		host.frame();
		assertFalse(dialog.isShowing());
		NativeProgressDialog.show("Signing in", () -> runs[1]++, true);
		dialog.cancel();
		host.frame();
		// runs[0] never runs because the second show replaced its runnable, and runs[1] runs once,
		// from the cancel and not from the dismiss.
		assertArrayEquals(new int[] {0, 1}, runs);
	}

	@Test
	public void aSecondToastWithinTwoSecondsIsDropped() {
		Toast.showText("first", 0);
		Toast.showText("second", 0);
		assertEquals("first", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void aScreenBelow480By800IsSmall() {
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-mdpi");
		assertFalse(Screen.isSmallScreen());
		RuntimeEnvironment.setQualifiers("w799dp-h480dp-mdpi");
		assertTrue(Screen.isSmallScreen());
	}

	@Test
	public void theLogWritesUnderTheGamesTagAndDebugOnlyWhenAsked() {
		ShadowLog.clear();
		LogUtil.debug("hidden");
		LogUtil.setLogLevel(Application.LOG_DEBUG);
		LogUtil.debug("shown");
		Exception e = new Exception("boom");
		LogUtil.error(e);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ClumsyBird");
		assertEquals("shown", logs.get(0).msg);
		assertEquals(Log.DEBUG, logs.get(0).type);
		assertEquals("boom", logs.get(1).msg);
		// Two message lines, then one ERROR line for each stack frame of e: with 20 frames, 22
		// entries.
		assertEquals(2 + e.getStackTrace().length, logs.size());
		assertEquals(Log.ERROR, logs.get(2).type);
		// Android's Log throws on a null message, as a NullPointerException's is.
		int before = logs.size();
		LogUtil.error(new NullPointerException());
		assertEquals("null", ShadowLog.getLogsForTag("ClumsyBird").get(before).msg);
	}
}
