package com.briravo.mvp.model;

/**
 * Plain holder of public fields with no behaviour; its values are set and read directly.
 */
public class WXLoginTokenBean {

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
