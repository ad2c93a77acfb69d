/*
 * Drives single game objects outside the scene flow: each test builds one fish, hero, stone or
 * enemy, steps it with chosen update times and checks which sprites show, where they are and what
 * state they report. setUp makes a new GameHost before building a white SceneGamePlay, and
 * tearDown closes the host, so no test sees another's objects.
 */
package com.solriria.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solriria.bubblebubble2new2.GameHost;
import com.solriria.scene.SceneGamePlay;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's sprites: fish, hero, stone and enemy, on a game layer. */
@RunWith(RobolectricTestRunner.class)
public class ObjectsTest {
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
	public void fishShowOneFrameAtATimeAndLeaveTheirBubbleWhenItsTimeIsUp() {
		objFish fish = FactoryFish.getInstance().getFishGame(10, CGPoint.ccp(300, 300), layer, 0);
		// GameHost.field reads the private list by its name, so renaming m_aniFiles in objFish
		// breaks this test only when it runs, not when it compiles.
		ArrayList<CCSprite> frames = GameHost.field(fish, "m_aniFiles");
		assertEquals(4, frames.size());
		assertTrue(frames.get(0).getVisible());
		assertFalse(frames.get(1).getVisible());
		// A 0.8 s step is expected to move the shown frame from the first to the second, with
		// exactly one frame visible at a time.
		fish.update(0.8f);
		assertFalse(frames.get(0).getVisible());
		assertTrue(frames.get(1).getVisible());
		assertEquals(255, fish.getAlpha());

		fish.setState(objFish.eFishBubble);
		assertTrue(fish.getBubbleState());
		// Three seconds in, the bubble is expected at about half opacity (127 of 255); 1.6 s more,
		// 4.6 s in all, ends the bubble and the fish swims again.
		fish.update(3.0f);
		assertEquals(127, fish.getBubbleSprite().getOpacity());
		fish.update(1.6f);
		assertEquals(objFish.eFishSwim, fish.getState());
		assertFalse(fish.getBubbleState());

		// A target to the right is expected to move the fish forward in x and mirror its frames,
		// which shows as scaleX -1 on the first frame.
		fish.setTarget(CGPoint.ccp(400, 300));
		fish.update(1.0f);
		assertTrue(fish.getPos().x > 300);
		assertEquals(-1, frames.get(0).getScaleX(), 0);
		// The frame is held before clearAll, so the check does not depend on what clearAll does to
		// the list.
		CCSprite first = frames.get(0);
		fish.clearAll();
		assertFalse(layer.getChildren().contains(first));
	}

	@Test
	public void theHeroJumpsWalksChangesFaceAndHides() {
		objHero hero = objHero.sprite_2("Img/SceneGamePlay/hero/jellfish1.png");
		hero.initObj(CGPoint.ccp(100, 100), 156, 200, layer);
		hero.setAlpha(200);
		// State 4 is expected to tilt the hero to 2 degrees and, after one step, hide the main
		// sprite while m_spBody1 shows.
		hero.setState(4);
		assertEquals(2, hero.getRotation(), 0);
		hero.update(0.1f);
		// The expected y and jump speed fit one step with speed 156 and gravity 200: y is 100 +
		// 156 × 0.1 = 115.6 and the speed drops to 156 − 200 × 0.1 = 136.
		assertEquals(107, hero.getPos().x, 0.001);
		assertEquals(115.6f, hero.getPos().y, 0.001);
		assertEquals(136, hero.getJumpSpeed(), 0.001);
		assertFalse(hero.getVisible());
		assertTrue(hero.m_spBody1.getVisible());

		hero.setFace(objHero.eHeroFace_damage);
		assertTrue(hero.m_spFace3.getVisible());
		// The damage face is expected to last less than 0.41 s, after which the normal face is
		// back.
		hero.update(0.41f);
		assertTrue(hero.m_spFace1.getVisible());
		assertFalse(hero.m_spFace3.getVisible());

		hero.update(0.02f);
		assertTrue(hero.getVisible());
		hero.setHide();
		assertFalse(hero.getVisible());
		assertEquals(7, hero.getState());
		CGPoint pos = hero.getPos();
		// Once hidden (state 7), a full second of update is expected neither to move the hero nor
		// to show its face.
		hero.update(1);
		assertEquals(pos.x, hero.getPos().x, 0);
		assertFalse(hero.m_spFace1.getVisible());
	}

	@Test
	public void stonesShuttleAndEnemiesTurnAnimateGrowAndFire() {
		objStone stone = objStone.sprite_2("Img/SceneSelect/question.png");
		stone.setPosition(100, 100);
		stone.initStone();
		stone.setShuttlePos(CGPoint.ccp(100, 100), CGPoint.ccp(100, 120));
		stone.setMove(true);
		// The expected y of 130 and then 97, with move index 3 and then 2, fix how far 1 s and 1.1
		// s steps carry the stone along its shuttle, so any change to its speed or index stepping
		// shows up here.
		stone.update(1);
		assertEquals(130, stone.getPosition().y, 0.001);
		assertEquals(3, stone.getMoveIndex());
		stone.update(1.1f);
		assertEquals(97, stone.getPosition().y, 0.001);
		assertEquals(2, stone.getMoveIndex());

		objEnermy enemy = objEnermy.sprite_2("Img/SceneGamePlay/Fish/fish_1_1.png");
		CCSprite action = CCSprite.sprite("Img/SceneGamePlay/Fish/fish_1_2.png");
		enemy.setPosition(200, 200);
		// The action sprite is attached before initEnermy and is expected to copy the enemy's
		// rotation and scale; by 0.5 s in all the enemy hides and the action sprite shows.
		enemy.setSpAction(action);
		enemy.initEnermy(0, 0.5f, layer);
		enemy.setRotate(true);
		enemy.update(0.1f);
		assertEquals(-20, enemy.getRotation(), 0.001);
		assertEquals(enemy.getRotation(), action.getRotation(), 0);
		enemy.update(0.4f);
		assertFalse(enemy.getVisible());
		assertTrue(action.getVisible());

		enemy.setShowAndFall(true);
		// setShowAndFall starts the enemy at scale 0, and 1.5 s grows both it and its action
		// sprite to full size.
		assertEquals(0, enemy.getScale(), 0);
		enemy.update(1.5f);
		assertEquals(1, enemy.getScale(), 0);
		assertEquals(1, action.getScale(), 0);

		enemy.setFireBubble(true);
		// With firing on, 4 s is expected to be too short for a missile, but 5 s in all is enough.
		enemy.update(4.0f);
		assertFalse(enemy.getHaveMissle());
		enemy.update(1.0f);
		assertTrue(enemy.getHaveMissle());
	}
}
