/*
 * Drives a single Umeng social share service for one Context: initShare registers the WeChat,
 * WeChat Moments, QQ, QZone and SMS handlers, then sets one share-content object per platform
 * built from the same text, link and image. The two initShare overloads differ only in image
 * source, a string or a Bitmap, and both fall back to the launcher icon when it is null.
 * openShare(Context) opens the share panel with whatever the last initShare set, so initShare must
 * come first; openShare(String, String, String) runs both in that order. The Context must be an
 * Activity, because the QQ handlers and openShare cast it.
 */
package com.talsano.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.jal.umshare.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareTools {
	
	 
	 /**
	  * Used to build images, read app_name and, after a cast, as the Activity for the QQ handlers
	  * and the share panel.
	  */
	 Context context;
  
	 /**
	  * Obtained from the factory with the descriptor "com.umeng.share" when each ShareTools is
	  * constructed.
	  */
	 final UMSocialService shareService = UMServiceFactory.getUMSocialService
	("com.umeng.share");
	 
	
	public ShareTools(Context context) {
		this.context=context;
	}
	
	
	/**
	 * Called from both initShare overloads, so new handlers are created and added on every call.
	 */
	public void AddToSDK(){
		 //添加微信平台 
		  UMWXHandler wxHandler = new UMWXHandler(context,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		  wxHandler.addToSocialSDK(); 
		   
		 //添加微信朋友圈 
		  UMWXHandler wxCircleHandler = new UMWXHandler(context,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET"); 
		  // Matches the first WeChat handler except for setToCircle(true), which sends shares to
		  // WeChat Moments.
		  wxCircleHandler.setToCircle(true); 
		  wxCircleHandler.addToSocialSDK();
		  
		  //添加QQ/QZone平台
		  UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID",
					"YOUR_QQ_APP_KEY");
			qqSsoHandler.addToSocialSDK(); 
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context ,"YOUR_QQ_APP_ID",
	        "YOUR_QQ_APP_KEY");
			qZoneSsoHandler.addToSocialSDK(); 
			
		//添加短信
			SmsHandler smsHandler = new SmsHandler();
			smsHandler.addToSocialSDK();
	}
	

	/**
	 * imageUrl is passed to UMImage as the image source. When it is null, the app launcher icon is
	 * shared instead.
	 */
	public  void initShare(String content,String targetUrl,String imageUrl) {
		UMImage image;
		
		if(imageUrl!=null){	
			image=new UMImage(context,imageUrl);
		}else{
			image=new UMImage(context, R.drawable.ic_launcher);
		}
		
		//添加分享平台 
		AddToSDK();
		 
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(image); 
		// Each platform gets its own content type, so setShareMedia is called once per platform,
		// each time with the same text, link and image.
		shareService.setShareMedia(weixinContent);
		
		//微信朋友圈
		
		CircleShareContent circleMedia = new CircleShareContent();
		// Moments uses the share text as its title as well.
		circleMedia.setTitle(content);
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl(targetUrl);
		circleMedia.setShareImage(image); 
		shareService.setShareMedia(circleMedia);
		
		
		//QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTargetUrl(targetUrl);
		qqShareContent.setShareImage(image); 
		shareService.setShareMedia(qqShareContent);
		
		
		
		//QQ空间分享
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTargetUrl(targetUrl);
		qzone.setShareImage(image); 
		shareService.setShareMedia(qzone); 
		
		
		
		// 新浪微博
		SinaShareContent sina = new SinaShareContent();
		sina.setShareContent(content);
		sina.setTargetUrl(targetUrl);
		sina.setShareImage(image); 
		shareService.setShareMedia(sina); 
		
		
		// 短信
		SmsShareContent sms = new SmsShareContent();
		// SMS carries no image and puts the link into the text with no separator, so content "Hi "
		// and targetUrl "u" give "Hi u", a newline, then "来源:" and the app name.
		String appName = context.getResources().getString(
				R.string.app_name);
		sms.setShareContent(content + targetUrl + "\n"
				+ "来源:" + appName);
		shareService.setShareMedia(sms); 
		
//		腾讯微博
		shareService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
	}
	
	
	/**
	 * Takes the same steps as the string overload, but builds the image from a Bitmap.
	 */
	public void initShare(String content,String targetUrl,Bitmap bitmap) {
		UMImage image;
		if(bitmap!=null)
		{	
			image=new UMImage(context,bitmap);
		}
		else
		{
			image=new UMImage(context, R.drawable.ic_launcher);
		}
		//添加分享平台 
		AddToSDK();
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(image); 
		shareService.setShareMedia(weixinContent);
		
		//微信朋友圈
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(content);
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl(targetUrl);
		circleMedia.setShareImage(image); 
		shareService.setShareMedia(circleMedia);
		
		
		//QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTargetUrl(targetUrl);
		qqShareContent.setShareImage(image); 
		shareService.setShareMedia(qqShareContent);
		
		
		
		//QQ空间分享
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTargetUrl(targetUrl);
		qzone.setShareImage(image); 
		shareService.setShareMedia(qzone); 
		
		
		
		// 新浪微博
		SinaShareContent sina = new SinaShareContent();
		sina.setShareContent(content);
		sina.setTargetUrl(targetUrl);
		sina.setShareImage(image); 
		shareService.setShareMedia(sina); 
		
		
		// 短信
		SmsShareContent sms = new SmsShareContent();
		String appName = context.getResources().getString(
				R.string.app_name);
		sms.setShareContent(content + targetUrl + "\n"
				+ "来源:" + appName);
		shareService.setShareMedia(sms); 
		
//		腾讯微博
		shareService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
	}
   
	
	public void openShare(final Context context){ 
      // Casts the given context to an Activity and opens the share panel with the media set by the
      // last initShare.
      shareService.openShare((Activity) context, false);
	}	 

	/**
	 * Sets up all platforms from a string image source, then opens the panel with the context held
	 * by this instance.
	 */
	public void openShare(String content, String targetUrl, String imageUrl) {
		initShare(content, targetUrl, imageUrl);
		openShare(context);
	}
	 	
}
