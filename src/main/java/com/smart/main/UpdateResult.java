package com.smart.main;

import org.json.JSONObject;

public class UpdateResult {
	private Integer status;
	private Integer version;
	private String msg;
	private String apkurl;
	public UpdateResult(){
		status = 0;
		version = 1;
		msg = "";
		apkurl = "";
	}
	
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getVersion() {
		return version;
	}
	public void setVersion(Integer versioncode) {
		this.version = versioncode;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getApkurl() {
		return apkurl;
	}
	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}
	
	public static UpdateResult parse(JSONObject obj){
		UpdateResult result = new UpdateResult();
		if(obj != null){
			try{
				result.setStatus(obj.getInt("status"));
				if(obj.has("version")){
					result.setVersion(obj.getInt("version"));
				}
				
				if(obj.has("msg")){
					result.setMsg(obj.getString("msg"));
				}
				
				if(result.getStatus() == 1){
					result.setApkurl(obj.getString("apkurl"));
				}				
				
			}catch(Exception e){
				
			}
		}	
		return result;
	}
}
