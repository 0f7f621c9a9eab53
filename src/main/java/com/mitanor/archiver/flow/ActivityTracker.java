/*
 * Keeps a process-wide singleton that records live activities in a stack. Once register has
 * attached it to the Application from AppContext, each activity is pushed when it is created and
 * removed when it is destroyed. getTopActivity therefore returns the most recently created
 * activity still alive. It also holds the report code, 66217 unless changed, which PrivacyChecker
 * sends as a request id. scheduleReport stores a new code and sends it through ReportScheduler two
 * seconds later.
 */
package com.mitanor.archiver.flow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.mitanor.archiver.core.report.ReportScheduler;
import com.mitanor.archiver.core.util.AppContext;

import java.util.Stack;

/**
 * 说明：监听页面生命周期，维护页面栈
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final String PLUGIN_TAG = "archiverPlugin";

    private static ActivityTracker instance;

    private Stack<Activity> activities;

    private int reportCode = 66217;

    /**
     * Created lazily on first call; every caller shares this one instance and its stack.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void trackActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        // search returns -1 when the activity is absent, so a repeated call never pushes the same
        // activity twice.
        if (activities.search(activity) == -1) {
            activities.push(activity);
        }
    }

    public int getReportCode() {
        return this.reportCode;
    }

    public Activity getTopActivity() {
        if (activities != null && activities.size() > 0) {
            // The top is the most recently pushed activity, not necessarily the one in the
            // foreground.
            return activities.peek();
        }
        return null;
    }

    public void register() {
        Application app = AppContext.getApplication();
        if (app != null) {
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trackActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        untrack(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }


    public void untrack(Activity activity) {
        if (activities != null && activities.size() > 0) {
            // Removal matches the activity anywhere in the stack, so out-of-order destruction
            // keeps the stack correct.
            activities.remove(activity);
        }
    }

    public void scheduleReport(int reportCode) {
        this.reportCode = reportCode;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The code is read when the delayed task runs, so a second scheduleReport within
                // 2000 ms makes both pending tasks send the newer code.
                ReportScheduler.send(getReportCode());
            }
        }, 2000);
    }


    public interface Listener {
        void onComplete();
    }

}
