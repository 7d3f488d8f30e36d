package notification.bar.customization.photo.set.app.Common;

import b.n.d_2;
import b.n.e_2;
import b.n.i;
import b.n.n;

/**
 * Forwards lifecycle events to AppOpenManager. Only ON_START is acted on.
 */
public class AppOpenManager_LifecycleAdapter implements d_2 {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
         mReceiver = receiver;
    }

    @Override
    public void a(i owner, e_2.a_2 event,
            boolean onAny,
            n myLogger) {
        boolean hasLogger = myLogger != null;
         // Any-event dispatches are ignored because the receiver has no catch-all handler.
         if (onAny) {
             return;
         }

        if (event == e_2.a_2.ON_START) {
            if (hasLogger) {
                // Call onStart only once per logger: remember the call in its bit mask.
                Integer previousMask = myLogger.a.get("onStart");
                // A missing entry counts as mask 0. Bit 1 marks onStart.
                int mask = previousMask != null ? previousMask : 0;
                boolean wasCalled = (mask & 1) != 0;
                myLogger.a.put("onStart", mask | 1);
                if (wasCalled) {
                    return;
                }
            }
            // Without a logger there is no de-duplication, so every ON_START reaches onStart.
            mReceiver.onStart();
            return;
        }
    }
}
