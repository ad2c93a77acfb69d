/*
 * Shows the sound settings screen: a back button to the main menu and two check marks for sound
 * effects and background music. The constructor applies the same base-to-window scaling as the
 * main menu, then initUI builds the button and refreshOption places and shows the marks from
 * UserOptions. ccTouchesEnded maps a touch to base coordinates and tests it against a region next
 * to each mark. On a hit it flips that setting, calls export, redraws the marks through
 * refreshOption and, for music, starts or stops the intro track.
 */
package com.solriria.scene;

import android.view.MotionEvent;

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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SceneOption extends CCColorLayer {

	CCMenu m_btnOK;
	/**
	 * refreshOption creates these and then reuses them. ccTouchesEnded reads their positions and
	 * size, so refreshOption must run first, which the constructor ensures.
	 */
	CCSprite m_spChkSound = null, m_spChkBGM = null;	
	public SceneOption(ccColor4B color) {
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
		// Lets the layer receive touches, which ccTouchesEnded needs to toggle the settings.
		setIsTouchEnabled(true);

		CCSprite spBack = CCSprite
				.sprite("Img/SceneSoundSetup/BackSoundSetup.png");
		addChild(spBack);
		CGSize size = UserOptions.getInstance().getWinSize();
		spBack.setPosition(CGPoint.ccp(size.width / 2.0f, size.height / 2.0f));


		initUI();
		refreshOption();

	}

	public static CCScene scene() {
		CCScene scene = CCScene.node(); // 씬을 감싸는(Wrap 하는) 레이어
		SceneOption layer = new SceneOption(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}

	public void initUI() {
		CGSize s = UserOptions.getInstance().getWinSize();
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CCMenuItem items1 = CCMenuItemImage.item(
				"Img/SceneSelect/selectLeft_0.png",
				"Img/SceneSelect/selectLeft_1.png", this, "menuCallback1");
		// x is about 74.8 left of the base right edge, made relative to the menu by the
		// half-window subtraction.
		items1.setPosition(CGPoint.ccp(-winSize.width / 2.0f + s.width
				- 64.6f - 10.200001f, -winSize.height
				/ 2.0f + 54.4f));
		CCMenu menu = CCMenu.menu(items1);
		addChild(menu);
	}

	public void menuCallback1(Object sender) {
		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);

	}
	
	public void refreshOption(){
		
		CGSize s = UserOptions.getInstance().getWinSize();
		boolean bSound = UserOptions.getInstance().GetSound();
		boolean bBGM = UserOptions.getInstance().GetBGM();
		
		// Each mark is created only once, so later calls after a toggle update the same sprites
		// instead of adding new ones.
		if(m_spChkSound == null){
			m_spChkSound = CCSprite.sprite("Img/SceneSoundSetup/soundCheck.png");
			addChild(m_spChkSound);
		}
		if(m_spChkBGM == null){
			m_spChkBGM = CCSprite.sprite("Img/SceneSoundSetup/soundCheck.png");
			addChild(m_spChkBGM);
		}
		
		if(bSound == true){
			m_spChkSound.setVisible(true);
		}else{
			m_spChkSound.setVisible(false);
		}
		
		if(bBGM == true){
			m_spChkBGM.setVisible(true);
		}else{
			m_spChkBGM.setVisible(false);
		}
		// Both marks share one row, each at a fixed offset from the base centre.
		float y = s.height/2.0f + 50.1f;
		m_spChkSound.setPosition( CGPoint.ccp((s.width/2.0f) - 76.82f, y));
		m_spChkBGM.setPosition( CGPoint.ccp((s.width/2.0f) + 227.12f , y));
		
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		
		boolean bSound = false;
		boolean bBGM = false;
		CGPoint convertedPoint;        	       
    	// convertToGL turns the screen point into the layer's y-up system. The ratio then maps
    	// window pixels to base units, e.g. a 640 base over a 1280 window gives fx 0.5, so x 800
    	// becomes 400.
    	convertedPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
    	CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize s = UserOptions.getInstance().getWinSize(); // 게임의 기준 해상도
		//기준 해상도와의 비율을 구해낸다.
		float fx = s.width / winSize.width;
		float fy = s.height / winSize.height;
		//터치된 좌표를 변환시켜준다.
		convertedPoint.x *= fx;
		convertedPoint.y *= fy;
		
	      
		final int LEFT_OFF_PX = 130; // 터치 영역 확장 크기
		
		// Both regions use the sound mark's size plus 130 on each axis and start at the mark's
		// position, reaching right and up, so a 40-wide mark gives a 170-wide region.
		int w = (int)(m_spChkSound.getContentSize().width) + LEFT_OFF_PX;
		int h = (int)(m_spChkSound.getContentSize().height) + LEFT_OFF_PX;
        
		CGRect rcSound = CGRect.make(
				m_spChkSound.getPosition().x,	m_spChkSound.getPosition().y, w, h);
		
		CGRect rcBGM = CGRect.make(m_spChkBGM.getPosition().x,
		m_spChkBGM.getPosition().y, w, h);
		
		boolean bBGMOld = false;
		// Because of the else-if, a point inside both regions toggles only sound.
		if (kUtil.getInstance().IsClickedRect(rcSound, convertedPoint) == true) {

			bSound = UserOptions.getInstance().GetSound();
			if (bSound == true) {				
				bSound = false;							
			} else {					
				bSound = true;					
			}
			UserOptions.getInstance().SetSound(bSound);
			UserOptions.getInstance().export();
			
			refreshOption();
			
		} else if (kUtil.getInstance().IsClickedRect(rcBGM, convertedPoint) == true) {
			bBGM = UserOptions.getInstance().GetBGM();
			bBGMOld = bBGM;
			if (bBGM == true) {				
				bBGM = false;							
			} else {					
				bBGM = true;					
			}
			UserOptions.getInstance().SetBGM(bBGM);
			UserOptions.getInstance().export();
			
			refreshOption();
			// bBGMOld holds the value before the flip, so the intro track restarts only when music
			// was just switched on; switching it off stops it.
			if(bBGM == true && bBGMOld == false){
				SoundManager.getInstance().stopBGM();
				SoundManager.getInstance().playBGM(R.raw.bgm_intro);
			}
			else{
				SoundManager.getInstance().stopBGM();
			}
		}
		
		
		
		
		// Always reports the touch as handled.
		return true;
		
	}

}
