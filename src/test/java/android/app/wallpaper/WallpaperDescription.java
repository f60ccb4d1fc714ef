package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16, which
 * SDK 35 lacks; without it no WallpaperManager call loads.
 */
public final class WallpaperDescription {
}
