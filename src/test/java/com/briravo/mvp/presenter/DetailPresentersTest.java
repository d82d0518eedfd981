/*
 * Robolectric integration tests of the question and screenshot detail presenters against the test
 * backend, each run with a newly logged-in user. A Recorder captures the view calls, and await
 * waits for a named call and returns its argument. Each step is checked twice: through the view
 * and through the user's claims on the backend. The question test runs a claim, a refused second
 * claim, submitted answers and a cancel. The screenshot test covers upload credentials, double
 * cards, screenshot submission and submitting an opened task.
 */
package com.briravo.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briravo.mvp.model.AliyunOssBean;
import com.briravo.mvp.model.DatiDetailBean;
import com.briravo.mvp.model.DoubleCardBean;
import com.briravo.mvp.model.UserInfo;
import com.briravo.mvp.view.DatiDetailView;
import com.briravo.mvp.view.ScreenshotDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import support.Recorder;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DetailPresentersTest {
    public BackendServer.User user;

    @Before
    public void setUp() {
        UserInfo.userInfo = null;
        user = TestBackend.loginNewUser();
    }

    @Test
    public void questionDetailClaimTwiceAnswerAndCancel() throws Exception {
        Recorder view = new Recorder();
        DatiDetailPresenter presenter = new DatiDetailPresenter(view.as(DatiDetailView.class));
        presenter.initData("101");
        DatiDetailBean bean = (DatiDetailBean) view.await("showDataDetail");
        assertEquals("拼图大师", bean.title);
        assertEquals("1", bean.is_rob);
        // getRuleId gives the rule of the task's current day, which here is 101-1.
        assertEquals("101-1", bean.getRuleId());

        presenter.robScreenshotTask("101", bean.getRuleId());
        view.await("showRobSuccess");
        // A second claim of the same task is refused, and the server's message 任务已经领取 reaches
        // showRobFaild.
        presenter.robScreenshotTask("101", bean.getRuleId());
        assertEquals("任务已经领取", view.await("showRobFaild"));

        JSONArray answers = new JSONArray()
                .put(new JSONObject().put("id", "1").put("answer", "1"))
                .put(new JSONObject().put("id", "2").put("answer", "起点"));
        // extra holds one value per extra key, in order. The backend stores them as JSON under the
        // key names, so uid-77 lands under game_uid.
        List<String> extra = new ArrayList<>(List.of("uid-77"));
        presenter.submitAnswer("101", bean.getRuleId(), "1.00", extra, bean.extra_keys, answers);
        // The price passed to submitAnswer comes back through showTaskSuccess.
        assertEquals("1.00", view.await("showTaskSuccess"));
        assertEquals("{\"game_uid\":\"uid-77\"}", user.claims.get("101").extraKeys);

        presenter.cancelScreenshotTask("101", "1", "用户放弃");
        view.await("showCancelSuccess");
        // Cancelling must remove the claim from the backend entirely.
        assertFalse(user.claims.containsKey("101"));
    }

    @Test
    public void screenshotCredentialsCouponsSubmitAndSign() {
        Recorder view = new Recorder();
        ScreenshotDetailPresenter presenter = new ScreenshotDetailPresenter(view.as(ScreenshotDetailView.class));
        presenter.getAliOss();
        AliyunOssBean oss = (AliyunOssBean) view.await("showAliOssBean");
        assertEquals(TestBackend.server.url() + "screenshots", oss.domain);
        presenter.getDoubleCard("201");
        // A new user holds no double-reward cards, so the list is empty.
        assertTrue(((DoubleCardBean) view.await("showDoubleCard")).data.isEmpty());

        presenter.robScreenshotTask("201");
        view.await("showRobSuccess");
        // Puts the two objects straight into backend storage, so the comma-separated URLs given to
        // submitScreenshot point at existing uploads.
        TestBackend.server.objects.put("u" + user.id + "/a.jpg", new byte[]{1});
        TestBackend.server.objects.put("u" + user.id + "/b.jpg", new byte[]{2});
        String urls = oss.domain + "/u" + user.id + "/a.jpg," + oss.domain + "/u" + user.id + "/b.jpg";
        presenter.submitScreenshot("201", "201-1", new ArrayList<>(), new ArrayList<>(), urls, "", "");
        view.await("uploadSuccess");
        // After submission, day 1 of the claim is marked 审核中.
        assertEquals("审核中", user.claims.get("201").dayStatus.get(1));

        user.claims.clear();
        // With the earlier claims cleared, these steps wait on backend state: first the claim
        // exists, then opened is set, and only then is the task submitted.
        presenter.robScreenshotTask("202");
        TestBackend.waitFor(() -> user.claims.containsKey("202"));
        presenter.openTask("202");
        TestBackend.waitFor(() -> user.claims.get("202").opened);
        presenter.submitTask("202", "202-1", "", "", "0.30");
        // submitTask hands back the given price, 0.30, through showTaskSuccess.
        assertEquals("0.30", view.await("showTaskSuccess"));
    }
}
