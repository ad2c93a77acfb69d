/*
 * Moves a sprite each frame while setMove(true) is in effect. Type 4 goes up and down between the
 * y values of m_posStart and m_posEnd, and type 5 goes left or right at a fixed speed. initStone
 * takes the current position as both ends, sets the stone to rise and leaves movement off.
 * setShuttlePos supplies the real ends and lets type 5 turn back.
 */
package com.solriria.logic;

import com.solriria.engine.Global;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class objStone extends CCSprite 
{ 
	public static final float _DEF_STONE_MOVE_Y_MIN_				= 80;
	public static final float _DEF_STONE_MOVE_Y_MAX_				= 200;
	public static final float _DEF_STONE_MOVE_SPEED_				= 30;

	
	int			  m_moveType;
	boolean	      m_bMove;
	/**
	 * For type 4, 2 means rising and any other value means falling; for type 5, 0 means left and
	 * any other value means right.
	 */
	int			  m_indexMove;
	
	boolean       m_bShuttle;
	
	CGPoint m_posStart;
	CGPoint m_posEnd;

	public static CCSprite sprite(String filename) { return objStone.sprite_2(filename);}
	public static objStone sprite_2(String filename) { return new objStone(filename); }
	public objStone(String filename) 
	{ 
		assert filename != null : "Invalid filename for sprite";
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(filename);
		if (texture != null) { CGRect rect = CGRect.make(0, 0, 0, 0);
		rect.size = texture.getContentSize();
		init(texture, rect);
		} else { ccMacros.CCLOGERROR("CCSprite", "Unable to load texture from file: " + filename); } 
	}


	public void initStone()
	{
		m_indexMove = Global.RAND_RANGE(0, 1);
		m_bMove = false;
		m_moveType = 4;
		
		// Index 2 makes a type 4 stone start by rising.
		m_indexMove = 2;
		
		m_posStart = getPosition();
		m_posEnd = getPosition();

	}


	public void setMove(boolean bState)
	{
		m_bMove = bState;
	}

	public void setMoveType(int type)
	{
		m_moveType = type;
	}
	
	public void setMoveIndex(int type)
	{
		m_indexMove = type;
	}
	
	
	public void setShuttlePos(CGPoint start, CGPoint end)
	{
		m_bShuttle = true;
		m_posStart = start;
		m_posEnd = end;
	}

	public int getMoveType()
	{
		return m_moveType;
	}

	public boolean getMove()
	{
		return m_bMove;
	}
	
	public int getMoveIndex()
	{
		return m_indexMove;
	}
	
	public float getSpeed()
	{
		return _DEF_STONE_MOVE_SPEED_;
	}

	public void update(float delta)
	{
		if (m_bMove)
		{
			runCheckMove(delta);
		}
	}


	/**
	 * The stone reverses only after crossing a bound, and the crossing step is kept, so it can
	 * pass the bound by up to 30 times delta, for example 15 units at a delta of 0.5. Type 5 turns
	 * back only after setShuttlePos, and any type other than 4 or 5 leaves posNew at (0, 0).
	 */
	public void runCheckMove(float delta)
	{
		CGPoint posOld  = getPosition();
		CGPoint posNew = CGPoint.ccp(0, 0);

		// move type 4: vertical, 5: horizontal
		if (m_moveType == 4)
		{
			if (m_indexMove == 2) // 상승...
			{	
				posNew = CGPoint.ccp(posOld.x, posOld.y + _DEF_STONE_MOVE_SPEED_ * delta);
			
				if (posNew.y > m_posEnd.y)
					m_indexMove = 3;
			}
			else // 하강...
			{
				posNew = CGPoint.ccp(posOld.x, posOld.y - _DEF_STONE_MOVE_SPEED_ * delta);
				
				if (posNew.y < m_posStart.y)
					m_indexMove = 2;
			}

		}
		else if (m_moveType == 5)
		{
			if (m_indexMove == 0) // 왼쪽으로...
			{
				posNew = CGPoint.ccp(posOld.x - _DEF_STONE_MOVE_SPEED_ * delta, posOld.y);
				
				if (m_bShuttle)
				{
					if (posNew.x < m_posStart.x)
						m_indexMove = 1;
				}
			}
			else // 오른쪽으로...
			{
				posNew = CGPoint.ccp(posOld.x + _DEF_STONE_MOVE_SPEED_ * delta, posOld.y);
				
				if (m_bShuttle)
				{
					if (posNew.x > m_posEnd.x)
						m_indexMove = 0;
				}
			}
		}
		
		setPosition(posNew);

	}


}
