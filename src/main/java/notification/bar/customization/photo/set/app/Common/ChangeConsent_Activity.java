/*
 * Asks the consent SDK where the user is and reacts once the answer arrives. In the EEA or at an
 * unknown location it shows a custom consent dialog whose buttons and privacy link have their own
 * listeners. Elsewhere it stores 0 under "ads_const" in the "pref_ads" preferences, the value
 * ExitActivity reads to build plain ad requests. Pressing back asks InterstitialHelper to show an
 * ad and then closes the screen.
 */
package notification.bar.customization.photo.set.app.Common;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import app.ui.handlers.ConsentAcceptListener;
import app.ui.handlers.ConsentDeclineListener;
import app.ui.handlers.PrivacyPolicyClickListener;

import notification.bar.customization.photo.set.app.R;

public class ChangeConsent_Activity extends AppCompatActivity {

    public TextView consentText;

    /**
     * The same "pref_ads" file that ExitActivity reads its ad setting from.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onBackPressed() {


        // Called before finish so that the interstitial request is made while this screen still
        // exists.
        InterstitialHelper.show();


        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_consent);

        prefs = getSharedPreferences("pref_ads", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        consentText = (TextView) findViewById(R.id.txtConcent);

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        // The listener fires asynchronously after onCreate returns; on failure the text stays
        // unchanged and nothing is stored.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                // User's consent status successfully updated.

                ConsentInformation consentInformation = ConsentInformation.getInstance(ChangeConsent_Activity.this.getBaseContext());
                // True for unknown locations too, so the dialog also appears when the location
                // cannot be determined.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    consentText.setText("You are in EEA Country ");

                    final Dialog dialog = new Dialog(ChangeConsent_Activity.this);
                    dialog.setContentView(R.layout.consent_form_cleartalklabs);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Touching outside cannot close the dialog, so it closes only through the yes
                    // or no listeners, which receive it for that purpose.
                    dialog.setCanceledOnTouchOutside(false);

                    LinearLayout lin_yes = (LinearLayout) dialog.findViewById(R.id.lin_yes);
                    LinearLayout lin_no = (LinearLayout) dialog.findViewById(R.id.lin_no);

                    TextView txt_privacy = (TextView) dialog.findViewById(R.id.txt_privacy);
                    // Html.fromHtml turns the anchor into a link span, so only the text is
                    // displayed, not the markup.
                    Spanned privacy_policy = Html.fromHtml("<a href='https://app-privacy.example/policy'>Learn how our partners will collect and use data under our Privacy Policy.</a>");
                    txt_privacy.setText(privacy_policy);

                    txt_privacy.setOnClickListener(new PrivacyPolicyClickListener(ChangeConsent_Activity.this));
                    // Both listeners receive the activity and the dialog; what each one records is
                    // decided in its own class.
                    lin_yes.setOnClickListener(new ConsentAcceptListener(ChangeConsent_Activity.this, dialog));
                    lin_no.setOnClickListener(new ConsentDeclineListener(ChangeConsent_Activity.this, dialog));

                    // The answer can arrive after the user has left this screen.
                    if (!isFinishing()) {
                        dialog.show();
                    }

                } else {
                    consentText.setText("You are not in EEA Country ");
                    // 0 makes ExitActivity send standard ad requests; commit writes synchronously,
                    // so the value is stored before the callback returns.
                    prefsEditor.putInt("ads_const", 0);
                    prefsEditor.commit();
                }

            }
        });

    }


}
