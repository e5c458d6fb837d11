/*
 * Stand-in for the StartApp ad SDK (an ad service, not served by the registries). It shows no
 * ad: showAd reports adNotDisplayed at once, so the caller's own path goes on. The lifecycle
 * calls do nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
