// Stand-in for the ad SDK's splash ad: any non-empty unit id fills with a plain green view and a
// Skip button; no network is reached.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final String unitId;
    private ATSplashAdListener listener;
    private boolean ready;

    /**
     * requestInfo and fetchTimeout are ignored here, so a load can never time out; in the ad SDK,
     * the timeout bounds how long a load may wait before it fails.
     */
    public ATSplashAd(Context context, String unitId, Object requestInfo, ATSplashAdListener listener, int fetchTimeout) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public static void checkSplashDefaultConfigList(Context context, String unitId, Object defaultConfig) {
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        if (unitId == null || unitId.isEmpty()) {
            listener.onNoAdError(new AdError("no unit id to fill"));
        } else {
            ready = true;
            listener.onAdLoaded();
        }
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo(unitId);
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(46, 125, 50));
        ad.setOnClickListener(v -> {
            if (listener != null) listener.onAdClick(info);
        });
        Button skip = new Button(activity);
        skip.setText("Skip");
        skip.setOnClickListener(v -> {
            if (listener != null) listener.onAdDismiss(info, null);
        });
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        listener.onAdShow(info);
    }

    public void onDestory() {
        listener = null;
        ready = false;
    }
}
