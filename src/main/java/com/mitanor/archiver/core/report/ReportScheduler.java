/*
 * Sends a report code as the id query parameter to the report endpoint. The request runs in the
 * background through ApiClient, and the result is only logged.
 */
package com.mitanor.archiver.core.report;

import android.util.Log;

import com.mitanor.archiver.core.callback.RequestCallback;
import com.mitanor.archiver.core.net.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 说明：上报统计码
 */
public final class ReportScheduler {
    private static final String TAG = "archiverPlugin";

    private ReportScheduler() {
    }

    public static void send(int reportCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(reportCode));
        // The anonymous callback keeps the default hooks, so onFinish also logs under the same
        // tag. send returns before the request is made.
        ApiClient.get(map, "https://app2.archive-api.example/report?", new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject data) {
                Log.d(TAG, "report sent: " + reportCode);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.w(TAG, "report failed: " + code + " " + msg);
            }
        });
    }
}
