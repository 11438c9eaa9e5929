package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad listener: the callbacks that the stand-in InterstitialAd makes. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
