// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

/** An image's size; nothing is uploaded or drawn. */
public class CCTexture2D {
	private final float width, height;

	public CCTexture2D(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public CGSize getContentSize() {
		return CGSize.make(width, height);
	}
}
