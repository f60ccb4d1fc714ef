/*
 * Callback for photo taps; it is given the tapped photo's position.
 */
package com.mivorio.dev623845.app682980;

/**
 * Told when a photo is tapped.
 */
public interface PhotoClickListener {

    void openPhoto(int position);
}
