/*
 * Dispatches Handler messages to a listener held only through a WeakReference, so a pending
 * message does not keep the listener alive. Once the listener has been collected, messages are
 * dropped.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Weak handler, avoid leak activity
 */
public class WeakHandler<T extends WeakHandler.MessageListener> extends Handler {
    public WeakReference<T> listenerRef;

    /**
     * The implicit Handler() constructor binds to the calling thread's Looper, so construction
     * needs a thread that has one.
     */
    public WeakHandler(T listener) {
        listenerRef = new WeakReference<T>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        T listener = listenerRef.get();
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
