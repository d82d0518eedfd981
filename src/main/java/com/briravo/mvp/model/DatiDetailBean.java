package com.briravo.mvp.model;

import java.util.List;

/**
 * A question task: one rule per day, the questions and the extra keys to fill in.
 */
public class DatiDetailBean extends TaskDetailBean {
    public List<Rule> rule;
    public List<Qusetions> question;
    public List<extra_keys> extra_keys;
    public List<Process> screen_ad_process;

    /** The rule of the current day; day 0 reads the first rule, as the screen does. */
    public String getRuleId() {
        return rule.get(day - 1 >= 0 ? day - 1 : 0).id;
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
}
