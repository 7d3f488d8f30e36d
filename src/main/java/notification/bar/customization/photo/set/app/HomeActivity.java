/*
 * Inflates the home layout and wires two rows, each starting one screen with an explicit intent.
 * Home stays underneath the screens it starts, so Back from either returns here.
 */
package notification.bar.customization.photo.set.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import notification.bar.customization.photo.set.app.activity.NotificationSetting_Activity;
import notification.bar.customization.photo.set.app.activity.StatusBarMainActivity;

/**
 * Opened once every permission holds: the hub that opens the status bar colour screen and the
 * notification shade settings.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Each tap pushes a new instance; nothing here stops a second tap from opening it twice.
        findViewById(R.id.linStatusBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, StatusBarMainActivity.class));
            }
        });
        findViewById(R.id.linNotificationShade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, NotificationSetting_Activity.class));
            }
        });
    }
}
