/*
 * A colour layer that hosts the play field: it scales itself from the design size in UserOptions
 * to the real window, creates a MyGameManager and passes itself to initGame, then calls the
 * manager's run on every scheduled tick. The pause, resume and main-menu callbacks flip the
 * manager's m_gameState between playing and paused, play the click sound and stop or switch the
 * background music.
 */
package com.solriria.scene;

import com.solriria.bubblebubble2new2.R;
import com.solriria.engine.SoundManager;
import com.solriria.engine.eStateGame;
import com.solriria.logic.MyGameManager;
import com.solriria.logic.UserOptions;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SceneGamePlay extends CCColorLayer
{
	MyGameManager m_manager = new MyGameManager();
	
	public SceneGamePlay(ccColor4B color)
	{
		super(color);	
				
		CGSize s = CCDirector.sharedDirector().winSize();
		CGSize baseSize = UserOptions.getInstance().getWinSize();
		// Ratio of window to design size, e.g. a 960x640 window over a 480x320 design gives 2 on
		// both axes.
		float rateW = s.width / baseSize.width;
		float rateH = s.height / baseSize.height;
		
		// Scale the layer from the design size to the actual screen size
		this.setScaleX(rateW);
		this.setScaleY(rateH);
		
		// Compensate the offset caused by scaling around the center
		this.setPosition(CGPoint.make((s.width/2)*(rateW-1), (s.height/2)*(rateH-1)));
		
		m_manager.initGame(this);
		
		// run is found by its name string, so renaming the method silently stops the game loop.
		schedule("run", 1/60f);
	}
	public void setGameManager(MyGameManager manager)
	{
		m_manager = manager;
	}
	public MyGameManager getGameManager()
	{
		return m_manager;
	}
	public void callBackMenuPause(Object caller)
	{
		// Acts only while playing, so a repeated press neither clicks nor stops the music twice.
		if(m_manager.m_gameState == eStateGame.eGamePlaying)
		{
			m_manager.m_gameState = eStateGame.eGamePause;
			SoundManager.getInstance().playSound(SoundManager.eSound_Click);
			SoundManager.getInstance().stopBGM();
		}
	}
	public void callBackPopupResume(Object caller)
	{
		if(m_manager.m_gameState == eStateGame.eGamePause)
		{
			m_manager.m_gameState = eStateGame.eGamePlaying;
			SoundManager.getInstance().playSound(SoundManager.eSound_Click);
			SoundManager.getInstance().stopBGM();
			SoundManager.getInstance().playBGM(R.raw.bgm_game_0);
		}
	}
	public void callBackPopupMainmenu(Object caller)
	{
		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		SoundManager.getInstance().stopBGM();
		SoundManager.getInstance().playBGM(R.raw.bgm_intro);
	}
		
	public void run(float dt)
	{
		m_manager.run(dt);
	}

}
