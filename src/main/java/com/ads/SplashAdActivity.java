/*
 * Shows a splash ad on top of the running Cocos `AppActivity` by adding a full-screen
 * `FrameLayout` to its content. On API 23 and up it first checks four runtime permissions, and
 * otherwise builds the ad directly. The ad is shown at once if cached, or loaded and then shown
 * from `onAdLoaded` into the same container. Callbacks keep the ad info string and a click flag,
 * and report show (0) and no-fill (2) to Lua through `AdsSplashInfo`. On dismiss or no-fill,
 * `jumpToMainActivity` releases the ad and detaches the container.
 */
package com.ads;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdActivity implements ATSplashAdListener {

    private String TAG = "topon SplashAdActivity";

    private String unitId;
    ATSplashAd splashAd;

    private FrameLayout container;
    boolean hasHandleJump = false;
    int click;

    String SplashInfo;

    /**
     * Resets `click` and `SplashInfo` so a new run does not report the previous ad, and builds the
     * container before the ad so every `show` call has a target.
     */
    public void initSplash(String posCode) {
        click = 0;
        SplashInfo = "";
        unitId = posCode;
        FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        container = new FrameLayout(AppActivity.instance);
        AppActivity.instance.addContentView(container, containerParam);

        AppActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // The params object is edited after `addContentView`: width comes from the display metrics
        // and height from the Cocos renderer's screen height.
        containerParam.width =  AppActivity.instance.getResources().getDisplayMetrics().widthPixels;
        containerParam.height = Cocos2dxRenderer.ScreenHeight;

        // Runtime permission grants exist only from API 23, so only those devices go through
        // `checkAndRequestPermission`; older ones create the ad here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            splashAd = new ATSplashAd(AppActivity.instance, unitId, null, this, 3000);
            ATSplashAd.checkSplashDefaultConfigList(AppActivity.instance, unitId, null);
            // A cached ad is shown immediately; otherwise `loadAd` runs and `onAdLoaded` does the
            // `show`.
            if (splashAd.isAdReady()) {
                splashAd.show(AppActivity.instance, container);
            } else {
                splashAd.loadAd();
            }
        }
    }

    /**
     * Lists each of the four permissions not yet granted. With none missing it runs the same
     * create, show-or-load sequence as `initSplash`; otherwise it requests them with request code
     * 5 and creates no ad here.
     */
    private void checkAndRequestPermission() {
        List<String> lackPermissions = new ArrayList<>();
        if (AppActivity.instance.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (AppActivity.instance.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (AppActivity.instance.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (AppActivity.instance.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (lackPermissions.size() == 0) {
            splashAd = new ATSplashAd(AppActivity.instance, unitId, null, this, 3000);
            ATSplashAd.checkSplashDefaultConfigList(AppActivity.instance, unitId, null);
            if (splashAd.isAdReady()) {
                splashAd.show(AppActivity.instance, container);
            } else {
                splashAd.loadAd();
            }
        } else {
            // `toArray` fills the array it is given, so it is sized to the list first.
            String[] permissions = new String[lackPermissions.size()];
            lackPermissions.toArray(permissions);
            AppActivity.instance.requestPermissions(permissions, 5);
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
    public void onAdLoaded() {
        splashAd.show(AppActivity.instance, container);
    }

    @Override
    public void onNoAdError(AdError adError) {
        // Right after `initSplash` with no ad shown, `SplashInfo` is empty and `click` is 0, so
        // Lua receives `2:0:0:0:0:0`.
        AppActivity.callSplashAdsLuaFunc(AdsSplashInfo(2));
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        // The entity's string form is kept so `AdsSplashInfo` can parse it as JSON for the show
        // report and later ones.
        SplashInfo = entity.toString();
        AppActivity.callSplashAdsLuaFunc(AdsSplashInfo(0));
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        // Only recorded; the flag appears in the next string built by `AdsSplashInfo`.
        click = 1;
        SplashInfo = entity.toString();
        //广告点击回调
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd splashEyeAd) {
        // Updates the stored info, but dismissal itself sends nothing to Lua.
        SplashInfo = entity.toString();
        jumpToMainActivity();
    }


    /**
     * Releases the ad, empties the container and removes it from its parent. The null checks let
     * it run when no ad was created or the container is already detached.
     */
    public void jumpToMainActivity() {
        if (!hasHandleJump) {
            hasHandleJump = true;
        }

        if (splashAd != null) splashAd.onDestory();
        container.removeAllViews();

        // The parent is the activity's content frame that `addContentView` used; after a first
        // removal it is null and is skipped.
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }

        splashAd = null;
    }


    //zuizhong to lua
    //result:click:placement_id:network_firm_id:adsource_price:id
    private String AdsSplashInfo(int result) {
        // Fields start empty. If parsing or a `getString` lookup throws, values read before the
        // failure are kept and the rest stay empty.
        String placement_id = "";
        String network_firm_id = "";
        String adsource_price = "";
        String id = "";
        if (SplashInfo != null && SplashInfo != "") {
            try {
                JSONObject jobject = new JSONObject(SplashInfo);
                placement_id = jobject.getString("network_placement_id");
                network_firm_id = jobject.getString("network_firm_id");
                adsource_price = jobject.getString("adsource_price");
                id = jobject.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result + ":" + click + ":" + placement_id + ":" + network_firm_id + ":" + adsource_price + ":" + id;
        } else {
            // With no stored info the four ad fields become 0, e.g. result 0 and click 1 give
            // `0:1:0:0:0:0`.
            return result + ":" + click + ":0:0:0:0";
        }
    }
}
