package com.evdario.mall;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdario.mall.network.ApiClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import backend.MallServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Base of the app's tests: one backend stand-in for the whole run, and waiting for the screen.
 */
public abstract class AppTest {

    protected static MallServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = MallServer.start(0);
        }
        AppConfig.serverUrl = server.url();
    }

    /** Replies still on their way from the backend land while this test's screens are alive. */
    @After
    public void drainReplies() throws InterruptedException {
        Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        long deadline = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(30);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            quiet = calls.runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** Lets the main looper run until the condition holds, as a user waits for the screen. */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting for the screen");
                }
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A tap as a finger gives it: a press, then a release. */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Every text the view tree shows, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
