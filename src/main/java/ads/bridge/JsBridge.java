/*
 * Exposes methods to a WebView page through JavascriptInterface and turns each call into either an
 * ad request or a Message posted to the shared handler. Ad calls go to the full-screen,
 * reward-video and native ad helpers. The other calls post a message whose what code tells the
 * handler's owner which action the page asked for. Where the page supplies an account and a name,
 * they travel in a Bundle under the keys acc and name. Several calls first consult ClickThrottle
 * and return without doing anything when it reports a repeat that came too soon.
 */
package ads.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.briravo.mvp.model.UserInfo;
import com.briravo.ui.activity.MainActivity;

import app.util.ClickThrottle;

/**
 * JavaScript Bridge
 */
public class JsBridge {
    public Context context;
    /**
     * Every message from this bridge goes here; JavaScript-interface calls arrive on a WebView
     * background thread, so the handler's looper decides which thread acts on them.
     */
    public Handler handler;

    public JsBridge(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @JavascriptInterface
    public void Videocp(String videoid) {
        Log.i("JSCCaige", "cp,adslotid=" + videoid+",type="+"");
        // Both throttle checks must pass, because a true result from either one drops the request;
        // the ad is then loaded with MainActivity.appContext rather than the stored context.
        if (ClickThrottle.checkShortInterval()){
            return;
        }
        if (ClickThrottle.checkLongInterval()) return;
        FullScreenAdUtils.initFullScreenAd(MainActivity.appContext, videoid, 1, handler);
    }

    @JavascriptInterface
    public void Videojl(String videoid, String type) {
        Log.i("JSCCaige", "videoadslotid=" + videoid+",type="+type);
        if (ClickThrottle.checkShortInterval()){
            return;
        }
        // Loads through loadRewardVideo, whose own listener posts 3003 carrying type only when the
        // reward was verified before the ad closed.
        RewardVideoManager.loadRewardVideo(MainActivity.appContext, videoid, 1, type, handler);
    }

    /**
     * A call with three arguments selects this overload. The boolean is never read, and loading
     * goes through loadRewardVideoWithListener, whose RewardAdCallback reports the close and the
     * status but posts no 3003.
     */
    @JavascriptInterface
    public void Videojl(String videoid, String type,boolean test) {
        Log.i("JSCCaige", "回调激励:videoadslotid=" + videoid+",type="+type);
        if (ClickThrottle.checkShortInterval()){
            return;
        }
        RewardVideoManager.loadRewardVideoWithListener(MainActivity.appContext, videoid, 1, type, handler);
    }

    //获取推荐位
    @JavascriptInterface
    public void getRecommend() {
        Log.i("JSCCaige", "getRecommend=");
        // Posted without throttling, like getshangjin and hideBanner, so every repeated call
        // reaches the handler.
        Message msg = new Message();
        msg.what = 3002;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void getnewbiereward(String acc, String name) {
        Log.i("JSCCaige", "个人中心getnewbiereward:" + acc + ",姓名:" + name);
        if (ClickThrottle.checkShortInterval()) {
            return;
        }
        Log.i("getnewbiereward", "yidenglu");
        Message msg = new Message();
        msg.what = 3006;
        // Uses the same acc and name Bundle shape as gettaskreward and getshangjinreward, so only
        // the what code tells the three apart.
        Bundle bundle = new Bundle();
        bundle.putString("acc", acc);
        bundle.putString("name", name);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void getshangjin() {
        Log.i("JSCCaige", "getshangjin:");
        Message msg = new Message();
        msg.what = 3009;
        handler.sendMessage(msg);
    }


    //获取赏金提现
    @JavascriptInterface
    public void getshangjinreward(String acc, String name) {
        Log.i("JSCCaige", "赏金提现:" + acc + ",姓名:" + name);
        if (ClickThrottle.checkShortInterval()) {
            return;
        }
        Message msg = new Message();
        msg.what = 3011;
        Bundle bundle = new Bundle();
        bundle.putString("acc", acc);
        bundle.putString("name", name);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void gettaskdetail() {
        if (ClickThrottle.checkShortInterval()){
            return;
        }
        Log.i("JSCCaige", "进入详情页面:");
        Message msg = new Message();
        msg.what = 3005;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void gettaskreward(String acc, String name) {
        Log.i("JSCCaige", "任务界面gettaskreward:" + acc + ",姓名:" + name);
        if (ClickThrottle.checkShortInterval()) {
            return;
        }
        Log.i("gettaskreward", "yidenglu");
        Message msg = new Message();
        msg.what = 3007;
        Bundle bundle = new Bundle();
        bundle.putString("acc", acc);
        bundle.putString("name", name);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public String getuid() {
        Log.i("JSCCaige", "getuid method");
        String uid = UserInfo.getUserInfo().getUser_id();
        Log.i("JSCCaige", "getuid method:" + uid);
        // The concatenation turns a null id into the four-letter string null instead of handing
        // null back to the page.
        return "" + uid;
    }

    @JavascriptInterface
    public void hideBanner() {
        Log.i("JSCCaige", "hidebanner:");
        Message msg = new Message();
        msg.what = 3008;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void hideCp() {
        Log.i("JSCCaige", "hidefeeds:");
        // Runs directly on the calling thread instead of going through the handler: releaseAd
        // first, then the popup is dismissed.
        NativeAdUtils.releaseAd();
        NativeAdUtils.dismissNativePopup();
    }

    @JavascriptInterface
    public void showBanner(String x, String y, String wid, String hig) {
        // Only logs the requested position and size; nothing else is done with them.
        Log.i("JSCCaige", "showbanner data:x=" + x + ",y =" + y + ", wid=" + wid + ", hei=" + hig);
    }

    @JavascriptInterface
    public void showCp(String x, String y, String wid, String hei) {
        Log.i("JSCCaige", "showfeeds data:x=" + x + ",y =" + y + ", wid=" + wid + ", hei=" + hei);
        Log.i("JSCCaige", "showFeed method");

        // releaseAd runs before initAndLoadAd, and the position and size are passed on as the
        // unparsed strings from the page.
        NativeAdUtils.releaseAd();
        NativeAdUtils.initAndLoadAd(x, y, wid, hei);
    }
}
