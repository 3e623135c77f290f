package com.smart.player;

/**
 * 消息命令
 */
public class PlayerMsg {

	/** 显示控制条 */
	public static final Integer PLAYER_SHOW_CTROLBAR = 1;
	/** 实时更新信息*/
	public static final Integer PLAYER_UPDATE_INFO  = 2;
	/** 缓冲区进度 */
	public static final Integer PLAYER_BUFFER_PROGRESS = 3;
	/** 不再显示手势控制界面 */
	public static final Integer PLAYER_HIDE_GESTRUE = 4;
}
