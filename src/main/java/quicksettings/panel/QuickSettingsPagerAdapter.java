/*
 * Builds a one-page pager whose only page is a quick settings panel with a clock, a row of
 * favorite apps, toggle tiles and a brightness slider. instantiateItem inflates that page, stores
 * its views in fields and wires listeners. Some listeners change a system setting directly
 * (rotation, brightness, torch, Bluetooth, and Wi-Fi below Android 10). Others open a Settings
 * screen and close the shade through MyService.instance. When the "enable_control" flag is set, a
 * handler-driven task repaints the toggle icons every 3 seconds through refreshStatusIcons, and a
 * SystemDialogWatcher receiver is registered; destroyItem stops both.
 */
package quicksettings.panel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.ui.recycler.ItemClickSupport;
import cards.adapters.PackageCardAdapter2;
import app.favorite.FavoriteDatabase;
import app.favorite.FavoriteEntry;
import app.settings.GpsChecker;
import app.settings.SdkPrefs;
import app.settings.SystemDialogWatcher;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import notification.bar.customization.photo.set.app.R;
import notification.bar.customization.photo.set.app.activity.NotificationThemeMainActivity;
import notification.bar.customization.photo.set.app.service.MyService;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Pager adapter that builds the single quick settings panel page and binds its controls.
 */
