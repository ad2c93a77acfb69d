package com.solriria.bubblebubble2new2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solriria.engine.Global;
import com.solriria.engine.SoundManager;
import com.solriria.logic.MyGameManager;
import com.solriria.logic.UserOptions;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helper: starts the game as the device would and drives it by time, taps and tilt. */
public class GameHost {
	public final ActivityController<BubbleBubble2Activity> controller;
	public final BubbleBubble2Activity activity;
	final Sensor accelerometer;

	public GameHost() {
		// Tracks long enough that no test sees one loop: the shadow's looping gets slower at each turn.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// Clearing the singleton makes each host read the options as a fresh launch does.
		UserOptions.INSTANCE = null;
		Random random = field(Global.class, "m_random");
		// A fixed seed gives the same spawns and item types on every run.
		random.setSeed(7);
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
		// The sensor is added before setup, so it already exists when the activity starts.
		shadowOf(sm).addSensor(accelerometer);
		// setup runs create, start and resume, as a launch does.
		controller = Robolectric.buildActivity(BubbleBubble2Activity.class).setup();
		activity = controller.get();
	}

	public void close() {
		// The device's order. destroy ends the director.
		controller.pause().stop().destroy();
	}

	public void advance(long ms) {
		// Runs every main-looper task and frame due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Goes to a scene as the game's own callbacks do, and lets its first frame run. */
	public void show(Object scene) {
		CCDirector.sharedDirector().replaceScene((CCScene) scene);
		advance(40);
	}

	/** The running scene's layer at that index. */
	@SuppressWarnings("unchecked")
	public static <T extends CCNode> T layer(int index) {
		return (T) GameHost.<CCScene>field(CCDirector.sharedDirector(), "running").getChildren().get(index);
	}

	public static <T extends CCNode> T layer() {
		return layer(0);
	}

	/** A tap at a point of the 800 x 480 design space. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void tap(CCNode node) {
		CGPoint p = node.getPosition();
		tap(p.x, p.y);
	}

	public void touch(int action, float x, float y) {
		CGSize win = CCDirector.sharedDirector().winSize();
		long t = SystemClock.uptimeMillis();
		// Scales from design space to view pixels and flips y, since view y grows down. On an 800
		// x 480 view, (729, 100) becomes (729, 380).
		MotionEvent e = MotionEvent.obtain(t, t, action, x * win.width / 800, win.height - y * win.height / 480, 0);
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(e);
		// Returns the event to MotionEvent's pool.
		e.recycle();
	}

	/** A reading of the device's accelerometer, as the sensor gives it. */
	public void tilt(float x, float y, float z) {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { x, y, z }).setTimestamp(SystemClock.uptimeMillis()).build());
	}

	/** Tilts the device so the hero swims to the point; true once it is there. */
	public boolean steerTo(MyGameManager manager, float x, float y) {
		// Steps are 17 ms, about one frame at 60 per second, so 600 steps give up after about 10
		// s.
		float neutral = -(104 - UserOptions.getInstance().GetTilt()) / 100f - 4;
		for (int i = 0; i < 600; i++) {
			CGPoint pos = manager.getHeroPos();
			float dx = x - pos.x, dy = y - pos.y;
			// Within 4 units on both axes counts as arrived.
			if (Math.abs(dx) < 4 && Math.abs(dy) < 4)
				return true;
			// Full tilt at 40 or more units away, then proportionally less nearer in.
			float fx = Math.max(-1, Math.min(1, dx / 40)), fy = Math.max(-1, Math.min(1, dy / 40));
			// The sensor's x reading steers the hero's y, and its y reading steers x.
			tilt(-(neutral + fy * 1.1f), fx * 1.26f, 0);
			advance(17);
		}
		return false;
	}

	public static MediaPlayer music() {
		return field(SoundManager.getInstance(), "Music");
	}

	public static boolean soundPlayed(int resId) {
		SoundPool pool = field(SoundManager.getInstance(), "SndPool");
		return shadowOf(pool).wasResourcePlayed(resId);
	}

	public static int musicTrack() {
		return shadowOf(music()).getSourceResId();
	}

	/** Whether the sprite shows the image at that asset path. */
	public static boolean shows(CCSprite sprite, String path) {
		// The texture cache hands back the texture it already holds for a path, so identity tells
		// the image.
		return field(sprite, "texture") == CCTextureCache.sharedTextureCache().addImage(path);
	}

	/** Reads a field that the test's package can't see. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object obj, String name) {
		// A Class reads a static field. Other objects are searched up through their superclasses
		// for inherited fields.
		for (Class<?> c = obj instanceof Class ? (Class<?>) obj : obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(obj);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// No class in the chain declares the name.
		throw new IllegalArgumentException(name);
	}
}
