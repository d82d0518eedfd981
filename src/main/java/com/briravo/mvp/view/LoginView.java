/*
 * Lets a login presenter control loading and report errors, and delivers a BdWxBean with key,
 * platform and openid strings.
 */
package com.briravo.mvp.view;

import com.briravo.mvp.model.BdWxBean;

import app.mvp.ErrorInfo;
import app.mvp.MvpView;

public interface LoginView extends MvpView {


    void showLoading();

    void hideLoading();

    void showBdWxSuccess(BdWxBean bdWxBean, String key, String platform, String openid);

    void onErrorCode(ErrorInfo error);
}
