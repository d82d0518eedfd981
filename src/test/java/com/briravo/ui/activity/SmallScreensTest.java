/*
 * Robolectric tests for two small screens. The login-problem guide must finish from either its
 * toolbar navigation button or its apply view. The web page activity is checked through its
 * ShadowWebView for title, refresh, back, close and download hand-back. The test object subscribes
 * to EventBus only around the final back press, to capture the event code posted when the page
 * closes.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.briravo.mvp.model.EventBusBaseBean;
import com.csapp.shcar.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import support.Screens;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
    /**
     * Event codes received while this object is registered; EventBus posts on the calling thread
     * by default, so they are present as soon as the back press returns.
     */
    public final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusBaseBean event) {
        events.add(event.getCode());
    }

    /**
     * Finds the toolbar's navigation icon as its first ImageButton child, and fails the test when
     * there is none.
     */
    public static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void theLoginGuideClosesByBackAndByApply() {
        LoginProblemGuideActivity guide = Robolectric.buildActivity(LoginProblemGuideActivity.class).setup().get();
        Screens.tap(navigationButton(guide.toolbar));
        assertTrue(guide.isFinishing());
        guide = Robolectric.buildActivity(LoginProblemGuideActivity.class).setup().get();
        Screens.tap(guide.findViewById(R.id.tvApply));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theWebPageShowsItsUrlReloadsStepsBackThenClosesAndHandsBackDownloads() throws IOException {
        Intent intent = WebviewActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), "服务协议",
                "file:////android_asset/xieyi.html", "normaltype");
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // Confirms the bundled agreement asset the page loads really exists.
        try (InputStream agreement = web.getAssets().open("xieyi.html")) {
            assertTrue(new String(agreement.readAllBytes(), StandardCharsets.UTF_8).contains("<title>服务协议</title>"));
        }
        // web_view is a container; the real WebView is its first child.
        WebView webView = (WebView) ((ViewGroup) web.web_view).getChildAt(0);
        ShadowWebView page = shadowOf(webView);
        assertEquals("file:////android_asset/xieyi.html", page.getLastLoadedUrl());
        assertEquals("服务协议", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        // The share button is hidden for the normaltype page.
        assertEquals(View.GONE, web.btn_share.getVisibility());
        Screens.tap(web.btn_refresh);
        assertEquals(1, page.getReloadInvocations());

        // With history present, back goes back inside the page and keeps the activity open.
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        page.setCanGoBack(false);
        // The subscriber is registered only for this press and unregistered in finally, so a
        // failing press cannot leave it registered for other tests.
        EventBus.getDefault().register(this);
        try {
            web.onBackPressed();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Without history, back closes the activity and posts exactly one event, code 10011.
        assertEquals(List.of(10011), events);
        assertTrue(web.isFinishing());

        // A new activity is built because the first one has finished.
        web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView second = (WebView) ((ViewGroup) web.web_view).getChildAt(0);
        // A download start hands its URL back with result code 1009 and finishes the activity.
        shadowOf(second).getDownloadListener().onDownloadStart("http://game.example/app.apk", "ua", "", "application/vnd.android.package-archive", 100);
        assertEquals(1009, shadowOf(web).getResultCode());
        assertEquals("http://game.example/app.apk", shadowOf(web).getResultIntent().getStringExtra("url"));
        assertTrue(web.isFinishing());
    }
}
