/*
 * Parses a JSON reply holding a status, an optional "msg" and, when status is 1, a nested "user"
 * object whose id and name are copied into the owned User.
 */
package com.smart.entity;

import org.json.JSONObject;

public class UserResult extends Base {

    private static final long serialVersionUID = -9120303366371209303L;

	private Integer status = 0;

	private String  msg    = "";

	/**
	 * Created up front so parse can set fields through getUser() without a null check. With no
	 * setter, getUser never returns null.
	 */
	private User  user = new User(); 
	
	
	/**
	 * @return the status
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public User getUser() {
		return user;
	}

	public static UserResult parse(JSONObject obj)
	{
		UserResult userreg = new UserResult();
		if (obj != null)
		{
			// Any exception is silently dropped, and status, msg and user keep whatever was set
			// before the failure.
			try {
				userreg.setStatus(obj.getInt("status"));
				if (obj.has("msg"))
				{
					userreg.setMsg(obj.getString("msg"));
				}
				if (userreg.getStatus() == 1)
				{
					JSONObject jsdata = obj.getJSONObject("user");
					if (jsdata != null)
					{
						userreg.getUser().setUid(jsdata.getInt("id"));
						userreg.getUser().setName(jsdata.getString("name"));	
					}
				}
			}catch(Exception e)
			{
				
			}
		}
		return userreg;
	}

}
