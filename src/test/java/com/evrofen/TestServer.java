package com.evrofen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import webstub.WebServiceStub;

/**
 * Runs the web service replacement on loopback for the tests, fresh for each test on one port, and
 * points the app at it through the evrofen.server setting.
 */
public final class TestServer {
    private static WebServiceStub server;
    private static int port;

    public static WebServiceStub fresh() {
        if (server != null) {
            server.stop();
        }
        // port is 0 on the first call; after that, each stub is started on the previous stub's
        // port.
        server = WebServiceStub.start(port);
        // The port is the digits after the last colon of url().
        port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        System.setProperty("evrofen.server", server.url());
        return server;
    }

    /** Runs the main looper until done holds, while the app's calls go over the network. */
    public static void waitUntil(BooleanSupplier done) {
        // A 15000 ms limit. Each round idles the main looper and then sleeps 10 ms so background
        // threads can post.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
