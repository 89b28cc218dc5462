/*
 * Application subclass that keeps a static application Context and a static list of live
 * activities in creation order. Lifecycle callbacks registered in onCreate add each activity when
 * it is created and remove it when it is destroyed, so the list's last element is the most
 * recently created activity still alive. Static helpers look activities up, or finish one, all of
 * one class, or all of them; finishing removes the activity from the list itself, so the later
 * destroy callback finds it already gone.
 */
package com.pelredor.space.rock.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("Registered")
public class BaseApplication extends MultiDexApplication {

    private final static String TAG = "BaseApplication";

    @SuppressLint("StaticFieldLeak")
    protected static Context context;

    /**
     * Ordered by creation, with the tail treated as the top; synchronizedList makes single calls
     * atomic, while multi-step reads need a lock on the list, as getTopActivity and
     * getTopActivityName take.
     */
    private static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Registered in Application.onCreate, which runs before any activity is created, so every
        // activity of the process passes through these callbacks.
        registerActivityListener();
    }


    public static Context getContext() {
        return context;
    }


    public void pushActivity(Activity activity) {
        mActivitys.add(activity);
        Log.d("activityList:size:", "" + mActivitys.size());
    }

    public void popActivity(Activity activity) {
        mActivitys.remove(activity);
        Log.d("activityList:size:", "" + mActivitys.size());
    }

    /**
     * Returns the tail: with the list [Main, Detail] it returns Detail, and it returns null when
     * the list is empty.
     */
    public static Activity currentActivity() {
        if (mActivitys == null || mActivitys.isEmpty())
            return null;
        return mActivitys.get(mActivitys.size() - 1);
    }

    /**
     * 结束栈顶Activity
     */
    public static void finishCurrentActivity() {
        if (mActivitys == null || mActivitys.isEmpty())
            return;
        Activity activity = mActivitys.get(mActivitys.size() - 1);
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    public static void finishActivity(Activity activity) {
        // Removes the activity before finishing it, so onActivityDestroyed later finds it gone and
        // skips popActivity; a null activity or an empty list does nothing.
        if (mActivitys == null || mActivitys.isEmpty())
            return;
        if (activity != null) {
            mActivitys.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public static void finishActivity(Class<?> cls) {
        if (mActivitys == null || mActivitys.isEmpty())
            return;
        // 遍历副本，finishActivity 会从列表中移除元素
        for (Activity activity : new ArrayList<>(mActivitys)) {
            // Matches the exact class, so subclasses of cls are not finished, and every matching
            // instance is finished, e.g. two open Detail activities both close.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Returns the earliest-created activity of exactly class cls, or null when none is tracked.
     */
    public static Activity findActivity(Class<?> cls) {
        Activity targetActivity = null;
        if (mActivitys != null)
            for (Activity activity : mActivitys) {
                if (activity.getClass().equals(cls)) {
                    targetActivity = activity;
                    break;
                }
            }
        return targetActivity;
    }

    public Activity getTopActivity() {
        // Holding the list's lock keeps the size check and the get consistent if another thread
        // removes an activity in between.
        synchronized (mActivitys) {
            final int lastIndex = mActivitys.size() - 1;
            if (lastIndex < 0) {
                return null;
            }
            return mActivitys.get(lastIndex);
        }
    }

    public String getTopActivityName() {
        synchronized (mActivitys) {
            final int lastIndex = mActivitys.size() - 1;
            if (lastIndex < 0) {
                return null;
            }
            Activity activity = mActivitys.get(lastIndex);
            return activity.getClass().getName();
        }
    }


    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        // Finishes each tracked activity and then clears the list, so the destroy callbacks that
        // follow find it empty and return early.
        if (mActivitys == null)
            return;
        Iterator<Activity> it = mActivitys.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            activity.finish();
        }
        mActivitys.clear();
    }

    /**
     * 退出应用程序
     */
    public static void appExit() {
        // Only finishes the tracked activities; nothing here ends the process.
        try {
            Log.e("-----------", "app exit");
            finishAllActivity();
        } catch (Exception e) {
        }
    }

    private void registerActivityListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d(TAG, "onActivityCreated() called with: activity = [" + activity + "], savedInstanceState = [" + savedInstanceState + "]");
                // Appends to the tail, which makes the new activity the top one for
                // currentActivity and getTopActivity.
                pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d(TAG, "onActivityStarted() called with: activity = [" + activity + "]");


            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d(TAG, "onActivityResumed() called with: activity = [" + activity + "]");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d(TAG, "onActivityPaused() called with: activity = [" + activity + "]");

            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d(TAG, "onActivityStopped() called with: activity = [" + activity + "]");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.d(TAG, "onActivitySaveInstanceState() called with: activity = [" + activity + "], outState = [" + outState + "]");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d(TAG, "onActivityDestroyed() called with: activity = [" + activity + "]");
                if (mActivitys == null || mActivitys.isEmpty()) {
                    return;
                }
                // popActivity, and its size log, run only for activities still tracked, not for
                // those already removed by finishActivity or finishAllActivity.
                if (mActivitys.contains(activity)) {
                    popActivity(activity);
                }
            }
        });
    }

}
