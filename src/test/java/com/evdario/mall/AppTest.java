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

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

import backend.MallServer;
import io.reactivex.plugins.RxJavaPlugins;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the app's tests: one backend stand-in for the whole run, and waiting for the screen.
 */
public abstract class AppTest {

    protected static MallServer server;
    private static final List<HttpServer> proxies = new ArrayList<>();
    /** What the app's streams threw, which on a device ends the app. */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            // The static server is started once per JVM, and later test classes reuse it.
            server = MallServer.start(0);
        }
        AppConfig.serverUrl = server.url();
        // Stream errors with nowhere to go are collected here instead of being thrown, then
        // reported when the test ends.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    /** Replies still on their way from the backend land while this test's screens are alive. */
    @After
    public void drainReplies() throws InterruptedException {
        // Replies land before the proxies stop, so calls still going through them can finish.
        letRepliesLand();
        for (HttpServer proxy : proxies) proxy.stop(0);
        proxies.clear();
        // answer() leaves the app pointed at a proxy, so the URL goes back to the server.
        AppConfig.serverUrl = server.url();
        if (!crashes.isEmpty()) {
            // Only the first crash is reported; the rest are dropped with the clear.
            Throwable crash = crashes.get(0);
            crashes.clear();
            throw new AssertionError("the app crashed", crash);
        }
    }

    /** Lets the replies on their way land on the screen. */
    public static void letRepliesLand() throws InterruptedException {
        Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        long deadline = System.currentTimeMillis() + 5000;
        // The loop ends after three polls in a row, 30ms apart, with no running call, or after 5
        // seconds. Each pass idles the main looper so callbacks posted by finished calls run.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(30);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            quiet = calls.runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /**
     * Points the app at a loopback server that hands every request on to the one it used so far,
     * and gives it the reply of each path containing path as edit turns it; until the test ends.
     */
    public static void answer(String path, UnaryOperator<String> edit) throws IOException {
        OkHttpClient client = new OkHttpClient();
        String backend = AppConfig.serverUrl;
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", (HttpExchange ex) -> {
            // The leading slash is dropped because the backend URL ends with "/". The query string
            // is kept.
            Request.Builder forward = new Request.Builder().url(backend + ex.getRequestURI().toString().substring(1));
            byte[] in = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // Only POST bodies are forwarded; every other method goes on as a GET.
            if ("POST".equals(ex.getRequestMethod())) forward.post(RequestBody.create(type == null ? null : MediaType.parse(type), in));
            try (Response reply = client.newCall(forward.build()).execute()) {
                byte[] out = reply.body().bytes();
                // Only the path is matched, not the query. The whole body is decoded and
                // re-encoded as UTF-8.
                if (ex.getRequestURI().getPath().contains(path)) out = edit.apply(new String(out, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", reply.header("Content-Type", "application/json"));
                // -1 means no body; a length of 0 would make HttpServer send a chunked body.
                ex.sendResponseHeaders(reply.code(), out.length == 0 ? -1 : out.length);
                ex.getResponseBody().write(out);
            }
            ex.close();
        });
        proxy.start();
        proxies.add(proxy);
        // A later answer() forwards through this proxy, so edits from several calls stack.
        AppConfig.serverUrl = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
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
            // The timeout error is rethrown as it is, while other exceptions from the condition
            // are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A tap as a finger gives it: a press, a little moving, then a release, through the window at the view's centre. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        // Going through the root dispatches the touch as a real one would. Moves of 1px stay
        // within the touch slop, so it still counts as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 1, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 1, y + 1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 1, y + 1, 0));
    }

    /** Every text the view tree shows, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with everything below them.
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
