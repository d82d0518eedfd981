/*
 * Checks that UserInfo fields saved one at a time are persisted. After the static cache is
 * cleared, getUserInfo() loads all five values back, and getUserInfo("account") returns the same
 * login day.
 */
package com.briravo.mvp.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void valuesSavedOneByOneComeBackWithBothLoaders() {
        TestBackend.loginNewUser();
        // Login day and message count are set on the object and then saved. The other three save
        // calls take their value directly.
        UserInfo.getUserInfo().setLogin_day("3");
        UserInfo.saveLoginDay();
        UserInfo.getUserInfo().setMsg_num("5");
        UserInfo.saveMsgNum();
        UserInfo.saveInviteMan("7");
        UserInfo.savewxlogo("logo.png");
        UserInfo.savetodayincome("1.20");

        // Clearing the static cache forces the next getUserInfo to load from storage rather than
        // return the object in memory.
        UserInfo.userInfo = null;
        UserInfo info = UserInfo.getUserInfo();
        assertEquals("3", info.getLogin_day());
        assertEquals("5", info.getMsg_num());
        assertEquals("7", info.getInviteman());
        assertEquals("logo.png", info.getWxlogo());
        assertEquals("1.20", info.getToday_income());
        assertEquals("3", UserInfo.getUserInfo("account").getLogin_day());
    }
}
