/*
 * Lets a presenter control loading and report success, errors and an int-keyed download
 * completion.
 */
package com.briravo.mvp.view;

import app.mvp.ErrorInfo;
import app.mvp.MvpView;

public interface WatchVideoView extends MvpView {
    void showLoading();

    void hideLoading();

    void watchVideoSuccess();


    void onErrorCode(ErrorInfo error);

    void downloadSuccess(int whitch);
}
