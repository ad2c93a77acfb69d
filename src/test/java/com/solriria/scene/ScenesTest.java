/*
 * Runs the real screens through a GameHost: it taps window points, advances time, then reads the
 * shown layer, its fields, the saved preferences and the music player. The director swaps scenes
 * only at the start of a frame, so each tap that leaves a screen is followed by advance before
 * GameHost.layer() is read. The helpers toMenu, toHeroSelect and toGame chain the same taps so a
 * test can start from a given screen, and values in UserOptions are set before the screen that
 * shows them is opened.
 */
package com.solriria.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solriria.bubblebubble2new2.GameHost;
import com.solriria.bubblebubble2new2.R;
import com.solriria.logic.UserOptions;

import java.util.Collections;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
	GameHost host;

	@Before
	public void setUp() {
		host = new GameHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	void toMenu() {
		// A tap on the centre leaves the opening screen; without the advance the old layer would
		// still be running.
		host.tap(400, 240);
		host.advance(40);
	}

	/** Menu, START, then the popup's Start: the hero select screen. */
	SceneStageSelect toHeroSelect() {
		toMenu();
		host.tap(400, 160);
		// The first tap is START, which opens a popup; the second is the popup's own Start button.
		host.tap(400, 201);
		host.advance(40);
		return GameHost.layer();
	}

	SceneGameUI toGame() {
		toHeroSelect();
		// Starting play builds a scene with two layers, the play layer at index 0 and the UI at
		// index 1, which the callers read by those indexes.
		host.tap(400, 120);
		host.advance(40);
		return GameHost.layer(1);
	}

	@Test
	public void menuBubblesRiseStartOpensThePopupAndOptionOpensTheOptions() {
		toMenu();
		SceneMenu menu = GameHost.layer();
		// The first 1100 ms lets the menu spawn bubbles; the first one is then checked to rise
		// over another 500 ms.
		host.advance(1100);
		CCSprite bubble = menu.m_arrBubble.get(0);
		float y = bubble.getPosition().y;
		host.advance(500);
		assertTrue(bubble.getPosition().y > y);
		// A bubble moved to y 631 is expected to be removed from the menu within the next frames.
		bubble.setPosition(bubble.getPosition().x, 631);
		host.advance(40);
		assertFalse(menu.getChildren().contains(bubble));

		host.tap(400, 160);
		assertTrue(menu.m_bShowPopup);
		assertTrue(menu.m_spPopupBack.getVisible());
		// While the START popup is shown, the options button at (717,38) is expected to do
		// nothing, so the same menu stays.
		host.tap(717, 38);
		host.advance(40);
		assertSame(menu, GameHost.layer());

		// A fresh menu with no popup lets the same tap open the options.
		host.show(SceneMenu.scene());
		host.tap(717, 38);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneOption);
	}

	@Test
	public void optionsToggleAndSaveSoundAndMusic() {
		toMenu();
		host.tap(717, 38);
		host.advance(40);
		SceneOption option = GameHost.layer();

		// Each checkbox tap flips its setting, saves it to preferences under m_sound or m_bgm and
		// hides or shows its check mark.
		host.tap(323, 290);
		assertFalse(UserOptions.getInstance().GetSound());
		assertFalse(host.activity.loadBoolean("m_sound"));
		assertFalse(option.m_spChkSound.getVisible());

		// The intro player is held so the test can see that turning music off ends it and turning
		// it on starts a new one on the intro track.
		MediaPlayer intro = GameHost.music();
		host.tap(627, 290);
		assertFalse(host.activity.loadBoolean("m_bgm"));
		assertFalse(option.m_spChkBGM.getVisible());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(intro).getState());
		host.tap(627, 290);
		assertTrue(host.activity.loadBoolean("m_bgm"));
		assertTrue(GameHost.music().isPlaying());
		assertEquals(R.raw.bgm_intro, GameHost.musicTrack());

		host.tap(725, 54);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneMenu);
	}

	@Test
	public void heroSelectShowsUnlockedHeroesTheirExpAndScoreAndStartsTheGame() {
		// These values are the ones the screen is expected to print: exp 30 of a 300 cap, score 70
		// and best 90.
		UserOptions options = UserOptions.getInstance();
		options.SetHeroOpen(1);
		options.SetHeroLv(0, 1);
		options.SetHeroEx(0, 30);
		options.SetHeroScore(0, 70);
		options.SetHighScore(90);
		SceneStageSelect select = toHeroSelect();

		assertTrue(GameHost.shows(select.m_spCharacter1, "Img/SceneGamePlay/Fish/hero_0_1_select.png"));
		assertTrue(GameHost.shows(select.m_spCharacter2, "Img/SceneGamePlay/Fish/hero_1_0_select.png"));
		// The third slot is expected to show the question mark image, and tapping it leaves the
		// current selection alone.
		assertTrue(GameHost.shows(select.m_spCharacter3, "Img/SceneSelect/question.png"));
		// Labels are read through their private string field, as GameHost.field does for any
		// object.
		assertEquals("30", GameHost.field(select.m_labelExCur, "string"));
		assertEquals("300", GameHost.field(select.m_labelExMax, "string"));
		assertEquals("70", GameHost.field(select.m_labelScoreCur, "string"));
		assertEquals("90", GameHost.field(select.m_labelScoreBest, "string"));

		// Selecting the second hero is expected to change the exp cap from 300 to 150.
		host.tap(select.m_spCharacter2);
		assertEquals(1, select.m_heroType);
		assertEquals("150", GameHost.field(select.m_labelExMax, "string"));
		host.tap(select.m_spCharacter3);
		assertEquals(1, select.m_heroType);
		host.tap(select.m_spCharacter1);
		assertEquals(0, select.m_heroType);
		// A second tap on the hero that is already selected changes its stored look, so
		// GetHeroSel(0) becomes 0 and the image becomes hero_0_0.
		host.tap(select.m_spCharacter1);
		assertEquals(0, options.GetHeroSel(0));
		assertTrue(GameHost.shows(select.m_spCharacter1, "Img/SceneGamePlay/Fish/hero_0_0_select.png"));

		// The arrows at x 737 and 63 page forward and back; page 1 is expected to show only
		// question marks.
		host.tap(737, 140);
		assertEquals(1, select.m_pageCur);
		assertTrue(GameHost.shows(select.m_spCharacter1, "Img/SceneSelect/question.png"));
		host.tap(63, 140);
		assertEquals(0, select.m_pageCur);

		// As a tutorial lost to game over leaves it.
		options.setM_bTutorialYN(true);
		host.tap(400, 120);
		host.advance(40);
		// Starting play is expected to clear the tutorial flag in the game manager, switch to the
		// first game track and record one hero.
		assertFalse(GameHost.<Boolean>field(GameHost.<SceneGamePlay>layer().getGameManager(), "m_bTutorialYN"));
		assertEquals(R.raw.bgm_game_0, GameHost.musicTrack());
		assertEquals(1, options.GetHeroNum());

		// With more heroes open, the marker of the selected look is expected to use the
		// selectPointCur image.
		options.SetHeroOpen(3);
		host.show(SceneStageSelect.scene());
		select = GameHost.layer();
		host.tap(select.m_spCharacter1);
		assertTrue(GameHost.shows(select.m_spSelCharacter[options.GetHeroSel(0)], "Img/SceneSelect/selectPointCur.png"));
		host.tap(743, 450);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneMenu);
	}

	@Test
	public void pausePopupDragsTheTiltAndResumesSavesIt() {
		// Tilt starts at 60 so that both the untouched resume and the drag below have a known
		// base.
		UserOptions.getInstance().SetTilt(60);
		SceneGameUI ui = toGame();
		SceneGamePlay game = GameHost.layer(0);
		// Pausing and resuming without touching the slider must keep the tilt at 60.
		host.tap(768, 449);
		host.tap(309, 310);
		assertEquals(60, UserOptions.getInstance().GetTilt());
		// Pausing a second time must not add the tilt thumb to the UI again; the game state is
		// expected to be 2 and the music player gone.
		host.tap(768, 449);
		assertEquals(1, Collections.frequency(ui.getChildren(), ui.m_spTiltThumb));
		assertEquals(2, game.getGameManager().getGameState());
		assertTrue(ui.m_spPopupBack.getVisible());
		assertNull(GameHost.music());

		// A drag from y 273 to 300 leaves the thumb at 300, and resuming is expected to save that
		// position as tilt 73.
		host.touch(MotionEvent.ACTION_DOWN, 468, 273);
		host.touch(MotionEvent.ACTION_MOVE, 468, 300);
		host.touch(MotionEvent.ACTION_UP, 468, 300);
		assertEquals(300, ui.m_spTiltThumb.getPosition().y, 0.01);

		host.tap(309, 310);
		assertEquals(0, game.getGameManager().getGameState());
		assertEquals(73, UserOptions.getInstance().GetTilt());
		assertFalse(ui.m_spPopupBack.getVisible());
		assertEquals(R.raw.bgm_game_0, GameHost.musicTrack());

		host.tap(768, 449);
		// The tap at (548,153) in the pause popup is expected to set the tilt to 52 at once, and
		// leaving for the menu keeps it.
		host.tap(548, 153);
		assertEquals(52, UserOptions.getInstance().GetTilt());
		host.tap(309, 202);
		assertEquals(52, UserOptions.getInstance().GetTilt());
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneMenu);
	}

	@Test
	public void gameLayerCallbacksPauseResumeAndLeave() {
		toGame();
		SceneGamePlay game = GameHost.layer(0);
		// The callbacks are called directly with a null sender, which they must accept.
		game.callBackMenuPause(null);
		assertEquals(2, game.getGameManager().getGameState());
		assertNull(GameHost.music());
		game.callBackPopupResume(null);
		assertEquals(0, game.getGameManager().getGameState());
		assertEquals(R.raw.bgm_game_0, GameHost.musicTrack());
		game.callBackPopupMainmenu(null);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneMenu);
		assertEquals(R.raw.bgm_intro, GameHost.musicTrack());
	}

	@Test
	public void closingTheBannerHidesItRemembersItAndClicks() {
		// The banner is the second child of the first view in the content frame, fetched before
		// any scene change.
		View banner = ((ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		SceneGameUI ui = toGame();
		ui.callBackMenuCloseBanner(null);
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(UserOptions.getInstance().isDelBanner());
		// Visibility is reset between calls so that each screen's close callback is checked on its
		// own; the menu layer comes from a scene that is never shown.
		banner.setVisibility(View.VISIBLE);
		new SceneStageSelect().callBackMenuCloseBanner(null);
		assertEquals(View.GONE, banner.getVisibility());
		banner.setVisibility(View.VISIBLE);
		SceneMenu menu = (SceneMenu) SceneMenu.scene().getChildren().get(0);
		menu.callBackMenuCloseBanner(null);
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(GameHost.soundPlayed(R.raw.sound_click));
	}

	@Test
	public void helpBlinksItsSkipHintAndATapGoesToTheMenu() {
		host.show(SceneHelp.scene());
		SceneHelp help = GameHost.layer();
		assertTrue(help.m_spSkip.getVisible());
		// The skip hint is expected to be visible at first, hidden 1600 ms later and visible again
		// after another 400 ms.
		host.advance(1600);
		assertFalse(help.m_spSkip.getVisible());
		host.advance(400);
		assertTrue(help.m_spSkip.getVisible());
		host.tap(400, 240);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneMenu);
		assertEquals(R.raw.bgm_intro, GameHost.musicTrack());
	}

	@Test
	public void resultShowsLevelScoreAndHighestAndRetries() {
		UserOptions.getInstance().SetStage(2);
		UserOptions.getInstance().SetScore(340);
		UserOptions.getInstance().SetHighScore(990);
		host.show(SceneResult.scene());
		SceneResult result = GameHost.layer();
		// The level label shows the stored stage plus one, so stage 2 prints 3.
		assertEquals("3", GameHost.field(result.m_labelLevel, "string"));
		assertEquals("340", GameHost.field(result.m_labelScore, "string"));
		assertEquals("990", GameHost.field(result.m_labelHighScore, "string"));

		host.tap(400, 180);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneGamePlay);
		assertEquals(R.raw.bgm_game_0, GameHost.musicTrack());

		host.show(SceneResult.scene());
		host.tap(400, 75);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneMenu);
	}

	@Test
	public void gameOverScreenGoesToMenuRetriesAndSkipsToTheNextStage() {
		host.show(sceneGameOver.scene());
		host.tap(251, 78);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneMenu);

		host.show(sceneGameOver.scene());
		host.tap(549, 78);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneGamePlay);

		host.show(sceneGameOver.scene());
		MediaPlayer before = GameHost.music();
		// The skip button is expected to move on to stage 1, open it, save it under m_stage, end
		// the old music player and start a new one.
		host.tap(727, 445);
		host.advance(40);
		assertTrue(GameHost.layer() instanceof SceneGamePlay);
		assertEquals(1, UserOptions.getInstance().GetStage());
		assertEquals(1, UserOptions.getInstance().GetStageOpen());
		assertEquals(1, host.activity.loadInt("m_stage"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
		assertTrue(GameHost.music().isPlaying());
	}

	@Test
	public void lostLayerStacksThreeButtonsOverItsBackground() {
		CCScene scene = CCScene.node();
		sceneLost lost = new sceneLost();
		scene.addChild(lost);
		host.show(scene);
		// If the layer had no CCMenu child, menu would stay null and the size check would fail the
		// test with an exception.
		CCMenu menu = null;
		for (CCNode child : lost.getChildren())
			if (child instanceof CCMenu)
				menu = (CCMenu) child;
		assertEquals(3, menu.getChildren().size());
		// A tap in the middle is expected to hit nothing that changes scene, so the same layer is
		// still running.
		host.tap(400, 240);
		host.advance(40);
		assertSame(lost, GameHost.layer());
	}
}
