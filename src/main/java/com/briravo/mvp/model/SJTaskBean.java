package com.briravo.mvp.model;

/**
 * The bounty's state, handed to the page as it is.
 */
public class SJTaskBean {
    public String status;
}
