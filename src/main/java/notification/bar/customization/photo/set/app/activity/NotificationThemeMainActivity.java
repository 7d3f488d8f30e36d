/*
 * Hosts a two-tab screen with a toolbar, an adaptive banner ad and a ViewPager whose pages are a
 * wallpaper list and a photo crop fragment. onCreate reads "ads_const" from the "pref_ads"
 * preferences to choose between a plain ad request and one carrying the "npa" extra, and sizes the
 * banner through getAdSize. It then links the tab strip to the pager and fills the pager through
 * setupViewPager and the inner TabPagerAdapter. The overflow menu opens consent, privacy, store,
 * share and mail screens, and isNetworkAvailable gates the store and share actions.
 */
package notification.bar.customization.photo.set.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import notification.bar.customization.photo.set.app.Common.ChangeConsent_Activity;
import notification.bar.customization.photo.set.app.Common.InterstitialHelper;
import notification.bar.customization.photo.set.app.Common.Privacy_Policy_activity;
import notification.bar.customization.photo.set.app.R;
import app.fragment.ImageCropFragment;
import app.fragment.WallpaperListFragment;

public class NotificationThemeMainActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public RelativeLayout adContainer;
    public SharedPreferences prefs;
    /**
     * Holds "ads_const" from "pref_ads". 0, which is also the value when the key was never
     * written, selects the plain ad request; any other value adds the "npa" extra.
     */
    public int adsConst;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        // System back and the toolbar home arrow both end here, because onOptionsItemSelected
        // routes android.R.id.home to this method; InterstitialHelper.show() is called before
        // finish().
        InterstitialHelper.show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the status bar to translucent so window content, the toolbar included, can draw
        // beneath it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_notification_theme_main);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabs);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() only returns the toolbar after setSupportActionBar above, so these
        // calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_white_dark_icon);

        prefs = getSharedPreferences("pref_ads", MODE_PRIVATE);
        adsConst = prefs.getInt("ads_const", 0);
        adContainer = findViewById(R.id.adView);
        // Both branches build the same banner and add it to the adView container in code. The only
        // difference is the network extras bundle on the request.
        if (adsConst == 0) {
            AdView mAdView;
            mAdView = new AdView(this);
            // getAdSize works from the current display width, so the banner width follows the
            // screen in the orientation the activity starts in.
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

        // The tab strip is tied to the pager before the adapter exists; tab titles come from
        // TabPagerAdapter.getPageTitle once setupViewPager sets the adapter.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(viewPager);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 or 1 makes the same page current again. Other positions match
                // no case, and the adapter only holds two pages.
                switch (position) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu_main items show in the toolbar overflow.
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
                // network. Otherwise a centred toast appears, and the item still counts as
                // handled.
                if (isNetworkAvailable()) {
                    String link = "http://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    browse.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_ACTIVITY_NEW_TASK opens the store page or browser in its own task
                    // rather than on top of this activity's stack.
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
                // Share uses the same network gate as rate and offers the package's store link as
                // plain text through a chooser.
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
                // body are left empty, and unlike rate and share there is no network check.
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
                // Ids not handled above go to the superclass, and its result is returned.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A null pager leaves the screen without pages. The order of addFragment calls fixes page
     * order: "Wallpaper" is position 0 and "My Photo" is position 1, matching the two cases in the
     * page listener.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            TabPagerAdapter viewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            WallpaperListFragment wallpaperListFragment = new WallpaperListFragment();
            viewPagerAdapter.addFragment(wallpaperListFragment, "Wallpaper");

            ImageCropFragment imageCropFragment = new ImageCropFragment();
            viewPagerAdapter.addFragment(imageCropFragment, "My Photo");
            viewPager.setAdapter(viewPagerAdapter);
        }
    }

    /**
     * Converts the display width from pixels to dp for the anchored adaptive banner. For example,
     * 1080 pixels at density 2.75 gives 392.7, which the cast truncates to 392 dp; AdSize then
     * picks the height for the current orientation.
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
        // getActiveNetworkInfo gives null when there is no active network, which reads as offline.
        // A network that is still connecting already counts as available.
        NetworkInfo ni = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment grows together, so index i
     * names the same page in both. getItem and getPageTitle throw IndexOutOfBoundsException for a
     * position outside 0 to getCount() minus 1.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public final List<String> mFragmentTitleList = new ArrayList<>();
        public final List<Fragment> mFragmentList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            // Both lists must be appended in the same call; adding to only one would pair titles
            // with the wrong fragments.
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
