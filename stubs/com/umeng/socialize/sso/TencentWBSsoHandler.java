// Stand-in for an older Umeng platform sign-in handler (com.umeng.socialize.sso.TencentWBSsoHandler).
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
