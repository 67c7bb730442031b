/*
 * Checks the pure helpers without the Activity: the gravity and forward steps against hand-worked
 * values, and the digit layout of DrawScoreWithNumberTextures through a mocked batch.
 */
package com.zenlefen;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zenlefen.clumsybird.ClumsyBirdScreen2;
import com.zenlefen.common.DrawScoreWithNumberTextures;
import com.zenlefen.physics.Forward;
import com.zenlefen.physics.Gravity;

import org.junit.Test;
import org.mockito.InOrder;

/** The rules that the game's physics and score display rest on. */
public class RulesTest {
	@Test
	public void aJumpSlowsToRestIn270msAndTheWorldMovesAtVvx() {
		float jump = ClumsyBirdScreen2.jumpvv;
		// With in_g at 270, 270 ms removes exactly jump: from jump to 0, or from 0 to −jump. The
		// climb covers jump × 270 − jump × 135, written jump × 270 / 2.
		assertEquals(0, Gravity.getNextVy(jump, 270, jump), 1e-6);
		assertEquals(-jump, Gravity.getNextVy(0, 270, jump), 1e-6);
		assertEquals(jump * 270 / 2, Gravity.getNextY(0, jump, 270, jump), 1e-3);
		assertEquals(10 - jump * 270 / 2, Gravity.getNextY(10, 0, 270, jump), 1e-3);
		assertEquals(100 + 1000 * ClumsyBirdScreen2.vvx, Forward.getNextX(100, 1000), 1e-3);
	}

	@Test
	public void scoresDrawTheirDigitsLeftToRight() {
		TextureRegion[] digits = new TextureRegion[10];
		for (int i = 0; i < 10; i++) {
			digits[i] = mock(TextureRegion.class);
			// Digit i is 10 + i wide, so each expected x shows the widths added up.
			when(digits[i].getRegionWidth()).thenReturn(10 + i);
		}
		Batch batch = mock(Batch.class);
		DrawScoreWithNumberTextures.draw(307, digits, batch, 5, 8);
		DrawScoreWithNumberTextures.draw(0, digits, batch, 1, 2);
		InOrder order = inOrder(batch);
		// 307 draws 3 at x 5, then 0 at 5 + 13 = 18, then 7 at 18 + 10 = 28. Zero still draws one
		// digit.
		order.verify(batch).draw(digits[3], 5, 8);
		order.verify(batch).draw(digits[0], 18, 8);
		order.verify(batch).draw(digits[7], 28, 8);
		order.verify(batch).draw(digits[0], 1, 2);
		order.verifyNoMoreInteractions();
		assertEquals(1, DrawScoreWithNumberTextures.pow(2, 0));
		assertEquals(8, DrawScoreWithNumberTextures.pow(2, 3));
		assertEquals(1000, DrawScoreWithNumberTextures.pow(10, 3));
	}
}
