/*
 * Runs the real Activity under Robolectric with a mocked GL20 and drives libGDX's render loop from
 * the test thread: each frame forces a 1/60 s delta, draws, then drains the main looper. Taps and
 * keys go through Android's own dispatch and wait in libGDX's input queue until the next frame. A
 * second instance in the same test builds a new Activity, which reloads Setting from what the
 * first one saved.
 */
package com.zenlefen;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlefen.activity.ClumsyBirdActivity;
import com.zenlefen.audio.Audio;
import com.zenlefen.clumsybird.BirdScreen;
import com.zenlefen.common.game.TheGame;

import java.nio.IntBuffer;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone, for tests and the start command: starts the Activity under Robolectric, stands in for
 * the OpenGL driver (a mock GL20 that draws nothing) and plays the GL thread, and hands taps, the
 * back key and pause/resume to the game.
 */
public class GameHost {
	public final ActivityController<ClumsyBirdActivity> controller;
	public final ClumsyBirdActivity activity;
	public final AndroidGraphics graphics;
	private final GL10 gl10 = mock(GL10.class);

	public GameHost() {
		// Each media source gets a 200 ms duration and no preparation delay, so the music opens
		// under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(200, 0));
		controller = Robolectric.buildActivity(ClumsyBirdActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		ShadowGLSurfaceView.reset();
		AtomicInteger ids = new AtomicInteger();
		graphics.setGL20(mock(GL20.class, call -> {
			String name = call.getMethod().getName();
			// Shaders and programs report a successful compile and link, so libGDX accepts them.
			if (name.matches("glGet(Shader|Program)iv")
					&& ((int) call.getArgument(1) == GL20.GL_COMPILE_STATUS || (int) call.getArgument(1) == GL20.GL_LINK_STATUS)) {
				((IntBuffer) call.getArgument(2)).put(0, 1);
			}
			if (call.getMethod().getReturnType() != int.class) {
				return call.getMethod().getReturnType() == String.class ? "" : null;
			}
			// Each glCreate or glGen call gets the next handle, 1, 2, 3 and so on, so GL objects
			// never share one.
			return name.startsWith("glCreate") || name.startsWith("glGen") ? ids.incrementAndGet() : 0;
		}));
		when(gl10.glGetString(anyInt())).thenReturn("OpenGL ES 2.0");
		graphics.onSurfaceCreated(gl10, null);
		// An 800x480 surface matches the stages' viewport, so stage points are screen pixels with
		// y flipped.
		graphics.onSurfaceChanged(gl10, 800, 480);
		// Frames until loading ends, then three more (50 ms), so the main screen runs init.
		while (!game().getAssetManager().isFinished()) {
			frame();
		}
		frames(50);
	}

	public TheGame game() {
		return (TheGame) activity.getApplicationListener();
	}

	public Screen screen() {
		return game().getScreen();
	}

	/** One frame of 1/60 s of the game's clock, however long the machine took to draw the last. */
	public void frame() {
		// onDrawFrame takes its delta from this private field; setting it 1/60 s back fixes the
		// step.
		ReflectionHelpers.setField(graphics, "lastFrameTime", System.nanoTime() - 1_000_000_000L / 60);
		graphics.onDrawFrame(gl10);
		// Runs what waits on the main looper before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Frames for ms of the game's clock, each at least as long in real time, for the real-time rules. */
	public void frames(long ms) {
		until(() -> false, ms);
	}

	/** Frames until the condition holds, for at most ms of the game's clock. */
	public void until(BooleanSupplier condition, long ms) {
		// Counts frames at 60 a second, rounded down: 1000 ms is 60 frames, 50 is 3, and 30 is 1.
		// A condition that is already true gives no frames.
		for (long n = ms * 60 / 1000; n > 0 && !condition.getAsBoolean(); n--) {
			try {
				Thread.sleep(17);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			frame();
		}
	}

	/** Taps PLAY on the main screen. */
	public void play() {
		// (400, 230) lies 30 units above the PLAY button's lower edge; the one frame lets the new
		// screen start.
		tap(400, 230);
		frames(30);
	}

	/** Puts a mock in place of each loaded sound, to see which ones play. */
	public Sound[] sounds() {
		// Replaces the slots of Audio's own array, so its later plays reach the returned mocks.
		Sound[] sounds = ReflectionHelpers.getStaticField(Audio.class, "sounds");
		for (int i = 0; i < sounds.length; i++) {
			sounds[i] = mock(Sound.class);
		}
		return sounds;
	}

	/** A tap at stage point (x, y). */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// This frame delivers the queued touch events to the stage.
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Android's y runs down from the top, and the stage's y runs up from the bottom.
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 480 - y, 0));
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** The app goes to the background: the GL thread draws while the Activity pauses. */
	public void pause() {
		// AndroidGraphics.pause waits until a drawn frame takes the pause. This thread keeps
		// drawing while the Activity pauses on the test thread, and it stops once pause returns.
		AtomicBoolean drawing = new AtomicBoolean(true);
		Thread glThread = new Thread(() -> {
			while (drawing.get()) {
				// These frames pass no game time, however long the pause takes.
				ReflectionHelpers.setField(graphics, "lastFrameTime", System.nanoTime());
				graphics.onDrawFrame(gl10);
			}
		});
		glThread.start();
		controller.pause();
		drawing.set(false);
		try {
			glThread.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void finish() {
		// A finishing Activity makes libGDX's pause path dispose of the game too, which SoundTest
		// checks.
		activity.finish();
		pause();
	}

	public void resume() {
		controller.resume();
		frames(50);
	}

	/** The shown screen and the names of its visible pictures. */
	public String describe() {
		Set<String> shown = new LinkedHashSet<>();
		collect(((BirdScreen) screen()).getStage().getRoot(), shown);
		return screen().getClass().getSimpleName() + " shows: " + String.join(", ", shown);
	}

	/**
	 * Walks the actors depth-first in drawing order. An invisible actor hides all its children,
	 * and the set keeps each name once, where it is first met.
	 */
	private static void collect(Actor actor, Set<String> shown) {
		if (!actor.isVisible()) {
			return;
		}
		if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
			// Images with a region must hold an atlas region, as the cast requires.
			shown.add(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name);
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, shown);
			}
		}
	}
}
