package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.briravo.mvp.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.util.ClickThrottle;
import backend.BackendServer;

/**
 * The stand-in backend, started once for the test run on a loopback port; the app reaches it
 * through its base-URL setting.
 */
public class TestBackend {
    public static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(new File("stubs/server/tasks.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.baseUrl", server.url());
        }
        return server;
    }

    /** Stops the backend, runs the action while it is down, then starts a new one on the same port. */
    public static void whileDown(Runnable action) {
        int port = server().http.getAddress().getPort();
        server.stop();
        try {
            action.run();
        } finally {
            try {
                server = new BackendServer(new File("stubs/server/tasks.json"), port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.http.start();
        }
    }

    /** A fresh user logged in the way SplashActivity saves one; returns the server's record. */
    public static BackendServer.User loginNewUser() {
        server();
        Map<String, String> p = new HashMap<>();
        p.put("imei", UUID.randomUUID().toString());
        String token = server.login(p).get("token").getAsString();
        BackendServer.User user = server.usersByToken.get(token);
        UserInfo.userInfo = null;
        UserInfo.getUserInfo().setToken(user.token);
        UserInfo.getUserInfo().setUser_id(user.id);
        UserInfo.getUserInfo().setId(user.id);
        UserInfo.saveUserInfo();
        ClickThrottle.lastTapTime = 0;
        return user;
    }

    /** FileProvider keeps each authority's roots for the process; every test has its own data dir. */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, letting background calls finish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
