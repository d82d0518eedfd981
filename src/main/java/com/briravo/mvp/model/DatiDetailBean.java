package com.briravo.mvp.model;

import android.text.TextUtils;

import java.util.List;

/**
 * A question task: the app to install or open, one rule per day, the questions and the extra
 * keys to fill in.
 */
public class DatiDetailBean {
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
    public List<Rule> rule;
    public List<Qusetions> question;
    public List<extra_keys> extra_keys;
    public List<Process> screen_ad_process;

    public int getDay() {
        return day;
    }

    public String getRuleId() {
        return rule.get(day - 1).id;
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

    public static class Rule {
        public String id;
        public String time;
        public String reward_price;
        /** The strategy text. */
        public String rule;
        /** Seconds the app has to be played. */
        public String play_time;
        public String status;
    }

    public static class Qusetions {
        public String id;
        public String title;
        public String image;
    }

    public static class extra_keys {
        public String key;
        public String desc;
    }

    public static class Process {
        public String image;
    }
}
