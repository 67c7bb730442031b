/*
 * Builds a player bird as a scene2d group from a body image, six wing frames, belly/head/item
 * overlays, an off-screen marker and a bobbing arrow, then moves it each frame in act. act turns
 * delta into whole milliseconds and uses them for the idle bob on the ready/rate screens, the
 * blink after reactivate, the wing flaps, Gravity-based vertical motion clamped to 0..480, the
 * tilt and the collision test. jump() only sets is_jump, and the next act applies the jump
 * velocity. A hit must be detected on two consecutive frames before stage.gameOver runs.
 */
package com.zenlefen.clumsybird.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlefen.audio.Audio;
import com.zenlefen.clumsybird.ClumsyBirdScreenStage;
import com.zenlefen.common.xGroup;
import com.zenlefen.physics.Gravity;

public class Bird extends xGroup{
	ClumsyBirdScreenStage stage;
	
	public int type;
	
	public static final int beginx = 120,beginy = 350;
	public float x4multi = 120,dis4multi = -1200;
	public long time4multi;
	public long distimes4multi;
	public float vy;
	static final int max_reactieate_time = 1500;
	public boolean is_jump;
	public boolean just_reactieate;
	public boolean is_stop,isstop4multi;

	boolean first_game = true;

	Image[] wing = new Image[6];
	int wing_frame,wing_acc;
	final int intmax_wing_time = 60;
	float rotation;
	
	Image body,belly,head,item;
	
	public int[] style = new int[3];
	
	//set when the previous frame detected a hit; a hit must be seen twice in a row
	boolean isLastHit;
	
	float little_up_down;
	
	public int score;

	TextureAtlas ta;
	
	Image sign;
	Image arrow;
	
	public Bird(ClumsyBirdScreenStage stage) {
		this(stage,0);
	}
	
