/*
 * Helpers for fine location access. One checks the permission and, when it is missing, either
 * shows an explanation dialog whose positive button requests it or requests it directly, both with
 * request code 7. Another reads the most recent known fix from the enabled providers into a
 * caller's two-element array. Both report the outcome through their boolean result.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class LocationUtils {

    public static boolean ensureLocationPermission(final Activity activity, DialogInterface.OnClickListener providedListener) {

        // Request relevant permissions

        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // The explanation dialog appears only when the system says a rationale is due. Its
            // texts are AppConfig menu strings, and the negative button runs the caller's
            // listener, which may be null.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(AppConfig.getInstance(activity).getMenuString(AppLogger.locationPermissionTitle))
                        .setMessage(AppConfig.getInstance(activity).getMenuString(AppLogger.locationPermissionMessage))
                        .setPositiveButton(AppConfig.getInstance(activity).getMenuString(AppLogger.positiveButtonLabel), new PermissionRequestListener(activity))
                        .setNegativeButton(AppConfig.getInstance(activity).getMenuString(AppLogger.negativeButtonLabel), providedListener != null ? providedListener : null)
                        .create();

                dialog.show();
            } else ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 7);
            // False means the permission is not granted yet. The answer to the request arrives
            // later through the activity's permission result callback with request code 7.
            return false;
        }

        return true;
    }


    public static boolean getLastLocation(Context context, double[] lastLocation) {

        try {

            // The array must hold exactly latitude then longitude; any other length returns false.
            if (lastLocation.length != 2) {
                throw new Exception();
            }

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            Location loc = null;

            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Providers are tried from the end of the list backwards, and the first non-null
                // fix wins. Without the permission no provider is asked and the result is false.
                for (int i = providers.size() - 1; i >= 0; i--) {
                    loc = locationManager.getLastKnownLocation(providers.get(i));
                    if (loc != null) break;
                }
            }

            if (loc != null) {
                lastLocation[0] = loc.getLatitude();
                lastLocation[1] = loc.getLongitude();
            } else return false;

        } catch (Exception E) {
            return false;
        }

        return true;
    }

    public static boolean requestLocationAccess(Activity activity) {
        // With a null listener, declining the explanation dialog only closes it.
        return ensureLocationPermission(activity, null);
    }
}
