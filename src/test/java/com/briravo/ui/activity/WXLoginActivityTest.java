/*
 * Robolectric tests for the login screen. setUp logs a backend user in and builds the activity
 * fresh for each test. The guards run in this order: SIM state, then stored OAID, then whether the
 * needed app is installed. The answer comes back through WXEntryActivity, which binds the user and
 * opens MainActivity. The links open the agreement pages, the problem guide and a support dialog.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.briravo.mvp.model.UserInfo;
import com.csapp.shcar.R;
import com.csapp.shcar.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.UserPrefs;
import backend.BackendServer;
import support.Screens;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class WXLoginActivityTest {
    public BackendServer.User user;
    public WXLoginActivity activity;
    public Application app;

    @Before
    public void setUp() {
        UserInfo.userInfo = null;
        user = TestBackend.loginNewUser();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
    }

    /**
     * Taps the view with this id in the current activity.
     */
    public void tap(int id) {
        Screens.tap(activity.findViewById(id));
    }

    @Test
    public void loginChecksTheSimTheOaidAndWechat() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // An absent SIM is checked first and only shows a toast.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        tap(R.id.btn_login);
        assertEquals("请插入SIM卡", ShadowToast.getTextOfLatestToast());

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // With this stored OAID the login stops at a permission-failure dialog.
        UserPrefs.setOaid(app, "00000000-0000-0000-0000-000000000000");
        tap(R.id.btn_login);
        TextView title = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_title);
        assertEquals("权限获取失败", title.getText().toString());

        // With this OAID the login passes on to the app check, which toasts because nothing is
        // installed yet.
        UserPrefs.setOaid(app, "5c0ffee0-0000-4000-8000-000000000001");
        tap(R.id.btn_login);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatsAnswerBindsTheUserAndOpensMain() {
        // Installs the package that the login checks for.
        Screens.installApp("com.tencent.mm");
        tap(R.id.btn_login);
        // The login tap starts WXEntryActivity; the test runs it with that intent to deliver the
        // answer.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The answer marks the user bound on the server, shows the success toast and saves the
        // login flag in the mpu preferences.
        assertTrue(user.wechatBound);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", app.getSharedPreferences("mpu", 0).getString("is_wx_login", ""));
        // The cache is cleared so the next read cannot come from the in-memory copy and must
        // reflect what was saved.
        UserInfo.userInfo = null;
        assertEquals("1", UserInfo.getUserInfo().getIswxlogin());
        assertEquals(user.headimg, app.getSharedPreferences("mpu", 0).getString("headimg", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLinksOpenTheirScreens() {
        tap(R.id.btn_xy);
        Intent agreement = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link opens WebviewActivity on the bundled agreement asset; the privacy
        // link sets its own title.
        assertEquals("file:////android_asset/xieyi.html", agreement.getStringExtra("url"));
        tap(R.id.tv_privacy);
        assertEquals("隐私协议", shadowOf(app).getNextStartedActivity().getStringExtra("title"));
        tap(R.id.tvProblem);
        assertEquals(LoginProblemGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.btn_kefu);
        TextView qq = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_qq);
        assertTrue(qq.getText().toString().startsWith("客服QQ："));
        // Drains main-looper work left after the support dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
