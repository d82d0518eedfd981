/*
 * Receives the splash login: getUserSuc gets the result, and hideLoading runs when the request
 * fails.
 */
package com.briravo.mvp.view;

import com.briravo.mvp.model.LoginBeanNew;

import app.mvp.ErrorInfo;
import app.mvp.MvpView;

public interface SplashView extends MvpView {

    void getUserSuc(LoginBeanNew user);


    void showLoading();

    void hideLoading();

    void onErrorCode(ErrorInfo error);

}
