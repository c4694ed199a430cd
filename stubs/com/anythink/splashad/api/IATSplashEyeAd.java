// Stand-in for the ad SDK's splash-eye ad; nothing calls a member of it.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
