package com.briravo.mvp.model;

import com.google.gson.Gson;

/**
 * A recommended task; the page receives it as JSON.
 */
public class CGTaskBean {
    public String id;
    /** "1" for a question task, anything else for a screenshot task. */
    public String category_id;
    public String title;
    public String price;
    public String app_image;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
