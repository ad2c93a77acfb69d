/*
 * Runs one play session of an underwater bubble-shooting game on top of gameManager. initGame
 * builds the hero, background, timers and item table, and run is then called each frame with the
 * elapsed time. While playing, run advances the hero, enemies and every active weapon, then spawns
 * items, resolves pickups, shots, contacts and deaths, and finally scrolls the parent layer to
 * follow the hero across a 1000 by 1000 world. The hero is read as element 0 of m_arrArmor and
 * enemies live in m_arrEnermy. Each weapon pairs a kAni timer with a remaining-shot counter that
 * item pickups refill. An optional tutorial swaps random spawning for a fixed scripted sequence,
 * and game over plays a sinking animation before leaving for stage selection.
 */
package com.solriria.logic;

import com.solriria.bubblebubble2new2.R;
import com.solriria.engine.Global;
import com.solriria.engine.LevelManager;
import com.solriria.engine.SoundManager;
import com.solriria.engine.eStateGame;
import com.solriria.engine.gameManager;
import com.solriria.engine.kAni;
import com.solriria.engine.kAniObject;
import com.solriria.engine.kUtil;
import com.solriria.scene.SceneGamePlay;
import com.solriria.scene.SceneGameUI;
import com.solriria.scene.SceneMenu;
import com.solriria.scene.SceneStageSelect;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MyGameManager extends gameManager {
	public final static float	_DEF_GAME_TIMER_									= 80.0f;
	/**
	 * UI scene that receives life, money, new-fish and score updates; it must be set through
	 * setGameUI before play reaches any of those calls.
	 */
	SceneGameUI					m_pGameUI;
	kAni m_aniMakeFish;
	kAni						m_aniFireLargeOneDirect;
	kAni						m_aniFireManyOneRandDirect;
	kAni						m_aniFireManyOneRandDirectWide;
	kAni						m_aniFireManyAllRandDirect;
	kAni						m_aniFireMine;
	kAni						m_aniFireWindmillOneDirect;
	kAni						m_aniFireWindmillAllDirect;
	kAni						m_aniShield;
	kAni						m_aniGameOver;
	kAni						m_aniRetryOrNot;
	kAni						m_aniMakeBubble;
	kAni						m_aniMakeTailStar ;
	kAni						m_aniFireGuidedMissile ;
	kAni						m_aniFireMobydic;
	kAni						m_aniFireManyOneLineDirect ;
	kAni						m_aniFireManyOneLineDirectWide ;
	kAni						m_aniFireManyAllLineDirect;
	kAni						m_aniNewFish ;
	kAni						m_aniSpeedUp;
	kAni						m_aniChaseHeroMsg ;
	kAni						m_aniTutorialEnd;
	/**
	 * The four item types this hero can find, filled by initItemType; checkItemMake picks one of
	 * them at random for each new item.
	 */
	int []m_heroItemList = new int[4];
	/**
	 * Items lying on the map, shots in flight, and the sprites orbiting the hero that wait to
	 * launch as guided shots.
	 */
	ArrayList<objItem> m_arrItem = new ArrayList<objItem>();
	ArrayList<objFire>m_arrFire = new ArrayList<objFire>();
	ArrayList<objEnermy>m_arrBackBubble = new ArrayList<objEnermy>() ;
	ArrayList<CCSprite>m_arrGuidedMissle = new ArrayList<CCSprite>() ;
	ArrayList<objEnermy>m_arrItemType = new ArrayList<objEnermy>();
	CCSprite  				    m_spFireDirect;
	CCSprite                    m_spGameOver;
	CCSprite                    m_spBlackPixel;
	CCSprite                    m_spMsgTutorial;
	CCSprite                    m_spMsgChaseHero;
	int		m_heroType	;
	int		m_heroLv ;
	int		m_heroSel;
	float m_heroSpeedMax;
	int m_heroLife ;
	boolean m_bNewFish;
	CGPoint  m_layerPos;
	boolean					   m_bHaveLargeFireDiect;
	/**
	 * Each m_have counter holds the shots still owed by a picked-up weapon; its RunCheck method
	 * fires when its timer ends and decrements the counter until it reaches zero.
	 */
	int							m_haveFireManyOneRandDirect;
	int							m_haveFireManyOneRandDirectWide;
	int							m_haveFireManyRandAllDirect;
	int							m_haveFireManyOneLineDirect;
	int							m_haveFireManyOneLineDirectWide;
	int							m_haveFireManyRanLineDirect;
	int m_haveFireMine;
	int							m_haveFireWindmillOneDirect;
	int							m_haveFireWindmillAllDirect;
	int							m_haveGuidedMissile;
	/**
	 * Current orbit angle in degrees for the guided-shot sprites, advanced in
	 * RunCheckGuideMissile.
	 */
	float						m_itemGuideMissileCurRot;
	int							m_haveFireMobydic;
	/**
	 * Tutorial progress: 0 waiting for the first item, 1 waiting for the bubbled fish to be
	 * popped, 2 waiting for the shield item, 3 waiting for a shielded ram, 4 showing the end
	 * message.
	 */
	int m_stateTutorial;
	/**
	 * Enemies still owed by the spawn timer, and how many enemies have been spawned in total; the
	 * total selects how fast the owed count grows.
	 */
	int m_makeEnermyRemain;
	int m_makeEnermyCnt;
	int   m_bossMakeRemain;
	boolean m_bTutorialYN ;
	/**
	 * Resting vertical tilt value derived by refreshTilt; accelerometer measures up and down input
	 * relative to it.
	 */
	float m_tilt ;
	
	public void  setGameUI(SceneGameUI pGameUI)
	{
		// Kept as a reference and used by the life, money, new-fish and tutorial-end paths.
		m_pGameUI = pGameUI ;
	}
	@Override
	public void initGame(SceneGamePlay parentlayer)
	{
		// The state stays at eGameLoading while setup runs and is switched to eGamePlaying only at
		// the end, so run does no play updates in between.
		m_parentLayer = parentlayer ;
		m_gameState = eStateGame.eGameLoading;
		m_heroSpeedMax = 134.0f;
		m_heroLife = 3 ;
		m_bNewFish =false;
		m_makeEnermyRemain = 0 ;
		m_stateTutorial = 0;
		m_bTutorialYN = UserOptions.getInstance().isM_bTutorialYN() ;
		//스킬 초기화	
		m_bHaveLargeFireDiect = false;
		m_haveFireManyOneRandDirect = 0;
		m_haveFireManyOneRandDirectWide = 0;
		m_haveFireManyRandAllDirect = 0;
		m_haveFireManyOneLineDirect = 0;
		m_haveFireManyOneLineDirectWide = 0;
		m_haveFireManyRanLineDirect = 0;
		m_haveFireMine = 0;
		m_haveFireWindmillOneDirect = 0;
		m_haveFireWindmillAllDirect = 0;
		m_haveGuidedMissile= 0;
		m_itemGuideMissileCurRot = 0 ;
		m_haveFireMobydic = 0;
		m_spGameOver = null;
		m_spBlackPixel = null;
		m_spMsgTutorial=null;
		m_spMsgChaseHero = null;
		m_layerPos  = CGPoint.ccp(0, 0);
		// initFish must run first: initStopedImg calls getHeroBubbleName, and initItemType and
		// setToturialStep1 read m_heroType, all of which depend on the hero it creates.
		initFish();
		initStopedImg();
		initAni();
		initItemType() ;
		refreshTilt() ;
		if (m_bTutorialYN) {
			this.setToturialStep1() ;
		}
		
		SoundManager.getInstance().playSound(SoundManager.sound_gotosea);
		m_gameState = eStateGame.eGamePlaying;
	}
	@Override
	public void run(float delta)
	{
		// A frame gap above one second is treated as almost no time, so positions do not jump
		// across the map after a long stall.
		if (delta > 1) {
			delta = 0.001f;
		}
		super.run(delta);
		if (m_gameState == eStateGame.eGamePlaying) {
			
			// Movement and weapon updates come first; item, hit, contact and death checks then see
			// the positions from this frame, and the camera is moved last so it follows the final
			// hero position.
			RunCheckNewFish(delta) ;
			RunCheckHero(delta);
			RunCheckFish(delta);
			RunCheckMakeFish(delta);
			RunCheckShield(delta);
			RunCheckFire(delta);
			RunCheckFireLargeOneDirect(delta) ;
			RunCheckFireManyOneRandDirect(delta);
			RunCheckFireManyOneRandDirectWide(delta);
			RunCheckFireManyAllRandDirect(delta);
			RunCheckFireMine(delta);
			RunCheckFireWindmillOneDirect(delta) ;
			RunCheckFireWindmillAllDirect(delta);
			RunCheckGuideMissile(delta);
			RunCheckFireManyOneLineDirect(delta);
			RunCheckFireManyOneLineDirectWide(delta);
			RunCheckFireManyAllLineDirect(delta);
			RunCheckMobydic(delta);
			RunCheckSpeedUp(delta);
			RunCheckTurorial(delta);
			checkItemMake();	
			checkItemGet();
			checkFire();
			checkFishCrash();
			checkFishDie();
			refreshLayerPos() ;
			
		}
		else if(m_gameState == eStateGame.eGameOver){
			RunCheckGameOver(delta);
		}
		
	}
	/**
	 * Only state 4 does anything: once the end-message timer finishes, the menu music starts and
	 * the scene returns to the main menu.
	 */
	public void RunCheckTurorial(float delta)
	{
		if (m_bTutorialYN) {
			
			if (m_stateTutorial == 4) {
				m_aniTutorialEnd.update(delta);
				if (m_aniTutorialEnd.IsEnd()) {
					m_aniTutorialEnd.reset() ;
					SoundManager.getInstance().stopBGM();
					SoundManager.getInstance().playBGM(R.raw.bgm_intro);
					CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
				}
			}
		}
	}
	/**
	 * Starts the tutorial with a fish near the top-right corner that always shows a bubble, and a
	 * fire-all item (type 2) at x 256 on the same height, with a pickup prompt drawn above the
	 * item. Nothing else is spawned while the tutorial runs, since random spawning and item making
	 * are both switched off for it.
	 */
	public void setToturialStep1()
	{
		CGSize s = UserOptions.getInstance().getWinSize() ;
		int padX = 56;
		int padY = 56;
		int randX = (int) s.width - 60 - padX;
		int randY = (int) s.height - 60 - padY;
		int type = 10 ;
		objFish obj = FactoryFish.getInstance().getFishGame(type, CGPoint.make(randX, randY), m_parentLayer, m_heroType);
		m_arrEnermy.add(obj);
		obj.setAllwaysInBubble(true) ;
		
		int typeItem = 2;
		objItem sp = objItem.sprite_2("Img/SceneGamePlay/item_fireAll.png");
		sp.setPosition(CGPoint.make(512/2, randY));
		m_parentLayer.addChild(sp,20);
		
		sp.initItem(typeItem);
		m_arrItem.add(sp);
		if (m_spMsgTutorial !=null) {
			m_parentLayer.removeChild(m_spMsgTutorial, true) ;
		}
		m_spMsgTutorial =  CCSprite.sprite("Img/SceneGamePlay/Tutorial/msgGetItem.png");
		// Prompt is drawn 24 left of the item and 51 above it; the other tutorial steps use the
		// same offset.
		m_spMsgTutorial.setPosition(CGPoint.make(sp.getPosition().x-24, sp.getPosition().y+30.0f+21));
		m_parentLayer.addChild(m_spMsgTutorial,20);
		

	
	}
	/**
	 * Entered from checkItemMake after the first item is taken; it points the prompt at the first
	 * enemy, so m_arrEnermy must not be empty here.
	 */
	public void setToturialStep2()
	{
		m_stateTutorial = 1 ;
		objFish obj = this.m_arrEnermy.get(0) ;
		if (m_spMsgTutorial !=null) {
			m_parentLayer.removeChild(m_spMsgTutorial, true) ;
		}
		m_spMsgTutorial =  CCSprite.sprite("Img/SceneGamePlay/Tutorial/msgCatchFish.png");
		m_spMsgTutorial.setPosition(CGPoint.make(obj.getPos().x-24, obj.getPos().y+30.0f+21));
		m_parentLayer.addChild(m_spMsgTutorial,20);
		
	}
	/**
	 * Entered after the first bubbled fish is popped: spawns a second always-bubbled fish at
	 * height 120 on the right and a shield item (type 0) at x 256, then prompts the player to take
	 * it.
	 */
	public void setToturialStep3()
	{
		CGSize s = UserOptions.getInstance().getWinSize() ;
		m_stateTutorial = 2 ;
		if (m_spMsgTutorial !=null) {
			m_parentLayer.removeChild(m_spMsgTutorial, true) ;
		}
		
		int padX = 56;
		int randX = (int) s.width - 60 - padX;
		int randY = 120;
		int type = 10 ;
		objFish obj = FactoryFish.getInstance().getFishGame(type, CGPoint.make(randX, randY), m_parentLayer, m_heroType);
		m_arrEnermy.add(obj);
		obj.setAllwaysInBubble(true) ;
		
		int typeItem = 0;
		objItem sp = objItem.sprite_2("Img/SceneGamePlay/item_defense.png");
		sp.setPosition(CGPoint.make(512/2, s.height - 60.0f- 224));
		m_parentLayer.addChild(sp,20);
		
		sp.initItem(typeItem);
		m_arrItem.add(sp);
		if (m_spMsgTutorial !=null) {
			m_parentLayer.removeChild(m_spMsgTutorial, true) ;
		}
		m_spMsgTutorial =  CCSprite.sprite("Img/SceneGamePlay/Tutorial/msgGetItem.png");
		m_spMsgTutorial.setPosition(CGPoint.make(sp.getPosition().x-24, sp.getPosition().y+30.0f+21));
		m_parentLayer.addChild(m_spMsgTutorial,20);
		
	}
	/**
	 * Entered after the shield item is taken; the prompt goes over element 0 of m_arrEnermy, which
	 * must exist.
	 */
	public void setToturialStep4()
	{
		m_stateTutorial = 3 ;
		objFish obj = this.m_arrEnermy.get(0) ;
		if (m_spMsgTutorial !=null) {
			m_parentLayer.removeChild(m_spMsgTutorial, true) ;
		}
		m_spMsgTutorial =  CCSprite.sprite("Img/SceneGamePlay/Tutorial/msgCatchFish.png");
		m_spMsgTutorial.setPosition(CGPoint.make(obj.getPos().x-24, obj.getPos().y+30.0f+21));
		m_parentLayer.addChild(m_spMsgTutorial,20);
	
	}
	/**
	 * Entered from checkFishCrash when a shielded hero rams a fish in state 3; restarts the end
	 * timer that RunCheckTurorial waits on.
	 */
	public void setToturialEnd()
	{
		m_stateTutorial = 4 ;
		m_aniTutorialEnd.reset();
		if(m_spMsgTutorial !=null)
			m_parentLayer.removeChild(m_spMsgTutorial, true);
		addEffectMsgTutorialEnd(getHeroPos());
		m_pGameUI.showScoreMsg() ;
	}
	public void addEffectMsgTutorialEnd(CGPoint pos)
	{
		super.addEffect(0, "Img/SceneGamePlay/Tutorial/msgTutorialEnd.png", 5,
				pos, 1, 1.3f, 11);
		
	}
	/**
	 * Keeps the hero centred inside a 1000 by 1000 world while never showing past its edges. For a
	 * view 480 wide, hero x 100 gives offset 0, x 700 gives 240 - 700 = -460, and x 900, beyond
	 * 1000 - 240, clamps to -520. The same rule runs on y.
	 */
	public void refreshLayerPos()
	{
		CGSize winSize  = CCDirector.sharedDirector().winSize() ;
		CGSize gameSize = UserOptions.getInstance().getWinSize() ;
		float scaleX = winSize.width/gameSize.width ;
		float scaleY =  winSize.height/gameSize.height;
		CGPoint pos = getHeroPos() ;
		CGSize s =UserOptions.getInstance().getWinSize() ;
		float x =0;
		if (pos.x <=s.width/2) {
			x = 0;
		}else if (pos.x >= 1000-s.width/2) {
			x = -(1000-s.width);
		}else {
			x = s.width/2 - pos.x;
		}
		float y =0;
		if (pos.y <=s.height/2) {
			y = 0;
		}else if (pos.y >= 1000-s.height/2) {
			y = -(1000-s.height);
		}else {
			y = s.height/2 - pos.y;
		}
		m_layerPos = CGPoint.ccp(x, y) ;

		// The offset is multiplied by the screen-to-game scale, and winSize/2 times (scale - 1) is
		// added so the scaled layer stays aligned with the screen centre.
		m_parentLayer.setPosition(CGPoint.make(winSize.width/2 *(scaleX-1) + x*scaleX
				, winSize.height/2 *(scaleY-1) + y*scaleY)) ;
	}
	/**
	 * Reads the chosen hero type and its saved level and selection, then creates the hero at the
	 * centre of the game view as the only member of m_arrArmor.
	 */
	public void initFish()
	{
		m_heroType = UserOptions.getInstance().GetHeroNum();
		m_heroLv = UserOptions.getInstance().GetHeroLv(m_heroType) ;
		m_heroSel = UserOptions.getInstance().GetHeroSel(m_heroType) ;
		CGSize s = UserOptions.getInstance().getWinSize() ;
		objFish obj = FactoryFish.getInstance().getFishHero(m_heroType, m_heroSel, CGPoint.ccp(s.width/2, s.height/2), m_parentLayer) ;
		m_arrArmor.add(obj) ;
	}
    /**
     * Adds the fixed fog background at the world centre (500, 500) below everything and the front
     * layer at (500, 350) at depth 10. It also creates the hidden aiming sprite that
     * refreshFireDirect grows while a large shot charges.
     */
    public void initStopedImg()
    {
    	CCSprite sp1 =  CCSprite.sprite("Img/SceneGamePlay/fog_all.png");
    	CCSprite sp2 = CCSprite.sprite("Img/SceneGamePlay/backFront.png");
    	sp1.setPosition(CGPoint.ccp(500, 500));
    	sp2.setPosition(CGPoint.ccp(500, 350));
    	m_parentLayer.addChild(sp1, 1);
    	m_parentLayer.addChild(sp2, 10);
    	
    	 m_spFireDirect = CCSprite.sprite(getHeroBubbleName());
    	 m_spFireDirect.setPosition(CGPoint.ccp(0, 0));
    	 m_spFireDirect.setVisible(false) ;
    	 m_parentLayer.addChild(m_spFireDirect, 20);
    }
    
    /**
     * Every timer is created with initAni(false, interval). Those finished at once with setEnd
     * (shield, large shot, new-fish banner, speed-up, chase message) stay idle until reset, which
     * is how RunCheckShield and RunCheckSpeedUp tell that no effect is active.
     */
    public void initAni() {

		m_aniMakeFish =new kAni();
		m_aniMakeFish.initAni(false, 3);
		m_aniMakeTailStar =new kAni() ;
		m_aniMakeTailStar.initAni(false, 0.12f);
		
		m_aniShield  = new kAni() ;
		m_aniShield.initAni(false, 10.6f);
		m_aniShield.setEnd();
		
		m_aniFireLargeOneDirect = new kAni() ;
		m_aniFireLargeOneDirect.initAni(false, 1.8f)  ;
		m_aniFireLargeOneDirect.setEnd();

		m_aniFireManyOneRandDirect = new kAni() ;
		m_aniFireManyOneRandDirect.initAni(false, 0.07f)  ;
		
		m_aniFireManyOneRandDirectWide =new kAni() ;
		m_aniFireManyOneRandDirectWide.initAni(false, 0.1f) ;
		
		m_aniFireManyAllRandDirect = new kAni() ;
		m_aniFireManyAllRandDirect.initAni(false,0.07f) ;
		
		m_aniFireManyOneLineDirect  = new kAni() ;
		m_aniFireManyOneLineDirect.initAni(false,0.3f) ;
		
		m_aniFireManyOneLineDirectWide  = new kAni() ;
		m_aniFireManyOneLineDirectWide.initAni(false,0.3f) ;
		
		m_aniFireManyAllLineDirect  = new kAni() ;
		m_aniFireManyAllLineDirect.initAni(false, 0.3f) ;
		m_aniFireMine = new kAni() ;
		m_aniFireMine.initAni(false,0.5f) ;
		m_aniFireWindmillOneDirect  = new kAni() ;
		m_aniFireWindmillOneDirect.initAni(false,0.07f) ;
		m_aniFireWindmillAllDirect = new kAni() ;
		m_aniFireWindmillAllDirect.initAni(false,0.07f) ;

		m_aniGameOver = new kAni();
		m_aniGameOver.initAni(false, 1);

		m_aniRetryOrNot = new kAni();
		m_aniRetryOrNot.initAni(false, 1);

		m_aniMakeBubble = new kAni() ;
		m_aniMakeBubble.initAni(false, 1.8f) ;
		m_aniFireGuidedMissile = new kAni() ;
		m_aniFireGuidedMissile.initAni(false, 0.5f);
		m_aniFireMobydic = new kAni() ;
		m_aniFireMobydic.initAni(false, 0.3f) ;
		m_aniNewFish = new kAni() ;
		m_aniNewFish.initAni(false, 2.4f) ;
		m_aniNewFish.setEnd();
		m_aniSpeedUp = new kAni() ; 
		m_aniSpeedUp.initAni(false, 3.5f);
		m_aniSpeedUp.setEnd();
		m_aniChaseHeroMsg  = new kAni() ;
		m_aniChaseHeroMsg.initAni(false, 1.9f) ;
		m_aniChaseHeroMsg.setEnd();
		
		m_aniTutorialEnd = new kAni() ;
		m_aniTutorialEnd.initAni(false,5.0f) ;
	}
	/**
	 * Slot 0 is always type 0, the shield item. Types 0 to 4 each get their own three weapon
	 * types, and any other hero type, including 5, uses 8, 10 and 15.
	 */
	public  void  initItemType()
	{
		if (m_heroType == 0) {
			m_heroItemList[0] =0 ;
			m_heroItemList[1] =1 ;
			m_heroItemList[2] =2 ;
			m_heroItemList[3] =3 ;
		}
		else if (m_heroType == 1) {
			m_heroItemList[0]  =0 ;
			m_heroItemList[1]  =13 ;
			m_heroItemList[2]  = 4;
			m_heroItemList[3]  = 5;
		}
		else if (m_heroType == 2) {
			m_heroItemList[0]  =0 ;
			m_heroItemList[1]  =8 ;
			m_heroItemList[2]  = 7;
			m_heroItemList[3]  = 6;	
		}
		else if (m_heroType == 3) {
			m_heroItemList[0]  =0 ;
			m_heroItemList[1]  =10 ;
			m_heroItemList[2]  = 15;
			m_heroItemList[3]  = 9;		
		}
		else if (m_heroType == 4) {
			m_heroItemList[0]  =0 ;
			m_heroItemList[1]  =7 ;
			m_heroItemList[2]  = 15;
			m_heroItemList[3]  = 14;	
		}
		else {
			m_heroItemList[0]  =0 ;
			m_heroItemList[1]  =8 ;
			m_heroItemList[2]  = 10;
			m_heroItemList[3]  = 15;		
		}
	}
	/**
	 * Saved tilts of 10 or below are replaced by 16. The formula reduces to m_tilt = -(104 -
	 * tilt)/100 - 4, so tilt 52 gives -4.52 and tilt 16 gives -4.88.
	 */
	public void refreshTilt()
	{ int tilt = UserOptions.getInstance().GetTilt() ;
	if (tilt <=10) {
		 tilt = 16;
		 
	}
	int move  = tilt - 52 ;
	m_tilt = -(float)(52 - move )/100-4 ;
	
	}
	/**
	 * Updates each hero fish, and each time the tail-star timer ends, drops four stars 14 to 18
	 * units behind the hero's direction of travel and up to 16 units above or below it.
	 */
	public void RunCheckHero(float delta)
	{
		m_aniMakeTailStar.update(delta) ;
		int count  =m_arrArmor.size() ;
		for (int k = 0; k < count; k++) {
			objFish obj = m_arrArmor.get(k) ;
			obj.update(delta) ;
			CGPoint pos  = obj.getPos() ;
			if (m_aniMakeTailStar.IsEnd()) {
				for (int i = 0; i < 4; i++) {
					int moveXmax =18;
					int moveXmin = 14;
					int moveYmax = 16;
					int  moveYmin =  -moveYmax;
					float moveX = Global.RAND_RANGE(moveXmin, moveXmax);
					float moveY = Global.RAND_RANGE(moveYmin, moveYmax);
					// Stars go on the trailing side: a hero moving right gets negative x offsets.
					if(obj.getXV() > 0)
						moveX  = - moveX ;
					CGPoint starPos = CGPoint.ccp(pos.x + moveX, pos.y+moveY) ;
					addEffectTailStar(starPos);
					m_aniMakeTailStar.reset() ;
				}
			}
		}
	}
	/**
	 * Swimming enemies are re-aimed at the hero every frame, except in the tutorial, where fish
	 * only get their own update.
	 */
	public void RunCheckFish(float delta)
	{
		int count = m_arrEnermy.size() ;
		for (int k = 0; k < count; k++) {
			objFish obj = m_arrEnermy.get(k) ;
			CGPoint pos = getHeroPos() ;
			if (obj.getState() == objFish.eFishSwim && ! m_bTutorialYN ) {
				obj.setTarget(pos) ;
			}
			obj.update(delta) ;
			
		}
	}
	/**
	 * Every 3 seconds a spawn budget is added, and it grows with the number of enemies made so
	 * far. Counts of exactly 10, 30, 80, 150, 300 or 600 match no range and add 1. At most one
	 * enemy is created per frame while budget remains.
	 */
	public void RunCheckMakeFish(float delta)
	{
		m_aniMakeFish.update(delta);
		if(m_aniMakeFish.IsEnd()){
			 if (m_makeEnermyCnt > 10  &&m_makeEnermyCnt < 30) {
			    m_makeEnermyRemain +=3;
			}else if (m_makeEnermyCnt > 30 &&m_makeEnermyCnt < 80) {
			    m_makeEnermyRemain +=4; 
			}else if(m_makeEnermyCnt > 80  &&m_makeEnermyCnt < 150){
			    m_makeEnermyRemain +=5; 
			}else if(m_makeEnermyCnt > 150 &&m_makeEnermyCnt < 300){
			    m_makeEnermyRemain +=6; 
			 }else if (m_makeEnermyCnt > 300 &&m_makeEnermyCnt < 600){
				m_makeEnermyRemain += 13;
			}else if (m_makeEnermyCnt>600){
				m_makeEnermyRemain += 16;
			}else{
			    m_makeEnermyRemain +=1; 
			} 
			m_aniMakeFish.reset() ;
		}
		// One owed enemy is used up per frame. In the tutorial, setMakeEnermyFish creates nothing
		// and m_makeEnermyCnt stays at zero, yet the owed count still drops.
		if (m_makeEnermyRemain >0){
			setMakeEnermyFish() ;
			m_makeEnermyRemain--;
		}
	}
	/**
	 * Fires one shot per timer tick from just in front of the hero, aimed 200 units ahead with a
	 * random vertical offset near ±50. Shot scale is 0.4, or 0.44 at level 1 and 0.48 at level 2.
	 */
	public  void RunCheckFireManyOneRandDirect(float delta) 
	{
		if(m_haveFireManyOneRandDirect > 0){
			float scale = 0.4f ;
			if (m_heroLv == 1) {
				scale *=1.1f ;
			}
			if (m_heroLv == 2) {
				scale *=1.2f ;
			}
			m_aniFireManyOneRandDirect.update(delta);
			if(m_aniFireManyOneRandDirect.IsEnd()){
				CGPoint pos = getHeroPos() ;
				CGPoint newPos = CGPoint.ccp(pos.x, pos.y);
				CGPoint end =  CGPoint.ccp(0, 0) ;
				m_haveFireManyOneRandDirect--;
				objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
				if (getHeroXV() > 0) {
					// The shot starts half the hero's width plus 25.5 beyond its centre on the
					// side it is facing; the hero counts as facing left whenever its x speed is
					// not positive.
					newPos.x = (float) (pos.x + getHeroSize().width/2+25.5) ;
					end.x = pos.x+200 ;
				}
				else {
					newPos.x = (float) (pos.x - getHeroSize().width/2-25.5) ;
					end.x = pos.x-200 ;
				}
				sp.setPosition(newPos) ;
				sp.setScale(scale);
				m_parentLayer.addChild(sp, 20) ;
				end.y  =  newPos.y  +Global.RAND_RANGE(0,100)-50;
				CGPoint direct = kUtil.getInstance().GetNormalDirect(newPos, end) ;
				sp.initObj(newPos, direct.x, direct.y) ;
				sp.setSpeed(360.0f) ;
				m_arrFire.add(sp) ;
				m_aniFireManyOneRandDirect.reset();
				SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
			}
		}
	}
		
	/**
	 * Fires each tick on the facing side like the random version, but with a single pass of the
	 * loop, every shot aims at a point 200 ahead and 100 above the hero.
	 */
	public  void RunCheckFireManyOneLineDirect(float delta) 
	{
		if(m_haveFireManyOneLineDirect > 0){
			float scale = 0.4f ;
			if (m_heroLv == 1) {
				scale *=1.1f ;
			}
			if (m_heroLv == 2) {
				scale *=1.2f ;
			}
			m_aniFireManyOneLineDirect.update(delta);
			if(m_aniFireManyOneLineDirect.IsEnd()){
				CGPoint pos = getHeroPos() ;
				CGPoint newPos = CGPoint.ccp(pos.x, pos.y);
				CGPoint end =  CGPoint.ccp(0, 0) ;
				m_haveFireManyOneLineDirect--;
				if (getHeroXV() > 0) {
					newPos.x = (float) (pos.x + getHeroSize().width/2+25.5) ;
					end.x = pos.x+200 ;
				}
				else {
					newPos.x = (float) (pos.x - getHeroSize().width/2-25.5) ;
					end.x = pos.x-200 ;
				}
				for (int i = 0; i < 1; i++) {
					objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
					sp.setPosition(newPos) ;
					sp.setScale(scale);
					m_parentLayer.addChild(sp, 20) ;
					if (i == 0) {
						end.y = pos.y + 100;
					} else if (i == 1) {
						end.y = pos.y;
					} else if (i == 2) {
						end.y = pos.y - 100;
					}
					CGPoint direct = kUtil.getInstance().GetNormalDirect(newPos, end) ;
					sp.initObj(newPos, direct.x, direct.y) ;
					sp.setSpeed(360.0f) ;
					m_arrFire.add(sp) ;
				}
				m_aniFireManyOneLineDirect.reset();
				SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
				return ;
			}
		}
	}
	
	/**
	 * Same as RunCheckFireManyOneRandDirect except that the vertical spread is wider, near ±100
	 * over 200 units ahead.
	 */
	public  void RunCheckFireManyOneRandDirectWide(float delta) 
	{
		if(m_haveFireManyOneRandDirectWide > 0){
			float scale = 0.4f ;
			if (m_heroLv == 1) {
				scale *=1.1f ;
			}
			if (m_heroLv == 2) {
				scale *=1.2f ;
			}
			m_aniFireManyOneRandDirectWide.update(delta);
			if(m_aniFireManyOneRandDirectWide.IsEnd()){
				CGPoint pos = getHeroPos() ;
				CGPoint newPos = CGPoint.ccp(pos.x, pos.y);
				CGPoint end =  CGPoint.ccp(0, 0) ;
				m_haveFireManyOneRandDirectWide--;
				objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
				if (getHeroXV() > 0) {
					newPos.x = (float) (pos.x + getHeroSize().width/2+25.5) ;
					end.x = pos.x+200 ;
				}
				else {
					newPos.x = (float) (pos.x - getHeroSize().width/2-25.5) ;
					end.x = pos.x-200 ;
				}
				sp.setPosition(newPos) ;
				sp.setScale(scale);
				m_parentLayer.addChild(sp, 20) ;
				end.y  =  newPos.y  +Global.RAND_RANGE(0,200)-100;
				CGPoint direct = kUtil.getInstance().GetNormalDirect(newPos, end) ;
				sp.initObj(newPos, direct.x, direct.y) ;
				sp.setSpeed(360.0f) ;
				m_arrFire.add(sp) ;
				m_aniFireManyOneRandDirectWide.reset();
				SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
			}
		}
	}
	/**
	 * Each tick fires a fan of five shots toward points 200 ahead at vertical offsets +100, 0,
	 * -100, +200 and -200, and uses up one of the counter's five volleys.
	 */
	public  void RunCheckFireManyOneLineDirectWide(float delta) 
	{
		if(m_haveFireManyOneLineDirectWide > 0){
			float scale = 0.4f ;
			if (m_heroLv == 1) {
				scale *=1.1f ;
			}
			if (m_heroLv == 2) {
				scale *=1.2f ;
			}
			m_aniFireManyOneLineDirectWide.update(delta);
			if(m_aniFireManyOneLineDirectWide.IsEnd()){
				CGPoint pos = getHeroPos() ;
				CGPoint newPos = CGPoint.ccp(pos.x, pos.y);
				CGPoint end =  CGPoint.ccp(0, 0) ;
				m_haveFireManyOneLineDirectWide--;
				if (getHeroXV() > 0) {
					newPos.x = (float) (pos.x + getHeroSize().width/2+25.5) ;
					end.x = pos.x+200 ;
				}
				else {
					newPos.x = (float) (pos.x - getHeroSize().width/2-25.5) ;
					end.x = pos.x-200 ;
				}
				for (int i = 0; i < 5; i++) {
					objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
					sp.setPosition(newPos) ;
					sp.setScale(scale);
					m_parentLayer.addChild(sp, 20) ;
					if (i == 0) {
						end.y = newPos.y + 100;
					} else if (i == 1) {
						end.y = newPos.y;
					} else if (i == 2) {
						end.y = newPos.y - 100;
					} else if (i == 3) {
						end.y = newPos.y + 200;
					} else if (i == 4) {
						end.y = newPos.y - 200;
					}
					CGPoint direct = kUtil.getInstance().GetNormalDirect(newPos, end) ;
					sp.initObj(newPos, direct.x, direct.y) ;
					sp.setSpeed(360.0f) ;
					m_arrFire.add(sp) ;
				}
				m_aniFireManyOneLineDirectWide.reset();
				SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
				return ;
			}
		}
	}

	/**
	 * Each tick fires three shots in random directions from the hero's centre, each started 40
	 * units out along its direction; the counter drops once per shot, not once per tick.
	 */
	public  void RunCheckFireManyAllRandDirect(float delta) 
	{
		if(m_haveFireManyRandAllDirect > 0){
			float scale = 0.4f ;
			if (m_heroLv == 1) {
				scale *=1.1f ;
			}
			if (m_heroLv == 2) {
				scale *=1.2f ;
			}
			m_aniFireManyAllRandDirect.update(delta);
			if(m_aniFireManyAllRandDirect.IsEnd()){
				for (int i = 0; i < 3; i++) {
					CGPoint pos = getHeroPos() ;
					CGPoint end =  CGPoint.ccp(0, 0) ;
					m_haveFireManyRandAllDirect--;
					objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
					end.x = pos.x + Global.RAND_RANGE(0,200)-100 ;
					end.y = pos.y + Global.RAND_RANGE(0,200)-100 ;
					
					sp.setScale(scale);
					m_parentLayer.addChild(sp, 20) ;
					// The random end.y is drawn again here, replacing the value set a few lines
					// above.
					end.y= pos.y + Global.RAND_RANGE(0,200)-100;
					CGPoint direct = kUtil.getInstance().GetNormalDirect(pos, end) ;
					float moveTerm = 40 ;
					CGPoint startPos = CGPoint.ccp(pos.x + direct.x*moveTerm, pos.y + direct.y*moveTerm) ;
					sp.setPosition(startPos) ;
					sp.initObj(startPos, direct.x, direct.y) ;
					sp.setSpeed(360.0f) ;
					m_arrFire.add(sp) ;
				
				}
				m_aniFireManyAllRandDirect.reset();
				SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
			}
		}
	}
	/**
	 * Each tick fires a ring of eight shots 45 degrees apart (0, 45, ... 315), each given a start
	 * point 40 units from the hero along its direction.
	 */
	public  void RunCheckFireManyAllLineDirect(float delta) 
	{
		if(m_haveFireManyRanLineDirect > 0){
			float scale = 0.4f ;
			if (m_heroLv == 1) {
				scale *=1.1f ;
			}
			if (m_heroLv == 2) {
				scale *=1.2f ;
			}
			m_aniFireManyAllLineDirect.update(delta);
			if(m_aniFireManyAllLineDirect.IsEnd()){
				CGPoint pos = getHeroPos() ;
				m_haveFireManyRanLineDirect--;
				for (int i = 0; i < 8; i++) {
					objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
					sp.setPosition(pos) ;
					sp.setScale(scale);
					m_parentLayer.addChild(sp, 20) ;
					float curRot = i*360.0f/8;
					CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation(curRot) ;
					
					float moveTerm = 40 ;
					CGPoint startPos = CGPoint.ccp(pos.x + direct.x*moveTerm, pos.y + direct.y*moveTerm) ;
					
					sp.initObj(startPos, direct.x, direct.y) ;
					sp.setSpeed(360.0f) ;
					m_arrFire.add(sp) ;
				}
				m_aniFireManyAllLineDirect.reset();
				SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
				return ;
			}
		}
	}
	
	/**
	 * Drops a motionless shot (direction 0, 0) half the hero's width behind it and marks it type
	 * 1, so RunCheckFire removes it only when its mine life ends, not when it leaves the map.
	 */
	public void RunCheckFireMine(float delta) {
		if(m_haveFireMine > 0){
			float scale = 0.4f ;
			if (m_heroLv == 1) {
				scale *=1.1f ;
			}
			if (m_heroLv == 2) {
				scale *=1.2f ;
			}
			m_aniFireMine.update(delta);
			if(m_aniFireMine.IsEnd()){
				CGPoint pos = CGPoint.ccp(getHeroPos().x, getHeroPos().y);
				objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
				float heroxv = getHeroXV() ;
				if (heroxv > 0) {
					pos.x -= getHeroSize().width/2 ;
				}else {
					pos.x += getHeroSize().width/2 ;
				}
				sp.setPosition(pos) ;
				sp.setScale(scale);
				m_parentLayer.addChild(sp, 20) ;
				sp.initObj(pos, 0, 0) ;
				sp.setType(1) ;
				m_arrFire.add(sp) ;
				m_haveFireMine--;
				m_aniFireMine.reset();
				SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
			}
		}
	}
	/**
	 * The shot angle is the remaining count over 30 times 360 degrees, so a load of 20 starts at
	 * 19/30 × 360 = 228 degrees and each later shot turns 12 degrees back. Direction comes from
	 * (sin, -cos) of that angle, so 0 degrees points straight down.
	 */
	public  void RunCheckFireWindmillOneDirect(float delta) 
	{
		if(m_haveFireWindmillOneDirect > 0){
			float scale =0.4f ;
			if (m_heroLv == 1) {
				scale *=1.1f ;
			}
			if (m_heroLv == 2) {
				scale *=1.2f ;
			}
			m_aniFireWindmillOneDirect.update(delta);
			if(m_aniFireWindmillOneDirect.IsEnd()){
				for (int i = 0; i < 1; i++) {
					CGPoint pos = getHeroPos() ;
					CGPoint end =  CGPoint.ccp(0, 0) ;
					m_haveFireWindmillOneDirect--;
					objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
					float curRotation = (float)m_haveFireWindmillOneDirect/30*360;
					float distance = 10;
					float d_x =(float) (distance * Math.sin(curRotation * (Math.PI / 180)));
					float d_y =(float) (distance * Math.cos(curRotation * (Math.PI / 180)));
					end = CGPoint.make(pos.x + d_x, pos.y - d_y);
					sp.setScale(scale);
					m_parentLayer.addChild(sp, 20) ;
					CGPoint direct = kUtil.getInstance().GetNormalDirect(pos, end) ;
					float moveTerm = 40 ;
					CGPoint startPos = CGPoint.ccp(pos.x + direct.x*moveTerm, pos.y + direct.y*moveTerm) ;
					sp.setPosition(startPos) ;
					sp.initObj(startPos, direct.x, direct.y) ;
					sp.setSpeed(360.0f) ;
					m_arrFire.add(sp) ;
				
				}
				m_aniFireWindmillOneDirect.reset();
			}
		}
	}
	/**
	 * Each tick fires four small shots in a cross whose arms are 88 degrees apart, based on the
	 * same remaining-count angle as the single windmill, so the cross turns 12 degrees per tick.
	 */
	public  void RunCheckFireWindmillAllDirect(float delta) 
	{
		if(m_haveFireWindmillAllDirect > 0){
			float scale = 0.25f ;
			if (m_heroLv == 1) {
				scale *=1.1f ;
			}
			if (m_heroLv == 2) {
				scale *=1.2f ;
			}
			m_aniFireWindmillAllDirect.update(delta);
			if(m_aniFireWindmillAllDirect.IsEnd()){
				
				
				m_haveFireWindmillAllDirect--;
				for (int i = 0; i < 4; i++) {
					CGPoint pos = getHeroPos() ;
					objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
					sp.setScale(0.3f);
					m_parentLayer.addChild(sp, 20) ;
					float curRotation = (float)m_haveFireWindmillAllDirect/30*360+i*88;
					CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation(curRotation) ;
					
					float moveTerm = 40 ;
					CGPoint startPos = CGPoint.ccp(pos.x + direct.x*moveTerm, pos.y + direct.y*moveTerm) ;
					sp.setPosition(startPos) ;
					sp.initObj(startPos, direct.x, direct.y) ;
					sp.setSpeed(360.0f) ;
					m_arrFire.add(sp) ;
					
				}
				m_aniFireWindmillAllDirect.reset();
			}
		}
	}
	/**
	 * Keeps one orbiting sprite per owed guided shot, 60 units from the hero and evenly spaced,
	 * turning 180 degrees per unit of delta; six shots sit 60 degrees apart. On each timer end the
	 * first sprite is launched at the nearest swimming enemy.
	 */
	public  void RunCheckGuideMissile(float delta) 
	{
		if(m_haveGuidedMissile > 0){
			m_itemGuideMissileCurRot +=0.3f*600*delta ;
			if (m_itemGuideMissileCurRot >360) {
				m_itemGuideMissileCurRot =0;
			}
			int nowBubbleCnt = m_arrGuidedMissle.size() ;
			// Only tops up the orbit: sprites are added when the owed count is larger than the
			// number already orbiting.
			for (int i = 0; i < m_haveGuidedMissile- nowBubbleCnt	; i++) {
				CCSprite sp = CCSprite.sprite(getHeroBubbleName()) ;
				m_parentLayer.addChild(sp,1);
				sp.setScale(0.24f);
				m_arrGuidedMissle.add(sp) ;
			}
			int cnt = m_arrGuidedMissle.size() ;
			CGPoint posHero = getHeroPos() ;
			float moveSize  =60;
			for (int i = 0; i < cnt; i++) {
				CCSprite obj = m_arrGuidedMissle.get(i) ;
				float nowRot = i*360.0f/cnt+m_itemGuideMissileCurRot ;
				CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation(nowRot) ;
				obj.setPosition(CGPoint.ccp(posHero.x + direct.x*moveSize, posHero.y+ direct.y*moveSize));
			}
			m_aniFireGuidedMissile.update(delta);
			if (m_aniFireGuidedMissile.IsEnd()) {
				CCSprite obj =  m_arrGuidedMissle.get(0);
				CGPoint posMissile = obj.getPosition() ;
				CGPoint end  = getNearestEnermyPos(posMissile) ;
				// With no target in range the method returns before reset, so the timer stays
				// finished and a launch is tried again on the next frame.
				if(end.x ==-1 || end.y == -1){
					return ;
				}
				m_haveGuidedMissile --;
				m_arrGuidedMissle.remove(obj) ;
				m_parentLayer.removeChild(obj, true);
				objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
				sp.setPosition(posMissile) ;
				sp.setScale(0.24f);
				m_parentLayer.addChild(sp, 20) ;
				CGPoint direct = kUtil.getInstance().GetNormalDirect(posMissile, end) ;
				sp.initObj(posMissile, direct.x, direct.y) ;
				sp.setSpeed(360.0f) ;
				m_arrFire.add(sp) ;
				m_aniFireGuidedMissile.reset();
				SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
			}
		}
	}
	/**
	 * Returns the closest swimming enemy no farther than 166 units from pos, or (-1, -1) when
	 * there is none; the 1000 starting length is always larger than the 166 cap.
	 */
	public CGPoint getNearestEnermyPos(CGPoint pos)
	{
		CGPoint posNearest = CGPoint.ccp(-1, -1);
		float len = 1000 ;
		int count  = m_arrEnermy.size() ;
		for (int k = 0; k < count; k++) {
			objFish obj = m_arrEnermy.get(k) ;
			CGPoint posEnermy = obj.getPos() ;
			float nowLen = kUtil.getInstance().GetLength(pos, posEnermy) ;
			if (nowLen <len && obj.getState() == objFish.eFishSwim && nowLen <= 166) {
				posNearest = posEnermy ;
				len = nowLen ;
			}
		}
		return posNearest ;
	}
	/**
	 * Each tick launches a large slow shot from 19 above the hero toward (x + 1, y + 40), which is
	 * almost straight up, at speed 130.
	 */
	public void RunCheckMobydic(float delta) {
		if (this.m_haveFireMobydic > 0) {
			m_aniFireMobydic.update(delta) ;
			if(m_aniFireMobydic.IsEnd()){
				this.m_haveFireMobydic-- ;
				CGPoint posHero  =  getHeroPos() ;
			    objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
				sp.setPosition(posHero) ;
				sp.setScale(0.65f);
				m_parentLayer.addChild(sp, 20) ;
				CGPoint posStart =  CGPoint.ccp(posHero.x,posHero.y+19);
				CGPoint direct = kUtil.getInstance().GetNormalDirect(posStart, CGPoint.ccp( posStart.x+1,posStart.y+40)) ;
				sp.initObj(posStart, direct.x, direct.y) ;
				sp.setSpeed(130.0f) ;
				m_arrFire.add(sp) ;
				m_aniFireMobydic.reset();
				SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
			}
		}
	}
	/**
	 * While the speed-up timer runs the hero's top speed is 188, and after it ends it is 134;
	 * accelerometer reads this value.
	 */
	public void RunCheckSpeedUp(float delta)
	{
		m_aniSpeedUp.update(delta);
		if (m_aniSpeedUp.IsEnd()) {
			m_heroSpeedMax = 134.0f ;
		}else {	
			m_heroSpeedMax = 188.0f ;
		}
	}
	/**
	 * Hides the new-fish banner once its timer ends; setNewFish starts it.
	 */
	public void RunCheckNewFish(float delta) 
	{
		
		if (m_bNewFish) {
			m_aniNewFish.update(delta);
			if (m_aniNewFish.IsEnd()) {
				m_pGameUI.showNewFish(false) ;
				m_bNewFish = false;
			}
			
		}
	}
	/**
	 * Until the game-over timer ends, the hero is turned upside down and sinks 40 units per unit
	 * of delta while drifting 20 in its last x direction. Then the intro music starts, the scene
	 * switches to stage selection and the game-over flag is saved.
	 */
	public void RunCheckGameOver(float delta) {
		m_aniGameOver.update(delta) ;
		if (m_aniGameOver.IsEnd()) {
			SoundManager.getInstance().stopBGM();
			SoundManager.getInstance().playBGM(R.raw.bgm_intro);

			CCDirector.sharedDirector().replaceScene(SceneStageSelect.scene());
			UserOptions.getInstance().setGameOver(true) ;
			
		
		}
		else {
			objFish obj = m_arrArmor.get(0) ;
			obj.setRotation(180) ;
			CGPoint pos = obj.getPos() ;
			if (obj.getXV() > 0) {
				obj.setPos(CGPoint.ccp(pos.x +20*delta, pos.y -40*delta)) ;
			}else {
				obj.setPos(CGPoint.ccp(pos.x -20*delta, pos.y -40*delta)) ;
			}
		}
	}
	/**
	 * Updates every shot and drops normal shots (type 0) that leave the 0 to 1000 world square and
	 * mines (type 1) whose life is over.
	 */
	public void RunCheckFire(float delta) 
	{
	
		int count = m_arrFire.size() ;
		for (int k = 0; k < count; k++) {
			objFire obj = m_arrFire.get(k) ;
			obj.update(delta);
			CGPoint pos = obj.getPosition() ;
			if ((obj.getType() ==0  &&pos.x <0 )
					||(obj.getType() ==0  &&pos.x >1000 )
					||(obj.getType() ==0  &&pos.y <0 )
					||(obj.getType() ==0  &&pos.y >1000 )
					||(obj.getType() ==1  &&obj.getIsMineLifeEnd())) {
				m_arrFire.remove(obj) ;
				m_parentLayer.removeChild(obj, true);
				// After a removal, both count and k step back so the element that moved into slot
				// k is checked next; clearHeroFish, checkItemGet and checkFishDie use the same
				// pattern.
				count--;
				k--;
				
			}
			
		}
	}
	/**
	 * While the shield timer runs, the bubble is fully opaque until less than 3.0 remains and then
	 * fades in step with it: 1.5 left gives 255 × 1.5 / 3 = 127.5. When the timer ends, a bubble
	 * still showing is removed and its alpha restored.
	 */
	public void RunCheckShield(float delta) {
		m_aniShield.update(delta);
		if (m_aniShield.IsEnd()) {
			if (getHeroBubbleState()) {
				setHeroBubbleState(false) ;
				objFish obj = m_arrArmor.get(0) ;
				obj.setBubbleAlpha(255) ;
			}
		}else {
		float remainTime = m_aniShield.GetRemainTime() ;
		objFish obj = m_arrArmor.get(0) ;
		if (remainTime < 3.0f) {
			float alpha = 255*remainTime/3.0f ;
			obj.setBubbleAlpha(alpha);
		}else {	
			obj.setBubbleAlpha(255);
		}
	}
	}
	/**
	 * While charging, the aiming sprite follows and grows in front of the hero. When the timer
	 * ends, one large shot is fired from the aiming sprite's position straight left or right by
	 * the hero's facing, at scale 1, or 1.6 for heroes other than type 0.
	 */
	public void RunCheckFireLargeOneDirect(float delta) 
	{
		if (this.m_bHaveLargeFireDiect) {
			m_aniFireLargeOneDirect.update(delta) ;
			if(m_aniFireLargeOneDirect.IsEnd()){
				m_bHaveLargeFireDiect = false ;
				m_spFireDirect.setVisible(false) ;
			    objFire sp = objFire.sprite_2(getHeroBubbleName()) ;
				sp.setPosition(m_spFireDirect.getPosition()) ;
				if (m_heroType == 0) {
					sp.setScale(1);
				}else {
					sp.setScale(1.6f);
				}
				m_parentLayer.addChild(sp,9);
				float normalYV = 0;
				float normalXV = 0;
				if (getHeroXV() >0) {
					normalXV = 1;
				}
				else {
					normalXV = -1;
				}
				sp.initObj(m_spFireDirect.getPosition(), normalXV, normalYV) ;
				m_arrFire.add(sp) ;
				SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
			}
			else {
				refreshFireDirect() ;
			}
		}
	}
	/**
	 * Scales the aiming sprite by the charge rate (times 1.6 for heroes other than type 0) and
	 * places it just beyond the hero's edge. With rate 0.5, hero type 0, hero width 40 and sprite
	 * width 100, the offset is 20 + 50 × 0.5 × 0.5 / 2 = 26.25, since getScale already returns the
	 * new rate.
	 */
	public void refreshFireDirect()
	{
		if (this.m_bHaveLargeFireDiect) {
			float heroXV = getHeroXV() ;
			CGPoint pos = getHeroPos() ;
			float curRate = this.m_aniFireLargeOneDirect.GetCurRate() ;
			CGSize sz = getHeroSize() ;
			if (this.m_heroType == 0){
				curRate *= 1;
			}else{
				curRate *= 1.6f;
			}
			if (heroXV > 0) {
			  this.m_spFireDirect.setScale(curRate);
			  this.m_spFireDirect.setPosition(CGPoint.ccp((float) (pos.x+ sz.width/2.0+ m_spFireDirect.getContentSize().width/2*m_spFireDirect.getScale()*curRate/2), pos.y+4));
			}
			else {
			   this.m_spFireDirect.setScale(curRate);
			   this.m_spFireDirect.setPosition(CGPoint.ccp((float) (pos.x- sz.width/2.0- m_spFireDirect.getContentSize().width/2*m_spFireDirect.getScale()* curRate/2), pos.y+4));
			}
		}
		
	}
	/**
	 * This accessor and the ones below all read element 0 of m_arrArmor, so m_arrArmor must hold
	 * the hero whenever they run.
	 */
	public CGPoint getHeroPos() {

		objFish obj = m_arrArmor.get(0);
		return obj.getPos();
	}
	public CGSize getHeroSize()
	{
		objFish  obj = m_arrArmor.get(0) ;
		return obj.getSize() ;
	}
	public boolean getHeroBubbleState()
	{
      objFish  obj = m_arrArmor.get(0) ;
      return obj.getBubbleState();
	}
	public float getHeroXV()
	{
		objFish  obj = m_arrArmor.get(0) ;
		return obj.getXV() ;
	}
	public void setHeroBubbleState(boolean state)
	{
		objFish  obj = m_arrArmor.get(0) ;
        obj.showBubble(state);
	}
	public void setHeroXV(float xv)
	{
		objFish  obj = m_arrArmor.get(0) ;
		obj.setXV(xv) ;
	}
	public void setHeroYV(float yv)
	{
		objFish  obj = m_arrArmor.get(0) ;
		obj.setYV(yv) ;
	}
		/**
		 * Clears and removes every hero fish and its bubble sprite; addKilledEnermy calls it only
		 * after saving the hero's position and speed, and adds the replacement straight
		 * afterwards.
		 */
		public void clearHeroFish()
	{
		int count = m_arrArmor.size() ;
		for (int k = 0; k < count; k++) {
			objFish obj =m_arrArmor.get(k) ;
			obj.clearAll() ;
			m_parentLayer.removeChild(obj.getBubbleSprite(), true);
			m_arrArmor.remove(obj) ;
			count--;
			k--;
		}
		
	}
	public float getHeroYV()
	{
		objFish  obj = m_arrArmor.get(0) ;
		return obj.getYV() ;
	}
	/**
	 * Outside the tutorial, spawns a random enemy type 0 to 43 at a random point 50 to 950 on each
	 * axis, so it never appears within 50 of the world edge, and counts it for the spawn schedule.
	 */
	public void setMakeEnermyFish() {
		if (!m_bTutorialYN) {
			int randX = Global.RAND_RANGE(50, 950);
			int randY = Global.RAND_RANGE(50, 950);
			int type = Global.RAND_RANGE(0, 43);

			objFish obj = FactoryFish.getInstance().getFishGame(type, CGPoint.ccp(randX, randY), m_parentLayer, m_heroType);
			m_arrEnermy.add(obj);
			addEffectFishAppear(CGPoint.ccp(randX, randY));
			m_makeEnermyCnt++;
		}
	}
	/**
	 * Outside the tutorial, keeps at least three items on the map by adding at most one per frame
	 * at a random point, choosing the image from the item type.
	 */
	public void checkItemMake()
	{
		if (!m_bTutorialYN) {
			int cnt = m_arrItem.size();
			if (cnt < 3) {
				float x = Global.RAND_RANGE(20, 980);
				float y = Global.RAND_RANGE(21, 979);
				int type = m_heroItemList[Global.RAND_RANGE(0, 3)];
				objItem sp  = null ; 
				if (type == 0) {
					sp = objItem.sprite_2("Img/SceneGamePlay/item_defense.png");
				} else if (type == 1
						||type == 4
						||type == 6
						||type == 9
						||type == 11) {
					sp = objItem.sprite_2("Img/SceneGamePlay/item_one.png");
				}  else if (type == 2
						||type == 13) {
					sp = objItem.sprite_2("Img/SceneGamePlay/item_fireAll.png");
				}  else if (type == 3) {
					sp = objItem.sprite_2("Img/SceneGamePlay/item_explotion.png");
				}  else if (type == 5
						||type == 14) {
					sp = objItem.sprite_2("Img/SceneGamePlay/item_fire.png");
				}else if (type == 7
						||type == 12) {
					sp = objItem.sprite_2("Img/SceneGamePlay/item_oneLine.png");
				}
				else if (type == 8) {
					sp = objItem.sprite_2("Img/SceneGamePlay/item_allTonado.png");
				}
				else if (type == 10) {
					sp = objItem.sprite_2("Img/SceneGamePlay/item_4Tonado.png");
				}
				else if (type == 15) {
					sp = objItem.sprite_2("Img/SceneGamePlay/item_speedUp.png");
				}
				sp.setPosition(CGPoint.ccp(x, y));
				m_parentLayer.addChild(sp,20);
				sp.initItem(type);
				m_arrItem.add(sp);
			}
		}
	}
	/**
	 * An item is taken when the hero is within 39.5 units of it: the matching weapon is armed, the
	 * item is removed, stars and a sound play, and in the tutorial states 0 and 2 the script moves
	 * on.
	 */
	public void  checkItemGet()
	{
		int count =m_arrItem. size();
		for (int k = 0; k < count; k++) {
			objItem obj = m_arrItem.get(k) ;
			if (kUtil.getInstance().GetLength(obj.getPosition(), getHeroPos())<=39.5f) {
				int type = obj.getType() ;
				CGPoint pos = obj.getPosition() ; 
				if (type == 0) {
					actionItemDefense() ;
				}else if (type ==3) {
					actionItemHero1Explosion(pos) ;
				}else if (type ==2) {
					actionItemHero1FireAllDirect(pos) ;
				}else if (type ==1) {
					actionItemHero1FireOneDirect() ;
				}
				else if (type ==4) {
					actionItemHeroFireGuidedMissile() ;
				}
				else if (type ==5) {
					actionItemHeroFireMine() ;
				}
				else if (type ==8) {
					actionItemHeroFireManyAllRandDirect() ;
				}
				else if (type ==7) {
					actionItemHeroFireManyOneRandDirectWide() ;
				}
				else if (type ==6) {
					actionItemHeroFireManyOneRandDirect() ;
				}	
				else if (type ==10) {
					actionItemHeroFireWindmillAllDirect() ;
				}	
				else if (type ==9) {
					actionItemHeroFireWindmillOneDirect() ;
				}	
				else if (type ==11) {
					actionItemHeroFireManyOneLineDirect() ;
				}	
				else if (type ==12) {
					actionItemHeroFireManyOneLineDirectWide() ;
				}	
				else if (type ==13) {
					actionItemHeroFireManyAllLineDirect() ;
				}	
				else if (type ==14) {
					actionItemHeroFireMobydic() ;
				}	
				else if (type ==15) {
					actionItemHeroSpeedUp() ;
					addEffectSpeedUp(pos);
				}				
				else {
					actionItemHeroFireWindmillAllDirect() ;
				}
			
				m_arrItem.remove(obj) ;
				m_parentLayer.removeChild(obj, true) ;
				count--;
				k--;
				
				addEffectGetItem(pos) ;
				if (m_bTutorialYN) {
					if (m_stateTutorial == 0) {
						setToturialStep2() ;
						addEffectMsgNice(pos);
					}
					else if (m_stateTutorial == 2) {
						setToturialStep4() ;
						addEffectMsgNice(pos);
					}
				}
				
				SoundManager.getInstance().playSound(SoundManager.sound_getitem) ;
			}
			
			
		}
		
	}
		/**
		 * A shot turns the first swimming enemy it touches into a bubble. The reach is 19 + half
		 * the scaled width - 12 × scale: a 60-wide shot at scale 0.4 reaches 19 + 12 - 4.8 = 26.2.
		 * The shot itself stays in flight.
		 */
		public void checkFire()
		{
			int count = m_arrFire.size() ;
			for (int k = 0; k < count; k++) {
				
			
				objFire obj =m_arrFire.get(k) ;
				CGPoint pos = obj.getPosition() ;
				float pad  = 12*obj.getScale() ;
				float fireLen = obj.getContentSize().width *obj.getScale()/2  ;
				int cntEnermy = m_arrEnermy.size() ;
				for (int s = 0; s < cntEnermy; s++) {
					objFish objAtt = m_arrEnermy.get(s) ;
					
					if (objAtt.getState() ==objFish.eFishSwim) {
						
					float len = kUtil.getInstance().GetLength(pos, objAtt.getPos()) ;
					if (len <= 19 +fireLen -pad) {
						objAtt.setState(objFish.eFishBubble) ;
						objAtt.setAlpha(255);
						break;
					}
					}
				}
			}
		}
		/**
		 * Within 37 units of the hero, a swimming enemy either dies (hero shielded) or costs a
		 * life, and a bubbled enemy is popped. A life is lost only when the enemy is outside its
		 * no-attack time and the hero is not already protected, which setHeroNotAttacked then
		 * starts.
		 */
		public void checkFishCrash()
		{
			int count = m_arrEnermy.size() ;
			for (int k = 0; k < count; k++) {
				objFish obj = m_arrEnermy.get(k) ;
				float len  = kUtil.getInstance().GetLength(getHeroPos(), obj.getPos()) ;
				float pad = 1 ;
				float crashSize = 38 -pad;
				if (len <=crashSize) {
					if (obj.getState()==objFish.eFishSwim) {
					   if (getHeroBubbleState()) {
						   obj.setState(objFish.eFishDie) ;
						   if (m_bTutorialYN) {
							CGPoint pos = obj.getPos() ;
							addEffectMsgNice(pos);
							if (m_stateTutorial ==3) {
								setToturialEnd() ;
							}
						  }
							
					   }else {
						   if (!obj.getIsNotAttackTime()) {
						   // With three lives, three hits bring the count to zero, and the next
						   // qualifying contact switches to game over without checking the hero's
						   // protection.
						   if (m_heroLife >0) {
							  if (!getHeroNotAttacked()) {
								  m_heroLife--;
								  m_pGameUI.refreshLife(m_heroLife) ;
								  setHeroNotAttacked() ;
								  SoundManager.getInstance().playSound(SoundManager.sound_damaged);
								  
							  }
							
						   }
						   else {
							   m_gameState = eStateGame.eGameOver;
							   setGameOver() ;
							
						   }
					   }
					  
					 }
					
					}
					else if(obj.getState() ==objFish.eFishBubble) {
						obj.setState(objFish.eFishDie);
						CGPoint pos = obj.getPos() ;
						if (m_bTutorialYN) {
							addEffectMsgNice(pos) ;
							if (this.m_stateTutorial == 1) {
								setToturialStep3() ;
							}
						}
					}
				}
			}
		}
		/**
		 * Removes every enemy in eFishDie state with its bubble sprite, plays the death effect and
		 * sound, and credits the kill through addKilledEnermy.
		 */
		public void checkFishDie()
		{
			int count = m_arrEnermy.size() ;
			for (int k = 0; k < count; k++) {
				objFish obj =m_arrEnermy.get(k) ;
			   if (obj.getState()==objFish.eFishDie) {
				    CGPoint pos = obj.getPos() ;
				   obj.clearAll() ;
				   if (obj.getBubbleSprite() !=null) {
					   
				   
					   m_parentLayer.removeChild(obj.getBubbleSprite(), true);
					   obj.setBubbleSprite(null);
				   }
				   m_arrEnermy.remove(obj) ;
				   count--;
				   k--;
				   addEffectFishDie(pos);
				   addKilledEnermy();
				   SoundManager.getInstance().playSound(SoundManager.sound_kill);
			   }
			}
		}
		/**
		 * Restarts the shield timer and shows the bubble on every hero fish; RunCheckShield fades
		 * and removes it later.
		 */
		public void actionItemDefense()
		{
			this.m_aniShield.reset() ;
			int count =m_arrArmor.size() ;
			for (int i = 0; i < count; i++) {
				m_arrArmor.get(i). showBubble(true) ;
			}
		}
		/**
		 * The blast scale is 2.0, or 2.2 at level 1 and 2.4 at level 2. The radius passed on is
		 * 150 × scale / 2 - 10 × scale, so scale 2.0 gives 130, and setDamageInArea trims a
		 * further 9.5, bubbling swimming enemies within 120.5.
		 */
		public void actionItemHero1Explosion(CGPoint pos)
		{
	        float explosionScale = 2.0f ;
	        if (m_heroLv == 1) {
				explosionScale *=1.1f ;
			}
			if (m_heroLv == 2) {
				explosionScale *=1.2f ;
			}
		
			
			super.addEffect(0, getHeroBubbleName(),0.3f ,
					pos, 0.2f, explosionScale, 11);
			float pad =10 *explosionScale ;
			setDamageInArea(pos, 150*explosionScale/2-pad) ;
			SoundManager.getInstance().playSound(SoundManager.sound_bubleexplosion);
		}
		/**
		 * Fires eight shots from the item's position, one toward each compass and diagonal
		 * direction; the diagonals are normalised, so (-1, 1) becomes (-0.707, 0.707).
		 */
		public void actionItemHero1FireAllDirect(CGPoint pos)
		{
			float scale =0.65f ;
			if (m_heroLv == 1) {
				scale *=1.1f ;
			}
			if (m_heroLv == 2) {
				scale *=1.2f ;
			}
			
			objFire []sp =new objFire[8] ;
			for (int i = 0; i < 8; i++) {
				sp[i] =  objFire.sprite_2(getHeroBubbleName()) ;
				sp[i].setPosition(pos) ;
				sp[i].setScale(scale);
				m_parentLayer.addChild(sp[i], 20) ;
				CGPoint end =  CGPoint.ccp(0, 0) ;
				if (i ==0) {
					end= CGPoint.ccp(pos.x-1, pos.y);
				}
				else if (i ==1) {
					end= CGPoint.ccp(pos.x-1, pos.y+1);
				}
				else if (i ==2) {
					end= CGPoint.ccp(pos.x, pos.y+1);
				}
				else if (i ==3) {
					end= CGPoint.ccp(pos.x+1, pos.y+1);
				}
				else if (i ==4) {
					end= CGPoint.ccp(pos.x+1, pos.y);
				}
				else if (i ==5) {
					end= CGPoint.ccp(pos.x-1, pos.y-1);
				}
				else if (i ==6) {
					end= CGPoint.ccp(pos.x, pos.y-1);
				}
				else if (i ==7) {
					end= CGPoint.ccp(pos.x+1, pos.y-1);
				}
				float xv = end.x - pos.x ;
				float yv = end.y -pos.y;
				float normalXV  =(float) (xv/ Math.sqrt(xv*xv+yv*yv)) ;
				float normalYV  =(float) (yv/ Math.sqrt(xv*xv+yv*yv));
				sp[i].initObj(pos, normalXV, normalYV) ;
				m_arrFire.add(sp[i]) ;
		 }
			 SoundManager.getInstance().playSound(SoundManager.sound_bubblefire);
	}
		/**
		 * Starts charging a large shot; refreshFireDirect is called before showing the aiming
		 * sprite so it first appears at the right size and place.
		 */
		public void actionItemHero1FireOneDirect()
		{
			this.m_aniFireLargeOneDirect.reset() ;
			this.m_bHaveLargeFireDiect = true ;
			refreshFireDirect() ;
			this.m_spFireDirect.setVisible(true) ;
		}
		public void actionItemHeroFireGuidedMissile()
		{
			// Sets six guided shots; the orbit fills them in on the next RunCheckGuideMissile
			// pass.
			m_haveGuidedMissile = 6;
		}
		public void actionItemHeroFireMine()
		{
			// Each weapon item below replaces any remaining count rather than adding to it, and
			// calls setEnd so its shooter can fire on the next frame instead of waiting out the
			// interval first.
			this.m_haveFireMine = 6;
			this.m_aniFireMine.setEnd() ;
		}
		public void actionItemHeroFireManyAllRandDirect()
		{
			this.m_haveFireManyRandAllDirect =20 ;
			m_aniFireManyAllRandDirect.setEnd();
		}
		public void actionItemHeroFireManyOneRandDirectWide()
		{
			this.m_haveFireManyOneRandDirectWide = 20 ;
			this.m_aniFireManyOneRandDirectWide.setEnd() ;
		}
		public void actionItemHeroFireManyOneRandDirect()
		{
			this.m_haveFireManyOneRandDirect = 20 ;
			this.m_aniFireManyOneRandDirect.setEnd() ;
		}
		public void actionItemHeroFireWindmillAllDirect()
		{
			this.m_haveFireWindmillAllDirect =20 ;
			this.m_aniFireWindmillAllDirect.setEnd() ;
		}
		public void actionItemHeroFireWindmillOneDirect()
		{
			this.m_haveFireWindmillOneDirect = 20 ;
			this.m_aniFireWindmillOneDirect.setEnd() ;
		}
		public void actionItemHeroFireManyOneLineDirect()
		{
			this.m_haveFireManyOneLineDirect = 4 ;
			this.m_aniFireManyOneLineDirect.setEnd() ;
		}
		public void actionItemHeroFireManyOneLineDirectWide()
		{
			this.m_haveFireManyOneLineDirectWide = 5 ;
			this.m_aniFireManyOneLineDirectWide.setEnd() ;
		}
		public void actionItemHeroFireManyAllLineDirect()
		{
			this.m_haveFireManyRanLineDirect = 2 ;
			this.m_aniFireManyAllLineDirect .setEnd() ;
		}
		public void actionItemHeroFireMobydic()
		{
			this.m_haveFireMobydic = 8 ;
			this.m_aniFireMobydic .setEnd() ;
		}
		public void actionItemHeroSpeedUp()
		{
			// Restarting the timer is enough: RunCheckSpeedUp raises the top speed while it runs.
			this.m_aniSpeedUp.reset() ;
		}
		/**
		 * Bubbles every swimming enemy whose distance from pos is at most area - 9.5.
		 */
		public void setDamageInArea(CGPoint pos, float area)
		{
			int count = m_arrEnermy.size() ;
			for (int i = 0; i < count; i++) {
				objFish obj = m_arrEnermy.get(i) ;
				  if (obj.getState() ==objFish.eFishSwim){
					
					  float len = kUtil.getInstance().GetLength(pos, obj.getPos()) ;
	                 
						if (len <=area -9.5f) {
							obj.setState(objFish.eFishBubble) ;
							obj.setAlpha(255);
						}
				  }
				  
				  
			}
		}
		// EFFECT
		public void addEffectFishDie(CGPoint pos) {
			float width = 109;
			float height = 91;
			kAniObject sprite = kAniObject.sprite_2("Img/SceneGamePlay/bubble_die.png");
			sprite.setTextureRect(0, 0, width, height, true);
			m_parentLayer.addChild(sprite, 11);
			sprite.initAni(false, pos, 0.1f, (int) width, (int) height, 2, 2);
			sprite.setParent(m_parentLayer) ;
			sprite.setScale(0.7f);
			sprite.setOpacity(150) ;
			m_frameEffects.add(sprite);

		}
		/**
		 * Saves scores first, then swaps the hero sprite for its death image chosen by hero type
		 * and selection, and stops the music before the death sound.
		 */
		public void setGameOver()
		{
			setRecordScore() ;
			UserOptions.getInstance().exportEx() ;
			objFish obj = m_arrArmor.get(0) ;
			int type = obj.getType();
			
			String strHeroDie = "Img/SceneGamePlay/Fish_Die/hero_"+type+"_"+m_heroSel+"_die.png";
			obj.setSprite(strHeroDie) ;
			SoundManager.getInstance().stopBGM();
			SoundManager.getInstance().playSound(SoundManager.sound_die);
		}
		/**
		 * High score and this hero's best score are each updated and saved only when this game's
		 * money beats them.
		 */
		public void setRecordScore()
		{
			int highScore =  UserOptions.getInstance().GetHighScore() ;
			if (m_gameMoney > highScore) {
				UserOptions.getInstance().SetHighScore(m_gameMoney) ;
				UserOptions.getInstance().export() ;
			}
			if (m_gameMoney > UserOptions.getInstance().GetHeroScore(m_heroType)) {
				UserOptions.getInstance().SetHeroScore(m_heroType, m_gameMoney) ;
				UserOptions.getInstance().export() ;
			}
		}
		/**
		 * Each kill adds 10 money. Experience is gained only while the hero plays its current
		 * level and that level is below 2: with 90 saved and a maximum of 100, this kill reaches
		 * 100 and levels up.
		 */
		public void addKilledEnermy()
		{
			int getEx = 10 ;
			m_gameMoney+= getEx;
			m_pGameUI.refreshMoney(m_gameMoney) ;
			if (m_heroLv == m_heroSel) {
				if (m_heroLv < 2) {
					int curEx = UserOptions.getInstance().GetHeroEx(m_heroType) ;
					int maxEx = LevelManager.getInstance().getMaxEx(m_heroType, m_heroLv);
					curEx+= getEx;
					if (curEx >= maxEx ) {
						m_heroLv++;
						m_heroSel = m_heroLv ;
				         if(m_heroLv >2)
						   m_heroLv = 2;
				         // Reaching level 2 opens one more hero, except for hero type 5, and shows
				         // the new-fish banner.
				         if (m_heroLv >=2 && m_heroType != 5) {
				        	 UserOptions.getInstance().SetHeroOpen(UserOptions.getInstance().GetHeroOpen()+1);
				        	 setNewFish() ;
						}
				        UserOptions.getInstance().SetHeroEx(m_heroType, 0) ;
				        UserOptions.getInstance().SetHeroLv(m_heroType, m_heroLv) ;
				        UserOptions.getInstance().setSelHeroLast();
				        // Position and speed are read before clearHeroFish because the accessors
				        // need the old hero in m_arrArmor; the new hero is then given them and, if
				        // the shield timer is still running, its bubble too.
				        CGPoint posHero = getHeroPos() ;
						float xv = getHeroXV() ;
					    float yv = getHeroYV() ;
						clearHeroFish() ;
						objFish obj = FactoryFish.getInstance().getFishHero(m_heroType, m_heroLv, posHero, m_parentLayer) ;
						m_arrArmor.add(obj) ;
						setHeroXV(xv) ;
					    setHeroYV(yv) ;
					    addEffectChangeStar(posHero);
					    if (!m_aniShield.IsEnd()) {
					    	obj.showBubble(true) ;
						}
					    UserOptions.getInstance().export();
					    SoundManager.getInstance().playSound(SoundManager.sound_change);
					}
					else {
					   UserOptions.getInstance().SetHeroEx(m_heroType, curEx) ;
					}
				}
			}
		}
		public void setNewFish()
		{
			m_aniNewFish.reset();
			m_pGameUI.showNewFish(true) ;
			m_bNewFish =true ;
		}
		/**
		 * Plays a 120 by 106 frame appear animation at scale 1.5 where an enemy spawns.
		 */
		public void addEffectFishAppear(CGPoint pos) {
			kAniObject sprite = kAniObject.sprite_2("Img/SceneGamePlay/bubble_appear.png");
			sprite.setTextureRect(0, 0, 120, 106, true);
			m_parentLayer.addChild(sprite, 11);
			sprite.initAni(false, pos, 0.2f, 120, 106, 3, 3);
			sprite.setParent(m_parentLayer) ;
			sprite.setScale(1.5f) ;
			m_frameEffects.add(sprite);

		}
		/**
		 * Hero type 5 uses a random star image from RAND_RANGE(0, 10); every other hero uses the
		 * star matching its own type.
		 */
		public void addEffectTailStar(CGPoint pos) {
			int randStart = Global.RAND_RANGE(200, 255);
			int starIndex ;
			if (m_heroType == 5) {
				starIndex =Global.RAND_RANGE(0, 10);
			}
			else {
				starIndex =m_heroType ;
			}
			String strTailStar = "Img/SceneGamePlay/effectTailStar_"+starIndex+".png" ;
			super.addEffect(2, strTailStar,0.8f,
					pos, randStart, 0.0f,11);
		}
		/**
		 * Bursts eight stars outward from the item, each moving from 10 to 30 to 50 units out
		 * along a random angle over 0.34 to 0.70 time units.
		 */
		public void addEffectGetItem(CGPoint pos) {
			for (int i = 0; i < 8; i++) {
				int randRot = Global.RAND_RANGE(0, 360);
				int randStart = Global.RAND_RANGE(200, 255);
				float randTime = (float) Global.RAND_RANGE(34, 70)/100 ;
				float moveFar = Global.RAND_RANGE(30, 50);
				float moveNear = 10;
				
				
				
				CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation(randRot);
				CGPoint posStart  = CGPoint.ccp(pos.x+direct.x*moveNear, pos.y+direct.y*moveNear) ;
				CGPoint posEnd = CGPoint.ccp(pos.x+direct.x*moveFar, pos.y+direct.y*moveFar) ; 
				int starIndex ;
				if (m_heroType == 5) {
					starIndex =Global.RAND_RANGE(0, 10);
				}
				else {
					starIndex =m_heroType ;
				}
				String strTailStar = "Img/SceneGamePlay/effectTailStar_"+starIndex+".png" ;
				super.addEffectWithMove(4, strTailStar,randTime,
						posStart,posEnd, randStart, 0.0f, 11);
			}
		}
		/**
		 * Same burst as addEffectGetItem with fourteen stars, shown where the hero changed level.
		 */
		public void addEffectChangeStar(CGPoint pos) {
			for (int i = 0; i < 14; i++) {
				int randRot = Global.RAND_RANGE(0, 360);
				int randStart = Global.RAND_RANGE(200, 255);
				float randTime = (float) Global.RAND_RANGE(34, 70)/100 ;
				float moveFar = Global.RAND_RANGE(30, 50);
				float moveNear = 10;
				CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation(randRot);
				CGPoint posStart  = CGPoint.ccp(pos.x+direct.x*moveNear, pos.y+direct.y*moveNear) ;
				CGPoint posEnd = CGPoint.ccp(pos.x+direct.x*moveFar, pos.y+direct.y*moveFar) ; 
				int starIndex ;
				if (m_heroType == 5) {
					starIndex =Global.RAND_RANGE(0, 10);
				}
				else {
					starIndex =m_heroType ;
				}
				String strTailStar = "Img/SceneGamePlay/effectTailStar_"+starIndex+".png" ;
				super.addEffectWithMove(4, strTailStar,randTime,
						posStart,posEnd, randStart, 0.0f, 11);
			}
		}
		public void addEffectSpeedUp(CGPoint pos) {
			String msgSpeedUp = "Img/SceneGamePlay/msgSpeedUp.png";
			super.addEffect(0, msgSpeedUp,0.8f,
					pos, 1, 1.3f, 11);
		}
		public void addEffectMsgNice(CGPoint pos) {
			String msgSpeedUp = "Img/SceneGamePlay/Tutorial/msgNice.png";
			super.addEffect(0, msgSpeedUp,0.8f,
					pos, 1, 1.3f, 11);
		}
	
	
	/**
	 * Shot and orbit sprites use the image that matches the current hero's type, so it changes
	 * after a level-up rebuilds the hero.
	 */
	String getHeroBubbleName() {
		objFish obj = m_arrArmor.get(0);
		String strBubble = "Img/SceneSelect/bubble_ori/bubble_" + obj.getType() + ".png";
		return strBubble;
	}
	public boolean getHeroNotAttacked()
	{
		objFish obj = m_arrArmor.get(0) ;
		return obj.getIsNotAttacked() ;
		
	}
	public void setHeroNotAttacked()
	{
		objFish obj = m_arrArmor.get(0) ;
		obj.setNotAttacked() ;
	}

	/**
	 * Maps clamped tilt to hero speed: x is held to ±1.26 and y to m_tilt - 1.16 up to m_tilt +
	 * 1.12, then each scales linearly to ±m_heroSpeedMax. With top speed 134, x 0.63 gives 0.1 +
	 * 133.9 × 0.5 = 67.05, and zero input still gives 0.1, never 0.
	 */
	public void accelerometer(float x, float y, float z) {
		float moveUpMax = m_tilt + 1.12f ;
		float moveDownMin = m_tilt - 1.16f ;
		if (x < -1.26f) {
			x = -1.26f;
		} else if (x > 1.26f) {
			x = 1.26f;
		}
		if (y < moveDownMin) {
			y = moveDownMin;
		} else if (y > moveUpMax) {
			y = moveUpMax;
		}
		float xv = 0;
		if (x < 0) {
			xv = -0.1f - (m_heroSpeedMax - 0.1f) * (0 - x) / 1.26f;
		} else {
			xv = 0.1f + (m_heroSpeedMax - 0.1f) * (x - 0) / 1.26f;
		}
		float yv = 0;
		if (y < m_tilt){
			yv = -0.1f - (m_heroSpeedMax - 0.1f) * (m_tilt - y) /(m_tilt - moveDownMin);
		} else {
			yv = 0.1f + (m_heroSpeedMax - 0.1f) * (y - m_tilt) /(moveUpMax - m_tilt);
		}

		// Speeds are computed in any state but applied only while playing, which leaves the
		// game-over sinking in RunCheckGameOver alone.
		if (m_gameState == eStateGame.eGamePlaying) {
			if (m_arrArmor.size() > 0) {
				objFish obj = m_arrArmor.get(0);
				obj.setXV(xv);
				obj.setYV(yv);
			}
		}
	
	}

	
}
