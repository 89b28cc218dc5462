// Stand-in for PictureSelector's RxBus (com.github.LuckSiege.PictureSelector, not served by Maven
// Central): a bus that keeps its subscribers until they unregister; nothing in the app posts to it.
package com.luck.picture.lib.rxbus2;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Set<Object> subscribers = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
