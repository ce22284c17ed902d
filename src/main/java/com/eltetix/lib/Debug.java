/*
 * Writes debug messages, and exceptions with their stack traces, to the Android log under one
 * shared tag.
 */
package com.eltetix.lib;

public class Debug {
    static final String TAG = "MyApplication";

    public static void Log(String Message) {
        android.util.Log.d(TAG, Message);
    }

    public static void Exception(Exception e) {
        android.util.Log.e(TAG, "Exception", e);
    }
}
