// Stand-in for the Umeng share SDK (a sign-in/share service, not rebuilt): the SMS platform handler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
