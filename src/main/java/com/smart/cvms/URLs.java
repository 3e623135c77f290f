package com.smart.cvms;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class URLs implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable by builds whose field layout
	 * still matches, instead of relying on a computed value.
	 */
	private static final long serialVersionUID = 9071432655272594342L;
	private static final String URL_SPLITTER = "/";
	/**
	 * Every endpoint built from this base is plain concatenation, so the base must keep its
	 * trailing slash; SPLASH_IMAGE_URL becomes this base followed by startimgs.php.
	 */
	private static final String URL_API_HOST = "http://www.tvstation.example/do/myapi/";
	/**
	 * Scheme prefixes that formatURL tests for; the test is case-sensitive.
	 */
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	public static final String URL_API_PIC_PATH = "http://www.tvstation.example/upload_files/";
	/**
	 * HOST and URL_API_PATH split the same address as URL_API_HOST into host and path, so changing
	 * the server means editing all three.
	 */
	public static final String HOST = "www.tvstation.example";
	private static final String URL_API_PATH = "/do/myapi/";

	/**
	 * All these are constant expressions, so javac folds each concatenation into one literal and
	 * inlines it into calling classes; after changing a value, recompile the callers too.
	 */
	public static final String SPLASH_IMAGE_URL = URLs.URL_API_HOST
			+ "startimgs.php";
	// 主页
	public static final String TOP_PIC_URL = URLs.URL_API_HOST
			+ "index_top.php";
	public static final String EMERGENCY_GRID_URL = URLs.URL_API_HOST
			+ "index_contingencyb.php";
	/**
	 * EMERGENCY_FIRST_URL and URL_HOMEPAGE_DATA_GUNDONG point at the same script, as do
	 * TOP_PIC_URL and URL_HOMEPAGE_TOP.
	 */
	public static final String EMERGENCY_FIRST_URL = URLs.URL_API_HOST
			+ "index_contingency.php";
	/**
	 * This URL already holds a query, so further parameters must be joined with & rather than ?.
	 */
	public static final String LIVE_LIST_URL = URLs.URL_API_HOST
			+ "livelist1.php?newapi=1";
	public static final String MAIN_TOP_IMAGE = URLs.URL_API_HOST
			+ "vodimg.php";
	// 广播列表
	public static final String BROAD_LIST_URL = URLs.URL_API_HOST
			+ "radiolist.php";
	// 新闻中心
	public static final String NEWS_XWLIST = URLs.URL_API_HOST
			+ "xw_zxlist.php";
	
	// 上传宝料
	public static final String BAOLIAO_UPLOAD_URL = URLs.URL_API_HOST
			+ "upload.php";
	// 上传商品宝料
	public static final String SHOP_UPLOAD_URL = "http://mall.tvstation.example/mobile/index.php?act=login&op=indexs";
	// 轮播列表
	public static final String LUBBO_LIST_URL = URLs.URL_API_HOST
			+ "lunbolist.php?id=";
	//获取首页广告
	public static final String URL_HOMEPAGE_DATA = URLs.URL_API_HOST
			+ "index_gg.php";
	//首页滚动
	public static final String URL_HOMEPAGE_DATA_GUNDONG = URLs.URL_API_HOST
			+ "index_contingency.php";
	//首页上方轮播
	public static final String URL_HOMEPAGE_TOP = URLs.URL_API_HOST
			+ "index_top.php";
	// 首页后进入互动
	public static final String URL_HUDONG_BOTTOM = URLs.URL_API_HOST
			+ "waptpimg.php";
	//选区
	public static final String URL_XIANQU_DATA = URLs.URL_API_HOST
			+ "xianqu_list.php";

	// 获取新闻评论
	public static final String URL_NEWS_COMMENT_LIST = URLs.URL_API_HOST
					+ "conmmentlist.php";

	// 发布新闻评论
	public static final String URL_NEWS_COMMENT_SNED = URLs.URL_API_HOST
				+ "conmment.php";

	// 获取宝料评论
	public static final String URL_BAOLIAO_COMMENT_LIST = URLs.URL_API_HOST
				+ "blconmmentlist.php";
	// 发布宝料评论
	public static final String URL_BAOLIAO_COMMENT_SNED = URLs.URL_API_HOST
					+ "blconmment.php";
		
	// 发送好评
	public static final String HOST_GOOD_URL = URLs.URL_API_HOST
				+ "digg.php";
	/**
	 * Same script as HOST_GOOD_URL; VOD_COMMENT_SEND_URL and URL_NEWS_COMMENT_SNED likewise share
	 * one script, as do VOD_COMMENT_URL and URL_NEWS_COMMENT_LIST.
	 */
	public static final String URL_SNED_CLICK = URLs.URL_API_HOST
				+ "digg.php";
	// 发送宝料好评
	public static final String URL_SNED_BAOLIAO_CLICK = URLs.URL_API_HOST
					+ "baoliao_ding.php";
	
	// 点击与评论统计
	public static final String URL_CLICK_AND_COMMENT_COUNT = URLs.URL_API_HOST
					+ "commentnumber.php";
		
