package com.briravo.mvp.model;

/**
 * The user that fast register logs in.
 */
public class LoginBeanNew {
    public String m_id;
    public String username;
    public String token;
    public String is_invite_man;
    public Wechat wechat;

    public static class Wechat {
        /** "1" once WeChat is bound. */
        public String is_bind;
        public String headimg;
    }
}
