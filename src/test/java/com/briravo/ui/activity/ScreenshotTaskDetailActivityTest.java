/*
 * Robolectric tests drive the screenshot task detail screen against an in-process test backend.
 * Each test opens the activity with a task id, and for the daily variant a daily id too. It then
 * waits on the backend's claim record and on activity fields, taps views, and checks toasts,
 * dialogs, started intents and the server's recorded calls. The helpers share the user, controller
 * and activity fields: setUp fills the user and app, and open fills the controller and activity,
 * so open must run before any helper that touches the screen. openClaimedAndPlaying builds the
 * usual precondition for submitting: the task is claimed, its app is installed, and the app has
 * been opened from the screen.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briravo.mvp.model.UserInfo;
import com.briravo.ui.service.MyService;
import com.csapp.shcar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import support.Screens;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTaskDetailActivityTest {
    /**
     * Backend record of the user logged in by setUp; tests read its claims map to see what the
     * server saw.
     */
    public BackendServer.User user;
    /**
     * Kept from open so tests can drive the lifecycle later (pause, resume, stop, destroy).
     */
    public ActivityController<ScreenshotTaskDetailActivity> controller;
    public ScreenshotTaskDetailActivity activity;
    public Application app;

    @Before
    public void setUp() {
        // Resets the static user cache so a user from an earlier test in the same JVM cannot leak
        // into this one.
        UserInfo.userInfo = null;
        user = TestBackend.loginNewUser();
        TestBackend.forgetFileProviderRoots();
        app = org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity up to resumed with the id extra, and adds daily_id only when it is
     * non-null. It then blocks until detailBean is set and the refresh layout is visible, so
     * callers can read the loaded detail and its views at once.
     */
    public void open(String id, String dailyId) {
        Intent intent = new Intent().putExtra("id", id);
        if (dailyId != null) {
            intent.putExtra("daily_id", dailyId);
        }
        controller = Robolectric.buildActivity(ScreenshotTaskDetailActivity.class, intent).setup();
        activity = controller.get();
        TestBackend.waitFor(() -> activity.detailBean != null && activity.smartRefreshLayout.getVisibility() == View.VISIBLE);
    }

    /** Opens a task, claims it and opens its app, as a user getting ready to submit. */
    public void openClaimedAndPlaying(String id) {
        open(id, null);
        // Waiting on meDown and on isRob being "0" as well as on the claim makes sure the screen
        // has taken in the claim before its button is tapped.
        TestBackend.waitFor(() -> user.claims.containsKey(id) && user.claims.get(id).meDown && "0".equals(activity.isRob));
        // The app is installed before the tap; the backend marks the claim opened only after that
        // tap.
        Screens.installApp("com.example.runner");
        Screens.tap(activity.download_btn);
        TestBackend.waitFor(() -> user.claims.get(id).opened);
    }

    /**
     * Returns a view from the most recently shown AlertDialog, or null when no dialog exists or
     * this one lacks the view, so it can be polled inside waitFor conditions.
     */
    public TextView dialogView(int id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : dialog.findViewById(id);
    }

    /**
     * Writes a 20x30 PNG of one solid colour to a new temp file, so each call yields a distinct
     * file for a slot.
     */
    public static File image(String name, int color) throws Exception {
        File file = File.createTempFile(name, ".png");
        Bitmap bitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the slot's chooser and expects a pending ACTION_GET_CONTENT request. Storage permission
     * must already be granted, because without it the tap asks for permission and no picker is
     * pending (see the choosing test). The request is answered with the file's Uri, and the main
     * looper is drained so the result is handled before the caller asserts.
     */
    public void pick(int slot, File file) {
        Screens.tap(activity.layout_container.getChildAt(slot).findViewById(R.id.layout_choose_pic));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public long callsTo(String path) {
        // Counts only calls that start with the path and carry this user's token. Calls for other
        // endpoints or other users are ignored.
        return TestBackend.server.calls.stream().filter(c -> c.startsWith(path) && c.contains(user.token)).count();
    }

    @Test
    public void openingLoadsDetailReasonsCredentialsCouponsAndOneSlotPerImage() {
        open("201", null);
        assertEquals("跑酷达人", activity.name_tv.getText().toString());
        // One slot is inflated per sample image; task 201 in the backend fixture yields two.
        assertEquals(2, activity.layout_container.getChildCount());
        assertEquals("通关画面", ((TextView) activity.layout_container.getChildAt(0).findViewById(R.id.tv_guide)).getText().toString());
        // These loads finish after the detail, so they are awaited on their own: three cancel
        // reasons, the upload credentials and exactly one coupon call.
        TestBackend.waitFor(() -> activity.cancelTypes.size() == 3 && activity.aliyunOssBean != null && callsTo("/v2/member/coupon") == 1);
        // The credential domain points at the test server's screenshots path; the submit test
        // strips this prefix to find stored objects.
        assertEquals(TestBackend.server.url() + "screenshots", activity.aliyunOssBean.domain);

        // A baseline taken here keeps the refresh check independent of how many detail loads
        // opening made, so one pull must add exactly one.
        long before = callsTo("/v2/screen/detail");
        Screens.pull(activity.smartRefreshLayout);
        TestBackend.waitFor(() -> callsTo("/v2/screen/detail") == before + 1 && !activity.smartRefreshLayout.isRefreshing());
    }

    @Test
    public void claimingShowsTheDialogAndGetsTheApp() {
        open("201", null);
        // Opening an unclaimed task claims it with no tap, and a dialog naming the task is shown.
        TestBackend.waitFor(() -> user.claims.containsKey("201") && "0".equals(activity.isRob));
        assertEquals("【跑酷达人】获得奖励", dialogView(R.id.tv_name1).getText().toString());
        assertEquals(View.VISIBLE, activity.btn_head_layout_right.getVisibility());
        // Without the app installed, the screen starts an install intent, recognised here by the
        // APK MIME type.
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void choosingScreenshotsFillsCountsRefusesTheSameFileAndDeletes() throws Exception {
        openClaimedAndPlaying("201");
        File first = image("first", 0xFF00FF00);
        // This first tap happens without storage permission, so it asks for READ_EXTERNAL_STORAGE
        // instead of opening the picker.
        Screens.tap(activity.layout_container.getChildAt(0).findViewById(R.id.layout_choose_pic));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", asked.requestedPermissions[0]);
        // A granted result is delivered by hand, and the shadow permissions are granted too, so
        // later permission checks in the activity pass without asking again.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(first)));
        assertEquals("提交任务(1/2)", activity.post_btn.getText().toString());

        // Choosing the same file for the second slot is refused with a toast, and the count stays
        // at one of two.
        pick(1, first);
        assertEquals("该图片已选择", ShadowToast.getTextOfLatestToast());
        assertEquals("提交任务(1/2)", activity.post_btn.getText().toString());

        // Deleting slot 0 brings the count back to zero of two.
        Screens.tap(activity.layout_container.getChildAt(0).findViewById(R.id.delete_iv));
        assertEquals("提交任务(0/2)", activity.post_btn.getText().toString());

        // Tapping a slot's sample image opens PicturesActivity at that slot's index.
        Screens.tap(activity.layout_container.getChildAt(0).findViewById(R.id.iv_sample));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PicturesActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("position", -1));
    }

    @Test
    public void submittingUploadsEachScreenshotThenSendsThemAndCountsDown() throws Exception {
        openClaimedAndPlaying("201");
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // With empty slots, submitting only shows a toast.
        Screens.tap(activity.post_btn);
        assertEquals("请先选择完截图", ShadowToast.getTextOfLatestToast());

        pick(0, image("first", 0xFF00FF00));
        pick(1, image("second", 0xFF0000FF));
        Screens.tap(activity.post_btn);
        // After both picks, submitting uploads each image and then sends the list; the backend's
        // day-1 status changes to the text awaited here.
        TestBackend.waitFor(() -> "审核中".equals(user.claims.get("201").dayStatus.get(1)));
        assertEquals(2, user.claims.get("201").images.size());
        for (String url : user.claims.get("201").images) {
            // Each submitted URL must name an object the server stored, keyed by the URL minus the
            // server's screenshots/ prefix.
            assertNotNull(TestBackend.server.objects.get(url.substring((TestBackend.server.url() + "screenshots/").length())));
        }
        TestBackend.waitFor(() -> dialogView(R.id.tv1) != null);
        assertEquals("今日24点前完成审核", dialogView(R.id.tv1).getText().toString());
        // The OK label carries a countdown of 1 to 3 seconds in parentheses while it runs.
        assertTrue(dialogView(R.id.tv_ok).getText().toString().matches("好哒，我知道了~\\([123]s\\)"));
        // Four seconds outlast the countdown, after which the label loses its suffix and tapping
        // it closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("好哒，我知道了~", dialogView(R.id.tv_ok).getText().toString());
        Screens.tap(dialogView(R.id.tv_ok));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedUploadSaysWhichImageFailed() throws Exception {
        openClaimedAndPlaying("201");
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        pick(0, image("first", 0xFF00FF00));
        pick(1, image("second", 0xFF0000FF));
        // With credentials cleared the uploads fail, and the toast names image 1 or 2, whichever
        // reports first. No image list reaches the claim.
        TestBackend.server.credentials.clear();
        Screens.tap(activity.post_btn);
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("上传第[12]张图片时发生错误"));
        assertTrue(user.claims.get("201").images.isEmpty());
    }

    @Test
    public void aNoScreenshotTaskSignsAfterTheAppIsOpened() {
        // Task 202 needs no screenshots; completing it is a plain sign-in.
        open("202", null);
        TestBackend.waitFor(() -> user.claims.containsKey("202") && user.claims.get("202").meDown);
        Screens.installApp("com.example.runner");
        // After installing, a pause and resume is what brings up the submit button.
        controller.pause().resume();
        TestBackend.waitFor(() -> activity.post_btn.getVisibility() == View.VISIBLE);
        Screens.tap(activity.post_btn);
        // Submitting before the app has been opened from this screen is refused with a toast.
        assertEquals("打开应用后即可提交任务", ShadowToast.getTextOfLatestToast());
        Screens.tap(activity.download_btn);
        // Once the app has been opened, submitting completes day 1 on the server without uploading
        // anything. A dialog naming the task's sign-in follows.
        Screens.tap(activity.post_btn);
        TestBackend.waitFor(() -> "已完成".equals(user.claims.get("202").dayStatus.get(1)));
        TestBackend.waitFor(() -> dialogView(R.id.tv_appName) != null);
        assertTrue(dialogView(R.id.tv_appName).getText().toString().contains("跑酷达人签到"));
    }

    @Test
    public void theDailyVariantWaitsForThePlayTime() {
        // The claim and meDown are set on the server before opening, so the screen starts already
        // claimed.
        TestBackend.server.rob(user, TestBackend.server.task("203"));
        user.claims.get("203").meDown = true;
        Screens.installApp("com.example.runner");
        open("203", "203");
        Screens.tap(activity.download_btn);
        Screens.tap(activity.post_btn);
        // Submitting too soon is refused with a toast naming the minutes still to play.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("请试玩\\d分钟后再来提交"));
        // The start is moved two minutes back in both the server's claim and the activity's
        // startTime, formatted by BackendServer.time, so both sides count the play time as done.
        user.claims.get("203").startedAt -= 120_000;
        activity.startTime = BackendServer.time(user.claims.get("203").startedAt);
        Screens.tap(activity.post_btn);
        // Success turns the button into the reward label and marks day 1 complete on the server.
        TestBackend.waitFor(() -> "领取奖励".equals(activity.post_btn.getText().toString()));
        assertEquals("已完成", user.claims.get("203").dayStatus.get(1));
    }

    @Test
    public void cancellingThroughTheReasonsShowsTheWaitMessage() {
        open("201", null);
        TestBackend.waitFor(() -> "0".equals(activity.isRob) && activity.cancelTypes.size() == 3);
        Screens.tap(activity.btn_head_layout_right);
        // Confirming in the first dialog removes the claim on the server. A second dialog then
        // shows the success text, and its OK finishes the screen.
        Screens.tap(dialogView(R.id.tv_cancel));
        TestBackend.waitFor(() -> !user.claims.containsKey("201"));
        TestBackend.waitFor(() -> dialogView(R.id.tv_content) != null
                && "放弃成功，赶紧去体验其他任务吧~".equals(dialogView(R.id.tv_content).getText().toString()));
        Screens.tap(dialogView(R.id.tv_ok));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDailyDialogKeepsTheClaimOrGivesItUp() {
        TestBackend.server.rob(user, TestBackend.server.task("203"));
        open("203", "203");
        Screens.tap(activity.btn_head_layout_right);
        // In the daily dialog, OK keeps the claim.
        Screens.tap(dialogView(R.id.tv_ok));
        BackendServer.Claim claim = user.claims.get("203");
        assertNotNull(claim);
        Screens.tap(activity.btn_head_layout_right);
        // A second open of the dialog and its cancel button give up the claim and finish the
        // screen; the server records the reason asserted below.
        assertEquals("坚持放弃", dialogView(R.id.tv_cancel).getText().toString());
        Screens.tap(dialogView(R.id.tv_cancel));
        TestBackend.waitFor(() -> !user.claims.containsKey("203") && activity.isFinishing());
        assertEquals("1 用户放弃", claim.cancelReason);
    }

    @Test
    public void openingTheAppStartsTheForegroundWatchAndTheScreenHearsIt() {
        openClaimedAndPlaying("201");
        // Opening the app started MyService with the package to watch in its pkg extra.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.example.runner", service.getStringExtra("pkg"));
        // This is the service's report broadcast. A receiver for it must exist while the screen
        // lives and must be gone after destroy, which also stops the service.
        Intent report = new Intent("mytopscanservice").putExtra("sendtoactivity", "1");
        assertFalse(shadowOf(app).getReceiversForIntent(report).isEmpty());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(report).isEmpty());
        assertNotNull(shadowOf(app).getNextStoppedService());
    }
}
