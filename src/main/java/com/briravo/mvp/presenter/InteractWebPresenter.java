/*
 * Binds to an InteractWebView through BasePresenter. robLink and finishLink each fill a getMap()
 * request map with the given id under "ad_id" and "type" set to "2".
 */
package com.briravo.mvp.presenter;

import com.briravo.mvp.view.InteractWebView;

import app.mvp.BasePresenter;

import java.util.Map;

public class InteractWebPresenter extends BasePresenter<InteractWebView> {
    public InteractWebPresenter(InteractWebView baseView) {
        super(baseView);
    }
    public void robLink(String id){
        Map<String, String> params = getMap();
        params.put("ad_id", id);
        params.put("type", "2");
    }
    public void finishLink(String id){
        Map<String, String> params = getMap();
        params.put("ad_id", id);
        params.put("type", "2");
    }
}
