/*
 * Plays a sprite sheet on one sprite by moving its texture rectangle. A non-looping kAni of
 * frameTime marks the end of each frame. update then advances the frame index, and refreshFrame
 * maps that index to a column and row. initAni must run before update.
 */
package com.solriria.engine;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Sprite-sheet effect: shows the cols x rows frames of its image one after another, row by row,
 * each for frameTime seconds.
 */
public class kAniObject extends CCSprite {
	
	boolean m_bLoop;
	boolean m_bEnd;
	int m_frameWidth;
	int m_frameHeight;
	int m_cols;
	int m_rows;
	int m_curFrame;
	kAni m_aniFrame;
	
	public static kAniObject sprite_2(String filename) {
		return new kAniObject(filename);
	}
	
	public kAniObject(String filename) {
		super(filename);
	}
	
	public void initAni(boolean bLoop, CGPoint pos, float frameTime, int frameWidth, int frameHeight, int cols, int rows) {
		m_bLoop = bLoop;
		m_bEnd = false;
		m_frameWidth = frameWidth;
		m_frameHeight = frameHeight;
		m_cols = cols;
		m_rows = rows;
		m_curFrame = 0;
		m_aniFrame = new kAni();
		m_aniFrame.initAni(false, frameTime);
		setPosition(pos);
		refreshFrame();
	}
	
	public void update(float delta) {
		if(m_bEnd) return;
		
		m_aniFrame.update(delta);
		if(m_aniFrame.IsEnd()) {
			m_aniFrame.reset();
			m_curFrame++;
			// Past the last frame, a one-shot effect ends and keeps showing its last frame, while
			// a looping one wraps back to frame 0.
			if(m_curFrame >= m_cols * m_rows) {
				if(!m_bLoop) {
					m_bEnd = true;
					return;
				}
				m_curFrame = 0;
			}
			refreshFrame();
		}
	}
	
	public boolean IsEnd() {
		return m_bEnd;
	}
	
	void refreshFrame() {
		// In a 2-column sheet of 109 x 91 frames, frame 3 sits at column 1, row 1, so its
		// rectangle starts at (109, 91).
		setTextureRect((m_curFrame % m_cols) * m_frameWidth, (m_curFrame / m_cols) * m_frameHeight, m_frameWidth, m_frameHeight, false);
	}
}
