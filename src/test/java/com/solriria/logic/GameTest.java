/*
 * Plays the game through GameHost as a player would. setUp taps past the title and once in the
 * menu, and each test then taps its own way in. The hero is steered by tilt, and time is let run
 * until the expected scene or state appears.
 */
package com.solriria.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solriria.bubblebubble2new2.GameHost;
import com.solriria.bubblebubble2new2.R;
import com.solriria.engine.kAniObject;
import com.solriria.scene.SceneGamePlay;
import com.solriria.scene.SceneMenu;
import com.solriria.scene.SceneStageSelect;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tutorial and a game, played from taps, tilt and time. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	GameHost host;

	@Before
	public void setUp() {
		host = new GameHost();
		host.tap(400, 240);
		host.advance(40);
		host.tap(400, 160);
	}

	@After
	public void tearDown() {
		host.close();
	}

	static ArrayList<objFish> enemies(MyGameManager m) {
		return GameHost.field(m, "m_arrEnermy");
	}

	@Test
	public void tutorialGetsTheItemCatchesTheFishGetsTheShieldPopsTheFishAndEnds() {
		host.tap(400, 279);
		host.advance(40);
		MyGameManager m = GameHost.<SceneGamePlay>layer().getGameManager();
		assertEquals(0, m.m_stateTutorial);

		// Each tutorial step moves on when the hero reaches a point: the item at (256, 364), then
		// the bubbled fish, then (256, 196) for the shield, then the fish again.
		assertTrue(host.steerTo(m, 256, 364));
		assertEquals(1, m.m_stateTutorial);
		host.advance(2000);
		objFish fish = enemies(m).get(0);
		assertEquals(objFish.eFishBubble, fish.getState());

		assertTrue(host.steerTo(m, fish.getPos().x, fish.getPos().y));
		assertEquals(2, m.m_stateTutorial);
		assertTrue(host.steerTo(m, 256, 196));
		assertEquals(3, m.m_stateTutorial);
		assertTrue(m.getHeroBubbleState());
		fish = enemies(m).get(0);
		assertTrue(host.steerTo(m, fish.getPos().x, fish.getPos().y));
		assertEquals(4, m.m_stateTutorial);
		// The tutorial takes no life, so all 3 remain.
		assertEquals(3, m.m_heroLife);

		// About 5 s after the last step, the tutorial returns to the menu with the intro music.
		host.advance(5100);
		assertTrue(GameHost.layer() instanceof SceneMenu);
		assertEquals(R.raw.bgm_intro, GameHost.musicTrack());
	}

	@Test
	public void tiltSteersFishSpawnAndChaseItemsSpawnAndLiveFishEndTheGame() {
		host.tap(400, 201);
		host.advance(40);
		host.tap(400, 120);
		host.advance(40);
		MyGameManager m = GameHost.<SceneGamePlay>layer().getGameManager();

		CGPoint start = m.getHeroPos();
		// An x reading of 4.52 is neutral at the default tilt, so only the y reading of 1.26 moves
		// the hero, about 67 units right in 0.5 s. An x reading 1.12 lower moves it about 67 up in
		// the same time.
		host.tilt(4.52f, 1.26f, 0);
		host.advance(500);
		assertEquals(start.x + 67, m.getHeroPos().x, 6);
		assertEquals(start.y, m.getHeroPos().y, 2);
		host.tilt(4.52f - 1.12f, 0, 0);
		host.advance(500);
		assertEquals(start.y + 67, m.getHeroPos().y, 6);
		host.tilt(4.52f, 0, 0);

		// The game starts with 3 items, each of type 0 to 3.
		assertEquals(3, m.m_arrItem.size());
		for (objItem item : m.m_arrItem)
			assertTrue(item.getType() >= 0 && item.getType() <= 3);
		// By 2.2 s the first fish has appeared with its bubble_appear effect. Its velocity has a
		// positive dot product with the vector to the hero, so it is heading toward the hero.
		host.advance(2200);
		objFish fish = enemies(m).get(0);
		kAniObject appear = GameHost.<ArrayList<kAniObject>>field(m, "m_frameEffects").get(0);
		assertTrue(GameHost.layer().getChildren().contains(appear));
		assertTrue(GameHost.shows(appear, "Img/SceneGamePlay/bubble_appear.png"));
		CGPoint hero = m.getHeroPos(), pos = fish.getPos();
		assertTrue((hero.x - pos.x) * fish.getXV() + (hero.y - pos.y) * fish.getYV() > 0);

		// Without steering, the fish wear the hero down; the test allows up to 180 s for stage
		// select to show, with the game saved as over and the intro music back.
		for (int i = 0; i < 180 && !(GameHost.layer() instanceof SceneStageSelect); i++)
			host.advance(1000);
		assertTrue(GameHost.layer() instanceof SceneStageSelect);
		assertEquals(0, m.m_heroLife);
		assertTrue(UserOptions.getInstance().isGameOver());
		assertEquals(R.raw.bgm_intro, GameHost.musicTrack());
	}
}
