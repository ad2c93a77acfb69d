package com.solriria.engine;

/**
 * Timer that counts up to a total time; a looping timer wraps around instead of ending. The flag
 * starts false and is free for the caller to toggle.
 */
public class kAni {
	
	boolean m_bLoop;
	float m_curTime;
	float m_totalTime;
	boolean m_bFlag;
	
	public void initAni(boolean bLoop, float totalTime) {
		m_bLoop = bLoop;
		m_totalTime = totalTime;
		m_curTime = 0.0f;
		m_bFlag = false;
	}
	
	public void update(float delta) {
		m_curTime += delta;
		if(m_curTime >= m_totalTime) {
			// The total > 0 check keeps % off a zero total, which would give NaN. With a total of
			// 1.8, 1.7 + 0.3 wraps to 0.2.
			if(m_bLoop && m_totalTime > 0) {
				m_curTime %= m_totalTime;
			} else {
				// A one-shot timer holds at its total, so the rate stays 1 and the remaining time
				// stays 0.
				m_curTime = m_totalTime;
			}
		}
	}
	
	public boolean IsEnd() {
		// A looping timer never reports an end.
		return !m_bLoop && m_curTime >= m_totalTime;
	}
	
	public void reset() {
		m_curTime = 0.0f;
	}
	
	public void setEnd() {
		m_curTime = m_totalTime;
	}
	
	// Elapsed over total, from 0 to 1.
	public float GetCurRate() {
		// A zero total counts as already done.
		if(m_totalTime <= 0) return 1.0f;
		return m_curTime / m_totalTime;
	}
	
	public float GetRemainTime() {
		return m_totalTime - m_curTime;
	}
	
	public void toggleFlag() {
		m_bFlag = !m_bFlag;
	}
	
	public boolean GetFlag() {
		return m_bFlag;
	}
	
	public void setTotalTime(float totalTime) {
		m_totalTime = totalTime;
	}
	
	public float GetTotalTime() {
		return m_totalTime;
	}
	
	public void setCurTime(float curTime) {
		m_curTime = curTime;
	}
}
