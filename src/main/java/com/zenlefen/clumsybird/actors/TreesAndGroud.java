/*
 * Scrolls the tree pairs, two field strips and grass along one shared distance value, and keeps
 * the score. Each frame act() advances distance, or moves the bird forward until it reaches x =
 * 200, and turns the progress kept in d_acc into score points. Each Tree places itself from
 * distance and picks a new gap height through posit_tree(), which reads and updates the last2 list
 * shared by all four trees. isBirdHit() asks every tree in turn.
 */
package com.zenlefen.clumsybird.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlefen.audio.Audio;
import com.zenlefen.clumsybird.ClumsyBirdScreenStage;
import com.zenlefen.common.xGroup;
import com.zenlefen.physics.Forward;

import java.util.ArrayList;

public class TreesAndGroud extends xGroup {

	/**
	 * Scroll offset; it wraps back by 7200, and each wrap is counted in distance_times.
	 */
	float distance = -1200;
	Tree[] trees = new Tree[4];
	int acc;
	boolean pause;
	ClumsyBirdScreenStage stage;
	TextureAtlas ta;
	Drawable[] woods_d;
	int distance_times;
	/**
	 * Progress toward the next point: starting at -680, the first point comes after 980 units,
	 * then one every 300.
	 */
	float d_acc;
	boolean is_stoped;
	Image[] grass = new Image[12];
	/**
	 * The two most recent gap heights across all trees, oldest first.
	 */
	ArrayList<Integer> last2 = new ArrayList<Integer>();

	public TreesAndGroud(ClumsyBirdScreenStage stage) {

		this.stage = stage;
		ta = (TextureAtlas) stage.getGame().getAssetManager().get("ui.atlas");
		woods_d = new Drawable[3];
		woods_d[0] = new TextureRegionDrawable(ta.findRegion("wood1"));
		woods_d[1] = new TextureRegionDrawable(ta.findRegion("wood2"));
		woods_d[2] = new TextureRegionDrawable(ta.findRegion("wood3"));
		d_acc = -680;
		// Tree i owns grass images i*3 to i*3+2.
		for (int i = 0; i < 12; i++) {
			grass[i] = new Image(ta.findRegion("grass" + (i % 3 + 1)));
			grass[i].setPosition(1000, 45);
		}
		for (int i = 0; i < 4; i++) {
			trees[i] = new Tree(i);
			addActor(trees[i]);
			if (i == 0 && stage.isMultiPlay && stage.screen.game_variant >= 2) {
				// 第一根上下动
				Action up = Actions.moveBy(0, 40, 1);
				Action down = Actions.moveBy(0, -40, 1);
				trees[i].addAction(Actions.forever(Actions.sequence(up, down)));
			}
			if (i == 2 && stage.isMultiPlay && stage.screen.game_variant >= 3) {
				// 第二根上下动 延后一秒
				Action up = Actions.moveBy(0, 40, 1);
				Action down = Actions.moveBy(0, -40, 1);
				trees[i].addAction(Actions.delay(1, Actions.forever(Actions.sequence(up, down))));
			}
		}
		// Keeps this strip's x in (-800, 0]: for distance 1000 the remainder is 200, so x = -200.
		Image group1 = new Image(ta.findRegion("field")) {
			@Override
			public void act(float delta) {
				super.act(delta);
				float thedistance = distance;
				while (thedistance > 800)
					thedistance = thedistance - 800;
				thedistance = -thedistance;
				while (thedistance > 0)
					thedistance = thedistance - 800;
				setX(thedistance);
			}
		};
		// Sits one strip (less one pixel) to the right of group1: for distance 1000, x = 599.
		Image group2 = new Image(ta.findRegion("field")) {
			@Override
			public void act(float delta) {
				super.act(delta);
				float thedistance = distance;
				while (thedistance > 800)
					thedistance = thedistance - 800;
				thedistance = 800 - thedistance;
				while (thedistance > 800)
					thedistance = thedistance - 800;
				setX(thedistance - 1);
			}
		};
		// Added after the trees, so the field and grass are drawn over them.
		addActor(group1);
		addActor(group2);
		for (int i = 0; i < 12; i++) {
			addActor(grass[i]);
		}
	}

