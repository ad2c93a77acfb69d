// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** A button: a tap calls the target's public method of the selector's name with the item. */
public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	public void selected() {
	}

	public void unselected() {
	}

	/**
	 * This fires every time, whereas cocos2d skips disabled items.
	 */
	public void activate() {
		perform(target, selector, Object.class, this);
	}
}
