/*
 * Runs the hero selection screen: two pages of three hero slots, each slot showing the hero's
 * current form or a question mark if locked, plus arrow, experience and score info for the
 * selected slot. The constructor reads the best score and the highest unlocked hero number from
 * UserOptions. It then builds the sprites through the Init methods and positions them for the
 * current page and slot through the Refresh methods. m_pageCur, m_heroType and m_heroLastOpen are
 * the shared state every refresh reads, and the hero number is always m_pageCur*3 + m_heroType.
 * Touches, the page buttons and the per-frame run animation change that state and call the
 * refreshes again. Start and back unschedule run before replacing the scene.
 */
package com.solriria.scene;

import android.view.MotionEvent;

import com.solriria.bubblebubble2new2.BubbleBubble2Activity;
import com.solriria.bubblebubble2new2.R;
import com.solriria.engine.LevelManager;
import com.solriria.engine.SoundManager;
import com.solriria.engine.kAni;
import com.solriria.engine.kUtil;
import com.solriria.logic.UserOptions;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Character, bubble and dot sprites are destroyed and recreated on every refresh, while the labels
 * and message sprites are created once and only moved or shown.
 */
public class SceneStageSelect extends CCLayer 
{
	/**
	 * Left, middle and right slot of the current page; each holds either the hero's select image
	 * or the question mark.
	 */
	CCSprite m_spCharacter1;
	CCSprite m_spCharacter2;
	CCSprite m_spCharacter3;
	
	/**
	 * Drawn at the same spots as the character sprites at 0.66 scale; one is created for every
	 * slot whether it is locked or not.
	 */
	CCSprite m_spBubble1;
	CCSprite m_spBubble2;
	CCSprite m_spBubble3;
	
	CCSprite m_spSelectArrow;
	CCSprite m_spEvolution;
	CCSprite m_spHighScore;
	CCSprite m_spSlashEvolution;
	
	/**
	 * m_spMsgSpecial sits above the third slot on page 1 only; the two front sprites are frames of
	 * which just the one at m_specialFishIndex is visible.
	 */
	CCSprite m_spMsgSpecial;
	CCSprite m_spMsgMax;
	CCSprite []m_spSpecialMsgFront = new CCSprite[2];
	
	/**
	 * One dot per form of the selected hero (levels 0..lv), so RefreshSelHero relies on levels of
	 * 0 to 2 to stay inside these three entries.
	 */
	CCSprite []m_spSelCharacter = new CCSprite[3];
	
	CCLabelAtlas m_labelExCur;
	CCLabelAtlas m_labelExMax;
	CCLabelAtlas m_labelScoreCur;
	CCLabelAtlas m_labelScoreBest;
	
	/**
	 * Slot index 0..2 within the page; for example page 1, slot 2 gives hero number 5.
	 */
	int m_heroType;
	/**
	 * Stays 0 or 1, because the right button only advances from 0 and the left button only goes
	 * back from above 0.
	 */
	int m_pageCur;
	int m_pageMax;
	
	public SceneStageSelect()
	{
		// Clears the game-over flag each time this screen is built.
		UserOptions.getInstance().setGameOver(false);
		// Scale the layer from the base game size to the actual window size
				CGSize winSize = CCDirector.sharedDirector().winSize();
				CGSize baseSize = UserOptions.getInstance().getWinSize();
				// Stretches the base layout to the window; for example, a window twice the base
				// width gives sx = 2, and x is shifted by half the window width times 1.
				float sx = winSize.width/baseSize.width;
				float sy = winSize.height/baseSize.height;
				setScaleX(sx); 
				setScaleY(sy); 
				setPosition(CGPoint.make((winSize.width/2)*(sx-1),(winSize.height/2)*(sy-1)));

		
		setIsTouchEnabled(true);
		// Every position below uses these base coordinates, not the window size.
		CGSize s = UserOptions.getInstance().getWinSize();
				
		// Starting at null lets the first RefreshHeroSprite skip its removeChild calls.
		m_spCharacter1 = null;
		m_spCharacter2 = null;
		m_spCharacter3 = null;
		m_spBubble1 = null;
		m_spBubble2 = null;
		m_spBubble3 = null;
		
		// Must run before the Init and Refresh calls, because they read m_bestScore and
		// m_heroLastOpen.
		loadHeroInfo();
		
		m_pageCur = 0;
		m_pageMax = 2;
		
		m_questionScaleYIndex = 0;
		m_questionScaleYNum = 0;
		m_specialFishIndex = 0;
		
		CCSprite spBack = CCSprite.sprite("Img/SceneSelect/selectBack.png"); 
		addChild(spBack);
		spBack.setPosition(CGPoint.ccp(s.width/2, s.height/2));
		
		// The Init methods create the sprites that the Refresh methods move. RefreshHeroSprite
		// must come before RefreshHeroInfo and RefreshSelHero, because both read the character
		// sprites' positions.
		InitSelHero();
		InitUI();
		InitHero();
		InitHeroInfo();
		InitLeftRight();
	
		RefreshHeroSprite();
		RefreshHeroInfo();  
		RefreshSelHero();
		
		// Both timers are advanced in run; when IsEnd reports a finished cycle, run flips a state
		// index and resets the timer.
		m_aniQuestion = new kAni();
		m_aniSpecialMsgFront = new kAni();
		m_aniQuestion.initAni(false, 0.7f);
		m_aniSpecialMsgFront.initAni(false, 0.35f);
		
		
		// Ticks run about 60 times a second until one of the menu callbacks unschedules it.
		schedule ("run", 1.0f/60);
	}
	
