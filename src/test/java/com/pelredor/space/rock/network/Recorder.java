/*
 * Connects asynchronous callbacks to the waiting test thread. Callers, or a dynamic proxy over any
 * interface, store argument arrays by callback name in a concurrent map. args polls through
 * TestShop.waitFor until the name or an "onErrorInfo" entry is present, then removes and returns
 * the entry.
 */
package com.pelredor.space.rock.network;

import static org.junit.Assert.fail;

import com.pelredor.space.rock.TestShop;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A fake view for any contract: records each callback's arguments under the callback's name.
 */
final class Recorder implements InvocationHandler {

    /**
     * A ConcurrentHashMap, because callbacks may write from other threads while the test thread
     * polls. There is one slot per name, and a later call overwrites an earlier one.
     */
    final Map<String, Object[]> seen = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    <V> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // equals, hashCode and toString are answered by the proxy itself rather than recorded, so
        // logging the view or putting it in a collection leaves no entries.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "view";
        }
        // A method with no parameters gets a null args from the proxy. It is stored as an empty
        // array, so a call to it is still seen by containsKey.
        record(method.getName(), args == null ? new Object[0] : args);
        return null;
    }

    void record(String callback, Object... args) {
        seen.put(callback, args);
    }

    /** Waits for the callback and hands over (and forgets) its arguments; fails on an error instead. */
    Object[] args(String callback) {
        // An "onErrorInfo" entry also ends the wait, so a reported error fails at once instead of
        // waiting for the full timeout.
        TestShop.waitFor(() -> seen.containsKey(callback) || seen.containsKey("onErrorInfo"));
        if (!seen.containsKey(callback)) {
            // The error's arguments are removed and printed with the failure.
            fail(callback + " not called, onErrorInfo" + Arrays.toString(seen.remove("onErrorInfo")));
        }
        return seen.remove(callback);
    }

    @SuppressWarnings("unchecked")
    <T> T await(String callback) {
        return (T) args(callback)[0];
    }
}
