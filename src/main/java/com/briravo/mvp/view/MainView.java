/*
 * Lets a presenter deliver a CGTaskBean list through showData or a single SJTaskBean through
 * showSJData. It also covers switching layout states, loading control, the visibility query and
 * errors.
 */
package com.briravo.mvp.view;

import com.briravo.mvp.model.CGTaskBean;
import com.briravo.mvp.model.SJTaskBean;

import app.mvp.ErrorInfo;
import app.mvp.MvpView;

import java.util.List;

public interface MainView extends MvpView {

    void showData(List<CGTaskBean> dataBeans);

    void showSuccessLayout();

    void showLoadingLayout();

    void showErrorLayout();

    void showVideoNotice();

    void showSJData(SJTaskBean sjTaskBean);

    boolean isVisable();

    void hideLoading();

    void showLoading();

    void onErrorCode(ErrorInfo error);
}
