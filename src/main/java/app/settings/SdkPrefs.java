/*
 * Reads boolean flags from a private SharedPreferences file, returning the given default when a
 * key is absent.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPrefs
{
    public SharedPreferences prefs;
    public SdkPrefs(Context context) {
        this.prefs = context.getSharedPreferences("io_monster_sdk", Context.MODE_PRIVATE);
    }

    public Boolean getFlag(String key, Boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }
}
