/*
 * Keeps one static Application for code that has no Context of its own; getApplication returns
 * null until init has run.
 */
package com.mitanor.archiver.core.util;

import android.app.Application;

/**
 * Holds the Application that the app's start hands over.
 */
public final class AppContext {
    private static Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
