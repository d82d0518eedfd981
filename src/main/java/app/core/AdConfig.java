package app.core;

/**
 * The ad slots the app shows.
 */
public class AdConfig {
    public static final String appId = "5000000";
    public static final String splashSlotId = "887000001";
    public static final String feedSlotId = "945000001";
}
