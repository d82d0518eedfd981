/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk). The real SDK talks only to the WeChat
 * app, which can't be here: WeChat counts as installed when package com.tencent.mm is, and an auth
 * request is answered with a fresh code through the app's own <package>.wxapi.WXEntryActivity.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class IWXAPI {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    public static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";

    public final Context context;

    public IWXAPI(Context context) {
        this.context = context;
    }

    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An auth request is granted at once: the answer carries a new code.
     */
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req) || !isWXAppInstalled()) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
        intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        context.startActivity(intent);
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }
}
