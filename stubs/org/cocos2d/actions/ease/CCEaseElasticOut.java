// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs the inner action with its time eased by the elastic-out curve. */
public class CCEaseElasticOut extends CCIntervalAction {
	private final CCIntervalAction inner;
	private final float period;

	protected CCEaseElasticOut(CCIntervalAction inner, float period) {
		super(inner.getDuration());
		this.inner = inner;
		this.period = period;
	}

	public static CCEaseElasticOut action(CCIntervalAction inner, float period) {
		return new CCEaseElasticOut(inner, period);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		inner.start(node);
	}

	@Override
	public void update(float t) {
		float eased = t;
		if (t > 0 && t < 1) {
			float s = period / 4;
			eased = (float) (Math.pow(2, -10 * t) * Math.sin((t - s) * 2 * Math.PI / period) + 1);
		}
		inner.update(eased);
	}
}
