/*
 * Holds a static catalogue of 24 wallpaper drawables, each wrapped in a PositionHolder and filled
 * in when the class loads, plus the current selection's name and index. Being static, these values
 * are shared by every caller in the process.
 */
package app.settings;

import app.favorite.PositionHolder;

import notification.bar.customization.photo.set.app.R;

public class WallpaperList {
    /**
     * Starts empty and is reassigned elsewhere.
     */
    public static String currentName = "";
    /**
     * Defaults to 0, the first entry, until it is assigned.
     */
    public static int currentIndex;

    /**
     * The length of 24 matches the number of assignments below, so adding a wallpaper needs both a
     * larger array and a new line.
     */
    public static PositionHolder[] wallpapers = new PositionHolder[24];

    static {
        // pos rises by one per entry, so wall_N lands at index N - 1.
        int pos = 0;
        wallpapers[0] = new PositionHolder(R.drawable.wall_1);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_2);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_3);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_4);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_5);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_6);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_7);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_8);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_9);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_10);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_11);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_12);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_13);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_14);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_15);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_16);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_17);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_18);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_19);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_20);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_21);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_22);
        pos = pos + 1;
        wallpapers[pos] = new PositionHolder(R.drawable.wall_23);
        pos = pos + 1;
        // This fills index 23, the last slot of the array.
        wallpapers[pos] = new PositionHolder(R.drawable.wall_24);
    }
}
