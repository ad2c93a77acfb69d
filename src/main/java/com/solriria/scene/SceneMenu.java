/*
 * Runs the title screen: a background, a menu of start, options, more-games and rate buttons, a
 * start popup with tutorial and start buttons, and bubbles that rise and vanish. The constructor
 * scales the layer from the base resolution in UserOptions to the real window, builds the main
 * menu and then the popup, and schedules run about 60 times a second. showPauseUI sets
 * m_bShowPopup, and the main-menu callbacks that check it ignore taps while the popup is open.
 * Each path that leaves this scene for another scene unschedules run before replacing the scene.
 */
package com.solriria.scene;

import com.solriria.bubblebubble2new2.BubbleBubble2Activity;
import com.solriria.engine.Global;
import com.solriria.engine.SoundManager;
import com.solriria.engine.kAni;
import com.solriria.logic.UserOptions;

import java.util.ArrayList;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SceneMenu extends CCColorLayer {
	
    CCMenuItem m_btnTutorial;
    CCMenuItem m_btnStart;
    /**
     * Bubble sprites now rising. run appends new ones and removes those past the top, and each one
     * is also a child of this layer at z-order 11.
     */
    ArrayList<CCSprite> m_arrBubble = new ArrayList<CCSprite>();
    /**
     * Spawn timer: run adds a bubble and resets the timer each time IsEnd reports true.
     */
    kAni m_aniMakeBubble;
    /**
     * True while the start popup is shown; only showPauseUI sets it.
     */
    boolean m_bShowPopup;
    CCSprite m_spPopupBack;

    CCMenu menu = null;
    /**
     * Wraps a new opaque white layer in a fresh scene; the options and result screens come back
     * here through this factory.
     */
    public static CCScene scene() {
        CCScene scene = CCScene.node();// 씬을 감싸는(Wrap 하는) 레이어
        SceneMenu layer = new SceneMenu(ccColor4B.ccc4(255, 255, 255, 255));        
        scene.addChild(layer);
        return scene;
    }
    protected SceneMenu(ccColor4B color) {   	
		super(color);
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize s = UserOptions.getInstance().getWinSize(); // 게임의 기준 해상도
		// UserOptions에 기준사이즈를 저장해 놔야 한다.

		float scaleX = winSize.width / s.width;
		// Maps base coordinates to the window, e.g. a 1280x720 window over a 640x360 base gives
		// 2.0 on each axis.
		float scaleY = winSize.height / s.height;

		setScaleX(scaleX);
		setScaleY(scaleY);

		// The offset is (scale - 1) times half the window; with scaleX 2.0 and width 1280 the x
		// offset is (2.0 - 1) * 640 = 640.
		setPosition(CGPoint.make((scaleX - 1) * (winSize.width / 2.0f), (scaleY - 1)
				* (winSize.height / 2.0f)));
		
		setIsTouchEnabled(true);
		CGSize size = UserOptions.getInstance().getWinSize();
		CCSprite spBack = CCSprite.sprite("Img/SceneMenu/menuBack.png");
		addChild(spBack);
		// Children are placed in base-resolution coordinates, and the layer scale maps them to the
		// window.
		spBack.setPosition(CGPoint.ccp(size.width / 2.0f, size.height / 2.0f));	

		m_aniMakeBubble = new kAni();
		m_aniMakeBubble.initAni(false, 1.0f);
		initUI();
		// initUIPopup creates the popup sprite and buttons and then hides them through
		// showPauseUI, so the popup starts closed and m_bShowPopup starts false.
		initUIPopup();
		// run keeps being called until a callback that leaves the scene unschedules it.
		schedule("run", 1.0f / 60.0f);

	}

	public void initUI() {
		int cnt = 5;
		CCMenuItem item[] = new CCMenuItem[cnt];
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize size = UserOptions.getInstance().getWinSize();
		item[0] = CCMenuItemImage.item("Img/SceneMenu/START_1.png",
				"Img/SceneMenu/START_2.png", this, "callBackMenu1");
		item[1] = CCMenuItemImage.item("Img/SceneMenu/Rank_1.png",
				"Img/SceneMenu/Rank_2.png", this, "callBackMenu2");

		// 환경설정
		item[2] = CCMenuItemImage.item("Img/SceneMenu/Option_1.png",
				"Img/SceneMenu/Option_2.png", this, "callBackMenu3");

		// 더 받아보기
		item[3] = CCMenuItemImage.item("Img/SceneMenu/moreGame_0.png",
				"Img/SceneMenu/moreGame_1.png", this, "callBackMenu4");

		// 평가하기
		item[4] = CCMenuItemImage.item("Img/SceneMenu/rate.png",
				"Img/SceneMenu/rate.png", this, "callBackMenuRate");

		// Items are children of the menu, so each base coordinate has half the window size
		// subtracted; with a 1280x720 window and a 640-wide base, item[0] x is -640 + 320 = -320.
		item[0].setPosition(CGPoint.ccp(-winSize.width / 2.0f + size.width / 2.0f,
				-winSize.height / 2.0f + 160.31999f));
		item[1].setPosition(CGPoint.ccp(-winSize.width / 2.0f + size.width / 3.0f,
				-winSize.height / 2.0f + 100.2f));
		
		item[2].setPosition(CGPoint.ccp(-winSize.width / 2.0f + size.width - 83.0f,
				-winSize.height / 2.0f + 38.0f));
		item[3].setPosition(CGPoint.ccp(-winSize.width / 2.0f + 50.0f,
				-winSize.height / 2.0f + 130.0f));
		item[4].setPosition(CGPoint.ccp(-winSize.width / 2.0f + size.width - 83.0f + 12.0f,
				-winSize.height / 2.0f + 100.0f));	
		
		if (!UserOptions.getInstance().isDelBanner()) {
			// The menu is built from item[0], item[2], item[3] and item[4].
			menu = CCMenu.menu(item[0], item[2], item[3], item[4]
					);
		}else {
			menu = CCMenu.menu(item[0], item[2], item[3], item[4]);
		}	
		addChild(menu);

	}
	// 실행될 함수가 여기 들어 간다..
	public void callBackMenuCloseBanner(Object sender) {
		// Closes the banner through the hosting activity and stores the choice in UserOptions.
		BubbleBubble2Activity context = (BubbleBubble2Activity) CCDirector
				.sharedDirector().getActivity();
		context.closeAdmobBanner();
		UserOptions.getInstance().setDelBanner(true);
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}
	
	/**
	 * Unlike the other main-menu callbacks, this one does not check m_bShowPopup, so it responds
	 * even while the popup is open.
	 */
	public void callBackMenuRate(Object sender) {
		BubbleBubble2Activity context = (BubbleBubble2Activity) CCDirector.sharedDirector().getActivity();
		context.gotoRate();
	}

	public void callBackMenu1(Object sender) {

		// Start does not leave the scene. It opens the popup, where the player picks tutorial or
		// start.
		if(m_bShowPopup == false){
			showPauseUI(true);
			SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		}
	}
	public void callBackMenu2(Object sender) {
		
		if(m_bShowPopup == false){
			
		}
	}
	public void callBackMenu3(Object sender) {		

		if(m_bShowPopup == false){
			
			// run is unscheduled before the switch so that the bubble update stops along with this
			// layer.
			this.unschedule("run");		
			CCDirector.sharedDirector().replaceScene(SceneOption.scene());
			SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		}
		
	}


	public void callBackMenu4(Object sender) {
		if(m_bShowPopup == false){
			BubbleBubble2Activity context = (BubbleBubble2Activity) CCDirector.sharedDirector().getActivity();
			context.gotoMoreGame();
			SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		}
		
	}


	public void run(float delta) {	
		// A gap longer than 1.5 seconds is replaced with 0.01 so bubbles do not jump far up the
		// screen in one step.
		if (delta > 1.5f) {
			delta = 1.0f / 100.0f;
		}
		CGSize s = UserOptions.getInstance().getWinSize(); // 게임의
		
		m_aniMakeBubble.update(delta);
		if (m_aniMakeBubble.IsEnd()) {
			int randStartX = Global.RAND_RANGE(0, (int)s.width);
			float randScale = Global.RAND_RANGE(10, 70)/100.0f;
			String str ="Img/SceneMenu/Bubble.png";			
			CCSprite sp = CCSprite.sprite(str);			
			// x is random across the base width and scale is between 0.10 and 0.70; y starts below
			// the bottom, e.g. scale 0.5 gives -(145 * 0.5) / 2 + 4 = -32.25.
			sp.setPosition(CGPoint.ccp(randStartX, -((145.0f*randScale) / 2.0f)+4));			
			sp.setScale(randScale);
			// z-order 11 keeps bubbles above the background and the main menu but below the popup
			// at 20 and 21.
			addChild(sp,11);
			m_arrBubble.add(sp);
			m_aniMakeBubble.reset();
		}

		int count = m_arrBubble.size();

		for (int k = 0; k < count; k++) {
			CCSprite obj = m_arrBubble.get(k);			
			CGPoint pos = obj.getPosition();			
			// Speed scales with bubble size, so smaller bubbles rise slower; scale 0.5 at delta
			// 1/60 climbs 76 * 0.5 / 60, about 0.63 per call.
			float moveY = pos.y + 76.0f * delta * obj.getScale();
			pos = CGPoint.ccp(pos.x, moveY);
			obj.setPosition(pos);
			// Once past the top plus a margin the bubble is dropped from the list and the layer; k
			// and count step back so the next element, now shifted into slot k, is not skipped.
			if (pos.y > s.height + 150.3f) {
				m_arrBubble.remove(obj);				
				removeChild(obj, true);
				k--;
				count--;
			}
		}
	}

	
	
	/**
	 * 팝업관련
	 */
	public void initUIPopup() {
		CGSize s = UserOptions.getInstance().getWinSize();
        CGPoint ptPopupPosition = CGPoint.ccp(s.width/2.0f, s.height/2.0f);  
        
        m_spPopupBack = CCSprite.sprite("Img/SceneGamePlay/Popup/gamePopupBack.png");   
		addChild(m_spPopupBack, 20);
		m_spPopupBack.setPosition(ptPopupPosition);         
        m_spPopupBack.setScale(0.8f);
        
        m_btnTutorial = CCMenuItemImage.item("Img/SceneMenu/btnTutorial_0.png", "Img/SceneMenu/btnTutorial_1.png", this, "callBackPopupTutorial");
        m_btnStart = CCMenuItemImage.item("Img/SceneMenu/SrartSmall_0.png", "Img/SceneMenu/SrartSmall_1.png", this, "callBackPopupStart");
        // The popup buttons get their own menu at z-order 21, above the background at 20. It is
        // not stored, so later only the items' visibility and position change.
        CCMenu menu = CCMenu.menu(m_btnTutorial, m_btnStart);
        addChild(menu, 21);       
        showPauseUI(false);
	}
	
	public void callBackPopupTutorial(Object sender){//인자값은 반드시 Object
        // Both values are stored before replaceScene builds SceneGameUI.
        UserOptions.getInstance().setM_bTutorialYN(true); // 게임도중에 튜토리얼로 넘어가야 하는 것이냐 아니면 처음부터 게임만 하는 것이냐는 분기점..
        UserOptions.getInstance().SetHeroNum(0);
        this.unschedule("run");
        CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());     
        SoundManager.getInstance().playSound(SoundManager.eSound_Click);
        
    }
    public void callBackPopupStart(Object sender){//인자값은 반드시 Object
    	
    	// Clears the tutorial flag and goes to stage selection; unlike the tutorial path, the hero
    	// number is left as it was.
    	UserOptions.getInstance().setM_bTutorialYN(false);//게임을 처음부터 하는 것
    	this.unschedule("run");
    	CCDirector.sharedDirector().replaceScene(SceneStageSelect.scene());
         
    	SoundManager.getInstance().playSound(SoundManager.eSound_Click);
         
    }
	
	
	
    /**
     * Shows or hides the popup background and both buttons together and records the state that the
     * main-menu callbacks check.
     */
    public void showPauseUI(boolean bShow){
    	CGSize winSize = CCDirector.sharedDirector().winSize();
        CGSize s = UserOptions.getInstance().getWinSize();   
     
        m_bShowPopup = bShow;        
        if(bShow == true){
			int term = 39;
			
			m_spPopupBack.setVisible(true);
			m_btnTutorial.setVisible(true);
			m_btnStart.setVisible(true);
			
			// Buttons sit 39 above and 39 below the popup centre; the half-window subtraction
			// turns the popup's layer coordinate into one relative to the button menu.
			m_btnTutorial.setPosition(CGPoint.ccp(-winSize.width / 2.0f
					+ m_spPopupBack.getPosition().x, -winSize.height / 2.0f
					+ m_spPopupBack.getPosition().y + term));

			m_btnStart.setPosition(CGPoint.ccp(-winSize.width / 2.0f
					+ m_spPopupBack.getPosition().x, -winSize.height / 2.0f
					+ m_spPopupBack.getPosition().y - term));
			
		}else{
			
			m_spPopupBack.setVisible(false);
			m_btnTutorial.setVisible(false);
			m_btnStart.setVisible(false);
			
			// Hidden buttons are also moved to (-100, -100) in menu coordinates.
			m_btnTutorial.setPosition(-100.0f, -100.0f);
			m_btnStart.setPosition(-100.0f, -100.0f);
			
		}
	        
        
        
	}

}
