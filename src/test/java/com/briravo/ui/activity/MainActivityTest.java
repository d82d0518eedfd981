/*
 * Tests the main screen's WebView page and the JavaScript bridge it registers as jscaige. Each
 * bridge call reaches the backend or an ad helper and answers the page by evaluating a javascript:
 * URL, which awaitJs reads back from the ShadowWebView. setUp logs in a fresh user, zeroes
 * ClickThrottle.lastLongTapTime and builds the activity. Tests reset ClickThrottle.lastTapTime
 * before bridge calls that follow another throttled call, and play advances the main looper so
 * video ads reach their callbacks.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.model.UserInfo;
import com.csapp.shcar.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import ads.bridge.BannerUtils;
import ads.bridge.JsBridge;
import ads.bridge.NativeAdUtils;
import app.util.ClickThrottle;
import app.util.EventBusHelper;
import backend.BackendServer;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    public BackendServer.User user;
    public MainActivity activity;
    public WebView webView;
    public ShadowWebView page;
    public JsBridge bridge;

    @Before
    public void setUp() {
        UserInfo.userInfo = null;
        user = TestBackend.loginNewUser();
        // ClickThrottle keeps its tap times in static fields, so values left by earlier tests
        // could throttle the first calls here.
        ClickThrottle.lastLongTapTime = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.showjl);
        page = shadowOf(webView);
        bridge = (JsBridge) page.getJavascriptInterface("jscaige");
    }

    public String awaitJs(String prefix) {
        // Only the last evaluated script is kept, so waiting on a prefix confirms that the
        // expected callback is the latest one run.
        TestBackend.waitFor(() -> page.getLastEvaluatedJavascript() != null && page.getLastEvaluatedJavascript().startsWith(prefix));
        return page.getLastEvaluatedJavascript();
    }

    public void play() {
        // Four seconds of looper time is enough for the reward and full-screen video flows in
        // these tests to reach their callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void pageLoadsWithTheBridgeBackStepsThroughHistoryAndAlertsShowADialog() {
        assertEquals("https://game.example/v2/", page.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        // With history available, back steps back in the page and onKeyDown returns true,
        // consuming the key.
        page.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());

        boolean[] confirmed = {false};
        // The JsResult listener records confirmation, so tapping the dialog's positive button must
        // confirm the page's alert.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        assertTrue(page.getWebChromeClient().onJsAlert(webView, "https://game.example/v2/", "签到成功", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("签到成功", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        // Without history, a full down-and-up back press finishes the activity and makes no
        // further goBack call.
        page.setCanGoBack(false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getRecommendHandsTheFirstTaskToThePageAsJson() {
        bridge.getRecommend();
        String js = awaitJs("javascript:gettask(");
        // The task JSON sits inside gettask('...'), so the prefix and the two trailing characters
        // "')" are cut off before parsing.
        JsonObject task = JsonParser.parseString(js.substring("javascript:gettask('".length(), js.length() - 2)).getAsJsonObject();
        assertEquals("101", task.get("id").getAsString());
        assertEquals("1", task.get("category_id").getAsString());
        assertEquals("拼图大师", task.get("title").getAsString());
    }

    @Test
    public void withNoTasksThePageGetsAnEmptyTask() {
        // Marking every task as installed elsewhere leaves none to recommend, so the page gets an
        // empty string.
        user.installedElsewhere.addAll(TestBackend.server.tasks.keySet());
        bridge.getRecommend();
        assertEquals("javascript:gettask('')", awaitJs("javascript:gettask("));
    }

    @Test
    public void taskDetailOpensTheScreenForTheTaskCategory() {
        // Before any recommendation there is no task to open, so no activity starts.
        bridge.gettaskdetail();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        bridge.getRecommend();
        awaitJs("javascript:gettask(");
        // lastTapTime is reset so the throttle does not swallow this second detail tap.
        ClickThrottle.lastTapTime = 0;
        bridge.gettaskdetail();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Task 101, of category 1, opens the answer-task screen with its id.
        assertEquals(DatiTaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));

        // Excluding 101 makes 201 the recommendation, which opens the screenshot-task screen
        // instead.
        user.installedElsewhere.add("101");
        bridge.getRecommend();
        TestBackend.waitFor(() -> page.getLastEvaluatedJavascript().contains("\"201\""));
        ClickThrottle.lastTapTime = 0;
        bridge.gettaskdetail();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ScreenshotTaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("id"));
    }

    @Test
    public void bountyStatusAndUid() {
        bridge.getshangjin();
        assertEquals("javascript:returnshangjin('0')", awaitJs("javascript:returnshangjin("));
        assertEquals(user.id, bridge.getuid());
    }

    @Test
    public void withdrawalsPayWhatTheUserEarnedAndToastARefusal() {
        // The new-user reward pays once; with no finished tasks the task reward and the bounty are
        // refused with toasts and add no record.
        bridge.getnewbiereward("13800000000", "张三");
        TestBackend.waitFor(() -> user.withdrawals.size() == 1);
        ClickThrottle.lastTapTime = 0;
        bridge.gettaskreward("13800000000", "张三");
        TestBackend.waitFor(() -> "暂无可提现的任务奖励".equals(ShadowToast.getTextOfLatestToast()));
        ClickThrottle.lastTapTime = 0;
        bridge.getshangjinreward("13800000000", "张三");
        TestBackend.waitFor(() -> "完成任务后才能提现赏金".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.withdrawals.size());

        // One finished task unlocks both payouts; the recorded types in order are 1, 0 and 2 for
        // the new-user, task and bounty withdrawals.
        user.finishedTasks = 1;
        ClickThrottle.lastTapTime = 0;
        bridge.gettaskreward("13800000000", "张三");
        TestBackend.waitFor(() -> user.withdrawals.size() == 2);
        ClickThrottle.lastTapTime = 0;
        bridge.getshangjinreward("13800000000", "张三");
        TestBackend.waitFor(() -> user.withdrawals.size() == 3);
        TestBackend.waitFor(() -> "提现成功，请到支付宝账单查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 0 2", user.withdrawals.get(0).get("type").getAsString() + " "
                + user.withdrawals.get(1).get("type").getAsString() + " " + user.withdrawals.get(2).get("type").getAsString());
    }

    @Test
    public void rewardVideoCallsThePageBackAndReportsTheWatch() {
        // The second argument is echoed back to the page through androidCallBackjl after the video
        // has played, and one watch is reported.
        bridge.Videojl("946000001", "5");
        play();
        assertEquals("javascript:androidCallBackjl('5')", awaitJs("javascript:androidCallBackjl("));
        TestBackend.waitFor(() -> user.videoWatches.size() == 1);
        assertEquals("{\"type\":\"1\",\"is_watch\":\"1\",\"is_download\":\"2\",\"code_bit\":\"946000001\"}",
                user.videoWatches.get(0).toString());
    }

    @Test
    public void rewardVideoWithTheFlagCallsThePageWithTheClickState() {
        // With the extra flag the page is called through androidCallBackj1mine with a click state
        // as well, "false" in this run.
        bridge.Videojl("946000001", "6", true);
        play();
        assertEquals("javascript:androidCallBackj1mine('6','false')", awaitJs("javascript:androidCallBackj1mine("));
        TestBackend.waitFor(() -> user.videoWatches.size() == 1);
        assertEquals("1", user.videoWatches.get(0).get("is_watch").getAsString());
    }

    @Test
    public void fullScreenVideoReportsTypeTwoOnceWithinTheThrottle() {
        // Two calls, with lastTapTime reset between them, still give exactly one watch report of
        // type 2, even after further play time.
        bridge.Videocp("947000001");
        ClickThrottle.lastTapTime = 0;
        bridge.Videocp("947000001");
        play();
        TestBackend.waitFor(() -> user.videoWatches.size() == 1);
        play();
        assertEquals(1, user.videoWatches.size());
        assertEquals("2", user.videoWatches.get(0).get("type").getAsString());
    }

    @Test
    public void nativeAdPopupAndBannerHiding() {
        // showCp shows the native popup and hideCp dismisses it, each taking effect once the main
        // looper is idled.
        bridge.showCp("0.1", "0.2", "0.5", "0.3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeAdUtils.getNativePopup().isShowing());
        bridge.hideCp();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NativeAdUtils.getNativePopup().isShowing());

        // A banner is placed in BannerUtils.bannerPopup by hand, and hideBanner must both dismiss
        // it and clear the field.
        PopupWindow banner = new PopupWindow(new View(activity), 100, 50);
        banner.showAtLocation(MainActivity.container, 0, 0, 0);
        BannerUtils.bannerPopup = banner;
        bridge.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner.isShowing());
        assertNull(BannerUtils.getBannerPopup());
    }

    @Test
    public void event4001RefreshesTheRecommendation() {
        // No waiting is done, so posting event 4001 must make the page evaluate
        // refreshgetRecommend before post returns.
        EventBusHelper.post(new EventBusBaseBean(4001));
        assertEquals("javascript:refreshgetRecommend()", page.getLastEvaluatedJavascript());
    }
}
