package com.unity3d.ads;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK. No ad service is reached: initializing with a game id makes each
 * placement that isReady was asked about ready, and show() of a ready placement prints a line
 * instead of an ad and finishes it as completed.
 */
public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final Set<String> askedPlacements = new LinkedHashSet<>();
    private static final Set<String> readyPlacements = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return readyPlacements.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        if (gameId == null || gameId.isEmpty()) {
            unityAdsListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Unity: no game id to initialize");
            return;
        }
        listener = unityAdsListener;
        for (String placementId : askedPlacements.toArray(new String[0])) {
            readyPlacements.add(placementId);
            listener.onUnityAdsReady(placementId);
        }
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (!readyPlacements.contains(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Unity: placement " + placementId + " is not ready");
            return;
        }
        listener.onUnityAdsStart(placementId);
        System.out.println("Unity " + placementId + " shown");
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
