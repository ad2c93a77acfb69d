// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

/** Draws nothing, so the colour is not kept. */
public class CCColorLayer extends CCLayer {
	protected CCColorLayer(ccColor4B color) {
	}
}
