/*
 * Walks the user through four grants (drawing over other apps, modifying system settings, camera
 * and external storage) and opens HomeActivity once all are held. One tap on the grant row
 * launches the overlay page, the write-settings page and the runtime request together. Each result
 * path (onActivityResult, onRequestPermissionsResult, and onResume on return) adds pointStep to
 * the shared score, updates the matching checkbox and calls updateProgress. updateProgress leaves
 * only when the score passes a version-dependent threshold and live checks confirm every grant.
 * Below API 23 the screen forwards to HomeActivity straight from onCreate.
 */
package notification.bar.customization.photo.set.app.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import notification.bar.customization.photo.set.app.Common.ChangeConsent_Activity;
import notification.bar.customization.photo.set.app.Common.InterstitialHelper;
import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;
import notification.bar.customization.photo.set.app.HomeActivity;
import notification.bar.customization.photo.set.app.R;
import permissions.listeners.AppPermissionToggleListener;
import permissions.listeners.OverlayPermissionListener;
import permissions.listeners.WriteSettingsPermissionListener;

public class AppPermissionsActivity extends AppCompatActivity {
    public LinearLayout grantPermissionLayout;
    /**
     * Points added per granted item; onCreate raises it to 33 on exactly API 23, so three grants
     * reach 99 there and 75 elsewhere.
     */
    public int pointStep = 25;
    /**
     * Running total that starts at 0 for each new instance of the activity; updateProgress
     * compares it against the threshold for the running API level.
     */
    public int score = 0;
    public Toolbar toolbar;
    /**
     * A checked, disabled box marks an item whose grant onResume or onActivityResult has already
     * counted into score, so onResume skips it on later resumes.
     */
    public CheckBox overlayCheckBox, writeSettingsCheckBox, cameraCheckBox;


