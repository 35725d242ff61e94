/*
 * Provides one Handler bound to the main looper, created when the class loads. postOnMain and
 * postOnMainDelayed use it to run runnables on the UI thread from any thread.
 */
package com.evdario.mall.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程Handler
 *
 */
public class MainHandler extends Handler {

    private static final MainHandler instance = new MainHandler(Looper.getMainLooper());

    private MainHandler() {
    }

    private MainHandler(Looper looper) {
        super(looper);
    }

    public static MainHandler getInstance() {
        return MainHandler.instance;
    }

    public static void postOnMain(Runnable action) {
        MainHandler.getInstance().post(action);
    }

    public static void postOnMainDelayed(Runnable action, long delayMillis) {
        MainHandler.getInstance().postDelayed(action, delayMillis);
    }

    /**
     * Final, so subclasses cannot change how messages are handled; it just defers to Handler's
     * default.
     */
    @Override
    public final void handleMessage(Message inputMessage) {
        super.handleMessage(inputMessage);
    }
}
