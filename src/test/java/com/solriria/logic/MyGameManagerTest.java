/*
 * Checks MyGameManager's rules on a game started through SceneGameUI, after choosing the hero in
 * UserOptions. Each test places its own fish and items. addFish makes a type 3 fish whose
 * m_aniNotAttack timer has already ended. giveItem drops an item on the hero and collects it at
 * once. Private fields are reached through GameHost.field.
 */
package com.solriria.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solriria.bubblebubble2new2.GameHost;
import com.solriria.bubblebubble2new2.R;
import com.solriria.scene.SceneGamePlay;
import com.solriria.scene.SceneGameUI;
import com.solriria.scene.SceneStageSelect;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that a game rests on, on a game started as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class MyGameManagerTest {
	GameHost host;
	MyGameManager m;
	SceneGamePlay layer;

	@Before
	public void setUp() {
		host = new GameHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** A game with hero type at its level, held still (state 2) with no items on the field. */
	void startGame(int type, int lv) {
		UserOptions.getInstance().SetHeroNum(type);
		UserOptions.getInstance().SetHeroLv(type, lv);
		UserOptions.getInstance().setSelHeroLast();
		host.show(SceneGameUI.scene());
		layer = GameHost.layer(0);
		m = layer.getGameManager();
		m.setGameState(2);
		for (objItem item : m.m_arrItem)
			layer.removeChild(item, true);
		m.m_arrItem.clear();
	}

	ArrayList<objFish> enemies() {
		return GameHost.field(m, "m_arrEnermy");
	}

	objFish hero() {
		return GameHost.<ArrayList<objFish>>field(m, "m_arrArmor").get(0);
	}

	static CCSprite frame(objFish fish) {
		return GameHost.<ArrayList<CCSprite>>field(fish, "m_aniFiles").get(0);
	}

	objFish addFish(float x, float y) {
		objFish fish = FactoryFish.getInstance().getFishGame(3, CGPoint.ccp(x, y), layer, m.m_heroType);
		// With this timer ended, crash checks can act on the new fish from their first call.
		fish.m_aniNotAttack.setEnd();
		enemies().add(fish);
		return fish;
	}

	void giveItem(int type) {
		objItem item = objItem.sprite_2("Img/SceneGamePlay/item_one.png");
		item.setPosition(m.getHeroPos());
		layer.addChild(item, 20);
		item.initItem(type);
		m.m_arrItem.add(item);
		// The item sits on the hero, so checkItemGet picks it up on this call.
		m.checkItemGet();
	}

	@Test
	public void killsGiveScoreAndExpThenLevelUpRebuildTheHeroAndUnlockANewOne() {
		// Hero 0 needs 100 experience at level 0. 80 + 10 gives 90, then the next kill reaches
		// 100, which raises the level, resets experience to 0 and saves m_heroLv_0 as 1.
		UserOptions.getInstance().SetHeroEx(0, 80);
		startGame(0, 0);
		m.addKilledEnermy();
		assertEquals("10", GameHost.field(GameHost.field(m.m_pGameUI, "m_labelScore"), "string"));
		assertEquals(90, UserOptions.getInstance().GetHeroEx(0));

		objFish before = hero();
		m.addKilledEnermy();
		assertEquals(1, UserOptions.getInstance().GetHeroLv(0));
		assertEquals(0, UserOptions.getInstance().GetHeroEx(0));
		assertEquals(1, host.activity.loadInt("m_heroLv_0"));
		objFish hero = hero();
		// Levelling up replaces the hero object with a new one showing the level 1 image.
		assertTrue(hero != before);
		assertTrue(GameHost.shows(frame(hero), "Img/SceneGamePlay/Fish/hero_0_1_0.png"));
		assertTrue(GameHost.soundPlayed(R.raw.sound_change));

		// At level 1 the limit is 300, so 290 + 10 reaches level 2. That unlocks hero 1 and shows
		// the new-fish message, which is hidden again after 2.5 s in state 0.
		UserOptions.getInstance().SetHeroEx(0, 290);
		m.addKilledEnermy();
		assertEquals(2, UserOptions.getInstance().GetHeroLv(0));
		assertEquals(1, UserOptions.getInstance().GetHeroOpen());
		assertTrue(GameHost.<CCSprite>field(m.m_pGameUI, "m_spMSgNewFish").getVisible());
		m.setGameState(0);
		host.advance(2500);
		assertFalse(GameHost.<CCSprite>field(m.m_pGameUI, "m_spMSgNewFish").getVisible());

		// At level 2 a kill adds no experience, and the level stays 2.
		m.addKilledEnermy();
		assertEquals(0, UserOptions.getInstance().GetHeroEx(0));
		assertEquals(2, UserOptions.getInstance().GetHeroLv(0));
	}

	@Test
	public void aLowerFormGainsNoExpAndTheLastHeroUnlocksNone() {
		UserOptions.getInstance().SetHeroSel(1, 0);
		UserOptions.getInstance().SetHeroLv(1, 1);
		startGame(1, 1);
		// Set again after startGame and mirrored in m_heroSel, so hero 1 plays in form 0 below its
		// level 1 and gains no experience.
		UserOptions.getInstance().SetHeroSel(1, 0);
		m.m_heroSel = 0;
		m.addKilledEnermy();
		assertEquals(0, UserOptions.getInstance().GetHeroEx(1));

		// Hero 5 is the last one: 790 + 10 takes it to level 2, and the open count stays 0.
		UserOptions.getInstance().SetHeroEx(5, 790);
		startGame(5, 1);
		m.addKilledEnermy();
		assertEquals(2, UserOptions.getInstance().GetHeroLv(5));
		assertEquals(0, UserOptions.getInstance().GetHeroOpen());
	}

	@Test
	public void eachItemTypeFiresItsWeaponWhoseShotsLeaveTheField() {
		// Types 3 and 15 act at once and are checked in the next test. Type 4 first gets a fish
		// 120 units to the hero's right.
		for (int type = 1; type <= 16; type++) {
			if (type == 3 || type == 15)
				continue;
			startGame(0, 0);
			m.setGameState(0);
			m.m_aniMakeFish.reset();
			if (type == 4)
				addFish(m.getHeroPos().x + 120, m.getHeroPos().y);
			giveItem(type);
			assertTrue(GameHost.soundPlayed(R.raw.sound_getitem));
			int most = 0;
			boolean mine = false;
			// Runs up to 800 frames of 17 ms, until at least one shot has appeared and every shot
			// has left. Only type 5 ever produces a mine, a shot of type 1.
			for (int t = 0; t < 800 && (most == 0 || !m.m_arrFire.isEmpty()); t++) {
				host.advance(17);
				most = Math.max(most, m.m_arrFire.size());
				for (objFire fire : m.m_arrFire)
					mine |= fire.getType() == 1;
			}
			assertTrue("type " + type, most > 0);
			assertTrue("type " + type, m.m_arrFire.isEmpty());
			assertEquals("type " + type, type == 5, mine);
		}
	}

	@Test
	public void shieldSpeedUpAndExplosionActAtOnce() {
		startGame(0, 0);
		giveItem(0);
		assertTrue(m.getHeroBubbleState());
		giveItem(15);
		// Speed-up raises the hero's maximum speed to 188; 3.6 s later it is back to 134.
		m.RunCheckSpeedUp(0);
		assertEquals(188, m.m_heroSpeedMax, 0);
		m.RunCheckSpeedUp(3.6f);
		assertEquals(134, m.m_heroSpeedMax, 0);

		objFish near = addFish(m.getHeroPos().x + 100, m.getHeroPos().y);
		objFish far = addFish(m.getHeroPos().x + 130, m.getHeroPos().y);
		// The explosion bubbles the fish 100 units away but not the one at 130, and the item is
		// used up.
		giveItem(3);
		assertEquals(objFish.eFishBubble, near.getState());
		assertEquals(objFish.eFishSwim, far.getState());
		assertTrue(m.m_arrItem.isEmpty());
	}

	@Test
	public void aShotBubblesTheFishItReaches() {
		startGame(0, 0);
		objFish fish = addFish(700, 400);
		objFire fire = objFire.sprite_2("Img/SceneSelect/bubble_ori/bubble_0.png");
		fire.setScale(0.4f);
		// At scale 0.4, a shot 35 units left of the fish does not reach it. A 0.01 s step at 300
		// moves the shot 3 units right, into reach.
		fire.initObj(CGPoint.ccp(700 - 35, 400), 1, 0);
		m.m_arrFire.add(fire);
		m.checkFire();
		assertEquals(objFish.eFishSwim, fish.getState());
		fire.update(0.01f);
		m.checkFire();
		assertEquals(objFish.eFishBubble, fish.getState());
	}

	@Test
	public void liveFishCostLivesUntilTheGameEndsAndBubbledOrShieldedOnesPop() {
		startGame(0, 0);
		CGPoint pos = m.getHeroPos();
		objFish fish = addFish(pos.x, pos.y);
		// A live fish on the hero costs one life. A second check costs nothing more until the
		// hero's not-attacked timer is ended.
		m.checkFishCrash();
		assertEquals(2, m.m_heroLife);
		assertTrue(GameHost.shows(GameHost.<CCSprite>field(m.m_pGameUI, "m_spLife"), "Img/SceneGameUI/energy_2.png"));
		assertTrue(GameHost.soundPlayed(R.raw.sound_damaged));
		m.checkFishCrash();
		assertEquals(2, m.m_heroLife);

		// A bubbled fish touching the hero dies, and checkFishDie then removes it and scores 10.
		fish.setState(objFish.eFishBubble);
		m.checkFishCrash();
		assertEquals(objFish.eFishDie, fish.getState());
		m.checkFishDie();
		assertTrue(enemies().isEmpty());
		assertEquals("10", GameHost.field(GameHost.field(m.m_pGameUI, "m_labelScore"), "string"));

		// With the shield on, a live fish dies on contact and no life is lost.
		giveItem(0);
		fish = addFish(pos.x, pos.y);
		hero().setNotAttackedEnd();
		m.checkFishCrash();
		assertEquals(objFish.eFishDie, fish.getState());
		assertEquals(2, m.m_heroLife);
		m.setHeroBubbleState(false);

		fish = addFish(pos.x, pos.y);
		for (int life = 1; life >= 0; life--) {
			hero().setNotAttackedEnd();
			m.checkFishCrash();
			assertEquals(life, m.m_heroLife);
		}
		// A crash at zero lives sets state 3, shows the death image, and saves the 10 points as
		// both the overall and the hero's high score.
		hero().setNotAttackedEnd();
		m.checkFishCrash();
		assertEquals(3, m.getGameState());
		assertTrue(GameHost.shows(frame(hero()), "Img/SceneGamePlay/Fish_Die/hero_0_0_die.png"));
		assertEquals(10, host.activity.loadInt("m_highScore"));
		assertEquals(10, host.activity.loadInt("m_heroHighScore_0"));

		// The dead hero turns 180 degrees and sinks, and about 1.2 s after death stage select
		// shows.
		host.advance(500);
		assertEquals(180, frame(hero()).getRotation(), 0);
		assertTrue(m.getHeroPos().y < pos.y);
		host.advance(700);
		assertTrue(GameHost.layer() instanceof SceneStageSelect);
	}

	@Test
	public void theSpawnBudgetGrowsWithTheFishMadeSoFar() {
		startGame(0, 0);
		// Each pair is the number of fish made so far and the budget it yields: 10 gives 1, 20
		// gives 3 and 400 gives 13. The spawn made in this step uses one, hence c[1] - 1.
		int[][] cases = { { 10, 1 }, { 20, 3 }, { 400, 13 } };
		for (int[] c : cases) {
			m.m_makeEnermyCnt = c[0];
			m.m_makeEnermyRemain = 0;
			int fish = enemies().size();
			m.m_aniMakeFish.setEnd();
			m.RunCheckMakeFish(0);
			assertEquals(c[1] - 1, m.m_makeEnermyRemain);
			assertEquals(fish + 1, enemies().size());
			assertEquals(c[0] + 1, m.m_makeEnermyCnt);
		}
	}

	@Test
	public void theTiltSetsTheNeutralReadingThatSteersTheHero() {
		startGame(0, 0);
		// The default tilt gives a neutral of -4.52, and tilt 5 gives -4.88.
		m.refreshTilt();
		assertEquals(-4.52f, m.m_tilt, 0.0001);
		UserOptions.getInstance().SetTilt(5);
		m.refreshTilt();
		assertEquals(-4.88f, m.m_tilt, 0.0001);

		m.setGameState(0);
		// A reading 0.63 off on the first axis, or 0.58 off on the second, gives 67.05, half the
		// 134 cap. A 5 offset reaches the full cap, and opposite signs give negative speeds.
		m.accelerometer(0.63f, m.m_tilt + 5, 0);
		assertEquals(67.05f, m.getHeroXV(), 0.01);
		assertEquals(134, m.getHeroYV(), 0.01);
		m.accelerometer(-5, m.m_tilt - 0.58f, 0);
		assertEquals(-134, m.getHeroXV(), 0.01);
		assertEquals(-67.05f, m.getHeroYV(), 0.01);
	}
}
