/*
 * Application subclass that stores itself in a static field on creation, so static helpers can
 * reach its application context and main-thread handler. It also registers the activity stack for
 * lifecycle callbacks and initialises the ad SDK.
 */
package com.briravo.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.ActivityStack;
import app.core.AdManagerHolder;
import app.core.AppSettings;

/**
 * The application: reachable from everywhere, it keeps the activity stack and starts the ad SDK.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public Handler handler;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        AdManagerHolder.init(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Handler getHandler() {
        return handler;
    }

    public String getBaseUrl() {
        return AppSettings.getBaseUrl();
    }
}
