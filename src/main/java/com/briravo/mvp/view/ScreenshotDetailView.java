/*
 * Defines the contract between a screenshot-task detail screen and its presenter. It repeats
 * DatiDetailView's members except cancelDatiTask, and showDataDetail takes a ScreenshotDetailBean
 * instead. It adds screenshot submission by rule id and image URL, delivery of an AliyunOssBean, a
 * query for local image paths, and two double-card callbacks keyed by a type string or a
 * DoubleCardBean.
 */
package com.briravo.mvp.view;

import com.briravo.mvp.model.AliyunOssBean;
import com.briravo.mvp.model.DoubleCardBean;
import com.briravo.mvp.model.ScreenshotDetailBean;

import app.mvp.ErrorInfo;
import app.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface ScreenshotDetailView extends MvpView {

    String getId();

    String getRuleid();

    void showCancelType(List<String> cancelBeans);

    void downloadSuccess();

    void showDataDetail(ScreenshotDetailBean data);

    void showCancelSuccess();

    void startDownload(String downloadUrl);

    String getSuccessImageUrl();

    void showRobSuccess();

    void showRobFaild(String errorTip);

    void showCancelTaskByReason(int type, String tip);

    void showErrorLayout();

    void showLoadingLayout();

    void showSuccessLayout();

    void submitDaily(String id, String doId, String vbUrl);

    void submitCommon(String id, String doID, String imgUrl);


    boolean isVisable();

    void showHasDownSuccess();

    void showLoading();

    void hideLoading();

    void showTaskSuccess(String msg);

    void showTaskNoTime();

    void uploadSuccess();

    void updataSubmitBtnText();

    void gdtSuccess();

    void showIsDownSuccess();

    void showSuccess();

    void onErrorCode(ErrorInfo error);

    /**
     * 截图提交
     * @param ruleId
     * @param imgUrl
     */
    void submitScreenshot(String ruleId, String imgUrl);

    /**
     * 请求ali图库 结果
     * @param aliyunBean
     */
    void showAliOssBean(AliyunOssBean aliyunBean);

    /**
     * Declared as ArrayList rather than List, so implementations must return that concrete type
     * and callers may rely on its methods.
     */
    ArrayList<String> getLocalImagePaths();

    /**
     *  显示双倍卡轮播弹框
     */
    void showDoubleCardDialog(String doubleCardType);

    /**
     *  使用双倍卡  回调  更新 双倍卡
     * @param doubleCardBean
     */
    void showDoubleCard(DoubleCardBean doubleCardBean);
}
