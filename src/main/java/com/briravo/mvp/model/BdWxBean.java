package com.briravo.mvp.model;

/**
 * The WeChat profile bound to the user.
 */
public class BdWxBean {
    public String nickname;
    public String headimgurl;
}
