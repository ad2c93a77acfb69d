// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** An action that runs over a fixed duration: update gets the time rate from 0 to 1. */
public abstract class CCIntervalAction {
	protected CCNode target;
	protected final float duration;
	private float elapsed;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	public void start(CCNode node) {
		target = node;
		elapsed = 0;
	}

	public float getDuration() {
		return duration;
	}

	/**
	 * This adds dt on the very first step too, whereas cocos2d starts its first step at elapsed 0.
	 */
	public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	public abstract void update(float t);
}
