/*
 * Controls a status bar colouring service: a switch enables it, a colour picker with alpha and
 * lightness sliders chooses the colour, and a tap on the colour row starts the service again after
 * storing the colour. State is kept through StatusBarPrefs under "switch_enable", "key_color" and
 * "key_type". onCreate reconciles the switch with whether StatusBarServices is running before any
 * listener is attached. Turning the switch on from Android 6.0 upward passes through
 * checkSettingsPermission, which either shows a non-cancelable overlay dialog or calls
 * toggleService. Banner ads, back handling and the overflow menu follow the same pattern as the
 * wallpaper tab screen.
 */
package notification.bar.customization.photo.set.app.activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import notification.bar.customization.photo.set.app.Common.ChangeConsent_Activity;
import notification.bar.customization.photo.set.app.Common.InterstitialHelper;
import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;
import notification.bar.customization.photo.set.app.R;
import permissions.listeners.NoOpDialogClickListener;
import permissions.listeners.OverlayDialogClickListener;
import notification.bar.customization.photo.set.app.service.StatusBarServices;
import app.settings.StatusBarPrefs;

public class StatusBarMainActivity extends AppCompatActivity {

    public SwitchCompat enableSwitch;
    public StatusBarPrefs statusBarPrefs;
    /**
     * Set to this activity in onCreate; toggleService and the permission check read it, so neither
     * may run before onCreate.
     */
    public Context context;
    public LinearLayout colorLayout;
    public ColorPickerView colorPicker;
    public Toolbar toolbar;
    public RelativeLayout adContainer;
    public SharedPreferences prefs;
    /**
     * Holds "ads_const" from "pref_ads". 0, also the value for a missing key, gives a plain ad
     * request; any other value adds the "npa" extra.
     */
    public int adsConst;
    public int requestCode = 101;

    @Override
    public void onBackPressed() {

        // The toolbar home arrow also reaches this method through onOptionsItemSelected;
        // InterstitialHelper.show() runs before finish().
        InterstitialHelper.show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the status bar to translucent so the layout can draw beneath it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.status_bar_activity_main_new1);

        context = this;
        // Created before the switch and picker setup, since every preference write below goes
        // through its editor field.
        statusBarPrefs = new StatusBarPrefs(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These calls depend on setSupportActionBar above having installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_white_dark_icon);

        prefs = getSharedPreferences("pref_ads", MODE_PRIVATE);
        adsConst = prefs.getInt("ads_const", 0);
        adContainer = findViewById(R.id.adView);
        // Both branches build the same banner in code; only the network extras bundle on the
        // request differs.
        if (adsConst == 0) {
            AdView mAdView;
            mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adContainer.addView(mAdView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView;
            mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adContainer.addView(mAdView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdRequest adRequest = adRequestBuilder.build();
            mAdView.loadAd(adRequest);

        }

        enableSwitch = findViewById(R.id.switchEnable);
        // Starts from the saved preference, but the running-service check below always overwrites
        // this state.
        enableSwitch.setChecked(statusBarPrefs.isEnabled());

        TextView txtStatusEnableDisable = findViewById(R.id.txtStatusEnableDisable);

        colorPicker = (ColorPickerView) findViewById(R.id.color_picker_view);
        AlphaSlider alphaSliderView = (AlphaSlider) findViewById(R.id.v_alpha_slider);
        LightnessSlider lightnessSlider = (LightnessSlider) findViewById(R.id.v_lightness_slider);
        colorLayout = (LinearLayout) findViewById(R.id.linSetStatusBarColor);

        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        boolean serviceIsRunning = false;
        // Asking for up to Integer.MAX_VALUE entries means the list is not cut short. A service
        // matches when its class name equals StatusBarServices, and further matches leave the flag
        // true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (StatusBarServices.class.getName().equals(service.service.getClassName())) {
                serviceIsRunning = true;
            }
        }

        // A running service forces the switch on, overriding the saved preference read above. If
        // no match is found, the switch is forced off and stored as off.
        if (serviceIsRunning) {
            // startService on a service that is already running delivers another start command to
            // the existing instance rather than creating a second one.
            context.startService(new Intent(context, StatusBarServices.class));
            enableSwitch.setChecked(true);
        } else {
            enableSwitch.setChecked(false);
            statusBarPrefs.editor.putBoolean("switch_enable", false);
            statusBarPrefs.editor.apply();
        }

        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is saved before anything else. Turning on from Android 6.0
                // upward goes through the permission check, which stores it as off again while the
                // overlay permission is missing. Turning off, or running below 6.0, goes straight
                // to toggleService.
                statusBarPrefs.editor.putBoolean("switch_enable", isChecked);
                statusBarPrefs.editor.apply();

