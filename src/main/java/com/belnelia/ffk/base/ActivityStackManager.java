/*
 * Keeps one process-wide stack of live activities, created lazily, so callers can find the top
 * one, finish one by instance or by class, or unwind everything above a given class. pushActivity
 * must run before the finish and top-query methods, because only pushActivity creates the stack;
 * the size, index and clear methods allow for it being null.
 */
package com.belnelia.ffk.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStackManager {
    /**
     * Static, so it is shared across the process; it stays null until the first pushActivity.
     */
    private static Stack<Activity> activityStack;
    private static ActivityStackManager instance;

    private ActivityStackManager() {

    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 移除 并且 结束指定的Activity
     * @param activity
     */
    public void finishActivity(Activity activity) {
        // finish() is called even if the activity was never pushed, and remove drops only the
        // first equal entry.
        if (activity != null) {
            // 结束Activity
            activity.finish();

            // 移除Activity
            if (activityStack.contains(activity)) {
                activityStack.remove(activity);
            }
        }
    }

    public void finishActivityByClass(Class<?> cls) {
        if (!activityStack.empty()) {
            // Matches the exact runtime class, not subclasses, and finishes only the oldest match;
            // the break also ends iteration right after the stack is modified.
            for (Activity act : activityStack) {
                if (act.getClass().equals(cls)) {
                    finishActivity(act);
                    break;
                }
            }
        }
    }

    public Activity getTopActivity() {
        Activity topActivity = null;
        if (!activityStack.empty()) {
            topActivity = activityStack.lastElement();
        }
        return topActivity;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Finishes from the top down until an activity of exactly cls is on top; e.g. stack A,B,C with
     * cls A finishes C, then B. The loop ends only because finishActivity removes each top; with
     * no match the stack empties.
     */
    public void finishAllAbove(Class<?> cls) {
        Activity activity;
        while ((activity = getTopActivity()) != null) {
            if (activity.getClass().equals(cls)) {
                break;
            } else {
                finishActivity(activity);
            }
        }
    }

    public int getStackSize() {
        return activityStack != null ? activityStack.size() : 0;
    }

    /**
     * Index 0 is the oldest entry.
     */
    public Activity getActivity(int index) {
        return activityStack != null ? activityStack.get(index) : null;
    }

    public void clearStack() {
        if (activityStack != null) {
            activityStack.clear();
        }
    }
}
