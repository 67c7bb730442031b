/*
 * Application listener that creates the shared AssetManager and ShapeRenderer, queues the atlas
 * and the sounds, and opens MainScreen at once. Loading then advances one step per frame in
 * render, and the audio is set up once it completes.
 */
package com.zenlefen.common.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zenlefen.audio.Audio;
import com.zenlefen.clumsybird.MainScreen;

/** The game: owns the assets and the shape renderer, and opens the main screen. */
public class TheGame extends Game {
	private AssetManager assetManager;
	private ShapeRenderer shapeRenderer;
	private boolean loaded;

	@Override
	public void create() {
		assetManager = new AssetManager();
		shapeRenderer = new ShapeRenderer();
		assetManager.load("ui.atlas", TextureAtlas.class);
		Audio.loadAll(assetManager);
		setScreen(new MainScreen(this));
	}

	@Override
	public void render() {
		// update returns true once everything is loaded; the flag makes initAll run only on the
		// first such frame.
		if (!loaded && assetManager.update()) {
			loaded = true;
			Audio.initAll(assetManager);
		}
		super.render();
		Audio.play_sound_by_gl_thread();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Sounds are unloaded only if loading finished, which is the case in which initAll ran.
		if (loaded) {
			Audio.unloadAll(assetManager);
		}
		shapeRenderer.dispose();
		assetManager.dispose();
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}
}
