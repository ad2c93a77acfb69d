// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.menus;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/** Holds menu items; it sits at the window centre, so item positions are offsets from it. */
public class CCMenu extends CCLayer {
	private static final float PADDING = 5;

	protected CCMenu(CCMenuItem... items) {
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(s.width / 2, s.height / 2);
		for (CCMenuItem item : items)
			addChild(item);
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	public void alignItemsVertically() {
		float height = -PADDING;
		for (CCNode item : getItems())
			height += item.getContentSize().height * item.getScaleY() + PADDING;
		float top = height / 2;
		for (CCNode item : getItems()) {
			float h = item.getContentSize().height * item.getScaleY();
			item.setPosition(0, top - h / 2);
			top -= h + PADDING;
		}
	}

	/** The topmost visible item under a window point, or null. */
	public CCMenuItem itemForTouch(CGPoint world) {
		// This takes the last visible item hit and ignores item scale, whereas cocos2d takes the
		// first hit, tested in the item's own space.
		if (!getVisible())
			return null;
		CGPoint p = convertToNodeSpace(world);
		CCMenuItem hit = null;
		for (CCMenuItem item : getItems()) {
			CGPoint pos = item.getPosition();
			CGSize s = item.getContentSize();
			if (item.getVisible() && Math.abs(p.x - pos.x) <= s.width / 2 && Math.abs(p.y - pos.y) <= s.height / 2)
				hit = item;
		}
		return hit;
	}

	private List<CCMenuItem> getItems() {
		ArrayList<CCMenuItem> items = new ArrayList<CCMenuItem>();
		for (CCNode child : getChildren())
			if (child instanceof CCMenuItem)
				items.add((CCMenuItem) child);
		return items;
	}
}
