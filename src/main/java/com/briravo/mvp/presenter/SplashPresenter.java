/*
 * Runs the splash-screen login. doLogin sends a fast-registration request through the inherited
 * api and passes the parsed LoginBeanNew to the SplashView. If the call fails, it only hides the
 * loading indicator.
 */
package com.briravo.mvp.presenter;

import android.util.Log;

import com.briravo.mvp.model.LoginBeanNew;
import com.briravo.mvp.view.SplashView;

import app.mvp.ApiObserver;
import app.mvp.BasePresenter;

import java.util.Map;

public class SplashPresenter extends BasePresenter<SplashView> {

    public SplashPresenter(SplashView baseView) {
        super(baseView);
    }

    public void doLogin() {
        Log.i("myteste1","dologin");
        Map<String, String> map = getMap();
        map.put("act", "fast_reg_utoken");
        map.put("type", "1");

        // On failure the view only loses its loading indicator, and onErrorCode is not called from
        // this method.
        addDisposable(api.login(map), new ApiObserver<LoginBeanNew>(baseView) {
            @Override
            public void onError(String errMsg) {
                SplashPresenter.this.baseView.hideLoading();
            }

            @Override
            public void onSuccess(LoginBeanNew result) {
                SplashPresenter.this.baseView.getUserSuc(result);
            }
        });
    }

}
