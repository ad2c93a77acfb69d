/*
 * Builds the game-over screen as a layer scaled from the design size returned by UserOptions to
 * the real window size, with a background, the hero and message sprites, and a menu of three image
 * buttons. The constructor draws the background first and then calls initUI and initSprite.
 * scene() wraps a new instance in a CCScene for the director. The buttons lead back to SceneMenu,
 * restart SceneGameUI on the same stage, or move on to the next stage before starting SceneGameUI.
 */
package com.solriria.scene;

import com.solriria.bubblebubble2new2.R;
import com.solriria.engine.SoundManager;
import com.solriria.engine.kAni;
import com.solriria.logic.UserOptions;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class sceneGameOver extends CCLayer {

	ArrayList<CCSprite> m_arrBubble = new ArrayList<CCSprite>();
	CCSprite m_spHero;
	kAni m_aniMakeBubble;
	kAni m_aniGotoDeep;
	
	public sceneGameOver() {
		// 버튼 동작
		setIsTouchEnabled(true);

		// 화면 크기 설정
		CGSize winSizeReal = CCDirector.sharedDirector().winSize();
		CGSize WinSize = UserOptions.getInstance().getWinSize();

		float scaleX, scaleY;

		// The ratio of real to design size; for example, a 1600-wide window over an 800-wide
		// design gives scaleX 2.
		scaleX = winSizeReal.width / WinSize.width;
		scaleY = winSizeReal.height / WinSize.height;

		setScaleX(scaleX);
		setScaleY(scaleY);
		// Scaling happens around the layer's centre, so this offset, half the real size times
		// (scale - 1), shifts the content so design coordinates still line up; in the example
		// above it is 800 * 1 = 800.
		setPosition(CGPoint.make(winSizeReal.width / 2.0f * (scaleX - 1),
				winSizeReal.height / 2.0f * (scaleY - 1)));

		// 백그라운드 추가
		CGSize s = UserOptions.getInstance().getWinSize();
		CCSprite off_spr = CCSprite
				.sprite("Img/SceneGameOver/gameoverBack-hd.png");
		addChild(off_spr);
		off_spr.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));

		initUI();
		initSprite();

	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();// 새로운 씬을 생성한다
		CCLayer layer = new sceneGameOver();// 레이어 생성(키는 레이어에서)
		scene.addChild(layer);// 씬에 레이어 추가

		return scene;// 씬 리턴(이것을 켜야함)->메인 어플리에서
	}

	public void initUI() { // 버튼 정렬
		CGSize s = UserOptions.getInstance().getWinSize();
		float btnGapX = 149;
		float btnGapY = 78;
		// 스킵 버튼의 화면 가장자리 여백
		int outGapX = 17;
		int outGapY = 15;
		CGSize winSizeReal = CCDirector.sharedDirector().winSize();
		CCMenuItem item1 = CCMenuItemImage.item(
				"Img/SceneGameOver/gameover_menu_0-hd.png",
				"Img/SceneGameOver/gameover_menu_1-hd.png", this,
				"menuCallback1");
		CCMenuItem item2 = CCMenuItemImage.item(
				"Img/SceneGameOver/gameover_retry_0-hd.png",
				"Img/SceneGameOver/gameover_retry_1-hd.png", this,
				"menuCallback2");
		CCMenuItem item3 = CCMenuItemImage.item(
				"Img/SceneGameUI/gameClear/btnSkip_0-hd.png",
				"Img/SceneGameUI/gameClear/btnSkip_1-hd.png", this,
				"menuCallback3");

		// CCMenu puts itself at the window centre, so item positions are relative to it;
		// subtracting half the real width and height turns them back into corner-based design
		// coordinates. This button sits 149 left of the design centre line, 78 above the bottom.
		item1.setPosition(CGPoint.ccp(-winSizeReal.width / 2 + s.width / 2
				- btnGapX, -winSizeReal.height / 2 + btnGapY));

		// Mirror of item1, 149 to the right of the centre line.
		item2.setPosition(CGPoint.ccp(-winSizeReal.width / 2 + s.width / 2
				+ btnGapX, -winSizeReal.height / 2 + btnGapY));

		// Places the skip button in the top-right corner, inset by the fixed offsets plus the
		// outGapX and outGapY margins.
		item3.setPosition(CGPoint.ccp(-winSizeReal.width / 2 + s.width
				- 56.100002f - outGapX,
				-winSizeReal.height / 2 + s.height - 19.5f - outGapY));

		CCMenu groupMenu = CCMenu.menu(item1, item2, item3);

		addChild(groupMenu);

	}

	public void menuCallback1(Object sender) {
		SoundManager.getInstance().playBGM(R.raw.bgm_intro);
		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}

	public void menuCallback2(Object sender) {
		SoundManager.getInstance().playBGM(R.raw.bgm_game_0);
		CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}

	public void menuCallback3(Object sender)
	{

		int iCurStage = UserOptions.getInstance().GetStage();
		int iOpenStage = UserOptions.getInstance().GetStageOpen();

		// Always moves the stage forward by one; the open stage is raised and saved with export()
		// only if the current stage had reached it. For example, current 3 and open 3 give stage 4
		// and open 4, while current 2 and open 5 give stage 3 and leave open at 5.
		UserOptions.getInstance().SetStage(iCurStage + 1);

		if(iCurStage >= iOpenStage)
		{
			UserOptions.getInstance().SetStageOpen(iCurStage + 1);
			UserOptions.getInstance().export();
		}
		
		SoundManager.getInstance().playBGM(R.raw.bgm_game_0);
		CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());
		SoundManager.getInstance().playBGM(R.raw.bgm_game_0);
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		
	}

	public void initSprite() 
	{

		CGSize s = UserOptions.getInstance().getWinSize();

		CCSprite spGameOverEffect = CCSprite.sprite("Img/SceneGameOver/msgGameOver-hd.png");
		m_spHero = CCSprite.sprite("Img/SceneGameOver/gameover_cha-hd.png");

		addChild(spGameOverEffect,10);
		addChild(m_spHero,2);
		// The y value is a fixed 412.5 rather than being derived from the window height.
		spGameOverEffect.setPosition(CGPoint.ccp(s.width/2,597.0f-184.5f));
		m_spHero.setPosition(CGPoint.ccp(s.width/2,(s.height/2.0f )+21.0f));

		CCSprite spDark = CCSprite.sprite("Img/SceneTitle/dark_layer-hd.png");
		spDark.setPosition(CGPoint.ccp(s.width/2, s.height/2));
		// Z order 10 places the dark overlay and the message above the hero, which sits at 2.
		addChild(spDark,10);
		
	}

}
