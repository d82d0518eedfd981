package com.briravo.mvp.model;

import android.text.TextUtils;

import java.util.List;

/**
 * A screenshot task: the app, one rule per day and the screenshots to upload with their samples.
 */
public class ScreenshotDetailBean {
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
    public String is_rob;
    public String is_me_down;
    public String alert_msg;
    public String screen_desc;
    public String daily_created_at;
    public String user_start_at;
    public int day;
    public List<Rule> rule;
    public List<Screen_image> screen_image;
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
        public String play_time;
        public String status;
        /** "0" when the day needs screenshots. */
        public String is_sign;
        /** For daily tasks: "0" when no screenshot is needed. */
        public String need_screen;
    }

    public static class Screen_image {
        /** The sample. */
        public String image;
        public String remark;
        /** Non-empty when this screenshot must be uploaded. */
        public String is_need_upload;

        public String getIs_need_upload() {
            return is_need_upload;
        }
    }

    public static class extra_keys {
        public String key;
        public String desc;
    }

    public static class Process {
        public String image;
    }
}
