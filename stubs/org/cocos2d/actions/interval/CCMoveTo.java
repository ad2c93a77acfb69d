// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves its node in a straight line from where it is at the start to the end point. */
public class CCMoveTo extends CCIntervalAction {
	private final CGPoint end;
	private CGPoint begin;

	protected CCMoveTo(float duration, CGPoint end) {
		super(duration);
		this.end = end;
	}

	public static CCMoveTo action(float duration, CGPoint end) {
		return new CCMoveTo(duration, end);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		begin = node.getPosition();
	}

	@Override
	public void update(float t) {
		target.setPosition(begin.x + (end.x - begin.x) * t, begin.y + (end.y - begin.y) * t);
	}
}
