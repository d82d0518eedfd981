/*
 * Exercises the answer-task detail screen against the test backend: loading and retry, claiming a
 * task, downloading and installing its app, opening it, submitting answers, cancelling, countdown
 * expiry and the daily play-time gate. Each test opens the screen through open, which builds an
 * Intent with the task id and an optional daily_id and keeps the controller and activity in
 * fields, so later steps can pause, resume or destroy it. setUp logs in a fresh user, forgets
 * FileProvider roots and deletes any earlier puzzle.apk. Server state is read from user.claims,
 * keyed by task id, and some tests change it directly to stage a case.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.model.UserInfo;
import com.briravo.ui.customview.ExpandTextView;
import com.csapp.shcar.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppSettings;
import app.network.download.DownloadManager;
import app.util.PermissionDialogHelper;
import backend.BackendServer;
import support.Screens;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DatiTaskDetailActivityTest {
    public BackendServer.User user;
    public DatiTaskDetailActivity activity;
    public ActivityController<DatiTaskDetailActivity> controller;

    @Before
    public void setUp() {
        UserInfo.userInfo = null;
        user = TestBackend.loginNewUser();
        TestBackend.forgetFileProviderRoots();
        // Deleting the APK means a download check in this test cannot be satisfied by a file left
        // over from a previous test.
        new File(DownloadManager.getDownloadDir(), "puzzle.apk").delete();
    }

    public DatiTaskDetailActivity open(String id, String dailyId) {
        Intent intent = new Intent().putExtra("id", id);
        if (dailyId != null) {
            intent.putExtra("daily_id", dailyId);
        }
        // setup() takes the activity through create, start and resume, so its loading begins
        // before open returns.
        controller = Robolectric.buildActivity(DatiTaskDetailActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    public void awaitDetail() {
        // Both conditions must hold: detailBean has arrived and the refresh layout is visible.
        TestBackend.waitFor(() -> activity.detailBean != null && activity.smartRefreshLayout.getVisibility() == View.VISIBLE);
    }

    public TextView dialogView(int id) {
        // Reads from whichever AlertDialog was shown last, so callers check it only after the
        // dialog they expect has appeared; findViewById gives null if that dialog has no view with
        // the id.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog.findViewById(id);
    }

    public int detailCalls() {
        // Only detail calls carrying this user's token count, so calls made under another user's
        // token are left out; the pull-to-refresh check compares this count before and after.
        return (int) TestBackend.server.calls.stream()
                .filter(c -> c.startsWith("/v2/ask/detail") && c.contains(user.token)).count();
    }

    @Test
    public void openingShowsTheTaskAndItsReasonsAnErrorRetriesAndThePullReloads() {
        // The first load runs while the backend is down so that the error layout appears; retry is
        // tapped only after the backend is back.
        TestBackend.whileDown(() -> {
            open("101", null);
            TestBackend.waitFor(() -> activity.net_err_lay.getVisibility() == View.VISIBLE);
        });
        // The user field is replaced, so detailCalls and the claims below refer to this second
        // login.
        user = TestBackend.loginNewUser();
        Screens.tap(activity.fail_btn);
        awaitDetail();
        assertEquals("拼图大师", activity.name_tv.getText().toString());
        assertEquals("1.50元", activity.rewards_tv.getText().toString());
        // Idling the main looper lets the RecyclerView lay out its rows, so findViewByPosition can
        // return them.
        shadowOf(Looper.getMainLooper()).idle();
        View today = activity.recycleView.getLayoutManager().findViewByPosition(0);
        View tomorrow = activity.recycleView.getLayoutManager().findViewByPosition(1);
        // Row 0 carries the selection mark and a price of 1.00; row 1 has none and a price of 0.5.
        assertEquals(View.VISIBLE, today.findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, tomorrow.findViewById(R.id.iv_select).getVisibility());
        assertEquals("1.00", ((TextView) today.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("0.5", ((TextView) tomorrow.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("下载安装后进入游戏，完成新手引导，在设置页找到游戏ID。", activity.expandable_text.getText().toString());
        assertEquals(2, activity.layout_container.getChildCount());
        assertEquals("01", ((TextView) activity.layout_container.getChildAt(0).findViewById(R.id.tv_serial_number)).getText().toString());
        assertEquals(View.VISIBLE, activity.layout_extra_param.getVisibility());
        assertEquals(1, activity.recycleViewParm.getAdapter().getItemCount());
        assertEquals(List.of(TestBackend.server.url() + "files/teach1.png"), activity.teachingImages);
        // Cancel reasons stay empty until the right header button is tapped, which loads three.
        assertEquals(0, activity.cancelReasons.size());
        Screens.tap(activity.btn_head_layout_right);
        TestBackend.waitFor(() -> activity.cancelReasons.size() == 3);

        int before = detailCalls();
        Screens.pull(activity.smartRefreshLayout);
        // Waits for exactly one more detail call and for the refresh indicator to stop, showing
        // that the pull both reloaded and finished.
        TestBackend.waitFor(() -> detailCalls() == before + 1 && !activity.smartRefreshLayout.isRefreshing());
        // Each touch toggles the text between unlimited lines and COLLAPSED_LINES, and the text
        // stays selectable.
        Screens.touch(activity.expandable_text);
        assertEquals(Integer.MAX_VALUE, activity.expandable_text.getMaxLines());
        Screens.touch(activity.expandable_text);
        assertEquals(ExpandTextView.COLLAPSED_LINES, activity.expandable_text.getMaxLines());
        assertTrue(activity.expandable_text.isTextSelectable());
    }

    @Test
    public void claimingShowsTheDialogStartsTheCountdownAndDownloadsTheApp() {
        open("101", null);
        // Opening the task claims it on the server; the test then waits for isRob to read "0"
        // before checking the claim dialog and the remaining-time text.
        TestBackend.waitFor(() -> user.claims.containsKey("101"));
        TestBackend.waitFor(() -> "0".equals(activity.isRob));
        assertEquals("【拼图大师】获得奖励", dialogView(R.id.tv_name1).getText().toString());
        assertTrue(activity.task_remain_tv.getText().toString().contains("内完成"));
        // meDown and installed both turn true on the server claim once the screen has downloaded
        // and installed the app.
        TestBackend.waitFor(() -> user.claims.get("101").meDown && user.claims.get("101").installed);

        // Once the button reads AppSettings.appTitle, an install Intent with the package-archive
        // MIME type has been started.
        TestBackend.waitFor(() -> AppSettings.appTitle.equals(activity.download_btn.getText().toString()));
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        Screens.tap(activity.tv_redownload);
        // peekNextStartedActivity waits without consuming the Intent, and getNextStartedActivity
        // then takes it to check ACTION_VIEW.
        TestBackend.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());

        // Setting isRob to "1" by hand makes the download button claim again, which sets it back
        // to "0".
        activity.isRob = "1";
        Screens.tap(activity.download_btn);
        TestBackend.waitFor(() -> "0".equals(activity.isRob));
    }

    @Test
    public void aTaskWithNoneLeftShowsTheSoldOutDialog() {
        // With 0 remaining for task 101 the claim is refused with the sold-out dialog; finally
        // puts 50 back so later tests see the task available again.
        TestBackend.server.remaining.put("101", 0);
        try {
            open("101", null);
            TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && dialogView(R.id.tv_content) != null);
            assertEquals("该任务已被抢完，去看看其他任务吧", dialogView(R.id.tv_content).getText().toString());
        } finally {
            TestBackend.server.remaining.put("101", 50);
        }
    }

    @Test
    public void anUnfinishedTaskElsewhereOffersToGoFinishIt() {
        // Claiming task 201 first leaves the user with an unfinished task, so opening 101 shows a
        // snackbar whose action starts MainActivity.
        TestBackend.server.rob(user, TestBackend.server.task("201"));
        open("101", null);
        TestBackend.waitFor(() -> activity.findViewById(R.id.snackbar_action) != null);
        Screens.tap(activity.findViewById(R.id.snackbar_action));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getTheAppOpensItWhenInstalledAndTheH5PageHandsBackADownload() {
        open("101", null);
        TestBackend.waitFor(() -> user.claims.containsKey("101") && user.claims.get("101").meDown);
        // With the package installed, the download button opens the app, and the server claim
        // records it as opened.
        Screens.installApp("com.example.puzzle");
        Screens.tap(activity.download_btn);
        TestBackend.waitFor(() -> user.claims.get("101").opened);
        assertEquals("1", activity.appOpened);

        // A package that is not installed plus an h5_url make the button start a web page for a
        // result; result code 1009 with a url in its extras then downloads that APK into the
        // download directory.
        activity.detailBean.android_package = "com.example.absent";
        activity.detailBean.h5_url = TestBackend.server.url() + "files/landing.html";
        Screens.tap(activity.download_btn);
        Intent web = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(activity.detailBean.h5_url, web.getStringExtra("url"));
        shadowOf(activity).receiveResult(web, 1009, new Intent().putExtra("url", TestBackend.server.url() + "files/runner.apk"));
        TestBackend.waitFor(() -> new File(DownloadManager.getDownloadDir(), "runner.apk").length() > 0
                && AppSettings.appTitle.equals(activity.download_btn.getText().toString()));

        // With an empty h5_url and a small_program_image, the button shows a dialog titled with
        // the task name and containing btn_open_wx.
        activity.detailBean.h5_url = "";
        activity.detailBean.small_program_image = TestBackend.server.url() + "files/icon.png";
        Screens.tap(activity.download_btn);
        assertEquals("拼图大师", dialogView(R.id.title_tv).getText().toString());
        assertNotNull(dialogView(R.id.btn_open_wx));
    }

    /**
     * Codes of events posted while this test instance is registered on the default EventBus.
     */
    public final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusBaseBean event) {
        events.add(event.getCode());
    }

    @Test
    public void answeringNeedsEveryAnswerAndKeyThenRewards() {
        open("101", null);
        TestBackend.waitFor(() -> user.claims.containsKey("101") && user.claims.get("101").meDown);
        Screens.installApp("com.example.puzzle");
        // Pausing and resuming lets the screen see the newly installed app and show the submit
        // button.
        controller.pause().resume();
        TestBackend.waitFor(() -> activity.post_btn.getVisibility() == View.VISIBLE);
        Screens.tap(activity.download_btn);

        // An empty submit gives the fill-in-all-fields toast; after the extra input and the first
        // answer, the missing second answer gives the unanswered-answer toast.
        Screens.tap(activity.post_btn);
        assertEquals("请填写完所有信息", ShadowToast.getTextOfLatestToast());
        activity.extraInputs.get(0).setText("uid-9");
        ((EditText) activity.layout_container.getChildAt(0).findViewById(R.id.edit)).setText("1");
        Screens.tap(activity.post_btn);
        assertEquals("有答案未填写", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.layout_container.getChildAt(1).findViewById(R.id.edit)).setText("起点");
        Screens.tap(activity.post_btn);
        // Success shows on the server as dayStatus entry 1 becoming done, followed by the reward
        // dialog.
        TestBackend.waitFor(() -> "已完成".equals(user.claims.get("101").dayStatus.get(1)));
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogView(R.id.tv_appName) != null);

        // Registering only around the tap captures just the event posted by the reward dialog's OK
        // button; unregistering in finally keeps this instance from receiving events in later
        // tests.
        EventBus.getDefault().register(this);
        try {
            Screens.tap(dialogView(R.id.tv_ok));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Code 4001 is the event MainActivity answers by refreshing its recommendation, which
        // MainActivityTest checks.
        assertEquals(List.of(4001), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDetailOnDayZeroShowsAndAnswersTheFirstDay() {
        TestBackend.server.rob(user, TestBackend.server.task("101"));
        user.claims.get("101").meDown = true;
        Screens.installApp("com.example.puzzle");
        open("101", null);
        awaitDetail();
        // Forcing day 0 and rendering again checks that the first day's text and answers are still
        // shown and accepted.
        activity.detailBean.day = 0;
        activity.showDataDetail(activity.detailBean);
        assertEquals("下载安装后进入游戏，完成新手引导，在设置页找到游戏ID。", activity.expandable_text.getText().toString());

        Screens.tap(activity.download_btn);
        activity.extraInputs.get(0).setText("uid-9");
        ((EditText) activity.layout_container.getChildAt(0).findViewById(R.id.edit)).setText("1");
        ((EditText) activity.layout_container.getChildAt(1).findViewById(R.id.edit)).setText("起点");
        Screens.tap(activity.post_btn);
        TestBackend.waitFor(() -> "已完成".equals(user.claims.get("101").dayStatus.get(1)));
    }

    @Test
    public void cancellingThroughTheReasonsDialogClosesTheScreen() {
        open("101", null);
        // Both the accepted claim and the three cancel reasons are awaited, so the dialog has
        // reasons to show.
        TestBackend.waitFor(() -> "0".equals(activity.isRob) && activity.cancelReasons.size() == 3);
        Screens.tap(activity.btn_head_layout_right);
        Screens.tap(dialogView(R.id.tv_cancel));
        TestBackend.waitFor(activity::isFinishing);
        assertFalse(user.claims.containsKey("101"));
    }

    @Test
    public void theCountdownRunningOutFailsAndCancelsTheTask() {
        open("101", null);
        TestBackend.waitFor(() -> user.claims.containsKey("101") && "0".equals(activity.isRob));
        // Advancing the main looper clock by 1801 seconds lets the countdown run out and show the
        // failure dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1801));
        assertEquals("未在规定时间内完成任务，将无法获得奖励", dialogView(R.id.tv_content).getText().toString());
        Screens.tap(dialogView(R.id.tv_ok));
        TestBackend.waitFor(activity::isFinishing);
        assertFalse(user.claims.containsKey("101"));
        // The cancel request sent for an expired countdown carries cancel_type=3.
        assertTrue(TestBackend.server.calls.stream().anyMatch(c -> c.startsWith("/v2/screen/cancel") && c.contains("cancel_type=3")));
    }

    @Test
    public void theDailyTaskWaitsForThePlayTime() {
        TestBackend.server.rob(user, TestBackend.server.task("101"));
        user.claims.get("101").meDown = true;
        Screens.installApp("com.example.puzzle");
        // A daily_id makes this the daily variant, where submitting before the play time has
        // passed gives the try-for-N-minutes toast.
        open("101", "101");
        awaitDetail();
        Screens.tap(activity.download_btn);
        TestBackend.waitFor(() -> "0".equals(activity.isRob));
        Screens.tap(activity.download_btn);
        assertEquals("1", activity.appOpened);
        Screens.tap(activity.post_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("请试玩\\d分钟后再来提交"));

        // Moving the server start time back 120000 ms, and the screen's startTime to match through
        // BackendServer.time, lets the next submit pass the play-time check.
        user.claims.get("101").startedAt -= 120_000;
        activity.startTime = BackendServer.time(user.claims.get("101").startedAt);
        Screens.tap(activity.post_btn);
        TestBackend.waitFor(() -> "领取奖励".equals(activity.post_btn.getText().toString()));
        assertEquals("已完成", user.claims.get("101").dayStatus.get(1));
    }

    @Test
    public void anAppInstalledElsewhereFailsTheTask() {
        // Installing before opening makes the screen report the app as installed elsewhere; the
        // server then drops the claim and the screen shows the failure dialog.
        Screens.installApp("com.example.puzzle");
        open("101", null);
        TestBackend.waitFor(() -> user.installedElsewhere.contains("101"));
        TestBackend.waitFor(() -> dialogView(R.id.tv_content) != null);
        assertEquals("您已通过其他平台安装此应用，将无法获得奖励", dialogView(R.id.tv_content).getText().toString());
        assertFalse(user.claims.containsKey("101"));
        Screens.tap(dialogView(R.id.tv_ok));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackFromTheUsageSettingsAsksOnTheScreenThatIsOpen() {
        open("101", null);
        // Request code 2001 with a cancelled result shows the static
        // PermissionDialogHelper.permissionDialog.
        activity.onActivityResult(2001, Activity.RESULT_CANCELED, null);
        AlertDialog first = PermissionDialogHelper.permissionDialog;
        assertTrue(first.isShowing());
        // After the first screen is destroyed, the same result on a new screen must show a
        // different dialog, not the one kept from the destroyed activity.
        controller.pause().stop().destroy();
        open("101", null);
        activity.onActivityResult(2001, Activity.RESULT_CANCELED, null);
        assertNotSame(first, PermissionDialogHelper.permissionDialog);
        assertTrue(PermissionDialogHelper.permissionDialog.isShowing());
    }
}
