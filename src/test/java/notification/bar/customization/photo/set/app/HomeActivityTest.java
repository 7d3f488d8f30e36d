/*
 * Checks that the home screen's status-bar row starts StatusBarMainActivity and its
 * notification-shade row starts NotificationSetting_Activity.
 */
package notification.bar.customization.photo.set.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import notification.bar.customization.photo.set.app.activity.NotificationSetting_Activity;
import notification.bar.customization.photo.set.app.activity.StatusBarMainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void rowsOpenStatusBarAndNotificationSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.linStatusBar).performClick();
        // getNextStartedActivity() takes the recorded start off the queue, so the second check
        // sees only the second click's start.
        assertEquals(StatusBarMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.linNotificationShade).performClick();
        assertEquals(NotificationSetting_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
