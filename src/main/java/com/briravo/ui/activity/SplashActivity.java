/*
 * Launch screen that gates the app on the phone-state permission, logs the user in, then shows a
 * splash ad in mSplashContainer before opening MainActivity. initData requests an OAID and the
 * permissions. A granted READ_PHONE_STATE arms a 3-second fallback message and starts
 * presenter.doLogin; its success path, getUserSuc, saves the user and calls loadSplashAd. Every
 * exit route ends in goToMain: ad error, timeout, skip, time-over, the fallback message, and a
 * resume after onStop. The flags adDone, wasStopped and clickEyeShown decide whether those routes
 * still navigate.
 */
package com.briravo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.csapp.shcar.R;
import com.briravo.mvp.model.LoginBeanNew;
import com.briravo.mvp.model.UserInfo;
import com.briravo.mvp.presenter.SplashPresenter;
import com.briravo.mvp.view.SplashView;

import app.splash.SplashSizeConfig;
import app.core.AdConfig;
import app.core.AdManagerHolder;
import app.core.AppSettings;
import app.core.OaidHelper;
import app.common.device.AdInfoUtils;
import app.mvp.BaseActivity;
import app.util.DebugLog;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.UserPrefs;
import app.util.WeakHandler;
import app.common.util.permission.PermissionRequest;
import app.common.util.permission.PermissionResult;

