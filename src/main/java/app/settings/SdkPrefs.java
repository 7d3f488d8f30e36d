package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPrefs
{
    public SharedPreferences prefs;
    public SdkPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("io_monster_sdk", 0);
    }

    /**
     * defaultValue must be non-null because it is unboxed for getBoolean.
     */
    public Boolean getFlag(String key, Boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }
}
