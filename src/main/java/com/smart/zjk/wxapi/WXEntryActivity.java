/*
 * Empty subclass; all behaviour is inherited from the WeChat callback activity of the social
 * sharing library.
 */
package com.smart.zjk.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
