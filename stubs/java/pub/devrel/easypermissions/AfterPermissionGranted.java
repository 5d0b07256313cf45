/* Stand-in for easypermissions (1.x/2.x not served, 3.x is AndroidX-only): marks a method to run again once its request code is granted. */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method with this annotation and no parameters is called again by
 * {@link EasyPermissions#onRequestPermissionsResult} on each receiver when every permission of
 * the request with this code was granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
