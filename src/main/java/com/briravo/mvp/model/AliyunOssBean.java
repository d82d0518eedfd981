package com.briravo.mvp.model;

/**
 * Temporary credentials and the place to upload screenshots to.
 */
public class AliyunOssBean {
    public String accesskeyid;
    public String accesskeysecret;
    public String securitytoken;
    public String endpoint;
    public String bucket;
    /** Where uploaded objects are served from. */
    public String domain;
    /** The key prefix for this user's uploads. */
    public String dirname;
}
