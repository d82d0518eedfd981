/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk). The real SDK talks only to the WeChat
 * app, which can't be here: WeChat counts as installed when package com.tencent.mm is, and an auth
 * request is answered with a fresh code through the app's own <package>.wxapi.WXEntryActivity.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