    /**
     * Starts every outstanding grant request at once when the grant row is tapped.
     */
    public class GrantPermissionClickListener implements View.OnClickListener {
        public GrantPermissionClickListener() {
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onClick(View view) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Opens the system overlay-permission page for this package only while that permission
            // is missing; its result returns to onActivityResult under code 101.
            if (!Settings.canDrawOverlays(getApplicationContext()) && sdkInt >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 101);
            }
            // Opens the modify-system-settings page the same way, answered under code 3001; one
            // tap can launch both pages plus the runtime dialog below.
            if (sdkInt >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + getPackageName())), 3001);
            }
            // Asks for camera and storage on every tap, even when already granted; the answer
            // arrives in onRequestPermissionsResult under code 201.
            AppPermissionsActivity.requestRuntimePermissions(AppPermissionsActivity.this);
        }
    }

    /**
     * Builds a fixed two-entry list and requests it on the given activity; both entries must be
     * granted for the camera item to score.
     */
    public static void requestRuntimePermissions(AppPermissionsActivity appPermissionsActivity) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        arrayList.add("android.permission.CAMERA");
        if (!arrayList.isEmpty()) {
            appPermissionsActivity.requestPermissions(arrayList.toArray(new String[0]), 201);
        }
    }

    @Override
    public void onBackPressed() {
        // Shows an interstitial through InterstitialHelper before closing; the toolbar home item
        // also routes here.
        InterstitialHelper.show();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int sdkInt = Build.VERSION.SDK_INT;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_check_permission1);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_white_dark_icon);
        this.overlayCheckBox = (CheckBox) findViewById(R.id.cbDraw);
        this.writeSettingsCheckBox = (CheckBox) findViewById(R.id.cbModify);
        this.cameraCheckBox = (CheckBox) findViewById(R.id.cbCamera);
        this.grantPermissionLayout = (LinearLayout) findViewById(R.id.linGrantPermission);
        this.grantPermissionLayout.setOnClickListener(new GrantPermissionClickListener());
        // Only from API 23 do the checkboxes get listeners and the scoring flow run.
        if (sdkInt >= Build.VERSION_CODES.M) {
            if (sdkInt == Build.VERSION_CODES.M) {
                this.pointStep = 33;
            }
            this.overlayCheckBox.setOnCheckedChangeListener(new OverlayPermissionListener(this));
            this.writeSettingsCheckBox.setOnCheckedChangeListener(new WriteSettingsPermissionListener(this));
            this.cameraCheckBox.setOnCheckedChangeListener(new AppPermissionToggleListener(this));
            return;
        }
        // Below API 23 there is no runtime grant flow to walk through, so the screen opens
        // HomeActivity with CLEAR_TOP and closes itself.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up grants made while the activity was in the background, such as in the system
        // settings app. The isChecked tests keep each box from scoring twice across resumes.
        // Example on API 26 with all three already granted on the first resume: score goes 0, 25,
        // 50, 75.
        if (!this.cameraCheckBox.isChecked() && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            this.score += this.pointStep;
            this.cameraCheckBox.setChecked(true);
            this.cameraCheckBox.setEnabled(false);
        }
        if (Settings.System.canWrite(this) && !this.writeSettingsCheckBox.isChecked()) {
            this.score += this.pointStep;
            this.writeSettingsCheckBox.setChecked(true);
            this.writeSettingsCheckBox.setEnabled(false);
        }
        if (Settings.canDrawOverlays(this) && !this.overlayCheckBox.isChecked()) {
            this.score += this.pointStep;
            this.overlayCheckBox.setChecked(true);
            this.overlayCheckBox.setEnabled(false);
        }
        // Runs even when nothing changed, so a resume with everything granted still forwards to
        // HomeActivity.
        updateProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the overlay (101) and write-settings (3001) results are handled; 401 and any other
        // code return without touching score.
        if (requestCode != 101) {
            if (requestCode == 401) {
                return;
            }
            if (requestCode != 3001) {
                return;
            }
            // Decides from the live setting rather than from resultCode.
            if (Settings.System.canWrite(this)) {
                this.score += this.pointStep;
                this.writeSettingsCheckBox.setChecked(true);
                this.writeSettingsCheckBox.setEnabled(false);
            } else {
                // Denied: the box is unchecked and re-enabled for another try, and the early
                // return skips updateProgress.
                this.writeSettingsCheckBox.setChecked(false);
                this.writeSettingsCheckBox.setEnabled(true);
                return;
            }
        } else {
            // Overlay result follows the same pattern as the write-settings branch above.
            if (Settings.canDrawOverlays(this)) {
                this.score += this.pointStep;
                this.overlayCheckBox.setChecked(true);
                this.overlayCheckBox.setEnabled(false);
            } else {
                this.overlayCheckBox.setChecked(false);
                this.overlayCheckBox.setEnabled(true);
                return;
            }
        }
        updateProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        // Home runs onBackPressed. change_consent falls through to the shared CLEAR_TOP launch at
        // the end. Privacy, rate, share and contact each start their own intent and return true.
        // Unknown ids go to the superclass.
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId != R.id.change_consent) {
            if (itemId != R.id.contact) {
                if (itemId == R.id.privacy) {
                    intent = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else if (itemId != R.id.rate) {
                    if (itemId != R.id.share) {
                        return super.onOptionsItemSelected(menuItem);
                    }
                    // Share and rate need a connection as judged by isNetworkConnected; otherwise
                    // a short centred toast shows and nothing is launched.
                    if (isNetworkConnected()) {
                        Intent intent2 = new Intent("android.intent.action.SEND");
                        intent2.setType("text/plain");
                        intent2.putExtra("android.intent.extra.TEXT", "Hi! I'm using a Notification Bar Photo Set App Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(Intent.createChooser(intent2, "Share with Friends"));
                    } else {
                        Toast makeText = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                        makeText.setGravity(Gravity.CENTER, 0, 0);
                        makeText.show();
                    }
                } else if (isNetworkConnected()) {
                    Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent3);
                } else {
                    Toast makeText2 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    makeText2.setGravity(Gravity.CENTER, 0, 0);
                    makeText2.show();
                }
                return true;
            }
            Intent intent4 = new Intent("android.intent.action.SEND");
            intent4.setType("message/rfc822");
            intent4.putExtra("android.intent.extra.EMAIL", new String[]{"support@example.com"});
            intent4.putExtra("android.intent.extra.SUBJECT", "");
            intent4.putExtra("android.intent.extra.TEXT", "");
            // If no app can handle the mail chooser, the ActivityNotFoundException is swallowed
            // and the item still returns true.
            try {
                startActivity(Intent.createChooser(intent4, "Send mail..."));
            } catch (ActivityNotFoundException unused) {
            }
            return true;
        } else {
            intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts granted entries from the 201 request; an empty result array is ignored and leaves
        // the camera box as it was.
        if (requestCode == 201 && grantResults.length != 0) {
            int grantedCount = 0;
            for (int index = 0; index < permissions.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                }
            }
            // Both camera and storage must be granted (count 2) to score. With only one of two
            // granted, the camera box is unchecked and re-enabled so the user can retry.
            if (grantedCount == 2) {
                this.score += this.pointStep;
                this.cameraCheckBox.setEnabled(false);
                updateProgress();
                return;
            }
            this.cameraCheckBox.setChecked(false);
            this.cameraCheckBox.setEnabled(true);
        }
    }

    public boolean isNetworkConnected() {
        // Returns false when there is no active network (null info), and true while one is
        // connected or still connecting.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // Opens the home screen once the score is reached and every permission is granted.
    public final void updateProgress() {
        // On API 23 three grants give 99 and two give 66, so > 66 means three items scored;
        // elsewhere three grants give exactly 75. Even past the threshold, the live camera,
        // storage, overlay and write-settings checks must all pass, so the score alone never opens
        // HomeActivity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            if (this.score > 66) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    if (!Settings.canDrawOverlays(this) || !Settings.System.canWrite(this)) {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (this.score >= 75) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                if (!Settings.canDrawOverlays(this) || !Settings.System.canWrite(this)) {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
        // Reached only when every check passed; finish removes this screen so back from
        // HomeActivity does not return here.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
