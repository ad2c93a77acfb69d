/*
 * A shot sprite that moves on each update by its direction times its speed times the frame time,
 * starting at 300 units per second. Every shot also runs a 4-second life timer from initObj.
 * getIsMineLifeEnd reports that timer, and the caller uses the type to decide whether it matters.
 * initObj must run before update.
 */
package com.solriria.logic;

import com.solriria.engine.kAni;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * A hero's shot: type 0 flies along its unit direction, type 1 is a mine that stays until its
 * lifetime runs out.
 */
public class objFire extends CCSprite 
{ 
	public static final float _DEF_FIRE_SPEED_						= 300;
	public static final float _DEF_MINE_LIFE_						= 4.0f;
	
	float m_xv;
	float m_yv;
	float m_speed;
	int m_type;
	kAni m_aniMineLife;

	public static objFire sprite_2(String filename) { return new objFire(filename); }
	public objFire(String filename) 
	{ 
		super(filename);
	}

	public void initObj(CGPoint pos, float xv, float yv)
	{
		setPosition(pos);
		m_xv = xv;
		m_yv = yv;
		m_speed = _DEF_FIRE_SPEED_;
		m_type = 0;
		m_aniMineLife = new kAni();
		m_aniMineLife.initAni(false, _DEF_MINE_LIFE_);
	}

	public void setSpeed(float speed)
	{
		m_speed = speed;
	}

	public void setType(int type)
	{
		m_type = type;
	}

	public int getType()
	{
		return m_type;
	}

	public boolean getIsMineLifeEnd()
	{
		return m_aniMineLife.IsEnd();
	}

	public void update(float delta)
	{
		CGPoint pos = getPosition();
		// With direction (1, 0) at speed 300, a 0.01 s step moves the shot 3 units right.
		setPosition(pos.x + m_xv * m_speed * delta, pos.y + m_yv * m_speed * delta);
		m_aniMineLife.update(delta);
	}
}
