/*
 * Wraps every call the app makes to one HTTP JSON service. Each public method builds a URL or a
 * form body and sends it through http_get or _post, then hands the text to
 * StringUtils.toJSONObject and an entity parse method and returns the parsed object. Both senders
 * attach the shared cookie from getCookie and a cached User-Agent from getUserAgent, and they
 * build a fresh HttpClient for each attempt. They make at most two attempts with a one-second
 * pause between them, and they strip control characters from the body. _post is where cookies from
 * a reply are saved, and most public methods print failures and return null, false or -1 instead
 * of throwing.
 */
package com.smart.cvms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.smart.app.AppException;
import com.smart.app.MyApplication;
import com.smart.entity.BaoLiaoList;
import com.smart.entity.ColList;
import com.smart.entity.CommentList;
import com.smart.entity.EmergencyFirst;
import com.smart.entity.HostList;
import com.smart.entity.ImageNewsContent;
import com.smart.entity.ImageNewsList;
import com.smart.entity.LiveList;
import com.smart.entity.LiveProgramList;
import com.smart.entity.LunboProgramList;
import com.smart.entity.MessageList;
import com.smart.entity.NewsList;
import com.smart.entity.Result;
import com.smart.entity.SplashUrl;
import com.smart.entity.TopPicList;
import com.smart.entity.User;
import com.smart.entity.UserResult;
import com.smart.main.UpdateResult;
import com.smart.tools.CommonUtil;
import com.smart.tools.HLog;
import com.smart.tools.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {
	/**
	 * Charset used for client content, for POST bodies and for URL-encoding of search text.
	 */
	public final static String UTF_8 = "UTF-8";
	 public final static String ASC = "ascend";
	    public final static String DESC = "descend";

	/**
	 * Session cookie string sent with every request. getCookie loads it lazily from the persisted
	 * "cookie" property, and _post replaces it after a 200 reply that set cookies.
	 */
	private static String appCookie;
	/**
	 * Built once by getUserAgent and then reused for the life of the process.
	 */
	private static String appUserAgent;
	/**
	 * Milliseconds. getHttpClient applies this to the connection manager of each new client.
	 */
	private final static int TIMEOUT_CONNECTION = 8000; // 连接超时
	/**
	 * Milliseconds. It is set on the connection manager and again on each GetMethod and
	 * PostMethod.
	 */
	private final static int TIMEOUT_SOCKET = 8000;// 读取数据超时
	/**
	 * Total attempts, not extra retries. With 2, http_get and _post try once, sleep one second on
	 * an HTTP or IO failure, and try exactly once more.
	 */
	private final static int RETRY_TIME = 2;// 重试次数
	
	/**
	 * Clears only the in-memory cookie, leaving the persisted property untouched. The next
	 * getCookie call therefore reloads the stored value, and later requests still send it.
	 */
	public static  void defaultCleanCookie() {
		appCookie = "";
	}
	
	/**
	 * Clears the cookie in memory and also overwrites the persisted "cookie" property with an
	 * empty string. Unlike defaultCleanCookie, the stored copy does not come back on the next
	 * getCookie.
	 */
	public static void cleanCookie() {
		appCookie = "";
		CommonUtil ui = new CommonUtil();

		ui.setProperty("cookie", appCookie);

	}
	
	/**
	 * Returns the cached cookie. When the cache is null or empty, it first refills the cache from
	 * the persisted "cookie" property.
	 */
	public static String getCookie() {
		if (appCookie == null || appCookie == "") {
			CommonUtil ui = new CommonUtil();
			appCookie = ui.getProperty("cookie");
		}

	return appCookie;
}

	/**
	 * Builds the header once as "APP", then the app version plus 47, then "/Android", the OS
	 * release, the device model and the app id. For example, version 3 on Android 9 gives
	 * "APP50/Android/9/" followed by the model and the app id.
	 */
	private static String getUserAgent() {
		if (appUserAgent == null || appUserAgent == "") {
			StringBuilder ua = new StringBuilder("APP");

			int version = CommonUtil.getAppVersion() + 47;
			String os = "/" + Build.VERSION.RELEASE;
			String model = "/" + Build.MODEL;

			String appid = "/" + new CommonUtil().getAppId();
			ua.append("" + version + "");
			ua.append("/Android");
			ua.append(os);
			ua.append(model);
			ua.append(appid);
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}

	/**
	 * Each call makes a new client, so no connection or cookie state carries over between requests
	 * or retries. The session travels only in the Cookie header that getHttpGet and getHttpPost
	 * set by hand.
	 */
	private static HttpClient getHttpClient() {

		HttpClient httpClient = new HttpClient();
		// Cookies from a response are parsed under this policy into httpClient.getState(), which
		// _post reads after a 200 reply.
		httpClient.getParams().setCookiePolicy("compatibility");
		// Installs the library's default retry handler for method execution, underneath the manual
		// two-attempt loops in http_get and _post.
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler());
		httpClient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(TIMEOUT_CONNECTION);
		httpClient.getHttpConnectionManager().getParams()
				.setSoTimeout(TIMEOUT_SOCKET);
		httpClient.getParams().setContentCharset(UTF_8);
		return httpClient;

	}

	/**
	 * Prepares a GET carrying the given cookie and User-Agent. The Host header is fixed to the
	 * service host whatever host the URL names, and this also holds for image URLs fetched by
	 * getHttpImage.
	 */
	private static GetMethod getHttpGet(String url, String cookie,
			String userAgent) {
		GetMethod httpGet = new GetMethod(url);
		httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpGet.setRequestHeader("Host", "www.mediaportal.example");
		httpGet.setRequestHeader("Connection", "Keep-Alive");
		httpGet.setRequestHeader("Cookie", cookie);
		httpGet.setRequestHeader("User-Agent", userAgent);
		return httpGet;
	}

	/**
	 * Sets the same headers as getHttpGet. It also sets UTF-8 as the content charset, so the form
	 * fields that _post sets are encoded as UTF-8.
	 */
	private static PostMethod getHttpPost(String url, String cookie,
			String userAgent) {
		PostMethod httpPost = new PostMethod(url);
		httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpPost.setRequestHeader("Host", "www.mediaportal.example");
		httpPost.setRequestHeader("Connection", "Keep-Alive");
		httpPost.setRequestHeader("Cookie", cookie);
		httpPost.setRequestHeader("User-Agent", userAgent);
		httpPost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET,
				UTF_8);
		return httpPost;
	}
	
	/**
	 * Appends each map entry as &name=value and then turns "?&" into "?". For example, xwlist.php
	 * with {lmid=5} becomes xwlist.php?&lmid=5 and then xwlist.php?lmid=5, while user.php?lmid=33
	 * with {id=9} becomes user.php?lmid=33&id=9.
	 */
	private static String _MakeURL(String p_url, Map<String, Object> params) {
		StringBuilder url = new StringBuilder(p_url);
		if (url.indexOf("?") < 0){
			url.append('?');
		}
		// HashMap iteration order is not defined, so with two or more parameters their order in
		// the URL may differ from the order of the put calls. A null value is written as the text
		// null.
		for (String name : params.keySet()) {
			url.append('&');
			url.append(name);
			url.append('=');
			url.append(String.valueOf(params.get(name)));//不做URLEncoder处理
		}

		return url.toString().replace("?&", "?");
	}
	
	/**
	 * Runs a GET and returns the body text. On HttpException or IOException it waits one second
	 * and tries again. After the second failure it throws AppException.http for an HttpException
	 * or AppException.network for an IOException.
	 */
	public static String http_get(String url) throws AppException {
		String cookie = getCookie();
		String userAgent = getUserAgent();
		HttpClient httpClient = null;
		GetMethod httpGet = null;

		String responseBody = "";
		// Counts failed attempts. The loop ends when this count reaches RETRY_TIME, or earlier on
		// the break after a successful read.
		int time = 0;
		do {
			try {
				httpClient = getHttpClient();
				httpGet = getHttpGet(url, cookie, userAgent);
				int statusCode = httpClient.executeMethod(httpGet);
				// Any status other than 200 is raised as AppException.http carrying the status
				// code, before any body is read.
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				responseBody = httpGet.getResponseBodyAsString();
				break;
			} catch (HttpException e) {
				time++;
				if (time < RETRY_TIME) {
					try {

						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				e.printStackTrace();
				throw AppException.http(e);
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生网络错误
				throw AppException.network(e);
			} finally {
				// 释放连接
				httpGet.releaseConnection();
				// Clearing the reference after releasing the connection means the next attempt
				// builds a fresh client through getHttpClient.
				httpClient = null;
			}
		} while (time < RETRY_TIME);
		// ASCII control characters, including tab, newline and carriage return, are removed
		// everywhere in the body. For example, a body of "{" newline "\"a\":1" newline "}" comes
		// back as {"a":1}.
		responseBody = responseBody.replaceAll("\\p{Cntrl}", "");//去除一些字符
		return responseBody;
	}

	/**
	 * Posts form fields and returns the body text without throwing. HTTP and IO failures are
	 * printed, and the text read so far is returned, which is the empty string if nothing was
	 * read. Every shown caller passes null for files.
	 */
	private static String _post(String url, NameValuePair[] data,
			Map<String, File> files) {
		String cookie = getCookie();
		String userAgent = getUserAgent();
		HttpClient httpClient = null;
		PostMethod httpPost = null;

		String responseBody = "";
		int time = 0;
		do {
			try {
				httpClient = getHttpClient();
				httpPost = getHttpPost(url, cookie, userAgent);
				// The name/value pairs become a URL-encoded form body.
				httpPost.setRequestBody(data);

				int statusCode = httpClient.executeMethod(httpPost);
				// A non-200 status is only logged. The body is still read and returned, so the
				// caller's JSON parsing decides the outcome.
				if (statusCode != HttpStatus.SC_OK) {
					HLog.e(MyApplication.getApp().getTag(), "error");
				} else if (statusCode == HttpStatus.SC_OK) {
					// This attempt's client is new, so its state holds only cookies set by this
					// response. Each cookie's text is joined with a trailing semicolon, so two
					// cookies give two semicolon-terminated entries.
					Cookie[] cookies = httpClient.getState().getCookies();
					String tmpcookies = "";
					for (Cookie ck : cookies) {
						tmpcookies += ck.toString() + ";";
					}
					// 保存cookie
					if (tmpcookies != "") {
						// The stored cookie is replaced only when at least one cookie came back.
						// It is written both to the persisted property and to appCookie, so
						// replies without cookies keep the existing session.
						CommonUtil ui = new CommonUtil();
						ui.setProperty("cookie", tmpcookies);
						appCookie = tmpcookies;
					}
				}
				responseBody = httpPost.getResponseBodyAsString();
				break;
			} catch (HttpException e) {
				time++;
				if (time < RETRY_TIME) {
					try {

						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				e.printStackTrace();
				// After the second failed attempt, the loop is left and the body stays as it was
				// before the attempt, normally empty.
				break;
			} catch (IOException e) {
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				e.printStackTrace();
				break;
			} catch (Exception e) {
				// 其他异常不计入重试次数
				e.printStackTrace();
			} finally {
				// 释放连接
				httpPost.releaseConnection();
				httpClient = null;
			}
		} while (time < RETRY_TIME);
		// Applies the same control-character stripping as http_get before returning.
		responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
		return responseBody;
	}

	/**
	 * 获取闪应用图片
	 */
	public static SplashUrl getSplashUrl() {
		// A non-200 status or IO failure from http_get, or a parse error, is printed to standard
		// output, and null is returned in that case.
		SplashUrl mSplashUrl = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/startimgs.php";
			String responseBody = http_get(url);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			mSplashUrl = SplashUrl.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return mSplashUrl;
	}

	/**
	 * 获取顶部的Banner
	 */
	public static TopPicList getTopPicList() {
		// Returns null on any failure, like the other list getters, so callers must check the
		// result before using it.
		TopPicList topPicList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/vodimg.php";
			String responseBody =  http_get(url);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			topPicList = TopPicList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return topPicList;
	}

	/**
	 * 取得新闻频道中的频道列表
	 * */
	public static ColList getNewsColList() {
		ColList colList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/xwlm.php";
			String responseBody =  http_get(url);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			colList = ColList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return colList;
	}
	/**
	 * Same as the no-argument overload, but limited to one column. The lmid value is concatenated
	 * straight into the URL instead of going through _MakeURL.
	 */
	public static ColList getNewsColList(int lmid) {
		ColList colList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/xwlm.php?lmid="+lmid;
			String responseBody =  http_get(url);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			colList = ColList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return colList;
	}

	/**
	 * 获取新闻
	 */
	public static NewsList getNewsList(Integer colId) {
		// Unboxing colId in the comparisons below means a null colId throws NullPointerException.
		// The catch turns that into a null result.
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("lmid", colId);
			String newUrl;
			// Columns 71 and -3 each have their own endpoint, called without parameters. Every
			// other column goes to xwlist.php with lmid.
			if(colId == 71)
			{
				newUrl = "http://www.mediaportal.example/do/myapi/waptplist_hd.php";
				return NewsList.parse(StringUtils.toJSONObject(http_get(newUrl)));
			}
			if(colId == -3)
			{
				newUrl = "http://www.mediaportal.example/do/myapi/xw_zxlist.php";
				return NewsList.parse(StringUtils.toJSONObject(http_get(newUrl)));
			}
			
			newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/xwlist.php", params);
			return NewsList.parse(StringUtils.toJSONObject(http_get(newUrl)));
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
	}
	public static NewsList getsearchNewsList(String ss) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// The search text is URL-encoded here because _MakeURL writes values unchanged. For
			// example, a space becomes + and each UTF-8 byte of a Chinese character becomes a %XX
			// escape.
			params.put("title", java.net.URLEncoder.encode(ss, UTF_8));
			String newUrl;
		
			newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/search.php", params);
			return NewsList.parse(StringUtils.toJSONObject(http_get(newUrl)));
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
	}


	/**
	 * Paging form of the search. It sends the encoded title plus id, but to xwlist.php rather than
	 * search.php.
	 */
	public static NewsList getMoresearchNewsList(String ss,Integer id) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("title", java.net.URLEncoder.encode(ss, UTF_8));
			params.put("id", id);
			String newUrl;
			
			newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/xwlist.php", params);
			return NewsList.parse(StringUtils.toJSONObject(http_get(newUrl)));
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
	}

	public static HostList getHostList() {
		try {
			String newUrl;
			
			// The column filter lmid=33 is part of this fixed URL, with no other parameters.
			newUrl = "http://www.mediaportal.example/do/myapi/user.php?lmid=33";
			return HostList.parse(StringUtils.toJSONObject(http_get(newUrl)));
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
	}

	
	/**
	 * 获取更多新闻
	 * */
	public static NewsList getMoreNewsList(Integer colId, Integer id) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("lmid", colId);
			params.put("id", id);
			String newUrl;
			// Unlike getNewsList, the special endpoints here also receive lmid and id. For
			// example, colId 71 with id 900 gives waptplist_hd.php with lmid=71 and id=900 in
			// HashMap order.
			if(colId == 71)
			{
				newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/waptplist_hd.php", params);
				return NewsList.parse(StringUtils.toJSONObject(http_get(newUrl)));
			}
			if(colId == -3)
			{
				newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/xw_zxlist.php", params);
				return NewsList.parse(StringUtils.toJSONObject(http_get(newUrl)));
			}
			newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/xwlist.php", params);
			return NewsList.parse(StringUtils.toJSONObject(http_get(newUrl)));
		} catch (Exception e) {
		    System.out.println(e);
		    return null;
		}
	}
	/**
	 * 获取更多主持人列表
	 * */
	public static HostList getMoreHostList(Integer id) {
		HostList list = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			
			params.put("id", id);
			String newUrl;
			
			// The base URL already has a query string, so _MakeURL keeps the "?" and appends with
			// &. For example, id 9 gives user.php?lmid=33&id=9.
			newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/user.php?lmid=33", params);
			list = HostList.parse(StringUtils.toJSONObject(http_get(newUrl)));
		} catch (Exception e) {
			System.out.println(e);
		}
		return list;
	}

	/**
	 * 取得视频点播中的频道列表
	 * */
	public static ColList getColColList() {
		ColList colList = null;
		try {
			// Reads the video-on-demand column list with no parameters and parses it as a ColList.
			String url = "http://www.mediaportal.example/do/myapi/vodlm.php";
			String responseBody =  http_get(url);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			colList = ColList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return colList;
	}
	public static ColList getColColLists(int lmid) {
		ColList colList = null;
		try {
			// Reads a sub-column list from vodlms.php, with lmid concatenated into the URL.
			String url = "http://www.mediaportal.example/do/myapi/vodlms.php?lmid="+lmid;
			String responseBody =  http_get(url);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			colList = ColList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return colList;
	}

	/**
	 * 取得某个栏目中的信息列表
	 * */
	public static NewsList getColInfosList(Integer colId) {
		NewsList colInfosList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/vodlist.php";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("lmid", colId);
			// For example, colId 12 gives vodlist.php?lmid=12. The reply is parsed into the same
			// NewsList type that news lists use.
			String newUrl = _MakeURL(url, params);
			
			String responseBody =  http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			colInfosList = NewsList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return colInfosList;
	}
	/**
	 * 取得更多的某个栏目中的信息列表
	 * */
	public static NewsList getMoreColInfosList(Integer colId,Integer id) {
		NewsList colInfosList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/vodlist.php";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("lmid", colId);
			params.put("id", id);
			// Next page of the same list: id is sent alongside lmid, in HashMap order.
			String newUrl = _MakeURL(url, params);
			
			String responseBody =  http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			colInfosList = NewsList.parse(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return colInfosList;
	}
	// 获取宝料列表

	public static BaoLiaoList getInteractionInfosList(Integer colId) {
		BaoLiaoList colInfosList = null;
		try {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("lmid", colId);
			// Builds baoliao_new.php?lmid=colId and parses the reply as a BaoLiaoList.
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/baoliao_new.php", params);

			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			colInfosList = BaoLiaoList.parse(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return colInfosList;
	}

	
	// 获取更多宝料列
	public static BaoLiaoList getMoreInteractionInfosList(Integer colId,Integer id) {
		BaoLiaoList colInfosList = null;
		try {
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("lmid", colId);
			params.put("id",id);
			// Paged form of getInteractionInfosList that adds an id parameter.
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/baoliao_new.php", params);
			
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			colInfosList = BaoLiaoList.parse(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return colInfosList;
	}

	
	
	/**
	 * 取得图片新闻的频道列表
	 * */
	public static ColList getImageColList() {
		ColList colList = null;
		try {
			// Reads the picture-news column list with no parameters.
			String url = "http://www.mediaportal.example/do/myapi/imglm.php";
			String responseBody =  http_get(url);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			colList = ColList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return colList;
	}

	/**
	 * 获取某个频道的图片新闻列表
	 * */
	public static ImageNewsList getImagesList(Integer colId) {
		ImageNewsList mNewsList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/imglist.php";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("lmid", colId);
			// Builds imglist.php?lmid=colId, and the reply is parsed into an ImageNewsList.
			String newUrl = _MakeURL(url, params);
			
			
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			mNewsList = ImageNewsList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return mNewsList;
	}
	/**
	 * 获取某个频道的更多图片新闻列表
	 * */
	public static ImageNewsList getMoreImagesList(Integer colId,Integer id) {
		ImageNewsList mNewsList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/imglist.php";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("lmid", colId);
			params.put("id", id);
			// Paged form of getImagesList: lmid and id are both sent.
			String newUrl = _MakeURL(url, params);
			
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			mNewsList = ImageNewsList.parse(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return mNewsList;
	}


	/**
	 * 获取图片信息
	 *
	 * @param id
	 */
	public static ImageNewsContent getImageInfos(Integer id) {
		ImageNewsContent demoList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/imgcent.php";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			// Fetches one picture item's content by id from imgcent.php.
			String newUrl = _MakeURL(url, params);
			
			String responseBody =  http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			demoList = ImageNewsContent.parse(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return demoList;
	}

	/**
	 * 获取电视频道(直播)
	 */
	public static LiveList getLiveList() {
		LiveList mTelevisionList = null;
		try {
			// The newapi=1 flag is part of the fixed URL, not added by _MakeURL.
			String url = "http://www.mediaportal.example/do/myapi/livelist1.php?newapi=1";
			String responseBody = http_get(url);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			mTelevisionList = LiveList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return mTelevisionList;
	}
	/**
	 * 获取电视频道(直播)for11
	 */
	public static LiveList getLiveList(int index) {
		LiveList mTelevisionList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/zjk_360.php";//360
			String responseBody = http_get(url);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			// This overload reads zjk_360.php and parses the reply with LiveList.parse11 instead
			// of parse.
			mTelevisionList = LiveList.parse11(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return mTelevisionList;
	}
	/**
	 * 获取广播频道(直播)
	 */
	public static LiveList getBroadcastList() {
		LiveList mTelevisionList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/radiolist.php";
			String responseBody = http_get(url);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			// Radio channels reuse the LiveList type and its parse method with TV channels.
			mTelevisionList = LiveList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return mTelevisionList;
	}
	
	/**
	 * 获取紧急通告
	 */
	public static EmergencyFirst getEmergencyFirstForNoti(Integer id) {
		EmergencyFirst mNoticeList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/index_contingency.php";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			// Builds index_contingency.php?id=id, and the reply is parsed into EmergencyFirst.
			String newUrl = _MakeURL(url, params);
			mNoticeList = EmergencyFirst.parse(StringUtils.toJSONObject(http_get(newUrl)));
		} catch (Exception e) {
		    System.out.println(e);
		}
		return mNoticeList;
	}
	

	/**
	 * 新闻&图片新闻(投票)
	 * @param id
	 */
	public static Result vote(Integer id) {
		Result result = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/vote.php";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			String newUrl = _MakeURL(url, params);
			// Voting is a GET with the item id. The reply becomes a Result, or null on any
			// failure.
			result = Result.parse(StringUtils.toJSONObject(http_get(newUrl)));
		} catch (Exception e) {
		    System.out.println(e);
		}
		return result;
	}
	
	/**
	 * 注册用户
	 */
	public static UserResult registerUser(String name,String pwd,String email) {
		UserResult result = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/reg.php";
			NameValuePair[] data = { new NameValuePair("username",name),
										new NameValuePair("password", pwd),
										new NameValuePair("email", email)};
			// Registration goes through _post, so cookies from a 200 reply become the shared
			// session.
			result = UserResult.parse(StringUtils.toJSONObject(_post(url,data,null)));
		} catch (Exception e) {
		    System.out.println(e);
		}
		return result;
	}
	

	/**
	 * 用户登录
	 */
	public static UserResult login(String name,String pwd) {
		UserResult result = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/login.php";
			NameValuePair[] data = { new NameValuePair("username",name),
										new NameValuePair("password", pwd)};
			// Login posts username and password as form fields. _post saves cookies from a 200
			// reply, and a parse failure yields null.
			result = UserResult.parse(StringUtils.toJSONObject(_post(url,data,null)));
		} catch (Exception e) {
		    System.out.println(e);
		}
		return result;
	}
	
	/**
	 * 检查升级
	 */
	public static UpdateResult checkUpdateInfo() {
		UpdateResult result = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/update.php";
			// The update check is a parameterless GET whose reply is parsed into UpdateResult.
			result = UpdateResult.parse(StringUtils.toJSONObject(http_get(url)));
		} catch (Exception e) {
		    System.out.println(e);
		}
		return result;
	}

	/**
	 * Gives callers outside this class a POST already carrying the current cookie and User-Agent.
	 * This method neither executes nor releases it, so the caller must do both, for example with a
	 * client from getHttpClientPublic.
	 */
	public static PostMethod getHttpPost(String url) {
		String cookie = getCookie();
		String userAgent = getUserAgent();
		PostMethod httppost = getHttpPost(url, cookie, userAgent);
		return httppost;
	}



	/**
	 * 对外公开的HttpClient获取方法
	 */
	public static HttpClient getHttpClientPublic() {
		// Each call returns a new client with the same timeouts, cookie policy and charset as
		// internal requests.
		return getHttpClient();
	}


	/**
	 * 获取网络图片
	 * 
	 * @param url
	 */
	public static Bitmap getHttpImage(String url) {
		Bitmap bit = null;
		// 图片按字节读取：http_get 把响应当文本解码并去掉控制字符，会损坏图片
		GetMethod httpGet = getHttpGet(url, getCookie(), getUserAgent());
		try {
			// The status code is not checked. A body that is not an image fails to decode, and
			// decodeStream returns null. An IOException is printed, and the finally releases the
			// connection in every case.
			getHttpClient().executeMethod(httpGet);
			InputStream is = new ByteArrayInputStream(httpGet.getResponseBody());
			bit = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpGet.releaseConnection();
		}
		return bit;
	}
	

	/**
	 * 取得新闻评论
	 * 
	 * @param id
	 */
	public static CommentList getCommentInfosList_news(Integer id) {
		CommentList commentList = null;
		HLog.i(HLog.COMMENT, "getCommentInfosList " + " id=" + id);
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// For news comments, aid carries the article id, and the reply is parsed with
			// CommentList.parse_news.
			params.put("aid", id);
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/conmmentlist.php", params);
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			commentList = CommentList.parse_news(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return commentList;
	}
	/**
	 * 取得更多新闻评论
	 * 
	 * @param id
	 */
	public static CommentList getMoreCommentInfosList_news(Integer id,Integer aid) {
		CommentList commentList = null;
		HLog.i(HLog.COMMENT, "getCommentInfosList " + " id=" + id);
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// The argument named id is sent as aid, and the argument named aid is sent as id. For
			// example, (5, 40) gives aid=5 and id=40.
			params.put("aid", id);
			params.put("id", aid);
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/conmmentlist.php", params);
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			commentList = CommentList.parse_news(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return commentList;
	}
	/**
	 * 发送新闻评论
	 */
	public static boolean sentComment_news(String content,Integer id) {
		boolean isOk = false;
		String responseBody = null;
		// The current user is read outside any try, so this must only be called while a user is
		// set. The uid field comes from that user.
		User user = MyApplication.getApp().getCurrentUser();
		NameValuePair data1 = new NameValuePair("uid", String.valueOf(user.getUid()));
		NameValuePair data2 = new NameValuePair("content", content);
		NameValuePair data3 = new NameValuePair("id", String.valueOf(id));
		NameValuePair[] data = new NameValuePair[] { data1, data2,data3 };
		try {
			responseBody = _post("http://www.mediaportal.example/do/myapi/conmment.php", data, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (responseBody != null) {
			HLog.i(HLog.COMMENT, "评论返回" + responseBody);
		}
		JSONObject object;
		try {
			object = new JSONObject(responseBody);
			// Success means the reply parsed as JSON with isOK true. A missing key, a non-boolean
			// value or a body that is not JSON goes to the catch and yields false.
			isOk = object.getBoolean("isOK");
		} catch (JSONException e) {
			isOk = false;
			e.printStackTrace();
		}
		return isOk;
	}
	
	
	/**
	 * 取得评论
	 * 
	 * @param id
	 */
	public static CommentList getCommentInfosList(Integer id) {
		CommentList commentList = null;
		HLog.i(HLog.COMMENT, "getCommentInfosList " + " id=" + id);
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("aid", id);
			// Same as getCommentInfosList_news but against blconmmentlist.php, parsed with
			// CommentList.parse.
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/blconmmentlist.php", params);
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			commentList = CommentList.parse(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return commentList;
	}
	/**
	 * 取得更多评论
	 * 
	 * @param id
	 */
	public static CommentList getMoreCommentInfosList(Integer id,Integer aid) {
		CommentList commentList = null;
		HLog.i(HLog.COMMENT, "getCommentInfosList " + " id=" + id);
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// Same argument swap as the news version: id goes out as aid and aid goes out as id.
			params.put("aid", id);
			params.put("id", aid);
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/blconmmentlist.php", params);
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			commentList = CommentList.parse(json);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return commentList;
	}
	/**
	 * 发送评论
	 */
	public static boolean sentComment(String content,Integer id) {
		boolean isOk = false;
		String responseBody = null;
		// Follows the same flow as sentComment_news, posting to blconmment.php. It also needs a
		// current user before it is called.
		User user = MyApplication.getApp().getCurrentUser();
		NameValuePair data1 = new NameValuePair("uid", String.valueOf(user.getUid()));
		NameValuePair data2 = new NameValuePair("content", content);
		NameValuePair data3 = new NameValuePair("id", String.valueOf(id));
		NameValuePair[] data = new NameValuePair[] { data1, data2,data3 };
		try {
			responseBody = _post("http://www.mediaportal.example/do/myapi/blconmment.php", data, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (responseBody != null) {
			HLog.i(HLog.COMMENT, "评论返回" + responseBody);
		}
		JSONObject object;
		try {
			object = new JSONObject(responseBody);
			isOk = object.getBoolean("isOK");
		} catch (JSONException e) {
			isOk = false;
			e.printStackTrace();
		}
		return isOk;
	}
	
	/**
	 * 根据类型以及日期取得节目列表
	 * 
	 * @param choice
	 * @param weekday
	 */
	public static LiveProgramList getLiveProgramList(String choice, String weekday,boolean isInit) {
		LiveProgramList programList = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// The channel is sent as id and the day as data. The day and isInit are also passed on
			// to the parser.
			params.put("id", choice);
			params.put("data", weekday);
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/playbill1.php", params);
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			programList = LiveProgramList.parse(json, weekday,isInit);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return programList;
	}
	
	/**
	 * 取得轮播节目列表
	 * 
	 * @param choice
	 */
	public static LunboProgramList getLunboProgramList(String choice) {
		LunboProgramList programList = null;
		try {
			String url = "http://www.mediaportal.example/do/myapi/lunbolist.php?id="+choice;
			String responseBody = http_get(url);
			JSONObject json;
			json = StringUtils.toJSONObject(responseBody);
			programList = LunboProgramList.parse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return programList;
	}
	
	/** 获得视频播放地址 */
	public static JSONObject getVideoUrl(int id) {
		JSONObject object = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/vodhow.php?id=", params);
			String responseBody = http_get(newUrl);
			// Returns the raw JSON object rather than an entity, or null when the request or
			// parsing fails.
			object = StringUtils.toJSONObject(responseBody);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return object;
	}
	
	/** 获得视频播放地址 */
	public static JSONObject getVideoUrl_new(int id) {
		JSONObject object = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/vodhow_new.php?id=", params);
			String responseBody = http_get(newUrl);
			// Same as getVideoUrl, but against vodhow_new.php.
			object = StringUtils.toJSONObject(responseBody);
		} catch (Exception e) {
			System.out.println(e);
		}
		return object;
	}

    /** 获取某主持顶数 */
    public static int getHostGood(int id) {
        // Starts at -1, which is returned on any failure. Otherwise the integer under digg_num is
        // returned as is.
        int goodNum = -1;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/digg.php", params);
            String responseBody = http_get(newUrl);
            // Parses with new JSONObject directly instead of StringUtils.toJSONObject. A missing
            // digg_num key throws and leaves the result at -1.
            JSONObject json = new JSONObject(responseBody);
            goodNum = json.getInt("digg_num");
        } catch (Exception e) {
            System.out.println(e);
        }
        return goodNum;
    }

	public static JSONObject getUserMsgCount(int uid) {
		JSONObject object = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", uid);
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/pmlistcount.php", params);
			String responseBody = http_get(newUrl);
			// The message-count reply for uid is returned as raw JSON, or null on failure.
			object = StringUtils.toJSONObject(responseBody);
		} catch (Exception e) {
			System.out.println(e);
		}
		return object;
	}
	
	public static MessageList getMessageList(int uid) {
		MessageList list = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", uid);
			// Builds pmlist.php?uid=uid, and the reply is parsed into a MessageList.
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/pmlist.php", params);
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			list = MessageList.parse(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return list;
	}
	
	public static MessageList getMoreMessageList(int uid,int id) {
		MessageList list = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", uid);
			params.put("id", id);
			// Paged form: id is sent with uid, in HashMap order.
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/pmlist.php", params);
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			list = MessageList.parse(json);
		} catch (Exception e) {
			System.out.println(e);
		}
		return list;
	}
	
	public static JSONObject sendMsgRead(int paramid) {
		JSONObject object = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", paramid);
			// Sends a read mark for one message id and returns the raw reply.
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/pmread.php", params);
			String responseBody = http_get(newUrl);
			object = StringUtils.toJSONObject(responseBody);
		} catch (Exception e) {
			System.out.println(e);
		}
		return object;
	}
	
	
	
	public static LiveProgramList getLiveProgramList(String choice, String weekday,boolean isInit,boolean isXuNi) {
		LiveProgramList programList = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", choice);
			params.put("data", weekday);
			String newUrl = null;
			// isXuNi picks playbillxuyi.php instead of playbill1.php. Everything else matches the
			// three-argument overload.
			if(isXuNi)
				newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/playbillxuyi.php", params);
			else
				newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/playbill1.php", params);
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			programList = LiveProgramList.parse(json, weekday,isInit);
		} catch (Exception e) {
		    System.out.println(e);
		}
		return programList;
	}
	
	/**
	 * Refreshes the current user from member.php. It returns false when User.parse yields null or
	 * anything throws, including when no current user is set.
	 */
	public static boolean getUserInfo(int uid)
	{
		boolean isSuccess = false;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", uid);
			String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/member.php", params);
			String responseBody = http_get(newUrl);
			JSONObject json = StringUtils.toJSONObject(responseBody);
			User mUser = User.parse(json);
			if(mUser != null)
			{
				User user = MyApplication.getApp().getCurrentUser();
				// The parsed user takes the password of the user it replaces, so the locally held
				// password survives the refresh.
				mUser.setPassword(user.getPassword());
				MyApplication.getApp().setCurrentUser(mUser);
				isSuccess = true;
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return isSuccess;
	}
	
	/**
	 * Key/value pair that updateUserInfo turns into one form field each.
	 */
	public static class Param{
		private String key;
		private String value;
		public Param(){
			
		}
		public Param(String key,String value){
			this.key = key;
			this.value = value;
		}
		
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}
	
	
	/**
	 * Posts every Param plus a trailing uid field to memberinfo.php. The uid is read before the
	 * try, so a missing current user throws to the caller.
	 */
	public static boolean updateUserInfo(Param[] params) {
		boolean isSuccess = true;
		Result tempResult = null;
		int uid = MyApplication.getApp().getCurrentUser().getUid();
		try {
			NameValuePair[] data;
			// One extra slot holds uid. For example, two params give a three-element array with
			// uid in index 2.
			data = new NameValuePair[params.length + 1];
			for (int i = 0; i < params.length; i++) {
				data[i] = new NameValuePair(params[i].getKey(), params[i].getValue());
			}
			data[params.length] = (new NameValuePair("uid", String.valueOf(uid)));
			tempResult = Result.parse(StringUtils.toJSONObject(_post("http://www.mediaportal.example/do/myapi/memberinfo.php", data, null)));
		} catch (Exception e) {
		    System.out.println(e);
		} 
		// Success requires a parsed Result with status 1. A parse failure, an exception or any
		// other status gives false, overriding the initial true.
		if(tempResult != null && tempResult.getStatus() == 1){
			isSuccess = true;
		}else{
			isSuccess = false;
		}
		return isSuccess;
	}
	
	/** 提交直播播放纪录
	 * @param id 直播频道id*/
	public static void sendPlayRecord(final int id) {
	       // Runs the request on a new thread and returns at once. The reply is discarded and
	       // failures are only printed, so the caller learns nothing about the outcome.
	       new Thread() {
	            @Override
	            public void run() {
	                super.run();
	                try {
	                    Map<String, Object> params = new HashMap<String, Object>();
	                    params.put("id", id);
	                    String newUrl = _MakeURL("http://www.mediaportal.example/do/myapi/liveplay.php", params);
	                    http_get(newUrl);
	                } catch (Exception e) {
	                    System.out.println(e);
	                }
	            }
	        }.start();
	}
	

}
