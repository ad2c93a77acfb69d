/*
 * Builds the HUD layer that sits over SceneGamePlay: scene() creates both layers and links this
 * layer with the game layer's MyGameManager in both directions. Scaled like the game layer, it
 * shows the score, the life gauge, a pause button and a hidden new-fish message, and forwards
 * accelerometer readings to the manager. Pausing shows a popup with a tilt slider; touches are
 * mapped back to design coordinates so the thumb can be dragged inside its bar. Resume and menu
 * turn the thumb position into a tilt value saved through UserOptions, and refreshThumbPos maps a
 * saved tilt back to a thumb position.
 */
package com.solriria.scene;

import android.view.MotionEvent;

import com.solriria.bubblebubble2new2.BubbleBubble2Activity;
import com.solriria.bubblebubble2new2.R;
import com.solriria.engine.SoundManager;
import com.solriria.engine.eStateGame;
import com.solriria.engine.kUtil;
import com.solriria.logic.MyGameManager;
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
import org.cocos2d.types.ccColor4B;

public class SceneGameUI extends CCLayer
{
	public static final int _DEF_GAMEUI_PAD_ = 10;

	CCSprite				m_spPopupBack;
	CCSprite				m_spTiltBack;
	CCSprite				m_spTiltThumb;
	
	/**
	 * Set only when a touch begins on the thumb sprite and cleared when any touch ends, so a drag
	 * that starts elsewhere never moves the thumb.
	 */
	boolean					m_bDragTiltThumb;
	CGPoint					m_startPos;
	
	CCSprite				m_spLife;
	CCLabelAtlas			m_labelScore;

	/**
	 * Null until scene() calls setGameManager, so the pause, resume and accelerometer paths need
	 * the layer to have been built through scene().
	 */
	MyGameManager m_manager;

	public MyGameManager getGameManager()
	{
		return m_manager;
	}

	public void setGameManager(MyGameManager manager)
	{
		m_manager = manager;
	}

