/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk). The real SDK talks only to the WeChat
 * app, which can't be here: WeChat counts as installed when package com.tencent.mm is, and an auth
 * request is answered with a fresh code through the app's own <package>.wxapi.WXEntryActivity.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(context.getApplicationContext());
    }
}
