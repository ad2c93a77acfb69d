package com.solriria.engine;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * One timed tween on a sprite: value goes linearly from m_startValue to m_endValue over
 * m_aniFullTime seconds, optionally chained to one follow-up tween.
 */
public class kSpriteObject {
	
	CCSprite m_pSprite;
	CGPoint m_pos;
	int m_type;
	
	float m_aniCurTime;		//애니메이션 진행시간.
	float m_aniFullTime;	//애니메이션 진행 시건.
	float m_aniOriFullTime;	//애니메이션 시간(초기값.)
	
	float m_startValue;		//애니메이션 실제값의 시작값.
	float m_endValue;		//애니메이션 실제값의 끝값.
	
	float m_endWaitTime;	//끝나고 기다리는 시간.
	float m_endWaitCur;
	
	CGPoint m_spStartPos;
	CGPoint m_spEndPos;
	
	// next Ani
	boolean m_bHaveNextAni;				//다음 애니가 있는가.
	float m_aniOriFullTimeNext;	//다음 애니메이션 시간(초기값).
	float m_startValueNext;		//다음 애니메이션 실제값의 시작값.
	float m_endValueNext;		//다음 애니메이션 실제값의 끝값.
	int m_typeNext;
	
	CGPoint m_posNext;
	CGPoint m_spStartPosNext;
	CGPoint m_spEndPosNext;
	
	
	// 애니메이션 처리.
	public void initAni(int type, CGPoint pos, float aniFullTime, float startValue, float endValue){
		
		// SetSprite must be called before this, since the sprite is moved here.
		m_type = type;
		m_aniCurTime = 0.0f;
		m_aniFullTime = aniFullTime;
		m_pSprite.setPosition(pos);
		m_pos = pos;
		m_startValue = startValue;
		m_endValue = endValue;
		m_endWaitCur = 0.0f;
		// The end wait is reset to zero here, so SetEndWaitTime has to be called after initAni.
		m_endWaitTime = 0.0f;
		
		m_bHaveNextAni = false;
	}
	
	// 다음 애니 처리.
	public void initAniNext(int type, CGPoint pos, float aniFullTime, float startValue, float endValue) {
		m_typeNext = type;
		m_posNext = pos;
		m_startValueNext = startValue;
		m_endValueNext = endValue;
		
		m_aniOriFullTimeNext = aniFullTime;
		m_bHaveNextAni = true;
	}
	
	public void update(float delta) {
		
		m_aniCurTime += delta;
		// A full time of 0 gives an infinite or NaN rate.
		float curRate = m_aniCurTime / m_aniFullTime;
		
		// 현재 시간에 대한 값.
		float curValue = m_startValue + (m_endValue - m_startValue)*curRate;
		
		// 종료되고 기다려야 하는 상태?
		if(m_aniCurTime < m_aniFullTime || m_endWaitCur <= 0.0f){	
			// 아직 종료전.
			if(m_aniCurTime >= m_aniFullTime){
				m_endWaitCur += delta;
				
				// 넥스트 애니가 있다면 처리해줘야 한다.
				if(m_bHaveNextAni == true){
						// Switching to the queued tween returns before applying a value, so its
						// first frame is skipped; the wait time keeps counting.
						m_bHaveNextAni = false;
						
						m_aniCurTime = 0.0f;
						
						m_type = m_typeNext;
						m_aniFullTime = m_aniOriFullTimeNext;
						m_aniOriFullTime = m_aniOriFullTimeNext;
						m_startValue = m_startValueNext;
						m_endValue = m_endValueNext;
						m_pos = m_posNext;
						
						m_spStartPos = m_spStartPosNext;
						m_spEndPos = m_spEndPosNext;
						
						return;
				}
			}
			
			// normal
			if(m_type == 0){
				// 원본 크기에 대한 반영. 0.0 ~ all
				m_pSprite.setScale(curValue);
			}else if(m_type == 6){
				m_pSprite.setScaleX(curValue);
			}else if(m_type == 7){
				m_pSprite.setScaleY(curValue);
			}else if(m_type == 2){
				m_pSprite.setOpacity((int)curValue);
			}else if(m_type == 3){
				
				// For전반, For후반.
				if(curRate <= 0.5){
					// Type 3 fades in then out: with value 0 to 255, at rate 0.5 opacity reaches
					// about 254, then falls back to 0 at twice the rate it rose.
					m_pSprite.setOpacity((int)curValue*2);
				}else{
					// 후반. 255 ~ 0 차츰 줄어든다.
					m_pSprite.setOpacity((int)((255-curValue)*2));
				}
			}else if(m_type == 4){
				m_pSprite.setOpacity((int)curValue);
				
				// Types 4 and 5 need SetSpriteMovePos first, or these points are null.
				float movePosX = m_spStartPos.x + (m_spEndPos.x - m_spStartPos.x)*curRate;
				float movePosY = m_spStartPos.y + (m_spEndPos.y - m_spStartPos.y)*curRate;
				m_pSprite.setPosition(movePosX, movePosY);
			}else if(m_type == 5){
				m_pSprite.setScale(curValue);
				float movePosX = m_spStartPos.x + (m_spEndPos.x - m_spStartPos.x)*curRate;
				float movePosY = m_spStartPos.y + (m_spEndPos.y - m_spStartPos.y)*curRate;
				m_pSprite.setPosition(movePosX, movePosY);
			}else{
				m_pSprite.setScale(curValue);
			}
		}
		else{
			// 종료후 wait 여부.
			m_endWaitCur += delta;	// 기다리는 시간 반영.
		}
	}
	
	// 애니메이션 끝 여부.
	public boolean IsEnd(){
		
		// Ends only once the time is over and the extra wait has passed.
		if(m_aniCurTime >= m_aniFullTime && m_endWaitCur >= m_endWaitTime){
			return true;
		}
		
		return false;
	}
	
	public void SetSprite(CCSprite sp){
		m_pSprite = sp;
	}
	
	public void SetSpriteMovePos(CGPoint start, CGPoint end){
		m_spStartPos = start;
		m_spEndPos = end;
	}
	
	public void SetSpriteMovePosNext(CGPoint start, CGPoint end){
		m_spStartPosNext = start;
		m_spEndPosNext = end;
	}
	
	public void SetSpritePos(CGPoint pos){
		m_pSprite.setPosition(pos);
		m_pos = pos;
	}
	
	public void SetEndWaitTime(float time){
		m_endWaitTime = time;
	}
	
	public CCSprite GetSprite() {
		return m_pSprite;
	}
	
	public float GetCurRate(){
		// Progress as a percentage, e.g. 0.5 s of 2 s gives 25; it exceeds 100 once time runs
		// over.
		return (m_aniCurTime/m_aniFullTime)*100.0f;
	}
	
	public CGPoint GetPos() {
		return m_pos;
	}
	
	public void reset() {
		m_aniCurTime = 0.0f;
	}
}
