/*
 * Lets the user pick a gallery image, send it through a crop screen, and then save it as the
 * notification wallpaper. Tapping the picker opens a chooser with request 102. The chosen image is
 * decoded into the static selectedBitmap, and the crop screen is started with request 1000. When
 * that returns OK, the hidden preview is shown. Tapping the preview writes the bitmap as a JPEG
 * under Downloads and stores its path in preferences. It then restarts MyService and returns to
 * the main activity.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import notification.bar.customization.photo.set.app.R;
import notification.bar.customization.photo.set.app.activity.CropIconActivity;
import notification.bar.customization.photo.set.app.activity.NotificationThemeMainActivity;
import notification.bar.customization.photo.set.app.service.MyService;

public class ImageCropFragment extends Fragment {
    public ImageView croppedImageView;
    public ImageView previewImageView;
    public LinearLayout imagePickerLayout;

    /**
     * Static, so one bitmap is shared by every instance of this class. It stays null until an
     * image is picked and is shown unchanged when request 1000 returns OK.
     */
    public static Bitmap selectedBitmap;

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 102: image chosen from the picker, 1000: returned from the crop screen
        if (requestCode == 102) {
            // RESULT_OK with null data does nothing, and a cancel only shows a toast; in both
            // cases the crop screen is not opened.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (data != null) {
                        // If decoding throws IOException, the assignment never happens:
                        // selectedBitmap keeps its earlier value and no crop screen starts.
                        selectedBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                                data.getData());
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult with code 1000.
                        startActivityForResult(new Intent(getActivity(),
                                CropIconActivity.class), 1000);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "Canceled", Toast.LENGTH_SHORT).show();
            }

        }

        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // Only an OK crop result makes the preview visible; while it is GONE it takes no
                // clicks, so the save listener below cannot run.
                previewImageView.setVisibility(View.VISIBLE);
                croppedImageView.setImageBitmap(selectedBitmap);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup viewGroup, Bundle bundle) {
        View inflate = inflater.inflate(R.layout.fragment_image_crop, viewGroup, false);
        // Private preferences file shared with anything reading "NotificationShade"; the save
        // listener writes the chosen wallpaper settings here.
        preferences = getActivity().getSharedPreferences("NotificationShade",
                Context.MODE_PRIVATE);

        preferencesEditor = preferences.edit();

        this.croppedImageView = (ImageView) inflate.findViewById(R.id.quick_start_cropped_image);
        this.previewImageView = (ImageView) inflate.findViewById(R.id.img_set_image);
        this.imagePickerLayout = (LinearLayout) inflate.findViewById(R.id.linImagePicker);

        previewImageView.setVisibility(View.GONE);

        imagePickerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                // This action string is the value of Intent.ACTION_GET_CONTENT.
                intent.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 102);
            }
        });


        this.previewImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Encodes the whole image at JPEG quality 90 in memory before any file is touched.
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                File wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/NotificationBarChanger");
                if (!wallpaperDirectory.exists()) {
                    wallpaperDirectory.mkdirs();
                }
                try {
                    // The file name is the current epoch time in milliseconds, so a clock value of
                    // 1234567 gives 1234567.jpg.
                    File f = new File(wallpaperDirectory, Calendar.getInstance()
                            .getTimeInMillis() + ".jpg");
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    try {
                        fo.write(bytes.toByteArray());
                        // Registers the new file with the media scanner so gallery apps can list
                        // it; the scan runs asynchronously with no callback.
                        MediaScannerConnection.scanFile(getActivity(),
                                new String[]{f.getPath()},
                                new String[]{"image/jpeg"}, null);
                    } finally {
                        // The stream is closed even if write throws; the IOException then reaches
                        // the catch below and shows the failure toast.
                        fo.close();
                    }
                    Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());

                    preferencesEditor.putString("wallpaperPath", f.getAbsolutePath());
                    preferencesEditor.putInt("wallpaperType", 2);
                    // commit writes synchronously, so both values are stored before the service is
                    // restarted.
                    preferencesEditor.commit();

                    // Stopping first makes the service start fresh; calling startService on a
                    // running service would only deliver a new start command.
                    getActivity().stopService(new Intent(getActivity(), MyService.class));
                    getActivity().startService(new Intent(getActivity(), MyService.class));

                    Intent intent = new Intent(getActivity(), NotificationThemeMainActivity.class);
                    // If the main activity is already in the task, the activities above it are
                    // finished instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } catch (IOException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getActivity(), "Image not saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return inflate;
    }
}
