/*
 * Hosts an AgentWeb page inside web_view, with a toolbar whose buttons depend on the type extra.
 * initData reads the title, url, type and interact extras, loads the page and, in interactive
 * mode, starts the task through presenter.robLink. Leaving through the toolbar, the back key or a
 * finished interaction reports finishLink, posts bus event 10011, or both. Downloads are routed
 * through createWebSettings to mDownloadListener, which hands the URL back as result 1009 and
 * closes. Lifecycle callbacks are forwarded to the AgentWeb instance created in initData.
 */
package com.briravo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.csapp.shcar.R;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.download.DefaultDownloadImpl;
import com.just.agentweb.download.DownloadListener;
import com.just.agentweb.download.Extra;
import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.presenter.InteractWebPresenter;
import com.briravo.mvp.view.InteractWebView;

import app.mvp.BaseActivity;
import app.util.DebugLog;
import app.util.EventBusHelper;
import app.util.StatusBarUtils;

public class WebviewActivity extends BaseActivity<InteractWebPresenter> implements InteractWebView {

    @BindView(R.id.btn_refresh)
    public ImageView btn_refresh;
    @BindView(R.id.btn_share)
    public ImageView btn_share;
    @BindView(R.id.btn_more)
    public ImageView btn_more;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.web_view)
    public FrameLayout web_view;
    public String title;
    public String url;
    public AgentWeb agentWeb;
    public String type;

    @OnClick({R.id.btn_refresh, R.id.btn_share, R.id.btn_more})
    public void onClick(View v) {
        // Only refresh acts: it reloads the current page of the AgentWeb view, which therefore
        // must already exist from initData.
        switch (v.getId()) {
            /**点击刷新按钮时，重新加载 **/
            case R.id.btn_refresh:
                agentWeb.getWebCreator().getWebView().reload();
                break;
            case R.id.btn_share:
                break;
            case R.id.btn_more:
                break;
            default:
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mywebview;
    }

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public void initData() {
        StatusBarUtils.addStatusBarPadding(this, toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onBackClicked(v);
        });
        // getExtras() is dereferenced, so this screen must be launched with extras. start and
        // newIntent put no interactId or isInteract, which leaves interactId null (getString on a
        // missing key) and isInteract false.
        title = getIntent().getExtras().getString("title");
        url = getIntent().getExtras().getString("url");
        type = getIntent().getExtras().getString("type");
        interactId = getIntent().getExtras().getString("interactId");
        isInteract = getIntent().getExtras().getBoolean("isInteract");
        /**使用type区分 **/
        if ("readtype".equals(type)) {
            btn_refresh.setVisibility(View.GONE);
        } else if ("activityboardtype".equals(type)) {
            btn_more.setVisibility(View.GONE);
        } else {
            btn_more.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
        }
        // The web view fills web_view.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(web_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb
                .useDefaultIndicator()
                .setAgentWebWebSettings(createWebSettings())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .createAgentWeb()
                .ready()
                .go(url);
        DebugLog.debug("url=" + url);

        /** 互动任务时，请求开始任务 **/
        if (isInteract) {
            // Runs only when the launching intent set isInteract; the same interactId is later
            // passed to finishLink.
            presenter.robLink(interactId);
        }

    }

    private void onBackClicked(View v) {
        // In interactive mode, toolbar navigation does not close the screen: the first tap reports
        // finishLink and clears isInteract, and the next tap finishes.
        if (isInteract) {
            finishInteract();
        } else {
            finish();
        }
    }

    @Override
    public boolean isVisable() {
        return false;

    }

    @Override
    public InteractWebPresenter createPresenter() {
        return new InteractWebPresenter(this);
    }

    @Override
    public void getInteractResult() {
        EventBusHelper.post(new EventBusBaseBean(10011));
        finish();
    }

    /**
     * Supplies AgentWeb settings whose setDownloader ignores the listener it is given and installs
     * DefaultDownloadImpl with mDownloadListener and the AgentWeb permission interceptor. agentWeb
     * is dereferenced there, so bindAgentWebSupport must have stored it first.
     */
    public IAgentWebSettings createWebSettings() {
        return new AbsAgentWebSettings() {
            public AgentWeb agentWeb;

            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {
                this.agentWeb = agentWeb;
            }

            /**
             * 使用 AgentWebDownloader 的 DefaultDownloadImpl 监听下载开始、进度与结果。
             * @param webView
             * @param downloadListener
             * @return WebListenerManager 提供 setDownloader 以及 setWebChromeClient ,WebViewClient 的监听设置
             */
            @Override
            public WebListenerManager setDownloader(WebView webView, android.webkit.DownloadListener downloadListener) {
                return super.setDownloader(webView,
                        DefaultDownloadImpl.create((Activity) webView.getContext(),
                                webView,
                                mDownloadListener, agentWeb.getPermissionInterceptor()));// 使用默认下载器
            }
        };
    }

    public DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
            DebugLog.debug("onStart:" + url);
            // The caller receives result code 1009 with the download URL under the key url, and
            // this screen closes instead of downloading in place.
            Intent intent = new Intent();
            intent.putExtra("url", url);
            setResult(1009, intent);
            finish();
            /**
             * @return true 表示自己处理下载相关操作
             */
            return true;
        }

        /**
         * @param url 下载链接
         * @param loaded 已经下载的长度
         * @param length 文件的总大小
         * @param usedTime 耗时 ，单位ms
         */
        @Override
        public void onProgress(String url, long loaded, long length, long usedTime) {
            // Float division turns bytes into a percent: 512 of 2048 gives 25. With length 0 the
            // quotient is infinite or NaN, so the cast yields Integer.MAX_VALUE or 0.
            int progress = (int) (loaded / (float) length * 100);
            DebugLog.debug("onProgress:" + progress);
            super.onProgress(url, loaded, length, usedTime);
        }

        /**
         * 注册 DownloadListener 监听后，该方法才会被执行
         * @param throwable 如果异常，返回给开发者
         * @param path 文件的绝对路径
         * @param url 下载地址
         * @return true 表示开发者处理了下载完成后续的事件，false 默认交给AgentWeb 处理
         */
        @Override
        public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
            boolean isSuccess = (throwable == null);
            if (isSuccess) {
                DebugLog.debug("url=" + url);
            }
            /**
             * return true 那么下载完成后续的事件（打开文件选择界面）交给开发者处理
             */
            return false;
        }
    };

    @Override
    public void onBackPressed(){//点击 返回按钮
        // The back key walks back through web history first. Only at the first page does it report
        // finishLink, post 10011 and close, and it does so whether or not isInteract is set.
        if(agentWeb.getWebCreator().getWebView().canGoBack()){
            agentWeb.back();
        }else{
            presenter.finishLink(interactId);
            EventBusHelper.post(new EventBusBaseBean(10011));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // agentWeb is created in initData, so this forward and the ones in onPause and onDestroy
        // assume it has run.
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 传值到此页面使用
     **/
    public static Intent newIntent(Context context, String title, String url, String type) {
        // Builds the same extras as start without adding FLAG_ACTIVITY_NEW_TASK, for callers that
        // launch the intent themselves.
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        return intent;
    }

    public static void start(Context context, String title, String url, String type) {
        Intent intent = new Intent(context, WebviewActivity.class);
        // NEW_TASK lets start be called with a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public boolean isInteract = false;
    public String interactId = "";
    public final void finishInteract(){
        // A second call sends nothing, because the first call has already cleared the flag.
        if(isInteract) {
            presenter.finishLink(interactId);
        }
        isInteract = false;
    }

    @Override
    public void showLoadingLayout() {

    }

    @Override
    public void showSuccessLayout() {

    }

    @Override
    public void showErrorLayout() {

    }

}
