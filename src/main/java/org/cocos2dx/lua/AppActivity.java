package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.ads.SplashAdActivity;
import com.ads.SplashAdShowActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's main activity; the splash-ad classes report to Lua through callSplashAdsLuaFunc, and
 * Lua starts them through showSplashAd and showSplashAdActivity.
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lua reaches the game only through this field, so it is null until the first onCreate,
        // and a Lua call to a show method before then throws.
        instance = this;
    }

    // result:click:placement_id:network_firm_id:adsource_price:id; the standalone splash leaves the last four 0
    public static void callSplashAdsLuaFunc(String result) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSplashAdsResult", result);
    }

    // Called from Lua: the overlay splash over the running game.
    public static void showSplashAd(final String unitId) {
        // Views may only be touched on the UI thread, so the overlay is built there.
        instance.runOnUiThread(() -> new SplashAdActivity().initSplash(unitId));
    }

    // Called from Lua: the standalone splash activity.
    public static void showSplashAdActivity(String unitId) {
        // The unit id travels in the "postCode" extra. The key is put even when the id is null.
        instance.startActivity(new Intent(instance, SplashAdShowActivity.class).putExtra("postCode", unitId));
    }
}
