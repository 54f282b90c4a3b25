package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods. SDK 35
 * lacks it, so the shadow, and with it WallpaperManager, fails to load; this empty class lets it.
 */
public final class WallpaperDescription {
}
