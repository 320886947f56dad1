package com.parse;

import java.net.URL;

/**
 * Test helper: points the initialized Parse SDK at another server and sets its first retry delay;
 * each returns the value it replaces.
 */
public class ParseTestHelper {

    public static URL setServer(URL server) {
        // The old value is returned so callers can restore it in a finally block.
        URL old = ParseRESTCommand.server;
        ParseRESTCommand.server = server;
        return old;
    }

    public static long setRetryDelay(long delay) {
        long old = ParseRequest.getDefaultInitialRetryDelay();
        ParseRequest.setDefaultInitialRetryDelay(delay);
        return old;
    }
}
