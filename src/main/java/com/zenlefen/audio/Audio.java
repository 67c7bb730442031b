/*
 * Loads, fetches and disposes a fixed set of sound effects and one background track through a
 * libGDX AssetManager, and plays them unless Setting.is_sound_off is set. Effects are not played
 * at once: play_sound appends an index to a shared queue, and play_sound_by_gl_thread, called
 * repeatedly, plays at most one queued effect per call, at least 100 ms apart. Call loadAll, then
 * initAll once the manager has finished loading, then unloadAll.
 */
package com.zenlefen.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.zenlefen.activity.Setting;
import com.zenlefen.util.LogUtil;

import java.util.ArrayList;

public class Audio {

    private static String file_name_prefix = "";
    /**
     * The play_* methods address sounds by position here, so order matters: play_jump uses index
     * 2, which is jump.ogg.
     */
    private static String[] file_names = {
            "button.ogg",
            "hit.ogg",
            "jump.ogg",
            "scored.ogg",
    };

    private static String music_file_names = "bgm.ogg";

    private static Sound[] sounds;
    private static Music music;


    private static ArrayList<Integer> sounds_array = new ArrayList<Integer>();
    private static long sound_timestamp = 0;
    /**
     * Minimum gap in milliseconds between two dequeued effects.
     */
    private static long sound_timestamp_min = 100;

    // loop
    private static int loop_index = 0;

    public static void loadAll(AssetManager assetManager) {
        for (String s : file_names) {
            assetManager.load(file_name_prefix + s, Sound.class);
        }
        assetManager.load(music_file_names, Music.class);
    }

    public static void initAll(AssetManager assetManager) {
        // The array has one slot more than there are file names; that last slot stays null, which
        // the null check in unloadAll tolerates.
        sounds = new Sound[file_names.length + 1];
        int ii = -1;
        for (String s : file_names) {
            ii++;
            sounds[ii] = assetManager.get(file_name_prefix + s, Sound.class);
        }
        music = assetManager.get(music_file_names, Music.class);
    }

    public static void unloadAll(AssetManager assetManager) {
        for (String s : file_names) {
            assetManager.unload(file_name_prefix + s);
        }
        assetManager.unload(music_file_names);
        // Needs initAll to have run first, because sounds is iterated without a null check.
        for (Sound s : sounds) {
            if (s != null)
                s.dispose();
        }
        if (music != null)
            music.dispose();
    }

    public static void play_jump() {
        play_sound(2);
    }

    public static void play_button() {
        play_sound(0);
    }

    public static void play_hit() {
        play_sound(1);
    }

    public static void play_score() {
        play_sound(3);
    }

    public static void play_bgm() {
        play_music();
    }

    public static void stop_bgm() {
        stop_music();
    }

    // queues the sound for the GL thread, skipping it if it is already one of the first two queued
    private static void play_sound(int index) {
        try {
            if (Setting.is_sound_off)
                return;

            // Only the first two queued entries are checked for duplicates. With queue [1,2],
            // play_sound(2) is dropped but play_sound(3) gives [1,2,3]; with queue [1],
            // play_sound(1) gives [1,1].
            if (sounds_array.size() > 1) {
                if (index == sounds_array.get(0)) {
                    return;
                }
                if (index == sounds_array.get(1)) {
                    return;
                }
            }
            sounds_array.add(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void play_music() {
        try {
            if (Setting.is_sound_off)
                return;

            if (music != null) {
                music.setLooping(true);
                music.play();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void stop_music() {
        try {
            // Needs initAll to have set music first.
            if (music.isPlaying()) {
                music.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private static void play_loop(int index) {
        try {
            if (Setting.is_sound_off)
                return;

            if (sounds[index] != null) {
                long id = sounds[index].loop();
                LogUtil.info("sound loop : " + id);
                // Recorded so stop_loop knows which sound to stop.
                loop_index = index;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void stop_loop() {
        try {
            if (sounds != null)
                if (sounds[loop_index] != null)
                    sounds[loop_index].stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void play_sound_by_gl_thread() {
        int size = sounds_array.size();
        if (size > 0) {
            // If the last effect played at 1000 ms, a call at 1080 plays nothing and keeps the
            // queue, while a call at 1101 removes and plays the head.
            if (System.currentTimeMillis() - sound_timestamp > sound_timestamp_min) {
                int index = sounds_array.remove(0);
                sounds[index].play();
                sound_timestamp = System.currentTimeMillis();
            }
        }
    }
}
