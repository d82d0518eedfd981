package app.util;

import com.briravo.mvp.model.EventBusBaseBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Routes register, post and unregister through the single instance returned by EventBus.getDefault().
 */
public class EventBusHelper {

    public static void register(Object object) {
        EventBus.getDefault().register(object);
    }

    public static void post(EventBusBaseBean message) {
        EventBus.getDefault().post(message);
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

}
