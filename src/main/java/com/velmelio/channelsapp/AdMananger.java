/*
 * Wraps one Facebook interstitial ad for the screen that owns it. displayFBWallAd builds and loads
 * a fresh ad with this object as its listener, and onAdLoaded shows the ad as soon as it arrives.
 * displayed turns true only when the SDK reports the ad on screen. The owner calls
 * callOnActivityDestroy when its screen ends.
 */
package com.velmelio.channelsapp;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdMananger implements InterstitialAdListener {

    public boolean displayed = false;
    public InterstitialAd interstitialAd;
    private Context mContext;

    public AdMananger(Context context) {
        this.mContext = context;
    }

    /**
     * Every call destroys interstitialAd and replaces it with a new instance. It also resets
     * displayed, which stays false until onInterstitialDisplayed fires.
     */
    public void displayFBWallAd() {
        // Removes any test devices registered earlier, so this request is not treated as coming
        // from a test device.
        AdSettings.clearTestDevices();
        displayed = false;
        callOnActivityDestroy();

        interstitialAd = new InterstitialAd(mContext, "YOUR_PLACEMENT_ID");

        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    public void showAd() {
        // Requires an earlier displayFBWallAd, because interstitialAd is null until then; an ad
        // that has not loaded is loaded here and then shown by onAdLoaded.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd();
        }
    }

    public void callOnActivityDestroy() {
        // Null before the first displayFBWallAd.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        displayed = true;
        Log.e("Constraints", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("Constraints", "Interstitial ad dismissed.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Toast.makeText(mContext, "Ad clicked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Toast.makeText(mContext, "on logging Impression", Toast.LENGTH_SHORT).show();
    }
}
