// Stand-in for the cocos2d-android engine (not served by any registry): only what the game calls.
// It runs the frames on the main looper, switches scenes, and carries touches and tilt to the
// running scene; nothing is drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector implements SensorEventListener {
	private static final CCDirector INSTANCE = new CCDirector();
	private static final long FRAME_MS = 17;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::frame;
	private View view;
	private Activity activity;
	private SensorManager sensors;
	private CCScene running, next;
	private boolean paused;
	private long lastTime;
	private CCMenu touchMenu;
	private CCMenuItem touchItem;

	public static CCDirector sharedDirector() {
		return INSTANCE;
	}

	public void attachInView(View v) {
		end();
		view = v;
		activity = (Activity) v.getContext();
		sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
			sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		paused = false;
		lastTime = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}

	public Activity getActivity() {
		return activity;
	}

	/** The view's size in pixels, or the display's before the view is laid out. */
	public CGSize winSize() {
		if (view != null && view.getWidth() > 0)
			return CGSize.make(view.getWidth(), view.getHeight());
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return CGSize.make(dm.widthPixels, dm.heightPixels);
	}

	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize().height - p.y);
	}

	/**
	 * In this stub runWithScene only stores the scene and starts nothing, which is left to
	 * attachInView, whereas cocos2d-android's runWithScene pushes the scene and starts the
	 * animation.
	 */
	public void runWithScene(CCScene scene) {
		running = scene;
	}

	/** Takes effect at the start of the next frame, when the old scene is cleaned up. */
	public void replaceScene(CCScene scene) {
		next = scene;
	}

	/**
	 * Pausing here stops frames entirely, while cocos2d-android keeps drawing at a low rate and
	 * only stops ticking scheduled updates.
	 */
	public void pause() {
		paused = true;
		handler.removeCallbacks(frame);
	}

	public void resume() {
		if (paused && view != null) {
			paused = false;
			lastTime = SystemClock.uptimeMillis();
			handler.postDelayed(frame, FRAME_MS);
		}
	}

	public void end() {
		handler.removeCallbacks(frame);
		if (sensors != null)
			sensors.unregisterListener(this);
		if (running != null)
			running.cleanup();
		running = next = null;
		touchItem = null;
	}

	private void frame() {
		handler.postDelayed(frame, FRAME_MS);
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastTime) / 1000f;
		lastTime = now;
		if (next != null) {
			if (running != null)
				running.cleanup();
			running = next;
			next = null;
			touchItem = null;
		}
		for (CCNode node : nodes())
			node.tick(dt);
	}

	/** Every node of the running scene, in drawing order. */
	private List<CCNode> nodes() {
		ArrayList<CCNode> list = new ArrayList<CCNode>();
		if (running != null)
			collect(running, list);
		return list;
	}

	private static void collect(CCNode node, List<CCNode> list) {
		list.add(node);
		for (CCNode child : node.children)
			collect(child, list);
	}

	/** A touch that begins on a menu item goes to its menu alone; others go to every touch-enabled layer. */
	public void dispatchTouch(MotionEvent event) {
		CGPoint gl = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		int action = event.getActionMasked();
		List<CCNode> nodes = nodes();
		if (action == MotionEvent.ACTION_DOWN) {
			touchItem = null;
			for (CCNode node : nodes) {
				CCMenuItem item = node instanceof CCMenu ? ((CCMenu) node).itemForTouch(gl) : null;
				if (item != null) {
					touchMenu = (CCMenu) node;
					touchItem = item;
				}
			}
			if (touchItem != null) {
				touchItem.selected();
				return;
			}
		}
		if (touchItem != null) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				CCMenuItem item = touchItem;
				touchItem = null;
				item.unselected();
				if (action == MotionEvent.ACTION_UP && touchMenu.itemForTouch(gl) == item)
					item.activate();
			}
			return;
		}
		for (CCNode node : nodes) {
			if (node instanceof CCLayer && !(node instanceof CCMenu) && ((CCLayer) node).isTouchEnabled()) {
				CCLayer layer = (CCLayer) node;
				if (action == MotionEvent.ACTION_DOWN)
					layer.ccTouchesBegan(event);
				else if (action == MotionEvent.ACTION_MOVE)
					layer.ccTouchesMoved(event);
				else if (action == MotionEvent.ACTION_UP)
					layer.ccTouchesEnded(event);
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		for (CCNode node : nodes())
			if (node instanceof CCLayer && ((CCLayer) node).isAccelerometerEnabled())
				((CCLayer) node).ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