	 public static CCScene scene() 
	 {
		 CCScene scene = CCScene.node();
		 SceneStageSelect layer = new SceneStageSelect();
		 scene.addChild(layer);
		 return scene;
	 }
	 
	 /**
	  * Always starts on slot 0. m_heroLastOpen is compared with hero numbers using >=, so every
	  * hero numbered up to it counts as unlocked.
	  */
	 public void loadHeroInfo()
	 {
		 m_heroType = 0;
		 
		 m_bestScore = UserOptions.getInstance().GetHighScore();
		 m_heroLastOpen = UserOptions.getInstance().GetHeroOpen();
	 }
	 
	 public void InitSelHero()
	 {
		 UserOptions.getInstance().setSelHeroLast();
	 }
	  
	public void InitUI()
	{
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize s = UserOptions.getInstance().getWinSize();
		
		final int count = 3;
		String str = "Img/SceneGamePlay/Popup/";
		CCMenuItem []item = new CCMenuItem[count];
		
		item[0] = CCMenuItemImage.item("Img/SceneSelect/SelectStart_1.png","Img/SceneSelect/SelectStart_2.png",this,"callBackMenuGameStart");
		item[1] =CCMenuItemImage.item(str + "menu_0.png", str + "menu_1.png", this , "callBackMenuBack");
		
		// The minus half-window offsets cancel the menu's centred origin, putting the start button
		// at the base-width centre, 120 up from the bottom.
		item[0].setPosition(CGPoint.ccp(-winSize.width/2 + s.width/2 , -winSize.height/2 +120));
		// Puts the back button near the top-right corner of the base area, inset by fixed amounts.
		item[1].setPosition(CGPoint.ccp(-winSize.width/2 + s.width - 46.76f -10.02f,
				-winSize.height/2 + s.height - 28.39f - 1.67f));
		
		if (UserOptions.getInstance().isDelBanner())
		{
			menu = CCMenu.menu(item[0],item[1]);
		}
		else
		{
			menu = CCMenu.menu(item[0],item[1]);
		}
		addChild(menu);
	}
	CCMenu menu = null;
	
	   /**
	    * Closes the ad banner through the activity and stores the flag that InitUI reads with
	    * isDelBanner.
	    */
	   public void callBackMenuCloseBanner(Object sender)
       {
               BubbleBubble2Activity context = (BubbleBubble2Activity)CCDirector.sharedDirector().getActivity();
               context.closeAdmobBanner();

               UserOptions.getInstance().setDelBanner(true);
               
               SoundManager.getInstance().playSound(SoundManager.eSound_Click);
       }
	
	
	/**
	 * Picks the hero to play. On page 1 with m_heroLastOpen below 3, no page-1 hero is unlocked,
	 * so the highest unlocked hero is used: for example, m_heroLastOpen 2 starts hero 2. Otherwise
	 * page 1, slot 0 starts hero 3.
	 */
	public void callBackMenuGameStart(Object sender)
	{
		
		if (m_pageCur == 1)
		{
			if (m_heroLastOpen < 3)
				UserOptions.getInstance().SetHeroNum(m_heroLastOpen);
			else
				UserOptions.getInstance().SetHeroNum(m_pageCur*3 + m_heroType);
		}
		else
		{
			UserOptions.getInstance().SetHeroNum(m_pageCur*3 + m_heroType);
		}
		
		UserOptions.getInstance().setM_bTutorialYN(false);
		
		// Stops run before the scene changes so it no longer touches this layer's sprites.
		unschedule ("run");
		
		CCScene scene = SceneGameUI.scene();
		CCDirector.sharedDirector().replaceScene(scene);
		
		// Swaps the menu music for the game track before the click sound.
		SoundManager.getInstance().stopBGM();
		SoundManager.getInstance().playBGM(R.raw.bgm_game_0);
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}
	
