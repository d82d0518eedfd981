/*
 * Handles the intent WeChat sends back after a login request. onCreate passes the launching intent
 * to a WeChat API object built with the app id, and that object calls back onReq or onResp on this
 * activity. The activity then finishes at once, since it shows nothing itself.
 */
package com.csapp.shcar.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.briravo.mvp.model.EventBusBaseBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.AppSettings;
import app.util.EventBusHelper;

/**
 * Receives WeChat's answer to the login request and hands the code to the login screen as bus
 * event 1001.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppSettings.wxAppId, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response posts. A cancelled, denied or non-login response posts
        // nothing, so the login screen receives no event at all.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            EventBusHelper.post(new EventBusBaseBean(1001, ((SendAuth.Resp) resp).code));
        }
    }
}
