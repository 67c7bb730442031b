/*
 * A scene2d image driven by its own ClickListener. A completed tap calls the ButtonClickedListener
 * unless the button is disabled. Each draw sets the tint from the listener's pressed state.
 */
package com.zenlefen.common;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** An image that works as a button: it darkens while pressed and ignores taps when disabled. */
public class UglyButton extends Image {
	public interface ButtonClickedListener {
		void onClicked();
	}

	private ButtonClickedListener clickListener;
	private boolean disabled;
	private final ClickListener touch = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (!disabled) {
				do_click();
			}
		}
	};

	public UglyButton(TextureRegion region) {
		super(region);
		addListener(touch);
	}

	public void setClickListener(ButtonClickedListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * Can also be called directly to act as if tapped. A listener must have been set first,
	 * because it is called without a check.
	 */
	public void do_click() {
		clickListener.onClicked();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Pressed and enabled shows 60 percent brightness; the alpha is kept, so fades on the
		// button still apply.
		float shade = touch.isVisualPressed() && !disabled ? 0.6f : 1f;
		setColor(shade, shade, shade, getColor().a);
		super.draw(batch, parentAlpha);
	}
}
