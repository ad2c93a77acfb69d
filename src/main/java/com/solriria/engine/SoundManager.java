/*
 * Plays short sound effects and looping background music through one shared instance, each gated
 * by the sound or BGM switch in UserOptions. loadResource must run first: it builds the SoundPool
 * and fills SndBuff with the pool's sample IDs, which playSound then looks up by constant index.
 * playBGM replaces any running MediaPlayer with a new looping one and records the track so
 * playBackUpBGM can start it again.
 */
package com.solriria.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.solriria.bubblebubble2new2.R;
import com.solriria.logic.UserOptions;

import org.cocos2d.nodes.CCDirector;

public class SoundManager {
    
	public final static SoundManager INSTANCE = new SoundManager(); 
	public static SoundManager getInstance() {
        return INSTANCE;
    }
	
	// static 변수
	public final static int eSound_Click = 0;
	/**
	 * Each constant is an index into SndBuff, not a resource ID; the values 0 to 12 fit in its
	 * twenty slots.
	 */
	public final static int sound_bubble = 1;
	public final static int sound_bubblefire = 2;
	public final static int sound_bubleexplosion = 3;
	public final static int sound_change = 4;
	public final static int sound_damaged = 5;
	public final static int sound_die = 6;
	public final static int sound_getitem = 7;
	public final static int sound_gotointro = 8;
	public final static int sound_gotosea = 9;
	public final static int sound_herodie = 10;
	public final static int sound_removeenermy = 11;
	public final static int sound_kill = 12;
	
	// 마니저에서만 접근하도록
	private SoundPool SndPool;
	private MediaPlayer Music;
	private int[] SndBuff; 
	/**
	 * Holds a raw resource ID, not one of the index constants above; it is static and only updated
	 * when BGM is enabled.
	 */
	public static int m_lastPlayedBGM = R.raw.bgm_intro;
	
	public SoundManager() {
		SndPool = null;
		Music = null;
		SndBuff = new int[20];
    }
	
	// 로딩작업
	public void loadResource() {
		Context mContext = CCDirector.sharedDirector().getActivity();
		
		// At most five effects sound at once; the pool exists only after this call, so effects can
		// play only once it has run.
		SndPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	    SndBuff[eSound_Click] = SndPool.load(mContext, R.raw.sound_click, 0);
	    SndBuff[sound_bubble] = SndPool.load(mContext, R.raw.sound_bubble, 0);
	    SndBuff[sound_bubblefire] = SndPool.load(mContext, R.raw.sound_bubblefire, 0);
	    SndBuff[sound_bubleexplosion] = SndPool.load(mContext, R.raw.sound_bubleexplosion, 0);
	    SndBuff[sound_change] = SndPool.load(mContext, R.raw.sound_change, 0);
	    SndBuff[sound_damaged] = SndPool.load(mContext, R.raw.sound_damaged, 0);
	    SndBuff[sound_die] = SndPool.load(mContext, R.raw.sound_die, 0);
	    SndBuff[sound_getitem] = SndPool.load(mContext, R.raw.sound_getitem, 0);
	    SndBuff[sound_gotointro] = SndPool.load(mContext, R.raw.sound_gotointro, 0);
	    SndBuff[sound_gotosea] = SndPool.load(mContext, R.raw.sound_gotosea, 0);
	    SndBuff[sound_herodie] = SndPool.load(mContext, R.raw.sound_herodie, 0);
	    SndBuff[sound_removeenermy] = SndPool.load(mContext, R.raw.sound_removeenermy, 0);
	    SndBuff[sound_kill] = SndPool.load(mContext, R.raw.sound_kill, 0);
	}
	
	public void playSound(final int index) {
		if(UserOptions.getInstance().GetSound() == true) {
			// Full volume on both channels, priority 0, no looping (0), normal playback rate (1f).
			SndPool.play(SndBuff[index], 1.0f, 1.0f, 0, 0, 1f);
		}
    }
    
	public void playBGM(final int index) {
		if(UserOptions.getInstance().GetBGM() == true) {
			m_lastPlayedBGM = index;
			Context mContext = CCDirector.sharedDirector().getActivity();
			// The earlier player is stopped first, so two tracks never play at once.
			stopBGM();
			Music = MediaPlayer.create(mContext, index);
			Music.setLooping(true);
			Music.start();
		}
	}
	
	public void playBackUpBGM() {
		// Replays the track last recorded by playBGM, which still checks the BGM switch.
		if(m_lastPlayedBGM >= 0) {
			playBGM(m_lastPlayedBGM);
		}
	}
	
	public void stopBGM() {
        if(Music != null) {
	        Music.stop();
	        // Releasing frees the player, and nulling it makes later calls here do nothing.
	        Music.release();
	        Music = null;
        }
    }
}
