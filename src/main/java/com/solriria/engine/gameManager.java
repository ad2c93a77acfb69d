/*
 * Keeps a play scene's effect sprites and background and advances them each frame. initGame must
 * run first, since every background and effect method adds to or removes from the parent layer it
 * stores. The add methods create a sprite, wrap it in a kSpriteObject, and add the sprite to the
 * layer and the object to the normal or special list. run then updates all three effect lists and
 * drops finished entries from both the lists and the layer. The game state is a plain int from
 * eStateGame that gates click handling.
 */
package com.solriria.engine;

import com.solriria.logic.UserOptions;
import com.solriria.logic.objFish;
import com.solriria.scene.SceneGamePlay;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class gameManager {
	
	/**
	 * Null until initGame; every method that adds or removes children goes through it.
	 */
	protected SceneGamePlay m_parentLayer;		// parent Layer.
	
	// 게임 관련
	public int m_gameState;						// 게임 전체 상태.
	int m_gameState_back;						// 게임 백업 상태.
	protected int m_gameMoney;					// 게임 중에 획득한 골드.
	float m_gameEnergy;							// 게임 에너지 (총 업그래이드 게이지).
	
	// 화면관련.
	CGRect m_gameRect;
	
	
	// Vector..
	protected ArrayList<objFish> m_arrEnermy;	// 적.
	protected ArrayList<objFish> m_arrArmor;	// 아이템 아머.
	/**
	 * kAniObject entries are layer nodes themselves, while kSpriteObject entries reach the layer
	 * through their sprite.
	 */
	protected ArrayList<kAniObject> m_frameEffects;
	ArrayList<kSpriteObject> m_normalEffect;			// 이펙트 관련.
	protected ArrayList<kSpriteObject> m_specialEffect;
	
	// manage
	ArrayList<CCSprite> m_mgrStage;				// 배경들.
	
	// 배경 처리..
	CCSprite m_spBack;
	boolean m_bScrollBack;
	CGPoint m_posBack;
	
	
	public gameManager(){
		m_parentLayer = null;
		m_arrEnermy = new ArrayList<objFish>();
		m_arrArmor = new ArrayList<objFish>();
		
		m_frameEffects = new ArrayList<kAniObject>();
		
		m_normalEffect = new ArrayList<kSpriteObject>();
		
		m_specialEffect = new ArrayList<kSpriteObject>();
		
		m_mgrStage = new ArrayList<CCSprite>();
	}
	
	// 게임 초기설정
	public void initGame(SceneGamePlay parentlayer){
		m_parentLayer = parentlayer;
		m_gameMoney = 0;
	}
	
	/**
	 * Every effect advances by delta seconds before pruning, so an effect that finishes this frame
	 * is removed in the same frame.
	 */
	public void run(float delta) {
		
		// Frame Effects
		for (kAniObject obj : m_frameEffects) {
			obj.update(delta);
		}
		
		// Normal Effects
		for(kSpriteObject obj : m_normalEffect) {
			obj.update(delta);
		}
		
		// Special Effects
		for(kSpriteObject obj : m_specialEffect) {
			obj.update(delta);
		}
		
		// Remove End Effects
		removeEndFrameEffect();
		// This call prunes the special list too, so both kSpriteObject lists are cleaned here.
		removeEndNormalEffect();
	}
	
	
	// 배경 초기화.
	public void initBack(String asset, boolean bScroll) {
		
		// A null asset leaves the previous background and scroll flag as they were.
		if(asset == null) return;
		
		CGSize s = UserOptions.getInstance().getWinSize();
		
		m_bScrollBack = bScroll;
    	m_spBack = CCSprite.sprite(asset);
    	m_parentLayer.addChild(m_spBack, 0);
    	
    	float width = m_spBack.getContentSize().width;
    	float height = m_spBack.getContentSize().height;
    	
    	float pos_x;
    	// With the default centre anchor, a sprite wider than the screen gets its left edge at 0,
    	// and a narrower one is centred. On a 480-wide screen, an 800-wide image gets x = 400 and
    	// a 320-wide image gets x = 240.
    	if(width > s.width) {
    		pos_x = width / 2.0f;
    	} else {
    		pos_x = s.width / 2.0f;
    	}
    	
    	float pos_y;
    	if(height > s.height) {
    		pos_y = height / 2.0f;
    	} else {
    		pos_y = s.height / 2.0f;
    	}
    	
    	m_spBack.setPosition(pos_x, pos_y);
	}
	
	
	// 스크롤시 배경 화면 처리.
	public void setMoveBack(final CGPoint posStart, final CGPoint posEnd) {

	}
	
	// 게임 상태 처리.
	public void setGameState(int state) {
		m_gameState = state;
	}
	public int getGameState() {
		return m_gameState;
	}
	
	
	// 게임 오버시 모든 처리.
	public void clearAllStage() {
	}
	
	// 모든 이펙트 제거.
	public void clearAllEffect() {
		// vector 정리.
		int size = m_frameEffects.size();
	    // Index 0 is always taken while size counts down, so each pass removes the current first
	    // entry until the list is empty.
	    for(int k = 0; size > 0; --size)
	    {
	    	kAniObject p = m_frameEffects.get(k);
	        m_frameEffects.remove( p );
	        m_parentLayer.removeChild(p, true);
	    }
	    
	    // normal
	    size = m_normalEffect.size();
		for(int k = 0; size > 0; --size){
			kSpriteObject p = m_normalEffect.get(k);
			CCSprite sp = p.GetSprite();
			m_normalEffect.remove(p);
			m_parentLayer.removeChild(sp, true);
		}
		
		// special
		size = m_specialEffect.size();
		for(int k = 0; size > 0; --size){
			kSpriteObject p = m_specialEffect.get(k);
			CCSprite sp = p.GetSprite();
			m_specialEffect.remove(p);
			m_parentLayer.removeChild(sp, true);
		}
	}
	
	// 클릭 이벤트 처리
	public void clickScreen(final CGPoint posStart, final CGPoint posEnd) {
		// Input counts only while playing, and only when the background scrolls.
		if(m_gameState == eStateGame.eGamePlaying) {
			if(m_bScrollBack == true) {
				setMoveBack(posStart, posEnd);
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Effect //

	// 마지막 이펙이 끝났을때 삭제 처리를 해준다.
	public void removeEndFrameEffect() {
		int size = m_frameEffects.size();
		for(int k = 0; k < size; k++){
			kAniObject p = m_frameEffects.get(k);
			
			if(p.IsEnd() == true){
				m_frameEffects.remove( p );
				m_parentLayer.removeChild(p, true);
				// After a removal, the next entry shifts into slot k, so k and size both step back
				// and that slot is read again. With [a, done, b], removing done at k = 1 leaves b
				// at index 1, which the next pass reads.
				--size;
				--k;
			}
		}
	}
	
	public void removeEndNormalEffect() {
		int size = m_normalEffect.size();
		for(int k = 0; k < size; k++){
			kSpriteObject p = m_normalEffect.get(k);
			
			if(p.IsEnd() == true){
				CCSprite sp =  p.GetSprite();
				m_normalEffect.remove( p );
				m_parentLayer.removeChild(sp, true);
				--size;
				--k;
			}
		}
		
		// special
		size = m_specialEffect.size();
		for(int k = 0; k < size; k++){
			kSpriteObject p = m_specialEffect.get(k);
			
			if(p.IsEnd() == true){
				CCSprite sp =  p.GetSprite();
				m_specialEffect.remove( p );
				m_parentLayer.removeChild(sp, true);
				--size;
				--k;
			}
		}
	}
	
	public void SetNextStage() { }
	
	/**
	 * Positions the sprite, starts its animation at pos, then registers it in m_normalEffect so
	 * run drives and prunes it. The returned object lets the caller chain initAniNext or
	 * SetEndWaitTime.
	 */
	public kSpriteObject addEffect(int type, String assetName, float fTime, CGPoint pos, float fScaleStart, float fScaleEnd, int zDepth){
		CCSprite sp;
		sp = CCSprite.sprite(assetName);
		sp.setPosition(pos);
		
		kSpriteObject objEffect = new kSpriteObject();
		objEffect.SetSprite(sp);
		objEffect.initAni(type, pos, fTime, fScaleStart, fScaleEnd);
		
		m_parentLayer.addChild(sp, zDepth);
		m_normalEffect.add(objEffect);
		
		return objEffect;
	}
	
	public kSpriteObject addEffectWithMove(int type, String assetName, float fTime, CGPoint posStart, CGPoint posEnd, float fScaleStart, float fScaleEnd, int zDepth){
		CCSprite sp;
		sp = CCSprite.sprite(assetName);
		// For type 9, the starting scale is applied now, before the first update.
		if(type == 9){
			sp.setScale(fScaleStart);
		}
		
		kSpriteObject objEffect = new kSpriteObject();
		objEffect.SetSprite(sp);
		objEffect.initAni(type, posStart, fTime, fScaleStart, fScaleEnd);
		// These points feed the position interpolation that kSpriteObject.update uses for types 4
		// and 5.
		objEffect.SetSpriteMovePos(posStart, posEnd);
		
		m_parentLayer.addChild(sp, zDepth);
		m_normalEffect.add(objEffect);
		
		return objEffect;
	}
	
	// special
	public kSpriteObject addSpecialEffectWithMove(int type, String assetName, float fTime, CGPoint posStart, CGPoint posEnd, float fScaleStart, float fScaleEnd, int zDepth){
		CCSprite sp;
		sp = CCSprite.sprite(assetName);
		if(type == 9){
			sp.setScale(fScaleStart);
		}
		
		kSpriteObject objEffect = new kSpriteObject();
		objEffect.SetSprite(sp);
		objEffect.initAni(type, posStart, fTime, fScaleStart, fScaleEnd);
		objEffect.SetSpriteMovePos(posStart, posEnd);
		
		m_parentLayer.addChild(sp, zDepth);
		// Same as addEffectWithMove, except the object goes to m_specialEffect.
		m_specialEffect.add(objEffect);
		
		return objEffect;
	}
}
