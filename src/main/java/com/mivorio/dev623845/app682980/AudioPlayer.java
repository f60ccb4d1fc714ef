/*
 * Playback states whose names match the state strings sent in the audio player's broadcasts.
 */
package com.mivorio.dev623845.app682980;

/**
 * The audio player's playback states, as its broadcasts name them.
 */
public final class AudioPlayer {

    private AudioPlayer() {
    }

    public enum PlaybackState {
        Preparing, Playing, Paused, Stopped
    }
}
