/*
 * Login screen that starts WeChat authorization and closes into MainActivity once the presenter
 * reports a successful bind. The login button passes three checks in order (click throttle, SIM
 * presence, stored OAID) before loginWithWeChat sends an auth request. A bus event with code 1001
 * hands its string payload to presenter.getWXTokenMe, and showBdWxSuccess saves the profile and
 * leaves.
 */
package com.briravo.ui.activity;

import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.csapp.shcar.R;
import com.briravo.mvp.model.BdWxBean;
import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.model.UserInfo;
import com.briravo.mvp.presenter.LoginPresenter;
import com.briravo.mvp.view.LoginView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.AppSettings;
import app.mvp.BaseActivity;
import app.util.ChannelUtils;
import app.util.ClickThrottle;
import app.util.DebugLog;
import app.util.DialogHelper;
import app.util.ToastUtils;
import app.util.UserPrefs;

/**
 * 微信登录界面
 */
public class WXLoginActivity extends BaseActivity<LoginPresenter> implements LoginView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxlogin;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public LoginPresenter createPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    public IWXAPI wxApi;

    /**
     * Creates the API object on first use and reuses it afterwards. Without WeChat installed it
     * shows a toast and sends nothing. The request asks for the snsapi_userinfo scope with a fixed
     * state string.
     */
    public final void loginWithWeChat() {
        if (wxApi == null)
            wxApi = WXAPIFactory.createWXAPI(this, AppSettings.wxAppId, true);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_cs_fun_play";
        DebugLog.info("onReq:------>start2");
        Log.i("wxlogtmp", "event.getCode():" + "start2");
        wxApi.sendReq(req);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onBusEvent(EventBusBaseBean event) {
        Log.i("wxlogtmp", "event.getCode():" + event.getCode());
        if (event.getCode() == 1001) {
            String resp = (String) event.getData();
            presenter.getWXTokenMe(resp);
        }
    }

    @OnClick({R.id.tvProblem, R.id.btn_login, R.id.btn_xy, R.id.btn_kefu, R.id.tv_privacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // A true result from the throttle drops this tap; the view binding also debounces
                // clicks before they reach here.
                if (ClickThrottle.checkShortInterval()) {
                    return;
                }
                if (!ChannelUtils.hasSimCard()) {
                    ToastUtils.showShort("请插入SIM卡");
                } else {
                    // A stored OAID equal to this constant shows the permission dialog instead of
                    // logging in, and only while the activity is not finishing.
                    if("00000000-0000-0000-0000-000000000000".equals(UserPrefs.getOaid(this))) {
                        if(!isFinishing()) {
                            if(AppSettings.debugLog) Log.i("cztest", "oaid不合法，提示开权限！");
                            DialogHelper.showOaidFailedDialog(this, "权限获取失败",
                                "\t\t获取手机识别码失败! 请按下面流程操作:  \n\t\t<font color=\"#FF4500\"><b>【</b>关闭限制广告跟踪<b>】</b></font>大部分手机是在: 设置-隐私-广告-限制广告跟踪  里面关闭");
                        }
                    } else
                        loginWithWeChat();
                }
                break;
            /** 进入webactivity，显示用户服务协议 */
            case R.id.btn_xy:
                WebviewActivity.start(WXLoginActivity.this, "服务协议", "file:////android_asset/xieyi.html", "normaltype");
                break;
            case R.id.tv_privacy:
                WebviewActivity.start(WXLoginActivity.this, "隐私协议", "https://docs.example/privacy.html", "normaltype");
                break;

            case R.id.btn_kefu:
                DialogHelper.showContactOfficialDialog(this);
                break;

            case R.id.tvProblem:
                // 显示登录问题指引界面
                LoginProblemGuideActivity.startGuide(this);
                break;
        }
    }

    @Override
    public void showBdWxSuccess(BdWxBean baseResult, String nickname, String logo, String value) {
        UserInfo.getUserInfo().setNickname(nickname);
        UserInfo.getUserInfo().setHeadimg(baseResult.headimgurl);
        UserInfo.getUserInfo().setIswxlogin("1");
        UserInfo.saveiswxlogin("1");
        UserInfo.saveUserInfo();
        MainActivity.start(this);
        finish();
    }

}
