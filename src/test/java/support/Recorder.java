/*
 * Turns itself into a dynamic proxy for any interface through as and records each call made on
 * that proxy. Calls append the method name to names and store their arguments by name; answer
 * fills the table that supplies return values. called, arg and await read these records, and await
 * pumps the main looper through TestBackend.waitFor until the call arrives.
 */
package support;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A screen for a presenter: records every callback with its arguments and answers the getters
 * from a table.
 */
public class Recorder implements InvocationHandler {
    /**
     * CopyOnWriteArrayList lets a test read the list while calls append from another thread.
     */
    public final List<String> names = new CopyOnWriteArrayList<>();
    /**
     * Keyed by method name, so only the latest call's arguments are kept.
     */
    public final Map<String, Object[]> args = new HashMap<>();
    public final Map<String, Object> answers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T as(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
    }

    public Recorder answer(String method, Object value) {
        answers.put(method, value);
        return this;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] a) {
        if (method.getDeclaringClass() == Object.class) {
            // Object methods are answered here and never recorded: equals compares identity,
            // hashCode is the identity hash, and toString gives "Recorder".
            return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Recorder";
        }
        names.add(method.getName());
        args.put(method.getName(), a);
        if (answers.containsKey(method.getName())) {
            return answers.get(method.getName());
        }
        // A boolean getter with no answer gets false, since returning null for a primitive boolean
        // would throw on unboxing.
        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
    }

    public boolean called(String method) {
        return names.contains(method);
    }

    public Object arg(String method, int i) {
        return args.get(method)[i];
    }

    /** Waits, running the main looper, until the method was called; returns its first argument. */
    public Object await(String method) {
        TestBackend.waitFor(() -> called(method));
        Object[] a = args.get(method);
        // For a call with no parameters the proxy receives a null array, so null is returned then.
        return a == null || a.length == 0 ? null : a[0];
    }
}
