/*
 * Binds an account from an authorization code. getWXTokenMe shows loading, then fills a getMap()
 * request with the grant type, the app id and secret fields from AppSettings, the code, the
 * "bind_wechat" action and the stored user token, and calls bindWechat. Both callbacks hide
 * loading first. Success logs the returned avatar URL and nickname, shows a toast and passes the
 * bean to showBdWxSuccess with three empty strings; failure toasts the server message.
 */
package com.briravo.mvp.presenter;

import android.util.Log;

import com.briravo.application.MyApplication;
import com.briravo.mvp.model.BdWxBean;
import com.briravo.mvp.view.LoginView;

import app.core.AppSettings;
import app.mvp.ApiObserver;
import app.mvp.BasePresenter;
import app.util.ToastUtils;
import app.util.UserPrefs;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView baseView) {
        super(baseView);
    }
    public void getWXTokenMe(String code) {
        baseView.showLoading();
        Map<String, String> params = getMap();
        params.put("grant_type", "authorization_code");
        params.put("appid", AppSettings.wxAppId);
        params.put("secret", AppSettings.wxAppSecret);
        params.put("code", code);
        params.put("act", "bind_wechat");
        params.put("utoken", UserPrefs.getToken(MyApplication.getInstance().getContext()));
        addDisposable(api.bindWechat(params), new ApiObserver<BdWxBean>(baseView) {
            @Override
            public void onSuccess(BdWxBean bean) {
                baseView.hideLoading();
                Log.i("mewx", "errornowurl,name:"+bean.headimgurl+bean.nickname);
                ToastUtils.showShort("登录成功");
                baseView.showBdWxSuccess(bean, "","","");
            }
            @Override
            public void onError(String msg) {
                baseView.hideLoading();
                Log.i("mewx", "errornow:"+msg);
                ToastUtils.showShort(msg);
            }
        });
    }
}
