package app.core;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Asks the device-id service for the OAID; the answer arrives later through the callback.
 */
public class OaidHelper {
    public final Context context;

    public OaidHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void requestOaid(OaidCallback callback) {
        MdidSdkHelper.InitSdk(context, AppSettings.debugLog, (isSupport, supplier) ->
                callback.onOaidReceived(isSupport && supplier != null ? supplier.getOAID() : ""));
    }

    public interface OaidCallback {
        void onOaidReceived(String oaid);
    }
}
