package unnamed;

import android.app.Activity;

/**
 * Asks the platform for runtime permissions; the answer comes back to the activity's
 * onRequestPermissionsResult with the same request code.
 */
public class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
