/*
 * Drives AppPermissionsActivity under Robolectric with chosen grants for the overlay,
 * WRITE_SETTINGS and the two runtime permissions. Each grant is worth 25 points, up to 75. The
 * home screen must open, with CLEAR_TOP and the screen finishing, only once the score reaches 75
 * and both runtime permissions are held. The tests also cover denied special access, partial
 * runtime results and the menu. Each started intent is popped from the shadow's queue, so the
 * order of the checks matters.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import notification.bar.customization.photo.set.app.Common.ChangeConsent_Activity;
import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;
import notification.bar.customization.photo.set.app.activity.AppPermissionsActivity;

@RunWith(RobolectricTestRunner.class)
public class AppPermissionsActivityTest {
    /**
     * Both are requested together under code 201, and only both granted tick the camera box.
     */
    static final String[] RUNTIME = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    // Settings.System.canWrite reads the app op WRITE_SETTINGS, which ShadowAppOpsManager holds.
    static void grants(boolean overlay, boolean write, boolean runtime) {
        Application app = RuntimeEnvironment.getApplication();
        // The overlay check reads this shadow flag rather than a real setting.
        ShadowSettings.setCanDrawOverlays(overlay);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), write ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        if (runtime) {
            // The grant is held on the application, so the activity's live checks see it.
            shadowOf(app).grantPermissions(RUNTIME);
        } else {
            shadowOf(app).denyPermissions(RUNTIME);
        }
    }

    static void assertOpened(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A missing intent fails this equality check with a null class name before the flag check
        // below could dereference it.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // Drains the started screens; true if one of them is the home screen.
    static boolean startedHome(ShadowActivity shadow) {
        boolean home = false;
        // Draining the queue means a later call sees only screens started after this one.
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            home |= next.getComponent() != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return home;
    }

    @Test
    public void allGrantsScoreTheBoxesAndOpenHome() {
        grants(true, true, true);
        AppPermissionsActivity activity = Robolectric.buildActivity(AppPermissionsActivity.class).setup().get();
        // All three grants give 3 × 25 = 75, and each granted box is ticked and locked.
        assertEquals(75, activity.score);
        assertTrue(activity.overlayCheckBox.isChecked() && !activity.overlayCheckBox.isEnabled());
        assertTrue(activity.writeSettingsCheckBox.isChecked() && !activity.writeSettingsCheckBox.isEnabled());
        assertTrue(activity.cameraCheckBox.isChecked() && !activity.cameraCheckBox.isEnabled());
        assertOpened(activity, HomeActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeWaitsForScoreAndBothRuntimeGrants() {
        grants(true, true, false);
        AppPermissionsActivity activity = Robolectric.buildActivity(AppPermissionsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Overlay and write settings alone give 2 × 25 = 50, which is short of the threshold, so
        // home stays closed.
        assertEquals(50, activity.score);
        assertFalse(activity.cameraCheckBox.isChecked());
        assertFalse(startedHome(shadow));
        assertFalse(activity.isFinishing());

        // Granted behind the screen's back: the live checks pass, but 50 is below the threshold.
        grants(true, true, true);
        activity.updateProgress();
        assertFalse(startedHome(shadow));

        // One of the two granted: no score, and the box is free to ask again.
        activity.onRequestPermissionsResult(201, RUNTIME, new int[]{0, -1});
        assertEquals(50, activity.score);
        assertFalse(activity.cameraCheckBox.isChecked());
        assertTrue(activity.cameraCheckBox.isEnabled());
        assertFalse(startedHome(shadow));
        assertFalse(activity.isFinishing());

        // Both granted adds the third 25, reaching 75, which opens home.
        activity.onRequestPermissionsResult(201, RUNTIME, new int[]{0, 0});
        assertEquals(75, activity.score);
        assertOpened(activity, HomeActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedSpecialAccessUnchecksAndReenablesTheBox() {
        grants(false, false, false);
        AppPermissionsActivity activity = Robolectric.buildActivity(AppPermissionsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.overlayCheckBox.performClick();
        ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
        // The overlay box starts the system screen for request 101; a cancel with the overlay
        // still denied unticks and re-enables the box.
        assertEquals(101, overlay.requestCode);
        shadow.receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.overlayCheckBox.isChecked());
        assertTrue(activity.overlayCheckBox.isEnabled());

        activity.writeSettingsCheckBox.performClick();
        ShadowActivity.IntentForResult write = shadow.getNextStartedActivityForResult();
        // Write settings uses request 3001 and follows the same rule on a cancel.
        assertEquals(3001, write.requestCode);
        shadow.receiveResult(write.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.writeSettingsCheckBox.isChecked());
        assertTrue(activity.writeSettingsCheckBox.isEnabled());
        // With nothing granted, neither box scored any points.
        assertEquals(0, activity.score);
    }

    @Test
    public void menuOpensPrivacyAndConsent() {
        grants(false, false, false);
        AppPermissionsActivity activity = Robolectric.buildActivity(AppPermissionsActivity.class).setup().get();
        // Each menu item is checked straight after its click, since assertOpened pops the next
        // started intent.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.privacy));
        assertOpened(activity, Privacy_Policy_activity.class);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.change_consent));
        assertOpened(activity, ChangeConsent_Activity.class);
    }
}
