/*
 * Runs GetRequestTask and PostRequestTask synchronously against an ArchiveApiServer and records
 * which ResponseCallback method fires. A response with code one hands its data to onSuccess. Other
 * codes, HTTP errors and connection failures call onFailure with a message, and the tests fix the
 * exact message for each case.
 */
package com.mitanor.archiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import archiveapi.ArchiveApiServer;

import com.mitanor.archiver.core.net.ResponseCallback;
import com.mitanor.archiver.dialog.GetRequestTask;
import com.mitanor.archiver.dialog.PostRequestTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GET and POST requests against the stand-in archive API. */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private static final String API = "https://app2.archive-api.example/";

    private final ArchiveApiServer server = new ArchiveApiServer(true, Map.of());
    /**
     * Stays null unless onSuccess ran, so assertNull(data) shows that no success was reported.
     */
    private JSONObject data;
    /**
     * An Integer, so null can show that onFailure never ran.
     */
    private Integer failureCode;
    private String failureMessage;

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            data = result;
        }

        @Override
        public void onFailure(int code, String msg) {
            failureCode = code;
            failureMessage = msg;
        }
    };

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void get(String path, HashMap<String, String> query) {
        new GetRequestTask(query, API + path, callback).run();
    }

    @Test
    public void getPassesTheQueryAndHandsOnTheDataOfCodeOne() {
        HashMap<String, String> query = new HashMap<>();
        // The space and the ampersand must survive encoding; an unencoded & would split the value
        // into a second parameter.
        query.put("id", "a b&c");
        get("report?", query);
        assertEquals("a b&c", data.optString("id"));
        assertEquals(List.of("a b&c"), server.reports());
        assertNull(failureCode);
    }

    @Test
    public void getReportsOtherCodesHttpErrorsAndExceptionsAsFailures() {
        get("report?", new HashMap<>());
        // The server's own code and message are passed through unchanged.
        assertEquals(Integer.valueOf(0), failureCode);
        assertEquals("缺少参数id", failureMessage);

        get("missing", new HashMap<>());
        assertEquals("数据异常请联系在线客服", failureMessage);

        new GetRequestTask(new HashMap<>(), "https://nowhere.archive-api.example/get_country", callback).run();
        // For GET, the message is the exception's text, so it starts with the exception's class
        // name; POST gives a fixed network message instead, as tested below.
        assertTrue(failureMessage, failureMessage.startsWith("java.net.UnknownHostException"));
        assertNull(data);
    }

    @Test
    public void postSendsJsonAndHandsOnTheDataOfCodeOne() throws Exception {
        // The id is sent both in the query and in the JSON body.
        new PostRequestTask(API + "report?id=9", new JSONObject().put("id", 9), callback).run();
        assertEquals("9", data.optString("id"));
        assertEquals(List.of("9"), server.reports());
    }

    @Test
    public void postReportsOtherCodesAndUnknownHostsAsFailures() throws Exception {
        new PostRequestTask(API + "report", new JSONObject(), callback).run();
        assertEquals("缺少参数id", failureMessage);

        new PostRequestTask("https://nowhere.archive-api.example/report", new JSONObject(), callback).run();
        assertEquals("网络连接失败请检查网络", failureMessage);
        assertNull(data);
    }
}
