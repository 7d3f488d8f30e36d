/*
 * Checks the splash screen's timing and its consent dialog. Online, the consent dialog shows first
 * and nothing starts until it is answered; yes stores 0 and no stores 1 under ads_const. Either
 * answer leads to the tap-to-start screen 3 s later. Offline, no dialog appears and the 3 s wait
 * still ends in tap-to-start. assertOpensTapToStartAfter3s advances the main looper in two steps
 * to pin the delay.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;
import notification.bar.customization.photo.set.app.Common.SplashActivity;
import notification.bar.customization.photo.set.app.Common.TapToStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** After 3 s (not before) the splash opens the tap-to-start screen and finishes. */
    static void assertOpensTapToStartAfter3s(SplashActivity splash) {
        // At 2900 ms nothing may have started; another 200 ms, to 3100 ms, must reach the start. A
        // 3000 ms delay passes, while one under 2900 or over 3100 fails.
        idleFor(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TapToStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    static int adsConst() {
        // -1 means no answer was stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", 0).getInt("ads_const", -1);
    }

    @Test
    public void online_consentYesStoresZero_thenTapToStartAfter3s() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs posted work, so a dialog shown after setup is up before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog waits, the splash starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.findViewById(R.id.lin_yes).performClick();
        assertEquals(0, adsConst());
        assertFalse(dialog.isShowing());
        assertOpensTapToStartAfter3s(splash);
    }

    @Test
    public void online_privacyLinkOpensPolicy_consentNoStoresOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The privacy link starts the policy screen and the same dialog is answered next.
        dialog.findViewById(R.id.txt_privacy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.lin_no).performClick();
        assertEquals(1, adsConst());
        assertOpensTapToStartAfter3s(splash);
    }

    @Test
    public void offline_noDialog_tapToStartAfter3s() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the screen takes the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpensTapToStartAfter3s(splash);
        // Offline, the consent dialog is never shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
