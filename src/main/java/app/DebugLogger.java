/*
 * Writes messages to the Android log at debug level under the tag DebugLogger.
 */
package app;

import android.util.Log;

public class DebugLogger {

    private static final String TAG = "DebugLogger";

    public static void print(String message) {
        Log.d(TAG, message);
    }
}