	public Bird(ClumsyBirdScreenStage stage,int type) {
		this.type = type;
		this.stage = stage;
		ta = (TextureAtlas) stage.getGame().getAssetManager().get("ui.atlas");
		
		body = new Image(ta.findRegion("skin/bird"+type));
		addActor(body);
		setX(beginx);
		// In multiplayer each type starts 80 units lower than the one before, so type 2 starts 160
		// below type 0.
		setY(beginy-body.getHeight()/2-(stage.isMultiPlay?type*80:0));
		
		body.setOrigin(25, 18);
		
		belly = new Image();
		addActor(belly);
		head = new Image();
		addActor(head);
		item = new Image();
		addActor(item);
		
		for(int i=0;i<6;i++){
			// Index i loads atlas frame (i+1)%6+1, so i=0..5 loads frames 2,3,4,5,6,1. Each wing
			// shares the body pivot, so rotateBird turns them together.
			wing[i] = new Image(ta.findRegion("skin/bird_wing"+type+((i+1)%6+1)));
			wing[i].setVisible(false);
			wing[i].setOrigin(body.getOriginX(), body.getOriginY());
			addActor(wing[i]);
		}
		
		setWidth(body.getWidth());
		setHeight(body.getHeight());
		
		sign = new Image(ta.findRegion("skin/a"+type));
		sign.setVisible(false);
		addActor(sign);
		
		arrow = new Image(ta.findRegion("skin/arrow"));
		arrow.setX(body.getWidth());
		arrow.setY(body.getHeight()/2-8);
		arrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(10,0,1),Actions.moveBy(-10,0,1))));
		addActor(arrow);
	}
	
	boolean styleChanged;
	
	/**
	 * Only the first call has effect, because styleChanged then stays true. style stores the
	 * requested values even when the two-argument changeStyle skips an out-of-range order.
	 */
	public void changeStyle(int bodyStyle,int headStyle,int itemStyle) {
		if(!styleChanged){
			changeStyle(0, bodyStyle);
			changeStyle(1, headStyle);
			changeStyle(2, itemStyle);
			
			this.style[0] = bodyStyle;
			this.style[1] = headStyle;
			this.style[2] = itemStyle;
			
			styleChanged = true;
		}
	}
	
	/**
	 * Part 0 is the belly, 1 is the head and any other value is the item. An order that Skin
	 * rejects leaves the image as it was.
	 */
	public void changeStyle(int part,int order) {
		Image img;
		if(part==0)img = belly;
		else if(part==1)img = head;
		else img = item;
		
		if(Skin.outOfRange(order))return;
		
		img.setDrawable(new TextureRegionDrawable(ta.findRegion(Skin.getSkin(part, order))));
		img.setWidth(img.getDrawable().getMinWidth());
		img.setHeight(img.getDrawable().getMinHeight());
		img.setPosition(Skin.getSkinOffX(part, order), Skin.getSkinOffY(part, order));
		// Gives the body's pivot relative to the overlay's offset, so the overlay rotates around
		// the same point as the body.
		img.setOrigin(body.getOriginX()-img.getX(), body.getOriginY()-img.getY());
		img.setVisible(true);
	}

	/**
	 * Puts the bird on the ground with upward velocity and starts the blink window, during which
	 * is_bird_hit_sth reports no hit.
	 */
	public void reactivate(){
		rotateBird(0);
		setY(0);
		rotation = 0;
		vy = 0.92f;
		just_reactieate = true;
		is_stop = false;
	}
	
	public float getRotation() {
		return body.getRotation();
	}

	/**
	 * The sign marker is skipped so it stays level.
	 */
	void rotateBird(float r){
		for(Actor a : getChildren()){
			if(a!=sign)a.setRotation(r);
		}
		return;
	}

	boolean pause;

	public void pause(boolean pause) {
		this.pause = pause;
	}
	
	public void restart() {
		pause(false);
		vy = 0;
		rotation = 0;
		setX(200);
		setY(250-body.getHeight()/2);
		
		is_stop = false;
	}

	public void stop(){
		vy = 0;
		is_stop = true;
	}

	public float getBirdHeigh(){
		return getY()+stage.g_bird.getY();
	}

	/**
	 * Adds elapsed milliseconds and advances one frame once the total passes 60 (50 + 16 = 66
	 * leaves 6). Frames wrap from 5 to 0 only while ready is visible and otherwise stay at 5. A
	 * falling bird (vy < -0.23) always shows frame 5.
	 */
	void wingAnimation(int times){
		wing_acc+=times;
		if(wing_acc>intmax_wing_time){
			while(wing_acc>intmax_wing_time){
				wing_acc -= intmax_wing_time;
			}
			wing_frame++;
			while(wing_frame>5){
				if(stage.ready.isVisible())
					wing_frame-=6;
				else{
					wing_frame= 5;
					break;
				}
			}
			if(vy<-0.23f)wing_frame = 5;
			for(int i=0;i<6;i++){
				if(i==wing_frame)wing[i].setVisible(true);
				else wing[i].setVisible(false);
			}
		}
	}
	
	int reactieate_time;
	@Override
	public void act(float delta) {
		super.act(delta);

		if(pause)return;
		
		if(stage.isMultiPlay && stage.over.isVisible())return;
		
		// sign's x is relative to the group, so these keep the marker at stage x 772 on the right
		// or 10 on the left.
		if(getX()>800){
			sign.setX(772-getX());
			sign.setVisible(true);
		}else if(getX()<-body.getWidth()){
			sign.setX(-getX()+10);
			sign.setVisible(true);
		}else
			sign.setVisible(false);
		
		if(getX()==beginx && stage.isMultiPlay && type==stage.bird.type)
			arrow.setVisible(true);
		else arrow.setVisible(false);
		
		// Whole milliseconds, for example delta 0.0167 gives 16.
		int times = ((int)(delta/0.001f));

		// A triangle wave: the value gains 1 per 40 ms and wraps at 40. At 30 the offset is
		// 40-30=10 above y 250.
		if(!first_game && (stage.ready.isVisible()||stage.rate.isVisible())){
			little_up_down+=times/40f;
			while(little_up_down>40){
				little_up_down-=40;
			}
			if(little_up_down<20)
				setY(250+little_up_down-body.getHeight()/2);
			else
				setY(250+40-little_up_down-body.getHeight()/2);
		}

		// For the first 750 ms alpha ramps up and down every 50 ms, then every 100 ms until the
		// total passes 1500.
		if(just_reactieate){
			reactieate_time+=times;
			if(reactieate_time<max_reactieate_time/2){
				int t = reactieate_time/50;
				int r = reactieate_time%50;
				if(t%2==0)this.setColor(1, 1, 1, r/50f);
				else this.setColor(1, 1, 1, 1-r/50f);
			}else if(reactieate_time<max_reactieate_time){
				int t = reactieate_time/100;
				int r = reactieate_time%100;
				if(t%2==0)this.setColor(1, 1, 1, r/100f);
				else this.setColor(1, 1, 1, 1-r/100f);
			}
			if(reactieate_time>max_reactieate_time){
				reactieate_time = 0;
				just_reactieate = false;
			}
		}else{
			reactieate_time = 0;
			this.setColor(1, 1, 1, 1);
		}

		if(is_stop)wing_frame = 0;
		else if(!first_game)wingAnimation(times);
		else wing[0].setVisible(true);
		
		float jumpy = 0.46f;

		// The jump is used once. Clearing first_game here starts the wing animation and the
		// ready-screen bob.
		if(!is_stop && is_jump){
			first_game = false;
			is_jump = false;
			vy = jumpy;
		}
		float next_vy = Gravity.getNextVy(vy, times, jumpy);
		// Caps the fall speed at -0.92.
		if(next_vy<-2*jumpy)next_vy = -2*jumpy;
		float next_y = Gravity.getNextY(getY(), vy, times, jumpy);
		if(stage.ready.isVisible() || stage.rate.isVisible()){
			next_vy = 0;
			next_y = getY();
		}
		// During reactivation the ground bounces the bird back up. Otherwise it rests at y 0,
		// which is_bird_hit_sth counts as a hit.
		if(next_y<0){
			if(just_reactieate){
				vy = jumpy;
			}else{
				vy = 0f;
			}
			setY(0);
		}else if(next_y>480){
			vy = 0;
			setY(480);
		}else{
			vy = next_vy;
			setY(next_y);
		}

		// Rising tilts the nose up at 1.5×vy per ms. Resting at vy 0 outside ready/rate dives by
		// times/2 (integer, so 17 ms gives 8). Falling tilts at 0.3×vy.
		if(vy>0f)
			rotation += vy*times*1.5f;
		else if(vy==0f && !stage.ready.isVisible() && !stage.rate.isVisible())
			rotation -= times/2;
		else
			rotation += vy*times*0.3f;
		
		if(rotation>15f)
			rotation = 15f;
		else if(rotation<-90f)
			rotation = -90f;
		rotateBird(rotation);

		// isLastHit makes a single-frame contact harmless.
		if(!is_stop && is_bird_hit_sth()){
			if(isLastHit)
				bird_hit();
			else
				isLastHit = true;
		}else
			isLastHit = false;
	}

	public void bird_hit(){
		stage.gameOver();
	}
	
	boolean is_bird_hit_sth(){
		if(just_reactieate)return false;
		if(getY()==0)return true;
		return stage.treesAndGroup.isBirdHit(this);
	}

	/**
	 * Restarts the flap at frame 0 and plays the sound. act applies the velocity next frame unless
	 * the bird is stopped.
	 */
	public void jump(){
		is_jump = true;
		wing_frame = 0;
		wing_acc = 0;

		Audio.play_jump();

	}
	
}
