/*
 * Configures the Alibaba Cloud OSS SDK service for the app. It reads an access key pair from the
 * application's manifest meta-data, then sets logging, the default host, a private ACL, request
 * signing and client limits on the service. The constructor does all of this at once.
 * getOSSService returns the configured service, or null if the package lookup failed.
 */
package com.telvetro.tata.utils.aliyun;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.util.OSSLog;
import com.alibaba.sdk.android.oss.util.OSSToolKit;

public class AliYunOSSHelper {

    private String accessKey;
    private String secretKey;
    private Context context;
    private OSSService ossService;
    private boolean debug;

    public AliYunOSSHelper(Context context, boolean debug){
        this.context = context;
        this.debug = debug;
        init();
    }

    private void init(){
        try {
            // Reads the key pair from manifest <meta-data> entries. GET_META_DATA is needed, or
            // metaData is not filled in.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            accessKey = metaData.getString("com.alibaba.app.ossak");
            secretKey = metaData.getString("com.alibaba.app.osssk");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On lookup failure the service is never set up, so getOSSService returns null.
            return;
        }
        initOSSService();
    }

    private void initOSSService(){
        if(debug){
            OSSLog.enableLog();
        } else {
            OSSLog.disableLog();
        }
        ossService = OSSServiceProvider.getService();
        ossService.setApplicationContext(context);
        ossService.setGlobalDefaultHostId("devel2.example");
        ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);
        ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
        ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
            @Override
            public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders,
                                        String resource) {
                // The string to sign puts the method, MD5, content type and date each on its own
                // line, then appends the OSS headers and resource with no separator between them.
                // It is signed with the stored key pair.
                StringBuilder content = new StringBuilder();
                content.append(httpMethod).append("\n");
                content.append(md5).append("\n");
                content.append(type).append("\n");
                content.append(date).append("\n");
                content.append(ossHeaders);
                content.append(resource);

                return OSSToolKit.generateToken(accessKey, secretKey, content.toString());
            }
        });
        // Seeds the SDK's time with the device clock in epoch seconds; the millisecond value is
        // divided by 1000 and truncated.
        ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis()/1000);

        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are 30,000 ms. At most 9 tasks run at once, and no security tunnel is
        // requested.
        conf.setConnectTimeout(30 * 1000);
        conf.setSocketTimeout(30 * 1000);
        conf.setMaxConcurrentTaskNum(9);
        conf.setIsSecurityTunnelRequired(false);
        ossService.setClientConfiguration(conf);
    }

    public OSSService getOSSService(){
        return ossService;
    }
}
