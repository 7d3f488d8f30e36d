/*
 * Reports whether the GPS location provider is enabled, using the context field, which must be set
 * before the call; a missing LocationManager gives false.
 */
package app.settings;

import android.content.Context;
import android.location.LocationManager;

public class GpsChecker {
    public Context context;

    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