	public void callBackMenuBack(Object sender)
	{
		unschedule ("run");
		
		CCScene scene = SceneMenu.scene();
		CCDirector.sharedDirector().replaceScene(scene);
		
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}
	
	/**
	 * Creates the special-fish message sprites at the centre; RefreshHeroSprite moves them to
	 * their real spots.
	 */
	public void InitHero()
	{
		CGSize s = UserOptions.getInstance().getWinSize();
			 
		m_spMsgSpecial = CCSprite.sprite("Img/SceneSelect/msgSpecialFish.png");
		m_spMsgMax = CCSprite.sprite("Img/SceneSelect/msgMax.png");
		
		m_spSpecialMsgFront[0] = CCSprite.sprite("Img/SceneSelect/specialMsgFront_0.png");
		m_spSpecialMsgFront[1] = CCSprite.sprite("Img/SceneSelect/specialMsgFront_1.png");
		
		addChild(m_spMsgSpecial);
		addChild(m_spMsgMax);	
		addChild(m_spSpecialMsgFront[0]);
		addChild(m_spSpecialMsgFront[1]);
		
		m_spMsgSpecial.setPosition(CGPoint.ccp(s.width/2, s.height/2));
		m_spMsgMax.setPosition(CGPoint.ccp(s.width/2, s.height/2));	
		m_spSpecialMsgFront[0].setPosition(CGPoint.ccp(s.width/2, s.height/2));
		m_spSpecialMsgFront[1].setPosition(CGPoint.ccp(s.width/2, s.height/2));
	}
	 
	public void InitHeroInfo()
	{
		// All sprites start at the centre; RefreshHeroInfo moves them next to the selected slot.
		CGSize s = UserOptions.getInstance().getWinSize();
			 
		m_spSelectArrow = CCSprite.sprite("Img/SceneSelect/selectArrow.png");
		m_spEvolution = CCSprite.sprite("Img/SceneSelect/Evolution.png");
		m_spHighScore = CCSprite.sprite("Img/SceneSelect/HighScore.png");
		m_spSlashEvolution = CCSprite.sprite("Img/SceneSelect/slash.png");
	
		addChild(m_spSelectArrow);
		addChild(m_spEvolution);
		addChild(m_spHighScore);
		addChild(m_spSlashEvolution);
		
		m_spSelectArrow.setPosition(CGPoint.ccp(s.width/2, s.height/2));
		m_spEvolution.setPosition(CGPoint.ccp(s.width/2, s.height/2));	
		m_spHighScore.setPosition(CGPoint.ccp(s.width/2, s.height/2));		
		m_spSlashEvolution.setPosition(CGPoint.ccp(s.width/2, s.height/2));
		
		
		int bestScore = m_bestScore;
		// Caps the best score at seven digits so the atlas label stays a fixed maximum width.
		if (bestScore > 9999999)
			bestScore = 9999999;
		
		String strBestScore = "" + bestScore;
		
		// Each digit is cut from the atlas image as a 16×21 cell (19×21 for the black set), with
		// '0' as the first character.
		m_labelExCur = CCLabelAtlas.label("10", "Img/SceneSelect/selectNum.png", 16, 21, '0');
		m_labelExMax = CCLabelAtlas.label("10", "Img/SceneSelect/selectNum.png", 16, 21, '0');
		m_labelScoreCur = CCLabelAtlas.label("10", "Img/SceneSelect/selectNum.png", 16, 21, '0');
		m_labelScoreBest = CCLabelAtlas.label(strBestScore, "Img/SceneSelect/num_black.png", 19, 21, '0');
		
		m_labelExCur.setPosition(CGPoint.ccp(40,s.height-21));
		m_labelExMax.setPosition(CGPoint.ccp(40,s.height-21));
		m_labelScoreCur.setPosition(CGPoint.ccp(40,s.height-21));
		m_labelScoreBest.setPosition(CGPoint.ccp(2,3));
		 
		m_labelExCur.setScale(0.8f);
		m_labelExMax.setScale(0.8f);
		
		addChild(m_labelExCur,10);    
		addChild(m_labelExMax,10);
		addChild(m_labelScoreCur,10);
		addChild(m_labelScoreBest,10);
		
		// The best-score label is created and filled but kept hidden.
		m_labelScoreBest.setVisible(false);
	}
	
