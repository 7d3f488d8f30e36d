/*
 * Shows a splash screen and checks for a network. When online, it asks the consent SDK for the
 * user's ad-consent status and stores it as the integer preference "ads_const". It then loads an
 * interstitial, personalized or not, based on that value. When offline, it only posts a
 * DelayedSplashTask after three seconds. The shared fields adReady, prefs and prefsEditor link the
 * consent callback, loadAds and openTapToStart, and openTapToStart ends the splash by starting
 * TapToStartActivity.
 */
package notification.bar.customization.photo.set.app.Common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import app.ui.handlers.AdsAcceptListener;
import app.ui.handlers.AdsDeclineListener;
import app.ui.handlers.DelayedSplashTask;
import app.ui.handlers.PrivacyPolicyOpenListener;
import app.ui.handlers.SplashAdCallback;

import notification.bar.customization.photo.set.app.R;

public class SplashActivity extends AppCompatActivity {

    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    /**
     * Set true once loadAd has been issued and cleared by openTapToStart; the 15-second runnable
     * in loadAds opens the next screen only while it is still true.
     */
    public boolean adReady = false;
    /**
     * Copy of "ads_const": 1 adds the "npa" extras, and any other value builds a plain request.
     */
    public int adsConst;
    public static final int DEFAULT_VALUE = 0;
    public ProgressBar progressBar;
    /**
     * The "pref_ads" file, written through prefsEditor in the consent callback and read back in
     * loadAds.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;


    @Override
    public void onBackPressed() {
        // After AppExit.cleanUp the task is sent back, the activity finished, and the process
        // killed, so back from the splash ends the app.
        AppExit.cleanUp();
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = SplashActivity.this.getWindow();

        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.splashactivity);
        // Opened before the consent request because its callback writes through prefsEditor.
        prefs = getSharedPreferences("pref_ads", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        //CHANGE PROGRESSBAR COLOR
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);

        //CHECK INTERNET
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no default network, so isConnected is false.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
            // The request is asynchronous, and the result arrives in one of the two callbacks
            // below.
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity.this);
                    // When isRequestLocationInEeaOrUnknown() is false nothing is stored, and
                    // loadAds uses whatever "ads_const" was saved before.
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                        // PERSONALIZED stores 0 and NON_PERSONALIZED stores 1, the two values
                        // loadAds distinguishes.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            prefsEditor.putInt("ads_const", 0);
                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            prefsEditor.putInt("ads_const", 1);
                        } else if (consentStatus == ConsentStatus.UNKNOWN) {
                            // Unknown consent opens the custom form and returns before commit and
                            // loadAds; what follows depends on the accept and decline listeners,
                            // which receive this activity and the dialog.
                            final Dialog dialog = new Dialog(SplashActivity.this);
                            dialog.setContentView(R.layout.consent_form_cleartalklabs);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Prevents dismissing the form by tapping outside it.
                            dialog.setCanceledOnTouchOutside(false);
                            LinearLayout accept = dialog.findViewById(R.id.lin_yes);
                            LinearLayout decline = dialog.findViewById(R.id.lin_no);

                            TextView link =  dialog.findViewById(R.id.txt_privacy);
                            link.setText(Html.fromHtml("<a href='https://privacy.example/policy'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));
                            link.setOnClickListener(new PrivacyPolicyOpenListener(SplashActivity.this));
                            accept.setOnClickListener(new AdsAcceptListener(SplashActivity.this, dialog));
                            decline.setOnClickListener(new AdsDeclineListener(SplashActivity.this, dialog));
                            dialog.show();
                            return;
                        } else {
                            // Any other status returns without storing a value or loading ads.
                            return;
                        }
                        // commit writes synchronously, so loadAds reads the new value.
                        prefsEditor.commit();
                    }
                    loadAds();
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // On failure, ads still load with the previously stored value, or 0 if none
                    // was stored.
                    loadAds();
                }
            });
        } else {
            // Offline path: no consent check or ad request; the task built from this activity runs
            // after 3000 ms.
            Handler handler = new Handler();
            final Runnable r = new DelayedSplashTask(this);
            handler.postDelayed(r, 3000);

        }
    }

    public void loadAds() {

        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if (adReady == true) {
                    openTapToStart();
                }
            }
        };
        // Fallback timer: 15000 ms after loadAds, the next screen opens unless openTapToStart
        // already cleared adReady.
        handler.postDelayed(r, 15000);
        // Defaults to 0 when nothing was stored, which gives a plain request.
        adsConst = prefs.getInt("ads_const", 0);
        Bundle extras = new Bundle();
        // These extras reach the request only when adsConst is 1, marking it non-personalized for
        // the AdMob adapter.
        extras.putString("npa", "1");
        if (adsConst == 1) {
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(adRequest);
        // Set as soon as the load is issued, not when the ad finishes loading.
        adReady = true;
        // Ad events go to SplashAdCallback, which receives this activity.
        interstitialAd.setAdListener(new SplashAdCallback(this));
    }


    public void openTapToStart() {
        // Cleared first so the pending 15-second runnable skips a second launch; finish() keeps
        // the splash out of the back stack.
        adReady = false;
        Intent intent = new Intent(this, TapToStartActivity.class);
        startActivity(intent);
        finish();

    }
}
