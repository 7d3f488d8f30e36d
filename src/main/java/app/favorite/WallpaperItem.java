/*
 * Carries a wallpaper's display name, file path and thumbnail drawable as public fields, which the
 * constructor sets from its arguments.
 */
package app.favorite;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class WallpaperItem implements Serializable {

    public Drawable thumbnail;
    public String path;
    public String name;

    public WallpaperItem(String name, String path, Drawable drawable, String source, boolean isLocalSaved) {

        this.name = name;
        this.path = path;
        this.thumbnail = drawable;
    }
}
