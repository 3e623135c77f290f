// Stand-in for the Umeng share SDK (a sign-in/share service, not rebuilt): a platform sign-in handler; adding one to the SDK has nothing to set up here.
package com.umeng.socialize.sso;

public class UMSsoHandler {
    public void addToSocialSDK() {
    }
}