	public void InitLeftRight()
	{
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize s = UserOptions.getInstance().getWinSize();
		
		m_pageBtn[0] = CCMenuItemImage.item("Img/SceneSelect/selectLeft_0.png", "Img/SceneSelect/selectLeft_1.png",this, "callBackMenuLeft");
		m_pageBtn[1] = CCMenuItemImage.item("Img/SceneSelect/selectRight_0.png", "Img/SceneSelect/selectRight_0.png",this, "callBackMenuRight");
		
		final int padY = 100;
		
		m_pageBtn[0].setPosition(CGPoint.ccp(-winSize.width/2 + 63.46f , -winSize.height/2 + s.height/2 -padY));
		m_pageBtn[1].setPosition(CGPoint.ccp(-winSize.width/2 + s.width -63.46f , -winSize.height/2 + s.height/2 -padY));
	
		CCMenu menu = CCMenu.menu(m_pageBtn[0],m_pageBtn[1]);
		addChild(menu);
		
		// The screen opens on page 0, so only the right button shows.
		m_pageBtn[0].setVisible(false);
	}
	
	/**
	 * Going back to page 0 selects slot 2, capped at the highest unlocked hero; for example,
	 * m_heroLastOpen 1 selects slot 1.
	 */
	public void callBackMenuLeft(Object sender)
	{
		if (m_pageCur > 0)
		{
			m_heroType = 2;
			m_pageCur --;
			if (m_heroLastOpen < m_heroType)
				m_heroType = m_heroLastOpen;
			
			m_pageBtn[0].setVisible(false);
			m_pageBtn[1].setVisible(true);
			
			RefreshHeroSprite();
			RefreshHeroInfo();  
			RefreshSelHero();
		}
	}
	
	/**
	 * Advances only from page 0 and selects slot 0 of page 1 even if it is locked, in which case
	 * RefreshHeroInfo hides the info.
	 */
	public void callBackMenuRight(Object sender)
	{
		if (m_pageCur <= 0)
		{
			m_pageCur ++;
			m_heroType = 0;
			
			m_pageBtn[0].setVisible(true);
			m_pageBtn[1].setVisible(false);
			
			RefreshHeroSprite();
			RefreshHeroInfo();  
			RefreshSelHero();
		}
	}
	
