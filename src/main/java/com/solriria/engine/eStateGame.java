/*
 * Integer codes for the whole-game state, stored in gameManager.m_gameState through setGameState;
 * gameManager itself checks only eGamePlaying, to let clickScreen pass on scroll input.
 */
package com.solriria.engine;

public class eStateGame{
    
	// State
	public static final int eGamePlaying = 0;
	public static final int eGameUpgrade = 1;
	public static final int eGamePause = 2;
	public static final int eGameOver = 3;
	public static final int eGameGameOver = 4;
	public static final int eGameRetryOrNot = 5;
	public static final int eGameLoading = 6;
	public static final int eGameExitPopup = 7;
	public static final int eGameStageClear = 8;
	public static final int eGameStageFadeOut = 9;
	public static final int eGameStageFadeIn = 10;
	public static final int eGameWin = 11;
}