	public int getScore() {
		return acc;
	}

	public void reactivate() {
		is_stoped = false;
	}

	public float getDistance() {
		return distance;
	}

	public int getDistanceTimes() {
		return distance_times;
	}

	public void pause(boolean b) {
		pause = b;
	}

	public void restart() {
		pause(false);
		distance = -1200;
		distance_times = 0;
		d_acc = -680;
		acc = 0;
		// Clearing the history makes the first tree start again from the centred first-height
		// rule.
		last2.clear();
		for (Tree t : trees) {
			t.act(0);
			t.posit_tree();
		}
		is_stoped = false;
	}

	public boolean isBirdHit(Bird bird) {
		boolean ret = false;
		for (int i = 0; i < 4; i++) {
			if (trees[i].isBirdHit(bird))
				return true;
		}
		return ret;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// super.act already ran, so the trees and fields keep acting while scrolling is stopped.
		if (is_stoped)
			return;
		if (stage.ready.isVisible())
			return;
		if (stage.rate.isVisible())
			return;
		if (pause)
			return;
		int times;
		// The frame time in whole milliseconds, truncated.
		times = (int) (delta / (1 / 1000f));

		float nextDistance = Forward.getNextX(distance, times);
		if (nextDistance >= 7200) {
			nextDistance -= 7200;
			distance_times++;
		}

		// While the bird is behind x = 200 it moves instead of the scenery; past 200, the
		// overshoot goes to distance and d_acc. Example: bird at 195 with a step of 10 ends at
		// 205, adds 5 to each, and is put back at 200.
		if (stage.bird.getX() < 200) {// 如果小鸟还不够靠前
			stage.bird.setX(stage.bird.getX() + nextDistance - distance);
			if (stage.bird.getX() > 200) {
				distance = distance + stage.bird.getX() - 200;
				d_acc = d_acc + stage.bird.getX() - 200;
				stage.bird.setX(200);
			}
		} else {
			d_acc += times * 0.225f;
			distance = nextDistance;
		}
		// 正式的计分
		while (d_acc > 300) {
			d_acc -= 300;
			acc++;
			Audio.play_score();
		}
	}

	/**
	 * One obstacle: two copies of the same wood texture, with the lower one rotated 180 degrees
	 * about its centre.
	 */
	class Tree extends xGroup {
		Image tree_up, tree_down;
		int order;
		boolean can_change = true;

		Tree(int order) {
			this.order = order;
			int w = stage.getNextRandomInteger(3);
			tree_up = new Image(woods_d[w]);
			tree_down = new Image(woods_d[w]);
			tree_down.setOrigin(tree_down.getWidth() / 2,
					tree_down.getHeight() / 2);
			tree_down.setRotation(180);
			addActor(tree_up);
			addActor(tree_down);

			act(0);
			// 位置初始化
			posit_tree();
		}

		@Override
		public void act(float delta) {
			super.act(delta);

			float thedistance = distance;
			while (thedistance >= 1200) {
				thedistance -= 1200;
			}
			// Trees are spaced 300 apart on a 1200 cycle. Example: distance 500, order 0 gives
			// -500 + 1200 = 700.
			float theX = -thedistance + order * 300;
			if (theX < -200)
				theX += 1200;
			// Uses the x from the previous frame. can_change allows one new height per pass, and
			// it is set again only once the tree is back at x > 0.
			if (getX() < -100 && can_change) {
				can_change = false;
				posit_tree();
			} else if (getX() > 0 && !can_change) {
				can_change = true;
			}
			setX(theX);
			for (int i = 0; i < 3; i++) {
				grass[order * 3 + i].setX(tree_up.getWidth() / 2 + theX
						- grass[order * 3 + i].getWidth() / 2);
			}
		}

