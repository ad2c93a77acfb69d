/*
 * Drives one enemy as a pair of sprites that are moved, scaled and rotated together. The pair is
 * this sprite and the action sprite given to setSpAction, and refreshAction shows only one of
 * them, chosen by m_indexAction. Setters switch behaviours on by flag, and update runs the
 * matching runCheck helpers each frame with the elapsed time f. m_stepState is shared by the
 * show-and-fall, drop-forward, move-and-jump and Bezier modes, and the first two hold back
 * ordinary movement until they finish. Call initEnermy and setSpAction before update,
 * setShowAndFall or setDropForward, and set the position before initEnermy, because it stores that
 * position as the rest point m_posOri.
 */
package com.solriria.logic;

import com.solriria.engine.Global;
import com.solriria.engine.kAni;
import com.solriria.engine.kUtil;
import com.solriria.scene.SceneGamePlay;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class objEnermy extends CCSprite {
	boolean m_bRotate;
	boolean m_bFireBubble;
	boolean m_bHaveMissle;
	boolean m_bHaveSleepEffect;
	boolean m_bJump;
	boolean m_bDropForward;
	boolean m_bShowAndFall;
	
	boolean m_bMoveAndJump;
	boolean m_bGetScore;
	boolean m_bHaveCrashLandEffect;
	boolean m_bNearAttackStart;
	boolean m_bBezier;
	
	boolean m_bHaveSlimJump;
	boolean m_bHaveBodyEffect;
	boolean m_bHaveBodyStar;
	
	int m_shakeCount;
	int m_fireType;
	int m_indexAction;
	int m_type;
	float m_timeAction;
	float m_speedMove;
	float m_speedRunAdd;
	float m_speedJump;
	float m_speedOri;
	float m_speedAdd;
	float m_speedAddOri;
	int m_stepState;
	
	CCSprite m_spAction;
	SceneGamePlay m_parentLayer;
	CGPoint m_posOri;
	CGPoint m_posStart;
	CGPoint m_posEnd;
	CGPoint m_posTarget;
	CGPoint m_direct;
	float m_timeNow,m_timeNeed;
	
	kAni m_aniFire;
	kAni m_aniAction;
	kAni m_aniSleep;
	kAni m_aniShake;
	kAni m_aniBodyStar;
	/**
	 * Hides CCSprite's static factory, so callers using this name still get an objEnermy, typed as
	 * CCSprite; sprite_2 returns the concrete type.
	 */
	public static CCSprite sprite(String filename) {
		return objEnermy.sprite_2(filename);
	}
	
	public static objEnermy sprite_2(String filename) {
		return new objEnermy(filename);
	}
	public objEnermy(String filename)
	{
		
		assert filename != null : "Invalid filename for sprite";
		// The texture comes from the shared cache, and the sprite rect covers the texture's whole
		// content size; if loading fails, init is skipped and only an error is logged.
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(filename);
		if (texture != null) {
			CGRect rect = CGRect.make(0, 0, 0, 0);
			rect.size = texture.getContentSize();
			init(texture,rect);
		} else {
			ccMacros.CCLOGERROR("CCSprite", "Unable to load texture from file: "
					+ filename);
			
		}
		
		
	}
	/**
	 * Resets every behaviour flag and rebuilds the five timers; m_bBezier, m_stepState,
	 * m_speedJump and m_speedAdd keep whatever values they already had.
	 */
	public void initEnermy(int type,float timeAction,SceneGamePlay parentLayer)
	{
		m_parentLayer=parentLayer;
		m_type=type;
		m_direct= CGPoint.ccp(0, 0);
		m_bRotate=false;
		m_bFireBubble=false;
		m_bHaveMissle=false;
		m_bHaveSleepEffect=false;
		m_bJump=false;
		m_timeAction=timeAction;
		m_indexAction=0;
		m_speedMove=0;
		m_fireType=0;
		m_bShowAndFall=false;
		m_shakeCount=0;
		m_bDropForward=false;
		m_bMoveAndJump=false;
		m_bGetScore=true;
		m_bHaveCrashLandEffect=false;
		m_bNearAttackStart=false;
		// Rest point used as the landing height for bounces, the shake centre, the slim-jump
		// baseline and the Bezier start.
		m_posOri=getPosition();
		m_speedRunAdd=0;
		m_pFollow=null;
		m_bHaveSlimJump=false;
		m_bHaveBodyEffect=false;
		m_bHaveBodyStar=false;
		m_aniFire=new kAni();
		m_aniAction=new kAni();
		m_aniSleep=new kAni();
		m_aniShake=new kAni();
		m_aniBodyStar=new kAni();
		// Timer lengths are in the same units as the f passed to update: fire cycle 5, sleep 1.2,
		// one shake tick 0.04, body-star tick 0.1.
		m_aniFire.initAni(false,5);
		m_aniAction.initAni(false,1);
		m_aniSleep.initAni(false,1.2f);
		m_aniShake.initAni(false,0.04f);
		m_aniBodyStar.initAni(false,0.1f);
		m_aniAction.setTotalTime(timeAction);
		
	}
	public void update(float f)
	{
		// While a show-and-fall enemy is still growing and has a follow target, it keeps its own y
		// but copies the target's x each frame.
		if (m_bShowAndFall&&m_stepState==0&&m_pFollow!=null)
		{
			
			CGPoint posNew=CGPoint.ccp(m_pFollow.getPosition().x,getPosition().y);
			setPosition(posNew);
			m_spAction.setPosition(posNew);
		}
		// Ordinary movement waits until show-and-fall reaches step 2 (so both growing and shaking
		// block it) and drop-forward reaches step 1; a Bezier path replaces it entirely.
		if ((!m_bShowAndFall||m_stepState==2)&&(!m_bDropForward||m_stepState==1)&&!m_bBezier)
		{
			runCheckMove(f);
		}
		// The curve runs from m_posOri to (target.x, 0) with its control point at the x midpoint
		// and y = 0.8 * (ori.x - target.x); for example ori (400,100) and target x 100 give
		// control point (250,240), and target.y is never used.
		if (m_bBezier&&m_stepState!=0)
		{
			m_timeNow+=f;
			float sizeX=m_posOri.x-m_posTarget.x;
			CGPoint posCur = kUtil.getInstance().GetBezier3(m_posOri, CGPoint.ccp(m_posOri.x+(m_posTarget.x-m_posOri.x)/2,sizeX*0.8f), CGPoint.ccp(m_posTarget.x, 0), m_timeNow/m_timeNeed);
			setPosition(posCur);
			m_spAction.setPosition(posCur);
		}
		if (m_bRotate)
		{
			// Turns 200 degrees per unit of f, and the action sprite copies the angle so both stay
			// aligned.
			setRotation(getRotation()-f*200);
			m_spAction.setRotation(getRotation());
		}
		if (m_bFireBubble)
		{
			runCheckFireBubble(f);
		}
		// Pose switching runs only while the enemy is grounded, meaning it is not in jump mode and
		// its jump speed is zero.
		if (m_timeAction>0&&!m_bJump&&m_speedJump==0)
		{
			runCheckAction(f);
		}
		if (m_bHaveSleepEffect)
		{
			runCheckSleep(f);
		}
		if (m_bShowAndFall)
		{
			runCheckShowAndFall(f);
		}
		if (m_bDropForward)
		{
			runCheckDropForward(f);
		}
		if (m_bHaveSlimJump)
		{
			runCheckSlimJump(f);
		}
		if (m_bHaveBodyEffect)
		{
			runCheckBodyStar(f);
		}
		
		
	}
	/**
	 * Clears jump speed and acceleration, so vertical motion stops until setSpeedJump and
	 * setSpeedAdd are called again.
	 */
	public void setDirect(CGPoint dir)
	{
		m_direct=dir;
		m_speedJump=0;
		m_speedAdd=0;
		
	}
	/**
	 * The original value is kept so a landing in jump mode can relaunch with the same speed.
	 */
	public void setSpeedJump(float v)
	{
		m_speedJump=v;
		m_speedOri=v;
	}
	public void setSpeedAdd(float v)
	{
		m_speedAdd=v;
		m_speedAddOri=v;
	}
	public void setRotate(boolean bState)
	{
		m_bRotate=bState;
		
	}
	public void setFireBubble(boolean bState)
	{
		m_bFireBubble=bState;
		
	}
	public void setHaveMissle(boolean bState)
	{
		m_bHaveMissle=bState;
		
	}
	public void setJump(boolean bState)
	{
		m_bJump=bState;
		
	}
	public void setHaveSleepEffect(boolean bState)
	{
		m_bHaveSleepEffect=bState;
		
	}
	public void setSpAction(CCSprite sp)
	{
		m_spAction=sp;
		
	}
	public void setSpeedMove(float s)
	{
		m_speedMove=s;
		
	}
	public void setFireType(int t)
	{
		m_fireType=t;
		
	}
	public void setTimeAction(float t)
	{
		m_timeAction=t;
		m_aniAction.setTotalTime(t);
		
	}
	/**
	 * Puts the fire timer at a fraction of its cycle; with the default total of 5, a rate of 0.5
	 * sets it 2.5 into the cycle.
	 */
	public void setProcessFireTimeRate(float f)
	{
		m_aniFire.setCurTime(m_aniFire.GetTotalTime()*f);
	}
	/**
	 * The enemy starts invisible at scale 0 and step 0, which uses m_spAction, so setSpAction must
	 * come first.
	 */
	public void setShowAndFall(boolean bState)
	{
		m_bShowAndFall=bState;
		if (bState)
		{
			setScale(0);
			m_spAction.setScale(0);
			m_stepState=0;
		}
		
	}
	public void setDropForward(boolean bState)
	{
		m_bDropForward=bState;
		if (bState)
		{
			setScale(0);
			m_spAction.setScale(0);
			m_stepState=0;
		}
		
	}
	/**
	 * While step 0 lasts, runCheckMove lifts the enemy by 24 per unit of f until it reaches
	 * m_posEnd.y, then clears the mode and moves to step 1.
	 */
	public void setMoveAndJump(CGPoint posStart,CGPoint posEnd)
	{
		m_stepState=0;
		m_posStart=posStart;
		m_posEnd=posEnd;
		m_bMoveAndJump=true;
	}
	
	public void setGetScore(boolean bState)
	{
		m_bGetScore=bState;
		
	}
	public void setHaveCrashLandEffect(boolean bState)
	{
		m_bHaveCrashLandEffect=bState;
		
	}
	/**
	 * Forcing the fire timer to its end lets setFireStart fire at once, while runCheckFireBubble
	 * stops raising missiles for as long as the flag is set.
	 */
	public void setNearAttackStart(boolean bState)
	{
		m_bNearAttackStart=bState;
		if (bState)
		{
			m_aniFire.setEnd();
		}
	}
	/**
	 * Works as a cooldown: a missile is raised only when the fire timer has run out, and the timer
	 * then restarts.
	 */
	public void setFireStart()
	{
		if (m_aniFire.IsEnd())
		{
			m_bHaveMissle=true;
			m_aniFire.reset();
		}
	}
	public void setBezier(CGPoint posTarget,float timeNeed)
	{
		m_bBezier=true;
		m_timeNeed=timeNeed;
		m_timeNow=0;
		m_posTarget=posTarget;
		
	}
	public void setRunSpeedAdd(float add)
	{
		m_speedRunAdd=add;
	}
	objEnermy m_pFollow;
	public void setFollow(objEnermy obj)
	{
		m_pFollow=obj;
	}
	public void setHaveSlimJump(boolean bState)
	{
		m_bHaveSlimJump=bState;
	}
	public void setHaveBodyEffect(boolean bState)
	{
		m_bHaveBodyEffect=bState;
	}
	public void setHaveBodyStar(boolean bState)
	{
		m_bHaveBodyStar=bState;
	}
	public boolean getGetScore()
	{
		return m_bGetScore;
	}
	public boolean getHaveCrashLandEffect()
	{
		return m_bHaveCrashLandEffect;
	}
	public boolean getHaveSleepEffect()
	{
		// Reports the sleep effect only after its 1.2 timer has run out, not merely when the flag
		// is set.
		return m_bHaveSleepEffect&&m_aniSleep.IsEnd();
	}
	public boolean getHaveMissle()
	{
		return m_bHaveMissle;
	}
	public int getType()
	{
		return m_type;
	}
	public boolean getNearAttackStart()
	{
		return m_bNearAttackStart;
	}
	public boolean getHaveBodyEffect()
	{
		return m_bHaveBodyEffect;
	}
	public boolean getHaveBodyStar()
	{
		return m_bHaveBodyStar;
	}
	public CGPoint getDirect()
	{
		return m_direct;
	}
	public objEnermy getFollow()
	{
		return m_pFollow;
	}
	public boolean getHaveSlimJump()
	{
		return m_bHaveSlimJump;
	}
	public boolean getBezier()
	{
		return m_bBezier;
	}
	public int getFireType()
	{
		return m_fireType;
	}
	public CCSprite getSpAction()
	{
		return m_spAction;
	}
	/**
	 * Vertical moves happen only with a nonzero jump speed. Horizontally, the drift subtracted in
	 * the jump branch cancels the m_speedRunAdd added below. For example, speedMove 50, runAdd 20,
	 * direct.x 1 and f 0.1 give -2 then +7, a net +5.
	 */
	public void runCheckMove(float f)
	{
		if (m_speedJump!=0)
		{
			CGPoint pos=getPosition();
			if (m_bMoveAndJump&&m_stepState==0)
			{
				pos=CGPoint.ccp(pos.x, pos.y+f*24);
				if (pos.y>=m_posEnd.y)
				{
					m_stepState=1;
					m_bMoveAndJump=false;
				}
			}
			else
			{
				pos=CGPoint.ccp(pos.x-f*m_speedRunAdd,pos.y+m_speedJump*f*m_direct.y);
			}
			
			setPosition(pos);
			m_spAction.setPosition(pos);
			// Swaps pose when the jump speed changes sign: pose 0 while falling becomes 1, and
			// pose 1 while rising becomes 0.
			if ((m_indexAction==0&&m_speedJump<0||m_indexAction==1&&m_speedJump>0)&&!m_bMoveAndJump)
			{
				m_indexAction= 1 - m_indexAction;
				refreshAction();
			}
			// In jump mode, dropping below the rest height restores the launch speed and
			// acceleration, which makes the enemy bounce, and raises the crash-land flag.
			if (m_bJump&&m_speedJump<0&&pos.y<m_posOri.y)
			{
				m_speedJump=m_speedOri;
				m_speedAdd=m_speedAddOri;
				m_bHaveCrashLandEffect=true;
			}
		}
		
		if (m_speedMove!=0||m_speedRunAdd!=0)
		{
			CGPoint pos=getPosition();
			pos=CGPoint.ccp(pos.x+f*(m_speedMove+m_speedRunAdd)*m_direct.x,pos.y);
			setPosition(pos);
			m_spAction.setPosition(pos);
		}
		// Acceleration changes the jump speed in every case except move-and-jump in pose 0.
		if (m_speedAdd!=0&&((m_bMoveAndJump&&m_indexAction==1)||!m_bMoveAndJump))
		{
			m_speedJump+=f*m_speedAdd;
			
		}
	}
	public void runCheckSleep(float f)
	{
		m_aniSleep.update(f);
		
	}
	public void runCheckShowAndFall(float f)
	{
		if (m_stepState==0)
		{
			float oldScale=getScale();
			
			// Grows 0.7 per unit of f, so reaching full size from 0 takes about 1.43 units; at
			// that point scale is capped at 1.
			float newScale=oldScale+f*0.7f;
			if (newScale>=1)
			{
				// With a follow target, the follow ends and the enemy goes straight to step 2,
				// skipping the shake; without one, it shakes first.
				if (m_pFollow!=null)
				{
					m_pFollow=null;
					newScale=1.0f;
					m_stepState=2;
				}
				else
				{
					newScale=1.0f;
					m_stepState=1;
				}
				
			}
			
			setScale(newScale);
			m_spAction.setScale(newScale);
		}
		else if (m_stepState==1)
		{
			m_aniShake.update(f);
			if (m_aniShake.IsEnd())
			{
				// Each 0.04 tick alternates between the rest point and a random x offset. Ticks
				// run with counts 0 to 6, and the count is even on the last one, so the shake ends
				// back at m_posOri.
				if (m_shakeCount%2==0)
				{
					setPosition(m_posOri);
					m_spAction.setPosition(m_posOri);
				}
				else
				{
					CGPoint posMove=CGPoint.ccp(m_posOri.x+Global.RAND_RANGE(-1, 1),m_posOri.y);
					setPosition(posMove);
					m_spAction.setPosition(posMove);
				}
				m_shakeCount++;
				m_aniShake.reset();
			}
			if (m_shakeCount>6)
			{
				m_stepState=2;
			}
		}
	}
	public void runCheckDropForward(float f)
	{
		if (m_stepState==0)
		{
			float oldScale=getScale();
			
			// Scale is not capped here, so the final step can pass 1: 0.98 + 0.7 * 0.05 gives
			// 1.015.
			float newScale=oldScale+f*0.7f;
			setScale(newScale);
			m_spAction.setScale(newScale);
			if (newScale>=1)
			{
				m_stepState=1;
			}
		}
		
	}
	public void runCheckSlimJump(float f)
	{
		// Bobs y within ±2 of the rest height, following the action timer's progress. Pose 1 rises
		// from ori.y-2 to ori.y+2, and pose 0 falls back; at rate 0.25 in pose 1 the result is
		// ori.y-1.
		float jumpHeight=4.0f;
		float curRate=m_aniAction.GetCurRate();
		CGPoint posNew;
		if (m_indexAction==1)
		{
			posNew=CGPoint.ccp(getPosition().x, m_posOri.y-jumpHeight/2+jumpHeight*curRate);
		}
		else
		{
			posNew=CGPoint.ccp(getPosition().x, m_posOri.y-jumpHeight/2+jumpHeight-jumpHeight*curRate);
		}
		setPosition(posNew);
		m_spAction.setPosition(posNew);
		
	}
	public void runCheckBodyStar(float f)
	{
		// While the body effect is on, m_bHaveBodyStar is raised every 0.1 units.
		m_aniBodyStar.update(f);
		if (m_aniBodyStar.IsEnd())
		{
			m_bHaveBodyStar=true;
			m_aniBodyStar.reset();
		}
	}
	public void runCheckAction(float f)
	{
		m_aniAction.update(f);
		if (m_aniAction.IsEnd())
		{
			// Sets the length of the next pose before flipping. Pose 0 gets the full m_timeAction
			// and pose 1 gets half, so a time of 0.8 gives 0.8 then 0.4.
			if (m_bHaveSlimJump)
			{
				if (m_indexAction==1)
				{
					m_aniAction.setTotalTime(m_timeAction);
				}
				else
				{
					m_aniAction.setTotalTime(m_timeAction*0.5f);
				}
			}
			m_indexAction= 1 - m_indexAction;
			refreshAction();
			m_aniAction.reset();
		}
	}
	public void runCheckFireBubble(float f)
	{
		m_aniFire.update(f);
		if (m_aniFire.IsEnd()&&!m_bNearAttackStart)
		{
			m_bHaveMissle=true;
			m_aniFire.reset();
		}
	}
	public void refreshAction()
	{
		// Exactly one of the two sprites is visible: this one for pose 0, the action sprite for
		// pose 1.
		if (m_indexAction == 0)
		{
			setVisible(true);
			m_spAction.setVisible(false);
		}
		else
		{
			setVisible(false);
			m_spAction.setVisible(true);
		}
	}
	public void resetSleepEffect()
	{
		m_aniSleep.reset();
	}


}
