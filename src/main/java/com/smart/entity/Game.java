/*
 * Plain data holder for one downloadable game as read from the gameinfo table, plus two fields
 * kept only in memory: a download status and a progress value. The status constants form the
 * ordered range 0..4, which the list adapter uses directly as array indexes. Adding or reordering
 * a state therefore means changing the adapter's label and background arrays too.
 */
package com.smart.entity;

public class Game {
	
	public static final int GAME_UNEXIST=0;
	public static final int GAME_DOWNING=1;
	public static final int GAME_DOWN_PAUSE=2;
	public static final int GAME_DOWN_OK=3;
	public static final int GAME_EXIST=4;
	
	private int gameid;
	private String gamename;
	private int gamestar;
	/**
	 * Size in kilobytes; the adapter shows values of 1024 and above in megabytes.
	 */
	private int gamesize;
	private long gamedownnumber;
	private String gamejointime;
	private String gameicon;
	/**
	 * Full download URL; the adapter strips its base URL from it to get the local APK file name.
	 */
	private String gamedownurl;
	private String gamedes;
	private String gamepackagename;
	/**
	 * Current download status, one of the GAME_* constants; it is not read from the database, so
	 * every Game built by GameDB starts at GAME_UNEXIST.
	 */
	private int statu=0;
	/**
	 * Download progress, held in memory only, like statu.
	 */
	private int progress;
	
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public String getGamepackagename() {
		return gamepackagename;
	}
	public void setGamepackagename(String gamepackagename) {
		this.gamepackagename = gamepackagename;
	}
	
	/**
	 * Takes the stored columns in table order; statu is set to GAME_UNEXIST explicitly and
	 * progress stays 0.
	 */
	public Game(int gameid,String gamename,int gamestar,int gamesize,long gamedownnumber,
			String gamejointime,String gameicon,String gamedownurl,String gamedes,String gamepackagename)
	{
		this.gameid=gameid;
		this.gamename=gamename;
		this.gamestar=gamestar;
		this.gamesize=gamesize;
		this.gamedownnumber=gamedownnumber;
		this.gamejointime=gamejointime;
		this.gameicon=gameicon;
		this.gamedownurl=gamedownurl;
		this.gamedes=gamedes;
		this.gamepackagename=gamepackagename;
		statu=GAME_UNEXIST;
	}
	public int getStatu() {
		return statu;
	}
	public void setStatu(int statu) {
		this.statu = statu;
	}
	public int getGameid() {
		return gameid;
	}
	public void setGameid(int gameid) {
		this.gameid = gameid;
	}
	public String getGamename() {
		return gamename;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	public int getGamestar() {
		return gamestar;
	}
	public void setGamestar(int gamestar) {
		this.gamestar = gamestar;
	}
	public int getGamesize() {
		return gamesize;
	}
	public void setGamesize(int gamesize) {
		this.gamesize = gamesize;
	}
	public long getGamedownnumber() {
		return gamedownnumber;
	}
	public void setGamedownnumber(long gamedownnumber) {
		this.gamedownnumber = gamedownnumber;
	}
	public String getGamejointime() {
		return gamejointime;
	}
	public void setGamejointime(String gamejointime) {
		this.gamejointime = gamejointime;
	}
	public String getGameicon() {
		return gameicon;
	}
	public void setGameicon(String gameicon) {
		this.gameicon = gameicon;
	}
	public String getGamedownurl() {
		return gamedownurl;
	}
	public void setGamedownurl(String gamedownurl) {
		this.gamedownurl = gamedownurl;
	}
	public String getGamedes() {
		return gamedes;
	}
	public void setGamedes(String gamedes) {
		this.gamedes = gamedes;
	}
	
	
}
