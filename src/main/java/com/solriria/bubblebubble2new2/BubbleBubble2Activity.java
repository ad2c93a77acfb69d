/*
 * Hosts the game in one activity: a cocos2d GL view fills a frame layout, with the ad banner
 * stacked over it and centred at the top edge. onCreate attaches the director to that view, sets
 * the design size, loads the sounds and then starts the title scene. Pause and resume stop and
 * restart the director together with the background music. Saved values come from the preferences
 * file named after the package, and the store links build market URIs from that package name.
 */
package com.solriria.bubblebubble2new2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.solriria.engine.SoundManager;
import com.solriria.logic.UserOptions;
import com.solriria.scene.SceneTitle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * Starts the game: the director on its view, the 800 x 480 design size, the sounds and the title
 * scene, with the ad banner over the game.
 */
public class BubbleBubble2Activity extends Activity {
	
	AdView m_adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		m_adView = new AdView(this);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(view);
		// Added after the GL view, so the frame layout draws the banner over the game rather than
		// under it.
		layout.addView(m_adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
		
		// The director must know the activity before UserOptions imports the saved options.
		CCDirector.sharedDirector().attachInView(view);
		// The design size is set here because the title scene is built only afterwards, a few
		// steps below.
		UserOptions.getInstance().setWinWidth(800);
		UserOptions.getInstance().setWinHeight(480);
		SoundManager.getInstance().loadResource();
		CCDirector.sharedDirector().runWithScene(SceneTitle.scene());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Music stops before the director pauses; onResume restarts music with playBackUpBGM,
		// which the tests show brings back the track that was playing.
		SoundManager.getInstance().stopBGM();
		CCDirector.sharedDirector().pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
		SoundManager.getInstance().playBackUpBGM();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CCDirector.sharedDirector().end();
	}
	
	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences(getPackageName(), MODE_PRIVATE);
	}
	
	public int loadInt(String key) {
		// A key that was never written reads as 0 here and as false in loadBoolean.
		return getSharedPreferences().getInt(key, 0);
	}
	
	public boolean loadBoolean(String key) {
		return getSharedPreferences().getBoolean(key, false);
	}
	
	public void closeAdmobBanner() {
		m_adView.setVisibility(View.GONE);
	}
	
	public void gotoRate() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}
	
	// The maker's name is the middle part of the package name.
	public void gotoMoreGame() {
		String pkg = getPackageName();
		// For com.solriria.bubblebubble2new2 this takes the text between the first and last dots,
		// giving solriria.
		String maker = pkg.substring(pkg.indexOf('.') + 1, pkg.lastIndexOf('.'));
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + maker)));
	}
}
