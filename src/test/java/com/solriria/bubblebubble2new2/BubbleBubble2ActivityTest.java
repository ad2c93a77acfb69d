/*
 * End-to-end checks of the launched game under Robolectric, with a fresh GameHost for each test
 * that is closed afterwards. The tests cover the title scene's animation and the tap into the
 * menu, and music across pause and resume. They also cover saved progress surviving a relaunch and
 * the market links opened from the menu.
 */
package com.solriria.bubblebubble2new2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.solriria.logic.MyGameManager;
import com.solriria.logic.UserOptions;
import com.solriria.scene.SceneGamePlay;
import com.solriria.scene.SceneGameUI;
import com.solriria.scene.SceneMenu;
import com.solriria.scene.SceneTitle;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BubbleBubble2ActivityTest {
	GameHost host;

	@Before
	public void setUp() {
		host = new GameHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void startsOnTitleWithIntroMusicAndATapGoesToTheMenu() {
		assertTrue(GameHost.layer() instanceof SceneTitle);
		assertEquals(R.raw.bgm_intro, GameHost.musicTrack());
		assertTrue(GameHost.music().isPlaying());

		SceneTitle title = GameHost.layer();
		CCSprite logo = GameHost.field(title, "m_spTitle");
		CCSprite[] lights = GameHost.field(title, "m_spLight");
		CCSprite fish = GameHost.<ArrayList<CCSprite>>field(title, "m_arrBackFish").get(0);
		ArrayList<CCSprite> bubbles = GameHost.field(title, "m_arrBackBubble");
		float fishX = fish.getPosition().x;
		// The first second gives a baseline light opacity. The next three seconds let the logo
		// settle 72 below the 480 top, and let the fish and bubbles move.
		host.advance(1000);
		int light = lights[0].getOpacity();
		host.advance(3000);
		assertEquals(480 - 72, logo.getPosition().y, 1);
		assertNotEquals(light, lights[0].getOpacity());
		assertNotEquals(fishX, fish.getPosition().x);
		assertTrue(title.getChildren().contains(bubbles.get(0)));
		assertTrue(bubbles.get(0).getPosition().y > -bubbles.get(0).getContentSize().height);

		// A tap in the middle of the screen leaves the title; the 40 ms that follow run the frame
		// that swaps in the menu.
		host.tap(400, 240);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneMenu);
		assertTrue(GameHost.soundPlayed(R.raw.sound_click));
	}

	@Test
	public void pauseStopsTheMusicAndResumeBringsBackTheLastTrackAlone() {
		MediaPlayer intro = GameHost.music();
		host.controller.pause();
		// Pausing puts the intro player in its end state, so resume has to bring up a new player
		// rather than restart the old one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(intro).getState());
		host.controller.resume();
		MediaPlayer again = GameHost.music();
		assertNotSame(intro, again);
		assertTrue(again.isPlaying());
		assertEquals(R.raw.bgm_intro, GameHost.musicTrack());
		// A second resume in a row ends the player that the first resume made.
		host.controller.resume();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
	}

	@Test
	public void progressSavedByOneLaunchIsReadByTheNext() {
		UserOptions.getInstance().SetSound(false);
		UserOptions.getInstance().SetHighScore(120);
		UserOptions.getInstance().SetHeroOpen(2);
		UserOptions.getInstance().SetHeroLv(1, 1);
		UserOptions.getInstance().SetHeroEx(1, 40);
		UserOptions.getInstance().SetHeroScore(0, 50);
		// Export happens before the game runs, so the next launch can read these values back from
		// preferences.
		UserOptions.getInstance().export();
		host.show(SceneGameUI.scene());
		MyGameManager game = GameHost.<SceneGamePlay>layer(0).getGameManager();
		// One kill followed by game over gives hero 0 the 10 experience checked after the
		// relaunch.
		game.addKilledEnermy();
		game.setGameOver();
		host.close();

		// GameHost clears UserOptions.INSTANCE, so the values below are read from preferences, not
		// from memory.
		host = new GameHost();
		UserOptions options = UserOptions.getInstance();
		assertFalse(options.GetSound());
		// BGM was never set in this test, yet it reads as true.
		assertTrue(options.GetBGM());
		// The high score stays 120, because one kill scores less than that.
		assertEquals(120, options.GetHighScore());
		assertEquals(2, options.GetHeroOpen());
		assertEquals(1, options.GetHeroLv(1));
		assertEquals(40, options.GetHeroEx(1));
		assertEquals(10, options.GetHeroEx(0));
		assertEquals(50, options.GetHeroScore(0));
	}

	@Test
	public void storeLinksOpenTheMarket() {
		host.tap(400, 240);
		host.advance(40);

		// In design coordinates on the menu, (729, 100) opens the rating page and (50, 130) opens
		// the publisher search.
		host.tap(729, 100);
		Intent rate = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.solriria.bubblebubble2new2", rate.getDataString());

		host.tap(50, 130);
		Intent more = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("market://search?q=pub:solriria", more.getDataString());
	}
}
