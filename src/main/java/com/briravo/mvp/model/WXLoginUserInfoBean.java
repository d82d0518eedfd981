package com.briravo.mvp.model;

/**
 * Plain holder of public fields with no behaviour; sex is a number, and every other field is a
 * string read and written directly.
 */
public class WXLoginUserInfoBean {

    public String openid;
    public String nickname;
    public int sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public String unionid;
}