	public void RefreshHeroSprite()
	{
		CGSize s = UserOptions.getInstance().getWinSize();
		
		// First hero number on this page: 0 or 3.
		int nowHero = m_pageCur * 3;
		
		int selHero1 = UserOptions.getInstance().GetHeroSel(nowHero);
		int selHero2 = UserOptions.getInstance().GetHeroSel(nowHero + 1);
		int selHero3 = UserOptions.getInstance().GetHeroSel(nowHero + 2);
		
	
		// The row sits 66 above the centre, and the side slots are pushed 66 past the thirds; with
		// a base width of 480 the x values are 94, 240 and 386.
		int startY = (int)(s.height/2 + 66);
		int moveSidePade = 66;
		
		// Old sprites are removed first so each refresh leaves exactly one sprite per slot.
		if (m_spCharacter1 != null)
		{
			removeChild(m_spCharacter1, true);
			m_spCharacter1 = null;
		}
		
		if (m_spCharacter2 != null)
		{
			removeChild(m_spCharacter2, true);
			m_spCharacter2 = null;
		}
		
		if (m_spCharacter3 != null)
		{
			removeChild(m_spCharacter3, true);
			m_spCharacter3 = null;
		}
		
		// The path includes the stored form; for example, hero 4 with form 1 loads
		// hero_4_1_select.png.
		String heroName1 = "Img/SceneGamePlay/Fish/hero_" + nowHero + "_" + selHero1 +"_select.png";
		String heroName2 = "Img/SceneGamePlay/Fish/hero_" + (nowHero + 1) + "_" +selHero2 +"_select.png";
		String heroName3 = "Img/SceneGamePlay/Fish/hero_" + (nowHero + 2) + "_" + selHero3 +"_select.png";
		
		// A slot is unlocked when its hero number is at most m_heroLastOpen; locked slots get the
		// question mark that run animates.
		if (m_heroLastOpen >= (nowHero + 0))
			m_spCharacter1 = CCSprite.sprite(heroName1);
		else
			m_spCharacter1 = CCSprite.sprite("Img/SceneSelect/question.png");
		
		if (m_heroLastOpen >= (nowHero + 1))
			m_spCharacter2 = CCSprite.sprite(heroName2);
		else
			m_spCharacter2 = CCSprite.sprite("Img/SceneSelect/question.png");
		
		if (m_heroLastOpen >= (nowHero + 2))
			m_spCharacter3 = CCSprite.sprite(heroName3);
		else
			m_spCharacter3 = CCSprite.sprite("Img/SceneSelect/question.png");
		
		m_spCharacter1.setPosition(CGPoint.ccp(s.width/3 - moveSidePade, startY));
		m_spCharacter2.setPosition(CGPoint.ccp(s.width/2, startY));
		m_spCharacter3.setPosition(CGPoint.ccp(s.width/3*2 + moveSidePade, startY ));
	 
		addChild(m_spCharacter1,1);
		addChild(m_spCharacter2,1);
		addChild(m_spCharacter3,1);
		
		
		if (m_spBubble1 != null)
		{
			removeChild(m_spBubble1, true); 
			m_spBubble1 = null;
		}
		
		if (m_spBubble2 != null)
		{
			removeChild(m_spBubble2, true);
			m_spBubble2 = null;
		}
		
		if (m_spBubble3 != null)
		{
			removeChild(m_spBubble3, true);
			m_spBubble3 = null;
		}
		
		String bubbleName1 = "Img/SceneSelect/bubble_" + nowHero + ".png";
		String bubbleName2 = "Img/SceneSelect/bubble_" + (nowHero + 1) + ".png";
		String bubbleName3 = "Img/SceneSelect/bubble_" + (nowHero + 2) + ".png";
		
		m_spBubble1 = CCSprite.sprite(bubbleName1);
		m_spBubble2 = CCSprite.sprite(bubbleName2);
		m_spBubble3 = CCSprite.sprite(bubbleName3);
		
		float scale = 0.66f;
		m_spBubble1.setScale(scale);
		m_spBubble2.setScale(scale);
		m_spBubble3.setScale(scale);
		
		m_spBubble1.setPosition(CGPoint.ccp(s.width/3 - moveSidePade, startY));
		m_spBubble2.setPosition(CGPoint.ccp(s.width/2, startY));
		m_spBubble3.setPosition(CGPoint.ccp(s.width/3*2 + moveSidePade,startY));
	 
		addChild(m_spBubble1,1);
		addChild(m_spBubble2,1);
		addChild(m_spBubble3,1);
		
		// The special message floats 76 above the third slot. Its front frames sit left of it by
		// 18.37 + 23.38 + 33.4 = 75.15.
		m_spMsgSpecial.setPosition(CGPoint.ccp(m_spCharacter3.getPosition().x, 
				m_spCharacter3.getPosition().y + 76));
	 
		m_spSpecialMsgFront[0].setPosition(CGPoint.ccp(m_spMsgSpecial.getPosition().x - (36.74f/2) - (46.76f/2) - (66.8f/2), 
				m_spMsgSpecial.getPosition().y));
		
		m_spSpecialMsgFront[1].setPosition(CGPoint.ccp(m_spMsgSpecial.getPosition().x -  (36.74f/2) - (46.76f/2) - (66.8f/2), 
				m_spMsgSpecial.getPosition().y));
		
		// Page 0 hides every special sprite; page 1 shows the message and the current front frame.
		if (m_pageCur == 0)
		{
			m_spMsgSpecial.setVisible(false);
			m_spSpecialMsgFront[0].setVisible(false);
			m_spSpecialMsgFront[1].setVisible(false);
		}
		else
		{
			m_spMsgSpecial.setVisible(true);
			RefreshSpecialFishFront();
		}
		
	}
	
