/*
 * Holds one message record with an id, a new flag, a type, a post time, a title id and a title,
 * through plain getters and setters and with no parsing.
 */
package com.smart.entity;

public class ReadMessage{
	
	public void  Messge(){
		id = -1;
		ifnew = -1;
		type = -1;
		posttime = -1;
		titleid = -1;
		title = "";
	}
	
	private int id;
	
	private int ifnew;
	
	private int type;
	
	private long posttime;

	
	public int getIfnew() {
		return ifnew;
	}

	public void setIfnew(int ifnew) {
		this.ifnew = ifnew;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getTitleid() {
		return titleid;
	}
	
	public void setTitleid(int titleid) {
		this.titleid = titleid;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Declared after the accessors that use them, which Java allows; with no assignment they start
	 * at 0 and null.
	 */
	private int titleid;
	
	private String title;
	
    public void setId(int id){
		this.id = id;
	}
	
	public void setPosttime(long posttime){
		this.posttime = posttime;
	}
	
	public int getId(){
		return id;
	}
	
	public long getPosttime(){
		return posttime;
	}

}
