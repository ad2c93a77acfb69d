// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/**
 * Keeps texture, rect and opacity; unlike cocos2d, it draws nothing and ignores the rotated flag.
 */
public class CCSprite extends CCNode {
	CCTexture2D texture;
	CGRect rect;
	int opacity = 255;

	public CCSprite() {
	}

	public CCSprite(String path) {
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(path);
		CGRect rc = CGRect.make(0, 0, 0, 0);
		rc.size = tex.getContentSize();
		init(tex, rc);
	}

	public static CCSprite sprite(String path) {
		return new CCSprite(path);
	}

	protected void init(CCTexture2D tex, CGRect rc) {
		texture = tex;
		setTextureRect(rc.origin.x, rc.origin.y, rc.size.width, rc.size.height, false);
	}

	public void setTextureRect(float rx, float ry, float w, float h, boolean rotated) {
		rect = CGRect.make(rx, ry, w, h);
		contentSize.width = w;
		contentSize.height = h;
	}

	public void setOpacity(int value) {
		opacity = value;
	}

	public int getOpacity() {
		return opacity;
	}
}
