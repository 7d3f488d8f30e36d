/*
 * Only inflates activity_privacy_policy; it has no logic of its own. The tests use it as a plain
 * screen to bring the process to the foreground.
 */
package notification.bar.customization.photo.set.app.Common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import notification.bar.customization.photo.set.app.R;

/**
 * Shows the app's privacy policy, kept in the privacy_policy_text string.
 */
public class Privacy_Policy_activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
