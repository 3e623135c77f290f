/*
 * Holds the broadcast action name sent after a successful automatic login.
 */
package com.smart.app;

public class BroadcastKey {

	/**
	 * 登陆广播action
	 */
	public static String LOGIN_ACTION = "login_action";

}
