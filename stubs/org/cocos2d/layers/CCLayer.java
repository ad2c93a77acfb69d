// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** A window-sized node that the director hands touches and tilt to, once enabled. */
public class CCLayer extends CCNode {
	private boolean touchEnabled, accelerometerEnabled;

	public CCLayer() {
		relativeAnchor = false;
		contentSize = CCDirector.sharedDirector().winSize();
	}

	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setIsAccelerometerEnabled(boolean enabled) {
		accelerometerEnabled = enabled;
	}

	public boolean isAccelerometerEnabled() {
		return accelerometerEnabled;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
	}
}
