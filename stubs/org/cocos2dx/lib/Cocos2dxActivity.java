// Stand-in for the cocos2d-x engine's activity, which is not part of this project: a plain Activity
// that sets up Cocos2dxHelper as the engine's activity does before the game starts.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }
}
