/*
 * Passes process lifecycle events to AppOpenManager: only ON_START reaches its onStart. Calls made
 * for ON_ANY and every other event do nothing, and when a logger is given it blocks repeated
 * onStart calls.
 */
package notification.bar.customization.photo.set.app.Common;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
         mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny,
            MethodCallsLogger myLogger) {
        // The logger is optional; without one, onStart is called for every ON_START delivered
        // here.
        boolean hasLogger = myLogger != null;
         if (onAny) {
             // AppOpenManager has no ON_ANY method, so the pass made for ON_ANY has nothing to
             // call.
             return;
         }

        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Call onStart only once per logger: the logger approves only the first call
                // with mask 1.
                if (!myLogger.approveCall("onStart", 1)) {
                    return;
                }
            }
            mReceiver.onStart();
            return;
        }
    }
}
