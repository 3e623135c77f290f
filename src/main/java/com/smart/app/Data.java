/*
 * Keeps one process-wide string, empty until set, behind static accessors.
 */
package com.smart.app;

public class Data {

	private static String baoliao = "";

	public static String getBaoliao() {
		return baoliao;
	}

	public static void setBaoliao(String baoliao) {
		Data.baoliao = baoliao;
	}

}
