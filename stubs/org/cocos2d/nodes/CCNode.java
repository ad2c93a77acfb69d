// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
// It draws nothing; it keeps the node tree, its transforms, schedules and actions.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	CCNode parent;
	final ArrayList<CCNode> children = new ArrayList<CCNode>();
	int zOrder;
	float x, y, scaleX = 1, scaleY = 1, rotation;
	boolean visible = true;
	/** false for layers, scenes and menus: their anchor is not subtracted from the position. */
	protected boolean relativeAnchor = true;
	protected CGSize contentSize = CGSize.make(0, 0);
	private final Map<String, float[]> schedules = new LinkedHashMap<String, float[]>();
	private final ArrayList<CCIntervalAction> actions = new ArrayList<CCIntervalAction>();

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		child.parent = this;
		child.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		child.parent = null;
		if (cleanup)
			child.cleanup();
	}

	/** Stops this node's schedules and actions, and its children's. */
	public void cleanup() {
		schedules.clear();
		actions.clear();
		for (CCNode child : new ArrayList<CCNode>(children))
			child.cleanup();
	}

	public List<CCNode> getChildren() {
		return new ArrayList<CCNode>(children);
	}

	public void setParent(CCNode node) {
		parent = node;
	}

	public void setPosition(CGPoint pos) {
		setPosition(pos.x, pos.y);
	}

	public void setPosition(float px, float py) {
		x = px;
		y = py;
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(x, y);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	/** Turns a point of the window (GL, bottom-left origin) into this node's own space. */
	public CGPoint convertToNodeSpace(CGPoint world) {
		CGPoint p = parent == null ? world : parent.convertToNodeSpace(world);
		// The anchor is always the centre here; cocos2d reads the node's settable anchor point.
		float ax = contentSize.width / 2, ay = contentSize.height / 2;
		float bx = relativeAnchor ? x : x + ax, by = relativeAnchor ? y : y + ay;
		// Rotation is ignored here, unlike cocos2d, whose node transform includes it.
		return CGPoint.ccp((p.x - bx) / scaleX + ax, (p.y - by) / scaleY + ay);
	}

	/** Calls the public method of that name with the time since its last call, once per interval. */
	public void schedule(String selector, float interval) {
		schedules.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		schedules.remove(selector);
	}

	public void runAction(CCIntervalAction action) {
		action.start(this);
		actions.add(action);
	}

	void tick(float dt) {
		for (Map.Entry<String, float[]> e : new ArrayList<Map.Entry<String, float[]>>(schedules.entrySet())) {
			float[] s = e.getValue();
			s[1] += dt;
			if (s[1] >= s[0] && schedules.get(e.getKey()) == s) {
				float elapsed = s[1];
				s[1] = 0;
				perform(this, e.getKey(), float.class, elapsed);
			}
		}
		for (CCIntervalAction action : new ArrayList<CCIntervalAction>(actions)) {
			action.step(dt);
			if (action.isDone())
				actions.remove(action);
		}
	}

	/** Calls the target's public method of the selector's name with the one argument. */
	protected static void perform(Object target, String selector, Class<?> type, Object arg) {
		try {
			target.getClass().getMethod(selector, type).invoke(target, arg);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
