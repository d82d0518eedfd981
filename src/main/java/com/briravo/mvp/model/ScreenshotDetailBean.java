package com.briravo.mvp.model;

import java.util.List;

/**
 * A screenshot task: one rule per day and the screenshots to upload with their samples.
 */
public class ScreenshotDetailBean extends TaskDetailBean {
    public String screen_desc;
    public List<Rule> rule;
    public List<Screen_image> screen_image;
    public List<extra_keys> extra_keys;
    public List<Process> screen_ad_process;

    public String getRuleId() {
        return rule.get(day - 1).id;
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
}
