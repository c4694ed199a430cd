/*
 * An activity that hosts a splash ad in its own layout. `onCreate` reads the unit id from the
 * intent, sizes the container, and loads the ad either directly or after runtime permissions are
 * granted. If permissions are denied, it opens the app's settings page and finishes. Ad callbacks
 * only set `result` and `click`; no-fill and dismiss finish the activity once. `onDestroy` then
 * releases the ad and sends the final `result:click` string to Lua.
 */
package com.ads;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.lxcy.YHDD.mj1.R;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lua.AppActivity;

public class SplashAdShowActivity extends FragmentActivity implements ATSplashAdListener {

    private String TAG = "topon SplashAdShowActivity";

    private String unitId;
    ATSplashAd splashAd;

    private FrameLayout container;
    boolean hasHandleJump = false;
    // Reported to Lua on destroy: 2 until an ad shows, then 0; click turns 1 on a click.
    int result = 2;
    int click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        // Callers must put the unit id under the `postCode` extra.
        unitId = getIntent().getStringExtra("postCode");
        container = findViewById(R.id.splash_container);

        // These are the layout's own params, edited in place: width from display metrics, height
        // from the Cocos renderer's screen height.
        ViewGroup.LayoutParams containerParam = container.getLayoutParams();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        containerParam.width =  getResources().getDisplayMetrics().widthPixels;
        containerParam.height = Cocos2dxRenderer.ScreenHeight;

        // need permissions below
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            splashAd = new ATSplashAd(this, unitId, null, this, 3000);
            ATSplashAd.checkSplashDefaultConfigList(this, unitId, null);
            if (splashAd.isAdReady()) {
                splashAd.show(this, container);
            } else {
                splashAd.loadAd();
            }
        }
    }

    /**
     * Same check as in `SplashAdActivity`, but it uses request code 1024, which
     * `onRequestPermissionsResult` matches.
     */
    private void checkAndRequestPermission() {
        List<String> lackPermissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (lackPermissions.size() == 0) {
            splashAd = new ATSplashAd(this, unitId, null, this, 3000);
            ATSplashAd.checkSplashDefaultConfigList(this, unitId, null);
            if (splashAd.isAdReady()) {
                splashAd.show(this, container);
            } else {
                splashAd.loadAd();
            }
        } else {
            String[] permissions = new String[lackPermissions.size()];
            lackPermissions.toArray(permissions);
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * Returns false at the first denied entry; an empty array yields true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The ad is created only for code 1024 with nothing denied. Any other code, or any denial,
        // goes to the settings branch.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            splashAd = new ATSplashAd(this, unitId, null, this, 3000);
            ATSplashAd.checkSplashDefaultConfigList(this, unitId, null);
            if (splashAd.isAdReady()) {
                splashAd.show(this, container);
            } else {
                splashAd.loadAd();
            }
        } else {
            // Opens this package's details page in system settings. `finish` then leads to
            // `onDestroy`, which reports `2:0:0:0:0:0` because no ad was shown.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onAdLoaded() {
        splashAd.show(this, container);
    }

    @Override
    public void onNoAdError(AdError adError) {
        // `result` is still 2 here, so the destroy report marks no fill.
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        // Switches the destroy report from 2 to 0.
        result = 0;
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        click = 1;
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd splashEyeAd) {
        jumpToMainActivity();
    }


    /**
     * The flag makes `finish` run at most once, even if both no-fill and dismiss arrive.
     */
    public void jumpToMainActivity() {
        if (!hasHandleJump) {
            hasHandleJump = true;
            finish();
        }
    }

    private void skipViewSetting() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // `splashAd` stays null when permissions were denied, hence the check before releasing it.
        if (splashAd != null) splashAd.onDestory();
        splashAd = null;
        // Fires on every destroy, including the settings path, in SplashAdActivity's six-field form
        // with the ad's own fields left 0.
        AppActivity.callSplashAdsLuaFunc(result + ":" + click + ":0:0:0:0");
    }
}
