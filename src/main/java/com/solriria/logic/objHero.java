/*
 * Drives a layered player sprite: initObj builds two extra body sprites, three face sprites and a
 * glow sprite on the parent layer, and setPos moves all of them with the hero onto one shared
 * position. A caller picks a numeric state with setState and calls update each frame. States 1 and
 * 3 move left, 2 and 4 move right, and states 3 to 6 apply a vertical speed that drops at a
 * constant rate per second. update also advances three kAni timers that cycle the body frame,
 * pulse the glow up to the alpha given to setAlpha, and return a temporary face to normal. initObj
 * must run before setState, setPos, setHide, setFace, setAlpha or update, because they all use the
 * child sprites or timers it creates.
 */
package com.solriria.logic;

import com.solriria.engine.kAni;
import com.solriria.scene.SceneGamePlay;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class objHero extends CCSprite 
{ 
	public static final float _DEF_HERO_WIDTH_							= 50;
	public static final float _DEF_HERO_HEIGHT_							= 40;
	public static final float _DEF_HERO_ROT_							= 2.0f;
	public static final float _DEF_HERO_SPEED_JUMP_						= 156;
	public static final float _DEF_HERO_SPEED_JUMP_ADD_					= 200;
	public static final float _DEF_HERO_SPEED_X_MAX_                    = 70;
	public static final float _DEF_HERO_SPEED_CHUTE_X_					= 58;
	public static final float _DEF_HERO_SPEED_CHUTE_Y_					= 26;
	public static final float _DEF_HERO_SPEED_HIGHJUMP_X_				= 91;
	public static final float _DEF_HERO_SPEED_HIGHJUMP_Y_				= 280;

	public static final float _DEF_HERO_MAKE_BODY_BUBBLE_				= 0.1f;
	public static final float _DEF_HERO_MAKE_TAIL_BUBBLE_				= 0.2f;
	public static final float _DEF_HERO_EFFECT_WALK_TIME_				= 0.02f;

	public static final int eHeroFace_nor								= 0;
	public static final int eHeroFace_star								= 1;
	public static final int eHeroFace_damage							= 2;

	SceneGamePlay m_parentLayer;


	/**
	 * m_spBody1 and m_spBody2 form a three-frame body cycle together with this sprite's own
	 * texture, chosen by m_typeBody; m_spFace1 to m_spFace3 match the normal, star and damage
	 * faces.
	 */
	CCSprite      m_spBody1;
	CCSprite      m_spBody2;
	CCSprite	  m_spLight;
	CCSprite      m_spFace1;
	CCSprite      m_spFace2;
	CCSprite      m_spFace3;


	/**
	 * Read by update, refreshDirect and refreshRot; setHide sets it to 7, which stops update.
	 */
	int			  m_stateHero;

	int			  m_typeBody;
	int			  m_typeFace;

	kAni			m_aniWalk;
	kAni			m_aniLight;
	kAni			m_aniFaceChange;

	/**
	 * Vertical speed in units per second, positive upward; update lowers it by m_speedJumpAdd each
	 * second, and the Ori copies taken in initObj restore both values for a fresh jump.
	 */
	float m_speedJump;
	float m_speedJumpOri;
	float m_speedJumpAdd;
	float m_speedJumpAddOri;
	float m_speedRun;
	/**
	 * Added to m_speedRun when moving right but subtracted when moving left.
	 */
	float m_speedRunAdd;


	CGPoint m_posStart;
	/**
	 * Holds the point object passed to setPos, not a copy, and update changes its y in place.
	 */
	CGPoint			m_posHero;

	/**
	 * Upper bound for the glow pulse; it stays 0 until setAlpha runs, so runCheckLight keeps the
	 * glow at opacity 0 until then.
	 */
	float m_maxAlpha;

	public static CCSprite sprite(String filename) { return objHero.sprite_2(filename);}
	public static objHero sprite_2(String filename) { return new objHero(filename); }
	/**
	 * If the texture cannot be loaded, the error is logged and init is skipped, so the sprite has
	 * no texture.
	 */
	public objHero(String filename) 
	{ 
		assert filename != null : "Invalid filename for sprite";
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(filename);
		if (texture != null) { CGRect rect = CGRect.make(0, 0, 0, 0);
		rect.size = texture.getContentSize();
		init(texture, rect);
		} else { ccMacros.CCLOGERROR("CCSprite", "Unable to load texture from file: " + filename); } 
	}


	/**
	 * pos is kept as m_posStart by reference, while m_posHero gets its own copy, so in-place
	 * changes to m_posHero do not reach the caller's point.
	 */
	public void initObj(CGPoint pos, float jumpSpeed, float jumpSpeedAdd, SceneGamePlay parentLayer)
	{
		m_parentLayer = parentLayer;
		
		m_posStart = pos;
		m_posHero = CGPoint.ccp(pos.x, pos.y);
		
		m_speedJump = m_speedJumpOri = jumpSpeed;
		m_speedJumpAdd = m_speedJumpAddOri = jumpSpeedAdd;
		m_speedRun = _DEF_HERO_SPEED_X_MAX_;

		setPosition(m_posStart);
		
		m_aniLight = new kAni();
		m_aniWalk = new kAni();
		m_aniFaceChange = new kAni();

		m_aniLight.initAni(false, 1.4f);
		m_aniWalk.initAni(false, _DEF_HERO_EFFECT_WALK_TIME_);
		m_aniFaceChange.initAni(false, 0.4f);
		
		m_spBody1 = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish1.png");
		m_spBody2 = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish2.png");
		m_spFace1 = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish_face1.png");
		m_spFace2 = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish_face2.png");
		m_spFace3 = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish_face3.png");
		
		
		m_spLight = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish_light.png");
		
		m_spBody1.setPosition(pos);
		m_spBody2.setPosition(pos);
		m_spFace1.setPosition(pos);
		m_spFace2.setPosition(pos);
		m_spFace3.setPosition(pos);
		
		m_spLight.setPosition(pos);
		

		// All six children share z-order 2; the hero sprite itself is not added to the layer here.
		m_parentLayer.addChild(m_spBody1,2);
		m_parentLayer.addChild(m_spBody2, 2);
		m_parentLayer.addChild(m_spLight,2);
		m_parentLayer.addChild(m_spFace1, 2);
		m_parentLayer.addChild(m_spFace2, 2);
		m_parentLayer.addChild(m_spFace3, 2);
		

		m_typeBody = 0;
		m_typeFace = 0;
		
		
		// Body type 0 and the normal face show the hero's own texture and m_spFace1 only.
		refreshBody();
		refreshFace();
	}
	
	public int getState()
	{
		return m_stateHero;
	}

	public void setState(int value)
	{
		// entering a jumping state (3, 4, 5) from a non-jumping one resets the speeds
		if ( (value == 4) ||
				(value == 3) ||
				(value == 5) )
		{
			// State 6 counts as already airborne here, so moving among states 3, 4, 5 and 6 keeps
			// the current vertical and run speeds; only a jump entered from another state gets
			// fresh speeds.
			if ( (m_stateHero != 4) &&
					(m_stateHero != 3) &&
					(m_stateHero != 5) &&
					(m_stateHero != 6) )
			{
				m_speedJump = m_speedJumpOri;
				m_speedJumpAdd = m_speedJumpAddOri;
				m_speedRun = _DEF_HERO_SPEED_X_MAX_;
			}
		}
		
		
		m_stateHero = value;
		

		// Facing and tilt depend only on the new state, so they are refreshed on every call, even
		// when the state does not change.
		refreshDirect();
		refreshRot();
	}
	
	public void setPos(CGPoint pos)
	{
		m_posHero = pos;
		
		setPosition(m_posHero);
		
		m_spLight.setPosition(m_posHero);
		
		m_spBody1.setPosition(m_posHero);
		m_spBody2.setPosition(m_posHero);
		
		m_spFace1.setPosition(m_posHero);
		m_spFace2.setPosition(m_posHero);
		m_spFace3.setPosition(m_posHero);

	}
	
	
	
	/**
	 * With zero vertical speed, the next update in states 3 to 6 starts the fall from rest; for
	 * example, speed becomes -20 with a gravity of 200 and a delta of 0.1.
	 */
	public void setDropStart()
	{
		m_speedJump = 0;
	}

	/**
	 * Also restores the original gravity, undoing any change made by setJumpAddSpeed.
	 */
	public void setJumpSpeed(float value)
	{
		m_speedJump = value;
		m_speedJumpAdd = m_speedJumpAddOri;
	}


	public void setJumpAddSpeed(float value)
	{
		m_speedJumpAdd = value;
	}


	/**
	 * State 7 makes update return at once, which halts all motion and every timer.
	 */
	public void setHide()
	{
		m_stateHero = 7;

		setVisible(false);
		m_spBody1.setVisible(false);
		m_spBody2.setVisible(false);
		m_spFace1.setVisible(false);
		m_spFace2.setVisible(false);
		m_spFace3.setVisible(false);
		
		m_spLight.setVisible(false);
	}


	public void setRunSpeed(float value)
	{
		m_speedRun = value;
	}

	public void setRunSpeedAdd(float value)
	{
		m_speedRunAdd = value;
	}


	/**
	 * A face other than normal lasts until m_aniFaceChange next ends. The reset here restarts that
	 * timer, and when it ends runCheckFaceChange falls back to eHeroFace_nor.
	 */
	public void setFace(int type)
	{
		m_typeFace = type;

		refreshFace();

		m_aniFaceChange.reset();

	}


	/**
	 * The glow sprite is not set here; runCheckLight scales its opacity by m_maxAlpha instead.
	 */
	public void setAlpha(int value)
	{
		m_maxAlpha  = value;
		setOpacity(value);
		m_spBody1.setOpacity(value);
		m_spBody2.setOpacity(value);
		m_spFace1.setOpacity(value);
		m_spFace2.setOpacity(value);
		m_spFace3.setOpacity(value);
		

	}


	public float getJumpSpeed()
	{
		return m_speedJump;
	}

	/**
	 * Returns the stored point object itself, not a copy.
	 */
	public CGPoint getPos()
	{
		return m_posHero;
	}




	public void update(float delta)
	{
		// state 7: hidden
		if (m_stateHero == 7)
			return;
		
		
		// Horizontal step: m_speedRunAdd speeds up rightward motion but slows leftward motion.
		// With m_speedRun 70, m_speedRunAdd 10 and delta 0.1, a left step is 6 units and a right
		// step is 8.
		switch ( m_stateHero )
		{
		case 1:
		case 3:
		{
			m_posHero = CGPoint.ccp(m_posHero.x - (m_speedRun - m_speedRunAdd) * delta , m_posHero.y);
			setPos(m_posHero);
		}
		break;
		case 2:
		case 4:
		{
			m_posHero = CGPoint.ccp(m_posHero.x + (m_speedRun + m_speedRunAdd) * delta , m_posHero.y);
			setPos(m_posHero);
		}
		break;
		}

		// Position uses the speed from before this frame's reduction. With speed 156, gravity 200
		// and delta 0.1, the hero rises 15.6 and the speed drops to 136; once the speed turns
		// negative, the same lines move the hero down.
		switch ( m_stateHero )
		{
		case 4:
		case 3:
		case 6:
		case 5:
		{
			m_posHero.y = m_posHero.y + (m_speedJump ) * delta;

			m_speedJump -= (m_speedJumpAdd) * delta;
			setPos(m_posHero);
		}
		break;



		}


		// The timers advance only while the hero is not hidden, because of the early return above.
		runCheckLight(delta);
		runCheckWalk(delta);
		runCheckFaceChange(delta);
	}




	/**
	 * Alternates fade-in and fade-out: each time the timer ends, the flag flips and the timer
	 * restarts. Otherwise opacity is m_maxAlpha times the rate when the flag is set, or the rest
	 * of m_maxAlpha when it is not; with 255 and a rate of 0.5, both give (int)127.5 = 127.
	 */
	public void runCheckLight(float delta)
	{
		m_aniLight.update(delta);
		if ( m_aniLight.IsEnd() )
		{
			m_aniLight.toggleFlag();
			m_aniLight.reset();
		}
		else
		{
			float now = m_aniLight.GetCurRate();


			if (m_aniLight.GetFlag())
				m_spLight.setOpacity((int) (m_maxAlpha * now));
			else
				m_spLight.setOpacity((int) (m_maxAlpha - (m_maxAlpha * now)));
		}
	}



	/**
	 * Each time the walk timer ends, the body frame advances 0, 1, 2, wraps back to 0, and
	 * refreshBody shows the matching sprite.
	 */
	public void runCheckWalk(float delta)
	{
		m_aniWalk.update(delta);
		if ( m_aniWalk.IsEnd() )
		{
			m_typeBody++;
			
			if (m_typeBody > 2)
				m_typeBody = 0;
			
			refreshBody();
			
			
			m_aniWalk.reset();
		}
	
	}


	/**
	 * The timer restarts at each end, whether or not the face was changed.
	 */
	public void runCheckFaceChange(float delta)
	{
		m_aniFaceChange.update(delta);

		if ( m_aniFaceChange.IsEnd() )
		{
			if (m_typeFace != eHeroFace_nor)
			{
				m_typeFace = eHeroFace_nor;

				refreshFace();


			}

			m_aniFaceChange.reset();


		}
	}
	
	
	
	/**
	 * Frame 0 shows this sprite's own texture; frames 1 and 2 hide it and show one extra body. Any
	 * other value changes nothing, and the faces and glow stay visible because they are separate
	 * layer children.
	 */
	public void refreshBody()
	{
		if (m_typeBody == 0)
		{
			setVisible(true);
			
			m_spBody1.setVisible(false);
			m_spBody2.setVisible(false);
		}
		else if (m_typeBody == 1)
		{
			setVisible(false);
			
			m_spBody1.setVisible(true);
			m_spBody2.setVisible(false);
		}
		else if (m_typeBody == 2)
		{
			setVisible(false);
			
			m_spBody1.setVisible(false);
			m_spBody2.setVisible(true);
		}
	}


	
	/**
	 * All three faces are hidden first, so exactly one shows for types 0 to 2 and none shows for
	 * any other type.
	 */
	public void refreshFace()
	{
		m_spFace1.setVisible( false );
		m_spFace2.setVisible( false );
		m_spFace3.setVisible( false );

		if (m_typeFace == eHeroFace_nor ) 
			m_spFace1.setVisible( true );
		else if (m_typeFace == eHeroFace_star ) 
			m_spFace2.setVisible( true );
		else if (m_typeFace == eHeroFace_damage ) 
			m_spFace3.setVisible( true );
	}

	
	/**
	 * Only the face sprites are flipped; states other than 1 to 4 keep the last facing.
	 */
	public void refreshDirect()
	{
		if ( m_stateHero == 4 || 
				m_stateHero == 2 )
		{
			m_spFace1.setScaleX(1);
			m_spFace2.setScaleX(1);
			m_spFace3.setScaleX(1);
		}
		else if ( m_stateHero == 3 || 
				m_stateHero == 1 )
		{
			m_spFace1.setScaleX(-1);
			m_spFace2.setScaleX(-1);
			m_spFace3.setScaleX(-1);
		}
	}

	
	/**
	 * Tilts 2 degrees for states 2 and 4, -2 for states 1 and 3, and 0 for any other state. The
	 * same angle goes to every sprite, including the glow, so they stay aligned.
	 */
	public void refreshRot()
	{
		float newRot = 0.0f;
		
		if ( m_stateHero == 4 || 
				m_stateHero == 2 )
		{
			newRot = _DEF_HERO_ROT_;
		}
		else if ( m_stateHero == 3 || 
				m_stateHero == 1 )
		{
			newRot = -_DEF_HERO_ROT_;
		}
		
		
		setRotation(newRot);
		
		m_spBody1.setRotation(newRot);
		m_spBody2.setRotation(newRot);
		m_spFace1.setRotation(newRot);
		m_spFace2.setRotation(newRot);
		m_spFace3.setRotation(newRot);
		
		m_spLight.setRotation(newRot);
	}

}