                if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkSettingsPermission();
                } else {
                    toggleService(StatusBarMainActivity.this);
                }
            }
        });

        // Every time this screen is created, the picker takes the colour saved earlier (if any) and
        // that colour is stored again with key_type COLOR_CODE.
        colorPicker.setSelectedColor(StatusBarPrefs.prefs.getInt("key_color", colorPicker.getSelectedColor()));
        statusBarPrefs.saveColor(colorPicker.getSelectedColor());
        statusBarPrefs.editor.putString("key_type", "COLOR_CODE");
        statusBarPrefs.editor.apply();

        colorPicker.addOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                // Fires while the colour is being changed. It stores only "key_color" and leaves
                // "key_type" as written during onCreate.
                colorPicker.setSelectedColor(selectedColor);
                statusBarPrefs.editor.putInt("key_color", selectedColor);
                statusBarPrefs.editor.apply();
            }
        });

        colorPicker.addOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                // Fires on a completed selection and writes both "key_color" and "key_type", each
                // followed by its own apply().
                statusBarPrefs.editor.putInt("key_color", selectedColor);
                statusBarPrefs.editor.apply();
                statusBarPrefs.editor.putString("key_type", "COLOR_CODE");
                statusBarPrefs.editor.apply();
                colorPicker.setSelectedColor(selectedColor);
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent mServiceIntent = new Intent(StatusBarMainActivity.this, StatusBarServices.class);

                // Acts only while the saved switch preference is on; otherwise a tap does nothing.
                // The picker's colour and "COLOR_CODE" type are stored first, so the start that
                // follows happens after those writes.
                if (statusBarPrefs.isEnabled()) {
                    statusBarPrefs.saveColor(colorPicker.getSelectedColor());
                    statusBarPrefs.editor.putString("key_type", "COLOR_CODE");
                    statusBarPrefs.editor.apply();
                    // From Android 8.0 the service is started with startForegroundService, which
                    // requires the service to call startForeground shortly after starting. Below
                    // 8.0 plain startService is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(mServiceIntent);
                    } else {
                        context.startService(mServiceIntent);
                    }
                }
            }
        });
    }

    // asks for the overlay permission before starting the service
    private void checkSettingsPermission() {

        // Settings.canDrawOverlays exists from Android 6.0 and is only reached from the 6.0-and-up
        // branch. Without the permission, the switch is stored as off, the service is not started
        // here and the dialog buttons decide what follows.
        if (!Settings.canDrawOverlays(context)) {
            statusBarPrefs.editor.putBoolean("switch_enable", false);
            statusBarPrefs.editor.apply();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.hint_content_window));
            // With setCancelable(false), back presses and outside touches cannot dismiss the
            // dialog, so one of the two buttons must be chosen.
            builder.setCancelable(false);

            // Both listeners receive this activity, and what follows OK or Cancel is decided
            // inside them.
            builder.setPositiveButton(getResources().getString(R.string.ok), new OverlayDialogClickListener(this));
            builder.setNegativeButton(getResources().getString(R.string.cancel), new NoOpDialogClickListener(this));

            AlertDialog alertDialog = builder.create();

            alertDialog.show();

        } else {
            toggleService(this);
        }
    }

    /**
     * A public static method that needs an activity instance and reads activity.context, so it
     * depends on onCreate having run. It only starts StatusBarServices with startService. It is
     * called when the switch is turned off, below Android 6.0, and after the overlay permission is
     * found granted.
     */
    public static void toggleService(StatusBarMainActivity activity) {

        Intent mServiceIntent = new Intent(activity.context, StatusBarServices.class);

        activity.context.startService(mServiceIntent);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true lets the menu_main items show in the toolbar overflow.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.change_consent: {
                Intent j = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(j);
                return true;
            }

            case R.id.rate: {
                // Rate goes ahead only when isNetworkAvailable reports a connected or connecting
                // network; otherwise a centred toast appears, and the item still counts as
                // handled.
                if (isNetworkAvailable()) {
                    String link = "http://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    browse.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_ACTIVITY_NEW_TASK opens the store page or browser in its own task.
                    browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browse);
                } else {
                    Toast message = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    message.setGravity(Gravity.CENTER, 0, 0);
                    message.show();
                }
                return true;
            }
            case R.id.privacy: {
                Intent privacy = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                privacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacy);
                return true;
            }
            case R.id.share: {
                // Share uses the same network gate as rate and sends the store link as plain text
                // through a chooser.
                if (isNetworkAvailable()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Notification Bar Photo Set App Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(share, "Share with Friends"));
                } else {
                    Toast message = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    message.setGravity(Gravity.CENTER, 0, 0);
                    message.show();
                }
                return true;
            }
            case R.id.contact: {
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type aims the chooser at apps that handle mail. Subject and
                // body are empty, and no network check is made.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    // no mail client installed
                }
                return true;
            }
            default:
                // Unhandled ids go to the superclass, whose result is returned.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Converts the display width to dp for the anchored adaptive banner. For example, 720 pixels
     * at density 2.0 gives 360 dp; a fractional result such as 392.7 is truncated to 392 by the
     * cast.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public boolean isNetworkAvailable() {
        // A null result means no active network and reads as offline. A network that is still
        // connecting already counts as available.
        NetworkInfo ni = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

}
