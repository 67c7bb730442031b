/*
 * Runs a one-touch side-scrolling round. A tree-and-ground scroller moves a shared distance
 * forward in whole-millisecond steps, and the player bird falls under gravity, jumps on taps and
 * is tested against the trees each frame. Overlay groups (ready, pause, over, shop, rate) are
 * shown or hidden, and their visibility gates play: scroller and bird freeze while ready or rate
 * is shown or a pause flag is set. A detected hit calls gameOver, which shakes the root group and
 * slides in a result panel; that panel counts up the score, stores a new best, and offers restart,
 * a return to the main screen, or a revive paid in gems whose price doubles with each use.
 */
package com.zenlefen.clumsybird;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlefen.activity.Setting;
import com.zenlefen.audio.Audio;
import com.zenlefen.common.DrawNothingLoadingTask;
import com.zenlefen.common.DrawScoreWithNumberTextures;
import com.zenlefen.common.UglyButton;
import com.zenlefen.common.game.TheGame;
import com.zenlefen.common.xGroup;
import com.zenlefen.physics.Forward;
import com.zenlefen.physics.Gravity;
import com.zenlefen.portbility.DoodlePlatformPortability;
import com.zenlefen.portbility.GooglePlay;
import com.zenlefen.portbility.Inapppurchase;

import java.util.ArrayList;
import java.util.Random;

public class ClumsyBirdScreen2 extends BirdScreen{
	
	/**
	 * Cache of boxed Integers indexed by value, filled lazily by getNextRandomInteger; static, so
	 * every instance shares it, and asking for a larger range replaces it with an empty, bigger
	 * array.
	 */
	static Integer[] real_int =new Integer[1000];
	private Random random;
	/**
	 * Frame delta divided by this gives whole 1 ms steps, e.g. delta 0.0167 gives 16 steps and
	 * drops the remainder.
	 */
	private static final float unitDelta = 0.001f;//1毫秒
	
	/**
	 * Revives bought this round; the next revive costs 2^reactivatetimes gems (1, 2, 4, ...), and
	 * restart sets it back to zero.
	 */
	int reactivatetimes;
	
	/**
	 * Starting scroll distance. At this value first_tree sits at x 0 and the cycled trees sit at x
	 * 1200 and beyond, off to the right.
	 */
	public static final float begin_distance=-1200;
	
	public static final float in_g = 270;
	
	//跳跃冲量
	public static final float jumpvv = 0.48f;
	
	/**
	 * Points added to the score accumulator per millisecond step once the bird is pinned at x 200;
	 * 300 / 0.225 means one point roughly every 1333 steps.
	 */
	public static final float vvx = 0.225f;
	private TreesAndGroud treesAndGroup;
	/**
	 * Counts restarts for can_rate, which needs more than 5; the "later" button sets it back to
	 * zero.
	 */
	private int restar_times;
	private boolean is_newscore;
	
	private boolean one_v_one;
	public ClumsyBirdScreen2(TheGame game) {
		this(game,false);
	}
	public ClumsyBirdScreen2(TheGame game,boolean ovo){
		super(game);
		random = new Random(System.currentTimeMillis());
		one_v_one = ovo;
		this.setLoadingTask(new DrawNothingLoadingTask());
	}

	Image bg;
	Image first_tree;
	TextureAtlas ta;
	xGroup g_bird;
	Bird bird;
	Image new_score;
	Bird[] birds = new Bird[3];
	xGroup[] g_birds= new xGroup[3];
	
	/**
	 * Returns a uniform value in [0, range) as a cached Integer; range must be positive or nextInt
	 * throws.
	 */
	private Integer getNextRandomInteger(int range){
		if(range>real_int.length){
			real_int = new Integer[range];
		}
		int w = random.nextInt(range);
		if(ClumsyBirdScreen2.real_int[w]==null){
			ClumsyBirdScreen2.real_int[w]=w;
		}
		return ClumsyBirdScreen2.real_int[w];
	}
	/**
	 * Root group for every actor of this screen; gameOver shakes it by moving it, and restart
	 * moves it back to 0,0.
	 */
	Group stage;
	/**
	 * Builds the whole scene. The order of addActor calls sets draw order and touch priority,
	 * later actors on top: background, scroller, first tree, score, ready, touch interceptor,
	 * birds, pause overlay, pause buttons, result panel, shop, rate. The asset manager must
	 * already hold "ui.atlas", or get throws.
	 */
	@Override
	public void init() {
		if(one_v_one){
			this.stage = new xGroup();
			Group s1 = new Group();
			Group s2 = new Group();
			// A -90 rotation with offset (0,480) runs s1's x axis down the left edge; s2 mirrors
			// this, running up the right edge from (800,0).
			s1.setRotation(-90);s1.setScale(0.6f, 0.8f/0.96f);s1.setPosition(0, 480);
			s2.setRotation(90);s2.setScale(0.6f, 0.8f/0.96f);s2.setPosition(800, 0);
			this.stage.addActor(s2);stage.addActor(s1);
		}else{
			this.stage = new xGroup();
		}
		this.getStage().addActor(this.stage);
		ta = this.getGame().getAssetManager().get("ui.atlas");
		bg = new Image(ta.findRegion("bg"));
		stage.addActor(bg);
		
		treesAndGroup= new TreesAndGroud();
		
		stage.addActor(treesAndGroup);
		
		// Follows the scroll distance until x drops below -300, then hides and stops updating.
		// restart never shows it again, so it appears only in the first round of this screen
		// instance.
		first_tree =new Image(ta.findRegion("tree")){
			boolean do_logic=true;
			@Override
			public void act(float delta) {
				super.act(delta);
				if(do_logic){
					this.setX(begin_distance-treesAndGroup.getDistance());
					if(this.getX()<-300){
						this.setVisible(false);
						do_logic=false;
					}
				}
			}
		};
		first_tree.setY(45);
		stage.addActor(first_tree);
		
		// Three extra birds that start hidden; their bird_hit does nothing, so collisions they
		// detect never end the round.
		for(int i=0;i<3;i++){
			g_birds[i]= new xGroup(){
				@Override
				public Actor hit(float x, float y, boolean touchable) {
					return null;
				}
			};
			g_birds[i].setY(40);
			birds[i] = new Bird(){
				@Override
				public void bird_hit() {
					//这个鸟没有这个动作，也就是撞么撞什么
				}
			};
			birds[i].setVisible(false);
			g_birds[i].addActor(birds[i]);
		}
		
		g_bird=new xGroup(){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				return null;
			}
		};
		g_bird.setY(40);
		bird= new Bird();
		g_bird.addActor(bird);
		
