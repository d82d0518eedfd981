/*
 * Runs the app's startup path under Robolectric. It starts a BackendServer from the catalogue
 * file, which comes from the catalogue system property or else the default path, and publishes the
 * server's URL as app.baseUrl. It then launches SplashActivity and follows each activity the app
 * starts until a MainActivity is on screen. Finally it calls the WebView's JavaScript bridge and
 * prints what the page evaluates. idle is the single pump used throughout: it advances the main
 * looper and also lets real time pass for background threads.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.briravo.mvp.model.UserInfo;
import com.briravo.ui.activity.SplashActivity;
import com.csapp.shcar.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import ads.bridge.JsBridge;
import backend.BackendServer;

/**
 * Starts the app the way Android would, with Robolectric as its host: the stand-in backend on a
 * loopback port, the app pointed at it, the launcher opened with its permissions granted, and the
 * main looper run until the main page is up; then the page's first calls on the bridge.
 * Run with: mvn -q test -Dtest=AppStart [-Dcatalogue=path/to/tasks.json]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(new File(System.getProperty("catalogue", "stubs/server/tasks.json")));
        // Setting this before the first activity is built means anything that reads it during
        // startup gets this server's URL.
        System.setProperty("app.baseUrl", server.url());
        System.out.println("backend: " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted on the shadow application before launch, so permission
        // checks during startup find them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // Each pass waits for the next activity the current screen starts, loads its class by the
        // intent's component name and builds it with that intent. The loop ends only on a class
        // whose simple name is MainActivity; if no activity starts, waitForStartedActivity fails
        // after 15 seconds.
        while (!screen.getClass().getSimpleName().equals("MainActivity")) {
            Intent next = waitForStartedActivity(app);
            screen = (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        System.out.println("user: id=" + UserInfo.getUserId() + " token=" + UserInfo.getTokenOrEmpty());

        // The page is the WebView with id showjl, and its bridge object is registered under the
        // name "jscaige".
        ShadowWebView page = shadowOf((WebView) screen.findViewById(R.id.showjl));
        System.out.println("page: " + page.getLastLoadedUrl());
        JsBridge bridge = (JsBridge) page.getJavascriptInterface("jscaige");
        System.out.println("getuid() = " + bridge.getuid());
        bridge.getRecommend();
        // getRecommend answers by evaluating JavaScript after background work, so the loop polls
        // for up to 10 seconds; on timeout it prints null rather than failing.
        long end = System.currentTimeMillis() + 10000;
        while (page.getLastEvaluatedJavascript() == null && System.currentTimeMillis() < end) {
            idle();
        }
        System.out.println("getRecommend() -> " + page.getLastEvaluatedJavascript());
        server.stop();
    }

    /**
     * Peeking leaves the intent queued, while getNextStartedActivity removes it, so the next call
     * waits for a newer start.
     */
    public static Intent waitForStartedActivity(Application app) {
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(app).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no screen opened");
            }
            idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * idleFor runs main-looper tasks due within 20 simulated milliseconds, and the sleep gives
     * real threads the same 20 ms of wall time.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