	public void RefreshHeroInfo()
	{
		// Same hero number as the other methods use: page*3 + slot.
		int curHero = m_heroType + m_pageCur * 3;
		
		int nowLv = UserOptions.getInstance().GetHeroLv(curHero);
		int curEx = UserOptions.getInstance().GetHeroEx(curHero);
		int maxEx = LevelManager.getInstance().getMaxEx(curHero, nowLv);
		int highScore = UserOptions.getInstance().GetHeroScore(curHero);
		
		String strCurEx = "" + curEx;
		String strMaxEx = "" + maxEx;
		String strHighScore = ""+ highScore;
		
		m_labelExCur.setString(strCurEx);
		m_labelExMax.setString(strMaxEx);
		m_labelScoreCur.setString(strHighScore);
	
		CGPoint posArrow;
		CGPoint posEvolution;
		CGPoint posHighScore;
		
		final int padArrow = 78;
		final int padEvolution = -80;
		final int padHighScore = -30;
		final int padEvolutionLeft = -48;
		
		// curHero % 3 equals m_heroType, because page*3 is a multiple of 3, so this picks the
		// selected slot's sprite.
		if (curHero % 3 == 0)
		{
			posArrow = CGPoint.ccp(m_spCharacter1.getPosition().x, m_spCharacter1.getPosition().y + padArrow);
			posEvolution = CGPoint.ccp(m_spCharacter1.getPosition().x +padEvolutionLeft,  m_spCharacter1.getPosition().y + padEvolution);
			posHighScore = CGPoint.ccp(m_spCharacter1.getPosition().x +padEvolutionLeft,  m_spCharacter1.getPosition().y +padEvolution +padHighScore);
		}
		else if (curHero % 3 == 1)
		{
			posArrow = CGPoint.ccp(m_spCharacter2.getPosition().x, m_spCharacter2.getPosition().y + padArrow);
			posEvolution = CGPoint.ccp(m_spCharacter2.getPosition().x +padEvolutionLeft,  m_spCharacter2.getPosition().y + padEvolution);
			posHighScore = CGPoint.ccp(m_spCharacter2.getPosition().x +padEvolutionLeft,  m_spCharacter2.getPosition().y +padEvolution+padHighScore);
		}
		else
		{
			posArrow = CGPoint.ccp(m_spCharacter3.getPosition().x, m_spCharacter3.getPosition().y + padArrow);
			posEvolution = CGPoint.ccp(m_spCharacter3.getPosition().x +padEvolutionLeft,  m_spCharacter3.getPosition().y + padEvolution);
			posHighScore = CGPoint.ccp(m_spCharacter3.getPosition().x +padEvolutionLeft,  m_spCharacter3.getPosition().y + padEvolution +padHighScore);
		}
		
		// Hero 5 alone has its arrow raised a further 33.4.
		if (curHero == 5)
			posArrow = CGPoint.ccp(posArrow.x , posArrow.y + 33.4f);
		
		// The GetCiphers value widens the gap before the slash and max label; with scale 0.8 and a
		// value of 3, the slash sits 48.43 + 40.08 + 10.02 = 98.53 right of the evolution sprite.
		float chiperCur = kUtil.getInstance().GetCiphers(curEx);
		float exPad = 3;	
		
		CGPoint posExCur = CGPoint.ccp(posEvolution.x + 48.43f + exPad, posEvolution.y - 10.02f);
		CGPoint posExSlash = CGPoint.ccp((float)(posEvolution.x + 48.43f + 16.7 *m_labelExCur.getScale() *
				chiperCur + exPad*2*1.67), posEvolution.y);
		CGPoint posExMax = CGPoint.ccp((float)(posEvolution.x + 48.43f + 16.7 *m_labelExCur.getScale() *
				chiperCur + 3* exPad*1.67f), posEvolution.y - 10.02f);
		
		m_spSelectArrow.setPosition(posArrow );
		m_spEvolution.setPosition(posEvolution );
		m_spHighScore.setPosition(posHighScore);
		m_labelExCur.setPosition(posExCur);
		m_spSlashEvolution.setPosition(posExSlash);
		m_labelExMax.setPosition(posExMax);
		m_labelScoreCur.setPosition(CGPoint.ccp(posExCur.x, posExCur.y + padHighScore));
		
		// MAX sits roughly where the experience digits would be, 10.02 higher.
		m_spMsgMax.setPosition(CGPoint.ccp(posExCur.x + (66.8f * 0.6f) - (50.1f /3), posExCur.y + 10.02f));
		
		int nowHero = m_pageCur * 3 + m_heroType;
		// Locked heroes show no arrow, labels or info sprites at all.
		if (m_heroLastOpen >= nowHero)
		{
			m_spSelectArrow.setVisible(true);
			m_spEvolution.setVisible(true);
			m_spHighScore.setVisible(true);
			
			m_labelExCur.setVisible(true);
			m_spSlashEvolution.setVisible(true);
			m_labelExMax.setVisible(true);
			m_labelScoreCur.setVisible(true);
			
			// At level 2 or above, MAX replaces the current/max experience pair; the score label
			// stays visible.
			if (nowLv >= 2)
			{
				m_spMsgMax.setVisible(true);
				
				m_labelExCur.setVisible(false);
				m_spSlashEvolution.setVisible(false);
				m_labelExMax.setVisible(false);
			}				
			else
			{
				m_spMsgMax.setVisible(false);
				
				m_labelExCur.setVisible(true);
				m_spSlashEvolution.setVisible(true);
				m_labelExMax.setVisible(true);
			}
			
		}
		else
		{
			m_spMsgMax.setVisible(false);
			
			m_spSelectArrow.setVisible(false);
			m_spEvolution.setVisible(false);
			m_spHighScore.setVisible(false);
			
			m_labelExCur.setVisible(false);
			m_spSlashEvolution.setVisible(false);
			m_labelExMax.setVisible(false);
			m_labelScoreCur.setVisible(false);
		}
		
	}
	
