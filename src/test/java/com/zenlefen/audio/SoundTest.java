/*
 * Exercises Audio through a running game. Sounds queued in one go play on separate frames, well
 * apart. The sound setting silences new sounds and music. The queue drops repeats.
 */
package com.zenlefen.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.zenlefen.GameHost;
import com.zenlefen.activity.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The game's sounds and music, played by the frames of the started Activity. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	private final GameHost host = new GameHost();
	/**
	 * Audio's pending sound ids, read in place, so the test sees and clears the live list.
	 */
	private final List<Integer> queue = ReflectionHelpers.getStaticField(Audio.class, "sounds_array");

	@Test
	public void soundsPlayOneAtATimeAndNoneOrNoMusicWhenTheSoundIsOff() {
		Sound[] sounds = host.sounds();
		List<Long> played = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			// Each of the first four sounds records the wall-clock time at which it played.
			doAnswer(call -> played.add(System.currentTimeMillis()) ? 1L : 0L).when(sounds[i]).play();
		}
		host.frames(150);
		host.play();
		Audio.play_jump();
		Audio.play_score();
		Audio.play_hit();
		host.frame();
		// After one frame only one sound has played. Three calls here give four plays, so one
		// sound was still queued from before, and every gap exceeds 100 ms.
		assertEquals(1, played.size());
		host.frames(500);
		assertEquals(4, played.size());
		for (int i = 1; i < 4; i++) {
			assertTrue(played.get(i) - played.get(i - 1) > 100);
		}
		Music music = ReflectionHelpers.getStaticField(Audio.class, "music");
		Setting.is_sound_off = true;
		Audio.play_jump();
		Audio.play_bgm();
		assertTrue(queue.isEmpty());
		assertFalse(music.isPlaying());
		Setting.is_sound_off = false;
		Audio.play_bgm();
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		Audio.stop_bgm();
		assertFalse(music.isPlaying());
		host.finish();
		// Finishing disposes of the game, which unloads the sounds, including this mock.
		verify(sounds[1]).dispose();
	}

	@Test
	public void aSoundIsNotQueuedAgainWhileItIsOneOfTheFirstTwo() {
		queue.clear();
		Audio.play_jump();
		Audio.play_jump();
		Audio.play_jump();
		Audio.play_score();
		Audio.play_score();
		Audio.play_jump();
		// Jump is id 2 and score is 3: two of the three jumps stay, both scores stay, and the last
		// jump is dropped behind the two leading 2s.
		assertEquals(Arrays.asList(2, 2, 3, 3), queue);
	}
}
