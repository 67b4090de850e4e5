// Small replacement for Nammu (pl.tajchert:nammu, not served by the registries here): asks the
// framework for a permission through the fragment and answers the callback once the fragment
// forwards the result to onRequestPermissionsResult.
package pl.tajchert.nammu;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class Nammu {

    private static final Map<Integer, PermissionCallback> CALLBACKS = new HashMap<>();
    private static int nextRequestCode = 200;
    private static Context context;

    public static void init(Context context) {
        Nammu.context = context.getApplicationContext();
    }

    public static void askForPermission(Fragment fragment, String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
            return;
        }
        int requestCode = nextRequestCode++;
        CALLBACKS.put(requestCode, callback);
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = CALLBACKS.remove(requestCode);
        if (callback == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
