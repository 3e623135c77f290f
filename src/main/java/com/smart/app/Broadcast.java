/*
 * Shared broadcast action names for game download progress, end, pause and start events.
 */
package com.smart.app;

public class Broadcast {

	public static final String GAME_UPDATA_PROGRESS = "game.updata.progress";
	public static final String GAME_UPDATA_OVER = "game.updata.over";
	public static final String GAME_UPDATA_PAUSE = "game.updata.pause";
	public static final String GAME_DOWN="game_down";
}
