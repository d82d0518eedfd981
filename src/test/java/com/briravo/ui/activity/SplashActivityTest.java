/*
 * Robolectric tests for the splash flow with no user logged in beforehand, since the splash
 * performs the login itself. With permissions granted, it logs in through the test backend, stores
 * the token, fills the ad container, opens MainActivity and finishes. Denied phone state gives a
 * toast and closes. With the backend down, a fallback still opens MainActivity without saving a
 * token. A login answered after that fallback must not open MainActivity a second time.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.briravo.mvp.model.UserInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.common.device.AdInfoUtils;
import app.util.UserPrefs;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Calls the backend helper before each test; unlike the other test classes, no user is
        // created here.
        TestBackend.server();
        UserInfo.userInfo = null;
    }

    @Test
    public void grantedLogsInSavesTheUserShowsTheAdAndOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The ad container having a child shows the ad view was added.
        TestBackend.waitFor(() -> splash.mSplashContainer != null && splash.mSplashContainer.getChildCount() > 0);
        // The saved token lives in the mpu preferences; it must name a user the server knows and
        // match what UserPrefs reads.
        String token = app.getSharedPreferences("mpu", 0).getString("token", "");
        assertTrue(TestBackend.server.usersByToken.containsKey(token));
        assertEquals(token, UserPrefs.getToken(app));

        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The saved OAID must also have been written to external storage, where AdInfoUtils reads
        // it back.
        String oaid = UserPrefs.getOaid(app);
        assertNotNull(oaid);
        assertEquals(oaid, AdInfoUtils.readFromSdCard(app));
    }

    @Test
    public void deniedPhoneStateToastsAndCloses() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Every requested permission is denied, whatever their number, by sizing the results array
        // to the request.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, results);
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("读取电话权限"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedLoginStillReachesMainThroughTheFallback() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // whileDown runs the block while the backend refuses calls. The fallback still opens
        // MainActivity, and the token stays at the empty default.
        TestBackend.whileDown(() -> {
            Robolectric.buildActivity(SplashActivity.class).setup();
            TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        });
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", app.getSharedPreferences("mpu", 0).getString("token", ""));
    }

    @Test
    public void aLoginAnsweredAfterTheFallbackOpensMainOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash;
        // The backend records each call before it answers, so holding its list holds the login.
        synchronized (TestBackend.server.calls) {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Three seconds of main-looper time pass while the login is held, and the fallback
            // opens MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Leaving the synchronized block lets the login answer, after which the ad is shown.
        TestBackend.waitFor(() -> splash.mSplashContainer.getChildCount() > 0);
        // Four more seconds give any delayed navigation time to run; no second MainActivity start
        // may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
