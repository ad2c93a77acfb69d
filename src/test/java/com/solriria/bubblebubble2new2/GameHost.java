package com.solriria.bubblebubble2new2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solriria.logic.UserOptions;

import java.time.Duration;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helper: starts the game as the device would and drives it by time, taps and tilt. */
public class GameHost {
	public final ActivityController<BubbleBubble2Activity> controller;
	public final BubbleBubble2Activity activity;
	public final Sensor accelerometer;

	public GameHost() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		UserOptions.INSTANCE = null;
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
		shadowOf(sm).addSensor(accelerometer);
		controller = Robolectric.buildActivity(BubbleBubble2Activity.class).setup();
		activity = controller.get();
	}

	public void close() {
		controller.pause().stop().destroy();
	}

	public void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The running scene's first layer. */
	@SuppressWarnings("unchecked")
	public <T extends CCNode> T layer() {
		return (T) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** A tap at a point of the 800 x 480 design space. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void touch(int action, float x, float y) {
		CGSize win = CCDirector.sharedDirector().winSize();
		float sx = x * win.width / 800, sy = win.height - y * win.height / 480;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, sx, sy, 0);
		surface().dispatchTouchEvent(e);
		e.recycle();
	}

	View surface() {
		return ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public void tilt(float x, float y, float z) {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, z }).setTimestamp(SystemClock.uptimeMillis()).build());
	}

	public static boolean playing(MediaPlayer player) {
		return player != null && player.isPlaying();
	}
}