		final TextureRegion[] score_number_tr=new TextureRegion[10];
		final TextureRegion score_tr= ta.findRegion("score");
		for(int i=0;i<10;i++){
			score_number_tr[i]=ta.findRegion("number_normal"+i);
		}
		// Reads the live score on every draw and shifts left 5 px per extra digit, e.g. 123 gives
		// offx 10 and draws from x 390.
		Actor score= new Actor(){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				int score = treesAndGroup.getScore();//score
				int offx=0;
				if(score>999){
					offx=15;
				}else if(score>99){
					offx=10;
				}else if(score>9){
					offx=5;
				}
				DrawScoreWithNumberTextures.draw(score, score_number_tr, batch, 400-offx,480-10-score_tr.getRegionHeight());
			}
		};
		stage.addActor(score);
		
		final TextureRegion ready_text = ta.findRegion("other/text_get_ready");
		final TextureRegion ready_pic = ta.findRegion("other/tap");
		
		ready = new xGroup();
		Actor ready_a = new Actor(){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(ready_text,265,350);
				batch.draw(ready_pic,251,154);
			}
		};
		ready.addActor(ready_a);
		stage.addActor(ready);
		
		// Full-screen touch catcher. Overlays added after it (pause buttons, result panel, shop,
		// rate) get touches first when visible. The first touch hides ready, and a jump counts
		// only while neither the result panel nor the pause overlay is shown.
		Actor intercept_touch = new Actor();intercept_touch.setX(0);intercept_touch.setY(0);intercept_touch.setWidth(800);intercept_touch.setHeight(480);
		intercept_touch.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(ready.isVisible()){
					ready.setVisible(false);
					System.gc();
				}
				if(!over.isVisible()&&!pause_group.isVisible()){
				bird.jump();
				}
				// Returning true claims the touch so actors below it get nothing.
				return true;
			}
		});
		
		stage.addActor(intercept_touch);
		for(int i=0;i<3;i++){
			stage.addActor(g_birds[i]);
		}
		stage.addActor(g_bird);
		// Countdown digits from other/pause1..3, centred at (400,280); index 2 is shown first.
		final Image[] pause_number= new Image[3];
		for(int i=0;i<pause_number.length;i++){
			pause_number[i]=new Image(ta.findRegion("other/pause"+(i+1)));
			pause_number[i].setX(400-pause_number[i].getWidth()/2);
			pause_number[i].setY(280-pause_number[i].getHeight()/2);
			pause_number[i].setVisible(false);
		}
		pause= new UglyButton(ta.findRegion("button_stop"));
		pause_off= new UglyButton(ta.findRegion("other/button_play"));
		
		// Ignored once the round is over; otherwise sets the pause flags on bird and scroller and
		// swaps the stop button for the play button.
		pause.setClickListener(new UglyButton.ButtonClickedListener(){

			@Override
			public void onClicked() {
			 if(!over.isVisible()){
				Audio.play_button();
				pause.setVisible(false);
				pause_off.setVisible(true);
				pause_group.setVisible(true);
				bird.pause(true);
				treesAndGroup.pause(true);
				if(!one_v_one){
					DoodlePlatformPortability.ShowScreen();
				}
			 }
			}
		});
		pause.setVisible(true);
		pause.setX(720);
		pause.setY(400);
		
		final Image pause_text=new Image(ta.findRegion("other2/text_pause"));
		
		final UglyButton return_home= new UglyButton(ta.findRegion("other/button_main"));
		
			// The touchable flag blocks a second countdown while one is running. clearActions
			// drops any earlier countdown, and the parallel delays show the third digit at 0 s,
			// the second at 0.8 s, the first at 1.6 s, and resume play at 2.4 s.
			pause_off.setClickListener(new UglyButton.ButtonClickedListener(){
				boolean touchable=true;
				@Override
				public void onClicked() {
					if(!over.isVisible()&&touchable){
						Audio.play_button();
						touchable =false;
						return_home.setVisible(false);
						pause_group.clearActions();
						pause_group.addAction(
								Actions.sequence(
										Actions.parallel(
												Actions.delay(0f,Actions.run(new Runnable(){

													@Override
													public void run() {
														pause_text.setVisible(false);
														pause_number[2].setVisible(true);
													}
												}))
										,Actions.delay(0.8f,Actions.run(new Runnable(){

											@Override
											public void run() {
												pause_number[1].setVisible(true);
												pause_number[2].setVisible(false);
											}
										}))
										,Actions.delay(1.6f,Actions.run(new Runnable(){

											@Override
											public void run() {
												pause_number[0].setVisible(true);
												pause_number[1].setVisible(false);
											}
										}))
										,Actions.delay(2.4f,Actions.run(new Runnable(){

											@Override
											public void run() {
												pause_number[0].setVisible(false);
												pause.setVisible(true);
												pause_off.setVisible(false);
												pause_group.setVisible(false);
												pause_text.setVisible(true);
												bird.pause(false);
												treesAndGroup.pause(false);
												// The button is rearmed only after play has resumed.
												touchable = true;
												DoodlePlatformPortability.CloseScreen();
												return_home.setVisible(true);
											}
										}))
										
										)
										));
					}
				}
			});
			
			pause_off.setVisible(false);
			pause_off.setX(720);
			pause_off.setY(400);
			
			pause_group= new xGroup();
			
			// ShapeRenderer and Batch cannot draw at the same time, so the batch is ended, a
			// 20%-black full-screen rectangle is blended over the scene, and the batch is begun
			// again.
			Actor shadow= new Actor(){
				private void drawShadow(){
					GL20 gl = Gdx.gl;
					gl.glEnable(GL20.GL_BLEND);
					gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
					getGame().getShapeRenderer().begin(ShapeRenderer.ShapeType.Filled);
					getGame().getShapeRenderer().setColor(0, 0, 0, 0.2f);
					getGame().getShapeRenderer().rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					getGame().getShapeRenderer().end();
					gl.glDisable(GL20.GL_BLEND);
				}
				@Override
				public void draw(Batch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					batch.end();
					drawShadow();
					batch.begin();
				}
			};
			pause_group.addActor(shadow);
			
			return_home.setClickListener(new UglyButton.ButtonClickedListener(){

				@Override
				public void onClicked() {
					goto_main_screen();
					Audio.play_button();
				}});
			return_home.setX(400-return_home.getWidth()/2);
			return_home.setY(140);
			pause_group.addActor(return_home);
			
			pause_text.setX(400-pause_text.getWidth()/2);
			pause_text.setY(310-pause_text.getHeight()/2);
			pause_group.addActor(pause_text);
			
			for(int i=0;i<3;i++){
				pause_group.addActor(pause_number[i]);
			}
			pause_group.setVisible(false);
			stage.addActor(pause_group);
			
			// Each frame, shows and enables the pause buttons only during active play, meaning
			// neither the result panel nor ready is visible.
			xGroup pause_bgroup= new xGroup(){
				@Override
				public void act(float delta) {
					super.act(delta);
					if(!over.isVisible()&&!ready.isVisible()){
						this.setVisible(true);
					}else{
						this.setVisible(false);
					}
					pause.setDisabled(over.isVisible()||ready.isVisible());
					pause_off.setDisabled(over.isVisible()||ready.isVisible());
				}
			};
			
			pause_bgroup.addActor(pause);
			pause_bgroup.addActor(pause_off);
			
			stage.addActor(pause_bgroup);
			
			over = new xGroup();
			
			final Image gem;
			// Same shadow as in the pause overlay, but 30% black for the result panel.
			Actor shadow2=new Actor(){
				private void drawShadow(){
					GL20 gl = Gdx.gl;
					gl.glEnable(GL20.GL_BLEND);
					gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
					getGame().getShapeRenderer().begin(ShapeRenderer.ShapeType.Filled);
					getGame().getShapeRenderer().setColor(0, 0, 0, 0.3f);
					getGame().getShapeRenderer().rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					getGame().getShapeRenderer().end();
					gl.glDisable(GL20.GL_BLEND);
				}
				@Override
				public void draw(Batch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					batch.end();
					drawShadow();
					batch.begin();
				}
			};
			over.addActor(shadow2);
			
			Image over_bg = new Image(ta.findRegion("other2/gameover_bg"));
			over_bg.setX(400-over_bg.getWidth()/2);
			over_bg.setY(117);
			over.addActor(over_bg);
			
			UglyButton again_b =new UglyButton(ta.findRegion("other/button_again"));
			again_b.setClickListener(new UglyButton.ButtonClickedListener(){

				@Override
				public void onClicked() {
					// Stores the best score before the score is reset in case the count-up has not
					// reached it yet.
					quick_update_highscore();
					restart();
					Audio.play_button();
				}});
			again_b.setPosition(444,87);
			over.addActor(again_b);
			
			UglyButton main_b = new UglyButton(ta.findRegion("other/button_main"));
			main_b.setClickListener(new UglyButton.ButtonClickedListener(){

				@Override
				public void onClicked() {
					goto_main_screen();
					Audio.play_button();
				}});
			main_b.setPosition(269,87);
			over.addActor(main_b);
			
			Image score_text = new Image(ta.findRegion("other/score"));
			score_text.setPosition(259, 224);
			over.addActor(score_text);
			
			Image highscore= new Image(ta.findRegion("other/highscore"));
			highscore.setPosition(259,291);
			over.addActor(highscore);
			
			final TextureRegion[] big_number_tr=new TextureRegion[10];
			for(int i=0;i<10;i++){
				big_number_tr[i]=ta.findRegion("other/number_big"+i);
			}
			final TextureRegion[] gold_number_tr= new TextureRegion[10];
			for(int i=0;i<10;i++){
				gold_number_tr[i]=ta.findRegion("other/number_gold"+i);
			}
			new_score= new Image(ta.findRegion("new"));
			// Counts shown_score up toward the round score every 0.07 s, adding diff/5 while diff
			// is at least 5, else 1. For score 23: 4, 7, 10, 12, 14, 15, and so on up to 23.
			Actor over_score= new Actor(){
				int shown_score =0;
				
				@Override
				public void act(float delta) {
					super.act(delta);
					// Holds the counter at zero while the panel is hidden or still sliding in from
					// below.
					if(!over.isVisible()||over.getY()<0){
						shown_score=0;acc=0;
					}
					acc+=delta;
					while(acc>0.07f){
						acc-=0.07f;
						if(shown_score<treesAndGroup.getScore()){
							int diff = treesAndGroup.getScore()-shown_score;
								if(diff/5<1){
									shown_score++;
								}else{
									shown_score+=diff/5;
								}
						}
						// Fires once the counter reaches the score; because the best is then
						// raised to equal it, the record is saved only once.
						if(shown_score==treesAndGroup.getScore()){
							if(shown_score>Setting.best_score){
								new_score.setVisible(true);
								is_newscore =true;
								Setting.set_best_score(shown_score);
								Setting.writeSharedPreference(Gdx.app);
							}
						}
					}
				}
				float acc=0;
				@Override
				public void draw(Batch batch, float parentAlpha) {
					DrawScoreWithNumberTextures.draw(shown_score, big_number_tr, batch, 411, (int)this.getY()+197);
				}
			};
			over.addActor(over_score);
			Actor over_best_score= new Actor(){
				
				@Override
				public void draw(Batch batch, float parentAlpha) {
					DrawScoreWithNumberTextures.draw(Setting.best_score, big_number_tr, batch, 411,(int)this.getY()+259);
				}
			};
			
			over.addActor(over_best_score);
			//newscore
			new_score.setX(450);
			new_score.setY(270);
			new_score.setVisible(false);
			over.addActor(new_score);
			
			// Counters the panel's slide so the icon stays at screen y 3; with the panel at -450
			// its local y is 453.
			gem=new Image(ta.findRegion("other/gems")){
				@Override
				public void act(float delta) {
					super.act(delta);
					this.setY(3-over.getY());
				}
			};
			gem.setX(5);
			if(!one_v_one)
			over.addActor(gem);
			
			
			// Drawn at fixed local coordinates, so the gem count slides in with the panel, unlike
			// the gem icon.
			Actor scoregem=new Actor(){
				@Override
				public void draw(Batch batch, float parentAlpha) {
					DrawScoreWithNumberTextures.draw(Setting.gem, gold_number_tr, batch, 35, 7);
				}
			};
			if(!one_v_one)
			over.addActor(scoregem);
			
			// Pays 2^reactivatetimes gems and revives if affordable; otherwise opens the shop.
			final Image save_me=new Image(ta.findRegion("other/save_me_bg"));
			save_me.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					Audio.play_button();
					if(Setting.gem >= DrawScoreWithNumberTextures.pow(2,reactivatetimes)){
						Setting.set_gem(Setting.gem-DrawScoreWithNumberTextures.pow(2,reactivatetimes));
						reactivate();
					}else{
						shop.setVisible(true);
						DoodlePlatformPortability.CloseScreen();
					}
				}
			});
			save_me.setPosition(600,117);
			// Returning null passes clicks on the icon through to save_me beneath it.
			Image gem2=new Image(ta.findRegion("other/gems")){
				@Override
				public Actor hit(float x, float y, boolean touchable) {
					return null;
				}
			};
			gem2.setPosition(690, 135);
			over.addActor(save_me);
			over.addActor(gem2);
			// Shifts the price for its digit count: up to 3 revives gives 1..8 (one digit, +10),
			// 4..6 gives 16..64 (0), more gives 128 and up (-15).
			Actor save_me_price=new Actor(){
				@Override
				public void draw(Batch batch, float parentAlpha) {
					int offx =0;
					if(reactivatetimes>6){
						offx=-15;
					}else if(reactivatetimes>3){
						offx=0;
					}else{
						offx=10;
					}
					DrawScoreWithNumberTextures.draw(DrawScoreWithNumberTextures.pow(2,reactivatetimes), gold_number_tr, batch, 650+offx, (int)this.getY()+134+5);
				}
			};
			over.addActor(save_me_price);
			
				over.setVisible(false);
			stage.addActor(over);
			
			shop = new xGroup();
			
			Image shop_bg = new Image(ta.findRegion("shop_bg"));
			// Maps a click in local coordinates to a 3x2 grid. The column is 0 for x in (0,200), 2
			// for (361,531), and 1 otherwise; the row is 1 below y 190, else 0. The product index
			// is row*3+column, e.g. a click at (400,100) gives 5.
			shop_bg.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					int order=0;
					if(x>0&&x<200){
						order=0;
					}else if(x>361&&x<531){
						order=2;
					}else{
						order=1;
					}
					int row=0;
					if(y>0&&y<190){
						row=1;
					}else if(y>190&&y<400){
						row=0;
					}
					order=row*3+order;
					Inapppurchase.buy(order);
				}
			});
			shop_bg.setX(400-shop_bg.getWidth()/2);
			shop_bg.setY(240-shop_bg.getHeight()/2);
			shop.addActor(shop_bg);
			UglyButton close_shop = new UglyButton(ta.findRegion("other/button_close"));
			close_shop.setClickListener(new UglyButton.ButtonClickedListener(){

				@Override
				public void onClicked() {
					Audio.play_button();
					shop.setVisible(false);
				}});
			close_shop.setPosition(616,405);
			shop.addActor(close_shop);
			shop.setVisible(false);
			stage.addActor(shop);
			
			rate= new xGroup();
			Image rate_bg = new Image(ta.findRegion("rate/bg"));
			rate_bg.setX(400-rate_bg.getWidth()/2);
			rate_bg.setY(120);
			rate.addActor(rate_bg);
			// A full-screen actor that swallows touches so nothing behind the rate panel reacts.
			Actor rate_interceptor = new Actor();
			rate_interceptor.setWidth(800);
			rate_interceptor.setHeight(480);
			rate.addActor(rate_interceptor);
			UglyButton later_b=new UglyButton(ta.findRegion("rate/button_later"));
			// Raises the rated counter and resets the restart count, so the prompt needs more than
			// 5 further restarts.
			later_b.setClickListener(new UglyButton.ButtonClickedListener(){

				@Override
				public void onClicked() {
					rate.setVisible(false);
					ready.setVisible(true);
					Setting.set_rated(Setting.is_rated+1);
					restar_times=0;
				}});
			later_b.setPosition(434,87);
			rate.addActor(later_b);
			UglyButton rate_b=new UglyButton(ta.findRegion("rate/button_rate"));
			// Setting rated to 2 makes can_rate false from then on.
			rate_b.setClickListener(new UglyButton.ButtonClickedListener(){

				@Override
				public void onClicked() {
					rate.setVisible(false);
					ready.setVisible(true);
					GooglePlay.rate();
					Setting.set_rated(2);
				}});
			rate_b.setPosition(249,87);
			rate.addActor(rate_b);
			rate.setVisible(false);
			stage.addActor(rate);
	}
	/**
	 * Owns the scroll distance, the score and the four trees. Its act advances the world and the
	 * trees, and the ground positions itself from the shared distance.
	 */
	class TreesAndGroud extends xGroup{
		
		
		boolean pause,is_stoped;
		//将要绘画的树（有4棵）
		Tree[] trees= new Tree[4];
		//位置，初始值为begin_distance
		float distance=begin_distance;
		//最近2棵树的高度记录
		ArrayList<Integer> last2 = new ArrayList<Integer>();
		//草
		Image[] grass = new Image[12]; 
		//得分
		int acc;
		//距离累计，满300加一分
		float d_acc;
		//大树的样式
		Drawable[] woods_d= new Drawable[3];
		/**
		 * d_acc starting at -680 delays the first point until the bird has travelled 980 units.
		 */
		public TreesAndGroud(){
			woods_d[0]= new TextureRegionDrawable(ta.findRegion("wood1"));
			woods_d[1]= new TextureRegionDrawable(ta.findRegion("wood2"));
			woods_d[2]= new TextureRegionDrawable(ta.findRegion("wood3"));
			d_acc = -680f;
			// Three grass tufts per tree, parked at x 1000 until their tree places them.
			for(int i=0;i<12;i++){
				grass[i]= new Image(ta.findRegion("grass"+(i%3+1)));
				grass[i].setPosition(1000, 45);
			}
			for(int i=0;i<4;i++){
				trees[i]= new Tree(i);
				this.addActor(trees[i]);
			}
			// Two 800-wide ground tiles set one tile apart from distance mod 800. At distance
			// 1000, field1 sits at -200 and field2 at 599, overlapping by one pixel.
			Image field1 = new Image(ta.findRegion("field")){
				@Override
				public void act(float delta) {
					super.act(delta);
					float thedistance = distance;
					while(thedistance>800){
						thedistance-=800;
					}
					thedistance=-thedistance;
					while(thedistance>0){
						thedistance-=800;
					}
					this.setX(thedistance);
				}
			};
			Image field2= new Image(ta.findRegion("field")){
				@Override
				public void act(float delta) {
					super.act(delta);
					float thedistance = distance;
					while(thedistance>800){
						thedistance-=800;
					}
					thedistance = 800-thedistance;
					while(thedistance>800){
						thedistance-=800;
					}
					this.setX(thedistance-1);
				}
				
			};
			
			
			this.addActor(field1);
			this.addActor(field2);
			for(int i=0;i<12;i++){
				this.addActor(grass[i]);
			}
		}
		public int getScore(){
			return acc;
		}
		public void reactivate(){
			is_stoped=false;
		}
		public float getDistance(){
			return distance;
		}
		public void pause(boolean b){
			pause=b;
		}
		/**
		 * Each tree re-acts at delta 0 to take its x from the reset distance before getting new
		 * heights; clearing last2 limits the first height again to near 100.
		 */
		public void restart(){
			pause(false);
			distance=begin_distance;
			d_acc=-680;
			acc=0;
			last2.clear();
			for(Tree t:trees){
				t.act(0);
				t.posit_tree();
			}
			is_stoped=false;
		}
		public boolean isBirdHit(Bird bird) {
			for(int i=0;i<4;i++){
				if(trees[i].isBirdHit(bird)){
					return true;
				}
			}
			return false;
		}
		/**
		 * Does nothing while stopped, paused, or with ready or rate shown; otherwise it steps
		 * forward in whole milliseconds.
		 */
		@Override
		public void act(float delta) {
			super.act(delta);
			if(is_stoped||ready.isVisible()||rate.isVisible()||pause){
				
			}else{
				int times = (int) (delta/unitDelta);
				float nextDistance = Forward.getNextX(distance, times);
				// 7200 is a multiple of both the 1200 tree cycle and the 800 ground tile, so the
				// wrap leaves their positions unchanged.
				if(nextDistance >= 7200){
					nextDistance-=7200;
				}
				// While the bird is left of x 200, it moves instead of the world. Overshoot past
				// 200 goes into distance and d_acc, e.g. x 195 plus a step of 10 gives 5 units,
				// and the bird is pinned at 200.
				if(bird.getX()<200){
					bird.setX(bird.getX()+nextDistance-distance);
					if(bird.getX()>200){
						distance+=bird.getX()-200;
						d_acc+=bird.getX()-200;
						bird.setX(200);
					}
				}else{
				// Score accrues from the step count, not from the actual distance change.
				d_acc+=times*vvx;
				distance = nextDistance;
				}
				// A loop, so a long frame can award more than one point.
				while(d_acc>300){//加一分
					d_acc-=300;
					acc++;
					Audio.play_score();
				}
			}
		}
		public void stop() {
			is_stoped=true;
		}
		/**
		 * One of four trees, spaced 300 apart along a 1200 cycle by order.
		 */
		class Tree extends xGroup{
			int order;
			Image tree_up,tree_down;
			boolean can_change=true;
			Tree(int order){
				this.order = order;
				int w = getNextRandomInteger(3);
				tree_up=new Image(woods_d[w]);
				tree_down= new Image(woods_d[w]);
				tree_down.setOrigin(tree_down.getWidth()/2, tree_down.getHeight()/2);
				tree_down.setRotation(180);
				this.addActor(tree_up);
				this.addActor(tree_down);
				this.act(0);
				posit_tree();
			}
			@Override
			public void act(float delta) {
				// x = order*300 - (distance mod 1200), wrapped by 1200 when below -200. At
				// distance 500, order 0 is at 700 and order 1 at -200. A negative distance skips
				// the loop and places every tree past x 1200.
				super.act(delta);
				float theX;
				float thedistance=distance;
				while(thedistance>=1200){
					thedistance-=1200;
				}
				theX=-thedistance+order*(300);
				if(theX<-200){
					theX+=1200;
				}
				// Uses the previous x to draw new heights once per pass, when the tree goes below
				// -100; it rearms only after the tree is back above 0.
				if(this.getX()<-100&&can_change){
					can_change=false;
					posit_tree();
				}else if(this.getX()>0&&!can_change){
					can_change = true;
				}
				this.setX(theX);
					// Centres this tree's three grass slots under the trunk.
					for(int i=0;i<3;i++){
						grass[order*3+i].setX(tree_up.getWidth()/2+theX-grass[order*3+i].getWidth()/2);
					}
			}
			
			/**
			 * Draws height h in [0,200) under limits from last2. With no history, h must lie
			 * within about 31 of 100. With one entry, any h is kept. With two, h is redrawn until
			 * (last-h)^2 + (prev-last)^2 is at least 10000; e.g. with [80,120] only h up to about
			 * 28 passes. The oldest entry is then dropped.
			 */
			public void posit_tree(){
				int h = getNextRandomInteger(200);
				{
				int a=45;
				{
					if(last2.size()>1){
						while((last2.get(1)-h)*(last2.get(1)-h)+(last2.get(0)-last2.get(1))*(last2.get(0)-last2.get(1))<10000){
							h = getNextRandomInteger(200);
						}
						last2.remove(0);
						last2.add(h);
					}else{
						if(last2.size()==0){
							while((h-100)*(h-100)>1000){
								h = getNextRandomInteger(200);
							}
							last2.add(h);
						}else{
							last2.add(h);
						}
					}
				}
				// Both trees move down together by h, so the gap between them keeps its position
				// relative to h.
				tree_up.setY(486-h-a);
				tree_down.setY(0-h-a);
				}
				// Only one of the three grass tufts is shown.
				int g = getNextRandomInteger(3);
				for(int i=0;i<3;i++){
					if(i==g){
						grass[order*3+i].setVisible(true);
					}else{
						grass[order*3+i].setVisible(false);
					}
				}
				int w = getNextRandomInteger(3);
				tree_up.setDrawable(woods_d[w]);
				tree_down.setDrawable(woods_d[w]);
			}
			/**
			 * Treats the bird as a 50x36 box against a trunk spanning x+3 to x+103. Far-apart
			 * cases are rejected first. A bird fully inside the span hits if its bottom+2 is below
			 * the lower tree's top or its top is above the upper tree's bottom. The four trunk
			 * corners are then tested against the bird's ellipse, and the remaining cases compare
			 * the bird's y with the tree bounds.
			 */
			public boolean isBirdHit(Bird bird){
				if(bird.getX()>this.getX()+tree_down.getWidth()-3){
					return false;
				}else if (bird.getX()+50<this.getX()+3){
					return false;
				}else if(bird.getX()>=this.getX()+3&&bird.getX()+50<=this.getX()+103
						&&((bird.getBirdHeigh()+2<tree_down.getY()+tree_down.getHeight())||(bird.getBirdHeigh()+36>tree_up.getY()))){
					return true;
				}else if(is_point_hit(bird, this.getX()+3, tree_down.getY()+tree_down.getHeight())||is_point_hit(bird, this.getX()+3, tree_up.getY())||
						is_point_hit(bird, this.getX()+103, tree_down.getY()+tree_down.getHeight())||is_point_hit(bird, this.getX()+103, tree_up.getY())){
					return true;
				}else if(bird.getX()<this.getX()+53){
					if((bird.getBirdHeigh()>tree_up.getY())||(bird.getBirdHeigh()<tree_down.getY()+tree_down.getHeight()-36)){
						return true;
					}
				}else if(bird.getX()>this.getX()+53){
					if((bird.getBirdHeigh()>tree_up.getY())||(bird.getBirdHeigh()<tree_down.getY()+tree_down.getHeight()-36)){
						return true;
					}
				}
				return false;
			}
			/**
			 * Models the bird as an ellipse with foci 17.35 either side of its centre (25,18)
			 * along its rotation. A point is inside when the sum of focal distances is under 50,
			 * giving semi-axes 25 and about 18, which matches the 50x36 body.
			 */
			private boolean is_point_hit(Bird bird, float x, float y) {
				float x1 = 25f+MathUtils.cosDeg(bird.getRotation())*17.35f+bird.getX();
				float y1 = 18f+MathUtils.sinDeg(bird.getRotation())*17.35f+bird.getBirdHeigh();
				float x2 = 25f-MathUtils.cosDeg(bird.getRotation())*17.35f+bird.getX();
				float y2 = 18f-MathUtils.sinDeg(bird.getRotation())*17.35f+bird.getBirdHeigh();
				float distance_f=(float)(Math.sqrt((x1-x)*(x1-x)+(y1-y)*(y1-y))+Math.sqrt((x2-x)*(x2-x)+(y2-y)*(y2-y)));
				return distance_f<50;
			}
		}
	}
	/**
	 * A bird actor whose act steps bobbing, the revive blink, wings, jump, gravity, clamping, tilt
	 * and collision in that order every frame.
	 */
	class Bird extends xGroup{
		
		/**
		 * Bobbing phase in [0,40) used while ready or rate is shown.
		 */
		float little_up_down;
		float vy;
		boolean is_jump,is_stop;
		private boolean just_reactieate;
		int wing_acc;
		private boolean isLastHit;
		int wing_frame;
		Image[] wing = new Image[6];
        /**
         * Length of the post-revive blink, in millisecond steps, during which collisions are
         * ignored.
         */
        static final int max_reactieate_time=2000;
        final int intmax_wing_time=80;
        private boolean first_game=true;
        private boolean pause;
        private int reactieate_time;
        float rotation;
        Image body;
        /**
         * Starts at x 130; origin (25,18) is the pivot for body and wings, so rotation turns about
         * the body centre.
         */
        public Bird(){
        	body = new Image(ta.findRegion("bird"));
        	this.addActor(this.body);
        	this.setX(130);
        	this.setY(350-body.getHeight()/2);
        	body.setOrigin(25, 18);
        	for(int i=0;i<6;i++){
        		wing[i]=new Image(ta.findRegion("bird_wing"+(i+1)));
        		wing[i].setVisible(false);
        		wing[i].setOrigin(body.getOriginX(), body.getOriginY());
        		this.addActor(wing[i]);
        	}
        	this.setWidth(body.getWidth());
        	this.setHeight(body.getHeight());
        }
        
        
		/**
		 * Restarts from the floor with velocity 2*jumpvv and starts the blink.
		 */
		public void reactivate() {
			rotateBird(0);
			this.setY(0);
			rotation=0;
			vy=jumpvv*2f;
			just_reactieate=true;
			is_stop=false;
		}
		/**
		 * The body's rotation, which is_point_hit uses to orient the ellipse.
		 */
		@Override
        public float getRotation() {
        	return body.getRotation();
        }
		
		private void rotateBird(float r) {
        	for(int i=0;i<6;i++){
        		this.wing[i].setRotation(r);
        	}
        	body.setRotation(r);
		}

		public void pause(boolean b) {
			pause=b;
		}
		public void restart() {
			pause(false);
			vy = 0;
			rotation=0;
			this.setX(200);
			this.setY(250-body.getHeight()/2);
			is_stop =false;
		}
		public void stop() {
			vy =0;
			is_stop =true;
		}
		/**
		 * Height in root coordinates; every bird adds the main group's 40 offset.
		 */
		public float getBirdHeigh(){
			return this.getY()+g_bird.getY();
		}
		/**
		 * Advances at most one frame per call, e.g. wing_acc 100 becomes 20 and the frame steps by
		 * one. A fast fall (vy below -jumpvv/2) pins frame 2.
		 */
		private void wingAnimation(int times) {
			wing_acc+=times;
			if(wing_acc>intmax_wing_time){
				while(wing_acc>intmax_wing_time){
					wing_acc-=intmax_wing_time;
				}
				wing_frame++;
				while(wing_frame>=6){
					wing_frame -= 6;
				}
				if ( vy < -jumpvv/2) {
					wing_frame = 2;
				}
				for(int i=0;i<6;i++){
					if(i!=wing_frame){
						wing[i].setVisible(false);
					}else{
						wing[i].setVisible(true);
					}
				}
			}
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			if(pause){
			}else{
				final int times = (int) (delta/unitDelta);	
				// Triangle wave of amplitude 20 over 1600 ms, e.g. phase 25 gives offset 15. It is
				// skipped in the first game, which keeps the start height.
				if(!first_game&&(ready.isVisible()||rate.isVisible())){
					little_up_down +=times/40f;
					while(little_up_down>40f){
						little_up_down-=40f;
					}
					if(little_up_down<20f){
						this.setY(250-body.getHeight()/2+little_up_down);
					}else{
						this.setY(250-body.getHeight()/2+40-little_up_down);
					}
					}
				// For the first 1000 ms alpha ramps in 50 ms slots, fading in on odd slots and out
				// on even ones; for the next 1000 ms the slots are 100 ms.
				if(just_reactieate){
					reactieate_time+=times;
					if(reactieate_time<max_reactieate_time/2){
						int t=reactieate_time/(max_reactieate_time/40);
						int r=reactieate_time%(max_reactieate_time/40);
						if(t%2==1){
							this.setColor(1,1,1,r/(max_reactieate_time/40f));
						}else{
							this.setColor(1,1,1, 1-r/(max_reactieate_time/40f));
						}
					}else if(reactieate_time<max_reactieate_time){
						int t=reactieate_time/(max_reactieate_time/20);
						int r=reactieate_time%(max_reactieate_time/20);
						if(t%2==1){
							this.setColor(1,1,1,r/(max_reactieate_time/20f));
						}else{
							this.setColor(1,1,1, 1-r/(max_reactieate_time/20f));
						}
					}
					if(reactieate_time>max_reactieate_time){
						reactieate_time=0;just_reactieate=false;
					}
				}
				//翅膀动画
				if(is_stop){
					wing_frame=0;
				}else{
					if(!first_game){
						wingAnimation(times);
				}else{
					wing[0].setVisible(true);
				}
				}
				
				// The jump requested by a touch is applied here; the first one ends first_game.
				if(!is_stop&&is_jump){
				first_game = false;
				 is_jump =false;
				vy = jumpvv;
				}
				float next_vy = Gravity.getNextVy(vy, times,jumpvv);
				// Fall speed is capped at -2*jumpvv.
				if(next_vy<-2*jumpvv){
					next_vy=-2*jumpvv;
				}
				float next_y = Gravity.getNextY(this.getY(), vy, times,jumpvv);
				// Vertical motion is frozen while ready or rate is shown; the bobbing above sets
				// y.
				if(ready.isVisible()||rate.isVisible()){
					next_vy=0;
					next_y = this.getY();
				}
				// At the floor the bird stops, and y becomes exactly 0, which is_bird_hit_sth
				// treats as a hit. During the blink it bounces up with jumpvv instead.
				if(next_y<0){
					if(just_reactieate){
						vy = jumpvv;
					}else{
				vy = 0;
					}
				this.setY(0);
				}else if(next_y>480){
					vy = 0;
					this.setY(480);
				}else{
					vy = next_vy;
					this.setY(next_y);
				}
				
				//旋转鸟
				if(vy>0){
					rotation+=vy*times*1.5f;
				}else if(vy==0&&!(ready.isVisible()||rate.isVisible())){
					rotation-=times/2;
				}else{
					rotation+=vy*times*0.3f;
				}
				
				if(rotation>15){
					rotation=15;
				}else if(rotation<-90){
					rotation=-90;
				}
				
				rotateBird(rotation);
				
				// A hit must be seen on two frames in a row before bird_hit fires.
				if(!is_stop&&is_bird_hit_sth()){
                     if(isLastHit) bird_hit();
                     else isLastHit = true;
				}else{
					isLastHit = false;
				}
			}
		}
		public void bird_hit(){
			gameOver();
		}
		/**
		 * Immune during the blink; y exactly 0 counts as hitting the ground.
		 */
		private boolean is_bird_hit_sth(){
			if(just_reactieate){
				return false;
			}else if(this.getY()==0){
				return true;
			}else{
				return treesAndGroup.isBirdHit(this);
			}
		}
		 /**
		  * Only sets a flag; the velocity change happens in the next act.
		  */
		 public void jump() {
	            is_jump = true;
	            Audio.play_jump();
	            
	    }
			
	}
	UglyButton pause,pause_off;
	xGroup pause_group;
	
	
	/**
	 * Pauses through a simulated click, and only during active play with no overlay shown.
	 */
	public void pause_game(){
		if(!pause_group.isVisible()&&!over.isVisible()&&!ready.isVisible()&&!rate.isVisible()){
			pause.do_click();
		}
	}
	
	/**
	 * Increments the count so the next revive costs double. The score and distance are kept; the
	 * scroller and bird resume.
	 */
	protected void reactivate() {
		reactivatetimes++;
		over.setVisible(false);
		new_score.setVisible(false);
		DoodlePlatformPortability.CloseScreen();
		bird.reactivate();
		treesAndGroup.reactivate();
	}
	
	
	xGroup over;
	xGroup ready;
	xGroup shop;
	xGroup rate;
	
	/**
	 * Shakes the root group through 18 steps of 0.02 s, each to a new corner offset of ±0.5 px.
	 * Each moveBy covers the difference from the previous offset, so the final step returns to the
	 * origin. The result panel then slides from y -450 to 0 in 0.3 s.
	 */
	public void gameOver() {
		Audio.play_hit();
		whiteBlink();
		bird.stop();
		treesAndGroup.stop();
		stage.clearActions();
		SequenceAction tremble = new SequenceAction();
		final int timestrembling =18;
		final int strember_range = 2;
		int lastx,lasty;
		lastx=lasty=0;
		for(int i=0;i<timestrembling;i++){
			int x = (getNextRandomInteger(strember_range))*2-1;
			int y = (getNextRandomInteger(strember_range))*2-1;
			// Redraws until the corner differs from the previous one, so each step moves.
			while(x==lastx&&y==lasty){
				x = (getNextRandomInteger(strember_range))*2-1;
				y = (getNextRandomInteger(strember_range))*2-1;
			}
			tremble.addAction(Actions.moveBy(x/2f-lastx/2f, y/2f-lasty/2f, 0.02f));
			lastx=x;
			lasty=y;
		}
		
		over.setVisible(true);
		over.setY(-450);
		tremble.addAction(Actions.moveBy(0-lastx/2f, 0-lasty/2f, 0.02f));
		tremble.addAction(Actions.run(new Runnable(){
			@Override
			public void run() {
				over.clearActions();
				over.addAction(Actions.sequence(Actions.moveTo(over.getX(), 0, 0.3f),Actions.run(new Runnable(){
					@Override
					public void run() {
						if(!one_v_one){
						DoodlePlatformPortability.ShowScreen();
						}
					}
				})));
			}
		}));
		stage.addAction(tremble);
		new_score.setVisible(false);
	}
	/**
	 * Resets the revive price and, after 0.3 s, resets bird, scroller and the shake offset, then
	 * shows the rate prompt or ready.
	 */
	public void restart(){
		restar_times++;
		reactivatetimes=0;
		blackTransient();
		g_bird.addAction(Actions.delay(0.3f, Actions.run(new Runnable(){
			
			@Override
			public void run() {
				bird.restart();
				treesAndGroup.restart();
				stage.setX(0); stage.setY(0);
				over.setVisible(false);
				if(can_rate()){
					rate.setVisible(true);
					ready.setVisible(false);
				}else{
					ready.setVisible(true);
				}
				is_newscore=false;
				DoodlePlatformPortability.CloseScreen();
			}
		})));
	}
	/**
	 * Prompts only after more than 5 restarts, fewer than 2 recorded ratings, a best above 4, and
	 * a new record this round.
	 */
	private boolean can_rate() {
		return restar_times>5&&Setting.is_rated<2&&Setting.best_score>4&&is_newscore;
	}
	/**
	 * Stores the round score as the best if higher, whether or not the count-up has finished.
	 */
	private void quick_update_highscore(){
		if(treesAndGroup.getScore()>Setting.best_score){
			Setting.set_best_score(treesAndGroup.getScore());
			Setting.writeSharedPreference(Gdx.app);
			is_newscore=true;
		}
	}
	/**
	 * If the parent class does not handle it, back closes the shop, else starts the resume
	 * countdown, else leaves from ready or the result panel; the key is consumed in every case.
	 */
	@Override
	public boolean onBackKeyClicked() {
		if(	super.onBackKeyClicked()){
			
		}else{
			if(shop.isVisible()){
				shop.setVisible(false);
			}else if(pause_group.isVisible()){
				pause_off.do_click();
			}else if(ready.isVisible()||over.isVisible()){
				goto_main_screen();
			}
		}
		return true;
	}
	/**
	 * Stores any new best before the main screen replaces this one.
	 */
	private void goto_main_screen() {
		quick_update_highscore();
		DoodlePlatformPortability.CloseScreen();
		changeScreen(new MainScreen(this.getGame()));
	}

}
