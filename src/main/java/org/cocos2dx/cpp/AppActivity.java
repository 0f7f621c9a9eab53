/*
 * The engine's launch activity. It stores the Application and starts activity tracking, then sets
 * up the two managers. It then begins the start-up check with PrivacyChecker.checkCountry, which
 * ends in the privacy page or the age reminder. Its static helpers pass custom events on to the
 * engine.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.mitanor.archiver.core.util.AppContext;
import com.mitanor.archiver.flow.ActivityTracker;
import com.mitanor.archiver.flow.PrivacyChecker;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity
{
    private FIRManager firManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Registered before super.onCreate, which reports this activity's creation to the tracker.
        AppContext.init(getApplication());
        ActivityTracker.getInstance().register();
        super.onCreate(savedInstanceState);

        // Kept in a field because onActivityResult forwards results to it.
        firManager = new FIRManager(this);
        new IAPManager(this);
        PrivacyChecker.checkCountry();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        firManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void dispatchCustomEvent(String eventName)
    {
        // Sends an empty string as the event data here, and "true" or "false" from the overload
        // below.
        Cocos2dxHelper.dispatchCustomEvent(eventName, "");
    }

    public static void dispatchCustomEvent(String eventName, boolean value)
    {
        Cocos2dxHelper.dispatchCustomEvent(eventName, String.valueOf(value));
    }
}
