/*
 * Drives a screenshot-task detail screen with the same request pattern as the question presenter.
 * Each method builds a getMap() request with its own keys, registers an api call via addDisposable
 * and updates baseView from ApiObserver callbacks. Besides the detail, rob, cancel, report and
 * submit calls, it fetches a DoubleCardBean and an AliyunOssBean for the view. The submit methods
 * bracket their request with showLoading and hideLoading. gdt sends its parameters directly with
 * OkGo, outside the disposable tracking.
 */
package com.briravo.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.briravo.mvp.model.AliyunOssBean;
import com.briravo.mvp.model.DoubleCardBean;
import com.briravo.mvp.model.ScreenshotDetailBean;
import com.briravo.mvp.model.UserInfo;
import com.briravo.mvp.view.ScreenshotDetailView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.mvp.ApiObserver;
import app.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotDetailPresenter extends BasePresenter<ScreenshotDetailView> {
    public ScreenshotDetailPresenter(ScreenshotDetailView baseView) {
        super(baseView);
    }

    /**
     * Loads through getTaskDetail. Layout changes follow the isVisable() check, except that each
     * error switches to the error layout unconditionally.
     */
    public void initData(String id) {
        if (!(baseView.isVisable())) {
            baseView.showLoadingLayout();
        }
        Map<String, String> params = getMap();
        params.put("id", id);
        addDisposable(api.getTaskDetail(params), new ApiObserver<ScreenshotDetailBean>(baseView) {

            @Override
            public void onSuccess(ScreenshotDetailBean bean) {
                baseView.showDataDetail(bean);
                if (!(baseView.isVisable())) {
                    baseView.showSuccessLayout();
                }
            }

            @Override
            public void onError(String msg) {
                baseView.showErrorLayout();
            }
        });
    }

    /**
     * Errors are dropped, so showCancelType is reached only on success.
     */
    public void cancelType() {
        Map<String, String> params = getMap();
        addDisposable(api.getCancelTypes(params), new ApiObserver<List<String>>(baseView) {

            @Override
            public void onSuccess(List<String> bean) {
                baseView.showCancelType(bean);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Success calls the shared showSuccess hook; a failure makes no view call.
     */
    public void openTask(String adID) {
        Map<String, String> params = getMap();
        params.put("ad_id", adID);
        addDisposable(api.reportAppSjActivation(params), new ApiObserver<Boolean>(baseView) {

            @Override
            public void onSuccess(Boolean bean) {
                baseView.showSuccess();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Only logs the flag on success, so the view hears nothing either way.
     */
    public void isDownTask(String adID) {
        Map<String, String> params = getMap();
        params.put("ad_id", adID);
        addDisposable(api.reportJrttDown(params), new ApiObserver<Boolean>(baseView) {

            @Override
            public void onSuccess(Boolean bean) {
                Log.d("retrofit", "onSuccess_is_me_down：" + bean);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Identifies the app by name and package name instead of an ad id; success calls showSuccess.
     */
    public void appInstall(String name, String packageName) {
        Map<String, String> params = getMap();
        params.put("name", name);
        params.put("package_name", packageName);
        addDisposable(api.reportAppInstall(params), new ApiObserver<Boolean>(baseView) {

            @Override
            public void onSuccess(Boolean bean) {
                baseView.showSuccess();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public void adInstall(String adID) {
        Map<String, String> params = getMap();
        params.put("ad_id", adID);
        addDisposable(api.reportJrttActivation(params), new ApiObserver<Boolean>(baseView) {

            @Override
            public void onSuccess(Boolean bean) {
                baseView.showSuccess();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Uses showHasDownSuccess so the view can tell this report apart from the ones that call
     * showSuccess.
     */
    public void appHasDownInOther(String adID) {
        Map<String, String> params = getMap();
        params.put("ad_id", adID);
        addDisposable(api.preReportJrttDown(params), new ApiObserver<Boolean>(baseView) {

            @Override
            public void onSuccess(Boolean bean) {
                baseView.showHasDownSuccess();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Keyed by daily_id; success triggers downloadSuccess and failure makes no view call.
     */
    public void appInstallbyDailyId(String daily_id) {
        Map<String, String> params = getMap();
        params.put("daily_id", daily_id);
        addDisposable(api.getDailyAdDoneFun(params), new ApiObserver<Boolean>(baseView) {

            @Override
            public void onSuccess(Boolean bean) {
                baseView.downloadSuccess();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Unlike the question presenter's version, this sends only the id, with no rule_id, to
     * robScreenshot. A failure message is forwarded to showRobFaild.
     */
    public void robScreenshotTask(String id) {
        Log.i("qxtest", "robtask=");
        Map<String, String> params = getMap();
        params.put("id", id);
        addDisposable(api.robScreenshot(params), new ApiObserver<Boolean>(baseView, true) {

            @Override
            public void onSuccess(Boolean data) {
                baseView.showRobSuccess();
            }

            @Override
            public void onError(String msg) {
                baseView.showRobFaild(msg);
            }
        });
    }

    public void cancelScreenshotTask(String id, String cancelType, String cancelReason) {
        Map<String, String> params = getMap();
        params.put("id", id);
        params.put("cancel_type", cancelType);
        params.put("cancel_reason", cancelReason);
        addDisposable(api.cancelScreenshotRob(params), new ApiObserver<Boolean>(baseView, true) {

            @Override
            public void onSuccess(Boolean data) {
                baseView.showCancelSuccess();
            }

            // Any other message, including null, leaves the view unchanged.
            @Override
            public void onError(String msg) {
                // This error message is still treated as a completed cancel
                if (msg != null && msg.equals("操作失败")) {
                    baseView.showCancelSuccess();
                }
            }
        });
    }

    /**
     * Optional coupon ids are sent only when non-empty. When recordIds is non-empty, element i is
     * stored under extraKeys.get(i).key; for example, keys x and y with ids "7" and "9" give
     * {"x":"7","y":"9"}. extraKeys needs at least recordIds.size() entries.
     */
    public void submitScreenshot(String id, String ruleId, List<String> recordIds, List<ScreenshotDetailBean.extra_keys> extraKeys, String imageUrls, String userCouponId, String couponId) {
        baseView.showLoading();
        Map<String, String> params = getMap();
        params.put("id", id);
        params.put("image", imageUrls);
        params.put("rule_id", ruleId);
        if (!TextUtils.isEmpty(userCouponId)) {
            params.put("user_coupon_id", userCouponId);
        }
        if (!TextUtils.isEmpty(couponId)) {
            params.put("coupon_id", couponId);
        }
        if (recordIds != null && recordIds.size() != 0) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < recordIds.size(); i++) {
                try {
                    // A failed put is printed and skipped, and the remaining pairs still go out.
                    jsonObject.put(extraKeys.get(i).key, recordIds.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            params.put("extra_keys", jsonObject.toString());
        }
        addDisposable(api.uploadScreenshotImage(params), new ApiObserver<Boolean>(baseView) {

            @Override
            public void onSuccess(Boolean result) {
                baseView.uploadSuccess();
                baseView.hideLoading();
            }

            @Override
            public void onError(String msg) {
                baseView.hideLoading();
            }
        });
    }

    /**
     * Sends no image or extra_keys. The caller's reward string goes straight to showTaskSuccess
     * before loading is hidden.
     */
    public void submitTask(String id, String ruleId, String userCouponId, String couponId,
                           String reward) {
        baseView.showLoading();
        Map<String, String> params = getMap();
        params.put("id", id);
        params.put("rule_id", ruleId);
        if (!TextUtils.isEmpty(userCouponId)) {
            params.put("user_coupon_id", userCouponId);
        }
        if (!TextUtils.isEmpty(couponId)) {
            params.put("coupon_id", couponId);
        }
        addDisposable(api.signScreenshot(params), new ApiObserver<Boolean>(baseView) {

            @Override
            public void onSuccess(Boolean bean) {
                baseView.showTaskSuccess(reward);
                baseView.hideLoading();
            }

            @Override
            public void onError(String msg) {
                baseView.hideLoading();
            }
        });
    }

    /**
     * Pass-throughs for the view's loading indicator that start no request.
     */
    public void showLoading() {
        baseView.showLoading();
    }

    public void hideLoading() {
        baseView.hideLoading();
    }

    /**
     * Every field except extra, user_id and ad_id is fixed at "1". UserInfo.getUserInfo() runs
     * first, and then getId() supplies the user id.
     */
    public void gdt(String sign, String ad_id) {
        Map<String, String> params = getMap();
        params.put("extra", sign);
        params.put("reward_amount", "1");
        params.put("reward_name", "1");
        params.put("sign", "1");
        params.put("trans_id", "1");
        UserInfo.getUserInfo();
        params.put("user_id", UserInfo.getId());
        params.put("gdt", "1");
        params.put("ad_id", ad_id);
        // Not registered with addDisposable. With only onSuccess overridden, a failed request
        // produces no view call.
        OkGo.get("http://203.0.113.10//h5/test/h5_game")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        baseView.gdtSuccess();
                    }
                });
    }

    /**
     * Asks for page 1 with perPage "1000" in a single call; no later page is requested.
     */
    public void getDoubleCard(String ad_id) {

        Map<String, String> params = getMap();
        params.put("page", "1");
        params.put("perPage", "1000");
        params.put("ad_id", ad_id);
        addDisposable(api.getDoubleCardInfo(params), new ApiObserver<DoubleCardBean>(baseView) {
            @Override
            public void onSuccess(DoubleCardBean bean) {

                baseView.showDoubleCard(bean);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Sends only the base map. The returned bean goes to showAliOssBean, and on failure the view
     * receives nothing.
     */
    public void getAliOss() {

        Map<String, String> params = getMap();
        addDisposable(api.getAliyunOssSts(params), new ApiObserver<AliyunOssBean>(baseView) {
            @Override
            public void onSuccess(AliyunOssBean bean) {
                baseView.showAliOssBean(bean);}

            @Override
            public void onError(String msg) {
            }
        });
    }
}
