/*
 * Exit screen that shows banner ads, a rating dialog and a grid of promoted apps before the user
 * leaves. onCreate decrypts the server base address, loads one banner in the layout and one in the
 * dialog, choosing personalized or non-personalized requests from the stored "ads_const" value,
 * then shows the dialog. The app list comes from the static TapToStartActivity.AdItem.sharedItems,
 * and FetchAppsTask fills it from the server when it is empty. setupAppList builds the grid, and
 * tapping an item runs openStoreListing, which reports the click through UpdateCountTask and opens
 * the store page. The yes button broadcasts ACTION_CLOSE and finishes, the no button only
 * finishes, and back is ignored.
 */
package notification.bar.customization.photo.set.app.Common;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import app.ui.handlers.AppViewHolder;
import app.ui.handlers.DialogDismissListener;
import app.ui.handlers.ItemClickHelper;
import app.ui.handlers.RateAppListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import notification.bar.customization.photo.set.app.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public TextView privacyText;

    public RelativeLayout adContainer;

    public LinearLayout yesButton, noButton;

    public Context context;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Holds the "success" value of the last fetch response; only 1 leads to parsing the "data"
     * array.
     */
    public int success = 0;
    /**
     * Read once in onCreate; 0 selects standard ad requests, and any other value adds the npa=1
     * extra for non-personalized ads.
     */
    public int adsConst;

    /**
     * Stays empty if decryption throws; both tasks put it in front of their script names to form
     * the request address.
     */
    public String baseUrl = "" ;


    public SharedPreferences prefs;
    /**
     * After onCreate this refers to the same list object as the static shared list, so items added
     * here are added to that list directly.
     */
    public ArrayList<TapToStartActivity.AdItem> apps = new ArrayList<TapToStartActivity.AdItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // The system bars must draw their own background, and the translucent status flag must be
        // cleared, before setStatusBarColor has any effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.start_color));

        setContentView(R.layout.adview_layout_exit1);

        try {
            String encryptionKey = "YOUR_16_BYTE_KEY";
            // An AES key must be 16, 24 or 32 bytes long; any other length throws, and the
            // exception is caught below.
            SecretKeySpec key = new SecretKeySpec(encryptionKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            String encrypted = "J7hexOh6QvWSotK07AM8YGx16dnLs6496rBG6eKsS0YBRLr3qbEsTTJIb/NU335WWD7xR5fRh8bW4HZKy8VfCg==";
            // The ciphertext is Base64 without line wraps; a wrong key or bad padding makes
            // doFinal throw, and baseUrl then stays empty.
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            String decrypted = new String(decryptedBytes, "UTF-8");
            baseUrl = decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }

        prefs = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // Defaults to 0 when the consent screen has never stored a value.
        adsConst = prefs.getInt("ads_const", 0);
        adContainer = (RelativeLayout) findViewById(R.id.adView);

        if (adsConst == 0) {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adContainer.addView(mAdView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdRequest adRequest = adRequestBuilder.build();

            mAdView.loadAd(adRequest);
        }


        context = this;
        Dialog dialog = new Dialog(ExitActivity.this);
        dialog.setContentView(R.layout.rate_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This local variable hides the field and refers to the dialog's own banner container, not
        // the one in the activity layout.
        RelativeLayout adContainer = (RelativeLayout) dialog.findViewById(R.id.adView);

        if (adsConst == 0) {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adContainer.addView(mAdView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdRequest adRequest = adRequestBuilder.build();

            mAdView.loadAd(adRequest);
        }

        LinearLayout linNo = (LinearLayout) dialog.findViewById(R.id.lin_rate_no);
        LinearLayout linYes = (LinearLayout) dialog.findViewById(R.id.lin_rate_yes);

        linNo.setOnClickListener(new DialogDismissListener(this, dialog));
        linYes.setOnClickListener(new RateAppListener(this, dialog));

        // The rating dialog opens on every creation, over the exit screen, before the app list is
        // ready.
        dialog.show();


        yesButton = (LinearLayout) findViewById(R.id.btnyes);
        noButton = (LinearLayout) findViewById(R.id.btnno);


        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);


        // When another screen has already filled the shared list, it is reused and no request is
        // sent.
        apps = TapToStartActivity.AdItem.sharedItems;
        if (apps.size() > 0) {
            setupAppList();
        } else {
            new FetchAppsTask().execute();
        }


    }

    /**
     * Reads the shared list again because it can be called after the fetch task has added items;
     * when the list is still empty, nothing is inflated and the area stays blank.
     */
    public final void setupAppList() {


        apps = TapToStartActivity.AdItem.sharedItems;
        if (apps.size() > 0) {
            // A separate container (adView1) from the banner's adView, which holds the
            // promoted-app section.
            final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView1);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.adview_listitem_exit, null);
            adContainer.addView(view);

            privacyText = (TextView) view.findViewById(R.id.txt_privacy);
            Spanned privacy_policy = Html.fromHtml("<a href='https://app-privacy.example/policy'>Privacy Policy</a>");
            privacyText.setText(privacy_policy);

            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context , Privacy_Policy_activity.class);
                    // CLEAR_TOP reuses an existing privacy activity in the task, clearing
                    // everything above it, instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            recyclerView = (RecyclerView) view.findViewById(R.id.ad_recycle_view);
            recyclerView.setHasFixedSize(true);
            // A frozen layout ignores scrolling and layout requests, so the grid shows as a fixed
            // block.
            recyclerView.setLayoutFrozen(true);
            // Four columns per row: for example, 9 apps fill 3 rows, with one item in the last
            // row.
            LinearLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            AppListAdapter adapter = new AppListAdapter(context, apps);
            recyclerView.setAdapter(adapter);

            // Reuse the click helper already attached to the list, or attach a new one.
            ItemClickHelper clickHelper = (ItemClickHelper) recyclerView.getTag(R.id.item_click_support);
            (clickHelper == null ? new ItemClickHelper(recyclerView) : clickHelper).itemClickListener = new ItemClickHelper.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View v) {
                    // The position indexes the same list the adapter displays, so the tapped cell
                    // and the package always match.
                    openStoreListing(apps.get(position).packageName);

                }
            };
        }


    }


    /**
     * Left empty so that back does nothing; the screen can only be left with the yes or no
     * buttons.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // This case has no break: after the broadcast, execution falls through into the btnno
            // case and also finishes the screen.
            case R.id.btnyes:
                // Sends an implicit broadcast with the action "ACTION_CLOSE" to any receiver
                // registered for it.
                sendBroadcast(new Intent("ACTION_CLOSE"));
            case R.id.btnno:
                finish();

            default:
                break;
        }

    }


    /**
     * doInBackground runs on a worker thread, and onPostExecute runs on the main thread, where
     * setupAppList can change views.
     */
    public class FetchAppsTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            // Sends this app's package name as the form field "packagename".
            HttpPost httpPost = new HttpPost(baseUrl + "getadexit.php");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                String serverResponse = EntityUtils.toString(response.getEntity());
                Log.i("Response : ", "" + serverResponse);
                JSONObject jObject = new JSONObject(serverResponse);
                // A missing key, network error, bad JSON or an address without a host is swallowed.
                // setupAppList still runs and shows nothing if the list stayed empty.
                success = jObject.getInt("success");
                // Any other value leaves the list as it was.
                if (success == 1) {
                    JSONArray jArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        // getString throws if an item lacks a field; the loop then stops, and the
                        // items already added stay in the list.
                        JSONObject jObjectData = jArray.getJSONObject(i);

                        String app_name = jObjectData.getString("app_name");
                        String app_desc = jObjectData.getString("app_desc");
                        String app_packagename = jObjectData.getString("package_name");
                        String app_img = jObjectData.getString("app_icon");
                        TapToStartActivity.AdItem item = new TapToStartActivity.AdItem();
                        item.name = app_name;
                        item.packageName = app_packagename;
                        item.iconUrl = app_img;
                        apps.add(item);

                        // Keeps the static list pointing at this list, so later screens reuse the
                        // fetched items without a new request.
                        TapToStartActivity.AdItem.sharedItems = apps;
                    }
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            } catch (JSONException e) {
            } catch (IllegalStateException e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs even when the fetch failed; the empty-list check in setupAppList then skips
            // building the grid.
            setupAppList();
        }
    }

    /**
     * Holds a reference to the list it is given, not a copy, so getItemCount reflects the list at
     * the moment of each call.
     */
    public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        public ArrayList<TapToStartActivity.AdItem> items = new ArrayList<>();
        public Context context;

        public AppListAdapter(Context context, ArrayList<TapToStartActivity.AdItem> items) {
            this.items = items;
            this.context = context;

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false applies the cell's layout parameters without
            // adding it to the parent twice.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_exit_listitem, parent, false);
            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            TapToStartActivity.AdItem item = items.get(position);
            // Picasso loads the icon URL asynchronously into the image view; the null callback
            // means no completion handling.
            Picasso.with(context).load(item.iconUrl).into(viewHolder.appIcon, null);
            viewHolder.appName.setText(item.name);
            viewHolder.appName.setTextSize(12);

        }


    }

    /**
     * Reports the click first, then opens the store app through the market scheme; when no
     * activity handles that URI, the ActivityNotFoundException falls back to the web URL for the
     * same package.
     */
    public final void openStoreListing(String packageName) {
        new UpdateCountTask().execute(packageName);
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
            return;
        } catch (ActivityNotFoundException activityNotFoundException) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            return;
        }
    }

    /**
     * Posts three form fields, this app's package, the tapped package and an ad type, and only
     * logs the response.
     */
    public class UpdateCountTask extends AsyncTask<String, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... params) {
            // The package name passed to execute by openStoreListing.
            String clickedPackageName = params[0];
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(baseUrl + "updatecount.php");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("frompackagename", context.getPackageName()));
                nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedPackageName));
                nameValuePairs.add(new BasicNameValuePair("adtype", "2"));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                String serverResponse = EntityUtils.toString(response.getEntity());
                // The response is logged and otherwise ignored; failures are caught and nothing is
                // retried.
                Log.i("Response : ", "" + serverResponse);
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            } catch (IllegalStateException e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


}
