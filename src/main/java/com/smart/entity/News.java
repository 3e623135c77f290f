package com.smart.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * News item parsed from JSON by NewsList.parse. Fields start at 0 or an empty string, so an item
 * that lacks an optional key reads as zero or empty rather than null.
 */
public class News extends Base implements Serializable {

    private static final long serialVersionUID = 1714565393224897638L;

	private Integer   id              = 0;

	private String    title           = "";

	private String    description     = "";
	
	private Integer   hits            = 0;

	/**
	 * Filled only through addImageUrl. It starts empty, so an item without pictures gives an empty
	 * list rather than null.
	 */
	private List<String>  imgurl      = new ArrayList<String>();

	private Integer   commentCount    = 0;

	private long      posttime        = 0;
	
	/**
	 * NewsList.parse sets this from both "ifVote" and "ifvote". The lowercase key is read last, so
	 * it wins when both are present.
	 */
	private int       ifVote          = 0;
	private String    fname = "";
	
	/**
	 * Has no initializer, so it stays null unless a "vodid" string is parsed.
	 */
	private String    vodid;
	
	/**
	 * 中继地址
	 */
	private String jumpurl = "";
	
	/**
	 * 图文直播的地址
	 */
	private String iframeurl = "";
	
	/**
	 * 是否是图文直播
	 */
	private int ifimglive = 0;
	
	/**
	 * 是否是高清直播
	 */
	private int ifhdlive = 0;
		
	
	/**
	 * @return the jumpurl
	 */
	public String getJumpurl() {
		return jumpurl;
	}

	/**
	 * @param jumpurl the jumpurl to set
	 */
	public void setJumpurl(String jumpurl) {
		this.jumpurl = jumpurl;
	}
	
	/**
	 * @return the iframeurl
	 */
	public String getIframeurl() {
		return iframeurl;
	}

	/**
	 * @param iframeurl the iframeurl to set
	 */
	public void setIframeurl(String iframeurl) {
		this.iframeurl = iframeurl;
	}

	/**
	 * @return the ifimglive
	 */
	public int getIfimglive() {
		return ifimglive;
	}

	/**
	 * @param ifimglive the ifimglive to set
	 */
	public void setIfimglive(int ifimglive) {
		this.ifimglive = ifimglive;
	}

	/**
	 * @return the ifhdlive
	 */
	public int getIfhdlive() {
		return ifhdlive;
	}

	/**
	 * @param ifhdlive the ifhdlive to set
	 */
	public void setIfhdlive(int ifhdlive) {
		this.ifhdlive = ifhdlive;
	}

	public String getFname() {
		return fname;
	}
	
	public void setFname(String fname) {
		this.fname = fname;
	}

	/**
	 * 获取新闻ID
	 * 
	 * @return 新闻ID
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * 设置新闻ID
	 * 
	 * @param id
	 *            新闻ID
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 获取新闻标题
	 * 
	 * @return 新闻标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置新闻标题
	 * 
	 * @param title
	 *            新闻标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取新闻摘要
	 * 
	 * @return 新闻摘要
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 设置新闻摘要
	 * 
	 * @param description
	 *            新闻摘要
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 获取新闻点击数
	 * 
	 * @return 新闻点击数
	 */
	public Integer getHits() {
		return hits;
	}

	/**
	 * 设置新闻点击数
	 * 
	 * @param hits
	 *            新闻点击数
	 */
	public void setHits(Integer hits) {
		this.hits = hits;
	}

	public void addImageUrl(String imageurl) {
		imgurl.add(imageurl);
	}

	public void clearImageUrl() {
		imgurl.clear();
	}

	/**
	 * Returns the backing list itself. Changes made through it change this item's images.
	 */
	public List<String> getImageurls() {
		return imgurl;
	}

	/**
	 * 获取新闻评论数
	 * 
	 * @return 新闻评论数
	 */
	public Integer getCommentCount() {
		return commentCount;
	}

	/**
	 * 设置新闻评论数
	 * 
	 * @param commentCount
	 *            新闻评论数
	 */
	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public long getPosttime() {
		return posttime;
	}

	public void setPosttime(long posttime) {
		this.posttime = posttime;
	}

	public String getVodid() {
		return vodid;
	}

	public void setVodid(String vodid) {
		this.vodid = vodid;
	}

	public int getIfVote() {
		return ifVote;
	}

	public void setIfVote(int ifVote) {
		this.ifVote = ifVote;
	}


}
