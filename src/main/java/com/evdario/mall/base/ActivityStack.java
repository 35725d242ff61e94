/*
 * Holds a static, shared list of activities so code can finish one activity, the last one of an
 * exact class, or all of them. addActivity skips duplicates and removeActivity ignores null.
 */
package com.evdario.mall.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {

    /**
     * A LinkedList keeps insertion order, so a later match in finishActivityByClass is a
     * later-added activity.
     */
    public static List<Activity> activities = new LinkedList<>();

    public static void addActivity(Activity activity){
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }
    public static void removeActivity(Activity activity){
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public static void finishActivity(Activity activity){
        if (activity != null) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * Calls finish on each listed activity but does not remove any of them from the list.
     */
    public static void finishAll(){
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * Scans the whole list and keeps the last activity whose class equals cls exactly, so
     * subclasses never match. With no match the activity stays null and finishActivity does
     * nothing.
     */
    public static void finishActivityByClass(Class<?> cls) {
        Activity activity = null;
        for (Activity candidate : activities) {
            if (candidate.getClass().equals(cls)) {
                activity = candidate;
            }
        }
        finishActivity(activity);
    }
}
