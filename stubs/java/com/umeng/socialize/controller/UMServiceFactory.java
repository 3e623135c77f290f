// Stand-in for the Umeng share SDK (a sign-in/share service, not rebuilt): hands out the share service.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
