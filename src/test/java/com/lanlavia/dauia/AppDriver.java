package com.lanlavia.dauia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Drives the app as a user would: runs its AsyncTasks, follows started activities through the ad
 * gate, and serves JSON from 127.0.0.1.
 */
class AppDriver {

    private final PausedExecutorService executor = new PausedExecutorService();
    private HttpServer server;
    /** The main screen's lifecycle, for tests that leave and come back to it. */
    ActivityController<?> mainController;
    /**
     * Written by the test thread and read on the server's own thread for each request; a change
     * holds from the next request on.
     */
    volatile String body = "";

    AppDriver() {
        // AsyncTasks now queue on this executor instead of running by themselves, so a test
        // decides when background work happens.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs pending background work and then the main looper, until both are quiet. */
    void settle() {
        // Repeats because main-looper work may queue further background tasks.
        do {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.hasQueuedTasks());
    }

    /** Starts the activity that {@code from} started, after the ad step when the gate sends it there. */
    <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // When the gate sends the user to ActivityAds, the intended activity is started only after
        // it has run, so the next intent is read again.
        if (next.getComponent().getClassName().equals(ActivityAds.class.getName())) {
            Robolectric.buildActivity(ActivityAds.class, next).setup();
            next = shadowOf(from).getNextStartedActivity();
        }
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        // Kept so tests can recreate, pause or resume the main screen later.
        if (expected == MainCudek.class) {
            mainController = controller;
        }
        settle();
        return controller.get();
    }

    /** Splash, Start button, main list: the way a user reaches MainCudek. */
    MainCudek startMain() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash;
        try {
            splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        // Advances the paused main looper by 200 ms, so work the splash posted with a delay gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        View start = splash.findViewById(R.id.btStart);
        if (!start.isShown()) {
            throw new AssertionError("the Start button is not shown");
        }
        start.performClick();
        return follow(splash, MainCudek.class);
    }

    static void click(ListView list, int position) {
        // Under Robolectric, a ListView has no child views until populated, and getChildAt would
        // return null.
        shadowOf(list).populateItems();
        // The row id passed here is simply the position.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Serves body at the returned URL. */
    String serve() throws Exception {
        // Port 0 lets the system pick a free port, so parallel servers never clash.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, -1 means no body and 0 would mean a chunked body of unknown length.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Any path reaches the one context registered at "/".
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data.json";
    }

    void stop() {
        if (server != null) {
            server.stop(0);
        }
    }
}
