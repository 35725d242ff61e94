package com.evdario.mall;

import android.app.Activity;
import android.app.Application;

import com.evdario.mall.util.LoginHelper;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: keeps the open screens, so that the entry screen can close the whole app.
 */
public class InitApp extends Application {

    /**
     * Set in onCreate, and null until the application has been created.
     */
    private static InitApp instance;

    /**
     * Registered screens in registration order; registerActivity keeps out duplicates.
     */
    private final List<Activity> activities = new LinkedList<>();

    private Class<?> currentActivityClass;

    private YSFOptions ysfOptions;

    public static InitApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Application.onCreate runs before any screen is created, so every screen sees the
        // restored login state.
        LoginHelper.restore(this);
        ysfOptions = new YSFOptions();
        ysfOptions.uiCustomization = new UICustomization();
        // The options object is kept so that getYsfOptions returns the same instance passed here.
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", ysfOptions, null);
    }

    public YSFOptions getYsfOptions() {
        return ysfOptions;
    }

    public void registerActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregisterActivity(Activity activity) {
        activities.remove(activity);
    }

    public void setCurrentActivityClass(Class<?> activityClass) {
        currentActivityClass = activityClass;
    }

    /** Finishes the open screens of the given class (MainActivity ends the timed guide so). */
    public void finishActivity(Class<?> activityClass) {
        // Iterates over a copy, so the list may change during the loop (for example through
        // unregisterActivity) without a ConcurrentModificationException. Only the exact class
        // matches; subclasses stay open.
        for (Activity open : new ArrayList<>(activities)) {
            if (open.getClass() == activityClass) {
                open.finish();
            }
        }
    }

    /**
     * Finishes every registered screen; the given one is among them.
     */
    public void exitApp(Activity activity) {
        for (Activity open : new ArrayList<>(activities)) {
            open.finish();
        }
        // The given screen is finished even if it was never registered.
        activity.finish();
    }
}
