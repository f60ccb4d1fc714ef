/*
 * Names where ads go; CONTENT is the only placement, and every banner in AdHelper uses it.
 */
package com.mivorio.dev623845.app682980;

/**
 * Where an ad is placed.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
