/*
 * Stand-in for the device-id service (the MSA OAID SDK) behind OaidHelper: it answers
 * asynchronously with an id made once per install and kept in its own preferences.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("mdid_stand_in", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        String id = oaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, () -> id));
        return 0;
    }
}
