/*
 * Receives a request's outcome: the parsed data on success, or a code and a message on failure.
 */
package com.mitanor.archiver.core.net;

import org.json.JSONObject;

/**
 * 说明：网络请求结果回调
 */
public interface ResponseCallback {
    void onSuccess(JSONObject data);

    void onFailure(int code, String msg);
}
