/*
 * Base of the game's screens: each owns an 800x480 stage that takes input while shown. It builds
 * its actors in init on the first frame after loading finishes, and draws its LoadingTask before
 * that. A curtain actor above everything gives a white flash or a fade through black. A hidden
 * screen disposes of its stage a frame later.
 */
package com.zenlefen.clumsybird;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zenlefen.common.LoadingTask;
import com.zenlefen.common.game.TheGame;

/**
 * A screen of the game on an 800x480 stage. init() builds it once the assets are loaded; until
 * then the loading task draws.
 */
public abstract class BirdScreen implements Screen {
	private final TheGame game;
	private final Stage stage;
	/**
	 * Must be set before the first render while assets are still loading, since render calls it
	 * then; subclasses set it in their constructor.
	 */
	private LoadingTask loadingTask;
	private boolean initialized;

	// a full-screen colour over the stage, for the white flash and the fade to black
	final Actor curtain = new Actor() {
		@Override
		public void draw(Batch batch, float parentAlpha) {
			// A fully transparent curtain draws nothing and leaves the batch running.
			if (getColor().a == 0) {
				return;
			}
			// The batch has to end before the shape renderer begins, and begin again after, so the
			// actors drawn later still have an open batch.
			batch.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			ShapeRenderer shapes = game.getShapeRenderer();
			shapes.begin(ShapeRenderer.ShapeType.Filled);
			shapes.setColor(getColor());
			shapes.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			shapes.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			batch.begin();
		}
	};

	public BirdScreen(TheGame game) {
		this.game = game;
		this.stage = new Stage(new StretchViewport(800, 480)) {
			@Override
			public boolean keyDown(int keyCode) {
				// The key is always reported as handled, whatever onBackKeyClicked answers.
				if (keyCode == Input.Keys.BACK) {
					if (!onBackKeyClicked()) {
						Gdx.app.exit();
					}
					return true;
				}
				return super.keyDown(keyCode);
			}
		};
		// It is added on top of every actor, so it must never catch taps meant for the buttons
		// under it.
		curtain.setTouchable(Touchable.disabled);
		curtain.setColor(0, 0, 0, 0);
	}

	public abstract void init();

	/** The back key; false when the screen does not handle it, and the app closes. */
	public boolean onBackKeyClicked() {
		return false;
	}

	/** Called when the app goes to the background. */
	public void pause_game() {
	}

	public TheGame getGame() {
		return game;
	}

	public Stage getStage() {
		return stage;
	}

	public void setLoadingTask(LoadingTask loadingTask) {
		this.loadingTask = loadingTask;
	}

	public void changeScreen(Screen screen) {
		game.setScreen(screen);
	}

	public void whiteBlink() {
		// Clearing first keeps a fade that is already running from overriding the new colour.
		curtain.clearActions();
		curtain.setColor(1, 1, 1, 1);
		curtain.addAction(Actions.fadeOut(0.3f));
	}

	public void blackTransient() {
		curtain.clearActions();
		curtain.setColor(0, 0, 0, 0);
		// The screen is darkest 0.3 s after the call and clear again at 0.6 s.
		curtain.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.fadeOut(0.3f)));
	}

	@Override
	public void render(float delta) {
		if (!initialized) {
			if (!game.getAssetManager().isFinished()) {
				loadingTask.draw(game.getAssetManager().getProgress());
				return;
			}
			// init runs once, on the first frame with everything loaded. The curtain is added
			// after it, so it stays the stage's last and topmost child.
			init();
			stage.addActor(curtain);
			initialized = true;
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		// Catching BACK keeps Android from closing the Activity itself, so the stage's keyDown
		// decides.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		// A pause before init has run finds no game state, so pause_game is skipped.
		if (initialized) {
			pause_game();
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		// the stage may still be handling the tap that changed the screen: dispose of it next frame
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
