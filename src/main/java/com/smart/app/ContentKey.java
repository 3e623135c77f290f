/*
 * Shared constants: length bounds for nickname, username and password input, and the field names
 * used when posting form values such as account details and submitted content.
 */
package com.smart.app;

public class ContentKey {

	public static final int NICKNAME_MIN_LENGTH = 2;
	public static final int NICKNAME_MAX_LENGTH = 10;

	public static final int USERNAME_MIN_LENGTH = 2;
	public static final int USERNAME_MAX_LENGTH = 11;

	public static final int PASSWORD_MIN_LENGTH = 6;
	public static final int PASSWORD_MAX_LENGTH = 16;

	public static final String POST_USERNAME = "username";
	public static final String POST_PASSWORD = "password";
	public static final String POST_TRUENAME = "truename";
	public static final String POST_EMAIL = "email";
	public static final String POST_SEX = "sex";

	public static final String POST_CONTENT = "content";
	public static final String POST_TYPE = "type";
	public static final String POST_REFERCE = "question";

	public static final String POST_IDENTIFIER = "Identifier";

}
