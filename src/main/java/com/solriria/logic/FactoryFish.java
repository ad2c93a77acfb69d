/*
 * Builds the fish objects for the play scene: getFishHero makes hero fish and getFishGame makes
 * game fish. Each method picks a frame count from its indexes, creates an objFish, adds that many
 * frame images by built path, then creates a hidden bubble sprite, adds it to the scene and hands
 * it to the fish. The one shared factory is created on the first getInstance call.
 */
package com.solriria.logic;

import com.solriria.scene.SceneGamePlay;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class FactoryFish {
	/**
	 * Shared factory, set on the first getInstance call. The class keeps no other state, so every
	 * call with the same arguments builds the same kind of fish.
	 */
	public static FactoryFish INSTANCE = null;

	/** 取得例項 */
	public static FactoryFish getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FactoryFish();
		}
		return INSTANCE;
	}

	/** 根据自需要求建立角色 */
	public objFish getFishHero(int idx, int nIdx, CGPoint pt, SceneGamePlay p_mySceneGamePlay) {

		// Hero frame count defaults to 3, and only the listed (idx, nIdx) pairs change it. For
		// example, idx 3 with nIdx 2 gives 5 frames, so hero_3_2_0 to hero_3_2_4 are loaded.
		int nCnt = 3;
		if (idx == 0 && nIdx == 0) {
			nCnt = 2;
		} else if (idx == 0 && nIdx == 1) {
			nCnt = 2;
		} else if (idx == 2 && nIdx == 0) {
			nCnt = 2;
		} else if (idx == 2 && nIdx == 1) {
			nCnt = 2;
		} else if (idx == 3 && nIdx == 2) {
			nCnt = 5;
		} else if (idx == 4 && nIdx == 0) {
			nCnt = 2;
		} else if (idx == 4 && nIdx == 1) {
			nCnt = 2;
		} else if (idx == 4 && nIdx == 2) {
			nCnt = 2;
		} else if (idx == 5 && nIdx == 2) {
			nCnt = 4;
		}

		objFish fhOk = new objFish();
		fhOk.initAni(p_mySceneGamePlay, 0.8f);
		fhOk.initObj(pt, idx);

		// Hero frame files are numbered from 0, unlike the game fish frames below, which start at
		// 1.
		for (int i = 0; i < nCnt; i++) {
			String chFish = "Img/SceneGamePlay/Fish/hero_" + idx + "_" + nIdx + "_" + i + ".png";
			fhOk.addSpriteByName(chFish, pt, 2);
		}

		// The bubble image is chosen by idx alone. It is added to the scene at z-order 9, starts
		// hidden and is scaled to 0.61.
		String strBubble = "Img/SceneSelect/bubble_ori/bubble_" + idx + ".png";
		CCSprite spBubble = CCSprite.sprite(strBubble);
		spBubble.setPosition(pt);
		p_mySceneGamePlay.addChild(spBubble, 9);
		spBubble.setVisible(false);
		spBubble.setScale(0.61f);
		fhOk.setBubbleSprite(spBubble);

		// Hero fish get a fixed move speed of 50 with the add-speed flag off. Game fish do not set
		// either value here.
		fhOk.setAddSpeed(false);
		fhOk.setMoveSpeed(50.0f);
		return fhOk;
	}

	public objFish getFishGame(int nfishIDX, CGPoint pt, SceneGamePlay p_mySceneGamePlay, int idx) {

		// Game fish frame count defaults to 3, and any nfishIDX outside 0 to 44 keeps that
		// default. For example, 10 gives 4 frames and 11 gives 6.
		int nCnt = 3;
		if (nfishIDX == 0) {
			nCnt = 3;
		} else if (nfishIDX == 1) {
			nCnt = 3;
		} else if (nfishIDX == 2) {
			nCnt = 3;
		} else if (nfishIDX == 3) {
			nCnt = 3;
		} else if (nfishIDX == 4) {
			nCnt = 3;
		} else if (nfishIDX == 5) {
			nCnt = 3;
		} else if (nfishIDX == 6) {
			nCnt = 2;
		} else if (nfishIDX == 7) {
			nCnt = 3;
		} else if (nfishIDX == 8) {
			nCnt = 2;
		} else if (nfishIDX == 9) {
			nCnt = 2;
		} else if (nfishIDX == 10) {
			nCnt = 4;
		} else if (nfishIDX == 11) {
			nCnt = 6;
		} else if (nfishIDX == 12) {
			nCnt = 2;
		} else if (nfishIDX == 13) {
			nCnt = 2;
		} else if (nfishIDX == 14) {
			nCnt = 2;
		} else if (nfishIDX == 15) {
			nCnt = 2;
		} else if (nfishIDX == 16) {
			nCnt = 2;
		} else if (nfishIDX == 17) {
			nCnt = 2;
		} else if (nfishIDX == 18) {
			nCnt = 2;
		} else if (nfishIDX == 19) {
			nCnt = 2;
		} else if (nfishIDX == 20) {
			nCnt = 2;
		} else if (nfishIDX == 21) {
			nCnt = 2;
		} else if (nfishIDX == 22) {
			nCnt = 2;
		} else if (nfishIDX == 23) {
			nCnt = 2;
		} else if (nfishIDX == 24) {
			nCnt = 3;
		} else if (nfishIDX == 25) {
			nCnt = 3;
		} else if (nfishIDX == 26) {
			nCnt = 3;
		} else if (nfishIDX == 27) {
			nCnt = 2;
		} else if (nfishIDX == 28) {
			nCnt = 2;
		} else if (nfishIDX == 29) {
			nCnt = 2;
		} else if (nfishIDX == 30) {
			nCnt = 2;
		} else if (nfishIDX == 31) {
			nCnt = 2;
		} else if (nfishIDX == 32) {
			nCnt = 2;
		} else if (nfishIDX == 33) {
			nCnt = 2;
		} else if (nfishIDX == 34) {
			nCnt = 2;
		} else if (nfishIDX == 35) {
			nCnt = 2;
		} else if (nfishIDX == 36) {
			nCnt = 2;
		} else if (nfishIDX == 37) {
			nCnt = 2;
		} else if (nfishIDX == 38) {
			nCnt = 2;
		} else if (nfishIDX == 39) {
			nCnt = 2;
		} else if (nfishIDX == 40) {
			nCnt = 2;
		} else if (nfishIDX == 41) {
			nCnt = 2;
		} else if (nfishIDX == 42) {
			nCnt = 2;
		} else if (nfishIDX == 43) {
			nCnt = 3;
		} else if (nfishIDX == 44) {
			nCnt = 2;
		}

		objFish fhOk = new objFish();
		fhOk.initAni(p_mySceneGamePlay, 0.8f);
		fhOk.initObj(pt, nfishIDX);

		for (int i = 0; i < nCnt; i++) {
			// Fish and frame numbers in the path are one-based, so nfishIDX 10 with 4 frames loads
			// fish_11_1.png to fish_11_4.png.
			String chFish = "Img/SceneGamePlay/Fish/fish_" + (nfishIDX + 1) + "_" + (i + 1) + ".png";
			fhOk.addSpriteByName(chFish, pt, 2);
		}

		// Game fish are set to alpha 50, which hero fish are not.
		fhOk.setAlpha(50);

		// Here the last argument idx picks the bubble image, separate from the fish index. The
		// bubble is added at z-order 2 and scaled to 0.72, larger than the hero bubble's 0.61.
		String strBubble = "Img/SceneSelect/bubble_ori/bubble_" + idx + ".png";
		CCSprite sp = CCSprite.sprite(strBubble);
		sp.setPosition(pt);
		p_mySceneGamePlay.addChild(sp, 2);
		sp.setVisible(false);
		sp.setScale(0.72f);
		fhOk.setBubbleSprite(sp);

		return fhOk;
	}
}
