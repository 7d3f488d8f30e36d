/*
 * Crops a bitmap handed over through the static ImageCropFragment.selectedBitmap and writes the
 * crop back to that same field. The caller must set the field before starting this activity and
 * read it in its result handler. The crop menu item replaces it with getCroppedImage and returns
 * RESULT_OK, while system back returns RESULT_CANCELED and leaves the field untouched.
 */
package notification.bar.customization.photo.set.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.theartofdev.edmodo.cropper.CropImageView;

import notification.bar.customization.photo.set.app.R;
import app.fragment.ImageCropFragment;

public class CropIconActivity extends AppCompatActivity {
    public CropImageView cropImageView;
    public Toolbar toolbar;

    @Override
    public void onBackPressed() {
        // An empty Intent goes with the cancel result, so the caller receives non-null data.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_crop_icon_actvity);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_white_dark_icon);
        this.cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        this.cropImageView.setImageBitmap(ImageCropFragment.selectedBitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            // Toolbar home finishes without calling setResult, so the caller sees the default
            // cancelled result and the bitmap is left as it was.
            finish();
            return true;
        } else if (itemId != R.id.menuImageCrop) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // The crop is passed back through the shared field, not the result Intent.
            ImageCropFragment.selectedBitmap = this.cropImageView.getCroppedImage();
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        }
    }
}
