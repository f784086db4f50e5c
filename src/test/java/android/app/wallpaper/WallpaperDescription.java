package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which
 * SDK 35 lacks, and without it WallpaperManager can't load under Robolectric at all.
 */
public final class WallpaperDescription {
}
