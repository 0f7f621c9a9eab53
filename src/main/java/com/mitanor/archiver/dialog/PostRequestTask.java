/*
 * Runs an HTTP POST with a JSON body on the executing thread and hands the parsed reply to a
 * ResponseCallback. The body is the JSON object's text written as UTF-8. A reply whose "code" is 1
 * goes to onSuccess, and other codes with a non-empty "msg" go to onFailure. A non-200 status, an
 * unknown host and any other exception each report a fixed message with code 0.
 */
package com.mitanor.archiver.dialog;

import android.text.TextUtils;

import com.mitanor.archiver.core.net.ResponseCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONObject;

/**
 * 说明：HTTP POST网络请求
 */
public final class PostRequestTask implements Runnable {
    public final String url;
    public final JSONObject json;
    public final ResponseCallback callback;

    public PostRequestTask(String url, JSONObject json, ResponseCallback callback) {
        this.url = url;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.connect();
            //  获取URLConnection对象对应的输出流
            OutputStream outputStream = conn.getOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
            writer.write(json.toString());
            writer.flush();
            writer.close();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                //获得服务器返回的数据
                InputStream inputStream = conn.getInputStream();
                String response = HttpUtil.readStream(inputStream);
                if (callback != null) {
                    JSONObject json = new JSONObject(response);
                    int dataCode = json.optInt("code");
                    JSONObject data = json.optJSONObject("data");
                    String msg = json.optString("msg");
                    if (dataCode == 1) {
                        // onSuccess receives "data" even when that key is absent, in which case
                        // the value is null.
                        callback.onSuccess(data);
                    } else {
                        // A failing code with an empty "msg" invokes no callback.
                        if (!TextUtils.isEmpty(msg)) {
                            callback.onFailure(dataCode, msg);
                        }
                    }
                }
            } else {
                callback.onFailure(0, "数据异常请联系在线客服");
            }
        } catch (UnknownHostException e) {
            if (callback != null) {
                callback.onFailure(0, "网络连接失败请检查网络");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(0, "数据异常请联系在线客服");
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
