package com.smart.entity;

import org.json.JSONObject;

/**
 * Strings default to empty and sex defaults to -1, so fields that parse never sets keep
 * recognisable defaults.
 */
public class User extends Base{

    private static final long serialVersionUID = 8420864267678962709L;

	private Integer   uid        = 0;

	private String    name       = "";
	
	private String    email      = "";
	
	private String    password   = "";

	private String    nickname   = "";
	
	private String    referee    = "";
	
	private String    icon       = "";
	
	private String    bday       = "";
	
	private String    introduce  = "";
	
	private int       sex        = -1;
	
	
	/**
	 * @return the uid
	 */
	public Integer getUid() {
		return uid;
	}

	/**
	 * @param uid the uid to set
	 */
	public void setUid(Integer uid) {
		this.uid = uid;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @return the sex
	 */
	public int getSex() {
		return sex;
	}

	/**
	 * @param sex the sex to set
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * @return the referee
	 */
	public String getReferee() {
		return referee;
	}

	/**
	 * @param referee the referee to set
	 */
	public void setReferee(String referee) {
		this.referee = referee;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @return the bday
	 */
	public String getBday() {
		return bday;
	}

	/**
	 * @param bday the bday to set
	 */
	public void setBday(String bday) {
		this.bday = bday;
	}

	/**
	 * @return the introduce
	 */
	public String getIntroduce() {
		return introduce;
	}

	/**
	 * @param introduce the introduce to set
	 */
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	/**
	 * Returns an empty default User for null input. It returns null if the "user" object or any
	 * listed key is missing or mistyped, so callers must handle both outcomes. The password is
	 * never filled from JSON.
	 */
	public static User parse(JSONObject obj)
	{
		User user = new User();
		if (obj != null)
		{
			try {
				JSONObject jsdata = obj.getJSONObject("user");
				if (jsdata != null)
				{
					user.setUid(jsdata.getInt("id"));
					user.setEmail(jsdata.getString("email"));
					user.setIcon(jsdata.getString("icon"));
					user.setSex(jsdata.getInt("sex"));
					user.setBday(jsdata.getString("bday"));
					user.setName(jsdata.getString("name"));
					// The JSON key names differ from the field names: "truename" fills the
					// nickname and "question" fills the referee.
					user.setNickname(jsdata.getString("truename"));
					user.setIntroduce(jsdata.getString("introduce"));
					user.setReferee(jsdata.getString("question"));
				}
			} catch (Exception e) {
				user = null;
			}
		}
		return user;
	}
}
