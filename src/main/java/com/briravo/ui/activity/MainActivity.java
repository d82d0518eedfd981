/*
 * Hosts a single WebView page and connects it to native code. The page calls a JsBridge object
 * registered under the name jscaige, and that bridge is given messageHandler. Each message code
 * either starts native work or pushes data back into the page through evaluateJavascript. Task
 * lists and bounty status from MainPresenter arrive through the MainView callbacks, are posted
 * back onto the same handler, and are delivered to page functions such as gettask and
 * returnshangjin. currentTask carries the first fetched task from showData to jumpToTask. Audio
 * focus is taken on each resume and given up on pause.
 */
package com.briravo.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.csapp.shcar.R;
import com.briravo.mvp.model.CGTaskBean;
import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.model.SJTaskBean;
import com.briravo.mvp.presenter.MainPresenter;
import com.briravo.mvp.view.MainView;
import com.umeng.analytics.MobclickAgent;

import app.mvp.BaseActivity;
import app.mvp.ErrorInfo;
import app.util.DialogHelper;
import ads.bridge.BannerUtils;
import ads.bridge.JsBridge;

import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView
{
    /**
     * First task of the latest list given to showData, or null when that list was empty.
     * jumpToTask and message 3004 both read it, so jumping does nothing until a fetch has returned
     * a task with an id.
     */
    CGTaskBean currentTask;
	/**
	 * These statics are set in initData to this instance and its container, so code outside the
	 * activity can reach them; they hold the most recently initialized MainActivity.
	 */
	public static Context appContext;
    public static LinearLayout container;
    public static Activity activity;
    private WebView webView;
    private String baseUrl = "https://game.example/v2/";

    private AudioManager am;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;

    private int defaultRequestCode = 1001;
    private boolean videoNoticeFlag = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 处理网页通过js接口发来的消息，并把结果回传给网页
     */
    Handler messageHandler = new Handler() {
        // Runs on the thread whose looper the handler was built on. That is the main thread,
        // because the field is initialized while the activity is constructed. This is what lets
        // calls arriving from the page's script reach the WebView, which must be used on the UI
        // thread. Codes 3002, 3005, 3009 and 10010 start native work, 3006, 3007 and 3011 start a
        // withdrawal, 3008 removes the banner, and the rest call a page function.
        public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
                case 3002:
                {
                    fetchTask();
                    break;
                }
                case 3005:
                {
                    jumpToTask();
                    break;
                }
                case 3003:
                {
                    Log.i("testjsss","got message");
                    // Concatenating with "" turns the message object into text, so a null obj
                    // becomes the string null rather than throwing.
                    String str = "" + msg.obj;
                    String js = "javascript:androidCallBackjl('" + str + "')";
                    Log.i("loadjs1",js+"");
                    webView.evaluateJavascript(js,  new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.i("loadjs1","回调");
                            Log.i("loadjs1","回调返回"+s);
                        }
                    });
                    break;
                }
                case 3004:
                {
                    // The task's toString output is placed inside a single-quoted JS string
                    // literal, and an empty string is sent when no task is loaded.
                    String objstr = currentTask==null?"":currentTask.toString();
                    Log.i("loadjs1","objstr="+objstr);

                    String js="javascript:gettask('"+objstr+"')";
                    Log.i("loadjs1","js11="+js);
                    webView.evaluateJavascript(js,  new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.i("loadjs1","js11回调返回"+s);
                        }
                    });
                    break;
                }
                case 3006:
                {
                    String account = msg.getData().getString("acc");
                    String name = msg.getData().getString("name");
                    withdraw(1,account,name);
                    break;
                }
                case 3007:
                {
                    String account = msg.getData().getString("acc");
                    String name = msg.getData().getString("name");
                    withdraw(0,account,name);
                    break;
                }
                case 3008:
                {
                    BannerUtils.cancelBanner();
                    BannerUtils.destroyBanner();
                    break;
                }
                case 3009:
                {
                    fetchTaskSJ();
                    break;
                }
                case 3010:
                {
                    String str = "" + msg.obj;
                    String js = "javascript:returnshangjin('" + str + "')";
                    Log.i("loadjs1",js+"");
                    webView.evaluateJavascript(js,  new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.i("loadjs1","赏金返回回调");
                            Log.i("loadjs1","回调返回"+s);
                        }
                    });
                    break;
                }
                case 3011:
                {
                    String account = msg.getData().getString("acc");
                    String name = msg.getData().getString("name");
                    withdraw(2,account,name);
                    break;
                }
                case 3012:
                {
                    // Appending "" makes a missing result become the text null. reson is
                    // concatenated directly, so a missing value also shows up as null in the
                    // generated call.
                    String result = msg.getData().getString("result")+"";
                    String reson = msg.getData().getString("reson");
                    String js = "javascript:returnshangjinwithdraw('" + result + "','"+reson+"')";
                    Log.i("Callback -->",js+"");
                    webView.evaluateJavascript(js,  new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                    break;
                }
                case 30031:
                {
                    String js = "javascript:androidAudioPlayFn()";
                    Log.i("loadjs1","关闭按钮被点击。"+js);
                    webView.evaluateJavascript(js,  new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                    break;
                }
                case 30032:
                {
                    String index = msg.getData().getString("index");
                    String flag = msg.getData().getString("flag");
                    String js = "javascript:androidCallBackj1mine('" + index + "','"+flag+"')";
                    Log.i("Callback -->",js+"");
                    webView.evaluateJavascript(js,  new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                    break;
                }
                case 10010:
                {
                    String type = msg.getData().getString("type");
                    String watch = msg.getData().getString("is_watch");
                    String click = msg.getData().getString("is_download");
                    String codeId = msg.getData().getString("codeId");
                    Log.i("mydata","type="+type+",is_watch="+watch+",clcik="+click+",codeId="+codeId);
                    // The four bundle strings are forwarded unchanged to the presenter, and any
                    // missing key arrives as null.
                    presenter.sendTongji(type,watch,click,codeId);
                    break;
                }
            default:
                break;
		}
    };
    };

    //=============================加载网页部分代码========================================================
    //1.初始化面板默认界面
    @Override
    public void initData() {
        // The clients, settings and bridge are all configured before loadUrl, so the first page
        // load already uses them.
        this.appContext = this;
        this.activity = MainActivity.this;
        Log.i("getcrash","into mainactivity");
        container = findViewById(R.id.mycontainer);

        webView = findViewById(R.id.showjl);

        //设置WebChromeClient类
        webView.setWebChromeClient(webChromeClient);
        //设置WebViewClient类
        webView.setWebViewClient(webViewClient);

        // 获取webview的各种相关的设置选项
        WebSettings webSettings = webView.getSettings();
        //启用javascript
        webSettings.setJavaScriptEnabled(true);
        // Caching is disabled, so every load fetches the page from the network rather than from a
        // stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置是否支持缩放
        webSettings.setSupportZoom(true);
        //设置是否使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);
        //允许访问本地文件
        webSettings.setAllowFileAccess(true);
        //不允许通过file url加载的Javascript访问其他本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        //不允许通过file url加载的Javascript访问其他的源(包括http,https等源)
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //设置是否允许通过content provider访问文件
        webSettings.setAllowContentAccess(true);
        //启用DOM storage API
        webSettings.setDomStorageEnabled(true);


        //设置js根据的类及新添加的方法名
        webView.addJavascriptInterface(new JsBridge(MainActivity.this,messageHandler), "jscaige");
        //设置可以自动播放视频
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        //准备加载的网页地址
        webView.loadUrl(baseUrl);
    }


    @Override
    public MainPresenter createPresenter() {
        return  new MainPresenter(this);
    }

    private void fetchTask() {
        presenter.getTask();
    }

    private void fetchTaskSJ() {
        presenter.getTaskSJ();
    }

    private void jumpToTask() {
        // Needs a task with a non-empty id. category_id 1 opens DatiTaskDetailActivity with the
        // id, and any other value opens ScreenshotTaskDetailActivity. In both cases message 3008
        // is queued, so the banner is cancelled and destroyed after the launch.
        if(currentTask==null||TextUtils.isEmpty(currentTask.id)){
            return ;
        }
        String type = currentTask.category_id;
        Log.i("loadjs1","jumptask,type="+type);
        if(type.equalsIgnoreCase("1")){//答题
            DatiTaskDetailActivity.launch(MainActivity.this.appContext,currentTask.id);

            Message msg = new Message();
            msg.what = 3008;
            messageHandler.sendMessage(msg);
        }else {//截图认证
            ScreenshotTaskDetailActivity.start(appContext,currentTask.id);
            Message msg = new Message();
            msg.what = 3008;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onBusEvent(EventBusBaseBean info) {
        // Only event code 4001 is acted on; it calls the page function refreshgetRecommend.
        if(info.getCode() != 4001){
            return;
        }
        Log.i("mymyevent","MyConstant.RefreshTask:4001");
        refreshRecommend();
    }

    private void refreshRecommend() {
        String js="javascript:refreshgetRecommend()";
        Log.i("loadjs1","js111="+js);
        webView.evaluateJavascript(js,  new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    /**
     * type selects the withdrawal kind passed to the presenter: message 3007 sends 0, 3006 sends 1
     * and 3011 sends 2.
     */
    private void withdraw(int type,String alipayid,String nick) {
        presenter.withDraw(type,alipayid,nick);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context such as the
     * application context. An analytics event is recorded before the launch.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("currentPage", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MobclickAgent.onEvent(context, "MainActivity");
        context.startActivity(intent);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * This and the other MainView state callbacks below are left empty, so presenter errors and
     * loading-state changes produce no native UI here.
     */
    @Override
    public void onErrorCode(ErrorInfo info) {

    }

    @Override
    public boolean isVisable() {
        return false;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showErrorLayout() {

    }

    @Override
    public void showLoadingLayout() {

    }

    @Override
    public void showSuccessLayout() {

    }


    /**
     * Both overrides defer to the default, which lets the WebView load each link itself instead of
     * handing it to another app. The page callbacks only log.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("msppp", "加载完成onPageFinished.");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("msppp", "加载开始onPageStarted:"+url);

        }
    };
    /**
     * 设置Web视图
     */
    WebChromeClient webChromeClient = new WebChromeClient() {

        /*页面加载进度回调*/
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /*处理网页的alert弹窗*/
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the WebView the alert is handled here, so the page's script
            // stays paused until result.confirm is called. The dialog is not cancelable, so the ok
            // button is the only way to close it and release the page.
            Log.i("loadjs1","onJsAlert");
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }
    };


    /**
     * 监听返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.i("loadjs1", "是否有上一个页面:" + webView.canGoBack());
        // Back first walks the WebView's own history. Only when there is no earlier page, or for
        // any other key, does the event go to the superclass.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.resumeTimers();
        webView.destroy();
    }

    @Override
    public void onPause() {
        Log.i("getRecommend", "onPause");
        // Gives up the focus taken in onResume using the same listener instance. am is then
        // cleared, so a second onPause without a resume in between does nothing.
        if(am!=null){
            am.abandonAudioFocus(afChangeListener);
            am = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i("getRecommend", "onResume");

        // A new listener is created on every resume, and focus is requested as a transient gain on
        // the music stream. The listener ignores all focus changes.
        am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        //OnAudioFocusChangeListener设置监听音频焦点改变
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
            }

        };
        //音频焦点的获取
        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        super.onResume();
    }

    /**
     * android 与js交互回调
     */
    @Override
    public void showData(List<CGTaskBean> listData) {
        Log.i("loadjs1","00000=");
        // listData must not be null. With three tasks, currentTask becomes the first one and
        // message 3004 then sends its text to gettask; with an empty list currentTask is cleared
        // and an empty string is sent.
        if(listData.size()>0){
            currentTask = listData.get(0);
        }else {
            currentTask = null;
        }

        Message msg = new Message();
        msg.what=3004;
        Log.i("loadjs1","11111=");
        msg.obj = listData.toString();
        Log.i("loadjs1","11112=");
        messageHandler.sendMessage(msg);
    }

    @Override
    public void showSJData(SJTaskBean shangjinTaskBean) {
        // A null bean is dropped; otherwise its status is sent through message 3010 to the page
        // function returnshangjin.
        if(shangjinTaskBean==null){
            return;
        }
        Message msg = new Message();
        msg.what=3010;
        Log.i("loadjs1","11111=");
        msg.obj = shangjinTaskBean.status;
        Log.i("loadjs1","11112=");
        messageHandler.sendMessage(msg);
    }

    @Override
    public void showVideoNotice() {
        DialogHelper.showEmptyDialog(MainActivity.this, videoNoticeFlag);
    }
}
