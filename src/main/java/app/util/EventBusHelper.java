package app.util;

import com.briravo.mvp.model.EventBusBaseBean;

import i.a.a.c_2;

/**
 * Routes register, post and unregister through the single instance returned by c_2.c().
 */
public class EventBusHelper {

    public static void register(Object object) {
        c_2.c().o(object);
    }

    public static void post(EventBusBaseBean message) {
        c_2.c().k(message);
    }

    public static void unregister(Object object) {
        c_2.c().q(object);
    }

}
