/*
 * Shows the end-of-game result over the menu background: stage, score and high score drawn with a
 * digit atlas, plus retry and main-menu buttons. The constructor applies the same base-to-window
 * scaling as the other scenes, reads the values from UserOptions and lays everything out around
 * the popup's centre. Each button callback calls setClear, replaces the scene and switches the
 * background music. Retry uses the game track and main menu uses the intro track.
 */
package com.solriria.scene;

import com.solriria.bubblebubble2new2.R;
import com.solriria.engine.SoundManager;
import com.solriria.engine.kUtil;
import com.solriria.logic.UserOptions;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SceneResult extends CCColorLayer {

	CCLabelAtlas m_labelLevel;
	CCLabelAtlas m_labelScore;
	CCLabelAtlas m_labelHighScore;	
	int m_gameType;
	
	public static CCScene scene() {
		CCScene scene = CCScene.node();// 씬을 감싸는(Wrap 하는) 레이어
		SceneResult layer = new SceneResult(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}

	protected SceneResult(ccColor4B color) {
		
		super(color);
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize s = UserOptions.getInstance().getWinSize(); // 게임의 기준 해상도
		// UserOptions에 기준사이즈를 저장해 놔야 한다.

		float scaleX = winSize.width / s.width;
		float scaleY = winSize.height / s.height;
		
		setScaleX(scaleX);
		setScaleY(scaleY);
		
		setPosition(CGPoint.make((scaleX - 1) * (winSize.width / 2.0f), (scaleY - 1)
				* (winSize.height / 2.0f)));
		
		CGSize size = UserOptions.getInstance().getWinSize();
		CCSprite spBack = CCSprite.sprite("Img/SceneMenu/menuBack.png");
		
		addChild(spBack);

		CCSprite spPopupBack = CCSprite.sprite("Img/SceneResult/popResult.png");	
		addChild(spPopupBack);
		spPopupBack.setPosition(CGPoint.ccp(size.width/2.0f, size.height/2.0f));
		spBack.setPosition(CGPoint.ccp(size.width / 2.0f, size.height / 2.0f));		
		
		CCSprite sp1, sp2, sp3, sp4, sp6;

		sp1 = CCSprite.sprite("Img/SceneResult/resultlevel.png");
		sp2 = CCSprite.sprite("Img/SceneResult/resultscore.png");
		sp3 = CCSprite.sprite("Img/SceneResult/finish_window.png");
		sp4 = CCSprite.sprite("Img/SceneResult/finish_window.png");
		
		sp6 = CCSprite.sprite("Img/SceneResult/hishestUpBack.png");
		
		int padX = 60;
		
		// Rows are anchored 150 above the popup centre, truncated to int, and the score row sits
		// 84 lower. Captions sit 97.5 left of centre and value boxes 60 right of it.
		int startY = (int)(spPopupBack.getPosition().y + 150);
		
		sp1.setPosition(CGPoint.ccp((size.width / 2.0f)-padX-37.5f, startY+0));
		sp2.setPosition(CGPoint.ccp((size.width / 2.0f)-padX-37.5f, startY-84));
		sp3.setPosition(CGPoint.ccp((size.width / 2.0f)+padX, startY+0));
		sp4.setPosition(CGPoint.ccp((size.width / 2.0f)+padX, startY-84));
		sp6.setPosition(CGPoint.ccp((size.width / 2.0f), size.height - 41.0f));
		
		addChild(sp6, 1);
		addChild(sp1, 1);
		addChild(sp2, 1);
		addChild(sp3, 1);
		addChild(sp4, 1);

		int cnt = 2;
		CCMenuItem item[] = new CCMenuItem[cnt];
		
		item[0] = CCMenuItemImage.item("Img/SceneGamePlay/Popup/btnRetry_0.png",
				"Img/SceneGamePlay/Popup/btnRetry_1.png", this, "callBackMenu1");
		item[1] = CCMenuItemImage.item("Img/SceneGamePlay/Popup/btnMainmenu_0.png",
				"Img/SceneGamePlay/Popup/btnMainmenu_1.png", this, "callBackMenu2");

		// x reduces to 0, the menu's own origin. y is the popup centre minus half the base height
		// minus 60, and the main-menu button sits 105 lower still.
		item[0].setPosition(CGPoint.ccp(-(size.width) / 2.0f
				+ (size.width / 2.0f), -(size.height) / 2.0f
				+ spPopupBack.getPosition().y - 60));
		item[1].setPosition(CGPoint.ccp(-(size.width) / 2.0f
				+ (size.width / 2.0f), -(size.height) / 2.0f
				+ spPopupBack.getPosition().y - 60 - 105));
		

		CCMenu menu = CCMenu.menu(item[0], item[1]);
		addChild(menu,1);
	
		// The stored stage is shown plus one.
		int stage = UserOptions.getInstance().GetStage()+1;
		int money = UserOptions.getInstance().GetScore();
		
		// Score and high score are both capped at 9999999, seven digits, so the labels' width
		// stays bounded.
		if(money > 9999999){
			money = 9999999;
		}
		
		int chiperStage = kUtil.getInstance().GetCiphers(stage)-1;
		int chiperMoney = kUtil.getInstance().GetCiphers(money)-1;
			
		String strStage = stage + "";
		String strMoney = money + "";

		float scaleNum = 0.71f;
		// Atlas glyphs are 30 by 27 starting at '0', which is why each chiper unit shifts the
		// unscaled level label 30 to the left.
		m_labelLevel = CCLabelAtlas.label(strStage, "Img/SceneGamePlay/numGame.png", 30, 27, '0');
		m_labelScore = CCLabelAtlas.label(strMoney, "Img/SceneGamePlay/numGame.png", 30, 27, '0');

		m_labelLevel.setPosition(CGPoint.ccp((sp3.getPosition().x - 12)-(chiperStage*30), sp3.getPosition().y-13.0f));
		// The score label is scaled by 0.71, so its shifts are scaled too: chiperMoney 3 moves it
		// 3 * 30 * 0.71 = 63.9 left, and its y offset is 13 * 0.71 = 9.23.
		m_labelScore.setPosition(CGPoint.ccp((sp4.getPosition().x - 12)-(chiperMoney*30*scaleNum), sp4.getPosition().y-(13.0f*scaleNum)));		

		m_labelScore.setScale(scaleNum);
		addChild(m_labelLevel, 10);
		addChild(m_labelScore, 10);
		
		int highestScore = UserOptions.getInstance().GetHighScore();
		if(highestScore > 9999999){
			highestScore = 9999999;
		}
		
		int chiperHighest = kUtil.getInstance().GetCiphers(highestScore)-1;		
		String strHighScore = highestScore + "";
		
		m_labelHighScore = CCLabelAtlas.label(strHighScore, "Img/SceneGamePlay/numGame.png", 30, 27,'0');		
		// Starts 96 right of its backing sprite and moves left by chiperHighest * 30 * 0.71, the
		// same per-unit shift used for the score.
		m_labelHighScore.setPosition(CGPoint.ccp((sp6.getPosition().x + 96.0f)-(chiperHighest*30*scaleNum), sp6.getPosition().y));
		m_labelHighScore.setScale(scaleNum);
		addChild(m_labelHighScore, 10);
	}


	/**
	 * Retry goes straight to SceneGameUI. The click sound plays first, and then the music switches
	 * to the game track.
	 */
	public void callBackMenu1(Object sender) {// 인자값은 반드시 Object	
		setClear();
		CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		
		SoundManager.getInstance().stopBGM();
		SoundManager.getInstance().playBGM(R.raw.bgm_game_0);
	}

	public void callBackMenu2(Object sender) {// 인자값은 반드시 Object
		setClear();
		// Returns to a new main menu, whose own bubbles and popup are built fresh by its
		// constructor.
		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		
		SoundManager.getInstance().stopBGM();
		SoundManager.getInstance().playBGM(R.raw.bgm_intro);
	}


	public void setClear(){
		
		  int mode = UserOptions.getInstance().GetGameType();
	}
}
