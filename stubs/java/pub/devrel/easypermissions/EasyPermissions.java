/* Stand-in for easypermissions (1.x/2.x not served, 3.x is AndroidX-only): checks, requests and dispatches runtime permissions over the support library. */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    /**
     * Receives the split result of a request: the granted and the denied permissions, each list
     * only when it is not empty.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    /**
     * True when every one of the permissions is granted to the app.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions. From an activity the system request goes out (after the rationale,
     * when the system says one should be shown) and the result comes back to the activity's
     * onRequestPermissionsResult. Any other context cannot ask, so the current state is checked
     * and handed straight to {@link #onRequestPermissionsResult} with the context as receiver.
     */
    public static void requestPermissions(Context context, String rationale, final int requestCode,
                                          final String... perms) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (shouldShowRationale(activity, perms)) {
                showRationale(activity, rationale, requestCode, perms, activity, new Runnable() {
                    @Override
                    public void run() {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(activity, perms, requestCode);
            }
            return;
        }
        onRequestPermissionsResult(requestCode, perms, currentResults(context, perms), context);
    }

    /**
     * Asks for the permissions through the fragment, so the result comes back to the fragment's
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(final Fragment fragment, String rationale, final int requestCode,
                                          final String... perms) {
        Activity activity = fragment.getActivity();
        if (activity != null && shouldShowRationale(activity, perms)) {
            showRationale(activity, rationale, requestCode, perms, fragment, new Runnable() {
                @Override
                public void run() {
                    fragment.requestPermissions(perms, requestCode);
                }
            });
        } else {
            fragment.requestPermissions(perms, requestCode);
        }
    }

    /**
     * Splits the result into granted and denied permissions and tells every receiver that is a
     * {@link PermissionCallbacks}. When nothing was denied, each receiver's no-argument methods
     * annotated with {@link AfterPermissionGranted} for this request code run again.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
        if (!granted.isEmpty() && denied.isEmpty()) {
            for (Object receiver : receivers) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static int[] currentResults(Context context, String[] perms) {
        int[] results = new int[perms.length];
        for (int i = 0; i < perms.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(context, perms[i]);
        }
        return results;
    }

    private static boolean shouldShowRationale(Activity activity, String[] perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the caller's rationale; OK goes on to the request, cancelling counts as a denial of
     * every permission asked for.
     */
    private static void showRationale(Activity activity, String rationale, final int requestCode,
                                      final String[] perms, final Object receiver, final Runnable request) {
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] results = new int[perms.length];
                        for (int i = 0; i < results.length; i++) {
                            results[i] = PackageManager.PERMISSION_DENIED;
                        }
                        onRequestPermissionsResult(requestCode, perms, results, receiver);
                    }
                })
                .show();
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> type = receiver.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation == null || annotation.value() != requestCode) {
                    continue;
                }
                if (method.getParameterTypes().length != 0) {
                    // Nothing to pass it, so it is left for the app to call again.
                    Log.w(TAG, "not re-running " + method.getName() + ": it takes parameters");
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("cannot run " + method.getName(), e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("failure in " + method.getName(), e.getCause());
                }
            }
        }
    }
}
