/*
 * Declares the server endpoints as a Retrofit interface that ApiClient instantiates. Each call
 * returns an RxJava2 Observable that performs the request when subscribed and emits the body
 * converted to the declared type. All endpoints except getCpaCgTasks and getCpaTasks are
 * form-encoded POSTs whose map entries become form fields; those two are GETs whose map entries
 * become query parameters.
 */
package app.network;

import com.briravo.mvp.model.AliyunOssBean;
import com.briravo.mvp.model.BdWxBean;
import com.briravo.mvp.model.CGTaskBean;
import com.briravo.mvp.model.DatiDetailBean;
import com.briravo.mvp.model.DoubleCardBean;
import com.briravo.mvp.model.LoginBeanNew;
import com.briravo.mvp.model.SJTaskBean;
import com.briravo.mvp.model.ScreenshotDetailBean;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public interface ApiService {

    @FormUrlEncoded
    @POST("v2/auth_login")
    Observable<LoginBeanNew> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/ask/rob")
    Observable<Boolean> robQuestion(@FieldMap Map<String, String> params);

    /**
     * The leading slash makes this path resolve from the host root, discarding any path segment in
     * the base URL, unlike the relative v2/... paths.
     */
    @FormUrlEncoded
    @POST("/v2/activity/set_video_watch")
    Observable<Boolean> setVideoWatch(
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/screen/put_image")
    Observable<Boolean> uploadScreenshotImage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/app_log/install")
    Observable<Boolean> reportAppInstall(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/screen/sign")
    Observable<Boolean> signScreenshot(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/ask/detail")
    Observable<DatiDetailBean> getQuestionDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/member/bind_wechat")
    Observable<BdWxBean> bindWechat(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/ask/cancel")
    Observable<Boolean> cancelQuestionRob(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/screen/detail")
    Observable<ScreenshotDetailBean> getTaskDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/ad/down")
    Observable<Boolean> reportJrttDown(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/aliyun_sts")
    Observable<AliyunOssBean> getAliyunOssSts(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/member/coupon")
    Observable<DoubleCardBean> getDoubleCardInfo(@FieldMap Map<String, String> params);

    /**
     * Emits the whole list in a single onNext; the converter must produce a List<String> from the
     * response body.
     */
    @FormUrlEncoded
    @POST("v2/screen/cancel_type")
    Observable<List<String>> getCancelTypes(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/daily_ad/down_at")
    Observable<Boolean> getDailyAdDoneFun(@FieldMap Map<String, String> params);

    /**
     * Also starts with a slash, so like setVideoWatch it resolves against the host root.
     */
    @FormUrlEncoded
    @POST("/v2/cg/reward")
    Observable<Boolean> getCgSuccessInfo(@FieldMap Map<String, String> params);

    @GET("v2/ad/get_cpa_cg")
    Observable<SJTaskBean> getCpaCgTasks(@QueryMap Map<String, String> params);

    @GET("v2/ad/get_cpa")
    Observable<List<CGTaskBean>> getCpaTasks(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/ad_app_log/activation")
    Observable<Boolean> reportAppSjActivation(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("v2/ask/answer")
    Observable<Boolean> answerQuestion(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/screen/rob")
    Observable<Boolean> robScreenshot(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/screen/cancel")
    Observable<Boolean> cancelScreenshotRob(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/ad/pre_down")
    Observable<Boolean> preReportJrttDown(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/ad/install")
    Observable<Boolean> reportJrttActivation(@FieldMap Map<String, String> params);
}