	/**
	 * Shows only the frame at m_specialFishIndex and hides the other.
	 */
	public void RefreshSpecialFishFront()
	{
		for(int i = 0 ; i < 2; i++)
		{
			if (i == m_specialFishIndex)
				m_spSpecialMsgFront[i].setVisible(true);
			else 
				m_spSpecialMsgFront[i].setVisible(false);
		}
	}
	
	public void RefreshSelHero()
	{
		int i = 0;
		
		
		// Old dots are cleared first, so an early return below leaves none on screen.
		for(i = 0 ; i < 3; i++)
		{
			if (m_spSelCharacter[i] != null)
			{
				removeChild(m_spSelCharacter[i], true);
				m_spSelCharacter[i] = null;
			}
		}
		
		// On page 0 dots appear only once hero 3 or later is unlocked; on page 1 they always
		// appear.
		if (m_heroLastOpen >= 3)
		{
			
		}
		else
		{
			if (m_pageCur <= 0)
				return;
		}
		
		float pad = 10;
		
		int nowHero = m_pageCur * 3 + m_heroType;
		int lv = UserOptions.getInstance().GetHeroLv(nowHero);
		int sel = UserOptions.getInstance().GetHeroSel(nowHero);
	
		float startX = 0;
		if (m_heroType == 0)
			startX = m_spCharacter1.getPosition().x;
		if (m_heroType == 1)
			startX = m_spCharacter2.getPosition().x;
		if (m_heroType == 2)
			startX = m_spCharacter3.getPosition().x;
		
		// Centres the dots under the slot; for example, lv 2 starts 10 left, giving dots at x-10,
		// x and x+10.
		startX = (float)(startX - ((double)lv * pad/2));
		float y = m_spCharacter1.getPosition().y  - 100;
		
		// Draws lv + 1 dots, with the stored form shown as the current-point image.
		for(i = 0 ; i < lv + 1; i++)
		{
			if (sel == i)
			{
				m_spSelCharacter[i] = CCSprite.sprite("Img/SceneSelect/selectPointCur.png");
			}
			else
			{
				m_spSelCharacter[i] = CCSprite.sprite("Img/SceneSelect/selectPointBack.png");
			}
			
			m_spSelCharacter[i].setPosition(CGPoint.ccp( i * pad + startX, y));		
			addChild(m_spSelCharacter[i],1);
			
		}
		
	}
	
	public void run(float delta)
	{
		// A frame gap over 1.5 s is treated as 0.01 so the animations do not jump after a pause.
		if (delta > 1.5)
			delta = 0.01f;
		
		m_aniQuestion.update(delta);
		
		if (m_aniQuestion.IsEnd())
		{
			// At the end of each cycle the direction flips between growing and shrinking.
			m_questionScaleYIndex = 1 - m_questionScaleYIndex;
			m_aniQuestion.reset();
		}
		else
		{
			float curRate =  m_aniQuestion.GetCurRate();
			float curScaleY =0;
			if (m_questionScaleYIndex == 0)
				curScaleY = 1.0f + 2.0f * curRate/10;// 1.0 -> 1.2
			else
				curScaleY = 1.2f - 2.0f * curRate/10; // 1.2 -> 1.0
			
			int nowHero = m_pageCur * 3;
			for(int i = 0; i < 3; i++)
			{
				// Only locked slots, the question marks, pulse vertically.
				if (m_heroLastOpen < (nowHero + 0))
					m_spCharacter1.setScaleY(curScaleY);
				if (m_heroLastOpen < (nowHero + 1))
					m_spCharacter2.setScaleY(curScaleY);
				if (m_heroLastOpen < (nowHero + 2))
					m_spCharacter3.setScaleY(curScaleY);
			}
			
		}
				
		
		m_aniSpecialMsgFront.update(delta);
		// The timer runs on both pages, but frames flip only on page 1.
		if (m_aniSpecialMsgFront.IsEnd() && m_pageCur == 1)
		{
			m_specialFishIndex = 1 - m_specialFishIndex;
			
			RefreshSpecialFishFront();
			
			m_aniSpecialMsgFront.reset();
		}
		
	}
	
