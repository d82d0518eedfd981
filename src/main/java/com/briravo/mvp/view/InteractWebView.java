/*
 * Lets a presenter switch an interactive page between loading, error and success layouts, and
 * report results or errors.
 */
package com.briravo.mvp.view;

import app.mvp.ErrorInfo;
import app.mvp.MvpView;

public interface InteractWebView extends MvpView {

    void showSuccessLayout();

    void showErrorLayout();

    void showLoadingLayout();

    void getInteractResult();

    void showLoading();

    boolean isVisable();

    void hideLoading();

    void onErrorCode(ErrorInfo error);
}
