/*
 * Int codes that getAdState returns; AdHelper requests a new ad for every state except LOADED and
 * LOADING.
 */
package com.mivorio.dev623845.app682980;

/**
 * The states of an interstitial ad.
 */
public final class AdState {

    public static final int NOT_LOADED = 0;
    public static final int LOADING = 1;
    public static final int LOADED = 2;
    public static final int FAILED = 3;

    private AdState() {
    }
}