		public void posit_tree() {
			// 树的上下道纵差
			int h = stage.getNextRandomInteger(200);
			if (last2.size() > 1) {
				int diff1 = (last2.get(1) - h) * (last2.get(1) - h);
				int slope = last2.get(0) - last2.get(1);
				// Retries until the change from the previous height, squared, plus the last
				// change, squared, is at least 100². Example: with [100, 120], h = 150 gives 900 +
				// 400, which is too small; h = 20 gives 10000, which is accepted.
				while (diff1 + slope
						* (last2.get(0) - last2.get(1)) < 100 * 100) {
					h = stage.getNextRandomInteger(200);
					diff1 = (last2.get(1) - h) * (last2.get(1) - h);
					slope = last2.get(0) - last2.get(1);
				}
				last2.remove(0);
				last2.add(h);
			} else {
				if (last2.size() == 0) {
					// The first height must be within about 31 of 100.
					while ((h - 100) * (h - 100) > 1000) {
						h = stage.getNextRandomInteger(200);
					}
				}
				last2.add(h);
			}
			tree_up.setY(486 - h - 45);
			tree_down.setY(-h - 45);

			int g = stage.getNextRandomInteger(3);

			for (int i = 0; i < 3; i++) {
				if (i == g)
					grass[order * 3 + i].setVisible(true);
				else
					grass[order * 3 + i].setVisible(false);
			}

			int w = stage.getNextRandomInteger(3);
			tree_up.setDrawable(woods_d[w]);
			tree_down.setDrawable(woods_d[w]);
		}

		public boolean isBirdHit(Bird bird) {
			// Quick rejects: the bird is treated as 50 wide and the trunk edges get 3 units of
			// slack.
			if (bird.getX() > getX() + tree_down.getWidth() - 3)
				return false;
			if (bird.getX() + 50 < getX() + 3)
				return false;

			if (bird.getX() >= getX() + 3 && bird.getX() + 50 <= getX() + 103) {
				if (bird.getBirdHeigh() + 2 < tree_down.getY()
						+ tree_down.getHeight() + getY()
						|| bird.getBirdHeigh() + 36 > tree_up.getY() + getY())
					return true;
			}
			if (is_point_hit(bird, getX() + 3, tree_down.getY()
					+ tree_down.getHeight() + getY()))
				return true;
			if (is_point_hit(bird, getX() + 3, tree_up.getY() + getY()))
				return true;
			if (is_point_hit(bird, getX() + 103, tree_down.getY()
					+ tree_down.getHeight() + getY()))
				return true;
			if (is_point_hit(bird, getX() + 103, tree_up.getY() + getY()))
				return true;
			if (bird.getX() < getX() + 53) {
				if (bird.getBirdHeigh() > tree_up.getY() + getY()
						|| bird.getBirdHeigh() < tree_down.getY()
								+ tree_down.getHeight() - 18 * 2 + getY()) {
					return true;
				}
			} else if (bird.getX() > getX() + 53) {
				if (bird.getBirdHeigh() > tree_up.getY() + getY()
						|| bird.getBirdHeigh() < tree_down.getY()
								+ tree_down.getHeight() - 18 * 2 + getY()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Tests whether the point lies inside an ellipse for the bird's body: its foci are 17.35
		 * either side of the centre (x + 25, height + 18) along the bird's rotation, and the sum
		 * of the distances must be under 50.
		 */
		private boolean is_point_hit(Bird bird, float x, float y) {
			float x1 = 25 + MathUtils.cosDeg(bird.getRotation()) * 17.35f
					+ bird.getX();
			float y1 = 18 + MathUtils.sinDeg(bird.getRotation()) * 17.35f
					+ bird.getBirdHeigh();

			float x2 = 25 - MathUtils.cosDeg(bird.getRotation()) * 17.35f
					+ bird.getX();
			float y2 = 18 - MathUtils.sinDeg(bird.getRotation()) * 17.35f
					+ bird.getBirdHeigh();

			double dis1 = Math.sqrt((x1 - x) * (x1 - x) + (y1 - y) * (y1 - y));
			double dis2 = Math.sqrt((x2 - x) * (x2 - x) + (y2 - y) * (y2 - y));

			if ((float) (dis1 + dis2) < 50)
				return true;

			return false;
		}
	}

	public void stop() {
		is_stoped = true;
	}
}
