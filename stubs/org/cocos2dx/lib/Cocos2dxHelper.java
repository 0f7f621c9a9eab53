// Stand-in for the cocos2d-x engine's helper: the engine's writable folder, and the engine's side
// of custom events, which here logs each event's name and value under the tag "Cocos2dxHelper".
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";
    private static String writablePath = "";

    public static void init(Activity activity) {
        writablePath = activity.getFilesDir().getAbsolutePath();
    }

    public static String getCocos2dxWritablePath() {
        return writablePath;
    }

    public static void dispatchCustomEvent(String eventName, String value) {
        Log.i(TAG, eventName + "=" + value);
    }
}
