/*
 * Settings screen for the notification shade: it shows a banner ad, lets the user pick an analog
 * or digital clock, toggles a control-center flag and links to the theme picker. The clock choice
 * lives in the "NotificationShade" preferences as notificationClock (1 analog, 2 digital). The
 * control flag lives in SdkPrefs' preferences under enable_control. Every toggle writes its value,
 * then stops and starts MyService again. The two clock checkboxes act as a pair in which exactly
 * one stays checked.
 */
package notification.bar.customization.photo.set.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import notification.bar.customization.photo.set.app.Common.ChangeConsent_Activity;
import notification.bar.customization.photo.set.app.Common.InterstitialHelper;
import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;
import notification.bar.customization.photo.set.app.R;
import notification.bar.customization.photo.set.app.service.MyService;
import app.settings.SdkPrefs;

public class NotificationSetting_Activity extends AppCompatActivity {
    public RelativeLayout adContainer;
    public SharedPreferences adsPreferences;
    /**
     * Read once from "pref_ads"; 0 selects a standard ad request, and any other value selects
     * non-personalized ads.
     */
    public int adsConst;
    public AppCompatCheckBox analogClockCheckBox;
    /**
     * Clock type read once in onCreate; 1 checks analog, any other value checks digital.
     */
    public int clockType;
    public AppCompatCheckBox digitalClockCheckBox;
    /**
     * One editor for notificationPrefs, created in onCreate and shared by both clock listeners;
     * each put is followed by apply.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences notificationPrefs;
    public SwitchCompat controlCenterSwitch;
    public Toolbar toolbar;
    public SdkPrefs prefManager;
    public LinearLayout themeLayout;


    /**
     * Opens NotificationThemeMainActivity with CLEAR_TOP when the theme row is tapped.
     */
    public class ThemeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(NotificationSetting_Activity.this, NotificationThemeMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NotificationSetting_Activity.this.startActivity(intent);
        }
    }

    public class ControlCenterChangeListener implements CompoundButton.OnCheckedChangeListener {
        public ControlCenterChangeListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Intent intent;
            // The two branches differ only in the stored boolean; either way MyService is stopped
            // and started again, even when the stored value is unchanged.
            if (NotificationSetting_Activity.this.controlCenterSwitch.isChecked()) {
                SharedPreferences.Editor edit = NotificationSetting_Activity.this.prefManager.prefs.edit();
                edit.putBoolean("enable_control", true);
                edit.apply();
                // Stopping first means the following startService creates a new service instance
                // rather than only delivering another start command to a running one.
                stopService(new Intent(getApplicationContext(), MyService.class));
                intent = new Intent(NotificationSetting_Activity.this.getApplicationContext(), MyService.class);
            } else {
                SharedPreferences.Editor edit2 = NotificationSetting_Activity.this.prefManager.prefs.edit();
                edit2.putBoolean("enable_control", false);
                edit2.apply();
                stopService(new Intent(getApplicationContext(), MyService.class));
                intent = new Intent(NotificationSetting_Activity.this.getApplicationContext(), MyService.class);
            }
            startService(intent);
        }
    }

    public class AnalogClockChangeListener implements CompoundButton.OnCheckedChangeListener {
        public AnalogClockChangeListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Intent intent;
            // Keeps the pair complementary. Checking analog unchecks digital, and digital's
            // listener then runs its unchecked branch, storing 1 and restarting MyService; this
            // listener then stores 1 and restarts it again. Unchecking analog checks digital
            // instead, so the two boxes are never both off.
            if (NotificationSetting_Activity.this.analogClockCheckBox.isChecked()) {
                NotificationSetting_Activity.this.digitalClockCheckBox.setChecked(false);
                NotificationSetting_Activity.this.analogClockCheckBox.setChecked(true);
                NotificationSetting_Activity.this.editor.putInt("notificationClock", 1);
                NotificationSetting_Activity.this.editor.apply();
                stopService(new Intent(getApplicationContext(), MyService.class));
                intent = new Intent(NotificationSetting_Activity.this.getApplicationContext(), MyService.class);
            } else {
                NotificationSetting_Activity.this.digitalClockCheckBox.setChecked(true);
                NotificationSetting_Activity.this.analogClockCheckBox.setChecked(false);
                NotificationSetting_Activity.this.editor.putInt("notificationClock", 2);
                NotificationSetting_Activity.this.editor.apply();
                stopService(new Intent(getApplicationContext(), MyService.class));
                intent = new Intent(NotificationSetting_Activity.this.getApplicationContext(), MyService.class);
            }
            startService(intent);
        }
    }

    public class DigitalClockChangeListener implements CompoundButton.OnCheckedChangeListener {
        public DigitalClockChangeListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Intent intent;
            // Mirror of AnalogClockChangeListener with the values swapped: checked stores 2
            // (digital), unchecked flips to analog and stores 1; the setChecked calls likewise
            // trigger the other listener.
            if (NotificationSetting_Activity.this.digitalClockCheckBox.isChecked()) {
                NotificationSetting_Activity.this.digitalClockCheckBox.setChecked(true);
                NotificationSetting_Activity.this.analogClockCheckBox.setChecked(false);
                NotificationSetting_Activity.this.editor.putInt("notificationClock", 2);
                NotificationSetting_Activity.this.editor.apply();
                stopService(new Intent(getApplicationContext(), MyService.class));
                intent = new Intent(NotificationSetting_Activity.this.getApplicationContext(), MyService.class);
            } else {
                NotificationSetting_Activity.this.digitalClockCheckBox.setChecked(false);
                NotificationSetting_Activity.this.analogClockCheckBox.setChecked(true);
                NotificationSetting_Activity.this.editor.putInt("notificationClock", 1);
                NotificationSetting_Activity.this.editor.apply();
                stopService(new Intent(getApplicationContext(), MyService.class));
                intent = new Intent(NotificationSetting_Activity.this.getApplicationContext(), MyService.class);
            }
            startService(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Shows an interstitial before closing; the toolbar home item routes here too.
        InterstitialHelper.show();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_notification_setting_1);
        // Clock preferences file read in onCreate and written by both clock listeners.
        this.notificationPrefs = getSharedPreferences("NotificationShade", MODE_PRIVATE);
        this.editor = this.notificationPrefs.edit();
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_white_dark_icon);
        this.adsPreferences = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // A missing ads_const key reads as 0, which picks the standard request below.
        this.adsConst = this.adsPreferences.getInt("ads_const", 0);
        this.adContainer = (RelativeLayout) findViewById(R.id.adView);
        // Both branches build the same banner; they differ only in whether the request carries the
        // non-personalized extra.
        if (this.adsConst == 0) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            this.adContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            AdView adView2 = new AdView(this);
            adView2.setAdSize(AdSize.BANNER);
            adView2.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            this.adContainer.addView(adView2);
            // Non-personalized ads
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            Bundle bundle2 = new Bundle();
            // The extra travels under AdMobAdapter so the AdMob adapter receives it with the
            // request.
            bundle2.putString("npa", "1");
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle2);
            adView2.loadAd(requestBuilder.build());
        }
        this.prefManager = new SdkPrefs(this);
        this.controlCenterSwitch = (SwitchCompat) findViewById(R.id.swControlCenter);
        this.themeLayout = (LinearLayout) findViewById(R.id.linNotificationTheme);
        this.analogClockCheckBox = (AppCompatCheckBox) findViewById(R.id.cbAnalogClock);
        this.digitalClockCheckBox = (AppCompatCheckBox) findViewById(R.id.cbDigitalClock);
        TextView textView = (TextView) findViewById(R.id.txtAnalogClock);
        TextView textView2 = (TextView) findViewById(R.id.txtDigitalClock);
        // A missing key reads as 1, so the analog box is checked when nothing has been stored yet.
        this.clockType = this.notificationPrefs.getInt("notificationClock", 1);
        // The boxes are set before their listeners are attached below, so this restore neither
        // writes preferences nor restarts MyService.
        if (this.clockType == 1) {
            this.analogClockCheckBox.setChecked(true);
            this.digitalClockCheckBox.setChecked(false);
        } else {
            this.analogClockCheckBox.setChecked(false);
            this.digitalClockCheckBox.setChecked(true);
        }
        this.themeLayout.setOnClickListener(new ThemeClickListener());
        this.controlCenterSwitch.setOnCheckedChangeListener(new ControlCenterChangeListener());
        this.analogClockCheckBox.setOnCheckedChangeListener(new AnalogClockChangeListener());
        this.digitalClockCheckBox.setOnCheckedChangeListener(new DigitalClockChangeListener());
        // Seeds button_color only when it reads 0, which covers both a missing key and a stored
        // value of 0.
        if (this.prefManager.prefs.getInt("button_color", 0) == 0) {
            SharedPreferences.Editor edit = this.prefManager.prefs.edit();
            edit.putInt("button_color", Color.parseColor("#5002b184"));
            edit.apply();
        }
        // Runs after the switch listener is attached, so if this changes the switch's state,
        // ControlCenterChangeListener fires, rewrites the same value and restarts MyService.
        if (this.prefManager.getFlag("enable_control", Boolean.TRUE)) {
            this.controlCenterSwitch.setChecked(true);
        } else {
            this.controlCenterSwitch.setChecked(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        // change_consent and privacy break out to the shared CLEAR_TOP launch at the end. Every
        // other handled item returns true itself, and unknown ids go to the superclass.
        switch (menuItem.getItemId()) {
            case R.id.change_consent:
                intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                break;
            case R.id.contact:
                Intent intent2 = new Intent("android.intent.action.SEND");
                intent2.setType("message/rfc822");
                intent2.putExtra("android.intent.extra.EMAIL", new String[]{"support@example.com"});
                intent2.putExtra("android.intent.extra.SUBJECT", "");
                intent2.putExtra("android.intent.extra.TEXT", "");
                // If no app can handle the mail chooser, the exception is swallowed and the item
                // still returns true.
                try {
                    startActivity(Intent.createChooser(intent2, "Send mail..."));
                } catch (ActivityNotFoundException unused) {
                }
                return true;
            case R.id.privacy:
                intent = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                break;
            case R.id.rate:
                // When offline, a short centered toast is shown instead. When online,
                // the store page opens with NEW_TASK and CLEAR_TOP.
                if (isNetworkConnected()) {
                    Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent3);
                } else {
                    Toast makeText = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                    makeText.show();
                }
                return true;
            case R.id.share:
                // Sharing needs a connection as judged by isNetworkConnected; offline, a short
                // centred toast shows and no chooser opens.
                if (isNetworkConnected()) {
                    Intent intent4 = new Intent("android.intent.action.SEND");
                    intent4.setType("text/plain");
                    intent4.putExtra("android.intent.extra.TEXT", "Hi! I'm using a Notification Bar Photo Set App Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                    intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent4, "Share with Friends"));
                } else {
                    Toast makeText2 = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    makeText2.setGravity(Gravity.CENTER, 0, 0);
                    makeText2.show();
                }
                return true;
            // Toolbar home takes the back path, so the interstitial shows here as well.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the switch with the stored flag each time the screen returns; if the state
        // actually changes, the listener fires and restarts MyService.
        if (this.prefManager.getFlag("enable_control", Boolean.TRUE)) {
            this.controlCenterSwitch.setChecked(true);
        } else {
            this.controlCenterSwitch.setChecked(false);
        }
    }

    public boolean isNetworkConnected() {
        // Returns false when there is no active network (null info), and true while one is
        // connected or still connecting.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
