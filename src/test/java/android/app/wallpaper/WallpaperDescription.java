package android.app.wallpaper;

/**
 * Empty stand-in for an SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in a
 * signature; SDK 35 lacks it, and WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
