/*
 * Gives each RequestCallback hook its default action, which is one log line under a shared tag.
 * The interface's default methods pass themselves in, so a callback that overrides a hook replaces
 * that log line with its own code.
 */
package com.mitanor.archiver.core.callback;

import android.util.Log;

/**
 * The default behaviour of RequestCallback's hooks: each one is only logged.
 */
public final class CallbackDispatcher {
    /**
     * ReportScheduler uses the same tag, so all of these request logs can be filtered together.
     */
    private static final String TAG = "archiverPlugin";

    private CallbackDispatcher() {
    }

    public static void onFinish(RequestCallback callback) {
        Log.d(TAG, "request finished");
    }

    public static void onCancel(RequestCallback callback) {
        Log.d(TAG, "request cancelled");
    }

    public static void onProgress(RequestCallback callback, int progress) {
        Log.d(TAG, "request progress " + progress);
    }

    /**
     * Logged at warning level with the exception attached, so its stack trace is printed too; the
     * other hooks log at debug level.
     */
    public static void onError(RequestCallback callback, Exception e) {
        Log.w(TAG, "request error", e);
    }

    public static void onStop(RequestCallback callback) {
        Log.d(TAG, "request stopped");
    }

    public static void onStatus(RequestCallback callback, String message, int status) {
        Log.d(TAG, "request status " + status + " " + message);
    }

    public static void onMessage(RequestCallback callback, String message) {
        Log.d(TAG, "request message " + message);
    }

    public static void onContentLength(RequestCallback callback, long length) {
        Log.d(TAG, "request content length " + length);
    }
}
