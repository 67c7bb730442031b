/*
 * Main menu: once ui.atlas is loaded, it shows the background and a centred play button that plays
 * the button sound and opens a fresh ClumsyBirdScreen2.
 */
package com.zenlefen.clumsybird;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zenlefen.audio.Audio;
import com.zenlefen.common.DrawNothingLoadingTask;
import com.zenlefen.common.UglyButton;
import com.zenlefen.common.game.TheGame;

/** The screen the game opens on and returns to: the background and a button that starts a game. */
public class MainScreen extends BirdScreen {
	public MainScreen(TheGame game) {
		super(game);
		this.setLoadingTask(new DrawNothingLoadingTask());
	}

	@Override
	public void init() {
		TextureAtlas ta = this.getGame().getAssetManager().get("ui.atlas");
		// Added first, so every later actor draws over it.
		this.getStage().addActor(new Image(ta.findRegion("bg")));
		UglyButton play = new UglyButton(ta.findRegion("other/button_play"));
		// Centres the button on the 800-unit-wide stage: a 100-wide button starts at x 350.
		play.setPosition(400 - play.getWidth() / 2, 200);
		play.setClickListener(new UglyButton.ButtonClickedListener() {
			@Override
			public void onClicked() {
				Audio.play_button();
				changeScreen(new ClumsyBirdScreen2(getGame()));
			}
		});
		this.getStage().addActor(play);
	}
}
