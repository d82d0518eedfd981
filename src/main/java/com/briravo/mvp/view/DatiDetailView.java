/*
 * Defines the contract between a task-detail screen and its presenter. Methods that return String
 * or boolean let the presenter read the screen's id, rule id, image URL and visibility. The void
 * methods are callbacks the presenter invokes to push a detail bean, cancellation options,
 * download, submit and task outcomes, layout-state changes, loading control and ErrorInfo errors.
 */
package com.briravo.mvp.view;

import com.briravo.mvp.model.DatiDetailBean;

import app.mvp.ErrorInfo;
import app.mvp.MvpView;

import java.util.List;

public interface DatiDetailView extends MvpView {
    String getId();
    String getRuleid();

    void showCancelType(List<String> cancelBeans);

    void downloadSuccess();

    void showDataDetail(DatiDetailBean data);

    void showCancelSuccess();

    void startDownload(String downloadUrl);

    String getSuccessImageUrl();

    void showRobSuccess();

    void showRobFaild(String errorTip);

    void showCancelTaskByReason(int type, String tip);

    void showErrorLayout();

    void showLoadingLayout();

    void showSuccessLayout();

    void submitDaily(String id,String doId,String vbUrl);

    void submitCommon(String id,String doID, String imgUrl);

    boolean isVisable();

    void showHasDownSuccess();

    void showLoading();

    void hideLoading();

    /**
     * This is the only cancel callback here that takes a list position together with the do-id and
     * reason strings.
     */
    void cancelDatiTask(int position, String doID, String reason);

    void showTaskSuccess(String msg);

    void showTaskNoTime();

    void uploadSuccess();

    void updataSubmitBtnText();

    void gdtSuccess();

    void showIsDownSuccess();

    void showSuccess();

    void onErrorCode(ErrorInfo error);
}
