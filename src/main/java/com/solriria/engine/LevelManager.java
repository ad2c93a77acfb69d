package com.solriria.engine;

/**
 * Experience each hero type needs to leave a level; level 2 is the top.
 */
public class LevelManager {
	
	public final static LevelManager INSTANCE = new LevelManager();
	
	public static LevelManager getInstance() {
		return INSTANCE;
	}
	
	// [hero type][level]
	final static int[][] MAX_EX = {
		{ 100, 300, 300 },
		{ 150, 400, 400 },
		{ 200, 500, 500 },
		{ 250, 600, 600 },
		{ 300, 700, 700 },
		{ 350, 800, 800 },
	};
	
	public int getMaxEx(int heroType, int lv) {
		// heroType must be 0 to 5 and lv 0 to 2, or the array index throws.
		return MAX_EX[heroType][lv];
	}
}
