package com.miteto.cutin.util;

import android.util.Log;

/**
 * The app's log lines: errors, and plain messages under a tag.
 */
public class DebugLog {

    /**
     * Error priority; logWithTag logs at debug priority.
     */
    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, message);
    }
}