	 @Override
	 public boolean ccTouchesEnded(MotionEvent event) 
	 {
			CGPoint convertedPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

			// Map the touch point back from window size to the base game size
	        CGSize winSize = CCDirector.sharedDirector().winSize();
	        CGSize baseSize = UserOptions.getInstance().getWinSize();
	        // Inverse of the constructor's scaling; for example, a window twice the base width
	        // halves the touch x.
	        float sx = baseSize.width/winSize.width;
	        float sy = baseSize.height/winSize.height;
	        convertedPoint.x = convertedPoint.x*sx; 
	        convertedPoint.y = convertedPoint.y*sy; 

	        int nowHero = m_pageCur * 3;
			int lvHero1 = UserOptions.getInstance().GetHeroLv(nowHero);
			int lvHero2 = UserOptions.getInstance().GetHeroLv(nowHero + 1);
			int lvHero3 = UserOptions.getInstance().GetHeroLv(nowHero + 2);
	
			// Only the first unlocked slot hit is handled. Tapping the already-selected slot with
			// level above 0 cycles its stored form: sel+1, wrapping to 0 past lv (for lv 2: 0, 1,
			// 2, 0), then rebuilds the sprites. Any other hit just selects the slot.
			if (m_heroLastOpen >= (nowHero + 0) && kUtil.getInstance().IsClickedSprite(m_spCharacter1, convertedPoint))
			{
					if (m_heroType == 0 && lvHero1 > 0)
					{
						int heroSel = UserOptions.getInstance().GetHeroSel(nowHero + 0);
						heroSel ++;
													
						int lv = UserOptions.getInstance().GetHeroLv(nowHero + 0);
						if (heroSel > lv)
							heroSel = 0;
						UserOptions.getInstance().SetHeroSel(nowHero + 0, heroSel);
						RefreshHeroSprite();
						RefreshSelHero();
					}
					else
					{
						m_heroType = 0;
						RefreshHeroInfo();
						RefreshSelHero();
					}
					
					SoundManager.getInstance().playSound(SoundManager.eSound_Click);
			}
			else if (m_heroLastOpen >= (nowHero + 1) && kUtil.getInstance().IsClickedSprite(m_spCharacter2, convertedPoint))
			{
					if (m_heroType == 1 && lvHero2 > 0)
					{
						int heroSel = UserOptions.getInstance().GetHeroSel(nowHero + 1);
						heroSel ++;
												
						int lv = UserOptions.getInstance().GetHeroLv(nowHero + 1);
						if (heroSel > lv)
							heroSel = 0;
						UserOptions.getInstance().SetHeroSel(nowHero + 1, heroSel);
						RefreshHeroSprite();
						RefreshSelHero();
					}
					else
					{
						m_heroType = 1;
						RefreshHeroInfo();
						RefreshSelHero();
					}
					
					SoundManager.getInstance().playSound(SoundManager.eSound_Click);
			}
			else if (m_heroLastOpen >= (nowHero + 2) && kUtil.getInstance().IsClickedSprite(m_spCharacter3, convertedPoint))
			{
					if (m_heroType == 2 && lvHero3 > 0)
					{
						int heroSel = UserOptions.getInstance().GetHeroSel(nowHero + 2);
						heroSel ++;
											
						int lv = UserOptions.getInstance().GetHeroLv(nowHero + 2);
						if (heroSel > lv)
							heroSel = 0;
						UserOptions.getInstance().SetHeroSel(nowHero + 2, heroSel);
						RefreshHeroSprite();
						RefreshSelHero();
					}
					else
					{
						m_heroType = 2;
						RefreshHeroInfo();
						RefreshSelHero();
					}
					
					SoundManager.getInstance().playSound(SoundManager.eSound_Click);
			}
			
			
			// Reports the touch as handled whether or not a slot was hit.
			return true;
	}
	 
	/**
	 * Read once in loadHeroInfo; the per-hero score comes from UserOptions on each refresh.
	 */
	int m_bestScore;
	int m_heroLastOpen;
	
	int m_questionScaleYIndex;
	int m_questionScaleYNum;
	int m_specialFishIndex;
	kAni m_aniQuestion;
	kAni m_aniSpecialMsgFront;
	
	/**
	 * Left and right page buttons; their visibility is swapped so only the valid direction shows.
	 */
	CCMenuItem []m_pageBtn = new CCMenuItem[2];
	CCMenu []m_gotoPaid = new CCMenu[3];
}
