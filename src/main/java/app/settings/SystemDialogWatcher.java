/*
 * Turns close-system-dialog broadcasts into listener callbacks. The receiver reads the broadcast's
 * reason extra and calls onHomeKey for "homekey" or onRecentApps for "recentapps"; other reasons,
 * a missing reason or a null listener lead to no call. The class holds the context, receiver,
 * listener and a filter for that one action, but its own code registers nothing.
 */
package app.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SystemDialogWatcher {
    public Context context;
    public DialogReceiver receiver;
    public Listener listener;
    public IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    public class DialogReceiver
            extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((action != null) && (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS"))) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // The log line is written whenever a reason is present, even when no listener
                    // is set.
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals("homekey")) {
                            listener.onHomeKey();
                        } else if (reason.equals("recentapps")) {
                            listener.onRecentApps();
                        }
                    }
                }
            }
        }
    }

    public interface Listener {
        void onHomeKey();

        void onRecentApps();
    }

    public SystemDialogWatcher(Context context) {
        this.context = context;
    }
}
