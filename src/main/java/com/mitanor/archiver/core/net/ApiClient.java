/*
 * Runs GET requests off the calling thread on a shared cached pool, and wraps each request in the
 * callback's onStart and onFinish.
 */
package com.mitanor.archiver.core.net;

import com.mitanor.archiver.core.callback.RequestCallback;
import com.mitanor.archiver.dialog.GetRequestTask;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 说明：网络请求入口，请求在后台线程执行
 */
public final class ApiClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ApiClient() {
    }

    public static void get(final HashMap<String, String> map, final String url, final RequestCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                // Runs synchronously on the pool thread, so onSuccess or onFailure fires there
                // before onFinish. onFinish follows even after a failure, since nothing here
                // checks the outcome.
                new GetRequestTask(map, url, callback).run();
                callback.onFinish();
            }
        });
    }
}
