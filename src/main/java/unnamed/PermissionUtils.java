/*
 * Adapts permission requests and rationale checks to the running API level. requestPermissions
 * rejects null or empty names, drops POST_NOTIFICATIONS below API 33, and lets a validating
 * activity check the request code before asking the activity. shouldShowRequestPermissionRationale
 * answers false for POST_NOTIFICATIONS below API 33. Otherwise it consults the activity, or on API
 * 31 the PackageManager through reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashSet;

public abstract class PermissionUtils extends androidx.core.content.ContextCompat {
   public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
      // This holds indices, not names, so repeated POST_NOTIFICATIONS entries are each removed.
      HashSet permissionsToRemove = new HashSet<>();

      int position;
      for (position = 0; position < permissions.length; ++position) {
         // TextUtils.isEmpty is true for both null and "". The message shows the whole array.
         if (TextUtils.isEmpty(permissions[position])) {
            throw new IllegalArgumentException(StringFormatter.appendAndBuild(new StringBuilder("Permission request for permissions "),
                  Arrays.toString(permissions), " must not contain null or empty values"));
         }

         if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[position], "android.permission.POST_NOTIFICATIONS")) {
            permissionsToRemove.add(position);
         }
      }

      int permissionsToRemoveSize = permissionsToRemove.size();
      String[] permissionsToRequest = permissions;
      // For example, {CAMERA, POST_NOTIFICATIONS} on API 30 marks index 1 and builds a one-element
      // array holding only CAMERA.
      if (permissionsToRemoveSize > 0) {
         permissionsToRequest = new String[permissions.length - permissionsToRemoveSize];
      }

      if (permissionsToRemoveSize > 0) {
         // If every entry was dropped, the activity is never asked and the call ends silently.
         if (permissionsToRemoveSize == permissions.length) {
            return;
         }

         int newPermissionsIndex = 0;
         for (position = 0; position < permissions.length; ++position) {
            if (!permissionsToRemove.contains(position)) {
               permissionsToRequest[newPermissionsIndex++] = permissions[position];
            }
         }
      }

      // The validator sees the request code before the platform request is made.
      if (activity instanceof androidx.core.app.ActivityCompat.RequestPermissionsRequestCodeValidator) {
         ((androidx.core.app.ActivityCompat.RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
      }

      activity.requestPermissions(permissionsToRequest, requestCode);
   }

   public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
         return false;
      }

      // API 32 and above use the activity's own check.
      if (sdkInt >= 32) {
         return activity.shouldShowRequestPermissionRationale(permission);
      }

      if (sdkInt == 31) {
         // On API 31 the check is asked of the PackageManager through reflection.
         boolean shouldShow;
         try {
            PackageManager packageManager = activity.getApplication().getPackageManager();
            Class[] parameterTypes = {String.class};
            shouldShow = (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", parameterTypes)
                  .invoke(packageManager, permission);
         } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // Any reflection failure falls back to the activity's own check.
            shouldShow = activity.shouldShowRequestPermissionRationale(permission);
         }
         return shouldShow;
      }

      return activity.shouldShowRequestPermissionRationale(permission);
   }
}
