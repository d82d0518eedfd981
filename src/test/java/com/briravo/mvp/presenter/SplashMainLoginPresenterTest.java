/*
 * Drives the splash, main and login presenters against the test backend through Recorder views,
 * checking what each presenter hands its view and what the server records. setUp clears the static
 * UserInfo.userInfo before each test. Tests that need a logged-in user call
 * TestBackend.loginNewUser first and then build the presenter. Async results are read with
 * view.await on the view method's name, or by waiting on server-side state such as the user's
 * videoWatches and withdrawals lists.
 */
package com.briravo.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briravo.mvp.model.BdWxBean;
import com.briravo.mvp.model.CGTaskBean;
import com.briravo.mvp.model.LoginBeanNew;
import com.briravo.mvp.model.SJTaskBean;
import com.briravo.mvp.model.UserInfo;
import com.briravo.mvp.view.LoginView;
import com.briravo.mvp.view.MainView;
import com.briravo.mvp.view.SplashView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import support.Recorder;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashMainLoginPresenterTest {

    @Before
    public void setUp() {
        TestBackend.server();
        // UserInfo.userInfo is static, so it is reset here; otherwise a user left by an earlier
        // test would be seen by the next presenter.
        UserInfo.userInfo = null;
    }

    @Test
    public void doLoginGivesTheNewUser() {
        Recorder view = new Recorder();
        new SplashPresenter(view.as(SplashView.class)).doLogin();
        LoginBeanNew user = (LoginBeanNew) view.await("getUserSuc");
        // The returned token must be a key in the server's usersByToken, tying the bean to a real
        // server-side user; a new user starts with wechat.is_bind of "0".
        assertTrue(TestBackend.server.usersByToken.containsKey(user.token));
        assertEquals("0", user.wechat.is_bind);
    }

    @Test
    public void aRefusedLoginOnlyHidesTheLoading() {
        Recorder view = new Recorder();
        TestBackend.whileDown(() -> {
            new SplashPresenter(view.as(SplashView.class)).doLogin();
            // Waiting for hideLoading inside whileDown lets the failure path finish while the
            // backend is still down, so the getUserSuc check below sees its final state.
            view.await("hideLoading");
        });
        assertFalse(view.called("getUserSuc"));
    }

    @Test
    public void mainGetsTheTasksTheBountyAndReportsTheWatch() {
        BackendServer.User user = TestBackend.loginNewUser();
        Recorder view = new Recorder();
        MainPresenter presenter = new MainPresenter(view.as(MainView.class));
        presenter.getTask();
        @SuppressWarnings("unchecked")
        List<CGTaskBean> tasks = (List<CGTaskBean>) view.await("showData");
        assertEquals("101", tasks.get(0).id);
        presenter.getTaskSJ();
        assertEquals("0", ((SJTaskBean) view.await("showSJData")).status);
        // The four arguments come back as type, is_watch, is_download and code_bit in the JSON the
        // server stores, as the expected string below shows.
        presenter.sendTongji("1", "1", "2", "945000001");
        TestBackend.waitFor(() -> user.videoWatches.size() == 1);
        assertEquals("{\"type\":\"1\",\"is_watch\":\"1\",\"is_download\":\"2\",\"code_bit\":\"945000001\"}",
                user.videoWatches.get(0).toString());
    }

    @Test
    public void withdrawalSucceedsAndWithoutANameIsRefused() {
        BackendServer.User user = TestBackend.loginNewUser();
        MainPresenter presenter = new MainPresenter(new Recorder().as(MainView.class));
        presenter.withDraw(1, "13800000000", "张三");
        TestBackend.waitFor(() -> "提现成功，请到支付宝账单查看".equals(ShadowToast.getTextOfLatestToast()));
        // A withdrawal of type 1 by a new user is expected to record a prize of 0.3.
        assertEquals("0.3", user.withdrawals.get(0).get("prize").getAsString());
        // Type 0 with an empty name is refused with a toast, and the count staying at 1 shows that
        // no second record was added.
        presenter.withDraw(0, "13800000000", "");
        TestBackend.waitFor(() -> "请填写真实姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.withdrawals.size());
    }

    @Test
    public void wechatIsBoundWithTheSavedToken() {
        BackendServer.User user = TestBackend.loginNewUser();
        Recorder view = new Recorder();
        // The code passed here is opaque; the checks are that binding sets wechatBound on the
        // server user and that the returned bean carries that user's headimg.
        new LoginPresenter(view.as(LoginView.class)).getWXTokenMe("0a1b2c3d");
        BdWxBean bean = (BdWxBean) view.await("showBdWxSuccess");
        assertTrue(user.wechatBound);
        assertEquals(user.headimg, bean.headimgurl);
        assertNotNull(bean.nickname);
    }
}
