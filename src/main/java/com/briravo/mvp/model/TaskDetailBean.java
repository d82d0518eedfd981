package com.briravo.mvp.model;

import android.text.TextUtils;

/**
 * What question and screenshot tasks share: the app to install or open, how it is got, the
 * user's state on the task and its current day.
 */
public abstract class TaskDetailBean {
    public String title;
    public String sub_name;
    public String price;
    public String app_image;
    public String android_package;
    public String android_url;
    public String h5_url;
    public String small_program_image;
    public String task_count;
    public String install_expire_time;
    /** "1" while the task still has to be claimed. */
    public String is_rob;
    /** "1" once the app was downloaded through this task. */
    public String is_me_down;
    public String alert_msg;
    public String daily_created_at;
    public String user_start_at;
    /** The task's current day, from 1. */
    public int day;

    public int getDay() {
        return day;
    }

    public boolean isNeedInstall() {
        return !TextUtils.isEmpty(android_package);
    }

    public boolean isApkUrl() {
        return !TextUtils.isEmpty(android_url);
    }

    public boolean isH5Url() {
        return !TextUtils.isEmpty(h5_url);
    }

    public boolean isQRcode() {
        return !TextUtils.isEmpty(small_program_image);
    }

    public static class Process {
        public String image;
    }
}
