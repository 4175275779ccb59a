/*
 * Stand-in for a part of the host, not of this app: Robolectric 4.18.1's wallpaper shadow names
 * this class, which android-all 15 lacks, so WallpaperManager fails without it. It needs no members.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
