// Stand-in for an older Umeng platform sign-in handler (com.umeng.socialize.sso.SinaSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
