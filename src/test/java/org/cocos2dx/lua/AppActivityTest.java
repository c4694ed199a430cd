/*
 * Robolectric tests that drive AppActivity's two Lua entry points against the stubbed ad SDK and
 * Lua bridge, then check what lands in the game's content view and which calls reach Lua. Each
 * test gets a freshly created AppActivity from startGame, so AppActivity.instance points at it.
 * lua() rebuilds the Lua calls from the bridge stub's log. grant() has to run before an ad is
 * expected to appear, because without the permissions the splash code requests them and shows
 * nothing. startSplashActivity turns the intent AppActivity fires into a running
 * SplashAdShowActivity.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;

import app.lxcy.YHDD.mj1.R;

import com.ads.SplashAdShowActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Order matters: the tests compare this array element by element with the requested
     * permissions, and one test denies index 2.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AppActivity game;
    private ViewGroup content;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        content = game.findViewById(android.R.id.content);
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Each entry reads "function value", as the bridge stub logs them. The log only grows during a
     * test, so its size counts every Lua call made so far.
     */
    private static List<String> lua() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    private ActivityController<SplashAdShowActivity> startSplashActivity(String unitId) {
        AppActivity.showSplashAdActivity(unitId);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Removing the key leaves the intent with no postCode at all, rather than one whose value
        // is null.
        if (unitId == null) intent.removeExtra("postCode");
        // setup() runs create, start and resume, so the splash has already tried to load by the
        // time it returns.
        return Robolectric.buildActivity(SplashAdShowActivity.class, intent).setup();
    }

    private ViewGroup showOverlay() {
        grant();
        AppActivity.showSplashAd("b100");
        // The single child is the overlay the splash adds to the game's content.
        assertEquals(1, content.getChildCount());
        return (ViewGroup) content.getChildAt(0);
    }

    @Test
    public void overlayShowsAdAndReportsImpressionToLua() {
        ViewGroup overlay = showOverlay();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
        assertTrue(Cocos2dxRenderer.ScreenHeight > 0);
        assertEquals(Cocos2dxRenderer.ScreenHeight, overlay.getLayoutParams().height);
        assertEquals(2, overlay.getChildCount());
        assertEquals(1, lua().size());
        // The pattern traces the stub's ad info: result 0 and click 0, placement b100, firm id 35,
        // price 1.5, then a 36-character UUID. The actual message is passed first so that a
        // failure shows it.
        assertTrue(lua().get(0), lua().get(0).matches("onSplashAdsResult 0:0:b100:35:1\\.5:[-0-9a-f]{36}"));
    }

    @Test
    public void overlaySkipRemovesItFromTheGame() {
        ViewGroup overlay = showOverlay();
        // Child 1 is the Skip button, which the stub adds after the green ad view.
        overlay.getChildAt(1).performClick();
        assertEquals(0, content.getChildCount());
        assertEquals(0, overlay.getChildCount());
        // Skipping adds no Lua call, so only the impression is left.
        assertEquals(1, lua().size());
    }

    @Test
    public void overlayNoFillReportsToLuaAndRemovesOverlay() {
        grant();
        // An empty unit id makes the stub's loadAd report no fill, so Lua gets result 2 and zeros
        // everywhere else.
        AppActivity.showSplashAd("");
        assertEquals(List.of("onSplashAdsResult 2:0:0:0:0:0"), lua());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void overlayWithoutPermissionsRequestsThemAndShowsNothing() {
        AppActivity.showSplashAd("b100");
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The overlay uses request code 5; the standalone activity uses 1024.
        assertEquals(5, request.requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(request.requestedPermissions));
        // The overlay container is still attached but left empty, with no ad in it.
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
        assertEquals(List.of(), lua());
    }

    @Test
    public void splashActivityShowsAdSkipFinishesAndDestroyReportsToLua() {
        grant();
        ActivityController<SplashAdShowActivity> controller = startSplashActivity("b200");
        SplashAdShowActivity splash = controller.get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(2, container.getChildCount());
        container.getChildAt(1).performClick();
        assertTrue(splash.isFinishing());
        // The standalone splash reports to Lua only when it is destroyed, not when the user skips.
        assertEquals(List.of(), lua());
        controller.destroy();
        assertEquals(List.of("onSplashAdsResult 0:0:0:0:0:0"), lua());
    }

    @Test
    public void splashActivityPermissions() {
        SplashAdShowActivity splash = startSplashActivity("b200").get();
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(request.requestedPermissions));
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(0, container.getChildCount());

        // A new array is all zeros, which is PERMISSION_GRANTED, so every permission counts as
        // granted and the ad loads.
        int[] granted = new int[PERMISSIONS.length];
        splash.onRequestPermissionsResult(1024, PERMISSIONS, granted);
        assertEquals(2, container.getChildCount());

        // Denying even one permission sends the user to the app's details screen and finishes the
        // splash.
        granted[2] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(1024, PERMISSIONS, granted);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:app.lxcy.YHDD.mj1", settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashActivityWithoutUnitIdFinishesAtOnce() {
        grant();
        assertTrue(startSplashActivity(null).get().isFinishing());
    }
}
