/*
 * Saves a status bar colour and reads an enable switch from a private preferences file. The
 * constructor opens the file and one editor, and saveColor writes through apply.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class StatusBarPrefs {
    /**
     * Static, so each construction replaces the instance that isEnabled reads for every object.
     */
    public static SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public StatusBarPrefs(Context context) {
        prefs = context.getSharedPreferences("StatusBar Preferences", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public final void saveColor(int color) {
        this.editor.putInt("key_color", color);
        this.editor.apply();
    }

    public final boolean isEnabled() {
        return prefs.getBoolean("switch_enable", false);
    }
}