public class QuickSettingsPagerAdapter extends PagerAdapter {
    /**
     * Used for settings reads and writes, system services and every startActivity call; each
     * intent started from it here gets FLAG_ACTIVITY_NEW_TASK.
     */
    public Context context;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructed
     * the adapter, and refreshTask runs there.
     */
    public final Handler handler = new Handler();
    /**
     * Each run reposts itself, so one post starts a chain that repeats every 3000 ms until
     * destroyItem removes it. The catch keeps the chain alive when a read fails, for example when
     * icons are not yet bound and a field is null.
     */
    public Runnable refreshTask = new Runnable() {
        public void run() {
            try {
                refreshStatusIcons();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Re-run after 3 seconds
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Assigned only in instantiateItem; the click listeners and refreshStatusIcons read them from
     * these fields.
     */
    public LinearLayout wifiButton, dataButton, bluetoothButton, aboutDeviceButton, castScreenButton;
    public ImageView wifiIcon, bluetoothIcon;

    public DiscreteSeekBar brightnessSeekBar;

    public LinearLayout rotationButton, flashButton, nightModeButton, nightModeOffButton,
            locationButton, hotspotButton,
            airplaneButton, calculatorButton;
    /**
     * Recomputed from the system setting on every rotation click, so the values left in it between
     * clicks are not read again.
     */
    public int rotationState;
    /**
     * Tracks whether this adapter turned the torch on. The camera itself is static, but this flag
     * is per instance.
     */
    public boolean flashOn;
    public ImageView rotationIcon, flashIcon, nightModeIcon, locationIcon, airplaneIcon;
    public LinearLayout themeButton, settingsButton;
    public SystemDialogWatcher dialogWatcher;
    /**
     * Static, so all adapter instances share one camera handle. It is null whenever the torch is
     * off, because setFlashlight(false) releases and clears it.
     */
    public static Camera flashCamera;
    /**
     * Starts false. The first location click fills it from LocationManager, and later clicks take
     * the GpsChecker branch instead.
     */
    public boolean gpsEnabled;
    public LocationManager locationManager;
    /**
     * Its context is set in the constructor. refreshStatusIcons and the airplane click read
     * settings through that context.
     */
    public GpsChecker deviceState;
    public SharedPreferences prefs;
    /**
     * Read once per page build for the "enable_control" flag that gates the refresh task and the
     * receiver.
     */
    public SdkPrefs settingsStore;
    public TextView timeText, dayText, dateText;
    /**
     * 1, which is also the default, shows the analog clock; any other stored value shows the
     * digital one.
     */
    public int clockStyle;
    public FavoriteDatabase dbHelper;
    public RecyclerView recentList;
    public PackageCardAdapter2 recentAdapter;
    /**
     * Item click positions index straight into this list, so it must stay the same list the
     * adapter shows.
     */
    public List<FavoriteEntry> recentApps;

    /**
     * Only sets up helpers. No views exist until instantiateItem runs, so view fields stay null
     * until then.
     */
    public QuickSettingsPagerAdapter(Context context) {
        this.context = context;

        settingsStore = new SdkPrefs(context);
        deviceState = new GpsChecker();
        deviceState.context = this.context;
    }

    @Override
    @SuppressLint("WrongConstant")
    public Object instantiateItem(ViewGroup collection, int position) {
        // Taken from the container's context so the inflated page uses the pager's theme.
        final LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view;
        try {
            // Reads the current brightness and writes it back through setScreenBrightness, so an
            // out-of-range stored value is clamped to 0..255. If the setting is missing, nothing
            // is written.
            setScreenBrightness(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        switch (position) {
            case 0:
                // Inflated with a null parent and added to the collection only at the end of this
                // case, after every listener is wired.
                view = inflater.inflate(R.layout.fragment_note, null);
                // Captured once when the page is built and used by the handlers below. Some
                // handlers instead read MyService.instance again at click time.
                final MyService service = MyService.instance;
                // The same preferences name and key must be used wherever the clock style is
                // saved, or this read falls back to 1.
                prefs = context.getSharedPreferences("NotificationShade", Context.MODE_PRIVATE);
                clockStyle = prefs.getInt("notificationClock", 1);
                timeText = view.findViewById(R.id.txtCurrentTime);
                dayText = view.findViewById(R.id.txtCurrentDay);
                dateText = view.findViewById(R.id.txtCurrentDate);
                AnalogClock simpleAnalogClock = view.findViewById(R.id.simpleAnalogClock);
                DigitalClock simpleDigitalClock = view.findViewById(R.id.simpleDigitalClock);
                Date date = new Date();
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, hence the +1, so the string matches the dd/MM/yyyy
                // pattern parsed next. The parse gives midnight of today, which is only used for
                // its day, month and weekday.
                int month = cal.get(Calendar.MONTH) + 1;
                int year = cal.get(Calendar.YEAR);
                String date_str = day + "/" + month + "/" + year;
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(date_str);
                    // Shows the full weekday name followed by a comma, and dateText shows the
                    // short month name and a two-digit day.
                    dayText.setText((String) DateFormat.format("EEEE", date) + ",");
                    String d = (String) DateFormat.format("dd", date);
                    dateText.setText((String) DateFormat.format("MMM", date) + " " + d);
                    //Current Time
                    Calendar currentTime = Calendar.getInstance();
                    // hh is the 12-hour field with no AM/PM marker, so 14:05 shows as 02:05. The
                    // text is set once here; refreshStatusIcons does not update it.
                    String formattedDate = new SimpleDateFormat("hh:mm").format(currentTime.getTime());
                    timeText.setText(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                LinearLayout linMainLayout = view.findViewById(R.id.linMainLayout);
                LinearLayout linControl = view.findViewById(R.id.linControl);
                themeButton = view.findViewById(R.id.linChangeTheme);
                settingsButton = view.findViewById(R.id.linSetting);

                //Clock
                if (clockStyle == 1) {
                    simpleAnalogClock.setVisibility(View.VISIBLE);
                    simpleDigitalClock.setVisibility(View.GONE);
                } else {
                    simpleAnalogClock.setVisibility(View.GONE);
                    simpleDigitalClock.setVisibility(View.VISIBLE);
                }
                //Wifi
                wifiButton = view.findViewById(R.id.linWifi);
                wifiIcon = view.findViewById(R.id.imgWifi);
                TextView textWifi = view.findViewById(R.id.txtWifi);
                //Data
                dataButton = view.findViewById(R.id.linData);
                ImageView imgData = view.findViewById(R.id.imgData);
                TextView textData = view.findViewById(R.id.txtData);
                //Bluetooth
                bluetoothButton = view.findViewById(R.id.linBluetooth);
                bluetoothIcon = view.findViewById(R.id.imgBluetooth);
                TextView textBluetooth = view.findViewById(R.id.txtBluetooth);

                //about_system
                aboutDeviceButton = view.findViewById(R.id.linAboutDevice);
                ImageView img_about_device = view.findViewById(R.id.imgAboutDevice);
                TextView t_aboutDevice = view.findViewById(R.id.txtAboutDevice);

                //Rotation
                rotationButton = view.findViewById(R.id.linRotation);
                rotationIcon = view.findViewById(R.id.imgRotation);
                TextView textRotation = view.findViewById(R.id.txtRotation);

                //flash
                flashButton = view.findViewById(R.id.linFlash);
                flashIcon = view.findViewById(R.id.imgFlash);
                TextView textFlash = view.findViewById(R.id.txtFlash);
                //night_mode
                nightModeButton = view.findViewById(R.id.linNightMode);
                nightModeIcon = view.findViewById(R.id.imgNightMode);
                TextView t_nightMode = view.findViewById(R.id.txtNightMode);
                //night_mode_off
                nightModeOffButton = view.findViewById(R.id.linNightModeOff);
                ImageView imgNightModeOff = view.findViewById(R.id.imgNightModeOff);
                TextView txtNightModeOff = view.findViewById(R.id.txtNightModeOff);
                //location GPS
                locationButton = view.findViewById(R.id.linLocation);
                locationIcon = view.findViewById(R.id.imgLocation);
                TextView textLocation = view.findViewById(R.id.txtLocation);

                //Hotspot
                hotspotButton = view.findViewById(R.id.linHotspot);
                ImageView imgHotspot = view.findViewById(R.id.imgHotspot);
                TextView txtHotspot = view.findViewById(R.id.txtHotspot);

                //Calculator
                calculatorButton = view.findViewById(R.id.linCalculator);
                ImageView imgCalculator = view.findViewById(R.id.imgCalculator);
                TextView t_calculator = view.findViewById(R.id.txtCalculator);

                //flight_mode
                airplaneButton = view.findViewById(R.id.linFlightMode);
                airplaneIcon = view.findViewById(R.id.imgFlightMode);
                TextView t_airplaneMode = view.findViewById(R.id.txtFlightMode);

                //Castscreen
                castScreenButton = view.findViewById(R.id.linCastScreen);
                ImageView imgCastScreen = view.findViewById(R.id.imgCastScreen);
                TextView txtCastScreen = view.findViewById(R.id.txtCastScreen);

                // Its progress is written to the system brightness, so it is set up further down
                // with the same 0..255 values.
                brightnessSeekBar = view.findViewById(R.id.seekbar);
                dbHelper = new FavoriteDatabase(context);
                recentList = (RecyclerView) view.findViewById(R.id.lvRecent);
                // When the database file is absent, getReadableDatabase is called before favorites
                // are read.
                File database = context.getDatabasePath("mydb.db");
                if (!database.exists()) {
                    dbHelper.getReadableDatabase();
                }

                //Recent Apps
                recentApps = dbHelper.getFavorites();
                // An empty favorites list hides the row and leaves recentAdapter null; the click
                // listener below is still attached.
                if (recentApps.isEmpty()) {
                    recentList.setVisibility(View.GONE);
                } else {
                    recentList.setVisibility(View.VISIBLE);
                    recentAdapter = new PackageCardAdapter2(context, recentApps);
                    recentList.setHasFixedSize(true);
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    recentList.setLayoutManager(horizontalLayoutManager);
                    recentList.setAdapter(recentAdapter);
                }

                // Launch App when click on favorite
                ItemClickSupport.getOrCreate(recentList).itemClickListener = new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int position, View v) {
                        // The shade closes first, so it closes even when the package has no launch
                        // intent and the method returns early.
                        service.closeShade();
                        String packageName = recentApps.get(position).path;
                        Intent i = context.getPackageManager().getLaunchIntentForPackage(
                                packageName);
                        if (i == null) {
                            return;
                        }
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        context.startActivity(i);
                    }
                };

                //Open theme screen
                themeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        service.closeShade();
                        Intent intent = new Intent(context, NotificationThemeMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

                //Open system settings
                settingsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        service.closeShade();
                    }
                });

                //WIFI
                wifiButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // From Android 10, setWifiEnabled no longer toggles Wi-Fi for apps that
                        // target that level, so the Wi-Fi settings screen opens instead. Below it,
                        // the radio is flipped from its current state. No icon is set here; the
                        // refresh task repaints it within 3 seconds.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            if (((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
                                ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
                            } else {
                                ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
                            }
                        }
                    }
                });
                // Returns false, so the long press is not consumed, unlike the hotspot long press,
                // which returns true.
                wifiButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Read at click time rather than from the captured service, so this uses
                        // whichever service instance is current.
                        MyService currentService = MyService.instance;
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        currentService.closeShade();
                        return false;
                    }
                });
                //Data
                dataButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        MyService currentService = MyService.instance;
                        Intent intent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        currentService.closeShade();
                    }
                });
                //BLUETOOTH
                bluetoothButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            BluetoothAdapter.getDefaultAdapter().disable();
                        } else {
                            BluetoothAdapter.getDefaultAdapter().enable();
                        }
                    }
                });

                bluetoothButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        MyService currentService = MyService.instance;
                        Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        currentService.closeShade();
                        return false;
                    }
                });

                //about_system
                aboutDeviceButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        MyService currentService = MyService.instance;
                        Intent intent = new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        currentService.closeShade();
                    }
                });
                //ROTATION
                rotationButton.setOnClickListener(new View.OnClickListener() {
                    // rotationState is taken from the current setting, so each click flips it. A
                    // value of 1 means the click enables auto-rotate.
                    public void onClick(View view) {
                        // Example: with auto-rotate on, the setting reads 1, rotationState becomes
                        // 0, and the else branch writes 0 and shows the inactive icon.
                        rotationState = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1 ? 0 : 1;
                        ContentResolver cResolver = context.getContentResolver();
                        if (rotationState == 1) {
                            Settings.System.putInt(cResolver, Settings.System.ACCELEROMETER_ROTATION, 1); // 0-disable, 1 - enable
                            rotationIcon.setImageResource(R.drawable.rotation_active);
                            rotationState = 0;
                        } else {
                            Settings.System.putInt(cResolver, Settings.System.ACCELEROMETER_ROTATION, 0); // 0-disable, 1 - enable
                            rotationIcon.setImageResource(R.drawable.rotation);
                            rotationState = 1;
                        }
                    }
                });
                // Starts the slider at the current system brightness. A missing setting leaves the
                // slider at its layout default.
                try {
                    int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    brightnessSeekBar.setProgress(value);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                brightnessSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                    @Override
                    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                        // The fromUser check means that programmatic setProgress calls, such as
                        // the initial value and the night mode presets, do not write the setting a
                        // second time.
                        if (fromUser) setScreenBrightness(value);
                    }
                });
                //FLASH
                flashButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // The camera is opened lazily and kept in a static field, so it is shared
                        // by every adapter instance. If opening fails (the camera is busy), the
                        // click does nothing more.
                        if (flashCamera == null) {
                            try {
                                flashCamera = Camera.open();
                                Camera.Parameters p = flashCamera.getParameters();
                            } catch (RuntimeException e) {
                                Toast.makeText(context, "camera busy!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // Checked after the camera is opened, so a device without a flash still
                        // holds the camera open after the "no flash!" toast.
                        boolean isFlashAvailable = context.getApplicationContext().getPackageManager()
                                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

                        if (!isFlashAvailable) {
                            Toast.makeText(context, "no flash!", Toast.LENGTH_SHORT).show();
                        } else {
                            // flashOn picks the direction. Turning off also releases the camera,
                            // so the next click opens it again.
                            if (flashOn) {
                                setFlashlight(false);
                                flashOn = false;
                                flashIcon.setImageResource(R.drawable.flash);
                            } else {
                                setFlashlight(true);
                                flashOn = true;
                                flashIcon.setImageResource(R.drawable.flash_active);
                            }
                        }
                    }
                });
                //Night_mode
                nightModeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        nightModeOffButton.setVisibility(View.VISIBLE);
                        nightModeButton.setVisibility(View.GONE);
                        setScreenBrightness(5);
                        brightnessSeekBar.setProgress(5);
                        nightModeIcon.setImageResource(R.drawable.night_mode);
                    }

                });
                nightModeOffButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        nightModeOffButton.setVisibility(View.GONE);
                        nightModeButton.setVisibility(View.VISIBLE);
                        setScreenBrightness(155);
                        brightnessSeekBar.setProgress(155);
                    }

                });
                //location GPS
                locationButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Starts as LOCATION_MODE_OFF, so a missing setting is treated as location
                        // off.
                        int mode = Settings.Secure.LOCATION_MODE_OFF;
                        try {
                            mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Both branches open the same screen. The icon shows the state expected
                        // after the user changes it: off gives the active icon, and on gives the
                        // inactive one.
                        if (mode == Settings.Secure.LOCATION_MODE_OFF) {
                            Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                            locationIcon.setImageResource(R.drawable.location_active);
                        } else {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            locationIcon.setImageResource(R.drawable.location);
                        }
                        service.closeShade();
                        // On the first click gpsEnabled is false, so this only stores the GPS
                        // provider state and keeps the icon set above. Once it is true, later
                        // clicks repaint the icon from GpsChecker. Nothing here sets it back to
                        // false.
                        if (gpsEnabled) {
                            boolean locationState = deviceState.isGpsEnabled();
                            if (locationState) {
                                locationIcon.setImageResource(R.drawable.location_active);
                            } else {
                                locationIcon.setImageResource(R.drawable.location);
                            }
                        } else {
                            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        }
                    }
                });

                //Hotspot
                hotspotButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        service.closeShade();
                    }
                });

                //Hotspot
                hotspotButton.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        service.closeShade();
                        return true;
                    }
                });

                //Calculator
                calculatorButton.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(View v) {
                        PackageManager packageManager = context.getPackageManager();
                        ArrayList<HashMap<String, Object>> appList = new ArrayList<HashMap<String, Object>>();
                        HashMap<String, Object> map2;
                        // Every installed package visible to this app is scanned, and any whose
                        // lowercased package name contains "calcul" is collected. Only the first
                        // match, in the order getInstalledPackages returns, is launched. The
                        // loaded label is stored but not used.
                        List<PackageInfo> packs = packageManager.getInstalledPackages(0);
                        for (PackageInfo pi : packs) {
                            if (pi.packageName.toLowerCase().contains("calcul")) {
                                map2 = new HashMap<String, Object>();
                                map2.put("appName", pi.applicationInfo.loadLabel(packageManager));
                                map2.put("packageName", pi.packageName);
                                appList.add(map2);
                            }
                        }
                        // With no match, or no launch intent, the click only closes the shade.
                        if (appList.size() >= 1) {
                            String pName = (String) appList.get(0).get("packageName");
                            if (pName != null) {
                                Intent intent = packageManager.getLaunchIntentForPackage(pName);
                                if (intent != null) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        }
                        service.closeShade();
                    }
                });
                //Flight_Mode
                airplaneButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // This icon is set from the mode read right after the settings screen is
                        // requested, inverted as a guess at the toggle. The lines after the shade
                        // closes read the mode again and set the icon a second time, and that last
                        // assignment is what stays.
                        if (Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {
                            airplaneIcon.setImageResource(R.drawable.airplane_active);
                        } else {
                            airplaneIcon.setImageResource(R.drawable.airplane);
                        }
                        service.closeShade();
                        boolean isAirplaneModeOn = Settings.System.getInt(deviceState.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                        airplaneIcon.setImageResource(isAirplaneModeOn ? R.drawable.airplane_active : R.drawable.airplane);
                    }
                });
                castScreenButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        service.closeShade();
                        try {
                            // The Wi-Fi display settings action is tried first. If no activity
                            // handles it, the cast settings action is tried, and if that also
                            // throws, a toast is shown. The shade is already closed in every case.
                            Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            try {
                                Intent intent = new Intent("android.settings.CAST_SETTINGS");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception ex) {
                                Toast.makeText(context.getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                // Periodically refresh the toggle icons and watch system dialogs
                boolean shouldEnableControl = settingsStore.getFlag("enable_control", true);
                if (shouldEnableControl) {
                    // A zero delay runs the first refresh on the handler's next pass, after this
                    // page's icon fields are assigned.
                    handler.postDelayed(refreshTask, 0);   // Start Refresh Task
                    // Stored in dialogWatcher so destroyItem can find and unregister the receiver.
                    SystemDialogWatcher systemDialogWatcher = dialogWatcher = new SystemDialogWatcher(context);
                    systemDialogWatcher.listener = new SystemDialogWatcher.Listener() {
                        @Override
                        public void onHomeKey() {
                        }

                        @Override
                        public void onRecentApps() {
                        }
                    };
                    // The receiver is created as an inner instance of the watcher and registered
                    // on the watcher's own context with its filter, until destroyItem. The home and
                    // recent-apps callbacks do nothing here.
                    SystemDialogWatcher.DialogReceiver receiver = systemDialogWatcher.receiver = systemDialogWatcher.new DialogReceiver();
                    systemDialogWatcher.context.registerReceiver(receiver, systemDialogWatcher.filter);
                }
                // Added at index 0 of the pager.
                collection.addView(view, 0);
                break;
            default:
                //Empty
                view = null;
                break;
        }
        return view;
    }

    /**
     * Removing all pending callbacks of refreshTask ends its repeating chain. The null check and
     * reset of dialogWatcher mean the receiver is unregistered only once per registration.
     */
    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The page goes with its refresh chain and its receiver; a rebuilt page starts its own.
        collection.removeView((View) view);
        handler.removeCallbacks(refreshTask);
        if (dialogWatcher != null) {
            dialogWatcher.context.unregisterReceiver(dialogWatcher.receiver);
            dialogWatcher = null;
        }
    }

    @Override
    public int getCount() {
        // The panel is always a single page.
        return 1;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild the page. The rebuild
        // rebinds every field and, with the flag set, restarts the refresh and the receiver.
        return POSITION_NONE;
    }

    /**
     * Reads the Wi-Fi, Bluetooth, auto-rotate, airplane mode and GPS states and sets each icon to
     * match. An exception on any read ends that round early, and refreshTask catches it so the
     * next round still runs.
     */
    public void refreshStatusIcons() {
        // Wi-Fi
        boolean wifiEnabled = ((WifiManager) deviceState.context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        wifiIcon.setImageResource(wifiEnabled ? R.drawable.wifi_active : R.drawable.wifi);

        // Bluetooth
        boolean bluetoothEnabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
        bluetoothIcon.setImageResource(bluetoothEnabled ? R.drawable.bluetooth_active : R.drawable.bluetooth);

        // Orientation
        boolean isRotationEnabled = Settings.System.getInt(deviceState.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        rotationIcon.setImageResource(isRotationEnabled ? R.drawable.rotation_active : R.drawable.rotation);

        // Airplane Mode
        boolean isAirplaneModeOn = Settings.System.getInt(deviceState.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        airplaneIcon.setImageResource(isAirplaneModeOn ? R.drawable.airplane_active : R.drawable.airplane);

        // Location
        boolean isGpsEnabled = deviceState.isGpsEnabled();
        locationIcon.setImageResource(isGpsEnabled ? R.drawable.location_active : R.drawable.location);
    }

    public void setScreenBrightness(int brightnessValue) {

        // Example: 300 is stored as 255, -4 as 0, and 128 is written unchanged.
        int brightness = brightnessValue;

        // Clamp to the valid 0..255 range
        if (brightness > 0xff)
            brightness = 255;
        else if (brightness < 0)
            brightness = 0;

        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Opens the camera if no earlier call has. Camera.open throws if the camera cannot be opened,
     * and that exception is not caught here; the flash click catches it first.
     */
    public void setFlashlight(boolean state) {
        if (flashCamera == null) {
            flashCamera = Camera.open();
        }
        // Parameters are fetched fresh on each call and written back with the new flash mode.
        Camera.Parameters flashCameraParams = flashCamera.getParameters();
        if (state) {
            flashCameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            flashCamera.setParameters(flashCameraParams);
            try {
                // The preview is given a new SurfaceTexture before startPreview. An IOException
                // from setPreviewTexture is ignored, and startPreview still runs.
                flashCamera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
            }
            flashCamera.startPreview();
        } else {
            flashCameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashCamera.setParameters(flashCameraParams);
            // Stopping the preview turns the torch off. The camera is then released for other apps
            // and opened again on the next click.
            flashCamera.stopPreview();
            flashCamera.release();
            flashCamera = null;
        }
    }
}
