// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public static CGRect make(float x, float y, float w, float h) {
		CGRect rc = new CGRect();
		rc.origin = CGPoint.ccp(x, y);
		rc.size = CGSize.make(w, h);
		return rc;
	}
}
