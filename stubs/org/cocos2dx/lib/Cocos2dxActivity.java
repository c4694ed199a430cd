// Stand-in for the Cocos2d-x engine's activity: no GL surface; it sets the renderer's screen
// height from the display, as the real engine's renderer does from its surface.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxRenderer.ScreenHeight = getResources().getDisplayMetrics().heightPixels;
    }
}
