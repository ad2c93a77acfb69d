/*
 * Holds the game's settings and progress in one shared object that the rest of the game reads and
 * writes through getters and setters. On the first getInstance call, importData loads saved values
 * from the activity's preferences; if no saved version is found, initOptions sets defaults and
 * saves them with export. Only sound, BGM, stage, score, high score, hero-open count and the three
 * per-hero arrays are saved. All other fields live only in memory and start again from their
 * initial values each time the object is created. Setters change memory only, so callers must call
 * export or exportEx to make a change last.
 */
package com.solriria.logic;

import android.content.SharedPreferences;

import com.solriria.bubblebubble2new2.BubbleBubble2Activity;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class UserOptions {
	public static final String _DEF_USEROPTION_VER = "_VER_USERTION_1_0_";

	public static UserOptions INSTANCE = null;

	boolean m_sound;
	boolean m_bgm;
	boolean m_bGameStop;
	boolean m_bItem;
	int m_stage;
	int m_stageOpen;
	int m_score;
	int m_highScore;
	int m_heroOpen;
	int m_heroNum;
	int m_point;
	int m_gameType;
	/**
	 * Default tilt of 52. importData does not load this value, so it stays 52 after a restart
	 * unless SetTilt changes it.
	 */
	int m_tilt = 52;
	int m_stagePage;
	boolean delBanner;
	int winWidth;
	int winHeight;
	/**
	 * Per-hero arrays have 6 slots, indexed 0 to 5. A hero index outside that range throws
	 * ArrayIndexOutOfBoundsException in every getter and setter that uses it.
	 */
	int[] m_heroLv = new int[6];
	int[] m_heroSel = new int[6];
	int[] m_heroEx = new int[6];
	int[] m_heroHighScore = new int[6];
	/**
	 * Stage-clear flags for indexes 0 to 81. They are never saved, so they are all false again
	 * each time the object is created.
	 */
	boolean[] m_bClearStage = new boolean[82];

	/** 取得例項 */
	public static UserOptions getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new UserOptions();
			// Defaults are applied only when importData finds no saved version. Loaded data is not
			// merged with defaults.
			if (!INSTANCE.importData()) {
				INSTANCE.initOptions();
			}
		}
		return INSTANCE;
	}

	public boolean isDelBanner() {
		return delBanner;
	}

	public void setDelBanner(boolean delBanner) {
		this.delBanner = delBanner;
	}

	public int getWinWidth() {
		return winWidth;
	}

	public void setWinWidth(int winWidth) {
		this.winWidth = winWidth;
	}

	public int getWinHeight() {
		return winHeight;
	}

	public void setWinHeight(int winHeight) {
		this.winHeight = winHeight;
	}

	public CGSize getWinSize() {
		// Built from the stored width and height, so it is 0 by 0 until setWinWidth and
		// setWinHeight have been called.
		return CGSize.make(winWidth, winHeight);
	}

	/**
	 * Resets the listed flags and counters, but leaves m_stage, m_score and the hero arrays as
	 * they are. export then saves those current values too. On first run they are still zero.
	 */
	public void initOptions() {
		m_sound = true;
		m_bgm = true;
		m_bGameStop = false;
		m_bItem = false;
		m_heroNum = 0;
		m_heroOpen = 0;
		m_highScore = 0;
		m_stageOpen = 0;
		m_stagePage = 0;
		m_gameType = 0;
		m_tilt = 52;
		export();
	}

	public boolean importData() {
		BubbleBubble2Activity ac = (BubbleBubble2Activity) CCDirector.sharedDirector().getActivity();
		// The version is read under the literal key "_DEF_USEROPTION_VER", the same key that
		// export and exportEx write as 1. Any value above zero counts as saved data.
		int ver = ac.loadInt("_DEF_USEROPTION_VER");
		if (ver > 0) {
			m_sound = ac.loadBoolean( "m_sound" );
			m_bgm = ac.loadBoolean( "m_bgm" );
			m_stage = ac.loadInt( "m_stage" );
			m_score = ac.loadInt( "m_score" );
			m_highScore = ac.loadInt( "m_highScore" );
			m_heroOpen = ac.loadInt( "m_heroOpen" );
			// Reads the three per-hero values for each of the 6 heroes, using keys built with the
			// hero index, such as m_heroLv_3.
			for (int i = 0; i < 6; i++) {
				String exStr = "m_heroEx_" + i;
				String lvStr = "m_heroLv_" + i;
				String scoreStr = "m_heroHighScore_" + i;
				m_heroEx[i] = ac.loadInt(exStr);
				m_heroLv[i] = ac.loadInt(lvStr);
				m_heroHighScore[i] = ac.loadInt(scoreStr);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes the version key and every saved field in one editor. The keys must match the ones
	 * importData reads, or a saved value comes back as whatever loadInt gives for a missing key.
	 */
	public void export() {

		BubbleBubble2Activity ac = (BubbleBubble2Activity) CCDirector.sharedDirector().getActivity();
		SharedPreferences sp = ac.getSharedPreferences();
		SharedPreferences.Editor et = sp.edit();

		et.putInt( "_DEF_USEROPTION_VER", 1 );
		et.putBoolean( "m_sound", this.m_sound );
		et.putBoolean( "m_bgm", this.m_bgm );
		et.putInt( "m_stage", this.m_stage );
		et.putInt( "m_score", this.m_score );
		et.putInt( "m_highScore", this.m_highScore );
		et.putInt( "m_heroOpen", this.m_heroOpen );

		for (int i = 0; i < 6; i++) {
			String lvStr = "m_heroLv_" + i;
			String scoreStr = "m_heroHighScore_" + i;
			String exStr = "m_heroEx_" + i;
			et.putInt(lvStr, this.m_heroLv[i]);
			et.putInt(scoreStr, this.m_heroHighScore[i]);
			et.putInt(exStr, this.m_heroEx[i]);
		}

		// commit writes the preferences synchronously before returning.
		et.commit();

	}

	/**
	 * Saves only the version key and the six hero experience values. Other saved fields keep
	 * whatever was last written.
	 */
	public void exportEx() {

		BubbleBubble2Activity ac = (BubbleBubble2Activity) CCDirector.sharedDirector().getActivity();
		SharedPreferences sp = ac.getSharedPreferences();
		SharedPreferences.Editor et = sp.edit();

		et.putInt( "_DEF_USEROPTION_VER", 1 );

		for (int i = 0; i < 6; i++) {
			String exStr = "m_heroEx_" + i;
			et.putInt(exStr, this.m_heroEx[i]);
		}

		et.commit();

	}

	/**
	 * Copies each hero's level into the selection array, so after this call GetHeroSel(i) returns
	 * the same value as GetHeroLv(i) until SetHeroSel changes it.
	 */
	public void setSelHeroLast() {
		for (int i = 0; i < 6; i++) {
			this.m_heroSel[i] = this.m_heroLv[i];
		}
	}

	/**
	 * The selection array is never saved or loaded. It holds only what setSelHeroLast or this
	 * setter put there since the object was created.
	 */
	public void SetHeroSel(int idx, int id) {
		this.m_heroSel[idx] = id;
	}

	public int GetHeroSel(int idx) {
		return this.m_heroSel[idx];
	}

	public int GetHeroLv(int idx) {
		return this.m_heroLv[idx];
	}

	public int GetHeroEx(int idx) {
		return this.m_heroEx[idx];
	}

	public int GetHeroScore(int idx) {
		return this.m_heroHighScore[idx];
	}

	public int GetTilt() {
		return this.m_tilt;
	}

	public void SetClearStage(int idx) {
		// Marks a stage as cleared in memory only. An index outside 0 to 81 throws.
		this.m_bClearStage[idx] = true;
	}

	public boolean GetClearStage(int idx) {
		return this.m_bClearStage[idx];
	}

	public int GetGameType() {
		return this.m_gameType;
	}

	public void SetTilt(int nTilt) {
		this.m_tilt = nTilt;
	}

	public void SetGameType(int nType) {
		this.m_gameType = nType;
	}

	public boolean GetItem() {
		return this.m_bItem;
	}

	public void SetItem(boolean nType) {
		this.m_bItem = nType;
	}

	public boolean GetSound() {
		return this.m_sound;
	}

	public void SetSound(boolean bSound) {
		this.m_sound = bSound;
	}

	public boolean GetBGM() {
		return this.m_bgm;
	}

	public void SetBGM(boolean bBGM) {
		this.m_bgm = bBGM;
	}

	public void SetHighScore(int nHighScore) {
		this.m_highScore = nHighScore;
	}

	public void SetScore(int nScore) {
		this.m_score = nScore;
	}

	public int GetScore() {
		return this.m_score;
	}

	public void SetStage(int nStage) {
		this.m_stage = nStage;
	}

	public void SetStageOpen(int nStage) {
		this.m_stageOpen = nStage;
	}

	public void SetStagePage(int nStage) {
		this.m_stagePage = nStage;
	}

	public void SetPoint(int nPoint) {
		this.m_point = nPoint;
	}

	public void SetGameStop(boolean bStop) {
		this.m_bGameStop = bStop;
	}

	public int GetHighScore() {
		return this.m_highScore;
	}

	public int GetHeroNum() {
		return this.m_heroNum;
	}

	public int GetStage() {
		return this.m_stage;
	}

	public int GetStageOpen() {
		return this.m_stageOpen;
	}

	public int GetPoint() {
		return this.m_point;
	}

	public boolean GetGameStop() {
		return this.m_bGameStop;
	}

	public int GetStagePage() {
		return this.m_stagePage;
	}

	public void SetHeroEx(int type, int n) {
		this.m_heroEx[type] = n;
	}

	public void SetHeroLv(int type, int n) {
		this.m_heroLv[type] = n;
	}

	public void SetHeroScore(int type, int n) {
		this.m_heroHighScore[type] = n;
	}

	public int GetHeroOpen() {
		return this.m_heroOpen;
	}

	public void SetHeroOpen(int nOpen) {
		this.m_heroOpen = nOpen;
	}

	public void SetHeroNum(int nHeroNum) {
		this.m_heroNum = nHeroNum;
	}
	
	/**
	 * This flag and the two below are not written by export, so they start as false on each new
	 * object.
	 */
	boolean m_bTutorialYN;
	public boolean isM_bTutorialYN() {
		return m_bTutorialYN;
	}

	public void setM_bTutorialYN(boolean m_bTutorialYN) {
		this.m_bTutorialYN = m_bTutorialYN;
	}
	
	boolean showedMenuFullBanner;
	public boolean isShowedMenuFullBanner() {
		return showedMenuFullBanner;
	}

	public void setShowedMenuFullBanner(boolean showedMenuFullBanner) {
		this.showedMenuFullBanner = showedMenuFullBanner;
	}
	
	boolean gameOver;
	public boolean isGameOver() {
		return gameOver;
	}

	public void setGameOver(boolean gameOver) {
		this.gameOver = gameOver;
	}
	
}
