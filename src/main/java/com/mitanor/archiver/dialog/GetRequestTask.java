/*
 * Runs an HTTP GET on whichever thread executes it and reports the outcome to a ResponseCallback.
 * It turns the map into a query string appended to the URL, then opens the connection, reads the
 * body through HttpUtil.readStream and parses it as JSON. A reply whose "code" is 1 hands its
 * "data" object to onSuccess. Other codes, non-200 statuses and thrown exceptions go to onFailure.
 * The connection is disconnected in finally once it has been opened.
 */
package com.mitanor.archiver.dialog;

import android.text.TextUtils;

import com.mitanor.archiver.core.net.ResponseCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 说明：HTTP GET网络请求
 */
public final class GetRequestTask implements Runnable {

    public final HashMap map;

    public final String url;

    public final ResponseCallback callback;

    public GetRequestTask(HashMap map, String url, ResponseCallback callback) {
        this.map = map;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator iterator = map.keySet().iterator();
            String key;
            int i = 0;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                // i counts the pairs already written, so "&" goes only between pairs and never
                // before the first one.
                if (i > 0) {
                    stringBuilder.append("&");
                }
                stringBuilder.append(
                        String.format("%s=%s", key, URLEncoder.encode((String) map.get(key), "utf-8"))
                );
                i++;
            }

            String path = url + stringBuilder.toString();
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            // Both limits are 5000 ms; when one runs out the connection throws, and the catch
            // below reports the error text with code 0.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);

            conn.setUseCaches(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");

            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            int code = conn.getResponseCode();
            // Only status 200 is read as a reply; any other status reports a fixed message with
            // code 0.
            if (code == HttpURLConnection.HTTP_OK) {
                //获得服务器返回的数据
                InputStream inputStream = conn.getInputStream();
                String response = HttpUtil.readStream(inputStream);
                if (callback != null) {
                    JSONObject json = new JSONObject(response);
                    int dataCode = json.optInt("code");
                    JSONObject data = json.optJSONObject("data");
                    // A code of 1 with no "data" object, or any other code with an empty "msg",
                    // reaches neither onSuccess nor onFailure.
                    if (dataCode == 1) {
                        if (data != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        String msg = json.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            callback.onFailure(dataCode, msg);
                        }
                    }
                }
            } else {
                callback.onFailure(0, "数据异常请联系在线客服");
            }
        } catch (Exception e) {
            // Covers a malformed URL, timeouts, read errors and JSON that fails to parse; the
            // callback gets e.toString() with code 0.
            if (callback != null) {
                callback.onFailure(0, e.toString());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }
}