	/**
	 * The game layer is added first so this layer draws on top of it; the two are then linked both
	 * ways, the UI getting the game layer's manager and the manager getting this UI.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		SceneGamePlay layerGame = new SceneGamePlay(ccColor4B.ccc4(255, 255, 255, 255));
		SceneGameUI layerUI = new SceneGameUI();
		
		scene.addChild(layerGame);
		scene.addChild(layerUI);
		
		layerUI.setGameManager(layerGame.getGameManager());
		layerGame.getGameManager().setGameUI(layerUI);
		
		return scene;
	}

	public SceneGameUI()
	{
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
		
		CGSize s = CCDirector.sharedDirector().winSize();
		CGSize baseSize = UserOptions.getInstance().getWinSize();
		float rateW = s.width / baseSize.width;
		float rateH = s.height / baseSize.height;
		
		// Scale the layer from the design size to the actual screen size
		this.setScaleX(rateW);
		this.setScaleY(rateH);
		
		// Compensate the offset caused by scaling around the center
		this.setPosition(CGPoint.make((s.width/2)*(rateW-1), (s.height/2)*(rateH-1)));
		CGSize size = UserOptions.getInstance().getWinSize();
		// Starts the gauge on the life-3 image before the rest of the HUD is built.
		refreshLife(3);
		initUI();

		m_spMSgNewFish = CCSprite.sprite("Img/SceneGameUI/msgNewFish.png");
		m_spMSgNewFish.setPosition(CGPoint.ccp(55, size.height - 30  - 52));	
		addChild(m_spMSgNewFish,10);
		m_spMSgNewFish.setVisible(false);
		
		// Must come last: it ends with showPauseUI(false), which hides the popup sprites and
		// buttons it has just created.
		initUIPopup();
	}
	public void startTimer()
	{
	}
	public void showScoreMsg()
	{
		if(UserOptions.getInstance().isM_bTutorialYN() )  
		{
			CCSprite spMsg = CCSprite.sprite("Img/SceneGameUI/msgScore.png");
			spMsg.setPosition(CGPoint.ccp(80, 30));	
			addChild(spMsg,10);
		}
	}
	public void initUI()
	{
		CCMenuItem[] item = new CCMenuItem[2];
		CGSize size = UserOptions.getInstance().getWinSize();
		CGSize winSize = CCDirector.sharedDirector().winSize();
		int pdd = 2;
		item[0] = CCMenuItemImage.item("Img/SceneGameUI/pause.png", "Img/SceneGameUI/pause1.png", this,
				"callBackMenuPause");
		// The menu sits at the window centre, so offsets are taken from there: with window and
		// design both 480x320 the button lands at x = -240+480-32 = 208, y = -160+320-31 = 129,
		// near the top-right corner.
		item[0].setPosition(CGPoint.ccp(-winSize.width/2+size.width - 30  - pdd, -winSize.height / 2 + size.height - 29 - pdd));
		
		if(UserOptions.getInstance().isDelBanner())
			menu = CCMenu.menu(item[0]);
		else
			menu = CCMenu.menu(item[0]);
		addChild(menu,10);

		int w = 30;
		int h = 42;
		m_labelScore = CCLabelAtlas.label("0", "Img/SceneGameUI/num.png", w, h, '0');
		m_labelScore.setPosition(CGPoint.ccp(15,  size.height - h));
		addChild(m_labelScore,10);
	}
	
	CCMenu menu = null;
	CCSprite m_spMSgNewFish;
	public void callBackMenuCloseBanner(Object caller)
	{
		// The cast assumes the director's activity is a BubbleBubble2Activity; the banner flag is
		// saved in UserOptions after the banner is closed.
		BubbleBubble2Activity activity = (BubbleBubble2Activity)CCDirector.sharedDirector().getActivity();
		activity.closeAdmobBanner();
		
		UserOptions.getInstance().setDelBanner(true);
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}
	
	public void showNewFish(boolean bState)
	{
		m_spMSgNewFish.setVisible(bState);
	}
	/**
	 * This is the handler the pause button targets; the click always plays, but the state change
	 * and popup happen only while playing.
	 */
	public void callBackMenuPause(Object caller)
	{
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		if(m_manager.getGameState() == eStateGame.eGamePlaying)
		{
			m_manager.setGameState(eStateGame.eGamePause);
			showPauseUI(true);
			SoundManager.getInstance().stopBGM();
		}
	}
	
	
	public void refreshMoney(int money)
	{
		String strMoney = "";
		// Concatenation turns the number into its decimal text, e.g. 1250 becomes "1250".
		strMoney = strMoney + money;
		m_labelScore.setString(strMoney);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Get the event's location
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGSize s = CCDirector.sharedDirector().winSize();
		CGSize baseSize = UserOptions.getInstance().getWinSize();
		// These ratios invert the layer's scale, e.g. a 960-wide window over a 480-wide design
		// gives 0.5, so a touch at x = 600 maps to 300.
		float rateW = baseSize.width / s.width;
		float rateH = baseSize.height / s.height;
		
		// Convert to design coordinates
		location.x *= rateW;
		location.y *= rateH;		
		
		m_startPos = location;
		
		if(kUtil.getInstance().IsClickedSprite(m_spTiltThumb, m_startPos))
			m_bDragTiltThumb = true;
		else
			m_bDragTiltThumb = false;
		
		// Return true to notify Cocos2D that you've handled this touch
		return true;
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		// Get the event's location
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGSize s = CCDirector.sharedDirector().winSize();
		CGSize baseSize = UserOptions.getInstance().getWinSize();
		float rateW = baseSize.width / s.width;
		float rateH = baseSize.height / s.height;
		
		location.x *= rateW;
		location.y *= rateH;
	
		if(m_bDragTiltThumb == true)
		{
			// Keep the thumb inside the tilt bar
			float limitPos = location.y;
			// Clamps y to the bar centre plus or minus half its height less 9: a bar centred at y
			// = 177 and 190 high limits the thumb to 91..263.
			if(limitPos > m_spTiltBack.getPosition().y + m_spTiltBack.getContentSize().height/2.0f - 18/2.0f)
				limitPos = m_spTiltBack.getPosition().y + m_spTiltBack.getContentSize().height/2.0f - 18/2.0f;
			else if(limitPos < m_spTiltBack.getPosition().y - m_spTiltBack.getContentSize().height/2.0f + 18/2.0f)
				limitPos = m_spTiltBack.getPosition().y - m_spTiltBack.getContentSize().height/2.0f + 18/2.0f;
			
			m_spTiltThumb.setPosition(CGPoint.ccp(m_spTiltThumb.getPosition().x, limitPos));
		}
		
		// Return true to notify Cocos2D that you've handled this touch
		return true;
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		// Return true to notify Cocos2D that you've handled this touch
		m_bDragTiltThumb = false;
		return true;
	}
	
