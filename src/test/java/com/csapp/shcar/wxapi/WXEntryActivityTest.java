/*
 * Robolectric tests that open WXEntryActivity with an intent carrying a WeChat auth response and
 * check which EventBusBaseBean events it posts on the default EventBus. The test object subscribes
 * to the bus around each test, so every event posted while the activity is set up lands in posted.
 * answer builds the response intent and runs the activity through setup.
 */
package com.csapp.shcar.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.briravo.mvp.model.EventBusBaseBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    public final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusBaseBean event) {
        // Each event becomes one "code data" string, so code 1001 with data "code123" gives "1001
        // code123", the string the first test expects.
        posted.add(event.getCode() + " " + event.getData());
    }

    @Before
    public void register() {
        // Registration must come before answer, because events are posted while the activity is
        // being set up.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering keeps this instance off the shared default bus, so a later test does not
        // collect its events here.
        EventBus.getDefault().unregister(this);
    }

    public WXEntryActivity answer(int errCode) {
        Intent intent = new Intent().putExtra(IWXAPI.EXTRA_ERR_CODE, errCode)
                .putExtra(IWXAPI.EXTRA_CODE, "code123").putExtra(IWXAPI.EXTRA_STATE, "wechat_cs_fun_play");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void aGrantedAuthPostsTheCodeAsEvent1001() {
        assertTrue(answer(BaseResp.ErrCode.ERR_OK).isFinishing());
        assertEquals(List.of("1001 code123"), posted);
    }

    @Test
    public void aRefusedAuthPostsNothing() {
        assertTrue(answer(-4).isFinishing());
        assertEquals(List.of(), posted);
    }
}
