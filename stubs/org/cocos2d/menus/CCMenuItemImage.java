// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/** A button showing its normal image, and its selected image while it is pressed. */
public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normal, pressed;

	protected CCMenuItemImage(String normalImage, String selectedImage, Object target, String selector) {
		super(target, selector);
		normal = CCSprite.sprite(normalImage);
		pressed = CCSprite.sprite(selectedImage);
		contentSize = normal.getContentSize();
		for (CCSprite sp : new CCSprite[] { normal, pressed }) {
			CGSize s = sp.getContentSize();
			sp.setPosition(s.width / 2, s.height / 2);
			addChild(sp);
		}
		unselected();
	}

	public static CCMenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
		return new CCMenuItemImage(normalImage, selectedImage, target, selector);
	}

	@Override
	public void selected() {
		normal.setVisible(false);
		pressed.setVisible(true);
	}

	@Override
	public void unselected() {
		normal.setVisible(true);
		pressed.setVisible(false);
	}
}
