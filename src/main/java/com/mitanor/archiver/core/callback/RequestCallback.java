/*
 * Joins ResponseCallback's result methods with lifecycle hooks in one type, so a single object can
 * be handed to ApiClient.get. Only onStart is abstract; every other hook falls back to a log line
 * from CallbackDispatcher.
 */
package com.mitanor.archiver.core.callback;

import com.mitanor.archiver.core.net.ResponseCallback;

/**
 * A request's result callback with its progress hooks; the hooks' default behaviour is in
 * CallbackDispatcher.
 */
public interface RequestCallback extends ResponseCallback {
    /**
     * Every implementation must write this; ApiClient calls it on the pool thread before the
     * request runs.
     */
    void onStart();

    default void onFinish() {
        CallbackDispatcher.onFinish(this);
    }

    default void onCancel() {
        CallbackDispatcher.onCancel(this);
    }

    default void onProgress(int progress) {
        CallbackDispatcher.onProgress(this, progress);
    }

    default void onError(Exception e) {
        CallbackDispatcher.onError(this, e);
    }

    default void onStop() {
        CallbackDispatcher.onStop(this);
    }

    default void onStatus(String message, int status) {
        CallbackDispatcher.onStatus(this, message, status);
    }

    default void onMessage(String message) {
        CallbackDispatcher.onMessage(this, message);
    }

    default void onContentLength(long length) {
        CallbackDispatcher.onContentLength(this, length);
    }
}
