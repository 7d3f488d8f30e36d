/*
 * Boots the app under Robolectric the way a device would. It first sets up every content provider
 * the manifest declares, then launches the activity that answers the launcher intent. Next it
 * advances the main looper one second at a time for 30 seconds. At each step it follows the latest
 * started activity and reports a newly shown dialog, printing the visible text of each window.
 */
package notification.bar.customization.photo.set.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host, Robolectric (README: the start command). It does the host's part:
 * starts the manifest's providers and its launcher activity, runs the main looper, starts each
 * screen the app asks for, and prints each screen and dialog as it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        ProviderInfo[] providers = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // getPackageInfo leaves providers null when none are declared, hence the empty array.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first launcher match; the run fails here if the manifest declares none.
        ResolveInfo launcher = pm.queryIntentActivities(main, 0).get(0);
        Activity current = open(new Intent(main).setClassName(context, launcher.activityInfo.name));
        Dialog shown = null;
        // Each step advances the looper's virtual clock, so delayed posts such as splash timers
        // and ad callbacks fire.
        for (int second = 0; second < 30; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked, so when two open within the same second only the
            // second is printed, and each is printed once.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                print("Dialog", dialog.getWindow().getDecorView());
            }
            // Popping the queue takes one intent per step. Implicit intents, such as a store or
            // browser link, have no component and are skipped. The previous activity is left
            // running.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = open(next);
            }
        }
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, so its layout is
        // attached before it is printed.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print("Screen " + type.getName(), activity.getWindow().getDecorView());
        return activity;
    }

    static void print(String title, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + title + texts);
    }

    static void collect(View view, StringBuilder texts) {
        // Hidden or gone subtrees are skipped, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed; empty texts add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
