/*
 * A help screen that scales itself from the design size to the window, shows a background and a
 * skip sprite, and steps a kAni on each scheduled tick to blink that sprite. Any touch that ends
 * leaves for the menu scene and switches to the intro music.
 */
package com.solriria.scene;

import android.view.MotionEvent;

import com.solriria.bubblebubble2new2.R;
import com.solriria.engine.SoundManager;
import com.solriria.engine.kAni;
import com.solriria.logic.UserOptions;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SceneHelp extends CCColorLayer
{
	CCSprite m_spBack;
	CCSprite m_spSkip;
	kAni m_aniShow;

	public SceneHelp(ccColor4B color)
	{
		super(color);
		CGSize s = CCDirector.sharedDirector().winSize();
		CGSize baseSize = UserOptions.getInstance().getWinSize();
		float rateW = s.width / baseSize.width;
		float rateH = s.height / baseSize.height;

		// Scale the layer from the design size to the actual screen size
		this.setScaleX(rateW);
		this.setScaleY(rateH);

		// Compensate the offset caused by scaling around the center
		this.setPosition(CGPoint.make((s.width / 2) * (rateW - 1),
				(s.height / 2) * (rateH - 1)));

		setIsTouchEnabled(true);
		CGSize size = UserOptions.getInstance().getWinSize();

		m_spBack = CCSprite.sprite("Img/SceneHelp/helpBack.png");
		m_spSkip = CCSprite.sprite("Img/SceneHelp/skipHelp.png");

		m_spBack.setPosition(CGPoint.ccp(
				size.width / 2,
				size.height / 2));
		
				// Skip sprite near the top-left corner, in design coordinates like the background.
				m_spSkip.setPosition(CGPoint.ccp(45.09f,	size.height - 26.72f));

		addChild(m_spBack);
		addChild(m_spSkip);

		// Blinking animation for the skip message
		m_aniShow = new kAni();
		m_aniShow.initAni(true, 1.8f);

		// run is found by name; it must stay scheduled for the blink to advance.
		schedule("run", 1 / 60f);
	}
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		SceneHelp layer = new SceneHelp(ccColor4B.ccc4(255, 255, 255, 255));
		
		scene.addChild(layer);
		return scene;
	}
	public void run(float dt)
	{
		CGSize size = UserOptions.getInstance().getWinSize();
		
		m_aniShow.update(dt);
		
		// The sprite is hidden while the animation's rate is 0.85 or more and shown otherwise,
		// which makes it blink.
		if(m_aniShow.GetCurRate() >= 0.85f)
			m_spSkip.setVisible(false);
		else 
			m_spSkip.setVisible(true);
		
		
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		// The tick is stopped before the scene is replaced so run no longer fires on this layer.
		unschedule("run");
		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		SoundManager.getInstance().stopBGM();
		SoundManager.getInstance().playBGM(R.raw.bgm_intro);
		
		return true;
	}
}
