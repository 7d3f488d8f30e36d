/*
 * Runs the start screen: it sets up ads, wires the navigation buttons and reports to a server.
 * onCreate decrypts a Base64 AES value into serverUrl, and every background task puts that prefix
 * before its endpoint name. It also shows a banner and loads an interstitial whose close opens
 * ExitActivity. On a first launch, marked by a preference flag, it posts a download count. Every
 * launch runs two fetches that fill adItems and exitAdItems on worker threads and then call
 * showAdView on the main thread, which builds the promoted-app grid at most once; an
 * "ACTION_CLOSE" broadcast finishes the activity.
 */
package notification.bar.customization.photo.set.app.Common;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.AppViewHolder;
import app.ui.handlers.SeeAllClickListener;
import app.ui.handlers.TapToStartItemListener;
import app.ui.recycler.ItemClickSupport;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import notification.bar.customization.photo.set.app.R;
import notification.bar.customization.photo.set.app.activity.AppPermissionsActivity;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class TapToStartActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public ActionCloseReceiver closeReceiver;

    /**
     * Stays null until showAdView builds the grid; that null check is what stops the two fetch
     * callbacks from inflating the layout twice.
     */
    public RecyclerView adRecyclerView;
    public Context context;

    public LinearLayout seeAllButton;

    public InterstitialAd interstitialAd;

    public LinearLayout startButton;
    public TextView privacyText;
    public RelativeLayout adContainer;
    public SharedPreferences prefs;
    /**
     * Read from key "ads_const" in "pref_ads"; 0 means personalized requests, and any other value
     * adds the "npa" extra to both the banner and the interstitial requests.
     */
    public int adsConsent;
    /**
     * Empty until onCreate decrypts it; if decryption fails it stays empty and each endpoint
     * becomes the bare name alone, such as "getad.php".
     */
    public String serverUrl = "";

    /**
     * Filled by AdFetchTask on a worker thread; AdListAdapter is handed this same list object, so
     * it shows whatever the list holds when it binds.
     */
    public ArrayList<AdItem> adItems = new ArrayList<>();
    /**
     * Filled by ExitAdTask and published through AdItem.sharedItems.
     */
    public ArrayList<AdItem> exitAdItems = new ArrayList<>();

    /**
     * Both fetch tasks write it from their response's "success" field, so showAdView sees
     * whichever response was parsed last; only 1 lets the grid appear.
     */
    public int adStatus = 0;

    /**
     * Shows the list only when adStatus is 1 and adItems has at least one entry. Both fetches call
     * it, and only the first call that passes the check inflates and adds the layout into adView1.
     */
    public static void showAdView(TapToStartActivity activity){
        // Example: adStatus 1 with three items keeps status true; adStatus 1 with an empty list,
        // or any other adStatus, sets it false.
        boolean status = true;
        if (activity.adStatus == 1) {
            if (activity.adItems.size() <= 0) {
                status = false;
            }
        } else {
            status = false;
        }
        if (status && activity.adRecyclerView == null) {
            RelativeLayout adLayout = (RelativeLayout) activity.findViewById(R.id.adView1);
            LayoutInflater inflater = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.adview_layout, null);
            adLayout.addView(view);

            activity.seeAllButton = (LinearLayout) view.findViewById(R.id.lin_see_all);
            activity.seeAllButton.setOnClickListener(new SeeAllClickListener(activity));

            activity.adRecyclerView = (RecyclerView) view.findViewById(R.id.ad_recycle_view);
            activity.adRecyclerView.setHasFixedSize(true);
            activity.adRecyclerView.setLayoutFrozen(true);
            // Four columns per row, so 10 items lay out as rows of 4, 4 and 2.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            activity.adRecyclerView.setLayoutManager(layoutManager);
            TapToStartActivity.AdListAdapter adapter = activity.new AdListAdapter(activity.context,activity.adItems);
            activity.adRecyclerView.setAdapter(adapter);
            // Reuse the click support already attached to the list, or attach a new one
            RecyclerView recyclerView = activity.adRecyclerView;
            ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
            if (itemClickSupport == null) {
                itemClickSupport = new ItemClickSupport(recyclerView);
            }
            // Set on every pass, so a support object found through the tag gets this listener in
            // place of any earlier one.
            itemClickSupport.itemClickListener = new TapToStartItemListener(activity);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Drawing system bar backgrounds and clearing translucency are needed for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.start_color));
        setContentView(R.layout.taptostart_activity);
        // Must be set before the listeners and tasks below run, since they read context from this
        // instance.
        context = this;

        try {
            final String encrypt_key = "YOUR_16_BYTE_KEY";
            // The key bytes come from UTF-8 encoding, so the string must encode to a valid AES key
            // length of 16, 24 or 32 bytes.
            SecretKeySpec s = new SecretKeySpec(encrypt_key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, s);

            String encrypted_value = "J7hexOh6QvWSotK07AM8YGx16dnLs6496rBG6eKsS0YBRLr3qbEsTTJIb/NU335WWD7xR5fRh8bW4HZKy8VfCg==";
            // NO_WRAP decoding expects one unbroken Base64 string; the decoded bytes must be whole
            // AES blocks for doFinal to accept them.
            byte[] decodedValue = Base64.decode(encrypted_value, Base64.NO_WRAP);
            byte[] decryptedVal = cipher.doFinal(decodedValue);

            serverUrl = new String(decryptedVal, "UTF-8");

        } catch (Exception ex) {
            // Any failure here (key, padding or encoding) is only printed, and startup continues
            // with serverUrl still "".
            ex.printStackTrace();
        }

        prefs = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // Defaults to 0, the personalized path, when nothing has been stored.
        adsConsent = prefs.getInt("ads_const", 0);

        adContainer = (RelativeLayout) findViewById(R.id.adView);

        interstitialAd = new InterstitialAd(this);
        // The same instance is also placed in a static field of InterstitialHelper.
        InterstitialHelper.interstitialAd = interstitialAd;

        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // After each close, the next interstitial is requested before ExitActivity opens, so a
        // later back press can find one already loaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                Intent it = new Intent(TapToStartActivity.this,ExitActivity.class);
                startActivity(it);
            }
        });
        loadInterstitialAd();

        /*ad banner*/
        if (adsConsent == 0) {
            // Show Ads
            AdView adView = new AdView(this);
            // The two banner branches differ only in the "npa" extra added to the request.
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            adContainer.addView(adView);
            // Request personalized ads
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // Show Ads
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            adContainer.addView(adView);
            // Request non-personalized ads
            AdRequest.Builder builder = new AdRequest.Builder();
            Bundle extras = new Bundle();
            // An "npa" value of "1" in the AdMobAdapter extras asks AdMob for non-personalized
            // ads.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
        }
        /*ad banner*/

        startButton = (LinearLayout) findViewById(R.id.btn_start);
        privacyText = (TextView) findViewById(R.id.txt_privacy);
        // The tap is handled by the listener below, which opens Privacy_Policy_activity in the
        // app.
        Spanned sp = Html.fromHtml("<a href='https://privacy.example/policy'>Privacy Policy</a>");
        privacyText.setText(sp);

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Privacy_Policy_activity.class);
                // CLEAR_TOP means that if the target is already in the task, the activities above
                // it are closed rather than a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(TapToStartActivity.this, AppPermissionsActivity.class);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(sendIntent);
            }
        });

        final String ACTION = "ACTION_CLOSE";
        // Registered at runtime, so the receiver only hears the broadcast between onCreate and
        // onDestroy.
        IntentFilter intFil = new IntentFilter(ACTION);
        closeReceiver = new TapToStartActivity.ActionCloseReceiver();
        registerReceiver(closeReceiver, intFil);

        // The first-launch flag is kept in a preferences file named after the package, under key
        // "install_pref".
        String PREFS_NAME = getPackageName();
        String PREF_VERSION_CODE_KEY = "install_pref";
        boolean isInstalled = false;

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        isInstalled = prefs.getBoolean(PREF_VERSION_CODE_KEY, isInstalled);

        if( !isInstalled )
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(PREF_VERSION_CODE_KEY, true);
            // commit writes synchronously, while the local isInstalled keeps the value it was read
            // with. Example: the first launch reads false, stores true and still sends the count
            // below; the second launch reads true and skips it.
            editor.commit();

        }

        if (!isInstalled){
            DownloadCountTask downloadCountTask = new TapToStartActivity.DownloadCountTask();
            downloadCountTask.execute();
        }

        // Each fetch calls showAdView when it finishes; the first one to find adStatus 1 with a
        // non-empty adItems builds the grid.
        AdFetchTask adFetchTask = new TapToStartActivity.AdFetchTask();
        adFetchTask.execute();

        ExitAdTask exitAdTask = new TapToStartActivity.ExitAdTask();
        exitAdTask.execute();

    }

    /**
     * Builds a request that follows the same consent choice as the banner, adds the test device id
     * in both branches and starts a fresh load into the shared interstitial.
     */
    public final void loadInterstitialAd(){
        AdRequest adRequest;
        if (adsConsent == 0) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
            adRequest = builder.build();
        } else {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            adRequest = builder.build();
        }

        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // When isLoaded() returns true, only show() runs here and ExitActivity is not started from
        // this branch.
        if (interstitialAd == null) {
            // With no interstitial object the exit screen opens at once; the last branch does the
            // same while no ad is loaded yet.
            Intent it = new Intent(TapToStartActivity.this,ExitActivity.class);
            startActivity(it);
        } else if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent it = new Intent(TapToStartActivity.this,ExitActivity.class);
            startActivity(it);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and pairs with the registration in onCreate.
        unregisterReceiver(closeReceiver);
    }

    public final void openAppStore(String packageName) {
        // code for apps in app store
        ClickCountTask clickCountTask = new TapToStartActivity.ClickCountTask();
        clickCountTask.execute(packageName);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }

    }

    /**
     * Record for one promoted app; each String field starts as "", so a partly filled item holds
     * no nulls.
     */
    public static class AdItem{
        public String name = "";
        public String packageName = "";
        public String iconUrl = "";
        /**
         * ExitAdTask assigns exitAdItems here, so readers get that same growing list object rather
         * than a snapshot.
         */
        public static ArrayList<AdItem> sharedItems = new ArrayList<AdItem>();
    }

    /**
     * Binds each AdItem to an AppViewHolder inflated from adview_listitem; the row count follows
     * the list it was given.
     */
    public class AdListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<TapToStartActivity.AdItem> items = new ArrayList<>();
        public Context context;

        public AdListAdapter(Context context,ArrayList<TapToStartActivity.AdItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AppViewHolder holder = (AppViewHolder) viewHolder;
            TapToStartActivity.AdItem item = items.get(position);
            // Picasso loads the icon asynchronously into the view, with no completion callback.
            Picasso.with(context).load(item.iconUrl).into(holder.appIcon, null);
            holder.appName.setText(item.name);
            // The float overload of setTextSize reads 10 as scaled pixels.
            holder.appName.setTextSize(10);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public class ActionCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("FirstReceiver", "FirstReceiver");
            // The filter already admits only this action; the check repeats it before finish
            // closes the outer activity.
            if (intent.getAction().equals("ACTION_CLOSE")) {
                finish();
            }

        }
    }

    /**
     * Posts this app's package name once to updatedownloadcount.php; onCreate starts it only on a
     * first launch.
     */
    public class DownloadCountTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            uploadDownload();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        public void uploadDownload() {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(serverUrl+"updatedownloadcount.php");

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();

                nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // The blocking network call is allowed here because doInBackground runs off the
                // main thread; any exception is swallowed, so the outcome is only seen in the log.
                HttpResponse response = httpclient.execute(httppost);
                String responseBody = EntityUtils.toString(response.getEntity());
                Log.i("Response : ", "" + responseBody);

            } catch (Exception e) {

            }
        }

    }

    /**
     * Posts the sender's package, the clicked package and adtype "1" to updatecount.php.
     */
    public class ClickCountTask extends AsyncTask<String, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... params) {
            // Expects exactly one argument, the package name that openAppStore passes.
            String clickedPackageName = params[0];
            uploadClickCount(clickedPackageName);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        public void uploadClickCount(String clickedPackageName) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(serverUrl+"updatecount.php");

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();

                nameValuePairs.add(new BasicNameValuePair("frompackagename", context.getPackageName()));
                nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedPackageName));
                nameValuePairs.add(new BasicNameValuePair("adtype", "1"));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                String responseBody = EntityUtils.toString(response.getEntity());
                Log.i("Response : ", "" + responseBody);

            } catch (Exception e) {

            }
        }

    }

    /**
     * Fetches the promoted-app list from getad.php into adItems, then tries to show it.
     */
    public class AdFetchTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            getAds();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so showAdView can build views here.
            showAdView(TapToStartActivity.this);
        }

        public void getAds() {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(serverUrl+"getad.php");

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>(3);

                nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);

                String responseBody = EntityUtils.toString(response.getEntity());
                Log.i("Response : ", "" + responseBody);

                JSONObject adJsonObject = new JSONObject(responseBody);
                // getInt throws when "success" is missing or not a number, which ends parsing
                // silently and leaves adStatus unchanged. Example:
                // {"success":1,"data":[{"app_name":"A","package_name":"p","app_icon":"u"}]} adds
                // one item.
                adStatus = adJsonObject.getInt("success");
                if (adStatus == 1){
                    JSONArray adsArray = adJsonObject.getJSONArray("data");
                    for (int i = 0; i < adsArray.length(); i++){
                        JSONObject adItem = adsArray.getJSONObject(i);
                        // getString throws on a missing key, so items parsed before a bad entry
                        // stay in adItems and later ones are dropped.
                        String appName = adItem.getString("app_name");
                        String appPackage = adItem.getString("package_name");
                        String appIcon = adItem.getString("app_icon");

                        AdItem itemInfo = new TapToStartActivity.AdItem();
                        itemInfo.name = appName;
                        itemInfo.packageName = appPackage;
                        itemInfo.iconUrl = appIcon;
                        adItems.add(itemInfo);
                    }
                }

            } catch (Exception e) {
            }
        }

    }

    /**
     * Same flow as AdFetchTask against getadexit.php, filling exitAdItems; its showAdView call
     * still checks only adItems.
     */
    public class ExitAdTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            getAds();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAdView(TapToStartActivity.this);
        }

        public void getAds() {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(serverUrl+"getadexit.php");

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>(3);

                nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);

                String responseBody = EntityUtils.toString(response.getEntity());
                Log.i("Response : ", "" + responseBody);

                JSONObject adJsonObject = new JSONObject(responseBody);
                // Overwrites the adStatus that AdFetchTask also writes, so the grid's visibility
                // depends on which response finishes last.
                adStatus = adJsonObject.getInt("success");
                if (adStatus == 1){
                    JSONArray adsArray = adJsonObject.getJSONArray("data");
                    for (int i = 0; i < adsArray.length(); i++){
                        JSONObject adItem = adsArray.getJSONObject(i);
                        String appName = adItem.getString("app_name");
                        // "app_desc" must be present: a missing key makes getString throw and
                        // stops the loop at that entry.
                        String appDsc = adItem.getString("app_desc");
                        String appPackage = adItem.getString("package_name");
                        String appIcon = adItem.getString("app_icon");

                        AdItem itemInfo = new TapToStartActivity.AdItem();
                        itemInfo.name = appName;
                        itemInfo.packageName = appPackage;
                        itemInfo.iconUrl = appIcon;
                        exitAdItems.add(itemInfo);
                        // Reassigned once per item, to the same list each time.
                        TapToStartActivity.AdItem.sharedItems = exitAdItems;
                    }
                }

            } catch (Exception e) {
            }
        }

    }

}
