package com.briravo.mvp.model;

/**
 * A double-reward card the user holds.
 */
public class CouponsBean {
    public String id;
    /** "1" when the card can be used on this task. */
    public String can_use;
}