	public void refreshLife(int life)
	{
		CGSize size = UserOptions.getInstance().getWinSize();
		// The old gauge is removed with cleanup before a new sprite replaces it, so repeated calls
		// keep one gauge on the layer.
		if(m_spLife != null)
			removeChild(m_spLife, true);
		
		// Values 3, 2 and 1 pick matching images; any other value, including 0 or more than 3,
		// falls back to energy_1.
		if(life == 3)
			m_spLife = CCSprite.sprite("Img/SceneGameUI/energy_3.png");
		else if(life == 2)
			m_spLife = CCSprite.sprite("Img/SceneGameUI/energy_2.png");
		else if(life == 1)
			m_spLife = CCSprite.sprite("Img/SceneGameUI/energy_1.png");
		else
			m_spLife = CCSprite.sprite("Img/SceneGameUI/energy_1.png");
			
		
		m_spLife.setScale(0.75f);
		m_spLife.setPosition(CGPoint.ccp(45.375f, size.height - 42 - 8));
		addChild(m_spLife,10);
	}
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ)
	{
		// The reading is passed with X and Y swapped and the original X negated.
		m_manager.accelerometer(accelY, -accelX, accelZ);
	}

	public void initUIPopup()
	{
		CGSize s = UserOptions.getInstance().getWinSize();
		m_spPopupBack = CCSprite.sprite("Img/SceneGamePlay/Popup/gamePopupBack.png");
		m_spTiltBack = CCSprite.sprite("Img/SceneGamePlay/Popup/tiltBar.png");
		m_spTiltThumb = CCSprite.sprite("Img/SceneGamePlay/Popup/tiltThumb.png");
		m_spMsgTilt = CCSprite.sprite("Img/SceneGamePlay/Popup/tiltMsg.png");
		
		m_spPopupBack.setPosition(CGPoint.ccp(s.width / 2 , s.height / 2 + 34 / 2.0f));
		m_spTiltBack.setPosition(CGPoint.ccp(m_spPopupBack.getPosition().x + 136 / 2.f, m_spPopupBack.getPosition().y));		
		// Needs the bar positioned first, because the thumb is placed relative to the bar's
		// position and height.
		refreshThumbPos();

		m_spMsgTilt.setPosition(CGPoint.ccp(m_spTiltBack.getPosition().x, m_spTiltBack.getPosition().y + m_spTiltBack.getContentSize().height / 2.0f + 18.7f + 8.5f));
		// These adds are undone by showPauseUI(false) at the end of this method; showPauseUI(true)
		// attaches the sprites again each time the game pauses.
		addChild(m_spPopupBack, 20);
		addChild(m_spTiltBack, 21);
		addChild(m_spTiltThumb, 21);	
		addChild(m_spMsgTilt, 21);	
		
		CCMenuItem[] item = new CCMenuItem[3];
		
		m_btnResume = CCMenuItemImage.item("Img/SceneGamePlay/Popup/rusume_0.png", "Img/SceneGamePlay/Popup/rusume_1.png", this, "callBackPopupResume");
		m_btnMenu = CCMenuItemImage.item("Img/SceneGamePlay/Popup/menu_0.png", "Img/SceneGamePlay/Popup/menu_1.png", this, "callBackPopupMenu");
		m_btnDefault = CCMenuItemImage.item("Img/SceneGamePlay/Popup/default_0.png", "Img/SceneGamePlay/Popup/default_1.png", this, "callBackPopupDefault");
		
		CCMenu menu = CCMenu.menu(m_btnResume, m_btnMenu, m_btnDefault);
		
		addChild(menu,21);
		
		showPauseUI(false);
		
	}
	CCSprite m_spMsgTilt;
	CCMenuItem m_btnResume;
	CCMenuItem m_btnMenu;
	CCMenuItem m_btnDefault;
	
	public void showPauseUI(boolean state)
	{
		CGSize s = CCDirector.sharedDirector().winSize();
		if(state)
		{
			int py = -1;
			int gap = 54;
			int px = -91;
			int pxd = 25;
			
			SoundManager.getInstance().stopBGM();
			
			addChild(m_spPopupBack, 20);
			addChild(m_spTiltBack, 21);
			addChild(m_spTiltThumb, 21);	
			addChild(m_spMsgTilt,21);	
			m_spPopupBack.setVisible(true);
			m_spTiltBack.setVisible(true);
			m_spTiltThumb.setVisible(true);
			m_spMsgTilt.setVisible(true);
			
			m_btnResume.setVisible(true);
			m_btnMenu.setVisible(true);
			m_btnDefault.setVisible(true);
			
			// Offsets are from the menu at the window centre. With window and design both 480x320
			// and the popup at (240, 177), resume lands at (-91, 70), menu at (-91, -38) and
			// default at (148.4, -87.2).
			m_btnResume.setPosition(CGPoint.ccp(-(s.width)/2.0f + m_spPopupBack.getPosition().x + px, -s.height/2.0f + m_spPopupBack.getPosition().y + gap + py));
			m_btnMenu.setPosition(CGPoint.ccp(-(s.width)/2.0f + m_spPopupBack.getPosition().x + px, -s.height/2.0f + m_spPopupBack.getPosition().y - gap + py));
			m_btnDefault.setPosition(CGPoint.ccp( -(s.width)/2.0f + m_spPopupBack.getPosition().x + 221 - 47.6f - pxd, -(s.height)/2.0f + m_spPopupBack.getPosition().y - 158.1f + 28.9f + pxd) );
			
		}
		else
		{
			m_spPopupBack.setVisible(false);
			m_spTiltBack.setVisible(false);
			m_spTiltThumb.setVisible(false);
			m_spMsgTilt.setVisible(false);
			// Removed without cleanup, so the same sprites can be added back by the next pause.
			removeChild(m_spPopupBack, false);
			removeChild(m_spTiltBack, false);
			removeChild(m_spTiltThumb, false);
			removeChild(m_spMsgTilt, false);
			
			m_btnResume.setVisible(false);
			m_btnMenu.setVisible(false);
			m_btnDefault.setVisible(false);
			
			// Move the hidden buttons off screen
			m_btnResume.setPosition(CGPoint.ccp(-100, -100));
			m_btnMenu.setPosition(CGPoint.ccp(-100, -100));
			m_btnDefault.setPosition(CGPoint.ccp(-100, -100));
		}
	}
	
	
	/**
	 * The tilt is saved from the thumb before manager.refreshTilt is called, so that call comes
	 * after the new value is stored.
	 */
	public void callBackPopupResume(Object caller)
	{
		showPauseUI(false);
		m_manager.setGameState(eStateGame.eGamePlaying);
		refreshTiltByThumbPos();
		m_manager.refreshTilt();
		SoundManager.getInstance().playBGM(R.raw.bgm_game_0);
	}
	/**
	 * Saves the thumb's tilt before leaving; the game state is not changed and the scene is
	 * replaced.
	 */
	public void callBackPopupMenu(Object caller)
	{
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		refreshTiltByThumbPos();
		SoundManager.getInstance().playBGM(R.raw.bgm_intro);
		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
	}
	public void callBackPopupDefault(Object caller)
	{
		// 52 is the tilt mapped to the bar centre, so after saving, refreshThumbPos moves the
		// thumb back to the middle.
		UserOptions.getInstance().SetTilt(50+2);
		UserOptions.getInstance().export();
		refreshThumbPos();
	}
	
	public void refreshTiltByThumbPos()
	{
		CGPoint thumbCur = m_spTiltThumb.getPosition();
		CGPoint thumbLimit = m_spTiltBack.getPosition();
	
		// The offset is truncated to whole units. A thumb 46 above centre on a 190-high bar gives
		// rate 0.242 and tilt (int)(52 + 23) = 75; the clamped ends (±86) give 9 and 95.
		int moveValue = (int)(thumbCur.y - thumbLimit.y);

		float rate = moveValue / m_spTiltBack.getContentSize().height;
		
		int tiltCur = (int)(52.0f + 95.0f * rate);
		UserOptions.getInstance().SetTilt(tiltCur);
		UserOptions.getInstance().export();

	}
	
	public void refreshThumbPos()
	{
		int tiltCur = UserOptions.getInstance().GetTilt();
		int height = (int)m_spTiltBack.getContentSize().height;

		// The inverse of refreshTiltByThumbPos: tilt 52 sits at the bar centre, and tilt 75 on a
		// 190-high bar sits 46 above it.
		m_spTiltThumb.setPosition(CGPoint.ccp(m_spTiltBack.getPosition().x, m_spTiltBack.getPosition().y + height*(tiltCur - 52)/95.0f));
	}

}
