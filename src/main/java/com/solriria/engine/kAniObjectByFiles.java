/*
 * Plays a frame animation built from separate image files. Each added file becomes its own sprite
 * on the game layer, and only the sprite whose index is current is visible. initAni must come
 * before addSpriteByName, because adding a file uses the stored layer. A frame timer of frameTime
 * then advances the index with wrap-around. Position, rotation and opacity are set on every frame,
 * so switching frames keeps the same look.
 */
package com.solriria.engine;

import com.solriria.scene.SceneGamePlay;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Animation made of one sprite per frame file, all on the game layer; only the current frame
 * shows.
 */
public class kAniObjectByFiles {
	
	protected ArrayList<CCSprite> m_aniFiles = new ArrayList<CCSprite>();
	SceneGamePlay m_parentLayer;
	kAni m_aniFrame;
	int m_curFrame;
	
	public void initAni(SceneGamePlay layer, float frameTime) {
		m_parentLayer = layer;
		m_aniFrame = new kAni();
		m_aniFrame.initAni(false, frameTime);
		m_curFrame = 0;
	}
	
	public void addSpriteByName(String assetName, CGPoint pos, int zDepth) {
		CCSprite sp = CCSprite.sprite(assetName);
		sp.setPosition(pos);
		m_parentLayer.addChild(sp, zDepth);
		m_aniFiles.add(sp);
		refreshFrame();
	}
	
	public void update(float delta) {
		m_aniFrame.update(delta);
		if(m_aniFrame.IsEnd()) {
			m_aniFrame.reset();
			// Wraps to the first file after the last: with 3 files, index 2 goes back to 0.
			m_curFrame = (m_curFrame + 1) % m_aniFiles.size();
			refreshFrame();
		}
	}
	
	void refreshFrame() {
		for(int i = 0; i < m_aniFiles.size(); i++) {
			m_aniFiles.get(i).setVisible(i == m_curFrame);
		}
	}
	
	public int getAlpha() {
		// Only the first frame is read; setAlpha gives every frame the same value.
		return m_aniFiles.get(0).getOpacity();
	}
	
	public void setAlpha(int alpha) {
		for(CCSprite sp : m_aniFiles) {
			sp.setOpacity(alpha);
		}
	}
	
	public void setPos(CGPoint pos) {
		for(CCSprite sp : m_aniFiles) {
			sp.setPosition(pos);
		}
	}
	
	public void setRotation(float rot) {
		for(CCSprite sp : m_aniFiles) {
			sp.setRotation(rot);
		}
	}
	
	// Swaps all frames for the one image, where the first frame stands.
	public void setSprite(String assetName) {
		CGPoint pos = m_aniFiles.get(0).getPosition();
		clearAll();
		m_curFrame = 0;
		// The replacement image always goes in at z order 2, whatever depth the old frames had.
		addSpriteByName(assetName, pos, 2);
	}
	
	public void clearAll() {
		for(CCSprite sp : m_aniFiles) {
			m_parentLayer.removeChild(sp, true);
		}
		m_aniFiles.clear();
	}
}
