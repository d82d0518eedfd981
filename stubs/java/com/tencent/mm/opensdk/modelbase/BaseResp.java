/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk). The real SDK talks only to the WeChat
 * app, which can't be here: WeChat counts as installed when package com.tencent.mm is, and an auth
 * request is answered with a fresh code through the app's own <package>.wxapi.WXEntryActivity.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
