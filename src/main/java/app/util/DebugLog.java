package app.util;

import android.util.Log;

/**
 * A log line built in two parts: info gives the text, append adds a value and writes the line.
 */
public class DebugLog {

    public final String message;

    public DebugLog(String message) {
        this.message = message;
    }

    public static DebugLog info(String message) {
        return new DebugLog(message);
    }

    public DebugLog append(Object value) {
        Log.i("DebugLog", message + value);
        return this;
    }
}