public class SplashActivity extends BaseActivity<SplashPresenter>
        implements SplashView, WeakHandler.MessageListener, OaidHelper.OaidCallback {

    @BindView(R.id.splash_container)
    public FrameLayout mSplashContainer;

    /**
     * Delivers delayed messages back to onMessage; the only message posted here is what == 1, the
     * 3-second fallback.
     */
    public final WeakHandler<SplashActivity> handler = new WeakHandler<>(this);

    public boolean wasStopped;  // onStop 后置为 true，onResume 时据此直接跳转
    public String adCodeId = AdConfig.splashSlotId;
    /**
     * Chooses the AdSlot form in loadSplashAd: true asks for a template view sized through
     * setExpressViewAcceptedSize, false asks for an image through setImageAcceptedSize, both at
     * 1080x1920.
     */
    public boolean isExpressAd = false;
    public TTAdNative adNative;

    public boolean loginDone = false;
    // 标记开屏广告是否已有结果（加载成功、出错或超时）
    public boolean adDone;

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Requested one by one in requestPermissions; handlePermissionResult acts only on
     * READ_PHONE_STATE, so the two storage results arrive but change nothing.
     */
    public String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public boolean permissionGranted = false;
    public final void requestPermissions() {
        new PermissionRequest(this)
                .requestEach(permissions)
                .subscribe(permissionResult -> handlePermissionResult(permissionResult));
    }

    /**
     * A denied READ_PHONE_STATE shows a toast and finishes. When granted, on API 28 (P) and below
     * the activity also finishes if all three device-ID lookups come back empty; on newer
     * versions, or with at least one ID present, it goes on to login.
     */
    private void handlePermissionResult(PermissionResult permissionResult) {
        if (permissionResult.permission.equalsIgnoreCase(android.Manifest.permission.READ_PHONE_STATE)) {
            if (permissionResult.granted){
                DebugLog.debug("checkPermissionRequestEach--:-READ_PHONE_STATE-:true");
                //判断读取手机权限后是否能获得设备识别码
                String imei1 = AppSettings.getDeviceId();
                String imei2 = AppSettings.getDeviceId2();
                String imei3 = AppSettings.getImei();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&  TextUtils.isEmpty(imei3) && TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
                    ToastUtils.showShort("读取设备识别码异常，请检查是否开启读取设备码权限");
                    finish();
                } else {
                    DebugLog.debug("checkPermissionRequestEach--:-READ_PHONE_STATE-111111:");
                    // Armed before login so onMessage can open the main screen after 3000 ms even
                    // if login or ad loading never answers; onSplashAdLoad and a resume after
                    // onStop remove it.
                    handler.sendEmptyMessageDelayed(1, 3000);
                    presenter.doLogin();
                }
            } else {
                ToastUtils.showLong("超级简单需要开启读取电话权限，您是否允许？在设置-应用-超级简单-权限中开启电话权限，以正常读取设备码");
                finish();
            }
        }
    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        // A launcher MAIN intent arriving while this activity is not the task root means the task
        // already holds other activities; finishing here brings them back instead of running the
        // splash and login flow again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        //初始化sdk
        Log.i("DemoHelper", "init and get");
        OaidHelper oaidHelper = new OaidHelper(this);
        // The OAID arrives asynchronously in onOaidReceived; nothing in this class waits for it
        // before login starts.
        oaidHelper.requestOaid(this);
        // Created before requestPermissions, because a granted permission leads to login and then
        // to loadSplashAd, which dereferences adNative.
        adNative = AdManagerHolder.getAdManager().createAdNative(this);
        StatusBarUtils.setFullScreen(this);
        requestPermissions();
    }

    @Override
    public void getUserSuc(LoginBeanNew bean) {
        UserInfo.getUserInfo().setUsername(bean.username);
        UserInfo.getUserInfo().setToken(bean.token);
        UserInfo.getUserInfo().setId(bean.m_id);
        UserInfo.getUserInfo().setUser_id(bean.m_id);
        UserInfo.getUserInfo().setIs_invite_man(bean.is_invite_man);
        UserInfo.getUserInfo().setIswxlogin(bean.wechat.is_bind);
        UserInfo.getUserInfo().setWxlogo(bean.wechat.headimg);
        UserInfo.saveUserInfo();
        Log.i("checklogoin", "login success");
        loadSplashAd();
    }

    public final void loadSplashAd() {
        // Cleared before each load because goToMain returns without navigating whenever this
        // setting reads true, which would keep the user on the splash.
        SplashSizeConfig.getInstance().setClickEyeEnabled(false);
        AdSlot adSlot;
        if (isExpressAd) {
            //个性化模板广告需要传入期望广告view的宽、高
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        // The final argument, 3000, is the load timeout handed to the SDK, after which onTimeout
        // ends the screen; it matches the handler fallback.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                adDone = true;
                goToMain();
            }

            @Override
            public void onTimeout() {
                adDone = true;
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                adDone = true;
                handler.removeCallbacksAndMessages(null);  // 加载成功后移除 3s 超时兜底
                if (ad == null) {
                    return;
                }
                // 获取 SplashView
                View adView = ad.getSplashView();
                // With no ad view or no container nothing can be shown, so the screen moves on at
                // once; the interaction listener below is still attached.
                if (adView != null && mSplashContainer != null) {
                    // 把 SplashView 添加到 ViewGroup 中
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(adView);
                } else {
                    goToMain();
                }
                // Only skip and time-over navigate; the click and show callbacks do nothing here.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMain();
                    }
                });
                //广告下载适配器
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        public boolean downloadStarted = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes,
                                                     long currBytes,
                                                     String fileName,
                                                     String appName) {
                            if (!downloadStarted) {
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes,
                                                     long currBytes,
                                                     String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes,
                                                     long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Error, timeout, skip, time-over, the fallback message and a resume after onStop all end
     * here; only the first of them opens the main screen, later ones find it finishing. Once
     * clickEyeShown becomes true it is never reset in this class, so every later call returns
     * without navigating.
     */
    public final void goToMain() {
        if (isFinishing()) {
            return;
        }
        if (!clickEyeShown) {
            clickEyeShown = SplashSizeConfig.getInstance().getClickEyeEnabled();
        }
        if (clickEyeShown) {
            return;
        }
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        MainActivity.start(SplashActivity.this);
        finish();
    }

    public boolean clickEyeShown = false;

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 1:
                if (!adDone) {
                    goToMain();
                }
                break;
        }
    }

    @Override
    public void onOaidReceived(String oaid) {
        Log.i("cztest", "onIdsValid: " + oaid);
        if (AppSettings.debugLog)
            Log.i("cztest", "联盟ids=" + oaid);
        if(!TextUtils.isEmpty(oaid)){
            UserPrefs.setOaid(this, oaid);
            // oaid 有效且 sd卡中尚无记录时写入当前 oaid
            if(!"00000000-0000-0000-0000-000000000000".equals(oaid)) {
                String sdCardOaid = AdInfoUtils.readFromSdCard(this);
                if (AppSettings.debugLog)
                    Log.i("cztest", "sd卡读取到=" + sdCardOaid);
                if(TextUtils.isEmpty(sdCardOaid))
                    AdInfoUtils.saveToSdCard(oaid, this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mSplashContainer.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // wasStopped is set only by onStop, so the first resume after creation skips this branch
        // and the normal flow continues.
        if (wasStopped) {
            // 从后台恢复：移除待执行的超时消息，立即跳转
            handler.removeCallbacksAndMessages(null);
            goToMain();
        }
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }

}
