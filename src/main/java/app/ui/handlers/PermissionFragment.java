/*
 * Fragment whose only behavior is to inflate the permission layout as its view.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import notification.bar.customization.photo.set.app.R;

public class PermissionFragment extends Fragment {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the permission layout
        return inflater.inflate(R.layout.permission_fragment, container, false);
    }
}
