// Stand-in for the older Umeng platform sign-in handler base (com.umeng.socialize.sso.UMSsoHandler):
// no platform app is here, so a handler only registers.
package com.umeng.socialize.sso;

public class UMSsoHandler {

    public void addToSocialSDK() {
    }
}
