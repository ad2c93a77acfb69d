/*
 * Checks a sprite-sheet effect's frame rectangles, and gameManager's background and effect lists,
 * on a SceneGamePlay built directly. A GameHost is started for each test and closed after it.
 */
package com.solriria.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solriria.bubblebubble2new2.GameHost;
import com.solriria.scene.SceneGamePlay;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sprite-sheet effects and gameManager's own background and effects. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
	GameHost host;
	SceneGamePlay layer;

	@Before
	public void setUp() {
		host = new GameHost();
		layer = new SceneGamePlay(ccColor4B.ccc4(255, 255, 255, 255));
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void aSheetEffectStepsThroughItsFramesRowByRowThenEnds() {
		kAniObject die = kAniObject.sprite_2("Img/SceneGamePlay/bubble_die.png");
		die.initAni(false, CGPoint.ccp(300, 200), 0.1f, 109, 91, 2, 2);
		assertEquals(300, die.getPosition().x, 0);
		// The sheet is 2 x 2 frames of 109 x 91, read row by row; after the fourth 0.1 s step the
		// effect has ended.
		float[][] frames = { { 0, 0 }, { 109, 0 }, { 0, 91 }, { 109, 91 } };
		for (float[] f : frames) {
			CGRect rc = GameHost.field(die, "rect");
			assertEquals(f[0], rc.origin.x, 0);
			assertEquals(f[1], rc.origin.y, 0);
			assertEquals(109, die.getContentSize().width, 0);
			assertFalse(die.IsEnd());
			die.update(0.1f);
		}
		assertTrue(die.IsEnd());
	}

	@Test
	public void aManagerStartedThroughItsOwnInitGameKeepsItsLayerForBackAndEffects() {
		gameManager manager = new gameManager();
		manager.initGame(layer);
		manager.initBack("Img/SceneGamePlay/fog_all.png", false);
		assertTrue(layer.getChildren().contains(manager.m_spBack));
		// The background's x depends on the image: 500 for the fog and 400 for the menu back.
		assertEquals(500, manager.m_spBack.getPosition().x, 0);
		manager.initBack("Img/SceneMenu/menuBack.png", false);
		assertEquals(400, manager.m_spBack.getPosition().x, 0);

		kSpriteObject effect = manager.addEffect(0, "Img/SceneGamePlay/msgSpeedUp.png", 0.5f, CGPoint.ccp(10, 10), 1, 2, 11);
		CCSprite sp = effect.GetSprite();
		assertTrue(layer.getChildren().contains(sp));
		// A scale tween from 1 to 2 over 0.5 s stands at 1.5 after 0.25 s. After 0.55 s in all it
		// has finished and its sprite is gone from the layer.
		manager.run(0.25f);
		assertEquals(1.5f, sp.getScale(), 0.0001);
		manager.run(0.3f);
		assertFalse(layer.getChildren().contains(sp));

		manager.addEffectWithMove(4, "Img/SceneGamePlay/msgSpeedUp.png", 1, CGPoint.ccp(0, 0), CGPoint.ccp(10, 0), 255, 0, 11);
		kAniObject die = kAniObject.sprite_2("Img/SceneGamePlay/bubble_die.png");
		layer.addChild(die);
		die.initAni(false, CGPoint.ccp(0, 0), 0.1f, 109, 91, 2, 2);
		manager.m_frameEffects.add(die);
		// After 0.2 s the 1 s moving effect is still running, so one normal effect remains.
		manager.run(0.2f);
		assertEquals(1, manager.m_normalEffect.size());
		// clearAllEffect empties both lists and also takes the sheet sprite off the layer.
		manager.clearAllEffect();
		assertTrue(manager.m_normalEffect.isEmpty());
		assertTrue(manager.m_frameEffects.isEmpty());
		assertFalse(layer.getChildren().contains(die));
	}
}
