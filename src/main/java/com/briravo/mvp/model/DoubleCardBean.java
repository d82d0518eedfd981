/*
 * Wraps the list of double-reward cards returned for a task.
 */
package com.briravo.mvp.model;

import java.util.List;

public class DoubleCardBean {
    public List<CouponsBean> data;
}