/************************************************用户****************************************************************************/
	
	// 用户注册接口
	public static final String USER_REG_URL = URLs.URL_API_HOST
			+ "reg.php";
	// 修改用户信息接口
	public static final String URL_USER_UPDATE = URLs.URL_API_HOST
			+ "memberinfo.php";	
	// 修改用户头像接口
		public static final String URL_USER_UPDATE_HEADIMAGE = URLs.URL_API_HOST
				+ "icon.php";	
	//用户接口
	public static final String USER_LOGIN_URL = URLs.URL_API_HOST
			+ "login.php";
	/**
	 * Carries a fixed lmid in its query, so extra parameters start with &.
	 */
	public static final String HOST_LIST_URL = URLs.URL_API_HOST
			+ "user.php?lmid=33";
	// 个人中心
	public static final String URL_USER_PERSONAL = URLs.URL_API_HOST
					+ "member.php";
	/**
	 * 分享中心
	 * 
	 */

	public static final String URL_SHOW_WANBAO = "http://epaper.news.example/shtml/index_zjkwb.shtml";
	/**
	 * These addresses are written out in full rather than built from URL_API_HOST, so moving the
	 * API base does not move them.
	 */
	public static final String URL_SHOW_RIBAO = "http://epaper.news.example/shtml/index_zjkrb.shtml";
	public static final String URL_SHOW_WAPURL = "http://www.tvstation.example/share/getwapurl.php?url=";
	public static final String URL_SHOW_PLAYER = "http://www.tvstation.example/share/showplay.php?aid=";
	public static final String URL_SHOW_PLAYER_NOT_TITLE = "http://www.tvstation.example/share/showcontent.php?aid=";
	/**
	 * Same script as URL_SHOW_PLAYER_NOT_TITLE, but the value is passed as id instead of aid.
	 */
	public static final String URL_SHOW_PLAYER_NOT_TITLE_NEW = "http://www.tvstation.example/share/showcontent.php?id=";
	public static final String URL_SHOW_ZT = "http://www.tvstation.example/share/special_bencandy_s.php?id=";
	public static final String URL_PLAYER = "http://www.tvstation.example/share/bencandy.php?aid=";
	public static final String URL_SHOW_MALLWAP = "http://mall.tvstation.example/share/";

	public static final String VOD_COL_URL = URLs.URL_API_HOST
			+ "vodlist.php";
	public static final String VOD_COL_URL_S = URLs.URL_API_HOST
			+ "vodlists.php";
		public static final String URL_LIVE_LIST = URLs.URL_API_HOST
				+ "playbill1.php";
		// 视频直播虚拟直播
		public static final String URL_LIVE_XUNI_LIST = URLs.URL_API_HOST
				+ "playbillxuyi.php";
		public static final String URL_PLAY_RECORD = URLs.URL_API_HOST
				+ "liveplay.php";
		// 直播界面分享内容
		public static final String URL_LIVE_SHARE = URLs.URL_API_HOST
				+ "live_fenx_url.php";
		// 发送消息
		public static final String URL_COMMENT_SEND = URLs.URL_API_HOST
				+ "live_conmment.php";
		// 实时评论消息列表
		public static final String URL_COMMENT_LIST = URLs.URL_API_HOST
				+ "live_conmmentlist.php";
		public static final String VOD_COL_COL_URL = URLs.URL_API_HOST
				+ "vodlm.php";
		public static final String VOD_COL_COL_URLS = URLs.URL_API_HOST
				+ "vodlms.php";
	// 视频点播
	public static final String VOD_VIDEO_URL = URLs.URL_API_HOST
			+ "vodhow.php?id=";
	/**
	 * Ends in an open id= so the id is appended as is; id 42 yields the base followed by
	 * vodhow_new.php?id=42.
	 */
	public static final String VOD_VIDEO_URL_NEW = URLs.URL_API_HOST
			+ "vodhow_new.php?id=";
	// 发送评论
	public static final String VOD_COMMENT_SEND_URL = URLs.URL_API_HOST
				+ "conmment.php";
	// 视频点播评论列表
	public static final String VOD_COMMENT_URL = URLs.URL_API_HOST
			+ "conmmentlist.php";
		public static final String VOD_BAOLIAO_URL = URLs.URL_API_HOST
				+ "baoliao_new.php";
		public static final String BAOLIAO_SETHIT = URLs.URL_API_HOST
				+ "baoliao_hits.php";
	// 新闻中心
	public static final String VOD_NEWS_COL_URL = URLs.URL_API_HOST
			+ "xwlm.php";
	// 新闻中心
	public static final String VOD_NEWS_URL = URLs.URL_API_HOST
			+ "xwlist.php";
	// 新闻搜索
		public static final String VOD_SEARCH_NEWS_URL = URLs.URL_API_HOST
				+ "search.php";
		/**
		 * Same script as VOD_SEARCH_NEWS_URL, with title= left open for the search text to be
		 * appended.
		 */
		public static final String VOD_SEARCH_NEWS_URL_MORE = URLs.URL_API_HOST
				+ "search.php?title=";
	// 专题
	public static final String VOD_SUBJECT_URL = URLs.URL_API_HOST
			+ "ztlist.php";
	// 专题下详情
	public static final String VOD_SUBJECT_DETAIL_URL = URLs.URL_API_HOST
			+ "ztlistshows.php";
	/**
	 * The script name differs from VOD_SUBJECT_DETAIL_URL by one trailing letter; swapping them
	 * calls the other endpoint.
	 */
	public static final String URL_ACTIVITY_CONTENT_LIST = URLs.URL_API_HOST
			+ "ztlistshow.php";
	public static final String VOD_SUBJECT_VOTE_URL = URLs.URL_API_HOST
			+ "vote.php";
	public static final String VOD_VOTE_URL = URLs.URL_API_HOST
			+ "waptplist_hd.php";
	public static final String VOD_VOTE_WAP_URL = "http://www.tvstation.example/share/showplayatc.php?id=";
	public static final String VOD_VOTE_PLAY_URL = "http://www.tvstation.example/share/showcontentatc.php?id=";
	// 版本更新地址
	public static final String UPDATE_CHECK_URL = URLs.URL_API_HOST
			+ "update.php";
	// 图片展示列表
	public static final String VOD_IMAGE_COL_URL = URLs.URL_API_HOST
			+ "imglm.php";
	public static final String VOD_IMAGE_DETAIL_URL = URLs.URL_API_HOST
			+ "imgcent.php";
	public static final String VOD_IMAGE_URL = URLs.URL_API_HOST
			+ "imglist.php";
	public static final String URL_SHOW_SHAKE = "http://www.tvstation.example/share/shake.php";
	public static final String URL_SHOW_PIC = "http://www.tvstation.example/share/showpic.php?aid=";
	// 用户消息 
	public static final String URL_USER_MSG = URLs.URL_API_HOST
			+ "pmlist.php";
	// 未读消息
	public static final String URL_USER_MSG_COUNT = URLs.URL_API_HOST
			+ "pmlistcount.php";
	// 显示消息WAP
	public static final String URL_USER_MSG_WAP = "http://www.tvstation.example/share/showplaypm.php?id=";
	public static final String URL_USER_MSG_READ = URLs.URL_API_HOST
			+ "pmread.php";
	/**
	 * Starts as an empty string, so getObjKey returns a non-null value until setObjKey is given
	 * null.
	 */
	private String objKey="";
	private int objId;
	/**
	 * objId and objType default to 0, so a new instance reports URL_OBJ_TYPE_OTHER.
	 */
	private int objType;
	public static final int URL_OBJ_TYPE_OTHER = 0;
	public static final int URL_OBJ_TYPE_NEWS = 1;
	public static final int URL_OBJ_TYPE_SOFTWARE = 2;
	public static final int URL_OBJ_TYPE_QUESTION = 3;
	public static final int URL_OBJ_TYPE_ZONE = 4;
	public static final int URL_OBJ_TYPE_BLOG = 5;
	public static final int URL_OBJ_TYPE_TWEET = 6;
	public static final int URL_OBJ_TYPE_QUESTION_TAG = 7;

	public URLs() {

	}



	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getObjKey() {
		return objKey;
	}

	public void setObjKey(String objKey) {
		this.objKey = objKey;
	}

	public int getObjType() {
		return objType;
	}

	/**
	 * Stores any int; nothing checks it against the URL_OBJ_TYPE_ codes.
	 */
	public void setObjType(int objType) {
		this.objType = objType;
	}

	/**
	 * Returns the text after the first occurrence of url_type, up to the next slash, as a String.
	 * Example: path h/news/123/x with url_type news/ gives 123/x, then 123; with no later slash
	 * the whole rest is returned.
	 */
	private static final String parseObjId(String path, String url_type) {
		String ret;
		// When url_type is absent, indexOf returns -1 and the cut starts at url_type.length() - 1;
		// a path shorter than that throws StringIndexOutOfBoundsException.
		int p = path.indexOf(url_type) + url_type.length();
		String str = path.substring(p);
		if (str.contains(URL_SPLITTER)) {
			ret = str.split(URL_SPLITTER)[0];
		} else {
			ret = str;
		}
		return ret;
	}

	/**
	 * Works like parseObjId but on the percent-decoded path, and stops at the first ? instead of a
	 * slash. Example: h/tag/a%20b?x=1 with url_type tag/ decodes to h/tag/a b?x=1 and returns a b.
	 * URLDecoder also turns + into a space.
	 */
	private static final String parseObjKey(String path, String url_type) {
		String ret;
		String s = URLDecoder.decode(path);
		int p = s.indexOf(url_type) + url_type.length();
		String str = s.substring(p);
		if (str.contains("?")) {
			// The ? is escaped because split takes a regular expression, where a bare ? is a
			// quantifier.
			ret = str.split("\\?")[0];
		} else {
			ret = str;
		}
		return ret;
	}

	private static final String formatURL(String path) {
		if (!path.startsWith(URLs.HTTP) && !path.startsWith(URLs.HTTPS)) {
			path = URLs.HTTP + URLEncoder.encode(path);
		}
		return path;
	}
}
