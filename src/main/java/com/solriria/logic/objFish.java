/*
 * Moves an animated fish whose frame sprites, held in m_aniFiles, together with an optional bubble
 * sprite, all follow m_pos through refreshSpritePos. While swimming, update fades the fish in and
 * opens its attack window after a delay. It also raises the speed in steps, blinks during the
 * not-attacked timer and clamps the position inside a 1000 by 1000 box. The bubble state shows the
 * bubble until its timer ends, fading it during the last 3 units, and then returns to swimming.
 * setBubbleSprite and initObj must precede update or setPos, and at least one frame is needed for
 * getSize.
 */
package com.solriria.logic;

import com.solriria.engine.kAni;
import com.solriria.engine.kAniObjectByFiles;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class objFish extends kAniObjectByFiles {
	int m_state;
	int m_type;
	CGPoint m_pos;
	float m_yv;
	float m_xv;
	int m_curEnergy;
	kAni m_aniBubble;
	kAni m_aniAddSpeed;
	kAni m_aniNotAttack;
	kAni m_aniNoAttacked;
	float m_moveSpeed;
	CCSprite m_spBubble;
	boolean m_bAllwaysInBubble;
	boolean m_bAddSpeed;
	boolean m_bAppear;
	boolean m_bCanAttack;
	public final static int eFishSwim = 0;
	public final static int eFishBubble = 1;
	public final static int eFishDie = 2;
	public void initObj(CGPoint pos,int type)
	{
		m_curEnergy=100;
		m_bAppear=true;
		m_bCanAttack=false;
		m_bAllwaysInBubble=false;
		m_state=eFishSwim;
		m_type=type;
		m_pos=pos;
		m_xv=0;
		m_yv=0;
		// The starting speed is 23; the no-attacked timer begins already ended, so a new fish does
		// not blink.
		m_moveSpeed=22+1;
		m_bAddSpeed=true;
		m_aniBubble=new kAni();
		m_aniBubble.initAni(false, 4.5f);
		m_aniAddSpeed=new kAni();
		m_aniAddSpeed.initAni(false, 2.8f);
		m_aniNotAttack=new kAni();
		m_aniNotAttack.initAni(false,2f);
		m_aniNoAttacked=new kAni();
		m_aniNoAttacked.initAni(false,2.4f);
		m_aniNoAttacked.setEnd();
	}
	@Override
	public void update(float f) {
		super.update(f);
		m_aniNoAttacked.update(f);
		if (m_state==eFishSwim)
		{
			if (m_bAppear)
			{
				int curAlpha=getAlpha();
				if (curAlpha<255)
				{
					setAlpha((int)(curAlpha+f*5));
				}
				else
				{
					m_bAppear=false;
				}
					
			}
			m_aniNotAttack.update(f);
			// After 2 units the attack permission latches on and is never cleared here.
			if (m_aniNotAttack.IsEnd()&&!m_bCanAttack)
			{
				m_bCanAttack=true;
			}
			// Every 2.8 units the speed rises by 7.5, up to a cap of 84: from 23, eight steps
			// reach 83 and the ninth is clipped to 84.
			if (m_bAddSpeed)
			{
				m_aniAddSpeed.update(f);
				if (m_aniAddSpeed.IsEnd())
				{
					m_aniAddSpeed.reset();
					m_moveSpeed+=7.5f;
					if (m_moveSpeed>62+22)
					{
						m_moveSpeed=62+22;
					}
				}
			}
			
			
			CGPoint newPos;
			// With speed-up on, m_xv and m_yv act as a unit direction scaled by m_moveSpeed;
			// otherwise they are used directly as velocities.
			if (m_bAddSpeed)
			{
				newPos=CGPoint.ccp(m_pos.x+m_xv*f*m_moveSpeed, m_pos.y+m_yv*f*m_moveSpeed);
			}
			else
			{
				newPos=CGPoint.ccp(m_pos.x+m_xv*f, m_pos.y+m_yv*f);
			}
			
			if (!m_aniNoAttacked.IsEnd())
			{
				float curRate=m_aniNoAttacked.GetCurRate();
				// Blinks by progress percentage: when it divides by 4 the fish is opaque,
				// otherwise alpha is 130; for example, rate 0.40 gives opaque and 0.37 gives 130.
				int iCurRate=(int) (curRate*100.0);
				
				if (iCurRate%4==0)
				{
					
					if (getAlpha()!=255)
					{
						super.setAlpha(255);
					}
				}
				else
				{
					if (getAlpha()!=130)
					{
						super.setAlpha(130);
					}
				}
			}
			else
			{
				if (getAlpha()!=255)
				{
					super.setAlpha(255);
				}
			}
				
			// The fish's centre stays half a frame inside the box; a frame 60 wide keeps x within
			// 30 to 970.
			CGSize sz=getSize();
			if (newPos.x<sz.width/2)
			{
				newPos.x=sz.width/2;
			}
			if (newPos.y<sz.height/2)
			{
				newPos.y=sz.height/2;
			}
			if (newPos.x>1000-sz.width/2)
			{
				newPos.x=1000-sz.width/2;
			}
			if (newPos.y>1000-sz.height/2)
			{
				newPos.y=1000-sz.height/2;
			}
			
			m_pos=newPos;
			
			refreshSpritePos();
		}
		else if (m_state==eFishBubble)
		{
			// Ticking with 0 holds the bubble timer, so the fish stays trapped while the flag is
			// set.
			if (!m_bAllwaysInBubble)
			{
				m_aniBubble.update(f);
			}
			else
			{
				m_aniBubble.update(0);
			}
			
			if (m_aniBubble.IsEnd())
			{
				m_spBubble.setVisible(false);
				// Opacity is restored so the next bubble starts fully opaque.
				m_spBubble.setOpacity(255);
				m_state=eFishSwim;
			}
			else
			{
				float remainTime=m_aniBubble.GetRemainTime();
				
				// Fades over the final 3 units: with 1.5 remaining, opacity is 127.
				if (remainTime<=3)
				{
					m_spBubble.setOpacity((int)(255*remainTime/3));
				}
			}
		}
		
	}
	public CGPoint getPos()
	{
		return m_pos;
	}
	public CGSize getSize()
	{
		CCSprite obj= m_aniFiles.get(0);
		return obj.getContentSize();
	}
	public int getState()
	{
		return m_state;
	}
	public CCSprite getBubbleSprite()
	{
		return m_spBubble;
	}
	public boolean getBubbleState()
	{
		return m_spBubble.getVisible();
	}
	public float getXV()
	{
		return m_xv;
	}
	public float getYV()
	{
		return m_yv;
	}
	public boolean getIsNotAttackTime()
	{
		return !m_aniNotAttack.IsEnd();
	}
	public boolean getIsNotAttacked()
	{
		return !m_aniNoAttacked.IsEnd();
	}
	public int getType()
	{
		return m_type;
	}
	public float getMoveSpeed()
	{
		return m_moveSpeed;
	}
	public int getEnergy()
	{
		return m_curEnergy;
	}
	public void setTarget(CGPoint pos)
	{
		if (m_state==eFishSwim)
		{
			CGPoint start=m_pos;
			CGPoint end=pos;
			
			float xv=end.x-start.x;
			float yv=end.y-start.y;
			// Turns the offset into a unit vector, so (0,0) toward (3,4) gives (0.6,0.8); calls
			// outside the swim state are ignored.
			float normalXV=(float) (xv/Math.sqrt(xv*xv+yv*yv));
			float normalYV=(float) (yv/Math.sqrt(xv*xv+yv*yv));
			m_xv=normalXV;
			m_yv=normalYV;
			refreshScaleX();
		}
		
	}
	public void setMoveSpeed(float s)
	{
		m_moveSpeed=s;
	}
	public void setBubbleSprite(CCSprite sp)
	{
		m_spBubble=sp;
	}
	public void setAddSpeed(boolean state)
	{
		m_bAddSpeed=state;
	}
	public void showBubble(boolean state)
	{
		m_spBubble.setVisible(state);
	}
	public void setXV(float xv)
	{
		m_xv=xv;
		refreshScaleX();
	}
	public void setYV(float yv)
	{
		m_yv=yv;
	}
	public void setBubbleAlpha(float alpha)
	{
		m_spBubble.setOpacity((int)alpha);
	}
	public void setNotAttacked()
	{
		m_aniNoAttacked.reset();
	}
	public void setNotAttackedEnd()
	{
		m_aniNoAttacked.setEnd();
	}
	@Override
	public void setPos(CGPoint pos)
	{
		m_pos=pos;
		refreshSpritePos();
	}
	public void setAllwaysInBubble(boolean state)
	{
		m_bAllwaysInBubble=state;
	}
	public void setState(int state)
	{
		m_state=state;
		// Entering the bubble state places and shows the bubble and restarts its 4.5 timer; dying
		// hides it; swimming leaves it untouched.
		if (m_state==eFishBubble)
		{
			m_spBubble.setPosition(m_pos);
			m_spBubble.setVisible(true);
			m_aniBubble.reset();
		}
		else if (m_state==eFishDie)
		{
			m_spBubble.setVisible(false);
		}
	}
	public void refreshScaleX()
	{
		int count=m_aniFiles.size();
		for(int i=0;i<count;i++)
		{
			CCSprite obj= m_aniFiles.get(i);
			
			// Frames are mirrored while moving right, and face the default way when xv is zero or
			// negative.
			if (m_xv>0)
			{
				obj.setScaleX(-1);
			}
			else
			{
				obj.setScaleX(1);
			}
			
		}
	}
	public void refreshSpritePos()
	{
		int count=m_aniFiles.size();
		for(int i=0;i<count;i++)
		{
			CCSprite obj= m_aniFiles.get(i);
			obj.setPosition(m_pos);
		}
		m_spBubble.setPosition(m_pos);
	}
	

}
