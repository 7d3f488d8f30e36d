/*
 * Drives the consent screen under Robolectric. open() builds and fully starts the activity, runs
 * queued main-looper work, and checks that the region text and a consent dialog are up before any
 * test clicks. The yes and no rows of that dialog must store 0 or 1 under ads_const in pref_ads
 * and finish the screen. Leaving before setup completes must show no dialog, and the privacy link
 * must start the policy screen, whose text must match the privacy_policy_text string.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import notification.bar.customization.photo.set.app.Common.ChangeConsent_Activity;
import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeConsentActivityTest {

    /**
     * Every caller gets a screen whose dialog is already showing, so
     * ShadowDialog.getLatestDialog() afterwards returns that dialog.
     */
    static ChangeConsent_Activity open() {
        ChangeConsent_Activity screen = Robolectric.buildActivity(ChangeConsent_Activity.class).setup().get();
        // Runs work the screen posted during setup, so the text and dialog checks below see its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You are in EEA Country ", ((TextView) screen.findViewById(R.id.txtConcent)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    static int adsConst(ChangeConsent_Activity screen) {
        // Reads the stored choice; -1 means nothing was written, so a test expecting 0 or 1 fails
        // if the click stored nothing.
        return screen.getSharedPreferences("pref_ads", 0).getInt("ads_const", -1);
    }

    @Test
    public void inEea_yesStoresZero_noStoresOne_eachFinishes() {
        ChangeConsent_Activity screen = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lin_yes).performClick();
        assertEquals(0, adsConst(screen));
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());

        // A fresh screen is built for the second answer because the first one is finishing; its
        // dialog becomes the latest one.
        screen = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_no).performClick();
        assertEquals(1, adsConst(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leftBeforeTheAnswer_noDialog() {
        // Only create() runs, not the full setup, and the screen is left at once; idling after
        // back must still leave no dialog ever shown.
        ChangeConsent_Activity screen = Robolectric.buildActivity(ChangeConsent_Activity.class).create().get();
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyLinkOpensPolicyScreen_whichShowsThePolicy() {
        ChangeConsent_Activity screen = open();
        // Robolectric only records the start request and does not run the policy activity, so that
        // activity is built separately below.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_privacy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Privacy_Policy_activity policy = Robolectric.buildActivity(Privacy_Policy_activity.class).setup().get();
        String text = ((TextView) policy.findViewById(R.id.txtPrivacyPolicy)).getText().toString();
        // The length check keeps the test from passing when both the view and the resource are
        // empty.
        assertTrue(text.length() > 0);
        assertEquals(policy.getString(R.string.privacy_policy_text), text);
    }
}
